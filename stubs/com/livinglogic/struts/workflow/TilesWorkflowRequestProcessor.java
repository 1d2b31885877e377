/*
 * Stand-in for the Struts workflow extension's Tiles request processor, which is not available.
 * It is the Struts TilesRequestProcessor whose validation step reports a cancelled request as a
 * ServletException. It runs no workflow checks of its own.
 */
package com.livinglogic.struts.workflow;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.InvalidCancelException;
import org.apache.struts.tiles.TilesRequestProcessor;

public class TilesWorkflowRequestProcessor extends TilesRequestProcessor {

    public boolean processValidate(HttpServletRequest request, HttpServletResponse response,
        ActionForm form, ActionMapping mapping) throws IOException, ServletException {
        try {
            return super.processValidate(request, response, form, mapping);
        } catch (InvalidCancelException e) {
            throw new ServletException(e);
        }
    }
}
