<%@ page contentType="text/html; charset=UTF-8" %>
<p>Step: ${requestScope.step} from: ${requestScope.from}</p>
