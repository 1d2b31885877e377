<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<h1><bean:message key="index.title"/></h1>
<p><bean:message key="framework.poweredBy"/></p>
<p>Locale: ${sessionScope['org.apache.struts.action.LOCALE']}</p>
<p>TopFrame: ${requestScope.TopFrame}, MenuFrame: ${requestScope.MenuFrame}</p>
