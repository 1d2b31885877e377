<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://s1.com/tags/html" prefix="s1html" %>
<%@ taglib uri="http://s1.com/tags/util" prefix="util" %>
<h1>Customer</h1>
<p>Tunneled properties of the customer, through the form's tdata[i].</p>
<s1html:form action="/customer">
<p id="nickname">Nickname: <s1html:text property="tdata[0]"/></p>
<p id="vip">VIP: <util:checkbox property="tdata[1]" value="true"/></p>
<p id="city">City: <s1html:text property="tdata[2]"/></p>
<input type="submit" name="save" value="Save">
</s1html:form>
