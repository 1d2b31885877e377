/*
 * Stand-in for the GRNDS object factory, which is not available. Names map to class names in the
 * classpath file config/factory.properties; each produce makes a new instance with the class's
 * no-arg constructor. A class that is a java.util.concurrent.Callable produces what its call()
 * returns (e.g. a new database connection).
 */
package org.grnds.facility.factory;

import java.util.concurrent.Callable;

import org.grnds.facility.config.GrndsConfiguration;

public class GrndsFactory {

    public static Object produce(String name) throws GrndsFactoryException {
        String className = GrndsConfiguration.getInstance().getEnvironment("factory").getProperty(name);
        if (className == null) {
            throw new GrndsFactoryException("No factory entry for " + name);
        }
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Object made = Class.forName(className.trim(), true, loader).newInstance();
            return made instanceof Callable ? ((Callable<?>) made).call() : made;
        } catch (Exception e) {
            throw new GrndsFactoryException("Cannot produce " + name + ": " + e, e);
        }
    }
}
