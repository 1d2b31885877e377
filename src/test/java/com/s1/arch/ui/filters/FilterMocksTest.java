package com.s1.arch.ui.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.s1.arch.common.S1EarPlatformBootstrapServlet;
import com.s1.arch.log.CSThreadContext;
import com.s1.arch.persistence.connection.ConnectionFactory;
import com.s1.arch.utilities.ObjectId;
import com.s1.struts.test.utils.MockFilterChain;
import com.s1.struts.test.utils.MockFilterConfig;
import com.s1.struts.test.utils.MockHttpServletRequest;
import com.s1.struts.test.utils.MockHttpServletResponse;
import com.s1.struts.test.utils.MockHttpSession;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Filters and the SOAP initialiser driven outside a web container, through the test utilities.
 */
public class FilterMocksTest {

    private final MockFilterConfig config = new MockFilterConfig();
    private final MockFilterChain chain = new MockFilterChain();
    private final MockHttpSession session = new MockHttpSession();
    private final MockHttpServletRequest request = new MockHttpServletRequest(session, null);

    @BeforeClass
    public static void bootstrap() throws Exception {
        S1EarPlatformBootstrapServlet.bootstrapOnce();
    }

    @After
    public void clear() {
        CSThreadContext.initialize();
        ConnectionFactory.releaseConnection();
    }

    private SetSessionTimeoutFilter sessionTimeoutFilter() throws Exception {
        config.putInitParameter("sessionTimeOutMinutesCB", "session.timeout.cb");
        config.putInitParameter("sessionTimeOutMinutesSAM", "session.timeout.sam");
        config.putInitParameter("sessionTimeOutPathSAM", "/timeout.jsp");
        config.putInitParameter("defaultTimeout", "30");
        SetSessionTimeoutFilter filter = new SetSessionTimeoutFilter();
        filter.init(config);
        return filter;
    }

    @Test
    public void otherActorsGetTheSamTimeout() throws Exception {
        CSThreadContext.put("actor_type", "CORAuAcTCSR");
        sessionTimeoutFilter().doFilter(request, new MockHttpServletResponse(), chain);
        assertEquals(20 * 60, session.getMaxInactiveInterval());
        assertSame(request, chain._request);
    }

    @Test
    public void passedTimeoutStopsTheChain() throws Exception {
        CSThreadContext.put("actor_type", "CORAuAcTCSR");
        session.setLastAccessedTime(System.currentTimeMillis() - 21 * 60 * 1000L);
        sessionTimeoutFilter().doFilter(request, new MockHttpServletResponse(), chain);
        assertNull(chain._request);
    }

    @Test
    public void unregisteredApplicationDoesNotStart() throws Exception {
        config.putInitParameter("applicationName", "NoSuchApplication");
        try {
            new ApplicationFilter().init(config);
            fail("started");
        } catch (RuntimeException e) {
            assertEquals("Precondition failed: There should be exactly one entry for NoSuchApplication"
                + " in the ARCApplicationTable.", e.getMessage());
        }
    }

    @Test
    public void soapInitialiserSetsTheCallersKeys() throws Exception {
        SOAPThreadContextInitialiser.init("john", "SOAP", "pass");
        assertEquals("john", CSThreadContext.get("LogonId"));
        assertEquals("john", CSThreadContext.get("AuthentLogonId"));
        assertEquals("SOAP", CSThreadContext.get("ChannelName"));
        assertEquals(new ObjectId("CHN2"), CSThreadContext.get("channel_oid"));
        assertEquals("pass", CSThreadContext.get("SecurityPass"));
        assertEquals("CORAuAcTEnUsr", CSThreadContext.get("actor_type"));
    }
}
