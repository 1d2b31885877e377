/*
 * Drives the framework's own actions through the embedded server, as the sample configuration maps
 * them, and checks the rendered page or the loaded module configuration.
 */
package com.s1.arch.ui.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.s1.test.WebAppServer;

import org.apache.struts.Globals;
import org.apache.struts.config.ModuleConfig;
import org.junit.ClassRule;
import org.junit.Test;

/** The framework's own actions and mappings, as the sample configuration uses them. */
public class ActionsTest {

    @ClassRule
    public static final WebAppServer server = new WebAppServer();

    @Test
    public void forwardJspForwardsToTheNamedPage() throws Exception {
        // forwardJsp forwards to the page named by its parameter. A name that is not a JSP, or a
        // path climbing into WEB-INF, gets the error page instead of the content.
        assertTrue(server.get("/forwardJsp.do?jsp=index.jsp").body.contains("Default locale: en_US"));
        assertTrue(server.get("/forwardJsp.do?jsp=index.txt").body.contains("could not be served"));
        assertTrue(server.get("/forwardJsp.do?jsp=../WEB-INF/web.jsp").body.contains("could not be served"));
    }

    @Test
    public void setRequestAttributesRefusesAParameterWithoutPairs() throws Exception {
        // The mapping's parameter holds no name=value pair, and the action's refusal message
        // reaches the page.
        assertTrue(server.get("/badAttributes.do").body.contains("No name-value pairs could be parsed"));
    }

    @Test
    public void workflowViolationGoesToTheWorkflowExceptionForward() throws Exception {
        assertTrue(server.get("/workflow.do?jsp=workflowViolationStep.jsp").body
            .contains("out of the order of its workflow"));
        // a workflow mapping validates only where its configuration says so
        ModuleConfig module = (ModuleConfig) server.getWebApp().getServletContext().getAttribute(Globals.MODULE_KEY);
        assertFalse(module.findActionConfig("/workflow").getValidate());
    }

    @Test
    public void tilesDefinitionsOfEveryModuleShareOneFactory() throws Exception {
        // Both modules resolve their Tiles definitions through one factory. The "from:" marker
        // shows which module served each request.
        WebAppServer.Response page = server.get("/adminHome.do");
        assertTrue(page.body, page.body.contains("<title>S1 administration</title>"));
        assertTrue(page.body, page.body.contains("from: default"));
        assertTrue(server.get("/admin/home.do").body.contains("from: admin"));
    }
}
