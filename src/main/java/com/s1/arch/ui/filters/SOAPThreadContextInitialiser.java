package com.s1.arch.ui.filters;

import com.s1.arch.channel.ChannelTable;
import com.s1.arch.exception.S1Exception;

/**
 * Sets up CSThreadContext for a SOAP call. Login, channel and security pass are each stored only
 * when non-null, while the actor type is always stored.
 */
public class SOAPThreadContextInitialiser extends AbstractThreadContextInitialiser{
	
	private String _channelName;
	private String _securePass;
	/*constant indicating the SOAP actor type*/
	public static String SOAP_AUTH_ACTOR_TYPE = "CORAuAcTEnUsr";
	
	private SOAPThreadContextInitialiser(String loginId, String channelName, String securePass){
		super(loginId);
		_channelName = channelName;
		_securePass = securePass;
	}

	/**
	 * This static method initiates the SOAP context.
	 * @param loginId login id passed as a String
	 * @param channelName channel name passed as a String
	 * @param securePass security pass passed as a String
	 * @throws S1Exception channel lookup error
	 */	
	public static void init(String loginId, String channelName, String securePass) throws S1Exception {
		// A fresh instance per call carries that call's values, so nothing is kept between calls.
		new SOAPThreadContextInitialiser(loginId, channelName, securePass).initSOAPContext();		
	}

	/**
	 * This static method initiates the SOAP context.
	 * @param loginId login id passed as a String
	 * @throws S1Exception channel lookup error
	 */	
	public static void init(String loginId) throws S1Exception {
		new SOAPThreadContextInitialiser(loginId, null, null).initSOAPContext();		
	}

	private void initSOAPContext() throws S1Exception {
		if(_loginId != null){
			initSOAPUsrLogin();
		}
		if(_channelName!=null){
			initSOAPChannelInfo();
		}
		if(_securePass!=null){
			initSOAPSecurityPass();
		}
		// The actor type is stored last, whatever else was given. SetSessionTimeoutFilter compares
		// "actor_type" against this same literal to pick the CB timeout settings.
		ThreadContextInitialiserHelper.putActorType(SOAP_AUTH_ACTOR_TYPE);
	}
	
	private void initSOAPUsrLogin() throws S1Exception {
		initLoginId();
		initAuthenticatedLoginId();
	}
	
	private void initSOAPChannelInfo() throws S1Exception {
		ThreadContextInitialiserHelper.putChannelName(_channelName);
		// The channel name is already stored when this lookup runs, so an S1Exception here leaves
		// the name without an OID.
		ThreadContextInitialiserHelper.putChannelOID(ChannelTable.getOIDByChannelName(_channelName));		
	}
	
	private void initSOAPSecurityPass() {
		ThreadContextInitialiserHelper.putSecurityPass(_securePass);		
	}
	
}
