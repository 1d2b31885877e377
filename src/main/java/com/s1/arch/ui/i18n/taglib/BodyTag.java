package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.ui.util.CustomRequestUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;

/**
 * <p>This is the <code>body</code> tag, which renders the HTML <code>body</code>
 * element with its background and margin attributes.</p>
 */
public class BodyTag extends TagSupport {

    /**
    * The background color for this body (<code>bgcolor</code>)
    * attribute
    */
    protected String bgcolor = null;

    /**
    * Return the background color for this body (<code>bgcolor</code>)
    * attribute.
    */
    public String getBgcolor() {
        return (this.bgcolor);
    }

    /**
    * Set the background color for this body (<code>bgcolor</code>)
    * attribute.
    */
    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    /**
      * The value indicating the property to access the background path
      * attribute.
      */
     protected String backgroundProperty = null;

     /**
      * Return the value indicating the property to access the background path
      * attribute.
      */
     public String getBackgroundProperty() {
         return (this.backgroundProperty);
     }

     /**
      * Set the value indicating the property to access the background path
      * attribute.
      */
     public void setBackgroundProperty(String backgroundProperty) {
         this.backgroundProperty = backgroundProperty;
     }

     /**
      * Specifies the width of the right and left margins in the document.
      */
     protected String marginwidth = null;

     public String getMarginwidth() {
         return marginwidth;
     }

     public void setMarginwidth(String marginwidth) {
         this.marginwidth = marginwidth;
     }

     /**
       * Specifies the height of the top and bottom margins in the document.
       */
      protected String marginheight = null;

      public String getMarginheight() {
          return marginheight;
      }

      public void setMarginheight(String marginheight) {
          this.marginheight = marginheight;
      }


      /**
        * Specifies the width of the left margin in the document.
        */
       protected String marginleft = null;

       public String getMarginleft() {
           return marginleft;
       }

       public void setMarginleft(String marginleft) {
           this.marginleft = marginleft;
       }

       /**
        * Specifies the width of the right margin in the document.
        */
       protected String marginright = null;

       public String getMarginright() {
           return marginright;
       }

       public void setMarginright(String marginright) {
           this.marginright = marginright;
       }

       /**
        * Specifies the height of the top margin in the document.
        */
       protected String margintop = null;

       public String getMargintop() {
           return margintop;
       }

       public void setMargintop(String margintop) {
           this.margintop = margintop;
       }

       /**
        * Specifies the height of the bottom margin in the document.
        */
       protected String marginbottom = null;

       public String getMarginbottom() {
           return marginbottom;
       }

       public void setMarginbottom(String marginbottom) {
           this.marginbottom = marginbottom;
       }


    /**
     * <p>Specifies the text color for the document.</p>
    */
    protected String text = null;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * <p>Specifies the link color for the document.</p>
    */
    protected String link = null;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * <p>Specifies the visited link color for the document.</p>
    */
    protected String vlink = null;

    public String getVlink() {
        return vlink;
    }

    public void setVlink(String vlink) {
        this.vlink = vlink;
    }

    /**
     * <p>Specifies the active or 'click' color for the document.</p>
    */
    protected String alink = null;

    public String getAlink() {
        return alink;
    }

    public void setAlink(String alink) {
        this.alink = alink;
    }

    public BodyTag() {
        super();
    }

    /**
    * <p>Creates the required <code>body</code> tag. Generates
    *	<code>body bgcolor="#$$$$$$" background="" marginwidth="" marginheight=""
    * marginleft="" marginright="" margintop="" marginbottom=""</code>.
    * </p>
    */
         public int doStartTag() throws JspException {
            HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
            HttpServletResponse response = (HttpServletResponse)pageContext.getResponse();

           // Attributes are written in a fixed order, each only when its field is non-null, so the
           // tag never emits an empty attribute.
           StringBuffer results = new StringBuffer("<body");

            // Append background color attribute if necessary
            if (bgcolor != null) {
                results.append(" bgcolor=\"");
                results.append(bgcolor);
                results.append("\"");
            }

            // The background is taken only from the object looked up through backgroundProperty,
            // never from a literal value. When the lookup yields null, the background attribute is
            // left out entirely.
            if(backgroundProperty != null){
               Object bgimage = CustomRequestUtils.lookup(pageContext,backgroundProperty);
               if(bgimage != null){
                  results.append(" background=\"");
                  // The looked-up value is turned into an image URI and then passed through
                  // encodeURL. encodeURL can append the session id when the client does not accept
                  // cookies, so the image stays tied to the session.
                  String imgURI = CustomRequestUtils.getImgURI(bgimage.toString(),pageContext);
                  results.append(response.encodeURL(imgURI));
                  results.append("\"");
               }
            }
             // Generate marginwidth attribute
             if (marginwidth != null) {
                 results.append(" marginwidth=\"");
                 results.append(marginwidth);
                 results.append("\"");
             }

            // Generate marginheight attribute
             if (marginheight != null) {
                 results.append(" marginheight=\"");
                 results.append(marginheight);
                 results.append("\"");
             }

            // Generate the marginleft attribute
             if (marginleft != null) {
                 results.append(" marginleft=\"");
                 results.append(marginleft);
                 results.append("\"");
             }

            // Generate the marginright attribute
             if (marginright != null) {
                 results.append(" marginright=\"");
                 results.append(marginright);
                 results.append("\"");
             }

            // Generate the margintop attribute
             if (margintop != null) {
                 results.append(" margintop=\"");
                 results.append(margintop);
                 results.append("\"");
             }

            // Generate the marginbottom attribute
             if (marginbottom != null) {
                 results.append(" marginbottom=\"");
                 results.append(marginbottom);
                 results.append("\"");
             }
             if (text != null) {
                 results.append(" text=\"");
                 results.append(text);
                 results.append("\"");
             }
             if (link != null) {
                 results.append(" link=\"");
                 results.append(link);
                 results.append("\"");
             }
             if (vlink != null) {
                 results.append(" vlink=\"");
                 results.append(vlink);
                 results.append("\"");
             }
             if (alink != null) {
                 results.append(" alink=\"");
                 results.append(alink);
                 results.append("\"");
             }
            results.append(">");
            TagUtils.getInstance().write(pageContext, results.toString());
            // EVAL_BODY_INCLUDE writes the body straight to the page between the opening tag and
            // the closing tag written in doEndTag.
            return (EVAL_BODY_INCLUDE);
    }

   /**
    * <p>Generates the required <code>body</code> closing tag.</p>
    *
    * @exception JspException if a JSP exception occurs
    */
   public int doEndTag() throws JspException {
      // The closing tag is printed directly on the page writer. A write failure becomes a
      // JspException that carries only the message text of the IOException.
      StringBuffer results = new StringBuffer("</body>");
      JspWriter writer = pageContext.getOut();

        try {
           writer.print(results.toString());
        } catch (IOException e) {
           throw new JspException(e.toString());
        }

        return (EVAL_PAGE);

    }

    /**
     * Release all allocated ivar_flds.
     */
    public void release() {
        // Every attribute is reset, so a reused instance starts with none of the previous page's
        // values.
        super.release();
        bgcolor = null;
        backgroundProperty =  null;    
        marginheight = null;
        marginwidth = null;
        marginleft = null;
        marginright = null;
        margintop = null;
        marginbottom = null;
        text = null;
        link = null;
        vlink = null;
        alink = null;

    }
}
