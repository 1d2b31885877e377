/*
 * Loads Struts message resource bundles when the servlet starts and publishes each one in the
 * servlet context under a configured key. init reads numbered bundle/key init-parameter pairs.
 * loadBundles then may switch the resources factory class and creates one MessageResources per
 * bundle. The request handlers do nothing, so the servlet serves only as a startup hook.
 */
package com.s1.arch.ui;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StartupServlet extends HttpServlet {

	protected static final String bundleParam = "bundle";
	protected static final String keyParam = "key";
	protected static final String messageResourceFactoryClassNameParam = "messageResourcefactory";
	
	public ArrayList bundles = new ArrayList();
	public ArrayList keys = new ArrayList();
	
	public org.apache.struts.util.MessageResources[] resources;
	public String messageResourceFactoryClassName = null;
	
    public void init() throws ServletException {
    
        this.readConfig();
        // With no pairs configured, loadBundles is skipped, so the factory class is not changed
        // either.
        if ( this.bundles.size() > 0 ) this.loadBundles();
    } 
    
	private void readConfig() throws ServletException {

   		ServletConfig config = getServletConfig();

		boolean moreParams = true;
		// Pairs are numbered from 1 and read until the first number with a missing bundle or key.
		// For example, with bundle1/key1 and bundle2/key2 present but key3 absent, two bundles
		// load, and a bundle4 pair would be ignored.
		int count = 1;
		while ( moreParams ) {
			String bundleParamName = bundleParam+count;
			String bundle = config.getInitParameter(bundleParamName);
			String keyParamName = keyParam+count;
			String key = config.getInitParameter(keyParamName);
		
			if ( bundle != null && key != null ) {
				bundles.add(bundle);
				keys.add(key);
				count++;
			} else moreParams = false; //No more servlet init parameters
		
		}
		this.messageResourceFactoryClassName = config.getInitParameter(messageResourceFactoryClassNameParam);
		
	}
	
	public void loadBundles() {

		// This is a static setting for all later Struts lookups, so it must come before
		// getMessageResources below. Without the init parameter the current factory class stays.
		if ( messageResourceFactoryClassName != null ) org.apache.struts.util.MessageResourcesFactory.setFactoryClass(messageResourceFactoryClassName);
		this.resources = new org.apache.struts.util.MessageResources[bundles.size()];
		for ( int i = 0; i < bundles.size(); i++ ) {
			org.apache.struts.util.MessageResources resource = org.apache.struts.util.MessageResources.getMessageResources((String)bundles.get(i));
			// Turning off null returns means lookups of missing keys give a non-null string
			// instead of null.
			resource.setReturnNull(false);
			this.resources[i] = resource;
			// The bundle and key lists share an index, so bundle i is stored under key i.
			getServletContext().setAttribute((String)keys.get(i),resource);
		}
	}

  	public void doGet(HttpServletRequest request, HttpServletResponse response)
            	throws ServletException, IOException {
  	}

  	public void doPost(HttpServletRequest request, HttpServletResponse response)
            	throws ServletException, IOException {
  	}

}
