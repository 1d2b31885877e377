package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.ui.Utility;
import com.s1.arch.ui.util.CustomRequestUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.grnds.facility.log.GrndsLevel;
import org.grnds.facility.log.GrndsLogger;

/**
 * A tag that copies a tiles attribute to another name.
 *
 */

public class ReassignTilesAttributeTag extends TagSupport {

    /**
     * name 
     */
    protected String name = null;

    /**
     * @return name 
     */
    public String getName(){
        return(this.name);
    }

    /**
     * @param name 
     */
    public void setName(String name){
        this.name = name;
    }
    
    /**
     * toName
     */
    protected String toName = null;

    /**
     * @return toName 
     */
    public String getToName(){
        return(this.toName);
    }

    /**
     * @param toName 
     */
    public void setToName(String toName){
        this.toName = toName;
    }

    
    /**
     * Copies the attribute <code>name</code> to <code>toName</code> if it is set.
     */
    public int doStartTag() throws JspException {
        // Any failure while reading or writing the attribute is logged at ERROR, and the page
        // continues.
        try {
            Object value = CustomRequestUtils.getTilesAttribute(pageContext, name);
            // A null source leaves toName untouched rather than clearing it.
            if (value != null) {
                CustomRequestUtils.setTilesAttribute(pageContext, toName, value);
            }
        } catch (Exception e) {
            GrndsLogger logger = Utility.getWebLogger();
            logger.log(GrndsLevel.ERROR, "Error getting tiles attribute", e);
        }
        return SKIP_BODY;
    }

    /*
     * (non-Javadoc)
     * @see javax.servlet.jsp.tagext.TagSupport#release()
     */
    public void release() {
        super.release();
        name = null;
        toName = null;
    }
    
}
