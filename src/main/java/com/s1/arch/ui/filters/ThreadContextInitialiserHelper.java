/*
 * Static setters that each write one value into `CSThreadContext` under a fixed string key. This
 * gives writers one place for each key name. Readers must use the exact same spelling and casing,
 * which varies between keys: for example "ChannelName" but "channel_oid".
 */
package com.s1.arch.ui.filters;

import com.s1.arch.log.CSThreadContext;

public class ThreadContextInitialiserHelper {
	
    /**
     * Writes the three channel values in one call. `clearChannelElements` removes exactly these
     * three keys.
     */
    public static void putChannelElements(Object channelName, 
                                          Object channelTypeEnum,
                                          Object channelOID) {
        putChannelName(channelName);
        putChannelType(channelTypeEnum);
        putChannelOID(channelOID);
    }

    /**
     * Only the channel keys are removed; login ids, actor type and the other entries remain on the
     * thread.
     */
    public static void clearChannelElements(){
        CSThreadContext.clearValue("ChannelName");		
        CSThreadContext.clearValue("ChannelType");
        CSThreadContext.clearValue("channel_oid");        
    }

    public static void putChannelName(Object channelName){
        CSThreadContext.put("ChannelName", channelName);		
    }
    
    public static void putChannelOID(Object channelOID){
        CSThreadContext.put("channel_oid", channelOID);		    	
    }
    
    public static void putChannelType(Object channelTypeEnum){
        CSThreadContext.put("ChannelType", channelTypeEnum);		    	
    }
    
    public static void putSecurityPass(Object securityPass){
        CSThreadContext.put("SecurityPass", securityPass);		    	
    }
    
    public static void putSessionId(Object sessionId) {
        CSThreadContext.put("SessionId", sessionId);
    }
    
    public static void putLoginId(Object loginId) {
        CSThreadContext.put("LogonId", loginId);
    }
    
    public static void putAuthenticatedLoginId(Object authenticatedLoginId) {
        CSThreadContext.put("AuthentLogonId", authenticatedLoginId);
    }
    
    public static void putAuthenticatedIdentity(Object authenticatedIdentity) {
        CSThreadContext.put("AuthentIdentity", authenticatedIdentity);
    }
    /**
     * `SetSessionTimeoutFilter` reads this key to choose its timeout source and path. When the key
     * is null, it falls back to the same value `SOAPThreadContextInitialiser` writes.
     */
    public static void putActorType(Object actorType) {
        CSThreadContext.put("actor_type", actorType);
    }
    
    public static void putLastLogonDttm(Object lastLogonDttm) {
        CSThreadContext.put("lastLogonDttm", lastLogonDttm);
    }
    
    /**
     * `ThreadContextInitialiser` passes the current time in milliseconds as a string.
     */
    public static void putRequestTime(Object requestTime){
        CSThreadContext.put("RequestTime", requestTime);
    }
    
    public static void putRequestType(Object requestType){
        CSThreadContext.put("RequestType", requestType);
    }
    
    /**
     * `ThreadContextInitialiser` calls this only when the session's isObo attribute is
     * `Boolean.TRUE`; otherwise the key is left untouched.
     */
    public static void putIsObo(Object isObo){
        CSThreadContext.put("IsOBO", isObo);
    }

}
