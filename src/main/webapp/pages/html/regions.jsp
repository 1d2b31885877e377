<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://s1.com/tags/html" prefix="s1html" %>
<%@ taglib uri="http://s1.com/tags/corp" prefix="corp" %>
<h1>Countries, states and regions</h1>
<s1html:form action="/html/regions">
<p id="country">Country: <s1html:selectCountry property="country" showRequired="true"/></p>
<p id="state">State: <s1html:selectState property="state" countryAlpha3Code="USA"/></p>
<p id="region">Region: <s1html:selectRegion property="region"/></p>
<p id="province">Province: <corp:regionFilterByCountry property="region" localeCode="CAN" id="QC"/></p>
<p id="usState">US state: <corp:regionFilterByCountry/></p>
</s1html:form>
