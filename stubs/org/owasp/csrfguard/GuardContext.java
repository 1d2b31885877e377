/*
 * Stand-in for the CSRF guard's context, which is not available. Tokens are disabled unless the
 * configuration environment "csrfguard" sets enabled=true. While they are enabled, CsrfGuardFilter
 * gives each session the token's parameter name under "__CSRFGUARD_TOKEN_NAME" and its value under
 * that name.
 */
package org.owasp.csrfguard;

import org.grnds.facility.config.GrndsConfiguration;

public class GuardContext {

    public static boolean getDisabled() {
        return !"true".equalsIgnoreCase(
            GrndsConfiguration.getInstance().getEnvironment("csrfguard").getProperty("enabled"));
    }
}
