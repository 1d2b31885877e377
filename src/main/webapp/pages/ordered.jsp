<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- Messages in the order of the form's fields. --%>
<h1>Ordered messages</h1>
<logic:equal name="validated" value="true"><p class="valid">All fields are valid.</p></logic:equal>
<html:errors/>
<html:form action="/ordered">
title <html:text property="title"/> age <html:text property="age"/> email <html:text property="email"/>
<html:submit/>
</html:form>
