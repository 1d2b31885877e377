<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- The user's locale, channel and personality, after a switch by /selectLocale.do. --%>
<html:errors/>
<p><bean:message key="index.title"/></p>
<p>Locale: ${sessionScope['org.apache.struts.action.LOCALE']}</p>
<p>Key: ${sessionScope['com.s1.arch.ui.util.LOCALIZATIONKEY']}</p>
<form action="selectLocale.do">
language <input name="language"/> country <input name="country"/>
channel <input name="channel"/> personality <input name="personality"/>
<input type="submit"/>
</form>
