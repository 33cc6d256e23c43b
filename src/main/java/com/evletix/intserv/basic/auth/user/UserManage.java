/*
 * Declares the one remote user-platform call, which changes a user's password given both the new
 * and the old one.
 */
package com.evletix.intserv.basic.auth.user;

/**
 * 用户平台(SSO)的用户管理接口，服务端为 com.evletix.intserv.basic.auth.user.UserManageServlet。
 */
public interface UserManage
{
	public void changPassword(int userId, String newPassword, String oldPassword);
}
