/*
 * Supplies one fixed user name and password whenever a javax.mail session asks for SMTP
 * credentials.
 */
package com.evletix.intserv.basic.runtime.avenue;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * SMTP认证：以给定的用户及密码登录邮件服务器。
 */
public class SmtpAuthenticator extends Authenticator
{
	private String user;
	private String password;

	public SmtpAuthenticator(String user, String password)
	{
		this.user = user;
		this.password = password;
	}

	/**
	 * Builds a new PasswordAuthentication on each request, from the values given to the
	 * constructor.
	 */
	protected PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication(user, password);
	}
}
