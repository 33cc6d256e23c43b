<%@ include file="page.jspf" %>
<html><head><title>正在下载</title></head><body>
<h1>正在下载</h1>
<%-- lastestVersion is the version's download address as a JavaScript expression (EIS_MOBI_VERSION.PLIST_URI) --%>
<p><a id="download" href="#">若未开始下载，请点此</a></p>
<script>
var address = <%= request.getAttribute("lastestVersion") %>;
document.getElementById("download").href = address;
window.location.href = address;
</script>
</body></html>
