<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<%@ taglib uri="http://www.s1.com/tags-i18n" prefix="i18n" %>
<html>
<head><title><tiles:getAsString name="title"/></title></head>
<i18n:body bgcolor="#ffffff" backgroundProperty="background" marginwidth="0" text="#000000" link="#0000cc" vlink="#551a8b" alink="#ff0000">
<tiles:insert attribute="body"/>
<p class="tiles">Tiles definition ${requestScope.tilesDefinitionName} at ${requestScope.tilesPath}</p>
</i18n:body>
</html>
