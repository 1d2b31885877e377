package com.s1.arch.ui.action;

import com.s1.arch.audit.utility.PathAuditUtility;
import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.Utility;
import com.s1.arch.ui.filter.FilteredServlet;
import com.s1.arch.ui.filter.Filtering;
import com.s1.arch.ui.util.CustomPropertyMessageResourcesFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ActionConfig;
import org.apache.struts.config.MessageResourcesConfig;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.MessageResourcesFactory;

/**
 * Subclasses the Struts ActionServlet to allow multiple Struts configuration
 * files to be read in to a single ActionServlet. Message resources declared
 * in earlier configuration files are combined into those of later files with
 * the same key.
 */
public class CustomActionServlet extends ActionServlet implements FilteredServlet
{
	private static final long serialVersionUID = 1L;
	private static final String ATTRIBUTE_SEPARATOR = ",";

    private static final String CSTHREADCONTEXT_CLASSNAME =
        "com.s1.arch.log.CSThreadContext";
        
	private final String CS_LOGGER =
		"cs.system.logger";

	private static final String CLASS_NAME = "CustomActionServlet";
	private static final String TRACE_TAG = "web.common.servlet";


	@Override
	protected ModuleConfig initModuleConfig(String prefix, String paths) throws ServletException
	{
		// Read out all of the paths
		StringTokenizer st = new StringTokenizer(paths,ATTRIBUTE_SEPARATOR);
		
		// Cache each of the configurations that we need to process
		ModuleConfig configAll = null;
		HashMap allMessageConfigs = new HashMap();
		while (st.hasMoreTokens())
		{
			// StringTokenizer skips empty tokens, so "a.xml,,b.xml" processes only two files.
			String path = st.nextToken().trim();
			// Each call stores its result in the servlet context under MODULE_KEY plus prefix, so
			// the config for this single path is read back at once, before the next path's call
			// replaces it.
			super.initModuleConfig(prefix,path);
			ModuleConfig moduleConfig = (ModuleConfig)
				getServletContext().getAttribute(Globals.MODULE_KEY + prefix);
			MessageResourcesConfig[] messageConfigs = moduleConfig.findMessageResourcesConfigs();
			// The first file's config collects the message configs of all later files. Its own
			// entries are only cached, because nothing came before them.
			if (configAll == null)
			{
				configAll = moduleConfig;
				
				// Cache all message resource configs
				if (messageConfigs != null)
				{
					for (int i=0; i<messageConfigs.length; ++i)
					{
						allMessageConfigs.put(messageConfigs[i].getKey(),messageConfigs[i]);
					}
				}				
			}
			else
			{
				// Update all sub-config message resources, and add them to configAll
				if (messageConfigs != null)
				{
					for (int i=0; i<messageConfigs.length; ++i)
					{
						// Same-key entries combine with what came before. The map then keeps the
						// combined entry, so for files A, B and C the key in C combines with A and
						// B together.
						MessageResourcesConfig messageConfig = (MessageResourcesConfig) allMessageConfigs.get(messageConfigs[i].getKey());
						if (messageConfig != null)
						{
							// Pull up any previously-specified resources (so that they'll be available in subconfigs too)
							messageConfigs[i].setParameter(Utility.combineResources(messageConfig.getParameter(),messageConfigs[i].getParameter()));
						}
						allMessageConfigs.put(messageConfigs[i].getKey(),messageConfigs[i]);

						// Add this to the config 
						configAll.addMessageResourcesConfig(messageConfigs[i]);
					}
				}
			}			
		}

		// This is the init call we actually care about.
		// configAll now contains the configuration with joined messages.
		
		ModuleConfig realConfig =  super.initModuleConfig(prefix,paths);
		
		MessageResourcesConfig[] messageConfigs = configAll.findMessageResourcesConfigs();
		for (int i=0; i<messageConfigs.length; ++i)
		{
			// Added after parsing so that the combined entry is the one kept for a key that the
			// fresh config already holds.
			realConfig.addMessageResourcesConfig(messageConfigs[i]);
		}
		
		// Initialize the path auditing if so configured
		
		ActionConfig[] configs = realConfig.findActionConfigs();

		if (PathAuditUtility.auditPathsTraversed) {
		  PathAuditUtility.getInstance().init(configs, this.getServletName() );
		}
		return realConfig;
	}


	/**
	 * If CSTracing is enabled, this method wraps the vanilla struts 'process'
	 * method with entering and exiting traces.
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 * @throws ServletException
	 */
	protected void 
    process(
      HttpServletRequest request, 
      HttpServletResponse response
      ) 
    throws IOException, ServletException 
    {
    	final String METHOD_NAME = "process(request, response)";
    	try {
    		if(CSTrace.isLoggable(TRACE_TAG))
    			CSTrace.entering(CLASS_NAME, METHOD_NAME,TRACE_TAG);
    		// When preProcess returns false, Struts processing is skipped, and the response is
    		// whatever preProcess wrote.
    		if(preProcess(request,response))
    		{
    		  super.process(request, response);
    		}
    	} finally 
    	{
    		if(CSTrace.isLoggable(TRACE_TAG))
    			CSTrace.exiting(CLASS_NAME, METHOD_NAME,TRACE_TAG);		
    	}
    }


    protected boolean preProcess(
        HttpServletRequest request,
        HttpServletResponse response
        ) throws IOException, ServletException
    {
       return true;
    }

	@Override
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		// Requests pass through Filtering, which is expected to call postFilter to reach the
		// normal servlet dispatch.
		Filtering.filter(this,request,response);
	}


	public final void postFilter(ServletRequest request, ServletResponse response) throws IOException, ServletException
	{
		super.service((HttpServletRequest)request,(HttpServletResponse)response);
	}

	/**
	 *	Reads the shared session and thread context attribute names into the
	 *	servlet context.
	 */
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);

		// Bring in the global values for shared session attributes, etc.
		List globalSessionAttributeNames = new ArrayList();
		List globalThreadContextAttributeNames = new ArrayList();
		ServletContext context = this.getServletContext();

		String sessionAttributeString = config.getInitParameter("shared-session-attributes");
		String threadContextAttributeString =
			config.getInitParameter("shared-threadcontext-attributes");

		if(sessionAttributeString != null)
		{
    	// Names are split on commas without trimming. "a,b" gives [a, b], "a, b" gives [a, " b"],
    	// and a trailing comma adds an empty name.
    	for(int commaPos =
    		sessionAttributeString.indexOf(ATTRIBUTE_SEPARATOR);
    		commaPos != -1;
    		commaPos = sessionAttributeString.indexOf(ATTRIBUTE_SEPARATOR))
    	{
    		globalSessionAttributeNames.add(
    			sessionAttributeString.substring(0, commaPos));
    		sessionAttributeString =
                sessionAttributeString.substring(commaPos + 1);
            }

            // Catch last element
            globalSessionAttributeNames.add(sessionAttributeString);
		}

		if(threadContextAttributeString != null)
    {
        // Set up threadcontext attributes
		for(
			int commaPos =
			threadContextAttributeString.indexOf(
			ATTRIBUTE_SEPARATOR);

			commaPos != -1;

			commaPos =
			threadContextAttributeString.indexOf(ATTRIBUTE_SEPARATOR))
		{
			globalThreadContextAttributeNames.add(
				threadContextAttributeString.substring(0, commaPos));
			threadContextAttributeString =
                threadContextAttributeString.substring(commaPos + 1);
        }

        // Catch last element
        globalThreadContextAttributeNames.add(threadContextAttributeString);
    }

    // Both lists are always stored, and are empty when the init parameter is absent.
    context.setAttribute(
        "shared-session-attributes", globalSessionAttributeNames);

	    context.setAttribute(
    	    "shared-threadcontext-attributes",
    	    globalThreadContextAttributeNames);
    }

	/**
	 * Initialize the message resources for this module, storing each one
	 * in the servlet context under its key plus the module prefix.
	 *
	 * @param config The ModuleConfig instance for this module
	 *
	 * @exception ServletException if initialization cannot be performed
	 */
	protected void initModuleMessageResources(ModuleConfig config) throws ServletException 
	{
		MessageResourcesConfig mrcs[] =
			config.findMessageResourcesConfigs();
		for (int i = 0; i < mrcs.length; i++) 
		{
			// Entries without a factory or parameter create no resources and put nothing into the
			// context.
			if ((mrcs[i].getFactory() != null) && (mrcs[i].
				getParameter() != null)) 
			{
				if (log.isDebugEnabled()) {
					log.debug("Initializing module path '" +
						config.getPrefix() +
						"' message resources from '" + mrcs[i].
						getParameter() + "'");
				}

				String factory = mrcs[i].getFactory();
				// This sets a static factory class, so it stays set to the last factory used after
				// the loop.
				MessageResourcesFactory.setFactoryClass(factory);
				MessageResourcesFactory factoryObject = MessageResourcesFactory.createFactory();
	
				// Hack for scoping message key when custom factory implemented
				
				if (factoryObject instanceof CustomPropertyMessageResourcesFactory)
				{
					CustomPropertyMessageResourcesFactory customFactory =
						(CustomPropertyMessageResourcesFactory)factoryObject;					
					ServletConfig servletConfig = getServletConfig();
					// For servlet "action", key "msgs" and prefix "/admin", the key is
					// "action:msgs/admin". In the default module the prefix is "", giving
					// "action:msgs".
					customFactory.setResourceKey(servletConfig.getServletName() +
						':' +
						mrcs[i].getKey() +
						config.getPrefix());
					
				}
				MessageResources resources = factoryObject.createResources(mrcs[i].getParameter());
				resources.setReturnNull(mrcs[i].getNull());
				// The attribute name is the key plus the prefix, for example "msgs/admin", and
				// just "msgs" for the default module.
				getServletContext().setAttribute(mrcs[i].
					getKey()+config.getPrefix(), resources);
			}
		}
	}
	
}
