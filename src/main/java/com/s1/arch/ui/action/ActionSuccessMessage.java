/*
 * A Struts message with a key and up to four replacement values, used for success notices that
 * ActionSuccessMessages collects and CustomAction stores in the request.
 */
package com.s1.arch.ui.action;

import java.io.Serializable;

import org.apache.struts.action.ActionMessage;

public class ActionSuccessMessage extends ActionMessage implements	Serializable {
	/**
	 * Each constructor passes the key and the values to ActionMessage, which fills the {0} to {3}
	 * placeholders of the resource text in order.
	 */
	public ActionSuccessMessage(
		String key,
		Object value0,
		Object value1,
		Object value2)
		{
			super(key, value0, value1, value2);
		}

	public ActionSuccessMessage(
		String key,
		Object value0,
		Object value1,
		Object value2,
		Object value3)
		{
			super(key, value0, value1, value2, value3);
		}

	/**
	 * The array form takes any number of replacement values.
	 */
	public ActionSuccessMessage(String key, Object[] values) {
    super(key, values);
	}
	public ActionSuccessMessage(String key, Object value0, Object value1) {
		super(key, value0, value1);
	}
	public ActionSuccessMessage(String key, Object value0) {
		super(key, value0);
	}
	public ActionSuccessMessage(String key) {
		super(key);
	}
}
