/*
 * Tests how the Tiles utility picks a definitions factory from servlet-context attributes. The
 * context is a proxy over a map, so a factory stored under the definitions-factory key plus a
 * suffix is exactly what the utility can find. The test first selects the module with a request
 * attribute, then through the session's current type. Last, it leaves the module out of the
 * request so the utility has to work it out from the servlet path.
 */
package com.s1.emea;

import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import com.s1.struts.test.utils.MockHttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.apache.struts.tiles.DefinitionsFactory;
import org.apache.struts.tiles.TilesUtilImpl;
import org.junit.Test;

public class S1TilesUtilStrutsModulesImplTest {

    @Test
    public void sessionTypePicksItsOwnDefinitionsFactory() {
        final Map<String, Object> attributes = new HashMap<String, Object>();
        // Only getAttribute is answered, from the map; every other call gets null, so the utility
        // can only see what the test puts in attributes.
        ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { ServletContext.class }, (proxy, method, args) ->
                "getAttribute".equals(method.getName()) ? attributes.get(args[0]) : null);
        // The two factories do nothing; they are only compared by identity, so each one just needs
        // to be a distinct object.
        DefinitionsFactory moduleFactory = (DefinitionsFactory) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] { DefinitionsFactory.class }, (p, m, a) -> null);
        DefinitionsFactory typeFactory = (DefinitionsFactory) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] { DefinitionsFactory.class }, (p, m, a) -> null);
        attributes.put(TilesUtilImpl.DEFINITIONS_FACTORY + "/pay", moduleFactory);
        // A module prefix joined to a type by a colon names the factory for that type: "/pay" with
        // type "bulk" gives "/pay:bulk".
        attributes.put(TilesUtilImpl.DEFINITIONS_FACTORY + "/pay:bulk", typeFactory);

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setAttribute(Globals.MODULE_KEY, new ModuleConfigImpl("/pay"));
        S1TilesUtilStrutsModulesImpl tilesUtil = new S1TilesUtilStrutsModulesImpl();
        assertSame(moduleFactory, tilesUtil.getDefinitionsFactory(request, context));
        request.getSession().setAttribute(S1TilesUtilStrutsModulesImpl.CURRENT_TYPE_KEY + "/pay", "bulk");
        assertSame(typeFactory, tilesUtil.getDefinitionsFactory(request, context));
        // No factory is stored under "/pay:other", so an unknown type falls back to the module's
        // own factory.
        request.getSession().setAttribute(S1TilesUtilStrutsModulesImpl.CURRENT_TYPE_KEY + "/pay", "other");
        assertSame(moduleFactory, tilesUtil.getDefinitionsFactory(request, context));

        // a request without a module config selects the module whose prefix ends its path
        attributes.put(Globals.MODULE_PREFIXES_KEY, new String[] { "/pay" });
        attributes.put(Globals.MODULE_KEY + "/pay", new ModuleConfigImpl("/pay"));
        // The default module is stored under the bare key with an empty prefix, so the "/pay"
        // result has to come from matching the path and not from this default.
        attributes.put(Globals.MODULE_KEY, new ModuleConfigImpl(""));
        MockHttpServletRequest unselected = new MockHttpServletRequest() {
            public String getServletPath() {
                return "/list/pay";
            }
        };
        // The path "/list/pay" ends with the registered prefix "/pay", so the "/pay" module is
        // chosen and its factory is returned.
        assertSame(moduleFactory, tilesUtil.getDefinitionsFactory(unselected, context));
    }
}
