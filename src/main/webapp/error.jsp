<%@ page contentType="text/html; charset=UTF-8" session="false" import="org.apache.struts.util.ResponseUtils" %>
<html>
<head><title>Error</title></head>
<body>
<h1>An unexpected error occurred</h1>
<p id="errorMessage"><%= ResponseUtils.filter((String) request.getAttribute("errorMessage")) %></p>
</body>
</html>
