/*
 * Stand-in for the user platform's user profile service (UserProfile): the user models come from
 * SsoStandIn; feedback is kept in memory. The calls that no client of this project makes are
 * refused.
 */
package com.evletix.standin;

import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.ISUserBO;
import com.evletix.intserv.basic.auth.user.profile.ISUserProfile;
import com.evletix.intserv.basic.auth.user.profile.UserProfile;
import com.evletix.intserv.basic.util.Results;
import com.evletix.intserv.basic.util.exception.Errors;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks each user up by id through SsoStandIn.userById: an unknown id gives null, or is skipped in
 * getUserInfoList; queryUserBO answers an empty ISUserBO for a known id, saveProfile(ISUserBO)
 * keeps nothing, and feedback is stored as "type:content", such as "2:slow".
 */
public class ProfileStandIn implements UserProfile
{
	private final SsoStandIn sso;
	/** feedback texts by user id, newest last */
	final Map<String, List<String>> feedback = new ConcurrentHashMap<String, List<String>>();

	public ProfileStandIn(SsoStandIn sso)
	{
		this.sso = sso;
	}

	public ISUser getUserByUserId(String userId)
	{
		return sso.userById(userId);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getUserInfoList(List userIdList)
	{
		List users = new ArrayList();
		for (Object userId : userIdList)
		{
			ISUser user = sso.userById(String.valueOf(userId));
			if (user != null)
			{
				users.add(user);
			}
		}
		return users;
	}

	public ISUserBO queryUserBO(String userId)
	{
		return sso.userById(userId) == null ? null : new ISUserBO();
	}

	public Errors saveFeedBack(String userId, int type, String content)
	{
		feedback.computeIfAbsent(userId, id -> new ArrayList<String>()).add(type + ":" + content);
		return new Errors();
	}

	public Errors saveProfile(ISUserBO userBO)
	{
		return new Errors();
	}

	public byte[] queryIconFile(String userId)
	{
		throw new UnsupportedOperationException("queryIconFile");
	}

	public String queryIconFileNameByUserId(String userId)
	{
		throw new UnsupportedOperationException("queryIconFileNameByUserId");
	}

	public ISUserProfile queryProfile(String userId)
	{
		throw new UnsupportedOperationException("queryProfile");
	}

	public ISUserProfile queryProfileByUserId(String userId)
	{
		throw new UnsupportedOperationException("queryProfileByUserId");
	}

	public Results saveIconFile(String userId, byte[] iconFile, Operator oper)
	{
		throw new UnsupportedOperationException("saveIconFile");
	}

	public Results saveProfile(String userId, ISUserProfile newProfile, Operator oper)
	{
		throw new UnsupportedOperationException("saveProfile");
	}
}
