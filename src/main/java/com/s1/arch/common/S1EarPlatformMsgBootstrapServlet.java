package com.s1.arch.common;

import com.s1.arch.common.bootstrap.TranslationCacheBootstrap;

import javax.servlet.ServletException;

/**
 * This bootstrap servlet is intended to be used for bootstrapping web
 * applications that need translation messaging functionality.
 *
 */
public final class S1EarPlatformMsgBootstrapServlet extends S1EarPlatformBootstrapServlet
{
    /**
     * Unqualified class name, for logging purposes.
     */
    private static final String CLASS_NAME = "S1EarPlatformMsgBootstrapServlet";

    /**
     * String for error message when default system locale is not set.
     */
    private static final String DEFAULT_LOCALE_NOT_SET = "Error: Cannot find the default system locale.";

    /**
     * Private method to bootstrap the translation cache.
     *
     * @throws ServletException upon errors.
     */
    private void initTranslationCache() throws ServletException
    {
        // A bootstrap failure is rethrown as a ServletException that keeps the original as its
        // cause.
        try
        {
            TranslationCacheBootstrap translationCacheBootstrapper =
                new TranslationCacheBootstrap();
            translationCacheBootstrapper.bootstrapFragment();
        }
        catch( S1BootstrapException e )
        {
            throw new ServletException("Unable to bootstrap translation cache",
                    e);
        }
    }

    /*
     * @see com.s1.arch.common.S1EarPlatformBootstrapServlet#doBootstrapping()
     */
    @Override
    protected void doBootstrapping() throws ServletException
    {
        // The superclass bootstrapping runs first, then the translation cache. The log line is
        // reached only if both return normally.
        super.doBootstrapping();
        initTranslationCache();
        logger.info("Bootstrapping S1EarPlatformBootstrapServlet: Started TranslationCache");
    }
}
