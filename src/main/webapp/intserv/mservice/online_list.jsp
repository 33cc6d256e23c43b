<%@ include file="page.jspf" %>
<html><head><title>在线用户</title></head><body>
<h1>在线用户</h1>
<form action="download" method="post">
	<input type="hidden" name="sAction" value="onlineInfo">
	姓名 <input name="realName" value="<%= esc(request.getAttribute("realName")) %>">
	用户名 <input name="userName" value="<%= esc(request.getAttribute("userName")) %>">
	设备 <%= select("deviceType", request.getAttribute("deviceTypeMap"), request.getAttribute("deviceType")) %>
	<input type="submit" value="查询">
</form>
<%= table(request.getAttribute("listPage")) %>
</body></html>
