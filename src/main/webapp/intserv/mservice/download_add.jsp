<%@ include file="page.jspf" %>
<html><head><title>发布新版本</title></head><body>
<h1>发布新版本</h1>
<form action="download?sAction=addNewVerion" method="post" enctype="multipart/form-data">
	<p>应用 <%= select("appType", request.getAttribute("appTypeMap"), null) %></p>
	<p>安装描述文件站点 <select name="ptype"><option value="http">http</option><option value="https">https</option></select></p>
	<p>发布类型 <input name="releaseType" value="1"></p>
	<p>版本号 <input name="versionCode"></p>
	<p>版本说明 <textarea name="versionDesc"></textarea></p>
	<p>安装包 <input type="file" name="uploadapp"></p>
	<p>安装描述文件(plist) <input type="file" name="uploadplist"></p>
	<input type="submit" value="发布">
</form>
</body></html>
