package com.s1.arch.ui.filters;

import com.s1.arch.i18n.locale.CSLocale;
import com.s1.arch.i18n.util.AcceptLangUtil;
import com.s1.arch.log.CSThreadContext;
import com.s1.arch.security.principal.data.Principal;
import com.s1.arch.security.principal.data.PrincipalFactory;
import com.s1.arch.utilities.ObjectId;
import com.s1.core.person.Person;
import com.s1.core.person.PersonFactory;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;

/**
 * <p>Initilizes locale in session and thread context.
 * 
 *
 */
public class LocaleInitializer {
    
    /** The Accept-Language header key */
    public static final String ACCEPT_LANG = "Accept-Language";
    
    /**
     * init locale in the session and thread context.
     * 
     * @param request The http servlet request
     */
    public void initLocale(HttpServletRequest request) {
        // getSession() creates a session if none exists, so the locale is always stored somewhere.
        HttpSession session = request.getSession();
        Locale locale = (Locale) session.getAttribute("org.apache.struts.action.LOCALE");
        // Used only as a validity test; the result is discarded. A missing session locale, or one
        // CSLocale does not know, throws and triggers the fallback.
        try {
            CSLocale.getByName(CSLocale.getCSLocaleNameFormat(locale));
        } catch(Exception e) {
            // either no locale in session, or not a valid CSLocale.
            locale = getLocaleFromAcceptLang(request);
            // The fallback is cached in the session, so later requests skip parsing
            // Accept-Language.
            session.setAttribute("org.apache.struts.action.LOCALE", locale);
        }
        // put the resolved locale into the thread context.
        CSThreadContext.put("locale", locale);
        // If the logonId is already in the context
        // Then determine if a user with a specific locale exists
        String logonId = (String) CSThreadContext.get("LogonId");
        // Once a LogonId is in the thread context, the person's stored locale overrides the
        // session and header locale on every call.
        if (logonId != null) {
            try {
                // this could be optimized by only going down this path if 
                // the existing locale is default.  but this might eliminate
                // the ability to use struts locale change tag.
                Principal principal  = 
                    PrincipalFactory.getInstance().findByName(logonId);
                if (principal != null) {
                    Person person =
                        PersonFactory.getInstance().findByPrincipal(principal);
                    if (person != null) {
                        ObjectId localeOid = person.getOid_locale();
                        if (localeOid != null) {
                            Locale personLcl = CSLocale.getByOId(localeOid).getLocale() ;
                            // The earlier locale is kept unless the person's locale resolves.
                            if (personLcl != null) {
                                session.setAttribute("org.apache.struts.action.LOCALE", personLcl);
                                CSThreadContext.put("locale", personLcl);
                            }
                        }
                    }
                }
            } catch (Exception x) {
                // Lookup failures are only logged. The locale chosen above stays in the session
                // and thread context.
                GrndsLogger logger = GrndsLogger.getLogger ("cs.system.logger");
                logger.log(GrndsLevel.ERROR,"Failed to retrieve locale",x);
            }
        }
    }

    private Locale getLocaleFromAcceptLang(HttpServletRequest request) {
        
        // Without an Accept-Language header, the CSLocale default is used.
        String acceptLang = request.getHeader(ACCEPT_LANG);
        Locale locale = null;
        if (acceptLang != null) {
            CSLocale localeFromAcceptLang = AcceptLangUtil.getLocaleFromAcceptLang(acceptLang);
            locale = localeFromAcceptLang.getLocale();
        } else {
            locale = CSLocale.getDefault().getLocale();
        }
        return locale; 
    }
}
