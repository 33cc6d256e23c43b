<%@ include file="page.jspf" %>
<html><head><title>禁用设备</title></head><body>
<h1>禁用设备</h1>
<form action="download" method="post">
	<input type="hidden" name="sAction" value="devInit">
	设备 <%= select("deviceType", request.getAttribute("deviceTypeMap"), request.getAttribute("deviceType")) %>
	状态 <select name="status"><option value="">全部</option><option value="1">禁用</option><option value="0">已解除</option></select>
	<input type="submit" value="查询">
</form>
<%= table(request.getAttribute("listPage"), "<a href=\"download?sAction=updateDevStatus&dCode={deviceCode}&devstatus=0\">解除</a> <a href=\"download?sAction=updateDevStatus&dCode={deviceCode}&devstatus=1\">禁用</a>") %>
<h2>禁用设备</h2>
<form action="download" method="post">
	<input type="hidden" name="sAction" value="devAddHandler">
	设备码 <input name="deviceCode">
	设备 <%= select("deviceType", request.getAttribute("deviceTypeMap"), null) %>
	说明 <input name="deviceDesc">
	<input type="submit" value="禁用">
</form>
</body></html>
