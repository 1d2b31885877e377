<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://s1.com/tags/util" prefix="util" %>
<h1>Sorted accounts</h1>
<html:form action="/accounts/sorted">
<table id="accounts">
<tr><th><util:sortLink sortBy="name" sortGroup="accounts" titleProperty="sortByName_title">Name</util:sortLink></th>
<th><util:sortLink sortBy="city" sortGroup="accounts" anchorName="accounts">City</util:sortLink></th>
<th><util:sortLink sortBy="balance" sortGroup="accounts">Balance</util:sortLink></th></tr>
<logic:iterate id="row" name="accounts">
<tr><td><bean:write name="row" property="name"/></td><td><bean:write name="row" property="city"/></td><td><bean:write name="row" property="balance"/></td></tr>
</logic:iterate>
</table>
</html:form>
