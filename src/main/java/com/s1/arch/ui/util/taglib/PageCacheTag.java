/*
 * Emits cache HTTP headers and matching META tags at the start of a page, based on a cache
 * interval in minutes that is given as a string attribute. A missing, zero or negative interval
 * produces headers and META tags that ask clients not to cache. A positive interval sets an expiry
 * that many minutes ahead, formatted in GMT, and for HTTP/1.1 requests adds private and
 * must-revalidate directives. The META markup is written before the tag body, which is then
 * included.
 */
package com.s1.arch.ui.util.taglib;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.MessageResources;

public class PageCacheTag
    extends TagSupport {

    /**
     * Creates a new instance of PageCacheTag
     */
    public PageCacheTag() {
        super();
        // The formatter's pattern ends in a literal 'GMT', so its time zone must be GMT for the
        // printed time to match that label.
        this.gmtFrmtr.setTimeZone(TimeZone.getTimeZone("GMT"));
    }// end of constructor

    /**
     * The message resources for this package
     */
    protected static MessageResources messages = MessageResources.getMessageResources(
        "com.s1.arch.ui.util.taglib.LocalStrings");

    /**
     * Format for GMT dates.
     */
    SimpleDateFormat gmtFrmtr = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", Locale.US);

    protected String cacheInterval = null;

    public String getCacheInterval() {
        return this.cacheInterval;
    }

    public void setCacheInterval(String cacheInterval) {
        this.cacheInterval = cacheInterval;
    }

    @Override
    public int doStartTag() throws JspException {

        HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
        HttpServletResponse response = (HttpServletResponse) this.pageContext.getResponse();

        // Construct code to insert into the HTML page
        StringBuffer buf = new StringBuffer();

        // set a default value
        int interval = -1;

        if (this.cacheInterval != null) {
            // parseInt throws NumberFormatException for text that is not an integer, such as
            // "ten". Null keeps the default of -1, which means no caching.
            interval = Integer.parseInt(this.cacheInterval);
        }

        // Headers set here take effect only while the response is uncommitted, so the tag needs to
        // come early in the page.
        if (interval <= 0) {

            // No caching, insert header directives to disable
            // client-side caching for this page

            response.setHeader("Expires", "0");

            // setHeader clears earlier Cache-Control values and the two addHeader calls append, so
            // three Cache-Control headers result.
            response.setHeader("Cache-Control", "max-age=0");
            response.addHeader("Cache-Control", "no-cache");
            response.addHeader("Cache-Control", "no-store");

            // setHeader() - this replaces the existing header of same
            // name, if it exists
            response.setHeader("Age", "0");

            response.setHeader("Pragma", "no-cache");

            buf.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"-1\">");

            if (request.getProtocol().equals("HTTP/1.1")) {
                buf.append(
                    "<META HTTP-EQUIV=\"Cache-Control\" CONTENT=\"no-cache, no-store, no-transform\">");
            } else {
                buf.append("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
            }

        } else {

            // Calculate expiration date
            Calendar cal = Calendar.getInstance();
            // Example: an interval of 15 puts the expiry 15 minutes after now and, for HTTP/1.1,
            // yields max-age=900.
            cal.add(Calendar.MINUTE, interval);
            String expiration = this.gmtFrmtr.format(cal.getTime());
            buf.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"");
            buf.append(expiration);
            buf.append("\">");
            response.setHeader("Expires", expiration);

            if (request.getProtocol().equals("HTTP/1.1")) {

                buf.append("<META HTTP-EQUIV=\"Cache-Control\" CONTENT=\"private, must-revalidate\">");

                response.setHeader("Cache-Control", "private");
                response.addHeader("Cache-Control", "must-revalidate");

                response.addHeader("Cache-Control", "max-age=" + interval * 60);
                response.setHeader("Age", "0");
            }
        }

        // Print the result
        JspWriter out = this.pageContext.getOut();

        try {
            out.write(buf.toString());
        } catch (IOException e) {
            // The exception is stored in request scope under the Struts exception key before it is
            // wrapped, so an error page can reach it.
            this.pageContext.setAttribute("org.apache.struts.action.EXCEPTION", e, PageContext.REQUEST_SCOPE);
            throw new JspException(messages.getMessage("common.io", e.toString()));
        } // end of try-catch

        return EVAL_BODY_INCLUDE;
    } // end of method doStartTag()

} // end of class
