<%@ include file="page.jspf" %>
<html><head><title>手机版本下载</title></head><body>
<h1>手机版本下载</h1>
<%= table(request.getAttribute("listPage"), "<a href=\"download?sAction=loadFile&versionId={versionId}\">下载</a>") %>
</body></html>
