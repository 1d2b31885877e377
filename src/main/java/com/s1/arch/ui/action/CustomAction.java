/*
 * Serves as a base Struts action with shared helpers for subclasses. It keeps error, warning,
 * information, success and plain messages as request attributes; each append method reads the
 * current collection, falls back to the matching save or replace method when that collection is
 * null or empty, and otherwise merges into it. Validation failures become warnings that replace
 * any current ones. Paging state lives in per-thread fields: performPaging sets them from request
 * attributes and configuration, and setPagingNumTotalItems later publishes the item count. Form
 * storage, unexpected errors and the logger are delegated to helper classes.
 */
package com.s1.arch.ui.action;

import com.s1.arch.log.CSTrace;
import com.s1.arch.ui.ListPagingFormInterface;
import com.s1.arch.ui.ResourceKeys;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.validation.ValidationException;
import com.s1.arch.validation.ValidationMessage;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.validator.GenericValidator;
import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.grnds.facility.config.GrndsConfiguration;
import org.grnds.facility.config.GrndsConfigurationEnvironment;
import org.grnds.facility.log.GrndsLogger;
import org.grnds.foundation.s1assert.GrndsAsserting;

public class CustomAction extends Action implements CustomActionInterface
{
  /**
   * Field initializers call overridable getters while this class is being built, before a
   * subclass's own fields are set, so overrides should return constants; the values label trace
   * output.
   */
  protected final String CLASS_NAME = getClassName();
  /**
   * 取得应用类的类名.
   * @return       类名称
   */
  public String getClassName() {
    return "CommonAction";
  }

  /**
   *  队列标识
   */
  protected final String TRACE_TAG = getTraceTag();
  /**
   * 取得队列标识.
   * @return       队列标识
   */
  public String getTraceTag() {
    return "app.common.ui";
  }
  
  /**
   * 执行的方法名.
   */
  protected final String METHOD_NAME = getMethodName();
  
  /**
   * 取得方法名.
   * @return       方法名
   */
  public String getMethodName() {
      return "execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response)";
  }  
  
  /**
   * Set once per instance from the shared web logger when the action is created.
   */
  protected GrndsLogger logger = getWebLogger();
  
  /**
   * 调试信息跟踪队列名称
   */
  private static final String TRACE_TAG_ACTION_MESSAGES = "web.common.action.messages";
  
  protected static final int TRACE_LEVEL = 8;
  protected static final int MSG_TRACE_LEVEL = 5;
  protected static final int CRIT_TRACE_LEVEL = 2;
  
  /**
   * Configuration environment that performPaging reads for per-pager page sizes.
   */
  private GrndsConfigurationEnvironment config = GrndsConfiguration.getInstance().getEnvironment("CS70");
  
  
  /*
   *  以下部分是 List翻页功能
   */
  ThreadLocal<String> pagerId = new ThreadLocal<String>();
  /**
   * performPaging fills this paging state. pagingFrom holds the request offset and
   * pagingNumPageItems holds the page size. One action instance serves all requests, so each
   * thread keeps its own state.
   */
  ThreadLocal<Integer> pagingFrom = ThreadLocal.withInitial(() -> 0);
  ThreadLocal<Integer> pagingNumPageItems = ThreadLocal.withInitial(() -> 0);
  /**
   * Total item count for the current list; a thread keeps its last value across requests until it
   * is set again.
   */
  ThreadLocal<Integer> pagingNumTotalItems = ThreadLocal.withInitial(() -> 0);  
  /**
   * Reads the calling thread's value, so it is meaningful only on the thread that ran
   * performPaging.
   */
  public int getPagingFrom() {
      return pagingFrom.get();
  }
  public void setPagingFrom(int _pagingFrom) {
      this.pagingFrom.set(_pagingFrom);
  }
  public int getPagingNumPageItems() {
      return this.pagingNumPageItems.get();
  }
  public void setPagingNumPageItems(int _pagingNumPageItems) {
      this.pagingNumPageItems.set(_pagingNumPageItems);     
  }    
  public int getPagingNumTotalItems() {
      return this.pagingNumTotalItems.get();
  }

  /**
   * Stores the count per thread and publishes it as "<pagerId>.numItems" in both the request and
   * the session. For example, pagerId "orders" and 57 give "orders.numItems" = 57. The pager id
   * must already have been set on this thread by performPaging; otherwise the key prefix is
   * "null".
   */
  public void setPagingNumTotalItems(int _pagingNumTotalItems,HttpServletRequest request) {    
      this.pagingNumTotalItems.set(_pagingNumTotalItems);
      request.setAttribute(pagerId.get()+".numItems",new Integer(_pagingNumTotalItems));
      request.getSession().setAttribute(pagerId.get()+".numItems",new Integer(_pagingNumTotalItems));
  }   
  
  /**
  * 新增错误信息至 request中.
  */
  public void addErrors(HttpServletRequest request, ActionErrors errors)
  {
      // This local shadows the field so trace output names this method.
      String METHOD_NAME = "addErrors(HttpServletRequest request, ActionMessages errors)";
      ActionErrors currentErrors = null;  
      try 
      {
          if (CSTrace.isLoggable(TRACE_TAG_ACTION_MESSAGES)) 
          {
              Object params[] = { request, errors };
              CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG_ACTION_MESSAGES, params);
          }
          // The attribute must hold an ActionErrors, or the cast throws ClassCastException.
          currentErrors = (ActionErrors)request.getAttribute(Globals.ERROR_KEY);
          // With nothing stored yet, the given errors become the attribute. If they are null or
          // empty, the attribute is removed so no empty collection is left behind.
          if(currentErrors == null || currentErrors.isEmpty())
          {
              if(errors == null || errors.isEmpty())
              {
                  request.removeAttribute(Globals.ERROR_KEY);
              }
              else
              {
                  request.setAttribute(Globals.ERROR_KEY, errors);
              }
          }
          else
          {
              // Merges the new errors into the stored object by appending each property's
              // messages, then sets the attribute again.
              currentErrors.add(errors);
              request.setAttribute(Globals.ERROR_KEY, currentErrors);                    
          }
      } 
      finally 
      {
          // Runs on every exit, including exceptions, so each traced entry gets a matching exit
          // record.
          if (CSTrace.isLoggable(TRACE_TAG_ACTION_MESSAGES)) 
          {
              StringBuffer resultText = new StringBuffer();
              resultText.append("request.getSession().getAttribute(Globals.ERROR_KEY)=" + currentErrors );
              CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG_ACTION_MESSAGES, resultText.toString());
          }
      }   
  }
  
  
  /**
  * Save the specified success messages into the request, replacing any
  * existing success messages.
  *   
  * @param request The servlet request we are processing
  * @param messages Messages object containing the messages       
  */
  public void saveSuccessMessages(HttpServletRequest request, ActionSuccessMessages messages)
  {

      if (messages == null || messages.isEmpty()) 
      {
          request.removeAttribute("com.s1.arch.ui.acton.SUCCESS");
      }
      // The literal key must match the one appendSuccessMessages reads; it differs from
      // ActionSuccessMessages.GLOBAL_SUCCESS, which names a property inside the collection.
      request.setAttribute("com.s1.arch.ui.acton.SUCCESS", messages);
      
  }

  /**
   * 新增成功信息至 request中.
   */
   public void appendSuccessMessages(HttpServletRequest request, ActionSuccessMessages messages)
   {
       String METHOD_NAME = "addMessages(HttpServletRequest request, ActionMessages messages)";
       ActionSuccessMessages currentMessages = null;  
       try 
       {
           if (CSTrace.isLoggable(TRACE_TAG_ACTION_MESSAGES)) 
           {
               Object params[] = { request, messages };
               CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG_ACTION_MESSAGES, params);
           }
           // Reads the stored success collection, which must be an ActionSuccessMessages or the
           // cast fails.
           currentMessages = (ActionSuccessMessages)request.getAttribute("com.s1.arch.ui.acton.SUCCESS");
           if(currentMessages == null || currentMessages.isEmpty())
           {
               // With no stored messages, the given ones take the key through saveSuccessMessages.
               saveSuccessMessages(request, messages);
           }
           else
           {
               // Appends the new messages to the stored collection, so earlier success notices in
               // the same request are kept.
               currentMessages.add(messages);
               request.setAttribute("com.s1.arch.ui.acton.SUCCESS", currentMessages);                    
           }
       } 
       finally 
       {
           if (CSTrace.isLoggable(TRACE_TAG_ACTION_MESSAGES)) 
           {
               StringBuffer resultText = new StringBuffer();
               resultText.append("request.getSession().getAttribute(Globals.SUCCESS_KEY)=" + currentMessages );
               CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG_ACTION_MESSAGES, resultText.toString());
           }
       }   
  }

  /**
  * Save the specified information messages into the request, replacing any
  * existing information messages.
  *   
  * @param request The servlet request we are processing
  * @param infoMessages Messages object containing the messages       
  */
  public void saveInfoMessages(HttpServletRequest request, ActionInfoMessages infoMessages)
  {
      if (infoMessages == null || infoMessages.isEmpty()) 
      {
          request.removeAttribute(ActionInfoMessages.GLOBAL_INFORMATION);
      }
      // Uses the same key that appendInfoMessages reads.
      request.setAttribute(ActionInfoMessages.GLOBAL_INFORMATION, infoMessages);
      
  }

  /**
   * 新增提示信息至 request中.
   */
   public void appendInfoMessages(HttpServletRequest request, ActionInfoMessages infoMessages)
   {
       String METHOD_NAME = "addMessages(HttpServletRequest request, ActionInfoMessages messages)";
       ActionInfoMessages currentInfoMessages = null;  
       try 
       {
           if (CSTrace.isLoggable(TRACE_TAG_ACTION_MESSAGES)) 
           {
               Object params[] = { request, infoMessages };
               CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG_ACTION_MESSAGES, params);
           }
           // The stored value must be an ActionInfoMessages for the cast to succeed.
           currentInfoMessages = (ActionInfoMessages)request.getAttribute(ActionInfoMessages.GLOBAL_INFORMATION);
           if(currentInfoMessages == null || currentInfoMessages.isEmpty())
           {
               // Empty or missing current messages are replaced through saveInfoMessages.
               saveInfoMessages(request, infoMessages);
           }
           else
           {
           	// Keeps earlier information messages and appends the new ones after them.
           	currentInfoMessages.add(infoMessages);
               request.setAttribute(ActionInfoMessages.GLOBAL_INFORMATION, currentInfoMessages);                    
           }
       } 
       finally 
       {
           if (CSTrace.isLoggable(TRACE_TAG_ACTION_MESSAGES)) 
           {
               StringBuffer resultText = new StringBuffer();
               resultText.append("request.getSession().getAttribute(Globals.INFORMATION_KEY)=" + currentInfoMessages );
               CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG_ACTION_MESSAGES, resultText.toString());
           }
       }   
  }

  /**
  * Save the specified warning messages into the request, or remove the
  * warning attribute if there are none.
  *   
  * @param request The servlet request we are processing
  * @param warnings Messages object containing the warnings        
  */
  public void addMessages(HttpServletRequest request, ActionWarnings warnings){

      // Replaces rather than merges. Callers whose argument is statically typed ActionWarnings
      // reach this overload instead of addMessages(HttpServletRequest, ActionMessages).
      if (warnings == null || warnings.isEmpty()) 
      {
          request.removeAttribute(ActionWarnings.GLOBAL_WARNING);
      }
      else
      { 
          request.setAttribute (ActionWarnings.GLOBAL_WARNING, warnings);
      }

  }

  /**
  * 添加警告消息.
  */
  public void addWarnings(HttpServletRequest request, ActionWarnings warnings)
  {
      String METHOD_NAME = "addWarnings(HttpServletRequest request, ActionWarnings warnings)";
      ActionWarnings currentWarnings = null;
      try {
          if (CSTrace.isLoggable(TRACE_TAG_ACTION_MESSAGES)) 
          {
              Object params[] = { request, warnings };
              CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG_ACTION_MESSAGES, params);
          }
          // Warnings must be stored as ActionWarnings for the cast to work.
          currentWarnings = (ActionWarnings)request.getAttribute(ActionWarnings.GLOBAL_WARNING);
          if(currentWarnings == null || currentWarnings.isEmpty())
          {
              // Nothing stored yet, so the given warnings are set, or the attribute is removed
              // when they are empty.
              addMessages(request, warnings);
          }
          else
          {
              // Appends the new warnings to those already stored, keeping their order per
              // property.
              currentWarnings.add(warnings);
              request.setAttribute(ActionWarnings.GLOBAL_WARNING, currentWarnings);                    
          }
      } 
      finally 
      {
          if (CSTrace.isLoggable(TRACE_TAG_ACTION_MESSAGES)) 
          {
              StringBuffer resultText = new StringBuffer();
              resultText.append("request.getSession().getAttribute(Globals.WARNING_KEY)=" + currentWarnings );
              CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG_ACTION_MESSAGES, resultText.toString());
          }
      }     
  }

  /**
  * 添加消息.
  */
  public void addMessages(HttpServletRequest request, ActionMessages messages)
  {
      String METHOD_NAME = "addMessages(HttpServletRequest request, ActionWarnings warnings)";
      try 
      {
          if (CSTrace.isLoggable(TRACE_TAG_ACTION_MESSAGES))
          {
              Object params[] = { request, messages };
              CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG_ACTION_MESSAGES, params);
          }
          // The return still runs the finally block, so the trace exit is recorded.
          if (messages == null || messages.isEmpty()) {
              request.removeAttribute(ActionMessages.GLOBAL_MESSAGE);
              return;
          }
          else{
              // Replaces any messages already stored under GLOBAL_MESSAGE.
              request.setAttribute(ActionMessages.GLOBAL_MESSAGE, messages);                                        
          }
      } 
      finally 
      {
          if (CSTrace.isLoggable(TRACE_TAG_ACTION_MESSAGES)) 
          {
              CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG_ACTION_MESSAGES);
          }
      }
  }
  
  /**
  * Save the specified messages into the request under the action message key,
  * replacing any existing messages.
  *   
  * @param request The servlet request we are processing
  * @param messages Messages object containing the messages        
  */
  public void saveMsges(HttpServletRequest request, ActionMessages messages){

      if (messages == null || messages.isEmpty()) 
      {
          request.removeAttribute(Globals.MESSAGE_KEY);
      }
      // Uses Struts' Globals.MESSAGE_KEY, a different attribute from the GLOBAL_MESSAGE key used
      // by addMessages.
      request.setAttribute (Globals.MESSAGE_KEY, messages);

  }

   /**
    * 执行翻页操作.
    */
   public void performPaging(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
    {
      String METHOD_NAME = "performPaging(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)";
      String msg = "";
      ActionMessages currentWarnings = null;
      // Runs before the try, so the parameter snapshot is stored even if the cast below fails.
      addRequestParam(request);
      try 
      {
        if (CSTrace.isLoggable(TRACE_TAG_ACTION_MESSAGES)) 
        {
            Object params[] = { mapping, form, request, response };
            CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG_ACTION_MESSAGES, params);
        }
	      // The form must implement ListPagingFormInterface, or a ClassCastException is thrown.
	      ListPagingFormInterface pager = (ListPagingFormInterface)form;
	   	  String pagerId = pager.getPager().getId();
	   	  // Saved per thread so a later setPagingNumTotalItems on this thread can build the
	   	  // "<id>.numItems" key.
	   	  this.pagerId.set(pagerId);
	      if(pagerId != null)
        {
            msg = "Request does not have attribute "+ pagerId + ".offset";
            GrndsAsserting.precondition((request.getAttribute(pagerId+".offset") != null),msg);
        }
        // The offset attribute must be an Integer; if it is absent, unboxing throws
        // NullPointerException.
        int offset = ((Integer)request.getAttribute(pagerId+".offset")).intValue();
        // The default page size is 10. A config property such as "orders.maxPageItems" = "25"
        // gives 25; a value that is not a number makes parseInt throw NumberFormatException.
        int maxPageItems = 10;
        String maxPageItemsStr = this.config.getProperty(pagerId + ".maxPageItems");
        if(maxPageItemsStr != null && maxPageItemsStr.length() > 0)
        {
            maxPageItems = Integer.parseInt(maxPageItemsStr);
        }
        // Publishes the chosen page size so the page can read it as "<id>.maxPageItems".
        request.setAttribute(pagerId+".maxPageItems", new Integer(maxPageItems));
        // Records the offset and page size for this thread; subclasses read them through
        // getPagingFrom and getPagingNumPageItems.
        this.pagingFrom.set(offset);
        this.pagingNumPageItems.set(maxPageItems);
      } 
      finally 
      {
          if (CSTrace.isLoggable(TRACE_TAG_ACTION_MESSAGES)) 
          {
              StringBuffer resultText = new StringBuffer("request.getAttribute(WARNING_KEY)=");
              resultText.append( currentWarnings );
              CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG_ACTION_MESSAGES, resultText.toString());
          }
      }    
    }
  /**
   * 存储请求数据至request中。
   * @param request
   */
  private void addRequestParam(HttpServletRequest request) {
    // Copies every request parameter into a map from name to its full value array; for example,
    // a=1&a=2 maps "a" to ["1","2"]. The map is stored as "s1PagingRequest".
    HashMap reqParam = new HashMap();
    String paramName = null;
    Enumeration e = request.getParameterNames();
    while(e.hasMoreElements()) {
      paramName = (String)e.nextElement();
      reqParam.put(paramName, request.getParameterValues(paramName));
    }
    request.setAttribute("s1PagingRequest", reqParam);
  }
  /**
  * 将 ValidationException异常信息转换为警告信息内容存储。
  */
  public void handleValidationException(HttpServletRequest request,ValidationException e)
  {
      // Builds one warning per validation message under GLOBAL_WARNING; an empty message list
      // gives an empty collection, which removes the warning attribute.
      ActionWarnings warnings = new ActionWarnings();

       Iterator it = e.getMessageList().iterator();
      while (it.hasNext())
      {
          ValidationMessage message = (ValidationMessage) it.next();
          String messageKey = message.getMessageCode();

          // Picks the constructor by how many leading parameters are non-null. For example, param1
          // "a", param2 null and param3 "c" fall through to the one-value case, so param3 is
          // dropped.
          if ((message.getParam1() != null)
                  && (message.getParam2() != null)
                  && (message.getParam3() != null)
                  && (message.getParam4() != null))
          {
              warnings.add(ActionWarnings.GLOBAL_WARNING,
                      new ActionWarning(
                              messageKey,
                              message.getParam1(),
                              message.getParam2(),
                              message.getParam3(),
                              message.getParam4()));
          }
          else if (
                  (message.getParam1() != null)
                          && (message.getParam2() != null)
                          && (message.getParam3() != null))
          {
              warnings.add(ActionWarnings.GLOBAL_WARNING,
                      new ActionWarning(
                              messageKey,
                              message.getParam1(),
                              message.getParam2(),
                              message.getParam3()));
          }
          else if (
                  (message.getParam1() != null) && (message.getParam2() != null))
          {
              warnings.add(ActionWarnings.GLOBAL_WARNING,
                      new ActionWarning(messageKey, message.getParam1(),message.getParam2()));
          }
          else if (message.getParam1() != null)
          {
              // The Object cast selects the single-value constructor instead of the array one.
              warnings.add(ActionWarnings.GLOBAL_WARNING,
                      new ActionWarning(messageKey, (Object)message.getParam1()));
          }
          else
          {
              warnings.add(ActionWarnings.GLOBAL_WARNING,
                      new ActionWarning(messageKey));
          }
      }

      // The static type ActionWarnings selects the replacing overload, so any warnings already in
      // the request are overwritten, not merged.
      this.addMessages(request,warnings);

  }
  
    /**
     * 取得异常代码,从资源文件 resources properties内找出对应的消息来.
     */
    public String getUnexpectedErrorKey(){
        // Subclasses can override this to report unexpected errors under a different resource key.
        return ResourceKeys.UNEXPECTED_ERROR;
    }
    
    /**
     * 处理异常信息，添加异常信息至 message中.
     */
    public void addUnexpectedError(HttpServletRequest request, Throwable e)
    {
        // Delegates to Utility with the key from getUnexpectedErrorKey, so an override of that
        // method applies here too.
        Utility.addUnexpectedError(request, e, getUnexpectedErrorKey() );
    }
    
    /**
     * 添加错误信息至 message中.
     */
    public void addUnexpectedError(HttpServletRequest request)
    {
        // Same as above but with no throwable to report.
        Utility.addUnexpectedError(request,getUnexpectedErrorKey());    
    }    
    
    
	public GrndsLogger getWebLogger(){
		// Called from the logger field initializer during construction.
		return com.s1.arch.ui.Utility.getWebLogger();
	}
	
	//--------------------  Utility Methods  ---------------------
	/**
	 * Clear all of the messages registered for this request.
	 *
	 * @param request The servlet request we are processing
	 */
	public static void clearAllErrors(HttpServletRequest request)
	{
		// Delegates to CustomRequestUtils to drop the messages registered for this request.
		CustomRequestUtils.clearAllErrors(request);
	}

	/**
	 * Stores the form in the session under the given key.
	 */
	public void storeForm(HttpSession session, String key, StorableForm form)
	{	
		Utility.storeForm(session, key, form);
	}

	/**
	 * The three session helpers below delegate to Utility with the same session and key used by
	 * storeForm.
	 */
	public StorableForm restoreForm(HttpSession session, String key, StorableForm restoreTo)
	{
		return Utility.restoreForm(session, key, restoreTo);
	}

	public void stopStoringForm(HttpSession session, String key)
	{
		Utility.stopStoringForm(session, key);
	}

	public boolean isStoringForm(HttpSession session, String key)
	{
		return Utility.isStoringForm(session, key);
	}

	/**
	 * Forwards to the "unauthorized" mapping.
	 */	
	public ActionForward unauthorized(ActionMapping mapping)
	{
	  // Looks up the forward named "unauthorized" in this mapping's configuration.
	  return mapping.findForward("unauthorized");
	}

	/**
	 * Returns true if the string is neither null nor blank.
	 */
	protected boolean validString(String string)
	{
	  // A string of only whitespace counts as blank, as do null and the empty string.
	  return !GenericValidator.isBlankOrNull(string);
	}  
}
