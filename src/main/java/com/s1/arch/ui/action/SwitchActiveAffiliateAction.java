package com.s1.arch.ui.action;

import com.s1.arch.log.CSTrace;
import com.s1.arch.utilities.AffiliateInfo;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Makes the session's "active_affiliate" the entry of the session's "AffiliateList" whose OID
 * matches the "affiliateoid" request parameter.
 */
public class SwitchActiveAffiliateAction extends CustomAction 
{
  private static final String CLASS_NAME = SwitchActiveAffiliateAction.class.getName();
  
  /**
   * The getRequest parameter that gets the affiliate ID.
   */
  public static final String REQUEST_SUBMITTED_AFFILIATE_OID = "affiliateoid";
  
  public static final String FORWARD_AFFILIATE_NOT_CHANGED = "notchanged";
  public static final String FORWARD_AFFILIATE_IS_CHANGED = "ischanged";
  
  //---------- Action implementation methods
  
  /**
   * @see org.apache.struts.action.Action#execute( ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)
   */
  public ActionForward execute(ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response) 
  throws IOException, ServletException 
  {
    // This stays "notchanged" unless a different affiliate is found and stored on the session.
    ActionForward forward;
    boolean matchFound = false;

    // This object is the new active affiliate, which should be set 
    // on the session when we find a matching ID.
    AffiliateInfo newAffiliateInfo = null;
    
    // Set the forward to notchanged, and only if we find a match 
    // in the user's affiliate list do we switch the forward to 
    // ischanged.
    forward = mapping.findForward(FORWARD_AFFILIATE_NOT_CHANGED);
    
    // Get the session to use to retrieve the current active affiliate.
    HttpSession session = request.getSession();
    
    // Get the active affiliate.
    AffiliateInfo activeAffiliate = (AffiliateInfo) 
      session.getAttribute("active_affiliate");
    
    // Get the value of the affiliate ID submitted from the form.
    String affiliateOid = request.getParameter(REQUEST_SUBMITTED_AFFILIATE_OID);
    
    try
    {
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG);
      }
      
      // A missing parameter throws instead of returning "notchanged".
      if (affiliateOid == null)
      {
        throw new ServletException("Cannot switch to a null affilate");
      }
      
      // OIDs are compared as text, so the parameter must exactly equal String.valueOf of the OID.
      // With no active affiliate, the list is always searched.
      if (activeAffiliate == null || 
          !affiliateOid.equals(String.valueOf(
          activeAffiliate.getAffiliateOid())))
      {
        List list = (List) 
          session.getAttribute("AffiliateList");
        if (list != null)
        {
          // Go through the affiliate list in reverse order, 
          // find the matching affiliate ID and set the active 
          // affiliate object on the session.  Then switch the 
          // forward to ischanged so the notification of the change 
          // can be made.
          int i = list.size();
          // The list is searched from the end. If an OID appears more than once, the last matching
          // entry wins. Null entries are skipped.
          while (i-- > 0)
          {
            AffiliateInfo affiliateInfo = (AffiliateInfo) list.get(i);
            
            if (affiliateInfo != null)
            {
              if (String.valueOf(affiliateInfo.getAffiliateOid()).
                  equals(affiliateOid))
              {
                // Set the flag indicating we found a match.
                matchFound = true;
                // Set this affiliate info object as the new 
                // active affiliate object.
                newAffiliateInfo = affiliateInfo;
                break;
              }
            }
          }
          // An unknown OID throws, and the session's active affiliate is left untouched.
          if (!matchFound)
          {
            throw new ServletException("The affiliate ID requested, \"" + 
              affiliateOid + "\" is not a member of the session's " + 
              "affiliate list.");
          }
          else
          {
            // Set the new active affiliate object on the session.
            session.setAttribute("active_affiliate", 
              newAffiliateInfo);
            
            // Change the forward.
            forward = mapping.findForward(FORWARD_AFFILIATE_IS_CHANGED);
          }
        }
        else
        {
          // A missing list throws even when the parameter is present.
          throw new ServletException("The Affiliates List on the session " + 
            "is null.");
        }
      } // Else the requested affiliate is the user's active affiliate so 
      // no switching needs to be done.
    }
    finally
    {
      // This runs in finally, so the exit trace is also written when one of the exceptions above
      // is thrown.
      if (CSTrace.isLoggable(TRACE_TAG))
      {
        CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG);
      }
    }
    // The forward is "notchanged" when the requested affiliate was already active.
    return forward;
  }
}
