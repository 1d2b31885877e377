package com.s1.arch.security.xss;

import javax.servlet.http.HttpServletRequest;

import com.s1.arch.exception.S1Exception;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;
import org.grnds.facility.config.GrndsConfiguration;

/**
 * Tells whether a request value carries cross-site scripting content: markup matching the
 * pattern of the configuration environment "security", key xss.pattern (a jakarta-regexp
 * expression, by default any text between a "&lt;" and a "&gt;" on one line).
 */
public class XSSChecker {

    public static final String MATCH_PATTERN_KEY = "xss.pattern";
    public static final String DEFAULT_MATCH_PATTERN = "(<)[^\n]*(>)";

    /**
     * @return true if the value, which may be null, matches the pattern
     * @throws S1Exception when the configured pattern is not a valid expression
     */
    public static boolean process(String value, HttpServletRequest request) throws S1Exception {
        if (value == null) {
            return false;
        }
        String pattern = GrndsConfiguration.getInstance().getEnvironment("security")
            .getProperty(MATCH_PATTERN_KEY, DEFAULT_MATCH_PATTERN);
        try {
            return new RE(pattern).match(value);
        } catch (RESyntaxException e) {
            throw new S1Exception("Invalid " + MATCH_PATTERN_KEY + ": " + pattern, e);
        }
    }
}
