package com.s1.arch.meta;

/**
 * Makes new value objects.
 */
public class ObjectFactoryService {

    private static final ObjectFactoryService INSTANCE = new ObjectFactoryService();

    public static ObjectFactoryService getInstance() {
        return INSTANCE;
    }

    /** A new instance of a value class, made with its no-arg constructor. */
    public Object newValueObject(Class valueClass) {
        try {
            return valueClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot make a " + valueClass.getName(), e);
        }
    }
}
