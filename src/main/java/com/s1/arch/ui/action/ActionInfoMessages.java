/*
 * Groups information messages so CustomAction can keep them in the request under
 * GLOBAL_INFORMATION, merging new ones into any already there.
 */
package com.s1.arch.ui.action;

import java.io.Serializable;

import org.apache.struts.action.ActionMessages;

public class ActionInfoMessages extends ActionMessages implements Serializable 
{
   /**
    * The "global" property.
    */
   public static final String GLOBAL_INFORMATION =
       "org.apache.struts.action.GLOBAL_INFORMATION";

   public ActionInfoMessages()
   {
      super();
      
   }
   /**
    * Copies the entries of another collection of information messages.
    */
   public ActionInfoMessages(ActionInfoMessages infoMessages) 
   {
   	super(infoMessages);
	}

	/**
	 * Typed overload that forwards to the inherited add, which appends the message to the list
	 * kept for that property.
	 */
	public void add(String property, ActionInfoMessage infoMessage)
   {
      super.add(property, infoMessage);
   }
   
}
