/*
 * Answers session questions from two sources: the in-memory CacheManager for token presence and
 * expiry, and the database for login records and device codes.
 */
package com.evletix.intserv.mservice.auth.session;

import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.mservice.auth.user.ISUserExt;

import java.util.Map;

import lombok.SneakyThrows;

/**
 * 旧版接入会话：缓存(CacheManager)中的token，及数据库中的登录记录(SsnSrcBean)。
 */
public class SessionService
{
	public boolean isTokenExist(String token)
	{
		return CacheManager.getContent(token) != null;
	}

	public boolean isTimeOut(String token)
	{
		// Expects a token that isTokenExist has confirmed, since a missing entry comes back as
		// null here.
		return CacheManager.getContent(token).isExpired();
	}

	/**
	 * 数据库中无登录记录为null，已退出(IS_ALIVE为N)为"N"，否则为记录的token。
	 */
	public String getDBToken(String userName)
	{
		ISUserExt userExt = SsnSrcBean.getUserExt(userName);
		if (userExt == null)
		{
			return null;
		}
		return "N".equals(userExt.getIsActive()) ? "N" : userExt.getAuthToken();
	}

	/**
	 * token所在设备是否为deviceCode：先查缓存，缓存中无此token时查数据库。
	 */
	@SneakyThrows
	public boolean isSameDevice(String token, String deviceCode)
	{
		CacheManager.Content content = CacheManager.getContent(token);
		// Only an ISUserExt carries a device code. A plain ISUser, as cached by ISLogin.login,
		// falls through to the database query.
		if (content != null && content.getValue() instanceof ISUserExt)
		{
			return deviceCode != null && deviceCode.equals(((ISUserExt) content.getValue()).getDeviceCode());
		}
		Map row = DBUtilExt.querySingle("SELECT DEVICE_CODE FROM EIS_MOBI_SESSION_DEVICE WHERE AUTH_TOKEN = ?", token);
		// A null deviceCode never matches, in either branch.
		return row != null && deviceCode != null && deviceCode.equals(row.get("deviceCode"));
	}

	public static void setExpired(String key)
	{
		CacheManager.setExpired(key);
	}
}
