package com.s1.arch.ui.action;

import com.livinglogic.struts.workflow.TilesWorkflowRequestProcessor;
import com.s1.arch.audit.utility.PathAuditUtility;
import com.s1.arch.i18n.locale.CSLocale;
import com.s1.arch.i18n.locale.LocaleException;
import com.s1.arch.log.CSTrace;
import com.s1.arch.security.ui.CachedPrincipal;
import com.s1.arch.security.ui.CachedPrincipalRequest;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.ui.util.LocalizationKey;
import com.s1.arch.utilities.Strings;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.config.BaseConfig;
import org.apache.struts.config.ExceptionConfig;
import org.apache.struts.config.ForwardConfig;
import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.tiles.DefinitionsFactoryException;
import org.apache.struts.tiles.NoSuchDefinitionException;
import org.apache.struts.util.RequestUtils;
import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;
import org.owasp.csrfguard.GuardContext;

/**
 * This is the Struts Request Processor and is overridden here to allow for
 * custom actions
 * 
 */

public class CustomRequestProcessor
		extends TilesWorkflowRequestProcessor {

	private static final String CLASS_NAME = "CustomRequestProcessor";
	private static final String TRACE_TAG = "web.common.servlet";
	private static final String TRACE_TAG_RUNTIME = TRACE_TAG + ".runtime";
	public static final String SUBMIT_PREFIX = "submit_";
	public static final String RESPONSE_TARGET = "S1ResponseTarget";
	public static final String VALIDATION_FAILED = "S1ValidationFailed";
	private static GrndsLogger logger = com.s1.arch.ui.Utility.getWebLogger();
	
	protected Boolean locale = null;
	/**
	 * This method converts form button names into a URL Accepts both image
	 * buttons, coordinate buttons and normal buttons pass in as a request
	 * attribute. submit_<action_name> becomes: <workflow_path>/<action_name>
	 * appends "/" where necessary
	 * 
	 * @param HttpServletRequest
	 *            request
	 * 
	 * @return String url
	 * 
	 */
	public String processPath(
	    HttpServletRequest request,
	    HttpServletResponse response
	    ) throws IOException {
		String METHOD_NAME = "processPath(HttpServletRequest request)";
		String path = null;
		try {
		if(CSTrace.isLoggable(TRACE_TAG)) CSTrace.entering(CLASS_NAME,METHOD_NAME,TRACE_TAG,new Object[] { request });
		path = super.processPath(request, response);
		if (path == null) {
			return null;
		}
		if (!path.startsWith("/")) {
			path = Strings.concat("/", path);
		}
		
        // If the submit attribute is not null do not redo the path because that means it has already been constructed before
		String submit = (String) request.getAttribute("SUBMIT");
		if (submit == null) {
			for (Enumeration enumParms = request.getParameterNames(); enumParms.hasMoreElements(); ) {
				String actionNew = (String) enumParms.nextElement();
				int submitIndex = actionNew.indexOf(SUBMIT_PREFIX);
				if (submitIndex != -1) {

					int actionIndex = actionNew.indexOf(".x");
					if (actionIndex == -1) {
						actionIndex = actionNew.indexOf(".y");
					}
					if (actionIndex != -1) {
						// Strips off the .x / .y suffix of image buttons.
						actionNew = stripDot(actionNew);
					}
						String modAction = actionNew.substring(submitIndex + SUBMIT_PREFIX.length());
						// Append to the path and set the attribute so we know we've done it.  Then stop searching the parms
						path = Strings.concat(path, "/", modAction);
						request.setAttribute("SUBMIT", "true");

						break;
				}
			}
		}
		
		// Remove any whitespace from the ends of the path value
		path = path.trim();
		if (PathAuditUtility.auditPathsTraversed) {
		    PathAuditUtility auditUtil = PathAuditUtility.getInstance();
		    auditUtil.updatePathInfo(path);			    
		}
		return(path);
		}
		finally {
		    if(CSTrace.isLoggable(TRACE_TAG)) CSTrace.exiting(CLASS_NAME,METHOD_NAME,TRACE_TAG, path);
		}
	}

	// strips every dot suffix after the last '/' from the value
	private static String stripDot(String value) {
		if (value != null) {
			int lowerBound = value.lastIndexOf('/');
			int upperBound = value.lastIndexOf('.');
			while (lowerBound < upperBound) {
				value = value.substring(0, upperBound);
				upperBound = value.lastIndexOf('.');
			}
		}

		return value;
	}

	/**
	 * Handles all exceptions. Catches exceptions and forwards control to
	 * appropriate exception handler specified in the struts-config.xml
	 * 
	 * @param ActionForm
	 *            form
	 * @param ActionMapping
	 *            mapping
	 * @param Action
	 *            action
	 * @param HttpServletRequest
	 *            request
	 * @param HttpServletResponse
	 *            response
	 * 
	 * @return ActionForward
	 * 
	 */
	public ActionForward processActionPerform(
		HttpServletRequest request,
		HttpServletResponse response,
		Action action,
		ActionForm form,
		ActionMapping mapping)
		throws IOException, ServletException {

		try {
			ActionForward forward = null;
			final String EXECUTE_METHOD_NAME =
				"execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response)";
			try {
			    if(CSTrace.isLoggable(TRACE_TAG))
					CSTrace.entering(
						action.getClass().getName(),
						EXECUTE_METHOD_NAME,
						TRACE_TAG,
						new Object[] { mapping, form, request, response });

				// Any Throwable escaping the action is handed to processException below.
				forward = action.execute(mapping, form, request, response);
				setResponseTargetHeader(mapping, response);
			}
			finally {
			    if(CSTrace.isLoggable(TRACE_TAG))
					CSTrace.exiting(
						action.getClass().getName(),
						EXECUTE_METHOD_NAME,
						TRACE_TAG,
						forward);
			}
			return forward;
		}
		catch (Throwable t) {
			return processException(request, response, t, form, mapping);
		}
	}

	/**
	 * Overriding this method in order to enable custom Exception handling This
	 * method handles all unaccounted for exceptions if the class does not
	 * extend CustomExceptionHandler.
	 * 
	 * @param ActionForm
	 *            form
	 * @param ActionMapping
	 *            mapping
	 * @param Throwable
	 *            exception
	 * @param HttpServletRequest
	 *            request
	 * @param HttpServletResponse
	 *            response
	 * 
	 * @return ActionForward
	 * 
	 */
	protected ActionForward processException(
		HttpServletRequest request,
		HttpServletResponse response,
		Throwable exception,
		ActionForm form,
		ActionMapping mapping)
		throws IOException, ServletException {

		logger.log(GrndsLevel.ERROR, 
		    	"Unhandled exception of type " + exception.getClass().getName() + " caught from mapping " + mapping.getPath());
		
		// Is there a configured exception handler for this exception?
		ExceptionConfig config = mapping.findException(exception.getClass());

		if (config == null) {
			log.warn(
				getInternal().getMessage(
					"unhandledException",
					exception.getClass()));
			if (exception instanceof IOException) {
				throw (IOException) exception;
			}
			else if (exception instanceof ServletException) {
				throw (ServletException) exception;
			}
			else {
				throw new ServletException(exception);
			}
		}

		// Use the configured exception handler to handle this exception
		try {
			CustomExceptionHandler handler = 
				(CustomExceptionHandler) RequestUtils.applicationInstance(config.getHandler());
			return handler.execute(exception, config, mapping, form, request, response);
		}
		catch (ClassCastException e) {
		    logger.log(GrndsLevel.CRITICAL, "Configured exception handlers must extend com.s1.arch.ui.action.CustomExceptionHandler");
			throw new ServletException(e);
		}
		catch (Exception e) {
			throw new ServletException(e);
		}
		
	}

	/**
	 * Detemine the user's Locale, based on the properties provided in the
	 * struts-config.xml, and store the appropriate localization key on the
	 * HttpSession object as a session scoped attribute.
	 * 
	 * Based on the locale setting, the default locale will be used if no
	 * matching locale is found for the http header lang value provided
	 * 
	 * @param HttpServletRequest
	 *            request
	 * 
	 */
	protected void processLocale(HttpServletRequest request, HttpServletResponse response) {
		String METHOD_NAME = "processLocale(HttpServletRequest request, HttpServletResponse response)";
		try {
			if(CSTrace.isLoggable(TRACE_TAG_RUNTIME) )
				CSTrace.entering(CLASS_NAME,METHOD_NAME,TRACE_TAG_RUNTIME,new Object[] { request });
			HttpSession session = request.getSession();

			// Don't process the locale if there is a Locale Key on the session
			// already
			LocalizationKey lKey =
				(LocalizationKey) session.getAttribute(
					"com.s1.arch.ui.util.LOCALIZATIONKEY");
			if (lKey != null) {
				session.setAttribute(Globals.LOCALE_KEY, lKey.getLocale());
				return;
			}
			
			// Read the locale attribute already stored on the session
			Locale lcl = 
				(Locale) session.getAttribute(Globals.LOCALE_KEY);
			Locale userLocale = null;			
			
			// Check to see if the locale on the session is "valid"
            if (lcl != null && CSLocale.isSupported(lcl)) {
            	userLocale = lcl;
            }            

			// Check the accept-language header of the request if one exists
			if ((userLocale == null) && (moduleConfig.getControllerConfig().getLocale())) {
				for (Enumeration enumLocales = request.getLocales(); enumLocales.hasMoreElements(); ) {
					Locale localeInHeader = (Locale) enumLocales.nextElement();
					if (CSLocale.isSupported(localeInHeader)) {
						userLocale = localeInHeader;
						break;
					}
				}
			}
			
			if (userLocale == null) {  
				// No locale was provided
			    userLocale = CSLocale.getDefault().getLocale();
			}
			
			// Create the custom localization context
			CustomRequestUtils.setLocalizationKey(
				request,
				userLocale, 
				(String) session.getAttribute("channel"), 
				(String) session.getAttribute("personality"));

		}

		catch (LocaleException e) {
			throw new IllegalStateException(e.toString());
		}
		finally {
			if(CSTrace.isLoggable(TRACE_TAG_RUNTIME))
				CSTrace.exiting(CLASS_NAME,METHOD_NAME,TRACE_TAG_RUNTIME);
		}
	}

	/**
	 * Wraps the HttpServletRequest in a CachedPrincipalRequest before forwarding
	 * 
	 * @param String uri the path for the destination of the request
	 * @param HttpServletRequest request
	 * @param HttpServletResponse response
	 * 
	 */
	protected void doForward(
		String uri,
		HttpServletRequest request,
		HttpServletResponse response)
		throws IOException, ServletException {
		
	    final String METHOD_NAME = "doForward(String uri, HttpServletRequest request, HttpServletResponse response)";
		try{
			if(CSTrace.isLoggable(TRACE_TAG_RUNTIME) )
				CSTrace.entering(CLASS_NAME,METHOD_NAME,TRACE_TAG_RUNTIME, new Object[] {uri, request, response});
			
			CachedPrincipal.put(request, request.getUserPrincipal());
			CachedPrincipalRequest requestWrapper =
				new CachedPrincipalRequest(request);
			
			// Annotate response if there is a validation failure so the connector knows the state
			ActionMessages errors = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);			
			
			if (errors != null && !errors.isEmpty()) {
				response.addHeader(VALIDATION_FAILED, "true");
			}

			// Make the request
			super.doForward(uri, requestWrapper, response);			
		}	
		finally{
			if(CSTrace.isLoggable(TRACE_TAG_RUNTIME)){
				CSTrace.exiting(CLASS_NAME,METHOD_NAME,TRACE_TAG_RUNTIME );
			}
		}
	
	}

	/**
	 * Override of the RequestProcessor's process() method.  This method is responsible
	 * for processing the request.  Per the JavaDocs, this method performs the following
	 * functions in the specified order:
	 * <ol>
	 *  <li>and appropriate response headers for suppressing caching</li>
	 *  <li>preprocessing previously implemented by subclasses</li>
	 *  <li>selecting the sub-application for this request</li>
	 *  <li>facilitating content type and character encoding to be utilized</li>
	 *  <li>setting no caching headers on the response object</li>
	 *  <li>identifying the mapping for this request</li>
	 *  <li>check the roles (permissions) for this request.</li>
	 *  <li>process any ActionForm bean related to this request</li>
	 *  <li>Process the forward or include configurations for this request</li>
	 *  <li>create or acquire an Action instance to process this request</li>
	 *  <li>identify if the request is cancelled</li>
	 *  <li>ensure that the form bean for this mapping has been validated</li>
	 *  <li>perform the ActionForm processing.</li>
	 *  </ol>
	 *  This version of the request processor overrides this method to start the tracing
	 *  context and to end the tracing context.
	 * 
	 * @param HttpServletRequest request
	 * @param HttpServletResponse response
	 * 
	 */
	public void process(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException {
	
	    final String METHOD_NAME = "process(HttpServletRequest request, HttpServletResponse response)";
		try{
			if(CSTrace.isLoggable(TRACE_TAG_RUNTIME) )
				CSTrace.entering(CLASS_NAME,METHOD_NAME,TRACE_TAG_RUNTIME, new Object[]{request, response} );
			
			request = processMultipart(request);
			String path = processPath(request, response);
			
			if (path == null) {
				return;
			}
			
			if (log.isDebugEnabled()) {
				log.debug("Processing a '" + request.getMethod() + "' for path '" + path + "'");
			}
	
			processLocale(request, response);

			processContent(request, response);
	
			processNoCache(request, response);
	
			// Get List of preprocess classes and process them in the order configured.
			if (!processPreprocess(request, response)) {
				return;
			}
	
			// Get a reference to the mapping that corresponds to this request
			ActionMapping mapping = processMapping(request, response, path);
			
			if (mapping == null) {
				return;
			}
	
			if (!processRoles(request, response, mapping)) {
				return;
			}
			
			ActionForm form = processActionForm(request, response, mapping);
			
			try{			
				processPopulate(request, response, form, mapping);
			}
			catch (Throwable exception) {
				try {
					ActionForward forward = processException(request, response, exception, form, mapping);
					processForwardConfig(request, response, forward);
				} catch (IOException e) {
					throw new ServletException(e.getMessage());
				}
				return;
			}
	
			if (!processValidate(request, response, form, mapping)) {
				return;
			}
	
			if (!processForward(request, response, mapping)) {
				return;
			}
	
			if (!processInclude(request, response, mapping)) {
				return;
			}
			
			Action action = processActionCreate(request, response, mapping);
	
			if (action == null) {
				return;
			}
			   
		    // Process (and handle any exceptions thrown by) this Action
		    ActionForward forward =
			processActionPerform(request, response, action, form, mapping);
		    processForwardConfig(request, response, forward);

		} 
		
		finally{
			if(CSTrace.isLoggable(TRACE_TAG_RUNTIME)){
				CSTrace.exiting(CLASS_NAME,METHOD_NAME,TRACE_TAG_RUNTIME );
			}
		}
		
	}
	
	/**
	 * Manage the "no cache" directives for the response object.
	 * 
	 * @param request The servlet request we are processing
	 * @param response The servlet response we are creating
	 */
	public void processNoCache(HttpServletRequest request, HttpServletResponse response) {
	    String METHOD_NAME = "processNoCache(HttpServletRequest reqeuest, HttpServletResponse response)";
	    try {
			if(CSTrace.isLoggable(TRACE_TAG_RUNTIME) )
				CSTrace.entering(CLASS_NAME,METHOD_NAME,TRACE_TAG_RUNTIME, new Object[] { response });
		    
			super.processNoCache(request, response);
	
		} finally {
			if(CSTrace.isLoggable(TRACE_TAG_RUNTIME))
				CSTrace.exiting(CLASS_NAME,METHOD_NAME,TRACE_TAG_RUNTIME);
	    }	    
	}
	
	/**
	 * Traces the population of the ActionForm, which is delegated to the
	 * superclass.
	 * 
	 * @param request The servlet request we are processing
	 * @param response The servlet response we are creating
	 * @param form    ActionForm object populated
	 * @param mapping the configuration of the ActionForm
	 */
	public void processPopulate(
		HttpServletRequest request,
		HttpServletResponse response,
		ActionForm form,
		ActionMapping mapping)
		throws ServletException {
	    
	    final String METHOD_NAME = "processPopulate(HttpServletRequest request, HttpServletResponse response, ActionForm form, ActionMapping mapping)";
		try{
			if(CSTrace.isLoggable(TRACE_TAG_RUNTIME) )
				CSTrace.entering(CLASS_NAME,METHOD_NAME,TRACE_TAG_RUNTIME, new Object[]{request, response,form, mapping} );
			super.processPopulate(request, response, form, mapping);
		}

		finally{
			if(CSTrace.isLoggable(TRACE_TAG_RUNTIME)){
				CSTrace.exiting(CLASS_NAME,METHOD_NAME,TRACE_TAG_RUNTIME );
			}
		}

	}

	
	
	/***
	 * 
	 * Overriding this method so that the validation code
	 * gets called and its result gets traced.
	 * 
	 * @see org.apache.struts.action.RequestProcessor#processValidate(
	 * 								javax.servlet.http.HttpServletRequest, 
	 * 								javax.servlet.http.HttpServletResponse, 
	 * 								org.apache.struts.action.ActionForm, 
	 * 								org.apache.struts.action.ActionMapping)
	 * 
	 * @param request
	 * @param response
	 * @param form
	 * @param mapping
	 * @return will return <code>true</code> if we validated this request otherwise
	 * 		   it will return <code>false</code>.
	 * @throws IOException
	 * @throws ServletException
	 */
    public boolean processValidate(
    	HttpServletRequest request, 
    	HttpServletResponse response,
		ActionForm form, 
		ActionMapping mapping) throws IOException, ServletException {

		final String METHOD_NAME = "HttpServletRequest request, HttpServletResponse response, " +
								   "ActionForm form, ActionMapping mapping";        

		Boolean retVal = null;
           
        try{
            
			if(CSTrace.isLoggable(TRACE_TAG_RUNTIME) )
				CSTrace.entering(CLASS_NAME,METHOD_NAME,TRACE_TAG_RUNTIME, new Object[]{mapping, form, request, response} );

            retVal = new Boolean( super.processValidate(request, response, form, mapping));
            
            return retVal.booleanValue();
           
        }
        finally{
			if(CSTrace.isLoggable(TRACE_TAG_RUNTIME)){
				CSTrace.exiting(CLASS_NAME,METHOD_NAME,TRACE_TAG_RUNTIME,retVal);
			}
        }
        
    }
    
	/**
	 * Overrides default functionality to append user security tokens
     * and audits the response target that the client needs to send
     * the next request to if the forward config is non-null.
	 * 
	 * @param request
	 * @param response
	 * @param forward
	 * 
	 * @throws IOException
	 * @throws ServletException
	 */
    public void processForwardConfig(
        HttpServletRequest request, 
        HttpServletResponse response, 
        ForwardConfig forward) 
    throws IOException, ServletException {
        ForwardConfig cfg = forward;

        if (!GuardContext.getDisabled()) {
            if ((forward != null) && (forward.getRedirect())) {
                String tokenName = (String) request.getSession().getAttribute("__CSRFGUARD_TOKEN_NAME");
                
                if (tokenName != null) {
                    String tokenValue = (String) request.getSession().getAttribute(tokenName);
                    
                    if (tokenValue != null) {
                        String path = forward.getPath();
        
                        if (path.indexOf("?") < 0) {
                            path = path + "?";
                        }
                        else {
                            path = path + "&";
                        }
        
                        path = path + tokenName + "=" + tokenValue;
        
                        cfg = new ForwardConfig(forward.getName(), path, true,
                            forward.getModule());
                        cfg.freeze();
                    }
                }
            }
        }
  
	    // The rebuilt config carries none of the forward's properties, so the target is read from
	    // the forward itself.
	    setResponseTargetHeader(forward, response);
	    super.processForwardConfig(request, response, cfg);
	}
    
    /**
     * Access property which the target the client will send the next request to.
     * Place the 'response target' property in a response header.
     * 
     * @param config
     * @param response
     */
    protected void setResponseTargetHeader(BaseConfig config, HttpServletResponse response) {

        if (config != null) {
            String responseTarget = config.getProperty(RESPONSE_TARGET);

            if (null != responseTarget) {
                response.setHeader(RESPONSE_TARGET, responseTarget);
            } 
        }
    }

    /**
     * Overriding this method so that we can add the <b>tilesPath</b> attribute to the request
     * and set as the actual resolved tiles path (visible to jsp's so we know
     * exactly what the tiles path was at the end of the tiles definition resolution and hand off
     * to the struts framework). This is useful for debugging purposes. 
     */
    
	protected boolean processTilesDefinition(String definitionName, javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws java.io.IOException, javax.servlet.ServletException {
		
		if (definitionName != null) {
			request.setAttribute("tilesDefinitionName", definitionName);
			request.setAttribute("tilesPath", "not defined");
			try {
				getDefinitionsFactory();
    			// lop off the query string
				int pos = definitionName.indexOf("?");
				if (pos != -1) {
					definitionName = definitionName.substring(0, pos);
				}
				ComponentDefinition definition = definitionsFactory.getDefinition(definitionName, request, getServletContext());
				if (definition != null) {
					request.setAttribute("tilesPath", definition.getPath());
				}
			} catch (NoSuchDefinitionException e) {
			    request.setAttribute("tilesPath", "Exception thrown while getting tiles path (CustomRequestProcessor)");
			} catch (DefinitionsFactoryException e) {
			    request.setAttribute("tilesPath", "Exception thrown while getting tiles path (CustomRequestProcessor)");
			}
		}
	
		return super.processTilesDefinition(definitionName, request, response);
	}

}
