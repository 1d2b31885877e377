package com.s1.arch.audit.utility;

import java.util.Map;
import java.util.TreeMap;

import org.apache.struts.config.ActionConfig;
import org.grnds.facility.config.GrndsConfiguration;
import org.grnds.facility.log.GrndsLogger;

/**
 * Audit of which action paths are used: it records the paths each action servlet configures and
 * counts the requests that reach each of them. It runs while the configuration environment
 * "audit" sets pathsTraversed=true.
 */
public class PathAuditUtility {

    public static boolean auditPathsTraversed = "true".equalsIgnoreCase(
        GrndsConfiguration.getInstance().getEnvironment("audit").getProperty("pathsTraversed"));

    private static final PathAuditUtility INSTANCE = new PathAuditUtility();

    private final Map<String, Integer> traversed = new TreeMap<String, Integer>();

    public static PathAuditUtility getInstance() {
        return INSTANCE;
    }

    /** Records the action paths a servlet configures, none of them traversed yet. */
    public synchronized void init(ActionConfig[] configs, String servletName) {
        for (int i = 0; i < configs.length; i++) {
            if (!traversed.containsKey(configs[i].getPath())) {
                traversed.put(configs[i].getPath(), Integer.valueOf(0));
            }
        }
        GrndsLogger.getLogger("cs.system.logger").info(
            "Path audit of " + servletName + ": " + configs.length + " action paths");
    }

    /** Counts and logs one request for a path. */
    public synchronized void updatePathInfo(String path) {
        Integer count = traversed.get(path);
        count = Integer.valueOf(count == null ? 1 : count.intValue() + 1);
        traversed.put(path, count);
        GrndsLogger.getLogger("cs.system.logger").info("Path traversed: " + path + " (" + count + ")");
    }
}
