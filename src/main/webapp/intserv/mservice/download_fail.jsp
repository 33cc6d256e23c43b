<%@ include file="page.jspf" %>
<html><head><title>下载失败</title></head><body>
<h1>下载失败</h1>
<p>没有找到可下载的版本。</p>
</body></html>
