<%@ include file="page.jspf" %>
<html><head><title>版本列表</title></head><body>
<h1>版本列表</h1>
<form action="download" method="post">
	<input type="hidden" name="sAction" value="queryDownloadList">
	应用 <%= select("appType", request.getAttribute("appTypeMap"), request.getAttribute("appType")) %>
	系统 <%= select("osType", request.getAttribute("osTypeMap"), request.getAttribute("osType")) %>
	设备 <%= select("deviceType", request.getAttribute("deviceTypeMap"), request.getAttribute("deviceType")) %>
	发布类型 <input name="releaseType" value="<%= esc(request.getAttribute("releaseType")) %>">
	<input type="submit" value="查询">
</form>
<%= table(request.getAttribute("listPage"), "<a href=\"download?sAction=loadApk&versionId={versionId}\">下载</a> <a href=\"download?sAction=loadFile&versionId={versionId}\">安装页</a> <a href=\"download?sAction=devVersion&vcode={releaseCode}\">删除</a>") %>
<p><a href="appUpload?sAction=addInit">发布新版本</a></p>
</body></html>
