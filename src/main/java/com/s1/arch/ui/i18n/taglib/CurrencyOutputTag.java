package com.s1.arch.ui.i18n.taglib;

import com.s1.arch.i18n.currency.CurrencyTable;
import com.s1.arch.i18n.currency.CurrencyValue;
import com.s1.arch.ui.i18n.formatting.Formatter;
import com.s1.arch.ui.util.CustomRequestUtils;
import com.s1.arch.utilities.ObjectId;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.util.MessageResources;

/**
 * <p>This is the <code>currencyOutput</code> tag, which must be nested inside a <code>page</code>
 * tag to get a {@link Formatter} bean. This tag refines the {@link S1OutputTag} by
 * allowing to specify the currency property, so that the looked-up currency is
 * displayed by its alpha-3 code.</p>
 */

public class CurrencyOutputTag extends S1OutputTag {

    protected static MessageResources messages = MessageResources.getMessageResources("com.s1.arch.web.taglib.i18n.LocalStrings");

    public CurrencyOutputTag() {
        super();
        this.filter = false;
    }

    /**
	 * The currency key held by the bean value: <code>alpha3Code</code>,
	 * <code>numericCode</code> or <code>oid</code>.
	 */

	protected String currencyProperty = null;


	/**
	 * Return the currency property attribute.
	 */
	public String getCurrencyProperty() {
		return (this.currencyProperty);
	}


	/**
	 * Set the currency property attribute.
	 *
	 * @param currencyProperty The new currency property value
	 */
	public void setCurrencyProperty(String currencyProperty) {
		this.currencyProperty = currencyProperty;
	}

    protected Object getFormattedValue(Formatter pageFrmtr) throws JspException{
    Object bean = super.getFormattedValue(pageFrmtr);
        String tilesProperty = "notAvailable";
        // The fallback output is the tiles attribute "notAvailable". It is returned whenever the
        // bean does not resolve to a CurrencyValue.
        String output = CustomRequestUtils.getTilesAttribute(pageContext,tilesProperty);

        // Lookup runs for any ObjectId bean, whatever currencyProperty is. A String bean is looked
        // up only when currencyProperty is non-empty.
        if(((this.currencyProperty != null &&  currencyProperty.length() > 0) && (bean instanceof String)) || bean instanceof ObjectId){
          CurrencyValue c = null;
          try{
            CurrencyTable table = CurrencyTable.getInstance();
            String value = null;
            if (bean instanceof ObjectId){
                    c =  table.getByOId((ObjectId) bean);
            } else {

            value = (String) bean;
            // An unrecognised currencyProperty leaves c null, so bean becomes null and the
            // fallback output is returned.
            if (currencyProperty.equals("alpha3Code")){
                
                c = table.getByAlpha3Code(value);

            }else if(currencyProperty.equals("numericCode")){

                // The value must be a decimal string, for example "840" becomes 840. Any other
                // text fails to parse, and the failure is reported below.
                c = table.getByNumericCode(Integer.parseInt(value));

            }else if(currencyProperty.equals("oid")){

                c = table.getByOId(new ObjectId(value));
            }
            }
          } catch (Exception exp) {
            // Every lookup failure, including a parse error, is saved in the page context and
            // rethrown as a formatting JspException.
            JspException e =
              new JspException(
                messages.getMessage("error.format", exp.toString()));
            TagUtils.getInstance().saveException(pageContext, e);
            throw e;
          }
          bean = c;
        }


        // A CurrencyValue, whether looked up above or supplied directly, is rendered as its
        // alpha-3 code. This still requires nesting inside PageTag, which supplies pageFrmtr.
        if(bean != null && bean instanceof CurrencyValue){
            if(pageFrmtr == null){
            throw new JspException(
              "CurrencyOutputTag should be nested inside PageTag");
            }else{
          try{
            String frmtrField = property;
            if(frmtrField == null){
             frmtrField = name;
            }
            CurrencyValue cv = (CurrencyValue)bean;
            output = cv.getAlpha3Code();
          } catch (Exception exp) {
            JspException e =
              new JspException(
                messages.getMessage("error.format", exp.toString()));
            TagUtils.getInstance().saveException(pageContext, e);
            throw e;
          }
        }
        }

        return output;
     
  } 


    /**
     * Release all allocated resources.
     */
    public void release() {
        super.release();
        // filter is forced back to false so a reused instance keeps the constructor's default.
        this.filter = false;
    }

}
