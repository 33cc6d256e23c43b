/*
 * Forwards each remote call to the user platform's UserAccess service through a proxy built for
 * that call, and returns the platform's result unchanged. Only checkURI runs locally, matching a
 * request against the URL set of an ISUser that the platform returned. The verify and crossVerify
 * variants yield a token, either as a string or inside a UserAccessConfig. Later calls such as
 * getUserModel, holdApply and revoke take that token back in, so callers must keep it between
 * calls.
 */
package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.remote.RemoteFactory;

import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * 用户认证客户端，通过远程调用访问用户平台(SSO)的UserAccess接口；平台拒绝时抛出AppException。
 */
public class UserAccessClient
{
	/**
	 * A new proxy is made on each call and none is kept, so no proxy state carries from one call
	 * to the next.
	 */
	private static UserAccess createAccess()
	{
		return (UserAccess) new RemoteFactory("SSO").create(UserAccess.class, "com.evletix.intserv.basic.auth.user.UserAccessServlet");
	}

	public static UserAccessConfig verify(String userName, String password, String sessionId, Operator operator)
	{
		return createAccess().verify(userName, password, sessionId, operator);
	}

	public static String verify(int plantId, String userName, String password, String appId, String channelId)
	{
		return createAccess().verify(plantId, userName, password, appId, channelId);
	}

	@SuppressWarnings("rawtypes")
	public static Map checkLogin(String userName, String password, String sysType)
	{
		return createAccess().checkLogin(userName, password, sysType);
	}

	public static UserAccessConfig crossVerify(int plantId, String authToken, String sessionId, Operator operator)
	{
		return createAccess().crossVerify(plantId, authToken, sessionId, operator);
	}

	public static String crossApply(int fromPlantId, String token, int toPlantId)
	{
		return createAccess().crossApply(fromPlantId, token, toPlantId);
	}

	public static UserAccessConfig holdVerify(int plantId, String holdToken, String sessionId, Operator operator)
	{
		return createAccess().holdVerify(plantId, holdToken, sessionId, operator);
	}

	public static String holdApply(int plantId, String token, String sessionId, Operator operator)
	{
		return createAccess().holdApply(plantId, token, sessionId, operator);
	}

	public static void revoke(int plantId, String token, String sessionId, Operator operator)
	{
		createAccess().revoke(plantId, token, sessionId, operator);
	}

	public static ISUser getUserModel(int plantId, Operator operator)
	{
		return createAccess().getUserModel(plantId, operator);
	}

	public static ISUser getUserModel(int plantId, String token)
	{
		return createAccess().getUserModel(plantId, token);
	}

	public static ISUser getUserModel(String userCode)
	{
		return createAccess().getUserModel(userCode);
	}

	public static ISUser getISUserByName(String userName)
	{
		return createAccess().getISUserByName(userName);
	}

	public static void updateUser(String column, String value, String userId)
	{
		createAccess().updateUser(column, value, userId);
	}

	/**
	 * 用户可访问的URI(moduleUrlSet)中有请求URI(带或不带查询串)时为true。
	 */
	public static boolean checkURI(ISUser user, HttpServletRequest request)
	{
		// A null user, or a user without a URL set, grants nothing, so callers need no null check
		// before calling this.
		if (user == null || user.getModuleUrlSet() == null)
		{
			return false;
		}
		Set<String> urls = user.getModuleUrlSet();
		// getRequestURI excludes the query string, so a request for /a/list?type=1 matches a set
		// holding either /a/list or /a/list?type=1. With no query string, only the bare URI is
		// tried.
		String uri = request.getRequestURI();
		return urls.contains(uri) || (request.getQueryString() != null && urls.contains(uri + "?" + request.getQueryString()));
	}
}
