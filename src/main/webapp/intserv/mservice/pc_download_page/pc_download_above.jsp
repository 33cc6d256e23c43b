<%@ include file="../page.jspf" %>
<p>应用下载中心 <%= esc(request.getAttribute("domainNamePath")) %></p>
