<%@ include file="../page.jspf" %>
<div id="versions"></div>
<script>
showList("versions", (<%= request.getAttribute("pcVersion") %>).pcVersion,
	'<a href="download?sAction=loadFile&versionId={versionId}">下载</a>');
</script>
