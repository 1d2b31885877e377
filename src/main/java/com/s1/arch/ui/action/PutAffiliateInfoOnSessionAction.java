package com.s1.arch.ui.action;

import com.s1.arch.exception.S1Exception;
import com.s1.arch.log.CSThreadContext;
import com.s1.arch.log.CSTrace;
import com.s1.core.affiliate.AffiliateUtility;
import com.s1.core.organization.AffiliateFIService;
import com.s1.core.organization.AffiliateFIValue;
import com.s1.core.organization.AffiliateFIValueList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.grnds.facility.factory.GrndsFactory;
import org.grnds.facility.factory.GrndsFactoryException;
import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;

/**
 * The default affiliate of the person is determined (the Factory method 
 * com.s1.core.organization.AffiliateFIService.findDefaultAffiliateForPerson is used)
 * and placed on the session, together with the list of the person's affiliates.
 * 
 * Internal Design Notes: 
 * This Action is getting referenced on the Struts config mapping of the
 * Affiliate selection page, for when there is more than one Affiliate FI mapped to a Person.
 * The only thing this Action needs to do is setting the session attributes, which 
 * will be used and displayed in the UI at the proper stage. 
 * This Action class requires one configuration attribute parameter in the Struts config:
 * the classname of the "Person" domain entity.
 * This way, some applications with Customers, Participants and Advisors as
 * the "Person"s would tweak the behavior of this Action:
 * They would customize the approach to retrieval of the Affiliate info according 
 * to the type of Person. ( by the data access implementation of the 
 * com.s1.core.organization.AffiliateFIService.findDefaultAffiliateForPerson and other
 * com.s1.core.organization.AffiliateFIService.findAffiliatesListForPerson factory methods)
 * 
 */
public class PutAffiliateInfoOnSessionAction extends CustomAction {
	
    public static final String CLASS_NAME =
        PutAffiliateInfoOnSessionAction.class.getName();

	public static final String AFFILIATE_LIST_KEY = "AffiliateList";

	public static final String EMPTY_STRING = "";

	public static final String DEFAULT_TARGET_FORWARD_MAPPING =
		"defaultTarget";

	public static final String JSP_ERROR_ATTRIBUTE = "errorMessage";

	 AffiliateFIValueList affiliateList = null;

	/**
	 * Overridden execute() method, places the default affiliate and the
     * list of affiliates of the logged on person on the session.
     * 
     * @param ActionMapping mapping
     * @param ActionForm form
     * @param HttpServletRequest request
     * @param HttpServletResponse response
     * 
     * @return ActionForward
	 */
		
	public ActionForward execute(ActionMapping mapping,
									ActionForm form,
									HttpServletRequest request,
									HttpServletResponse response) throws Exception {
		try {            
            if(CSTrace.isLoggable(TRACE_TAG)) CSTrace.entering(CLASS_NAME,METHOD_NAME,TRACE_TAG);
			return doActionExecute(mapping, form, request, response);
		} catch (GrndsFactoryException e){
			
			GrndsLogger.getLogger("cs.system.logger").log(GrndsLevel.ERROR, "Login blocked due to exception.", e);
			request.setAttribute(JSP_ERROR_ATTRIBUTE, e.getMessage());
			return error(mapping);
		} catch (IOException e){
			
			GrndsLogger.getLogger("cs.system.logger").log(GrndsLevel.ERROR, "Login blocked due to exception.", e);
			request.setAttribute(JSP_ERROR_ATTRIBUTE, e.getMessage());
			return error(mapping);
		} catch (S1Exception e){
			
			GrndsLogger.getLogger("cs.system.logger").log(GrndsLevel.ERROR, "Login blocked due to exception.", e);
			request.setAttribute(JSP_ERROR_ATTRIBUTE, e.getMessage());
			return error(mapping);
		} finally {
            if(CSTrace.isLoggable(TRACE_TAG)) CSTrace.exiting(CLASS_NAME,METHOD_NAME,TRACE_TAG);
		}
			
		
	}

	/**
	 * Guts of the execute() method. Looks up the default affiliate and the
	 * affiliate FIs of the logged on person and sets up the AffiliateInfo List
	 * 
     * @param ActionMapping mapping
     * @param ActionForm form
     * @param HttpServletRequest request
     * @param HttpServletResponse response
     * 
     * @return ActionForward
     * 
     * @throws S1Exception
     * @throws IOException
     * @throws GrndsFactoryException
     */
	private ActionForward doActionExecute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response)
		throws S1Exception, IOException, GrndsFactoryException {

		HttpSession session = request.getSession();
		AffiliateFIService affiliateFIService=null;
		AffiliateFIValueList affiliateFIList = null;
		AffiliateFIValue defaultAffiliateFIValue=null;
		final String personClassName = mapping.getParameter();
		final String channelName = 
			(String) CSThreadContext.get("ChannelName");
		final String personLogonId = 
			(String) CSThreadContext.get("AuthentIdentity");

		if ((personClassName != null) && !(EMPTY_STRING.equals(personClassName))) {
			if ((personLogonId != null) && !(EMPTY_STRING.equals(personLogonId))) {
				affiliateFIService	=	(AffiliateFIService)GrndsFactory.produce("AffiliateFIService");
				if(affiliateFIService==null){
					throw new S1Exception("GrndsFactory produced a null AffiliateFIService.");
				}
				defaultAffiliateFIValue = affiliateFIService.findDefaultAffiliateForPerson(channelName,personLogonId,personClassName);
				if(defaultAffiliateFIValue==null){
					throw new S1Exception("Default Affiliate value could not be found for a \""+
						personClassName+"\" person with Logon ID"+
						personLogonId+"on Channel:"+channelName);
				}
				session.setAttribute("active_affiliate", 
					AffiliateUtility.affiliateFIValueToAffiliateInfoObject(defaultAffiliateFIValue));
				
				affiliateFIList = affiliateFIService.findAffiliatesListForPerson(channelName,personLogonId, personClassName);
				if((affiliateFIList==null) || (affiliateFIList.size()==0)){
					throw new S1Exception("Affiliates List could not be retrieved or is.isEmpty() for a \""+
						personClassName+"\" person with Logon ID:\""+
						personLogonId+"\" on Channel:\""+channelName+"\"");
				}
				//Set the AffiliateList info for switching affiliates on the session
				List affiliateInfoList = new ArrayList();
				for(int i=affiliateFIList.size();i-->0;){
					affiliateInfoList.add(AffiliateUtility.affiliateFIValueToAffiliateInfoObject(affiliateFIList.get(i)));
				}
				session.setAttribute(AFFILIATE_LIST_KEY,affiliateInfoList );

			} else {
				throw new S1Exception("No authenticated logon ID could be found on thread context.");
			}
		} else {

			throw new S1Exception("The domain classname of the required Person object type is "
								+ "not configured as the parameter attribute in the Struts "
								+ "mapping for this Action, or the value could not be retrieved:"
								+ CLASS_NAME);
		}
		return mapping.findForward(DEFAULT_TARGET_FORWARD_MAPPING);
	}

	public ActionForward error(ActionMapping mapping){
		return mapping.findForward("error");
	}
}
