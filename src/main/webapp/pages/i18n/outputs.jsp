<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://www.s1.com/tags-i18n" prefix="i18n" %>
<h1>Outputs</h1>
<html:form action="/i18n/outputs">
<i18n:page name="i18nSampleForm">
<p>Birth date: <span id="dateOutput"><i18n:dateOutput property="birthDate"/></span>
  (<span id="sampleFormat"><i18n:sampleFormat property="birthDate" formatType="dateInput"/></span>)</p>
<p>Meeting: <span id="dateTimeOutput"><i18n:dateTimeOutput property="meetingAt"/></span></p>
<p>Start time: <span id="timeOutput"><i18n:timeOutput property="startTime"/></span></p>
<p>Zone: <span id="timeZoneOutput"><i18n:timeZoneOutput property="zone"/></span></p>
<p>Rate: <span id="decimalOutput"><i18n:decimalOutput property="rate"/></span></p>
<p>Quantity: <span id="integerOutput"><i18n:integerOutput property="quantity"/></span></p>
<p>Population: <span id="longOutput"><i18n:longOutput property="population"/></span></p>
<p>Share: <span id="pctOutput"><i18n:pctOutput property="share"/></span>
  <i18n:pctOutput property="share" scale="1" id="shareText"/>(<span id="pctOutputId"><%= shareText %></span>)</p>
<p>Balance: <span id="moneyOutput"><i18n:moneyOutput property="balance"/></span>
  <i18n:moneyOutput property="balance" id="balanceText"/>(<span id="moneyOutputId"><%= balanceText %></span>)</p>
<p>Zero: <span id="writeZeroMoney"><i18n:writeZeroMoney property="balance"/></span></p>
<p>Currency: <span id="currencyOutput"><i18n:currencyOutput property="currency" currencyProperty="numericCode"/></span></p>
</i18n:page>
</html:form>
