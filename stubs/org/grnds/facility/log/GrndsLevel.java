/*
 * Stand-in for the GRNDS logger: its levels, as java.util.logging levels.
 */
package org.grnds.facility.log;

import java.util.logging.Level;

public class GrndsLevel extends Level {

    public static final GrndsLevel CRITICAL = new GrndsLevel("CRITICAL", 1100);
    public static final GrndsLevel ERROR = new GrndsLevel("ERROR", 1000);
    public static final GrndsLevel WARNING = new GrndsLevel("WARNING", 900);

    protected GrndsLevel(String name, int value) {
        super(name, value);
    }
}
