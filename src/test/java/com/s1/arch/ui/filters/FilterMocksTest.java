/*
 * Checks that ApplicationFilter, given a FilterConfig outside any web container, refuses to
 * initialize when its applicationName parameter names an application with no registry entry. The
 * test expects a RuntimeException carrying the exact precondition message. The platform is
 * bootstrapped once for the class. After each test the thread's database connection is released,
 * so no connection carries over into the next test.
 */
package com.s1.arch.ui.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.s1.arch.common.S1EarPlatformBootstrapServlet;
import com.s1.arch.persistence.connection.ConnectionFactory;
import com.s1.struts.test.utils.MockFilterConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Filters driven outside a web container, through the test utilities.
 */
public class FilterMocksTest {

    private final MockFilterConfig config = new MockFilterConfig();

    @BeforeClass
    public static void bootstrap() throws Exception {
        S1EarPlatformBootstrapServlet.bootstrapOnce();
    }

    @After
    public void clear() {
        ConnectionFactory.releaseConnection();
    }

    @Test
    public void unregisteredApplicationDoesNotStart() throws Exception {
        config.putInitParameter("applicationName", "NoSuchApplication");
        try {
            new ApplicationFilter().init(config);
            // This line is reached only if init returns normally. fail throws an AssertionError,
            // which is not a RuntimeException, so the catch below does not swallow it.
            fail("started");
        } catch (RuntimeException e) {
            assertEquals("Precondition failed: There should be exactly one entry for NoSuchApplication"
                + " in the ARCApplicationTable.", e.getMessage());
        }
    }
}
