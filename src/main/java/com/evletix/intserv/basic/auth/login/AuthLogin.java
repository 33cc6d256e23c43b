/*
 * Looks up the user by name, parses the user category as an int tag and passes it with the
 * password to `ConvertPassword.firstEncrypt`. A null or non-numeric category makes `parseInt`
 * throw `NumberFormatException`.
 */
package com.evletix.intserv.basic.auth.login;

import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.util.security.ConvertPassword;

/**
 * 接入端登录：明文密码按用户类别转为用户平台保存的形式。
 */
public class AuthLogin
{
	public static String changePassword(String userName, String password)
	{
		return ConvertPassword.firstEncrypt(Integer.parseInt(UserAccessClient.getISUserByName(userName).getUserCate()), password);
	}
}
