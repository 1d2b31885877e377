<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.s1.com/tags-i18n" prefix="i18n" %>
<jsp:useBean id="pageBean" class="com.s1.arch.ui.PageBean" scope="request"/>
<i18n:reassignTilesAttribute name="pageTitle" toName="pageHeadline"/>
<i18n:importBean name="pageBean"/>
<h1>${pageBean.pageHeadline}</h1>
<p><i18n:link pageProperty="samplePage" titleProperty="linkTitle">Text tags</i18n:link></p>
<img src="map.gif" usemap="#tags" alt="">
<map name="tags">
<i18n:areaLink shape="rect" coords="0,0,9,9" pageProperty="samplePage" titleProperty="linkTitle"/>
<i18n:helpAreaLink shape="rect" coords="10,0,19,9" pageProperty="helpPage" helpServletPath="/help" title="Help"/>
</map>
<p>Default locale: <i18n:configValue domain="locale" name="defaultLocale"/></p>
