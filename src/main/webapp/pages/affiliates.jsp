<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<p>Signed in as ${pageContext.request.remoteUser}.
Active affiliate: <span id="active">${sessionScope.active_affiliate.affiliateName}</span></p>
<form method="get" action="switchAffiliate.do">
<p><select name="affiliateoid">
<logic:iterate id="affiliate" name="AffiliateList" scope="session">
<option value="${affiliate.affiliateOid}">${affiliate.affiliateName}</option>
</logic:iterate>
</select> <input type="submit" value="Switch"/></p>
</form>
<p><a href="../logoff.do">Sign out</a></p>
