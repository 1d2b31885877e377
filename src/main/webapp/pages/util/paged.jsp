<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<h1>Paged accounts</h1>
<p id="range">From item ${requestScope['accounts.offset'] + 1} of ${requestScope['accounts.numItems']}, ${requestScope['accounts.maxPageItems']} a page</p>
<ol id="accounts">
<logic:iterate id="row" name="accounts"><li><bean:write name="row" property="name"/></li></logic:iterate>
</ol>
<p><a id="next" href="paged.do?accounts.offset=${requestScope['accounts.offset'] + requestScope['accounts.maxPageItems']}">Next</a></p>
