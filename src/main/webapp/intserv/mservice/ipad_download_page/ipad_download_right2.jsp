<%@ include file="../page.jspf" %>
<div id="appTypes"></div>
<div id="versions"></div>
<script>
var data = <%= request.getAttribute("pcJson") %>;
showList("appTypes", data.AppTypes);
showList("versions", data.Version,
	'<a href="download?sAction=loadFile&versionId={versionId}">下载</a>');
</script>
