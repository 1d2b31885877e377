<%@ page contentType="text/html; charset=UTF-8" %>
<p class="failure">This step is out of the order of its workflow.</p>
