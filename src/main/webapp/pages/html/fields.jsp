<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://s1.com/tags/html" prefix="s1html" %>
<%@ taglib uri="http://s1.com/tags/bean" prefix="s1bean" %>
<h1>Form fields with VFX-formatted values</h1>
<s1html:form action="/html/fields">
<s1html:errorsPresent property="amount"><p class="errors-amount">The amount has errors.</p></s1html:errorsPresent>
<s1html:errorsPresent property="amount" propertyMatch="false"><p class="errors-other">Other fields have errors.</p></s1html:errorsPresent>
<s1html:errorsPresent property="secret"><p class="errors-secret">The password has errors.</p></s1html:errorsPresent>
<p id="amount">Amount: <s1html:text property="amount" showError="true" showRequired="true" sampleFormat="true"/></p>
<p id="startDate">Start date: <s1html:text property="startDate" symbolFormat="true"/></p>
<p id="amountWrite">Amount as written: <s1bean:write name="tagSampleForm" property="amount"/></p>
<p id="password">Password: <s1html:password property="secret" showSuccess="true"/></p>
<p id="file">File: <s1html:file property="upload" showRequired="true"/></p>
<p id="currency">Currency: <s1html:select property="currency" showRequired="true"/></p>
<p id="hints">Hints: <s1html:sampleFormat property="startDate"/> | <s1html:symbolFormat property="startDate"/> | <s1html:sampleFormat property="amount"/>.</p>
<bean:define id="address" name="tagSampleForm" property="address"/>
<s1html:subForm name="address">
<p id="zip">Zip: <s1html:text property="zip" subFormField="true"/></p>
</s1html:subForm>
</s1html:form>
