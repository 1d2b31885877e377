/*
 * A Struts message with a key and up to four replacement values, used for warnings such as those
 * built by CustomAction.handleValidationException.
 */
package com.s1.arch.ui.action;

import java.io.Serializable;

import org.apache.struts.action.ActionMessage;

public class ActionWarning extends ActionMessage implements	Serializable {
	/**
	 * The replacement values fill the {0} to {3} placeholders of the resource text, in argument
	 * order.
	 */
	public ActionWarning(
		String key,
		Object value0,
		Object value1,
		Object value2)
		{
			super(key, value0, value1, value2);
		}

	public ActionWarning(
		String key,
		Object value0,
		Object value1,
		Object value2,
		Object value3)
		{
			super(key, value0, value1, value2, value3);
		}

	/**
	 * Takes any number of replacement values in one array.
	 */
	public ActionWarning(String key, Object[] values) {
    super(key, values);
	}
	public ActionWarning(String key, Object value0, Object value1) {
		super(key, value0, value1);
	}
	public ActionWarning(String key, Object value0) {
		super(key, value0);
	}
	public ActionWarning(String key) {
		super(key);
	}
}
