package com.s1.arch.ui;

import com.s1.arch.i18n.locale.CSLocale;
import com.s1.arch.i18n.message.TranslationService;
import com.s1.arch.i18n.message.TranslationServiceFactory;
import com.s1.arch.log.CSThreadContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.commons.validator.GenericValidator;
import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;

/**
 * Web layer helper methods.
 */
public class Utility {
    public static final String CLASS_NAME = "Utility";
    public static final String TRACE_TAG = "web.common";

    public static GrndsLogger getWebLogger() {
        return GrndsLogger.getLogger("cs.system.logger");
    }

    /**
     * <code>isOBO</code> is a helper method to get the obo setting from
     * the CSThreadContext and ensure that null is not returned and
     * mishandled.
     * 
     * @return true if set to be OBO enabled, otherwise false
     */
    public static boolean isOBO() {
        // Boolean.TRUE.equals turns a missing (null) entry into false.
        return Boolean.TRUE.equals((Boolean)CSThreadContext.get("IsOBO"));
    }
    
    /**
     * Combines two comma separated resource lists, dropping duplicates.
     * 
     * @param oldResources
     * @param newResources
     * @return the combined list, or null if both lists are blank
     */
    public static String combineResources(String oldResources, String newResources) {
		// If only one list has text, it is returned as given and untrimmed. Only the merge below
		// trims tokens.
		if (GenericValidator.isBlankOrNull(oldResources) && GenericValidator.isBlankOrNull(newResources))
		{
			return null;
		}
		else if (GenericValidator.isBlankOrNull(oldResources) && !GenericValidator.isBlankOrNull(newResources))
		{
			return newResources;
		}
		else if(!GenericValidator.isBlankOrNull(oldResources) && GenericValidator.isBlankOrNull(newResources))
		{
			return oldResources;
		}
		else
		{
			// first tokenize the oldList
			StringTokenizer oldTokens = new StringTokenizer(oldResources,",");
			// Old entries keep their order, including duplicates among them. New ones are appended
			// only when not already present, so "a, b" plus "b,c" gives "a,b,c". StringTokenizer
			// skips empty tokens between adjacent commas.
			ArrayList oldList = new ArrayList();
			while (oldTokens.hasMoreTokens())
			{
				oldList.add(oldTokens.nextToken().trim());
			}

			// next tokenize the newList
			StringTokenizer newTokens = new StringTokenizer(newResources,",");
			while (newTokens.hasMoreTokens())
			{
				String resource = newTokens.nextToken().trim();
				if (!oldList.contains(resource))
				{
					oldList.add(resource);
				}
			}

			// build the list into a string again
			StringBuffer resourceList = new StringBuffer(30 * oldList.size());
			// The 30 characters per entry above are only an initial capacity, and the buffer grows
			// as needed.
			int count = 0;
			Iterator iter = oldList.iterator();
			while (iter.hasNext())
			{
				String resource = (String) iter.next();
				if (count > 0)
				{
					resourceList.append(',');
				}
				resourceList.append(resource);
				count++;
			}
			return resourceList.toString();
		}
	}	
	
    /**
     * Returns a translation for the given message code.  If no translation
     * can be found, null is returned.
     * @param msgCode
     * @return the translation, or null
     */
    public static String getTranslation(String msgCode) {
        String translation = null;
        
        try {
            Locale locale = (Locale)CSThreadContext.get("locale");
            
            // get locale string without the "_++" suffix
            String localeString = locale.toString().toLowerCase();
            // The locale is lowercased first, so "en_US_++" becomes "en_us_++" and then "en_us".
            localeString = cleanName(localeString);
            
            TranslationServiceFactory factory = TranslationServiceFactory.getInstance();
            TranslationService service = factory.getService(CSLocale.getByName(localeString).getName());
            
            // A result equal to the code itself means no translation exists for this locale.
            translation = service.translate(msgCode, 9);
            
            // if the message has not been translated for this locale, then
            // get the message for the default locale if one exists
            if (msgCode.equals(translation)) {
                service = factory.getService(CSLocale.getDefault().getName());
                translation = service.translate(msgCode, 9);
                
                if (msgCode.equals(translation) ) {
                    translation = null;
                }
            }
        }
        catch (Exception e) {
            // Any failure, including no locale in the thread context, is logged and yields null.
            translation = null;
            
            getWebLogger().log(GrndsLevel.ERROR, "Error getting translation for message code '" + msgCode + "'", e);
        }
        
        return translation;
    }
    
    private static String cleanName(String name) {
        if (name.endsWith("_++")) {
            // indexOf cuts at the first "_++", which is the suffix itself unless the sequence also
            // appears earlier.
            name = name.substring(0, name.indexOf("_++"));
        }
        
        return name;
    }    
}
