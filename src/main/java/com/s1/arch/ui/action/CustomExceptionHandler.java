package com.s1.arch.ui.action;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.s1.arch.ui.Utility;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ExceptionConfig;
import org.grnds.facility.log.GrndsLevel;

/**
 * Exception handler of the request processor: it logs what an action threw, files the
 * configured message (with the exception's message as its first argument) as an error and
 * forwards to the configured path, else to the mapping's input.
 */
public class CustomExceptionHandler extends ExceptionHandler {

    public ActionForward execute(Throwable ex, ExceptionConfig config, ActionMapping mapping,
        ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws ServletException {
        Utility.getWebLogger().log(GrndsLevel.ERROR,
            "Exception from action " + mapping.getPath() + ": " + ex, ex);
        Exception exception = ex instanceof Exception ? (Exception) ex : new ServletException(ex);
        return execute(exception, config, mapping, form, request, response);
    }
}
