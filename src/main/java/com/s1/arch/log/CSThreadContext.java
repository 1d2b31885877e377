package com.s1.arch.log;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept for the current thread, such as the user and locale of the request it serves.
 * Null values are allowed.
 */
public class CSThreadContext {

    private static final ThreadLocal<Map<String, Object>> CONTEXT =
        new ThreadLocal<Map<String, Object>>() {
            protected Map<String, Object> initialValue() {
                return new HashMap<String, Object>();
            }
        };

    public static Object get(String key) {
        return CONTEXT.get().get(key);
    }

    public static void put(String key, Object value) {
        CONTEXT.get().put(key, value);
    }

    public static void clearValue(String key) {
        CONTEXT.get().remove(key);
    }

    /** Empties the current thread's context. */
    public static void initialize() {
        CONTEXT.remove();
    }
}
