<%@ page contentType="text/html; charset=UTF-8" import="org.apache.struts.util.MessageResources, com.s1.arch.i18n.locale.CSLocale, com.s1.arch.i18n.message.TranslationServiceHelper" %>
<% MessageResources messages = (MessageResources) application.getAttribute("appMessages");
   CSLocale locale = CSLocale.getDefault(); %>
<html>
<head><title><%= messages.getMessage(locale.getLocale(), "index.title") %></title></head>
<body>
<h1><%= messages.getMessage(locale.getLocale(), "index.title") %></h1>
<p><%= messages.getMessage(locale.getLocale(), "index.locale") %>: <%= locale.getName() %></p>
<p><%= messages.getMessage(locale.getLocale(), "index.welcome") %>:
   <%= TranslationServiceHelper.getTranslationService(locale).translate("page.welcome", 9) %></p>
<ul>
  <li><a href="home.do">Home</a></li>
  <li><a href="validation.do">Validators and formatters</a></li>
  <li><a href="i18n/text.do">i18n tags</a></li>
  <li><a href="html/fields.do">html tags</a></li>
  <li><a href="accounts/sorted.do">Sorted list</a></li>
  <li><a href="checkLoggedIn.do">Sign in</a></li>
</ul>
</body>
</html>
