/*
 * Stand-in for the GRNDS assertion facility, which is not available: a failed check throws an
 * unchecked GrndsAsserting.AssertionFailure.
 */
package org.grnds.foundation.s1assert;

public class GrndsAsserting {

    public static class AssertionFailure extends RuntimeException {
        public AssertionFailure(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static void precondition(boolean condition, String message) {
        check(condition, "Precondition failed: ", message);
    }

    public static void postcondition(boolean condition, String message) {
        check(condition, "Postcondition failed: ", message);
    }

    public static void invariant(boolean condition, String message) {
        check(condition, "Invariant failed: ", message);
    }

    public static void fail(String message) {
        fail(message, null);
    }

    public static void fail(String message, Exception cause) {
        throw new AssertionFailure(message, cause);
    }

    private static void check(boolean condition, String kind, String message) {
        if (!condition) {
            throw new AssertionFailure(kind + message, null);
        }
    }
}
