<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<html>
<head><title><tiles:getAsString name="title"/></title></head>
<body>
<tiles:insert attribute="body"/>
<p class="tiles">Tiles definition ${requestScope.tilesDefinitionName} at ${requestScope.tilesPath}</p>
</body>
</html>
