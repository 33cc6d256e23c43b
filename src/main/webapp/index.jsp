<%@ page contentType="text/html; charset=UTF-8" import="com.evletix.intserv.basic.runtime.Property" %>
<%-- RootServlet.INDEX_PAGE: the web login page; LoginServlet forwards here with is_loginMsg --%>
<html><head><title>登录</title></head><body>
<h1>登录</h1>
<% Object message = request.getAttribute("is_loginMsg"); if (message != null) { %>
<p id="message"><%= message %></p>
<% } if (request.getAttribute("exception") != null) { %>
<p id="exception"><%= request.getAttribute("exception") %></p>
<% } %>
<form action="<%= request.getContextPath() %>/login" method="post">
	<p>用户名 <input name="_login_user_name" value="<%= request.getAttribute("userName") == null ? "" : request.getAttribute("userName") %>"></p>
	<p>密码 <input type="password" name="_login_password"></p>
	<% if (!"".equals(Property.getProperty(0, "LOGIN_VERIFY_PATTERN"))) { %>
	<p>验证码 <input name="_login_verify_code"> <img src="<%= request.getContextPath() %>/verifyImage" alt="验证码"></p>
	<% } %>
	<input type="submit" value="登录">
</form>
</body></html>
