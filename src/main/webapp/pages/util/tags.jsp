<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://s1.com/tags/util" prefix="util" %>
<html>
<head><title>Util tags</title><util:pageCache cacheInterval="30"/></head>
<body>
<h1>Util tags</h1>
<html:form action="/util/tags">
<p id="agree">Terms: <util:checkbox property="agree" showError="true" showRequired="true"/></p>
<p id="password">Password: <util:password property="secret" showSuccess="true" showRequired="true"/></p>
<p id="color">Color: <util:select property="color" showError="true" showRequired="true">
<html:option value="red">Red</html:option><html:option value="blue">Blue</html:option>
</util:select></p>
</html:form>
<table id="accounts">
<logic:iterate id="row" name="accounts" length="5">
<util:subIterate list="red,green,blue" itemName="color"/>
<util:rowColor styleList="odd,even"><td><bean:write name="row" property="name"/></td><td><bean:write name="color"/></td></util:rowColor>
</logic:iterate>
<util:rowColor styleList="odd,even" index="5"><td colspan="2">Five accounts</td></util:rowColor>
</table>
</body>
</html>
