/*
 * Static helpers that forward part of the UserProfile contract to the remote servlet. Each call
 * builds a fresh RemoteFactory and proxy through createAccess, so no connection or proxy is cached
 * between calls. A failure while building the proxy becomes AppException 9999, while errors from
 * the remote call itself pass through as the proxy throws them.
 */
package com.evletix.intserv.basic.auth.user.profile;

import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.ISUserBO;
import com.evletix.intserv.basic.remote.RemoteFactory;
import com.evletix.intserv.basic.util.exception.AppException;
import com.evletix.intserv.basic.util.exception.Errors;

import java.util.List;

/**
 * 用户Profile管理类，该类实现对于用户帐户更多特殊信息(Profile)的维护操作，该类通过
 * 远程调用访问UserProfile接口。
 */
public class UserProfileClient
{
	private static UserProfile createAccess() throws AppException
	{
		try
		{
			// The single-String constructor reads the base URL from property HESSIAN_URLBASE_SSO.
			RemoteFactory rf = new RemoteFactory("SSO");
			
			return (UserProfile) rf.create(UserProfile.class,"com.evletix.intserv.basic.auth.user.profile.UserProfileServlet");
		}
		catch (Exception e)
		{
			// Any error while building the proxy, including a failed cast, is wrapped with the
			// same code 9999.
			throw new AppException(9999,e);
		}
	}
	
	/**@deprecated*/
	@Deprecated
	public static ISUser getUserByUserId(String userId) throws AppException
	{
		return createAccess().getUserByUserId(userId);
	}
	
	@SuppressWarnings("rawtypes")
	public static List getUserInfoList(List userIdList) throws AppException
	{
		return createAccess().getUserInfoList(userIdList);
	}
	
	public static ISUserBO queryUserBO(String userId) throws AppException
	{
		return createAccess().queryUserBO(userId);
	}
	
	public static Errors saveFeedBack(String userId, int type,String content) throws AppException
	{
		return createAccess().saveFeedBack(userId, type, content);
	}
	
	public static Errors saveProfile(ISUserBO userBO) throws AppException
	{
		return createAccess().saveProfile(userBO);
	}
}
