/*
 * Struts ActionMapping subclass that adds nothing and inherits all its behaviour.
 */
package com.s1.struts.test.utils;

import org.apache.struts.action.ActionMapping;

public class MockActionMapping extends ActionMapping {

}
