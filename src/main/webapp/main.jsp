<%@ page contentType="text/html; charset=UTF-8" import="com.evletix.intserv.basic.auth.login.ISLogin,com.evletix.intserv.basic.auth.user.ISUser" %>
<%-- RootServlet.MAIN_PAGE: the page after a web login; a new session is signed back in from the hold cookie --%>
<%
	ISLogin.holdSession(request, response);
	ISLogin.writeHoldCookie(request, response);
	ISUser user = (ISUser) session.getAttribute("INTSERV_USER");
%>
<html><head><title>主页</title></head><body>
<h1>欢迎，<%= user == null ? "" : user.getRealName() %></h1>
<p id="user"><%= user == null ? "" : user.getUserName() %></p>
<% if ("first_login".equals(request.getAttribute("is_remind"))) { %>
<p id="remind">首次登录，请修改初始密码。</p>
<% } else if ("remind_day".equals(request.getAttribute("is_remind"))) { %>
<p id="remind">密码将在 <%= request.getAttribute("effDay") %> 天后到期，请尽早修改。</p>
<% } %>
<p><a href="<%= request.getContextPath() %>/login?_login_sAction=logout">退出</a></p>
</body></html>
