package com.s1.arch.ui.util.taglib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.taglib.html.BaseHandlerTag;
import org.apache.struts.taglib.logic.IterateTag;

/**
 * Wraps its buffered body in a tr element whose class is chosen from a comma-separated style list
 * by row number.
 */
public class RowColorTag
    extends BaseHandlerTag {

    protected static final String QUOTE = "\"";

    protected List styleList = null;

    protected String strStyleList = null;

    /**
     * Sets the string containing the different styles for each row.
     */
    public void setStyleList(String styleListString) {

        this.strStyleList = styleListString;

        // StringTokenizer drops empty tokens and keeps surrounding spaces, so "odd,,even" yields
        // two styles, not three.
        StringTokenizer st = new StringTokenizer(styleListString, ",");
        int numToken = st.countTokens();
        String token = "";
        List list = new ArrayList();
        for (int i = 0; i < numToken; i++) {
            token = st.nextToken();
            list.add(token);
        } // end of for()

        this.styleList = list;
    }

    /**
     * Returns the string containing the different styles for each row.
     */
    public String getStyleList() {
        return this.strStyleList;
    }

    protected int index = -1;

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    protected String align = null;

    public String getAlign() {
        return this.align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    protected String valign = null;

    public String getValign() {
        return this.valign;
    }

    public void setValign(String valign) {
        this.valign = valign;
    }

    @Override
    public int doStartTag() throws JspException {
        // The body is buffered so doEndTag can trim it and place it inside the tr.
        return (EVAL_BODY_BUFFERED);
    }

    @Override
    public int doEndTag() throws JspException {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<tr");
        prepareAttributes(buffer);
        buffer.append(">");

        if (this.bodyContent != null) {
            buffer.append((this.bodyContent.getString()).trim());
        }

        buffer.append("</tr>");

        JspWriter writer = this.pageContext.getOut();
        try {
            writer.print(buffer.toString());
        } catch (IOException e) {
            throw new JspException("Exception in RowTag doEndTag():" + e.toString());
        } // end of try-catch

        return EVAL_PAGE;
    } // end of doEndTag()

    protected void prepareAttributes(StringBuffer buffer) {
        int rowNumber = this.getRowNumber();
        buffer.append(prepareClassAttribute("class", rowNumber));
        buffer.append(prepareAttribute("align", this.align));
        buffer.append(prepareAttribute("valign", this.valign));
    }

    protected String prepareClassAttribute(String attribute, int idx) {
        // A negative index gives no class attribute at all.
        return idx < 0 ? "" : new StringBuilder().append(" ").append(attribute).append("=").append(QUOTE).append(
            (String) this.styleList.get(idx)).append(QUOTE).toString();
    }

    protected String prepareAttribute(String attribute, String value) {
        return value == null ? ""
            : new StringBuilder().append(" ").append(attribute).append("=").append(QUOTE).append(value)
            .append(QUOTE).toString();
    }

    protected int getRowNumber() {

        int rowNumber = 0;

        // Look up the current row number
        if (this.index != -1) {
            // An explicit index wins over the enclosing iterate and, like an iterate index, wraps
            // around the list; a negative index stays as it is.
            rowNumber = this.index < 0 ? this.index : this.index % this.styleList.size();
        } else {
            // Retrieve the current IterateTag (if any)
            Tag tag = findAncestorWithClass(this, IterateTag.class);
            if (tag == null) {
                // With no enclosing iterate tag the row always uses the second style.
                return 1;
            } // end of if

            IterateTag iterator = (IterateTag) tag;

            rowNumber = iterator.getIndex();

            // Example: with styles "odd,even", iterate index 4 gives 4 % 2 = 0, which is "odd".
            rowNumber = rowNumber % this.styleList.size();
        }// end of if-else

        return rowNumber;
    } // end of getRowNumber()

    @Override
    public void release() {
        super.release();
        this.styleList = null;

        this.align = null;
        this.valign = null;

        this.strStyleList = null;
    }

}
