/*
 * A Struts action that forwards to "logged in" when a UserPrincipal built from the request has a
 * non-null login id. Otherwise it forwards to "not logged in".
 */
package com.s1.arch.ui.security;

import com.s1.arch.security.user.UserPrincipal;
import com.s1.arch.ui.Utility;
import com.s1.arch.ui.action.CustomAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.grnds.facility.log.GrndsLevel;

public class CheckLoggedInAction extends CustomAction {

  public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response
    ) throws Exception {

    try {
      return mapping.findForward(loggedIn(request) ? "logged in" : "not logged in");
    } catch (Throwable t) {
      Utility.getWebLogger().log(GrndsLevel.CRITICAL, "Could not check logged in status", t);
      return mapping.findForward("not logged in");
    }
  }
  
  private boolean loggedIn(HttpServletRequest request) {
    return new UserPrincipal(request).getLoginId() != null;
  }

}
