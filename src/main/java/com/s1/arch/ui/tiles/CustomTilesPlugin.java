package com.s1.arch.ui.tiles;

import com.s1.arch.ui.Utility;

import javax.servlet.ServletException;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.tiles.DefinitionsFactoryConfig;
import org.apache.struts.tiles.DefinitionsFactoryException;
import org.apache.struts.tiles.TilesPlugin;
import org.apache.struts.tiles.TilesUtil;
import org.apache.struts.tiles.TilesUtilStrutsImpl;

/**
 * Initializes Tiles once per web application and, for each later module, rebuilds the definitions
 * factory so it holds every module's definition files.
 */
public class CustomTilesPlugin extends TilesPlugin {
	private String LOADED = "com.s1.arch.ui.tiles.LOADED";
	
	
    @Override
    public void init(ActionServlet servlet, ModuleConfig config) throws ServletException {
    	
    	// The flag lives in the servlet context, so every module of the same web application sees
    	// it.
    	if ( servlet.getServletContext().getAttribute(LOADED) == null ){
    		//Struts is loading the tiles factory for first time for the first module
    		super.init(servlet, config);
    		//setting the LOADED flag to entire servlet context, so we don't load it again for other modules
    		servlet.getServletContext().setAttribute(LOADED, Boolean.TRUE);
    	}else{
    		//Struts is trying to re-initialize the tiles for another module, 
    		//we need to re-initialize by combining the already loaded definition files
    		//with the ones configured for this module
    		DefinitionsFactoryConfig factoryConfig = readFactoryConfig(servlet, config);
    		// Assumes the installed TilesUtil is TilesUtilStrutsImpl; any other implementation
    		// fails this cast.
    		definitionFactory = ((TilesUtilStrutsImpl) TilesUtil.getTilesUtil()).getDefinitionsFactory(servlet.getServletContext(), config);
    		//get the original definition config files
    		DefinitionsFactoryConfig oldConfig=definitionFactory.getConfig();
    		//add it to the new definition files
    		factoryConfig.setDefinitionConfigFiles(
    			Utility.combineResources(oldConfig.getDefinitionConfigFiles(), factoryConfig.getDefinitionConfigFiles() ));
    		//	initialize the tiles definition factory for the current module
    		try{
    			// super.init is not run for later modules; only the definitions factory is
    			// replaced, built from the previously loaded files followed by this module's
    			// files.
    			definitionFactory = TilesUtil.createDefinitionsFactory(servlet.getServletContext(), factoryConfig);
    		}
			catch (DefinitionsFactoryException ex) {
	            log.error("Can't create Tiles definition factory for module '" +
	                config.getPrefix() + "' in web application '"
	                + servlet.getServletContext().getServletContextName() + "'.");
	            // Wrapping in ServletException makes Struts abort initialization of this module.
	            throw new ServletException(ex);
	        }
			
	        log.info("Tiles definition factory re-loaded with more configuration for module '"
	            + config.getPrefix() + "' in web application '"
            	+ servlet.getServletContext().getServletContextName() + "'.");
    	}
    }
    
}
