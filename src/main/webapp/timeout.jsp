<%@ page contentType="text/html; charset=UTF-8" session="false" %>
<html>
<head><title>Session timed out</title></head>
<body>
<h1>Session timed out</h1>
<p>Your session has ended. Please <a href="<%= request.getContextPath() %>/">sign in again</a>.</p>
</body>
</html>
