<%@ include file="page.jspf" %>
<html><head><title>应用下载</title></head><body>
<h1>应用下载</h1>
<ul>
	<li><a href="downloadPage?sAction=distinguishTerrace&osType=android">Android 手机</a></li>
	<li><a href="downloadPage?sAction=distinguishTerrace&osType=iphone">iPhone</a></li>
	<li><a href="downloadPage?sAction=distinguishTerrace&osType=ipad">iPad</a></li>
	<li><a href="downloadPage?sAction=distinguishTerrace&osType=pc">电脑</a></li>
</ul>
<h2>管理</h2>
<ul>
	<li><a href="download?sAction=queryDownloadList">版本列表</a></li>
	<li><a href="appUpload?sAction=addInit">发布新版本</a></li>
	<li><a href="download?sAction=devInit">禁用设备</a></li>
	<li><a href="download?sAction=devAdd">设备登录记录</a></li>
	<li><a href="download?sAction=onlineUserCount">登录日志</a></li>
	<li><a href="download?sAction=onlineInfo">在线用户</a></li>
</ul>
</body></html>
