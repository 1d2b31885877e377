package com.s1.arch.ui.action;

import java.util.Map;

import org.apache.struts.action.ActionMessages;

/**
 * These constants match ActionInfoMessages.GLOBAL_INFORMATION, ActionWarnings.GLOBAL_WARNING and
 * the Struts error key read by CustomAction.addErrors. They therefore name the same request
 * attributes.
 */
public class CustomActionMessages extends ActionMessages{
	
    /**
     * The "global" property.
     */
    public static final String GLOBAL_INFORMATION =
        "org.apache.struts.action.GLOBAL_INFORMATION";
        
    /**
     * The "global" property.
     */
    public static final String GLOBAL_ERROR =
        "org.apache.struts.action.ERROR";
        
    /**
     * The "global" property.
     */
    public static final String GLOBAL_WARNING =
        "org.apache.struts.action.GLOBAL_WARNING";

    /**
     * Constructor of the Class
     */
    public CustomActionMessages(ActionMessages messages){
    	super(messages);
    }

    /**
     * Constructor of the Class
     */
    public CustomActionMessages(){
    	super();
    }
    
    /**
     * Returns the live map held by this object.
     */
    public Map getErrors(){
        return this.messages;
    }
}
