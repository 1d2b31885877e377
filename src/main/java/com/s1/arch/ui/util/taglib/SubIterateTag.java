package com.s1.arch.ui.util.taglib;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.taglib.html.BaseHandlerTag;
import org.apache.struts.taglib.logic.IterateTag;

/**
 * Puts, into a page attribute, the item from a comma-separated list that matches the enclosing
 * iterate row. It cycles through the list when there are more rows than items.
 */
public class SubIterateTag
    extends BaseHandlerTag {

    protected List itemList = null;

    protected String strItemList = null;

    /**
     * Sets the comma-separated string containing the item for each row.
     */
    public void setList(String itemListString) {
        this.strItemList = itemListString;
        StringTokenizer st = new StringTokenizer(itemListString, ",");
        int numToken = st.countTokens();
        String token = "";
        List list = new ArrayList();

        for (int i = 0; i < numToken; i++) {
            token = st.nextToken();

            // StringTokenizer skips empty tokens, so a single space marks an empty slot. For
            // example "a, ,b" gives "a", "", "b".
            if (token.equals(" ")) { //to avoid blank object, force create an object
                token = "";
            }

            list.add(token);
        } // end of for()

        this.itemList = list;
    }

    /**
     * Returns the comma-separated string containing the item for each row.
     */
    public String getList() {
        return this.strItemList;
    }

    /**
     * Name of the page attribute that receives the current item
     */
    protected String itmName = "";

    public String getItemName() {
        return this.itmName;
    }

    public void setItemName(String itemname) {
        this.itmName = itemname;
    }

    @Override
    public int doStartTag() throws JspException {

        int rowNumber = this.getRowNumber();

        // The body is skipped. The tag only sets the attribute named by itemName for later use in
        // the page.
        this.pageContext.setAttribute(this.itmName, (String) this.itemList.get(rowNumber));

        return (SKIP_BODY);
    } // end of doStartTag()

    protected int getRowNumber() {
        int rowNumber = 0;
        // Retrieve the current IterateTag (if any)
        Tag tag = findAncestorWithClass(this, IterateTag.class);

        if (tag == null) {
            return -1;
        }

        IterateTag iterator = (IterateTag) tag;
        rowNumber = iterator.getIndex();

        if (rowNumber >= this.itemList.size()) {

            // Example: with items "a,b,c", iterate index 4 gives 4 % 3 = 1, which is "b".
            rowNumber = rowNumber % this.itemList.size();

        } // end of if

        return rowNumber;
    } // end of getRowNumber()

    @Override
    public void release() {
        super.release();
        this.itemList = null;
        this.strItemList = null;
    }

}
