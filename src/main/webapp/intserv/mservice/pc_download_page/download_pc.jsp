<%@ include file="../page.jspf" %>
<html><head><title>应用下载</title></head><body>
<h1>应用下载</h1>
<%= table(request.getAttribute("AppCate"), "<a href=\"downloadPage?sAction=pcdownloadright2&appCate={appCate}\">查看</a>") %>
<p><a href="downloadPage?sAction=pcdownloadabove">页首</a> <a href="downloadPage?sAction=pcdownloadleft">分类</a> <a href="downloadPage?sAction=pcdownloadright1">最新版本</a></p>
</body></html>
