/*
 * Logs users in through the user platform, then caches each session in CacheManager under two keys
 * for the default 30 minutes: the token maps to the user model, and the lowercased user name maps
 * to the token. Every path follows the same order: get a token from a verify call, fetch the user
 * model with that token, then cache.
 */
package com.evletix.intserv.mservice.auth.login;

import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.auth.user.UserAccessConfig;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.mservice.auth.session.CacheManager;
import com.evletix.intserv.mservice.auth.session.SessionService;
import com.evletix.intserv.mservice.auth.user.ISUserExt;

import java.util.HashMap;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 旧版接入端登录：经用户平台认证，用户存于缓存(CacheManager) token 下，token 存于小写用户名下。
 */
public class ISLogin
{
	private static Log log = LogFactory.getLog(ISLogin.class);

	/** 登录，返回用户平台发放的token。 */
	public static String login(String appId, String channelId, String userName, String password, String sysType)
	{
		// sysType must be a decimal plant id; anything else throws NumberFormatException before
		// the platform is called.
		int plantId = Integer.parseInt(sysType);
		String token = UserAccessClient.verify(plantId, userName, password, appId, channelId);
		cache(UserAccessClient.getUserModel(plantId, token), token);
		return token;
	}

	/**
	 * 凭跨站票据(site)登录，结果键：token(拒绝时为null)、dmlType(add/update)、userName。
	 */
	public static HashMap<String, String> getCrossLogin(String token, String site, String sysType)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		try
		{
			int plantId = Integer.parseInt(sysType);
			// The site ticket is passed as the token to verify, and the caller's token is passed
			// as the session id.
			UserAccessConfig uac = UserAccessClient.crossVerify(plantId, site, token, new Operator());
			if (uac != null && uac.getToken() != null && !"".equals(uac.getToken()))
			{
				ISUser user = UserAccessClient.getUserModel(plantId, uac.getToken());
				cache(user, uac.getToken());
				map.put("token", uac.getToken());
				// Any stored record, even one marked N, counts as existing and gives update; only
				// a missing record gives add.
				map.put("dmlType", new SessionService().getDBToken(user.getUserName()) == null ? "add" : "update");
				map.put("userName", user.getUserName());
			}
		}
		catch (Exception e)
		{
			// Failures are logged and swallowed, so a rejection and an error both give the caller
			// an empty map without a token key.
			log.info("mobile getCrossLogin Exception:" + e.getMessage());
		}
		return map;
	}

	/** 凭跨站票据(wToken)取本平台(pageId)的token，缓存中存ISUserExt。 */
	@SneakyThrows
	public static String getCrossLoginToken(String wToken, String pageId)
	{
		int plantId = Integer.parseInt(pageId);
		String token = UserAccessClient.crossVerify(plantId, wToken, null, new Operator()).getToken();
		ISUserExt userExt = new ISUserExt();
		// Copies the platform user's same-named properties into an ISUserExt, so the cached value
		// is the extended type that SessionService.isSameDevice reads.
		BeanUtils.copyProperties(userExt, UserAccessClient.getUserModel(plantId, token));
		cache(userExt, token);
		return token;
	}

	private static void cache(ISUser user, String token)
	{
		CacheManager.putContent(token, user, CacheManager.TIME_OUT);
		// A later login under the same name replaces this name-to-token entry, while the earlier
		// token's entry stays until it expires.
		CacheManager.putContent(user.getUserName().toLowerCase(), token, CacheManager.TIME_OUT);
	}
}
