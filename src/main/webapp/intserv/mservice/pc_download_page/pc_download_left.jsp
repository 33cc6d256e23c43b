<%@ include file="../page.jspf" %>
<%= table(request.getAttribute("AppCate"), "<a href=\"downloadPage?sAction=pcdownloadright2&appCate={appCate}\">查看</a>") %>
