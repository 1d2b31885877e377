package com.s1.arch.log;

import java.util.logging.Logger;

/**
 * Plain informational log, one java.util.logging logger per category.
 */
public class Log {

    public static void info(String message, String category) {
        Logger.getLogger("log." + category).info(message);
    }
}
