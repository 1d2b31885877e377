<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://s1.com/tags/bean" prefix="s1bean" %>
<h1>Bean tags</h1>
<s1bean:page name="account" scope="request">
<p id="balance">Balance: <s1bean:write name="account" property="balance"/></p>
<p id="opened">Opened: <s1bean:write name="account" property="opened"/></p>
<p id="name">Name: <s1bean:write name="account" property="name"/></p>
<p id="nickname">Nickname: <s1bean:write name="account" property="nickname" tunneled="true"/></p>
<p id="country">Country: <s1bean:writeCountry name="account" property="country"/></p>
<p id="state">State: <s1bean:writeState name="account" property="state"/>, <s1bean:writeState name="account" property="state" label="description"/></p>
</s1bean:page>
