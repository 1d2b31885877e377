<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Sign in</title></head>
<body>
<h1>Sign in</h1>
<% if (request.getParameter("failed") != null) { %><p class="failure">Unknown user or wrong password.</p><% } %>
<form method="post" action="<%= request.getContextPath() %>/j_security_check">
<p>User <input type="text" name="j_username"/> Password <input type="password" name="j_password"/>
<input type="submit" value="Sign in"/></p>
</form>
</body>
</html>
