/*
 * Exposes the internal property map of an ActionMessages collection, which Struts otherwise keeps
 * protected.
 */
package com.s1.arch.ui.action;

import java.util.Map;

import org.apache.struts.action.ActionMessages;

public class CustomActionErrors extends ActionMessages 
{

	public CustomActionErrors(ActionMessages messages) 
	{
		super(messages);
	}

	public CustomActionErrors() 
	{
		super();
	}

  /**
   * Returns the collection's own map rather than a copy, so changes through it alter this
   * collection.
   */
  public Map getErrors(){
      return this.messages;
  }
}
