package com.s1.arch.ui.action;

import java.io.Serializable;

import org.apache.struts.action.ActionMessage;

/**
 * Information message. The key names a resource-bundle entry, and the replacement values fill its
 * placeholders {0}, {1} and so on in argument order. ActionInfoMessages.add expects this narrower
 * type.
 */
public class ActionInfoMessage extends ActionMessage implements Serializable 
{   
   
   /**
    * Constructor to create a info message without replacement objects.
    * 
    * @param key The message key
    */
	public ActionInfoMessage( 
	   String key) 
	{
		super(key);
	}

	/**
    * Constructor to create a info message with one replacement object.
    * 
    * @param key The message key
    * @param value0 The replacement value
    */
   public ActionInfoMessage( 
      String key,
      Object value0) 
   {
      super(key, value0);
   }

   /**
    * Constructor to create a info message with two replacement objects.
    * 
    * @param key The message key
    * @param value0 The first replacement value
    * @param value1 The second replacement value
    */
   public ActionInfoMessage( 
      String key,
      Object value0,
      Object value1) 
   {
      super(key, value0, value1);
   }
   /**
    * Constructor to create a info message with three replacement objects.
    * 
    * @param key The message key
    * @param value0 The first replacement value
    * @param value1 The second replacement value
    * @param value2 The third replacement value
    */
   public ActionInfoMessage(String key,
      Object value0,
      Object value1,
      Object value2) 
   {
      super(key, value0, value1, value2);
   }
   
   /**
    * Constructor to create a info message with four replacement objects.
    * 
    * @param key The message key
    * @param value0 The first replacement value
    * @param value1 The second replacement value
    * @param value2 The third replacement value
    * @param value3 The fourth replacement value
    */
   public ActionInfoMessage(String key,
      Object value0,
      Object value1,
      Object value2,
      Object value3) 
   {
      super(key, value0, value1, value2, value3);
   }
   /**
    * Constructor to create a info message with an array of replacement objects.
    * 
    * @param key The message key
    * @param values The replacement values
    */
   public ActionInfoMessage(String key, Object values[]) 
   {
      // Use this for more than four replacements. values[i] fills placeholder {i}, so an array of
      // six covers {0} to {5}.
      super(key, values);
   }
   
   
}
