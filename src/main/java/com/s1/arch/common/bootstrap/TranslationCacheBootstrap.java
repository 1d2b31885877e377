package com.s1.arch.common.bootstrap;

import com.s1.arch.common.S1BootstrapException;
import com.s1.arch.i18n.locale.CSLocale;
import com.s1.arch.i18n.message.TranslationServiceHelper;
import com.s1.arch.log.CSTrace;
import com.s1.arch.log.Log;

import org.grnds.foundation.s1assert.GrndsAsserting;

/**
 * This class is intended to bootstrap the translation cache.
 *
 */
public class TranslationCacheBootstrap implements BootstrapFragment
{
    /**
     * Unqualified class name, for logging purposes.
     */
    private static final String CLASS_NAME = "TranslationCacheBootstrap";

    /**
     * Prefix to be used for logging.
     */
    protected static final String LOG_PREFIX =
        "Bootstrapping TranslationCacheBootstrap: ";

    /**
     * Trace tag.
     */
    protected static final String TRACE_TAG =
        "web.common.servlet";

    /**
     * String for error message when default system locale is not set.
     */
    private static final String DEFAULT_LOCALE_NOT_SET = "Error: Cannot find the default system locale.";

    /**
     * Bootstraps the translation cache.
     *
     * @throws S1BootstrapException upon errors.
     */
    public void bootstrapFragment()
    throws S1BootstrapException
    {
        // Trace entry and exit are recorded under this name.
        final String METHOD_NAME = "initTranslationCache()";
        try
        {
            // Tracing.
            if( CSTrace.isLoggable(TRACE_TAG) )
            {
                CSTrace.entering(CLASS_NAME, METHOD_NAME, TRACE_TAG);
            }

            // Load translations for the system default locale.
            try
            {
                // A missing default locale goes through GrndsAsserting.fail. Any exception from
                // here on ends up in the catch below.
                CSLocale defaultLocale = CSLocale.getDefault();
                if (defaultLocale == null)
                {
                    GrndsAsserting.fail(DEFAULT_LOCALE_NOT_SET);
                }
                // The returned service is not kept. Asking for it is what loads the default
                // locale's translations.
                TranslationServiceHelper.getTranslationService(defaultLocale);
                Log
                    .info(
                        LOG_PREFIX + "Started Translation Cache with locale = ["
                            + defaultLocale.getName() + "]",
                        "INFO");
            }
            catch( Exception e )
            {
                // Every failure, including a missing default locale, leaves as one
                // S1BootstrapException with the original as its cause.
                throw new S1BootstrapException(
                    "Error bootstrapping S1 Enterprise Platform.",
                    e);
            }
        }
        finally
        {
            // Tracing.
            CSTrace.exiting(CLASS_NAME, METHOD_NAME, TRACE_TAG);
        }
    }
}
