package com.s1.arch.common;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import com.s1.arch.i18n.locale.CSLocale;
import com.s1.arch.persistence.connection.DatabaseBootstrap;

import org.grnds.facility.log.GrndsLogger;

/**
 * Bootstraps the platform when the web application starts: it reads the supported locales from
 * the configuration and creates the registry database (the configuration and the factory read
 * their files on demand). Declare it in web.xml to load on startup before any other servlet.
 */
public class S1EarPlatformBootstrapServlet extends HttpServlet {

    protected static final GrndsLogger logger = GrndsLogger.getLogger("cs.system.logger");

    private static boolean bootstrapped;

    public void init() throws ServletException {
        doBootstrapping();
    }

    /**
     * Bootstraps the platform. Subclasses add their own steps after calling this.
     *
     * @throws ServletException when the platform cannot be bootstrapped
     */
    protected void doBootstrapping() throws ServletException {
        try {
            bootstrapOnce();
        } catch (S1BootstrapException e) {
            throw new ServletException(e.getMessage(), e);
        }
    }

    /**
     * The one bootstrap routine of the platform.
     *
     * @throws S1BootstrapException when the configuration cannot be read
     */
    public static synchronized void bootstrap() throws S1BootstrapException {
        try {
            CSLocale.load();
            new DatabaseBootstrap().bootstrapFragment();
            bootstrapped = true;
            logger.info("Bootstrapped S1 Enterprise Platform, default locale = " + CSLocale.getDefault());
        } catch (RuntimeException e) {
            throw new S1BootstrapException("Error bootstrapping S1 Enterprise Platform.", e);
        }
    }

    /**
     * Runs the bootstrap routine unless it has already run in this class loader.
     *
     * @throws S1BootstrapException when the configuration cannot be read
     */
    public static synchronized void bootstrapOnce() throws S1BootstrapException {
        if (!bootstrapped) {
            bootstrap();
        }
    }
}
