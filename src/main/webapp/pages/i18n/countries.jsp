<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://www.s1.com/tags-i18n" prefix="i18n" %>
<h1>Countries and regions</h1>
<html:form action="/i18n/countries">
<p>Country: <i18n:country property="country"/></p>
<p>Region: <i18n:region property="region"/></p>
<p>Description: <i18n:countryDescription id="US"/></p>
<p>Short name: <i18n:countryShortName id="CA"/></p>
</html:form>
