/*
 * Carries the user platform's answer to a verify call: the user id, the token later calls present,
 * two login hint values and the session length, all through plain getters and setters.
 */
package com.evletix.intserv.basic.auth.user;

/**
 * 用户平台认证结果：用户、令牌、首次登录、密码到期提示及会话时长(秒)。
 */
public class UserAccessConfig implements java.io.Serializable
{
	private static final long serialVersionUID = 1L;

	private String userId;
	private String token;
	/**
	 * These flags are kept as ints and are not interpreted anywhere in this class.
	 */
	private int isFirstLogin;
	private int hintChange;
	private int hintDays;
	/**
	 * Stays 0 when nothing sets it, since int fields default to zero.
	 */
	private int sessionTime;

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public int getIsFirstLogin()
	{
		return isFirstLogin;
	}

	public void setIsFirstLogin(int isFirstLogin)
	{
		this.isFirstLogin = isFirstLogin;
	}

	public int getHintChange()
	{
		return hintChange;
	}

	public void setHintChange(int hintChange)
	{
		this.hintChange = hintChange;
	}

	public int getHintDays()
	{
		return hintDays;
	}

	public void setHintDays(int hintDays)
	{
		this.hintDays = hintDays;
	}

	public int getSessionTime()
	{
		return sessionTime;
	}

	public void setSessionTime(int sessionTime)
	{
		this.sessionTime = sessionTime;
	}
}
