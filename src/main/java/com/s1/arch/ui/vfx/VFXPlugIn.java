package com.s1.arch.ui.vfx;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.validator.ValidatorPlugIn;
import org.xml.sax.SAXException;

/**
 * Validator plug-in that loads the VFX resources: the validator rules and forms named by
 * "pathnames" and the formatter rules named by "formatterPathnames" (comma lists of web
 * application or class path resources). It publishes them where the validator looks and under
 * {@link VFXUtil#VFX_RESOURCES_KEY}.
 */
public class VFXPlugIn extends ValidatorPlugIn {

    private ActionServlet servlet;
    private String formatterPathnames;

    public void setFormatterPathnames(String formatterPathnames) {
        this.formatterPathnames = formatterPathnames;
    }

    public void init(ActionServlet servlet, ModuleConfig config) throws ServletException {
        this.servlet = servlet;
        super.init(servlet, config);
        servlet.getServletContext().setAttribute(VFXUtil.VFX_RESOURCES_KEY, resources);
    }

    protected void initResources() throws IOException, ServletException {
        try {
            List<URL> rules = urls(getPathnames());
            VFXResources vfx = new VFXResources(rules.toArray(new URL[rules.size()]));
            for (URL url : urls(formatterPathnames)) {
                vfx.addFormatterRules(url);
            }
            resources = vfx;
        } catch (SAXException e) {
            throw new ServletException("Cannot read the VFX resources: " + e, e);
        }
    }

    private List<URL> urls(String pathnames) throws ServletException, IOException {
        List<URL> urls = new ArrayList<URL>();
        if (pathnames == null) {
            return urls;
        }
        for (String path : pathnames.split(",")) {
            path = path.trim();
            URL url = servlet.getServletContext().getResource(path);
            if (url == null) {
                url = getClass().getClassLoader().getResource(path);
            }
            if (url == null) {
                throw new ServletException("Resource not found: " + path);
            }
            urls.add(url);
        }
        return urls;
    }
}
