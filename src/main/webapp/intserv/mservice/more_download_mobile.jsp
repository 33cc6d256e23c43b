<%@ include file="page.jspf" %>
<html><head><title>更多版本</title></head><body>
<h1>更多版本</h1>
<div id="versions"></div>
<script>
showList("versions", <%= request.getAttribute("moreVersionMobile") %>,
	'<a href="download?sAction=loadFile&versionId={versionId}">下载</a>');
</script>
</body></html>
