package com.s1.arch.ui.action;

import com.s1.arch.i18n.formatting.FormatException;
import com.s1.arch.ui.ResourceKeys;
import com.s1.arch.ui.i18n.action.CustomValidatorForm;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.utilities.S1Date;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;

/**
 * Static helpers for actions: error registration, session-stored forms and date formatting.
 */
public class Utility
{

  /**
   * Returns the web logger.
   * @return the web logger.
   */
  public static GrndsLogger getWebLogger()
  {
    // The name is fully qualified because the delegate class shares this class's simple name.
    return com.s1.arch.ui.Utility.getWebLogger();
  }

  /** 
   * Logs the throwable and registers an unexpected error with the supplied resource key.
   * @param request the HttpServletRequest to update. 
   * @param throwable the Throwable to log.
   * @param resourceKey the resource key.
   */
  public static void addUnexpectedError(HttpServletRequest request, Throwable throwable, String resourceKey)
  {
    // The throwable is logged before the message is registered, so the log entry is written even
    // when the message is already present.
    getWebLogger().log(GrndsLevel.ERROR, "Unexpected error enountered", throwable);
    addUnexpectedError(request, resourceKey);
  }
  
  
  /** 
   * Logs the throwable with the grnds logger and registers an unexpected error
   * using ResourceKeys.UNEXPECTED_ERROR as resource key.
   * @param request the HttpServletRequest to update.
   * @param throwable the Throwable to log.
   */
  
  public static void addUnexpectedError(HttpServletRequest request, Throwable throwable)
  {
    getWebLogger().log(GrndsLevel.ERROR, "Unexpected error enountered", throwable);
    addUnexpectedError(request);
  }
  
  /** 
   * Registers an unexpected error using ResourceKeys.UNEXPECTED_ERROR as resource key.
   * @param request the HttpServletRequest to update.
   */
  public static void addUnexpectedError(HttpServletRequest request)
  {
    // The general unexpected-error key is the default.
    addUnexpectedError(request, ResourceKeys.UNEXPECTED_ERROR);
  }
  
  
  /**
   * Registers an unexpected error scenario with the supplied resource.
   * @param request the HttpServletRequest to update.
   * @param resourceKey the resource key to use for the message.
   */
  public static void addUnexpectedError(HttpServletRequest request, String resourceKey)
  {
    /**
     * Try to add the message to the request but first we need to check that it
     * isn't already there.
     */
    ActionMessages currentErrors = new ActionMessages();
    // Errors from both request and session scope are merged into one local collection, so a key
    // already queued in either scope counts as present.
    currentErrors.add( (ActionMessages)request.getAttribute("org.apache.struts.action.ERROR") );
    currentErrors.add( (ActionMessages)request.getSession().getAttribute("org.apache.struts.action.ERROR") );

    // Check if there are already errors..
    if (currentErrors != null && currentErrors instanceof ActionMessages && !currentErrors.isEmpty())
    {
      // A resource key is registered at most once. An existing message with the same key
      // suppresses the new one.
      boolean foundUnexpectedError = false;
      Iterator it = currentErrors.get();

      // Check all the messages that are already there.
      while (it.hasNext())
      {
        ActionMessage error = (ActionMessage)it.next();

        // Check to see if this messages is the specific one.
        if (error.getKey().equals(resourceKey))
        {
          // Note that we found it.
          foundUnexpectedError = true;
          // One match is enough to suppress the duplicate.
          break;
        }
      }

      // If we didn't find the unexpected error, add the unexpected error.
      if (!foundUnexpectedError)
      {
        addError(request, resourceKey);
      }
    }
    else
    {
      addError(request, resourceKey);
    }
  }
  
  /**
   * Adds an error with the resource key to the request's errors.
   */
  private static void addError(HttpServletRequest request, String resourceKey)
  {
    ActionErrors errors = new ActionErrors();
    errors.add("org.apache.struts.action.ERROR", new ActionMessage(resourceKey));
    CustomRequestUtils.addErrors(request, errors);
  }

  /**
   * Store the Form.
   * ASSUMES: The form object implements the StorableForm.
   * @param session the session to update.
   * @param key the key to use when storing the form.
   * @param form the form to store.
   */
  public static void storeForm(HttpSession session, String key, StorableForm form)
  {
    // A null form is ignored. It does not clear an earlier stored form; stopStoringForm does that.
    if (form != null)
    {
      // This replaces any form already stored under the same key.
      session.setAttribute(key, form);
    }
  }

  /**
   * Restore the specified form based on the value, loading it from the session.
   * If no existing value is found on the session it returns without restoring
   * the form.
   * The method uses the "restoreForm" method on the StorableForm interface.
   * ASSUMES: The restoreTo form object implements the StorableForm.
   * @param session the session to use to get the current form value from.
   * @param key the specific key to use for the local attributes.
   * @param restoreTo the form which is being restored to.
   * @return the restored form or the form passed into the call if no stored form is found.
   */
  public static StorableForm restoreForm(HttpSession session, String key, StorableForm restoreTo)
  {
    // When nothing usable is stored, restoreTo is returned unchanged.
    if (isStoringForm(session, key))
    {
      // The stored form stays in the session after restoring, so every later call restores it
      // again until stopStoringForm removes it.
      restoreTo.restoreForm(getStoredForm(session, key));
    }
    //return the form.
    return restoreTo;
  }

  /**
   * Flags that the storing of the form should stop based on the value.
   * @param session the session to use to get the current form value.
   * @param key the key of the stored form.
   */
  public static void stopStoringForm(HttpSession session, String key)
  {
    //remove the attribute.
    session.removeAttribute(key);
  }

  /**
   * Returns true if a form is stored in the session under the specified key.
   * @param session the session to use to get the current form value.
   * @param key the key of the stored form.
   * @return true if a form is stored under the key, false otherwise.
   */
  public static boolean isStoringForm(HttpSession session, String key)
  {
    // This is true only for a non-null value under the key.
    return getStoredForm(session, key) != null;
  }

  /**
   * Returns the previously stored form based on the specified value.
   * @param session the session to use to get the current form value.
   * @param key the key of the stored form.
   * @return the stored form, or null if none is stored.
   */
  private static StorableForm getStoredForm(HttpSession session, String key)
  {
    // The cast comes before the instanceof test, so a value of another type under this key throws
    // ClassCastException here instead of yielding null.
    StorableForm restoreFrom = (StorableForm)session.getAttribute(key);
    if (restoreFrom != null && restoreFrom instanceof StorableForm)
    {
      return restoreFrom;
    }
    return null;
  }
  
  /**
   * Format a date.
   * @param date the date to format.
   * @param form the form containing mutators to format the date.
   * @param fieldName the name of the field whose format is used.
   * @return the formatted date, or null if the date is null or cannot be formatted.
   */
  public static String formatDate(S1Date date, CustomValidatorForm form, String fieldName)
  {
    // A null date returns null without touching the form.
    if (date != null)
    {
      try
      {
      return form.getFormatter().format(fieldName, date, true);
    }
    catch (FormatException e)
    {
      // Only FormatException is caught, logged and turned into a null result. Other exceptions
      // propagate.
      getWebLogger().log(GrndsLevel.ERROR, "Error formatting date", e);
    }
    }
    return null;
  }
}
