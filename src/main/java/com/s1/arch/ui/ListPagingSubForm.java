package com.s1.arch.ui;

import com.s1.arch.ui.i18n.action.CustomValidatorForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;

/**
 * The id prefixes every name this pager reads or writes, so two pagers with different ids keep
 * separate offsets.
 */
public class ListPagingSubForm extends CustomValidatorForm {

	private String id = "pager";
	private int offset = 0;
	
	public String getId() {
		return id;
	}	

    public int getOffset() {
        return offset;
    }
    
    public void setOffset( int _offset ) {
        offset = _offset;
    }
			
	/**
	 *
	 * Reads the pagination parameter from the request and stores the
	 * validated value in this bean and in the request.
	 * For now the only parameter is "offset", which is either "0" (default)
	 * or a number below the item count kept in the session.
	 *
	 */
	public ActionErrors validate( ActionMapping mapping, HttpServletRequest request) {

		ActionErrors errors = null;
		
		// Optimize - don't do work if errors already seen
		if( !(errors != null && errors.size() != 0) ) {

    		// Names are built from the id, e.g. "pager.offset" and "pager.numItems". The session
    		// value must be an Integer.
    		String offsetStr = request.getParameter( id + ".offset" );
			int totalSize = 0;
			Integer totalSizeSession = (Integer) request.getSession().getAttribute( id + ".numItems" );
			if( totalSizeSession != null ) totalSize = totalSizeSession.intValue();
		
			if( offsetStr != null && offsetStr.length() > 0 ) {
				try {
					offset = Integer.parseInt( offsetStr );
				}
				catch( NumberFormatException e ) { offset = 0; GrndsLogger logger = GrndsLogger.getLogger("cs.system.logger"); logger.log( GrndsLevel.WARNING, e.getMessage());  }
			
				// Offset is kept only when 0 <= offset < item count. With 25 items, "20" stays and
				// "30" becomes 0. With no count stored, every offset becomes 0. A missing or empty
				// parameter leaves offset as it was.
				if( offset < 0 || offset >= totalSize ) offset = 0;
			}

			// Set into request to survive a dispatch later
			request.setAttribute( id + ".offset", new Integer( offset ) );
		}
		
		// Always null here: a bad offset is corrected, never reported.
		return errors;
	}


    /**
     * Reset bean properties to their default state, as needed.
     * The pager identifier is taken from the mapping's parameter.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param request The HTTP request we are processing
     */
    public void reset ( ActionMapping mapping, HttpServletRequest request ) {
		// With no mapping parameter the id is the default "pager".
		String mappingPagerId = mapping.getParameter();
		String pagerId = "pager";
		if (mappingPagerId != null) {
			pagerId = mappingPagerId;
		}
    	this.id = pagerId;
    }
    
	public void reset ( String pagerId ) {
		this.id = pagerId;
	}
}
