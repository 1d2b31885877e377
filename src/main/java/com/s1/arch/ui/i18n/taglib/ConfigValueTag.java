/*
 * Prints one configuration property into the page when the tag starts. The domain attribute
 * selects the configuration environment, and the name attribute selects the property within it. If
 * the configuration lookup fails, the error is logged and nothing is printed. If writing fails,
 * the error is logged and the tag ends with a JspException. The tag body is evaluated after the
 * printed value.
 */
package com.s1.arch.ui.i18n.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.grnds.facility.config.GrndsConfiguration;
import org.grnds.facility.config.GrndsConfigurationEnvironment;
import org.grnds.facility.config.GrndsConfigurationException;
import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;

/**
 * Writes the value of a configuration property from the given domain.
 */
public class ConfigValueTag extends TagSupport {

	protected String domain;
	protected String name;

	/**
	 * This is resolved per instance, so log messages carry the runtime class name, which for a
	 * subclass is the subclass's name.
	 */
	private String CLASS_NAME = this.getClass().getName();
	private static final GrndsLogger systemLogger =
	GrndsLogger.getLogger("cs.system.logger");

	public int doStartTag() throws JspException {
		final String METHOD_NAME = "doStartTag()";
		try {
			try {
				JspWriter out = pageContext.getOut();
				try {
					GrndsConfiguration configurationFacility =
					GrndsConfiguration.getInstance();
					GrndsConfigurationEnvironment configEnvironment =
					configurationFacility.getEnvironment(domain, null);
					out.print(configEnvironment.getProperty(name));
				} catch (GrndsConfigurationException gce) {
					// The class name, exception kind and message are joined with no separator
					// between them.
					String msgtxt =
					CLASS_NAME + "GrndsConfigurationException" + gce.getMessage();
					// Log the error with grnds logger
					systemLogger.log(GrndsLevel.ERROR, msgtxt, gce);
				}
			} catch (IOException ex) {
				String msgtxt = CLASS_NAME + "IOException";
				// Log the error with grnds logger
				systemLogger.log(GrndsLevel.ERROR, msgtxt, ex);
				throw new JspException(ex.getMessage());
			}
		} finally {
		}
		return (EVAL_BODY_INCLUDE);
	}

	public void setDomain(String value) {
		domain = value;
	}

	public void setName(String value) {
		name = value;
	}
}
