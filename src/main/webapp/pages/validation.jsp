<%@ page contentType="text/html; charset=UTF-8" import="java.util.TreeMap,com.s1.arch.ui.i18n.action.CustomValidatorForm,org.apache.struts.Globals,org.apache.struts.action.*" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- The validation sample: a field for each rule, the messages, and the values that the
     validators converted, formatted for input (validationForm), once valid for display
     (validationView), and in the address subform. --%>
<%
    CustomValidatorForm form = (CustomValidatorForm) request.getAttribute("validationForm");
    if ("true".equals(request.getAttribute("validated"))) {
        // formatted on a second form with the same values, so that each table keeps to its own
        CustomValidatorForm view = (CustomValidatorForm) form.getClass().newInstance();
        view.setServlet((ActionServlet) application.getAttribute(Globals.ACTION_SERVLET_KEY));
        view.reset((ActionMapping) request.getAttribute(Globals.MAPPING_KEY), request);
        view.getFormValueMap().putAll(form.getFormValueMap());
        view.format("validationView", request);
        pageContext.setAttribute("display", new TreeMap(view.getFormattedValues()));
    }
    form.format("validationForm", request);
    pageContext.setAttribute("input", new TreeMap(form.getFormattedValues()));
    pageContext.setAttribute("address", new TreeMap(form.getSubForm("address").getFormattedValues()));
%>
<h1>Validation</h1>
<logic:equal name="validated" value="true"><p class="valid">All fields are valid.</p></logic:equal>
<html:errors/>
<html:form action="/validate">
<table>
<tr><td>name</td><td><html:text property="name"/></td></tr>
<tr><td>phone</td><td><html:text property="phone"/></td></tr>
<tr><td>code</td><td><html:text property="code"/></td></tr>
<tr><td>stock</td><td><html:text property="stock"/></td></tr>
<tr><td>quantity</td><td><html:text property="quantity"/></td></tr>
<tr><td>budget</td><td><html:text property="budget"/></td></tr>
<tr><td>price</td><td><html:text property="price"/></td></tr>
<tr><td>distance</td><td><html:text property="distance"/></td></tr>
<tr><td>low</td><td><html:text property="low"/></td></tr>
<tr><td>high</td><td><html:text property="high"/></td></tr>
<tr><td>startDate</td><td><html:text property="startDate"/></td></tr>
<tr><td>endDate</td><td><html:text property="endDate"/></td></tr>
<tr><td>startTime</td><td><html:text property="startTime"/></td></tr>
<tr><td>endTime</td><td><html:text property="endTime"/></td></tr>
<tr><td>meeting.date</td><td><html:text property="meeting.date"/></td></tr>
<tr><td>meeting.time</td><td><html:text property="meeting.time"/></td></tr>
<tr><td>meetingAt</td><td><html:text property="meetingAt"/></td></tr>
<tr><td>limitAmount.value</td><td><html:text property="limitAmount.value"/></td></tr>
<tr><td>limitAmount.currency.currencyCode</td><td><html:text property="limitAmount.currency.currencyCode"/></td></tr>
<tr><td>amount.value</td><td><html:text property="amount.value"/></td></tr>
<tr><td>amount.currency.currencyCode</td><td><html:text property="amount.currency.currencyCode"/></td></tr>
<tr><td>state</td><td><html:text property="state"/></td></tr>
<tr><td>region</td><td><html:text property="region"/></td></tr>
<tr><td>country</td><td><html:text property="country"/></td></tr>
<tr><td>zone</td><td><html:text property="zone"/></td></tr>
<tr><td>currency</td><td><html:text property="currency"/></td></tr>
<tr><td>currencyCode</td><td><html:text property="currencyCode"/></td></tr>
<tr><td>address.zip</td><td><html:text property="address.zip"/></td></tr>
<tr><td>contacts[0].zip</td><td><html:text property="contacts[0].zip"/><html:errors property="contacts[0].zip"/></td></tr>
<tr><td>contacts[1].zip</td><td><html:text property="contacts[1].zip"/><html:errors property="contacts[1].zip"/></td></tr>
</table>
<html:submit/>
</html:form>
<h2>Formatted for input</h2>
<table class="formatted">
<logic:iterate id="entry" name="input">
<tr><td>${entry.key}</td><td><logic:match name="entry" property="key" value=".options" location="end"><bean:size id="size" name="entry" property="value"/>${size} options, first: <logic:iterate id="option" name="entry" property="value" length="3">${option.label} (${option.value}); </logic:iterate></logic:match><logic:notMatch name="entry" property="key" value=".options" location="end"><bean:write name="entry" property="value"/></logic:notMatch></td></tr>
</logic:iterate>
</table>
<logic:present name="display">
<h2>Formatted for display</h2>
<table class="formatted">
<logic:iterate id="entry" name="display">
<tr><td>${entry.key}</td><td><logic:match name="entry" property="key" value=".options" location="end"><bean:size id="size" name="entry" property="value"/>${size} options, first: <logic:iterate id="option" name="entry" property="value" length="3">${option.label} (${option.value}); </logic:iterate></logic:match><logic:notMatch name="entry" property="key" value=".options" location="end"><bean:write name="entry" property="value"/></logic:notMatch></td></tr>
</logic:iterate>
</table>
</logic:present>
<h2>Address</h2>
<table class="formatted">
<logic:iterate id="entry" name="address">
<tr><td>${entry.key}</td><td><logic:match name="entry" property="key" value=".options" location="end"><bean:size id="size" name="entry" property="value"/>${size} options, first: <logic:iterate id="option" name="entry" property="value" length="3">${option.label} (${option.value}); </logic:iterate></logic:match><logic:notMatch name="entry" property="key" value=".options" location="end"><bean:write name="entry" property="value"/></logic:notMatch></td></tr>
</logic:iterate>
</table>
