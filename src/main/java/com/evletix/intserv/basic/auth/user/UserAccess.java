/*
 * Declares user verification, token exchange, revocation and user lookup calls. Most take a
 * `plantId` and an Operator describing the caller, and `AuthLogin` reaches `getISUserByName`
 * through `UserAccessClient`.
 */
package com.evletix.intserv.basic.auth.user;

import com.evletix.intserv.basic.auth.secure.Operator;

import java.util.Map;

/**
 * 用户平台(SSO)的用户认证接口，服务端为 com.evletix.intserv.basic.auth.user.UserAccessServlet。
 */
public interface UserAccess
{
	public UserAccessConfig verify(String userName, String password, String sessionId, Operator operator);

	/**
	 * Same name as the first `verify`, but keyed by `plantId`, `appId` and `channelId`, and
	 * returns a String instead of `UserAccessConfig`.
	 */
	public String verify(int plantId, String userName, String password, String appId, String channelId);

	/**
	 * Returns a raw Map, so callers read entries by key and cast the values.
	 */
	@SuppressWarnings("rawtypes")
	public Map checkLogin(String userName, String password, String sysType);

	public UserAccessConfig crossVerify(int plantId, String authToken, String sessionId, Operator operator);

	public String crossApply(int fromPlantId, String token, int toPlantId);

	public UserAccessConfig holdVerify(int plantId, String holdToken, String sessionId, Operator operator);

	public String holdApply(int plantId, String token, String sessionId, Operator operator);

	public void revoke(int plantId, String token, String sessionId, Operator operator);

	/**
	 * Three `getUserModel` overloads: by plant and Operator, by plant and token, or by user code.
	 */
	public ISUser getUserModel(int plantId, Operator operator);

	public ISUser getUserModel(int plantId, String token);

	public ISUser getUserModel(String userCode);

	public ISUser getISUserByName(String userName);

	public void updateUser(String column, String value, String userId);
}
