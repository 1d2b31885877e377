package com.s1.arch.utilities;

/**
 * Tells the class, and its package, of the code that created this getter.
 */
public class CurrentClassGetter {

    private final String className = new Throwable().getStackTrace()[1].getClassName();

    public String getCurrentClassName() {
        return className;
    }

    public String getCurrentPackageName() {
        int dot = className.lastIndexOf('.');
        return dot < 0 ? "" : className.substring(0, dot);
    }
}
