/*
 * Changes a user's password on the user platform by forwarding to a UserManage proxy that is
 * created anew for each call.
 */
package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.remote.RemoteFactory;

/**
 * 用户管理客户端，通过远程调用访问用户平台(SSO)的UserManage接口；
 * 失败时抛出消息为 "change user password failed: 原因" 的异常。
 */
public class UserManageClient
{
	private static UserManage createManage()
	{
		return (UserManage) new RemoteFactory("SSO").create(UserManage.class, "com.evletix.intserv.basic.auth.user.UserManageServlet");
	}

	public static void changPassword(int userId, String newPassword, String oldPassword)
	{
		createManage().changPassword(userId, newPassword, oldPassword);
	}
}
