<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://www.s1.com/tags-i18n" prefix="i18n" %>
<h1>Text</h1>
<html:form action="/i18n/text">
<p>Phone: <i18n:textInput property="phone" title="Phone" showRequired="true"/></p>
<p>Greeting: <i18n:textInput property="greeting" isMsgCode="true" showLocalizable="true"/></p>
<p>Notes: <i18n:textAreaInput property="notes" showRequired="true"/></p>
<i18n:page name="i18nSampleForm">
<p>Phone: <span id="textOutput"><i18n:textOutput property="phone"/></span></p>
<p>Missing: <span id="textNA"><i18n:textOutput property="missing"/></span></p>
<p>Preview: <span id="textOutputPrv"><i18n:textOutputPrv property="phone"/></span></p>
<p>Greeting: <span id="msgCode"><i18n:textOutput property="greeting" isMsgCode="true"/></span></p>
<p>Message: <span id="messages"><i18n:messages property="messageKey"/></span></p>
</i18n:page>
<p>Phone, outside the page: <span id="unformatted"><i18n:textOutput property="phone"/></span></p>
</html:form>
