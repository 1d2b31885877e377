package com.s1.arch.ui.contextsharing;

import com.s1.arch.contextsharing.ConcreteContextSharingService;
import com.s1.arch.contextsharing.ContextAttributeValue;
import com.s1.arch.contextsharing.ContextAttributeValueList;
import com.s1.arch.contextsharing.ContextSharingService;
import com.s1.arch.log.CSThreadContext;
import com.s1.arch.meta.ObjectFactoryService;
import com.s1.arch.security.identity.Identity;
import com.s1.arch.security.identity.IdentityFactory;
import com.s1.arch.security.identity.IdentityValue;
import com.s1.arch.security.principal.PrincipalException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.apache.struts.util.ResponseUtils;
import org.grnds.facility.factory.GrndsFactory;
import org.grnds.facility.factory.GrndsFactoryException;
import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;

/**
 * Static-only helper for passing session and thread-context attributes between applications.
 */
public class ContextSharingHelper
{     
  
/** request param: host name */ 
  public static final String REQUEST_PARAMETER_HOST_NAME = "host";
  
  /** request param: host path */ 
  public static final String REQUEST_PARAMETER_PATH_NAME = "path";

  /** request param: application name */ 
  public static final String REQUEST_PARAMETER_APP_NAME = "application";
  
  /** request param: destination action path */ 
  public static final String REQUEST_PARAMETER_DESTINATION_PATH = "destinationactionpath";
  
  /** request param: session attributes */ 
  public static final String REQUEST_PARAMETER_SESSION_ATTRIBUTES_NAME = "session-attributes";
  
  /** request param: thread context attributes */ 
  public static final String REQUEST_PARAMETER_THREADCONTEXT_ATTRIBUTES_NAME = "threadcontext-attributes";
  
    /** request param: request parameters */
  public static final String REQUEST_PARAMETER_REQUEST_PARAMETERS_NAME = "request-parameters";

  /** the context sharing Strut action mapping */
  public static final String HANDLER_ACTION_MAPPING = "contextsharinghandler.do";
  
  /** token query string name */
  public static final String TOKEN_QUERYSTRING_NAME = "token";
  
  /** the attribute in servlet context for shared session attributes */
  public static final String SHARED_SESSION_ATTRIBUTES = "shared-session-attributes";
  
  /** the attribute in servlet context for shared thread context attributes */
  public static final String SHARED_THREAD_CONTEXT_ATTRIBUTES = "shared-threadcontext-attributes";
    
  /** the default source action path of this context sharing module */
  public static final String DEFAULT_SOURCE_ACTION_PATH = "contextsharing";
  
  /** the default destination action path of this context sharing module */
  public static final String DEFAULT_DESTINATION_ACTION_PATH = "contextsharinghandler";
  
  /** ARC attribute category: session */
  public static final String CATEGORY_SESSION = "ARCCtxCatSesn";
  
  /** ARC attribute category: threadcontext */
  public static final String CATEGORY_THREAD_CONTEXT = "ARCCtxCatTCxt";
  
  /** the name of the logger used by the context sharing */
  public static final String CS_LOGGER = "cs.system.logger";
  
  /**
   * The private constructor prevents instances, since every member is static.
   */
  private ContextSharingHelper()
  {    
  }
  
  /**
   * Return a ContextSharingService bean.
   * 
   * @return ContextSharingService, or null if it could not be created
   */
  public static ContextSharingService getService() 
  {      
    try
    {
      // The service is produced by GrndsFactory under the name "ContextSharingService".
      ContextSharingService service = (ContextSharingService) GrndsFactory.produce("ContextSharingService");
      return service;
    }
    catch(GrndsFactoryException e)
    {
      // Creation failure is logged as CRITICAL and null is returned, so callers must check for
      // null.
      String message="ContextSharingService : Exception thrown when creating ContextSharingService.";
      GrndsLogger.getLogger(CS_LOGGER).log(GrndsLevel.CRITICAL, message, e);
      return null;
    }   
  }  
  
  /**
   * This method gets values of the specified list of attributes (session and thread context) from the current httpsession / threadcontext.
   * 
   * @param context the servlet context, where the list of exported attribute name can be found
   * @param session the httpsession where the values of session attributes are found
   * 
   * @return ContextAttributeValueList the value list of the specified attributes (session and thread context)
   * @throws PrincipalException 
   */
  public static ContextAttributeValueList getContextAttributes(ServletContext context, HttpSession session) throws IOException, PrincipalException 
  {
    //Get the list of SESSION attributes which are supposed to be exported, from the ServletContext. All these values should be exported.
    List globalSessionAttributeNames = (List) context.getAttribute(SHARED_SESSION_ATTRIBUTES);
    
    // When no list is registered under this servlet-context attribute, no session attributes are
    // exported.
    if (globalSessionAttributeNames == null)
      globalSessionAttributeNames = new ArrayList();

    //Get the list of THREADCONTEXT attributes which are supposed to be exported, from the ServletContext. All these values should be exported.
    List globalThreadcontextAttributeNames = (List) context.getAttribute(SHARED_THREAD_CONTEXT_ATTRIBUTES);
    
    // When no list is registered, no thread-context attributes are exported.
    if (globalThreadcontextAttributeNames == null)
        globalThreadcontextAttributeNames = new ArrayList();
           
   //Get all namses of attributes which are supposed to be exported (from global list):   
    List allSessionAttributeNames = new ArrayList();
    // The names are copied into new lists, so the lists held in the servlet context are never
    // modified here.
    List allThreadcontextAttributeNames = new ArrayList();
    
    //first add global SESSION attributes
    allSessionAttributeNames.addAll(globalSessionAttributeNames);   
         
    //second add global THREAD CONTEXT attributes
    allThreadcontextAttributeNames.addAll(globalThreadcontextAttributeNames);

    // create / instantiate bean classes
   ObjectFactoryService ofs = ObjectFactoryService.getInstance();
   ContextSharingService contextSharingSvcImpl = new ConcreteContextSharingService();      
   ContextAttributeValueList caList = new ContextAttributeValueList();
    
    //get caller's identity
   IdentityValue identityValue = getIdentityByChannelandPrincipalName();
     
    //Copy all attributes of SESSION scope.   
    for (int i=0; i<allSessionAttributeNames.size(); i++) 
    {        
       // Each attribute gets its own streams, so each value holds exactly one serialized object. A
       // shared stream would accumulate all earlier objects.
       ByteArrayOutputStream bos = new ByteArrayOutputStream();
       ObjectOutputStream oos = new ObjectOutputStream(bos);
       // The value object comes from ObjectFactoryService, not from a constructor. It carries
       // type, name, caller identity and serialized bytes.
       ContextAttributeValue contextAttributeValue = (ContextAttributeValue)ofs.newValueObject(ContextAttributeValue.class);
       contextAttributeValue.setType(CATEGORY_SESSION);
       //get a value from SESSION object.                         
       
       String attributeName = (String) allSessionAttributeNames.get(i);
       contextAttributeValue.setName(attributeName);
       contextAttributeValue.setIdentity(identityValue);
       Object attributeValue = session.getAttribute(attributeName);
       // A missing attribute is serialized as a null reference and still added. A value that is
       // not serializable throws an IOException, which abandons the whole list.
       oos.writeObject(attributeValue);
       contextAttributeValue.setValue(bos.toByteArray());
       bos.close();
       oos.close();
       caList.add(contextAttributeValue);
       //for testing: 
       System.out.println("[Context Sharing] Session attribute ["+attributeName+"] =  ["+attributeValue+"]");       
    }
        
       
    //put all thread context attributes to caList object
    for (int i=0; i<allThreadcontextAttributeNames.size(); i++) 
    {
       ByteArrayOutputStream bos = new ByteArrayOutputStream();
       ObjectOutputStream oos = new ObjectOutputStream(bos);
       // Thread-context entries are built the same way as session entries, tagged with
       // CATEGORY_THREAD_CONTEXT.
       ContextAttributeValue contextAttributeValue = (ContextAttributeValue)ofs.newValueObject(ContextAttributeValue.class);
       contextAttributeValue.setType(CATEGORY_THREAD_CONTEXT);
       //get attribute value from the thread context object.
       String attributeName = (String) allThreadcontextAttributeNames.get(i);
       contextAttributeValue.setName(attributeName);
       contextAttributeValue.setIdentity(identityValue);
       Object attributeValue = CSThreadContext.get(attributeName);       
       oos.writeObject(attributeValue);
       contextAttributeValue.setValue(bos.toByteArray());
       bos.close();
       oos.close();
       caList.add(contextAttributeValue);
    }
      
    // The list holds session entries first, then thread-context entries, each in the order of its
    // name list. Every entry shares one identity, looked up once.
    return caList;
  }

  /**
   * This method generates the destination URL for context sharing ams job.
   * This URL points to a generic context sharing web module with this operation list:
   * 1. receive context sharing request (through sourceactionname path), 
   * 2. create context sharing bean object.
   * 3. relocate to ams job page (using forward) 
   * @param requestDestinationHost the name of the destination host
   * @param requestDestinationApplication the name of the destination application, use null if same as the source 
   * @param requestDestinationPath the destination path (page name) after the completion of ams job
   * @param requestDestinationActionPath the destination action mapping, or null to use the default handler mapping
   * @param requestParameters the list of parameters of the ams job request 
   * @param token the generated token of ams job request
   * @return the call back URL.
   */
  public static String generateDestinationUrl(String requestDestinationHost,
                                             String requestDestinationApplication,
                                             String requestDestinationPath,
                                             String requestDestinationActionPath,
                                             String requestParameters,
                                             String token)
  {
    // Only null selects the default handler mapping. An empty string is kept as given.
    String destinationActionMapping = requestDestinationActionPath;
    if (requestDestinationActionPath == null)
    {
      destinationActionMapping = HANDLER_ACTION_MAPPING;
    }
    String appName = "";
    if (requestDestinationApplication != null)
    {
      appName = requestDestinationApplication + "/";
    }
    // The path and parameters are URL-encoded, so an '&' or '=' inside them stays part of the
    // value.
    String url = requestDestinationHost + "/" + appName 
                                        + destinationActionMapping + "?" 
                                        + TOKEN_QUERYSTRING_NAME + "=" + token + "&"
                                        + REQUEST_PARAMETER_PATH_NAME + "=" + ResponseUtils.encodeURL(String.valueOf(requestDestinationPath)) + "&"
                                        + REQUEST_PARAMETER_REQUEST_PARAMETERS_NAME + "=" + ResponseUtils.encodeURL(String.valueOf(requestParameters));
  
    return url;
   
  }  
  
  /**
   * Return an identity of the caller, got from the current threadcontext.
   * 
   * @return IdentityValue the caller's identity object
   * @throws PrincipalException 
   * 
   */
  public static IdentityValue getIdentityByChannelandPrincipalName() throws PrincipalException
  {
   //get the first identity of the current caller, based on loged on id
   String principalName = (String) CSThreadContext.get("AuthentLogonId");
   // The channel and logon id are read from the thread context under "ChannelName" and
   // "AuthentLogonId".
   String channelName = (String) CSThreadContext.get("ChannelName");   
   IdentityValue identityValue=null;
   IdentityFactory identityFactory = IdentityFactory.getInstance();
   Identity identity = identityFactory.findByChannelAndPrincipalName(channelName, principalName);
   identityValue = (IdentityValue) identity.toValue();
   
   return identityValue;

  }
      

}
