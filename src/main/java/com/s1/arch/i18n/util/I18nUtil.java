package com.s1.arch.i18n.util;

import com.s1.arch.i18n.country.CountryValue;
import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.i18n.imageutils.ImagePathRewriter;
import com.s1.arch.i18n.state.NoStatesException;
import com.s1.arch.i18n.state.StateTable;
import com.s1.arch.i18n.state.StateUnknownException;
import com.s1.arch.i18n.state.StateValue;

import java.util.Currency;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.grnds.facility.config.GrndsConfiguration;
import org.grnds.facility.config.GrndsConfigurationEnvironment;

/**
 * Locale helpers. A bundle is a configuration environment read per locale: config/NAME.properties,
 * overlaid by config/NAME.ll.properties and config/NAME.ll_CC.properties (see GrndsConfiguration).
 * Country names come from the bundle com.s1.arch.i18n.country (key ALPHA3.name, else the JDK's
 * name), state names from com.s1.arch.i18n.state (key CODE.name). A null locale is the JVM's.
 */
public class I18nUtil {

    public static final String COUNTRY_BUNDLE = "com.s1.arch.i18n.country";
    public static final String STATE_BUNDLE = "com.s1.arch.i18n.state";

    private static final Map<String, GrndsConfigurationEnvironment> ENVS =
        new ConcurrentHashMap<String, GrndsConfigurationEnvironment>();

    public static GrndsConfigurationEnvironment getConfigEnv(String name, Locale lcl) {
        Locale l = locale(lcl);
        String key = name + "|" + l;
        GrndsConfigurationEnvironment env = ENVS.get(key);
        if (env == null) {
            String[] subDomains = l.getCountry().length() == 0 ? new String[] { l.getLanguage() }
                : new String[] { l.getLanguage(), l.getLanguage() + "_" + l.getCountry() };
            env = GrndsConfiguration.getInstance().getEnvironment(name, subDomains);
            ENVS.put(key, env);
        }
        return env;
    }

    /**
     * The bundle's text for the key in the locale, or null.
     */
    public static String getProperty(String bundle, String key, Locale lcl) {
        return getConfigEnv(bundle, lcl).getProperty(key);
    }

    public static String getCountryDescription(CountryValue country, Locale lcl) {
        String name = getProperty(COUNTRY_BUNDLE, country.getIsoAlpha3Code() + ".name", lcl);
        return name != null ? name
            : new Locale("", country.getIsoAlpha2Code()).getDisplayCountry(locale(lcl));
    }

    /**
     * The state's name, or null when the bundle has none.
     */
    public static String getStateDescription(StateValue state, Locale lcl) {
        return getProperty(STATE_BUNDLE, state.getIsoCodeElement() + ".name", lcl);
    }

    /**
     * The country's states; none for a country without states. The exceptions are those its
     * callers catch; the table answers for every country.
     */
    public static StateValue[] getStatesList(CountryValue country)
        throws NoStatesException, StateUnknownException
    {
        return StateTable.getInstance().getByCountry(country.getIsoAlpha3Code());
    }

    public static String getCurrencyName(CurrencyValue currency, Locale lcl) {
        return Currency.getInstance(currency.getAlpha3Code()).getDisplayName(locale(lcl));
    }

    public static String getCurrencySymbol(CurrencyValue currency, Locale lcl) {
        return Currency.getInstance(currency.getAlpha3Code()).getSymbol(locale(lcl));
    }

    private static Locale locale(Locale lcl) {
        return lcl == null ? Locale.getDefault() : lcl;
    }

    /** The image path rewriter of the pages: it keeps paths as they are. */
    public static ImagePathRewriter getImagePathRewriter() {
        return (relativePath, pageContext) -> relativePath;
    }
}
