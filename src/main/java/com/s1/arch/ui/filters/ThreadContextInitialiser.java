package com.s1.arch.ui.filters;

import com.s1.arch.utilities.Strings;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ThreadContextInitialiser extends AbstractThreadContextInitialiser{
	
	protected HttpServletRequest _request;
	protected HttpSession _session;
	
	private ThreadContextInitialiser(HttpServletRequest request, String loginId){
		super(loginId);
		_request = request;
		// getSession() creates a session if absent, so _session is never null for the other
		// methods.
		_session = _request.getSession();
	}

	/**
	 * This static method initiates the request.
	 * @param request The servlet request passed.
	 * @param loginId login id passed as a String
	 * @throws IOException stream problems
	 * @throws ServletException servlet error
	 */	
	public static void init(HttpServletRequest request, String loginId) 
	throws IOException, ServletException {
		new ThreadContextInitialiser(request, loginId).initContext();		
	}
	
	/**
	 * This static method initiates the request.
	 * @param request The servlet request passed.
	 * @throws IOException stream problems
	 * @throws ServletException servlet error
	 */	
	public static void init(HttpServletRequest request) 
	throws IOException, ServletException {
		new ThreadContextInitialiser(request, null).initContext();		
	}
    
	/**
	 * This method initiates the thread context for the request. This is called from the
	 * static init methods.
	 */	
	private void initContext() {
		// Without a login id, no LogonId, AuthentLogonId or identity is stored for this request.
		if(_loginId != null){
			initEffectiveUser();
			initAuthenticatedInfo();
		}
        initLocale();
        initLastLogonDttm();
        initSessionId();
        initRequestInfo();
	}
	
	private void initEffectiveUser() {
        String effectiveUser = _loginId;
        Boolean isObo = (Boolean)_session.getAttribute("isObo");
        // When acting on behalf of someone, LogonId becomes the session's effectiveUser, which may
        // be null. AuthentLogonId keeps the real login. IsOBO is only ever set to TRUE here.
        if (isObo != null && isObo.equals(Boolean.TRUE)){
            effectiveUser = (String)_session.getAttribute("effectiveUser");
            ThreadContextInitialiserHelper.putIsObo(Boolean.TRUE);
        }
        ThreadContextInitialiserHelper.putLoginId(effectiveUser);
    }
    
    private void initAuthenticatedInfo() {
        ThreadContextInitialiserHelper.putAuthenticatedLoginId(_loginId);
        // "AuthentIdentity" is read from the session under the same name as the context key it is
        // stored under.
        ThreadContextInitialiserHelper.putAuthenticatedIdentity(_session.getAttribute("AuthentIdentity"));
    }
        
    private void initLocale() {
        new LocaleInitializer().initLocale(_request);
    }
    
    private void initLastLogonDttm() {
        Object lastLogonDttm = getLastLogonDttm();
        // The value is stored only when the session holds one.
        if (lastLogonDttm != null){
            ThreadContextInitialiserHelper.putLastLogonDttm(lastLogonDttm);
        }
    }
    
    private Object getLastLogonDttm() {
        return _session.getAttribute("lastLogonDttm");
    }
    
    private void initSessionId() {
        ThreadContextInitialiserHelper.putSessionId(_session.getId());
    }

    private void initRequestInfo() {
        ThreadContextInitialiserHelper.putRequestType(getRequestType());
        ThreadContextInitialiserHelper.putRequestTime(getRequestTime());
    }

    private String getRequestTime(){
        // Milliseconds since the epoch, as a decimal string.
        return (new Long(new Date().getTime()).toString());
    }
    
    private String getRequestType(){
        // Built from context path, servlet path and path info. Path info is often null.
        return Strings.concat(_request.getContextPath(), _request.getServletPath(), _request.getPathInfo());
    }    

}
