/*
 * Renders a column-header link that re-sorts a list by one key and marks the currently sorted
 * column with an arrow image. doStartTag reads the current sort group, key and order from the
 * enclosing form bean. It then builds an anchor to the sort action whose query asks for the next
 * order, and records isSorted and isAscending. doEndTag closes the anchor and uses those two
 * fields to pick the arrow and its alt text, so it must follow doStartTag on the same instance.
 * Every link clears the secondary sort parameters.
 */
package com.s1.arch.ui.util.taglib;

import com.s1.arch.ui.util.CustomRequestUtils;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.ResponseUtils;

public class SortLinkTag
    extends TagSupport {

    protected String sortBy = "";
    protected String sortGroup = "";
    protected String sortAction = "";
    protected String titleProperty = "";
    protected boolean isAscending;
    protected boolean isSorted;
    protected String anchorName = "";
    /**
     * Key under which the Struts form tag stores its current form bean; all current sort values
     * below are read from that bean.
     */
    private String name = "org.apache.struts.taglib.html.BEAN";

    public SortLinkTag() {
        super();
    }

    // Returns the action which will be performed when sort link is clicked
    public String getSortAction() {
        return sortAction;
    }

    // Sets the action which will be performed when sort link is clicked
    public void setSortAction(String sortAction) {
        this.sortAction = sortAction;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getSortGroup() {
        return sortGroup;
    }

    public void setSortGroup(String sortGroup) {
        this.sortGroup = sortGroup;
    }

    public String getTitleProperty() {
        return titleProperty;
    }

    public void setTitleProperty(String titleProperty) {
        this.titleProperty = titleProperty;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public int doStartTag() throws JspException {
        // Retrieve the response
        HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();

        String output = "";
        StringBuffer sb = new StringBuffer();

        // Declaring form parameters
        String currentSortGroup = null;
        String currentSortBy = null;
        String currentSecondarySortBy = null;
        String currentSortOrder = null;
        String currentSecondarySortOrder = null;

        // if child tag to override the sort action is not present,
        // then it will takes the parent's action
        String sortAction = this.sortAction;
        if (sortAction.equals("")) {
            // An empty sortAction falls back to the action of the enclosing form, for this link
            // only; the attribute keeps what the page set.
            sortAction = (String) TagUtils.getInstance().lookup(pageContext, "org.apache.struts.taglib.html.FORM",
                "action", null);
        }

        // These values may be null, and the matching checks below treat a null key as not matching
        // this column.
        currentSortGroup = (String) TagUtils.getInstance().lookup(pageContext, name, "sortGroup", null);
        currentSortBy = (String) TagUtils.getInstance().lookup(pageContext, name, "sortBy", null);
        currentSecondarySortBy = (String) TagUtils.getInstance().lookup(pageContext, name, "secondarySortBy", null);
        currentSortOrder = (String) TagUtils.getInstance().lookup(pageContext, name, "sortOrder", null);
        currentSecondarySortOrder = (String) TagUtils.getInstance().lookup(pageContext, name,
            "secondarySortOrder", null);

        // Construct the action link
        String url = TagUtils.getInstance().getActionMappingURL(sortAction, pageContext);

        // The query is appended after the URL is encoded: "&" when the mapped URL already has a
        // query, "?" otherwise.
        sb.append("<a href=\"" + response.encodeURL(url));
        if (url.indexOf("?") >= 0) {
            sb.append("&");
        } else {
            sb.append("?");
        }

        sb.append("sortGroup=" + sortGroup + "&sortBy=" + sortBy + "&sortOrder=");

        // The primary key matches when the form's sortBy equals this sortBy ignoring case and the
        // form has either no sort group or the same group. Example: form sortBy "name" and
        // sortOrder "asc" with link sortBy "NAME" gives a link asking for "dsc", and isAscending
        // becomes false. Any other current order, null included, makes the link ask for "asc".
        if (currentSortBy != null && currentSortBy.equalsIgnoreCase(sortBy) &&
            (currentSortGroup == null || (currentSortGroup != null && currentSortGroup.equalsIgnoreCase(sortGroup)))) {
            isSorted = true;
            if ("asc".equalsIgnoreCase(currentSortOrder)) {
                sb.append("dsc");
                isAscending = false;
            } else {
                sb.append("asc");
                isAscending = true;
            }

        } else if (currentSecondarySortBy != null && currentSecondarySortBy.equalsIgnoreCase(sortBy) &&
            currentSortGroup != null && currentSortGroup.equalsIgnoreCase(sortGroup)) {
            // A secondary match needs a non-null, matching group, unlike the primary one. The link
            // asks for the opposite of the current secondary order: "asc" gives "dsc", and
            // anything else gives "asc".
            isSorted = true;
            if ("asc".equalsIgnoreCase(currentSecondarySortOrder)) {
                // swap sort order, so order will be re-toggled after selection
                isAscending = false;
            } else {
                isAscending = true;
            }
            sb.append(isAscending ? "asc" : "dsc");

        } else {
            // A column that is not currently sorted always links to ascending order.
            isSorted = false;
            sb.append("asc");
            isAscending = true;
        }

        // Secondary sort is not supported, so setting default sort
        // information
        sb.append("&secondarySortOrder=&secondarySortBy=");

        // Add anchor if it is specified
        if ((anchorName != null) && (anchorName.length() >= 1)) {
            sb.append("#");
            sb.append(anchorName);
        }

        sb.append("\" title=\"");

        // Append title string if any.
        if (titleProperty != null && titleProperty.length() >= 1) {
            // The title text is resolved through CustomRequestUtils.lookup from the titleProperty
            // key and appended as returned.
            sb.append(CustomRequestUtils.lookup(pageContext, titleProperty));
        }

        sb.append("\">");

        output = sb.toString();

        TagUtils.getInstance().write(pageContext, output);

        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {

        String output = "";
        StringBuffer sb = new StringBuffer();

        sb.append("</a>");

        // isAscending holds the order the link will request, so the image shows the current order.
        // A link that requests ascending shows id_arrow_d with SortDescending_title, and one that
        // requests descending shows id_arrow_a.
        if (isSorted) {
            sb.append("&nbsp;<img src=\"");
            String imgURI = null;
            if (isAscending) {
                imgURI = CustomRequestUtils.getImgURI(CustomRequestUtils.lookup(pageContext, "id_arrow_d").toString(),
                    pageContext);
            } else {
                imgURI = CustomRequestUtils.getImgURI(CustomRequestUtils.lookup(pageContext, "id_arrow_a").toString(),
                    pageContext);
            }
            // The image URI passes through ResponseUtils.filter, which escapes characters such as
            // & and quotes inside the src attribute.
            sb.append(ResponseUtils.filter(imgURI));

            sb.append("\" alt=\"");
            if (isAscending) {
                sb.append(CustomRequestUtils.lookup(pageContext, "SortDescending_title").toString());
            } else {
                sb.append(CustomRequestUtils.lookup(pageContext, "SortAscending_title").toString());
            }
            sb.append("\">");
        }
        output = sb.toString();

        TagUtils.getInstance().write(pageContext, output);

        return EVAL_PAGE;
    }

    /**
     * Strip off any filename extension from the action name inherently part of action attribute
     */
    protected String getActionMappingName() {
        // Reads the sortAction field, not the form-action fallback used in doStartTag. Example:
        // "/list/sort.do?x=1" becomes "/list/sort" and "sort.do" becomes "/sort". A period before
        // the last slash, as in "/a.b/c", is kept.
        String value = sortAction;

        // Strip any query string
        int question = sortAction.indexOf("?");
        if (question >= 0) {
            value = value.substring(0, question);
        }
        // Strip any filename extension
        int slash = value.lastIndexOf("/");
        int period = value.lastIndexOf(".");

        if ((period >= 0) && (period > slash)) {
            value = value.substring(0, period);
        }
        if (value.startsWith("/")) {
            return (value);
        } else {
            return ("/" + value);
        }
    }

    /**
     * Returns the sort attributes, and the state that doStartTag passes to doEndTag, to their
     * declared defaults.
     */
    public void release() {
        super.release();
        sortBy = "";
        sortGroup = "";
        sortAction = "";
        isAscending = false;
        isSorted = false;
    }
}
