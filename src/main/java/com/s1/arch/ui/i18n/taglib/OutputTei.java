package com.s1.arch.ui.i18n.taglib;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Tag extra info declaring the String scripting variable named by the id attribute
 *
 */
public class OutputTei extends TagExtraInfo
{

    /**
     * @param data
     * @return the variable for the id attribute, or none if it is absent
     */
    public VariableInfo[] getVariableInfo(TagData data)
    {
        String type = "java.lang.String";
        String varName  = data.getAttributeString("id");
        // Without an id the tag writes its output directly and declares no scripting variable.
        if (varName == null) {
            return new VariableInfo[]{};
        }

        // This declares a new String variable, visible from the start tag on, that matches the
        // page attribute set under id.
        VariableInfo varId = new VariableInfo(varName,
                                              type,
                                              true,
                                              VariableInfo.AT_BEGIN);
        return new VariableInfo[]{ varId };
    }
}
