package com.s1.arch.ui.util;

import com.s1.arch.i18n.formatting.CustomMessageFormat;
import com.s1.arch.i18n.imageutils.ImagePathRewriter;
import com.s1.arch.i18n.locale.LocaleActivator;
import com.s1.arch.i18n.locale.LocaleException;
import com.s1.arch.i18n.util.I18nUtil;
import com.s1.arch.ui.action.ActionInfoMessages;
import com.s1.arch.ui.action.ActionSuccessMessages;
import com.s1.arch.ui.action.ActionWarnings;
import com.s1.arch.ui.action.CustomAction;
import com.s1.cms.util.ContentUtility;

import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.validator.Arg;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;
import org.grnds.facility.config.GrndsConfiguration;
import org.grnds.facility.config.GrndsConfigurationEnvironment;
import org.grnds.facility.factory.GrndsFactory;
import org.grnds.facility.factory.GrndsFactoryException;
import org.grnds.foundation.s1assert.GrndsAsserting;

/**
 * Struts RequestUtils extended with session-held locale, Tiles and content attribute lookup, and
 * message markup helpers.
 */
public class CustomRequestUtils extends RequestUtils
{
    /**
     * The MessageResources instance for our package.
     */
    private static MessageResources messages =
        MessageResources.getMessageResources("org.apache.struts.util.LocalStrings");
    /**
     * The name of the bean property containing tunneled data on an
     * ActionForm which extends ActionTunnelForm.
     */
    public static final String TDATA_PROPERTY = "tunneledData";
    /**
     * Indicates that the required indicator should be displayed before the
     * field in the label tag.
     */
    public static final int REQUIRED_INDICATOR_BEFORE_FIELD = 0;
    /**
     * Indicates that the required indicator should be displayed after the
     * field in the label tag.
     */
    public static final int REQUIRED_INDICATOR_AFTER_FIELD = 1;
   
 	/**
	  * Retrieve and return Locale object that was stored as a session
	  * attribute.
	  *
	  * @param request The servlet request we are processing
	  */
	 public static Locale getLocale(HttpServletRequest request) {
	 	// getSession(false) never creates a session, so one must already exist.
	 	HttpSession session = request.getSession(false);
	 	GrndsAsserting.precondition(session != null, "session cannot be null");
	 	// Null until setLocalizationKey has stored a locale in this session.
	 	return (Locale) session.getAttribute(Globals.LOCALE_KEY);
	 }

	/**
	 * Retrieve and return LocalizationKey object that was stored as a session
	 * attribute.
	 *
	 * @param request The servlet request we are processing
	 */
	public static LocalizationKey getLocalizationKey(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		GrndsAsserting.precondition(session != null, "session cannot be null");
		return (LocalizationKey)
			session.getAttribute(Constants.LOCALIZATION_KEY);
	}


	/**
	* Activate the specified locale an create and return a
	* corresponding LocalizationKey object.  Store LocalizationKey
	* in session
	*
	* @param request The servlet request we are processing
	* @param lcl The locale which will be activated.
	* @param channel The users preferred channel for loading properties
	* @param personality The users preferred personality for loading
	* properties
	* @exception LocaleException if locale is not supported
	*/
	public static LocalizationKey setLocalizationKey
		(HttpServletRequest request, Locale lcl, String channel, String personality)
		throws LocaleException {
		GrndsAsserting.precondition(lcl != null, " locale cannot be null");
		HttpSession session = request.getSession(false);
		GrndsAsserting.precondition(session != null, "session cannot be null");

		// Activation runs before anything is stored, so a LocaleException leaves the session's
		// previous key and locale unchanged.
		LocaleActivator.activate(lcl);
		LocalizationKey key = new LocalizationKey(lcl, channel, personality);
		session.setAttribute(Constants.LOCALIZATION_KEY, key);
		// Also store the locale itself under the Struts locale key
		session.setAttribute(Globals.LOCALE_KEY, lcl);

		return key;

	}
   
   	
	public static String message(HttpServletRequest request,
							String bundle, String key,
							Object args[])
		throws JspException {
		
		// A null bundle means the default Struts message resources.
		if (bundle == null) {
			bundle = Globals.MESSAGES_KEY;
		} 
		// Here the bundle is read from request attributes; getMessageFromTilesContext reads it
		// from application scope.
		MessageResources resources = (MessageResources)
		request.getAttribute(bundle);
		if (resources == null) {
			JspException e = new JspException("message bundle not found");
			throw e;
		}
		Locale userLocale = getLocale(request);
		if (args == null) {
			return resources.getMessage(userLocale, key);
		} else {
			return resources.getMessage(userLocale,key, args);
		}
	}

	/**
	 * Do message localisation from tiles context
	 *
	 * @param pageContext The page context for the current page
	 * @param bundle The name of the servlet context attribute for our
	 *  message resources bean
	 * @param key The message key to be looked up and returned
	 * @param args The replacement parameters for parametric substitution
	 * @exception JspException if an error occurs
	 * @return - Localized message
	 *
	 */
	public static String getMessageFromTilesContext(PageContext pageContext,
											String bundle, String key,
											Object args[])
		throws JspException {
		String message = null;
		// A content or Tiles attribute named like the key overrides the bundle text.
		String messageStr = getTilesAttribute(pageContext, key);
		
		if (bundle == null) {
			bundle = Globals.MESSAGES_KEY;
		}
		MessageResources resources = (MessageResources)
		pageContext.getAttribute(bundle, PageContext.APPLICATION_SCOPE);
		if (resources == null) {
			JspException e = new JspException("message bundle not found");
			throw e;
		}

		/**
		* Retrieve User Locale from the request
		*/
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		Locale userLocale = getLocale(request);


		if (args != null )
		{
			Arg arg = null;
			String argStr = null;
			// Resolves Arg entries in place, so the caller's array is changed; entries that are
			// not Arg are left as they are.
			for (int i=0 ; i< args.length ; i++)
			{
			
				if (args[i] instanceof Arg)
				{
					arg = (Arg)args[i];
					if (arg.isResource())
					{
						// Resource args also prefer a content or Tiles attribute, and fall back to
						// the bundle.
						argStr = getTilesAttribute(pageContext, arg.getKey());
						if ( argStr == null )
							argStr = resources.getMessage(userLocale, arg.getKey());
					}
					else
					{
						// Non-resource args use the key itself as literal text.
						argStr = arg.getKey();
					}
					args[i] = argStr;
					
				}
			}
		}
		
		if (messageStr == null) {
			return resources.getMessage(userLocale, key,args);
		}
	    
		// Overriding text is formatted with the session locale, using the resolved args.
		CustomMessageFormat format = new CustomMessageFormat(messageStr);
		format.setLocale(userLocale);
		message = format.format(args);
		return message;
	}
	
	
	
	
	/**
	 * Look up and return the named JavaBean property of the specified
	 * bean, from the specified scope, testing for tunneled property
	 * if requested.
	 * 
	 * @param pageContext The page context for the current page
	 * @param name Name of the JavaBean to retrieve
	 * @param property Name of the property to be retrieved
	 * @param scope Scope to be searched (page, request, session, application)
	 *  or null to use the standard bean search algorithm
	 * @param isTunneled whether the property is read from the bean's
	 *  tunneled data map
	 * @exception JspException if an error occurs
	 *
	 */
	public static Object lookup(PageContext pageContext, String name,
							 String property, String scope,
							 boolean isTunneled)
		throws JspException {
		Object bean = null;

		// Tunneled mode reads the property as a key of the bean's "tunneledData" map; scope
		// applies only to finding the bean.
		if (isTunneled)
		{
			Object holderBean = TagUtils.getInstance().lookup(
			pageContext, name, scope);

			// A missing bean yields null instead of an exception.
			if (holderBean != null) 
			{
				HashMap tdata = null;
				try {
				  tdata = (HashMap)PropertyUtils.getProperty(holderBean, TDATA_PROPERTY);
				} 
				catch (IllegalAccessException e) {
						// Each failure is saved in the page context before being reported with the
						// Struts LocalStrings message.
						TagUtils.getInstance().saveException(pageContext, e);
						throw new JspException(messages.getMessage("lookup.access",
															TDATA_PROPERTY,
															name));
				} 
				catch (InvocationTargetException e) {
					// Unwrap so the saved exception is the real cause thrown by the getter.
					Throwable t = e.getTargetException();
					if (t == null) {
						t = e;
					}
					TagUtils.getInstance().saveException(pageContext, t);
					throw new JspException(messages.getMessage("lookup.target",
																 TDATA_PROPERTY,
																name));
				} 
				catch (NoSuchMethodException e) {
					TagUtils.getInstance().saveException(pageContext, e);
					throw new JspException(messages.getMessage("lookup.method",
																 TDATA_PROPERTY,
																name));
				}

				bean = tdata.get(property);
			}
		}
		else
		{
			bean = TagUtils.getInstance().lookup(pageContext, name, property, scope);
		}
		return bean;
	}
	
	/**
	 * Look up and return value of tiles attribute from the current Tiles Component Context
	 * @param pageContext
	 * @param tilesAttributeName
	 * @return the attribute value, or the attribute name if no value is found
	 * @throws JspException
	 */
	public static Object lookup(PageContext pageContext, String tilesAttributeName) throws JspException {
		// With no attribute the name itself comes back, e.g. "pageTitle" yields "pageTitle".
		Object tilesAttribute = getTilesAttribute( pageContext, tilesAttributeName );
		if( tilesAttribute == null ) {
			tilesAttribute = tilesAttributeName;
		} 
		return tilesAttribute;
	}
	
	/**
	 * Returns the value of the named tiles attribute
	 * @param pageContext
	 * @param tilesAttributeName
	 * @return the attribute value, or null if not found
	 * @throws JspException
	 */
	public static String getTilesAttribute(PageContext pageContext, String tilesAttributeName) throws JspException{
		return getTilesAttribute((HttpServletRequest)pageContext.getRequest(), tilesAttributeName );
	}
	
	// Looks the attribute up in the content utility first, then in the tiles component context
	public static String getTilesAttribute(HttpServletRequest request, String tilesAttributeName) throws JspException{
		String tilesAttribute = null;
		if( tilesAttributeName != null ) {
			try {
				// The content utility wins over the Tiles context; a factory failure becomes a
				// JspException.
				ContentUtility util = (ContentUtility) GrndsFactory.produce("ContentUtility138");
				tilesAttribute = util.lookup(request, tilesAttributeName );
			} catch (GrndsFactoryException e) {
				throw new JspException("GrndsFactory Error: Failed to find ContentUtility " , e);
			}
			
			if( tilesAttribute == null ) {
				ComponentContext tilesCtxt = ComponentContext.getContext( request );
				if( tilesCtxt != null ) {
					// A Tiles attribute that is not a String throws ClassCastException here.
					tilesAttribute = (String) tilesCtxt.getAttribute( tilesAttributeName);
				}
			}
		}
		return tilesAttribute;
	}
	
	/**
	 * Sets the named attribute in the tiles component context of the request.
	 * @param pageContext
	 * @param tilesAttributeName
	 * @param tilesAttribute
	 * @throws JspException
	 */
	public static void setTilesAttribute(PageContext pageContext, String tilesAttributeName, Object tilesAttribute) throws JspException{
		if( tilesAttributeName != null ) {
			// Reads the context from the request attribute the Struts Tiles tags use; when none is
			// present the value is silently dropped.
			ComponentContext tilesCtxt = (ComponentContext) pageContext.getAttribute( "org.apache.struts.taglib.tiles.CompContext", PageContext.REQUEST_SCOPE );
			if( tilesCtxt != null ) {
				tilesCtxt.putAttribute( tilesAttributeName, tilesAttribute );
			}
		}
	}
	
	/**
	 * Rewrite an image source to remote directory or local repository based on locale/channel/personality info.
	 * The logic of this method will be implemented by custom {@link com.s1.arch.i18n.imageutils.ImagePathRewriter} 
	 * interface class.
	 * 
	 * @param relativeImgPath -  Relative path to image
	 * @param pageContext - PageContext
	 * @return - Reference to image based on Rewriter implementation
	 */
	
	static public String rewriteImagePath(String relativeImgPath, PageContext pageContext){
		
		ImagePathRewriter rewriter = getRewriter();
		
		return rewriter.rewritePath(relativeImgPath, pageContext);
		
	}
	
	private static ImagePathRewriter getRewriter() {
	    return I18nUtil.getImagePathRewriter();
    }
	
	static public String getImgURI(String relativeImgPath,
	                               PageContext pageContext) throws JspException {

		// The path is rewritten before any prefix is added.
		relativeImgPath = rewriteImagePath(relativeImgPath, pageContext);
	
		Object imgObj = getTilesAttribute(pageContext, "externalImgServerContext");
		String imgContext;
		
		if(imgObj != null){
			// Trimming makes a whitespace-only value count as unset.
			imgContext = imgObj.toString().trim();
		}else{
			imgContext = "";
		}
		
	    // gif and jpg images are served from the external image server if one is configured
	    if ( imgContext != null && (imgContext.length() !=0) &&
	            (relativeImgPath.endsWith (".gif") || 
	                    relativeImgPath.endsWith (".jpg")) ){
	    	// Example: context "/static" and path "/img/a.gif" give "/static/img/a.gif";
	    	// "/img/a.png" or ".GIF" gets the web application context path instead, since the
	    	// suffix test is case-sensitive.
	    	return imgContext+relativeImgPath;	    	
	    }else
	    	return
	    	((HttpServletRequest) pageContext.getRequest()).getContextPath()
		   		 + relativeImgPath;		
	}
	
	/**
	 * This flag indicates that the required indicator should be displayed preceeding the field.
	 * 
	 * @return	an int to indicate the position of where to display the required indicator.
	 *			requiredindicator.displaybeforefield=true | false
	 */
	static public int getRequiredIndicatorPosition() {
		final String CONFIG_KEY = "requiredindicator.displaybeforefield";
		final String DOMAIN = "ep";
		final String[] SUB_DOMAIN = {"ui"};

		GrndsConfigurationEnvironment env = GrndsConfiguration.getInstance().getEnvironment(DOMAIN, SUB_DOMAIN);
		
		String displayBeforeField = env.getProperty(CONFIG_KEY);
		// Only the exact string "true" selects before-field; missing, "TRUE" or "yes" mean
		// after-field.
		if (displayBeforeField != null && displayBeforeField.equals("true")) {
			return REQUIRED_INDICATOR_BEFORE_FIELD;
		}else {
			return REQUIRED_INDICATOR_AFTER_FIELD;
		}		
	}
	
	/**
	 * Returns the required field indicator.
	 * @return the required field indicator if defined
	 * 			otherwise the default required field indicator
	 */
	static public String getRequiredIndicator(PageContext pageContext) throws JspException{
		String requiredIndicator = getTilesAttribute(pageContext, "requiredIndicator");
		if (requiredIndicator == null) {
			return " * ";
		}else{
			return requiredIndicator;
		}
	}	

	/**
	 * Returns the localizable indicator.
	 * @return the localizable indicator if defined
	 * 			otherwise the default localizable indicator
	 */
	static public String getLocalizableIndicator(PageContext pageContext) throws JspException{
		String localizableIndicator = getTilesAttribute(pageContext, "localizableIndicator");
		if (localizableIndicator == null) {
			// Default is the HTML degree-sign entity with surrounding spaces.
			return " &#176; ";
		}else{
			return localizableIndicator;
		}
	}	

	/**
	 * Helper method to handle errors defined as Action Messages
	 */
	
	
	static public String getErrorImg(PageContext pageContext, String property, boolean showImage )
		throws JspException{
			return getMessageImage( pageContext, 
			                        property, 
			                        showImage,
			                        Globals.ERROR_KEY,
			                        "errorOn",
			                        "errorOnText",
			                        "Error");
	}

	/**
	 * Helper method to handle success messages defined as Action Messages
	 */
	
	
	static public String getSuccessMessageImg(PageContext pageContext, String property, boolean showImage )
		throws JspException{
			return getMessageImage( pageContext, 
			                        property, 
			                        showImage,
			                        "com.s1.arch.ui.acton.SUCCESS",
			                        "successOn",
			                        "successOnText",
			                        "Success");
	}
	
	static public String getWarningMessageImg(PageContext pageContext, String property, boolean showImage )
		throws JspException{
			return getMessageImage( pageContext, 
			                        property, 
			                        showImage,
			                        "org.apache.struts.action.GLOBAL_WARNING",
			                        "warningOn",
			                        "warningOnText",
			                        "Warning");
	}
	  static public String getInfoMessageImg(PageContext pageContext, String property, boolean showImage )
          throws JspException {
        return getMessageImage( pageContext, 
                                property, 
                                showImage,
                                "org.apache.struts.action.GLOBAL_INFORMATION",
                                "infoOn",
                                "infoOnText",
                                "Information");
    }
	
	/**
	 * Returns markup for the first message property matching the given property, or an empty
	 * string when showImage is false or nothing matches.
	 */
	private static String getMessageImage(PageContext pageContext,
										  String property,
										  boolean showImage,
										  String key,
										  String tilesImage,
										  String tilesText,
										  String defaultTilesText
										 )
	    throws JspException{
		StringBuffer sb = new StringBuffer();
		String translatedMessage = null;
		String translatedBody = null;

		if (showImage)  {

			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			// Messages from the request and the session under the same key are merged.
			ActionMessages actionMessages = new ActionMessages();
			actionMessages.add((ActionMessages)request.getAttribute( key ));
			actionMessages.add((ActionMessages)request.getSession().getAttribute( key ));
			String currentErrproperty = property;
			
			if (actionMessages != null)  {
				Iterator itr = actionMessages.properties();

				String errproperty = null;
				boolean isFound = false;
				if (currentErrproperty != null) {
					while(itr.hasNext())  {
						errproperty = (String)itr.next();
						// Matches exactly or by prefix: property "address.zip" matches messages
						// stored under "address".
						if ( currentErrproperty.equals(errproperty) ||
							 currentErrproperty.startsWith(errproperty + "."))  {
							isFound = true;
							Iterator it = actionMessages.get(errproperty);
							while (it.hasNext())  {
								ActionMessage matchedMessage = (ActionMessage)it.next();
								String hold = "";
								try  {
									
									// The title text is formatted with raw values and escaped
									// afterwards; the body is formatted with escaped values, so
									// markup in the message pattern itself is kept.
									translatedMessage = message(request, null, 
											matchedMessage.getKey(), matchedMessage.getValues() );
									translatedBody = message(request, null, 
											matchedMessage.getKey(), filterValues(matchedMessage.getValues()) );
									}                                           
								catch(JspException je)  {
									throw je;
									}                               
							}  
							// Only the first matching property is used.
							break;                                                      
						}                                                               
					}
					if (isFound)  {
						String imgURI = getTilesAttribute(pageContext, tilesImage );
						// A match without the Tiles image attribute fails the tag; the exception
						// is first saved in the page context.
						if (imgURI == null)  {
							JspException e = new JspException( "Unable to get image associated with " +
											tilesImage +  " from tiles definition file");
							TagUtils.getInstance().saveException(pageContext,e);
							throw e;
						}  
	
						imgURI = getImgURI(imgURI, pageContext);
			
						 						                          
						String altStr = getTilesAttribute(pageContext,tilesText);
						
						if (altStr == null) 
							altStr = defaultTilesText;
						
						if (translatedMessage != null)  {
							sb.append("<span class=\"error-text\" " + 
									  "message-type=\"" + tilesImage + "\" " + 
									  "title=\"" + TagUtils.getInstance().filter(translatedMessage) + "\"" +
									  ">"+translatedBody+"</span>"
									  );
						}
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Returns a new array in which only String values are HTML-filtered; null stays null and the
	 * input is untouched.
	 */
	private static Object[] filterValues(Object[] values) {
		if (values == null) {
			return null;
		}
		Object[] filtered = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			filtered[i] = (values[i] instanceof String)
				? TagUtils.getInstance().filter((String) values[i])
				: values[i];
		}
		return filtered;
	}
	
	/**
	 * Example: "page.do?a=1#top", "b", "x y" give "page.do?a=1&amp;b=x+y#top". The separator is
	 * HTML-escaped, so the result suits markup, not redirects. A null value gives "b=".
	 */
	public static String addRequestParameterToUrl(String url, String parameterName, String parameterValue) {
		if (url == null || parameterName == null) {
			return null;
		}

		String separator = "&amp;";

		// Declare URL "#" location components
		StringBuffer retUrl = new StringBuffer(url);
		String temp = retUrl.toString();
		int hash = temp.indexOf('#');
		String anchor;
		if (hash >= 0) {
			anchor = temp.substring(hash + 1);
			retUrl.setLength(hash);
			temp = retUrl.toString();
		} else {
			anchor = null;
		}

		boolean question = temp.indexOf('?') >= 0;
		if (!question) {
			retUrl.append('?');
		} else {
			retUrl.append(separator);
		}

		retUrl.append(URLEncoder.encode(parameterName));
		retUrl.append('=');
		if (parameterValue != null) {
			retUrl.append(URLEncoder.encode(parameterValue));
		}

		if (anchor != null) {
			retUrl.append('#');
			// The anchor is encoded along with the parameter.
			retUrl.append(URLEncoder.encode(anchor));
		}
		return retUrl.toString();
	}
    
    
	public static void addErrors(HttpServletRequest request, ActionErrors errors) {
		// Each wrapper creates a throwaway CustomAction to reach its instance methods; no state is
		// kept.
		new CustomAction().addErrors(request, errors);
	}
	public static void appendInfoMessages(
	        HttpServletRequest request,
	        ActionInfoMessages messages) {
	    new CustomAction().appendInfoMessages(request, messages);
	}
	
	public static void saveInfoMessages(
            HttpServletRequest request,
            ActionInfoMessages messages) {
        new CustomAction().saveInfoMessages(request, messages);
    }
	public static void appendSuccessMessages(
            HttpServletRequest request,
            ActionSuccessMessages messages) {
        new CustomAction().appendSuccessMessages(request, messages);
    }

    public static void saveSuccessMessages(
	        HttpServletRequest request,
	        ActionSuccessMessages messages) {
        new CustomAction().saveSuccessMessages(request, messages);
    }

	public static void addMessages(HttpServletRequest request, ActionMessages messages) {
		new CustomAction().addMessages(request, messages);
	}
	
	public static void addWarnings(HttpServletRequest request, ActionWarnings warnings) {
		new CustomAction().addWarnings(request, warnings);
	}
	
	public static void clearAllErrors(HttpServletRequest request) {
	    // The save methods treat null as removing their message group; errors and warnings are
	    // merged by their add methods, so they are removed here.
	    request.removeAttribute(Globals.ERROR_KEY);
	    saveInfoMessages(request, null);
	    saveSuccessMessages(request, null);	    
	    addMessages(request, null);
	    request.removeAttribute(ActionWarnings.GLOBAL_WARNING);
	}
	
	public static void addRequestMessage(String messageText, String messageType, String messageGroupType, 
			HttpServletRequest request) {
		addRequestMessage(messageText, (Object[]) null, messageType, messageGroupType, request);
	}

	/**
	 * Adds a message under messageType to the request group named messageGroupType, creating the
	 * group on first use.
	 */
	public static void addRequestMessage(String messageText, Object[] replacementValues, String messageType, String messageGroupType,
			HttpServletRequest request) {
	
		//ignor empty strings
		if(messageText == null || messageText.equals("")) {
			return;
		}
		
		ActionMessages messages = (ActionMessages) request.getAttribute(messageGroupType);
	
		if(messages == null) {
			messages = new ActionMessages();
		}
			
		ActionMessage message = new ActionMessage(messageText, replacementValues);
		messages.add(messageType, message);	
	
		if(messages.isEmpty()) {
			request.removeAttribute(messageGroupType);
		}
		else {
			request.setAttribute(messageGroupType, messages);
		}
	}
}
