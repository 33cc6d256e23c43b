<%@ include file="page.jspf" %>
<html><head><title>手机应用下载</title></head><body>
<h1>手机应用下载</h1>
<h2>最新版本</h2>
<div id="versions"></div>
<p><a href="downloadPage?sAction=moreversionmobile&appType=<%= esc(request.getParameter("appType")) %>">更多版本</a></p>
<script>
showList("versions", <%= request.getAttribute("mobileLastestVersion") %>,
	'<a href="download?sAction=loadFile&versionId={versionId}">下载</a>');
</script>
</body></html>
