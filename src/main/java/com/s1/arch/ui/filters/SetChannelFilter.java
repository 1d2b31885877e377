/*
 * Servlet filter that resolves its channel once, at init. It reads the channel type and name from
 * init parameters and finds the channel OID through a `ChannelService` made by the factory.
 * `doFilterInternal` then writes these three cached values into the thread context, and
 * `getMessage` renders them as trace text. The fields are set only in `init` and only read
 * afterwards.
 */
package com.s1.arch.ui.filters;

import com.s1.arch.channel.ChannelService;
import com.s1.arch.channel.ChannelType;
import com.s1.arch.channel.ChannelValue;
import com.s1.arch.exception.S1Exception;
import com.s1.arch.utilities.ObjectId;

import java.rmi.RemoteException;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;

import org.grnds.facility.factory.GrndsFactory;
import org.grnds.facility.factory.GrndsFactoryException;

/**
 * This filter sets the channel related values in CSThreadContext.
 */
public class SetChannelFilter extends AbstractFilter {
    
    private static final String CHANNEL_NAME = "channelName";	
    private static final String CHANNEL_TYPE_ENUM = "channelTypeEnum";
    private static final String CHANNEL_SERVICE = "ChannelService";
    private static final String CLASS_NAME = "SetChannelFilter";
    
    private String channelName;
    private Integer channelTypeEnum;
    private ObjectId channelOID;
    
    /* (non-Javadoc)
     * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
     */
    public void init(FilterConfig config) throws ServletException {
        super.init(config);
        channelTypeEnum = ChannelType.lookUpType(config.getInitParameter(CHANNEL_TYPE_ENUM));
        channelName = config.getInitParameter(CHANNEL_NAME);
        // The name must be read before this lookup, which depends on it. An unknown name makes
        // `init` fail, so the filter cannot start with a bad channel configuration.
        channelOID = lookUpChannelOID(channelName);
    }
    
    private ObjectId lookUpChannelOID(String channelName) throws ServletException {
        final String METHOD_NAME = "lookUpChannelOID(String channelName)";
        ObjectId result = null;
        final String ERROR_MESSAGE = "Invalid Channel Name. Check the web.xml file";
        ChannelService channelService;
        try {
            // The factory key selects which `ChannelService` implementation is produced.
            channelService = (ChannelService)GrndsFactory.produce(CHANNEL_SERVICE);
            ChannelValue channelValue = channelService.findByName(channelName);
            // A null result means no channel has that name. This `ServletException` is not caught
            // by the handlers below, which cover only factory, remote and `S1Exception` failures.
            if (channelValue == null) {
                throw new ServletException(ERROR_MESSAGE);
            }
            result = channelValue.getObjectId();
        } catch (GrndsFactoryException e) {
            // Each handled failure is turned into an exception by `FilterLogger.handleException`,
            // and that exception is thrown, so `init` fails.
            throw FilterLogger.handleException(CLASS_NAME, METHOD_NAME, e.getMessage(), e);
        } catch (RemoteException e) {
            throw FilterLogger.handleException(CLASS_NAME, METHOD_NAME, e.getMessage(), e);
        } catch (S1Exception e) {
            throw FilterLogger.handleException(CLASS_NAME, METHOD_NAME, e.getMessage(), e);
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.s1.arch.ui.filters.AbstractFilter#doFilterInternal()
     */
    protected void doFilterInternal() {
        // Every request gets the same three values, since nothing changes the fields after `init`.
        ThreadContextInitialiserHelper.putChannelElements(channelName, 
        					                              channelTypeEnum,
        					                              channelOID);
    }

    /* (non-Javadoc)
     * @see com.s1.arch.ui.filters.AbstractFilter#getMessage()
     */
    protected String getMessage() {
         StringBuffer message = new StringBuffer();
        return message.append("Setting ")
                .append("CHANNEL_NAME").append(" = ")
                .append(channelName)
                .append(", ")
                .append("CHANNEL_TYPE").append(" = ")
                .append(channelTypeEnum)
                .append(", ")
                .append("CHANNEL_OID").append(" = ")
                .append(channelOID == null ? "null" : "" + channelOID.getId())
                .toString();
    }

    /* (non-Javadoc)
     * @see com.s1.arch.ui.filters.AbstractFilter#getClassName()
     */
    protected String getClassName() {
        return CLASS_NAME;
    }
}
