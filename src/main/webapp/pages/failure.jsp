<%@ page contentType="text/html; charset=UTF-8" %>
<p class="failure">The request could not be served. ${requestScope.errorMessage}</p>
