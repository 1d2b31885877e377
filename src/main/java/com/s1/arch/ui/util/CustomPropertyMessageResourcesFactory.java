package com.s1.arch.ui.util;

import java.lang.reflect.Constructor;

import org.apache.struts.util.MessageResources;
import org.apache.struts.util.MessageResourcesFactory;
import org.apache.struts.util.PropertyMessageResourcesFactory;
import org.grnds.facility.config.GrndsConfiguration;
import org.grnds.facility.config.GrndsConfigurationEnvironment;

/**
 * Struts factory whose MessageResources class comes from the "MessageResources.classname" property
 * of the "ep" environment.
 */
public class CustomPropertyMessageResourcesFactory extends
	PropertyMessageResourcesFactory {

	private static final String MESSAGE_RESOURCE_CLASS_PROPNAME = "MessageResources.classname";
	
	private String resourceKey;
	
	/**
	 * <p>
	 * Create and return a new {@link CustomPropertyMessageResources} instance, configured according to our configured properties.
	 * </p>
	 * <p>
	 * This method returns an instance of the class specified by MESSAGE_RESOURCE_CLASS_PROPNAME property. If the property is not set, or if arguments are not of the proper form, it returns a default instance.
	 * </p>
	 * 
	 * @param config
	 *            Configuration parameter (if any) that should be passed to the
	 *            {@link MessageResources} constructor
	 */
	@Override
	public MessageResources createResources(String config) {
		return produceMessageResources(config);
	}


	private CustomPropertyMessageResources produceMessageResources(String config) {
		CustomPropertyMessageResources pmr;

		try {
			// Any failure from here on, including a missing property environment, falls back to
			// the default instance.
			String resourceClassName = getProperty(MESSAGE_RESOURCE_CLASS_PROPNAME);
			if (resourceClassName == null) {
				pmr = new CustomPropertyMessageResources(this, config, returnNull);
			} else {
				// The named class must be CustomPropertyMessageResources or a subclass, with a
				// public constructor taking (MessageResourcesFactory, String, boolean); a null
				// config fails at config.getClass() and also falls back.
				Class resourceClass = Class.forName(resourceClassName);
				Class[]  argTypes = new Class[] {MessageResourcesFactory.class, 
						config.getClass(), boolean.class};
				Constructor argConstruct = resourceClass.getConstructor(argTypes);
				Object[] arguments = new Object[] {this, config, returnNull};
				Object customMessageResources = argConstruct.newInstance(arguments);
				pmr = (CustomPropertyMessageResources)customMessageResources;
				// resourceKey is passed only to reflectively created instances, not to the default
				// one.
				pmr.setResourceKey(resourceKey);
			}
			
		} catch (Exception e) {
			// Class, constructor and cast errors are swallowed without logging.
			pmr = new CustomPropertyMessageResources(this, config, returnNull);
		} 

		return pmr;
	}
		
	/**
	 * <p>
	 * Returns a property value for the property name from the "ep" configuration environment, or null if it is not set.
	 * </p>
	 * 
	 * @param name
	 *            Name of the property to retrieve
	 */
	private String getProperty(String name) {
		return getEnvironment().getProperty(name);
	}

	/**
	 * Returns the "ep" configuration environment which holds the properties.
	 * 
	 * @return the environment
	 */
	private GrndsConfigurationEnvironment getEnvironment() {
		return GrndsConfiguration.getInstance().getEnvironment("ep");
	}

	
	/**
	 * Getter for property resourceKey.
	 * @return Value of property resourceKey.
	 */
	public String getResourceKey() {
		return resourceKey;
	}

	
	/**
	 * Setter for property resourceKey.
	 * @param resourceKey New value of property resourceKey.
	 */
	public void setResourceKey(String resourceKey) {
		this.resourceKey = resourceKey;
	}
}
