/*
 * Groups warnings that CustomAction stores in the request under GLOBAL_WARNING, replacing or
 * merging them.
 */
package com.s1.arch.ui.action;

import java.io.Serializable;

import org.apache.struts.action.ActionMessages;

public class ActionWarnings extends ActionMessages implements Serializable
{
   /**
    * The "global" property.
    */
   public static final String GLOBAL_WARNING =
       "org.apache.struts.action.GLOBAL_WARNING";

   public ActionWarnings()
   {
      super();
      
   }
   /**
    * Copies the entries of another warning collection.
    */
   public ActionWarnings(ActionWarnings warnings) 
   {
   	super(warnings);
	}

	/**
	 * Appends the warning to the list kept for the given property.
	 */
	public void add(String property, ActionWarning warning)
   {
      super.add(property, warning);
   }
   
}
