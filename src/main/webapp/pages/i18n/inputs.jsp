<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://www.s1.com/tags-i18n" prefix="i18n" %>
<h1>Typed inputs</h1>
<html:form action="/i18n/inputs">
<p>Birth date: <i18n:dateInput property="birthDate" showRequired="true" symbolFormat="true"/></p>
<p>Meeting: <i18n:dateTimeInput property="meetingAt" symbolFormat="true"/></p>
<p>Start time: <i18n:timeInput property="startTime" symbolFormat="true"/></p>
<p>Rate: <i18n:decimalInput property="rate" symbolFormat="true"/></p>
<p>Quantity: <i18n:integerInput property="quantity" showError="true" showRequired="true" symbolFormat="true"/></p>
<p>Population: <i18n:longInput property="population" symbolFormat="true"/></p>
<p>Amount: <i18n:moneyInput property="amount.value" symbolFormat="true"/></p>
</html:form>
