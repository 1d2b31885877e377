/*
 * Groups success messages, which CustomAction saves or appends as a request attribute.
 */
package com.s1.arch.ui.action;

import java.io.Serializable;

import org.apache.struts.action.ActionMessages;

public class ActionSuccessMessages extends ActionMessages implements Serializable {
	/**
	 * The "global" property.
	 */
	public static final String GLOBAL_SUCCESS =
		"com.s1.arch.ui.GLOBAL_SUCCESS";

	public ActionSuccessMessages() {
		super();
	}
	/**
	 * Copies the entries of another success collection.
	 */
	public ActionSuccessMessages(ActionSuccessMessages successMessages) {
		super(successMessages);
	}
	/**
	 * Appends the message to the list for the given property through the inherited add.
	 */
	public void add(String property, ActionSuccessMessage successMessage) {
		super.add(property, successMessage);
	}
}
