package com.s1.arch.ui.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/*
 * The ForwardJspAction allows us to pass the jsp page you wish to forward to as a parameter.
 * The parameter should be named "jsp"
 * 
 * For example, a call to this action from a jsp looks like this:
 * 		<html:link action="/pqe-navigate.do?jsp=jsp/pqedisplay.jsp&tileNavigation=pqeAcceptedLimitedPage" target="mainContentAnchor">
        	<sfattr:actionPath action="onPertlinkLimitedTrigger">
 * 
 * The value of the "jsp" parameter must end in ".jsp". The action first looks for a forwardName
 * (defined in the struts-config.xml file) with exactly that value and uses its path.
 * 
 * If that forwardName does not exist, the value itself is used as the path.
 * The "/" will be prepended if necessary.
 * 
 */
public final class ForwardJspAction extends CustomAction {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    throws Exception {
        String jsp = request.getParameter("jsp");
        if (jsp == null || !jsp.endsWith(".jsp")) {
            log(" " + mapping.getAttribute() + " - Need a valid jsp to forward to");
            return mapping.findForward("failure");
        } 
		
        ActionForward retVal = mapping.findForward(jsp);
		if (retVal == null) {
        	if (hasParentSegment(jsp)) {
        		log(" " + mapping.getAttribute() + " - Need a valid jsp to forward to");
        		return mapping.findForward("failure");
        	}
        	if (!jsp.startsWith("/")) {
        		jsp = "/" + jsp;
        	}
			retVal = new ActionForward(jsp);
		}
		return retVal;
    }
    
    protected void log(String message) {
    }

    private static boolean hasParentSegment(String path) {
        String[] segments = path.replace('\\', '/').split("/");
        for (int i = 0; i < segments.length; i++) {
            if ("..".equals(segments[i].trim())) {
                return true;
            }
        }
        return false;
    }
}
