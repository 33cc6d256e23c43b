<%@ include file="page.jspf" %>
<html><head><title>设备登录记录</title></head><body>
<h1>设备登录记录</h1>
<form action="download" method="post">
	<input type="hidden" name="sAction" value="devAdd">
	姓名 <input name="realName" value="<%= esc(request.getAttribute("realName")) %>">
	用户名 <input name="userName" value="<%= esc(request.getAttribute("userName")) %>">
	设备 <%= select("deviceType", request.getAttribute("deviceTypeMap"), request.getAttribute("deviceType")) %>
	<input type="submit" value="查询">
</form>
<%= table(request.getAttribute("listPage")) %>
</body></html>
