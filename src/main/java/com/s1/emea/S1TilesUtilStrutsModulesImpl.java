package com.s1.emea;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.config.ModuleConfig;
import org.apache.struts.tiles.DefinitionsFactory;
import org.apache.struts.tiles.TilesUtilStrutsModulesImpl;
import org.apache.struts.util.ModuleUtils;

/**
 * <p>
 * Overrides org.apache.struts.tiles.TilesUtilStrutsModulesImpl so that the definitions factory
 * is chosen by the current type stored in the session, if one is registered for it.
 * </p>
 * @see com.s1.emea.S1ModuleUtils
 *
 */
public class S1TilesUtilStrutsModulesImpl extends TilesUtilStrutsModulesImpl {

	/**
	 * Session attribute key (followed by the module prefix) of the current type
	 */
	 public static final String CURRENT_TYPE_KEY = "com.s1.payments.CURRENT_TYPE_KEY";

    /**
     * Reads the module config stored on the request. If there is none, the module is selected
     * first, which stores its config on the request, and then it is read again.
     */
    protected org.apache.struts.config.ModuleConfig getModuleConfig(
            HttpServletRequest request, ServletContext servletContext) {

        // Get the current module config based on module path.
    	// If not found, the module is selected first
        ModuleConfig moduleConfig = S1ModuleUtils.getInstance().getModuleConfig(request);

        if ( moduleConfig == null ) {

        	S1ModuleUtils.getInstance().selectModule(request, servletContext);

        	moduleConfig = ModuleUtils.getInstance().getModuleConfig(request);
        }

        return moduleConfig;
    }

    /**
     * Get the definitions factory for the current module and type
     * @return the definitions factory for the current type, otherwise
     * the one of the current module
     */
    public DefinitionsFactory getDefinitionsFactory(ServletRequest request,
    		ServletContext servletContext) {

    	ModuleConfig moduleConfig = getModuleConfig((HttpServletRequest)request, servletContext);


    	// getSession() creates a session if the request has none. The type is kept per module,
    	// under CURRENT_TYPE_KEY followed by the module prefix.
    	String currentType = (String) ((HttpServletRequest)request).getSession().getAttribute(CURRENT_TYPE_KEY + moduleConfig.getPrefix());

    	if ( currentType != null ) {

    		// For prefix "/a" and type "t", the key is DEFINITIONS_FACTORY followed by "/a:t".
    		String attributeKey = DEFINITIONS_FACTORY
            + moduleConfig.getPrefix() + ":" + currentType;
    		DefinitionsFactory moduleDefsFactory
	            = (DefinitionsFactory) servletContext.getAttribute(attributeKey);

    		if ( moduleDefsFactory != null ) {
    			return moduleDefsFactory;
    		}

    	}


        // Used when no type is set or no factory is registered for it.
        return super.getDefinitionsFactory(request, servletContext);

    }

}
