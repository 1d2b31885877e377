package com.s1.emea;

import javax.servlet.ServletContext;

import org.apache.struts.util.ModuleUtils;

/**
 * Overrides the getModuleName method of org.apache.struts.util.ModuleUtils so that a module
 * prefix is also matched at the end of the path.
 *
 */
public class S1ModuleUtils extends ModuleUtils {

	private static final ModuleUtils instance = new S1ModuleUtils();

	public static ModuleUtils getInstance() {
	    return (instance);
	}
	
	
	 /**
	  * Prefixes are tried in order and the first one found at the start or the end of the path
	  * wins. matchPath must not be null.
	  */
	 public String getModuleName(String matchPath, ServletContext context) {

	        String moduleName = null;
	        String prefixes[] = getModulePrefixes(context);

	        for (int i = 0; i < prefixes.length; i++) {


	        	if (matchPath.startsWith(prefixes[i]) ) {

	                moduleName = prefixes[i];
	                break;

	          } else if ( matchPath.endsWith(prefixes[i])) {

	        	  moduleName = prefixes[i];
	        	  break;
	        	 
	          }

	        }

	        /** Fall back to the default lookup if no prefix matched */
	        if ( moduleName == null ) {
	        
	        	// The superclass lookup is used only when no prefix matched at either end.
	        	moduleName = super.getModuleName(matchPath, context);
	        
	        }

	        return moduleName;

	    }
	
	
}
