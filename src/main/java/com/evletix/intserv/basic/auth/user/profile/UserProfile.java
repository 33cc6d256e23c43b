/*
 * Contract of the remote profile service. It offers lookups by user id for user objects, profile
 * beans and icon data, and saves for profiles, icons and feedback. Callers reach it through a
 * Hessian proxy built by RemoteFactory, so arguments and results cross the network.
 */
package com.evletix.intserv.basic.auth.user.profile;

import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.ISUserBO;
import com.evletix.intserv.basic.util.Results;
import com.evletix.intserv.basic.util.exception.Errors;

import java.util.List;

/**
 * 用户Profile管理接口，该接口定义了对于用户帐户更多特殊信息(Profile)的维护操作。
 */
public interface UserProfile
{
	@Deprecated
	abstract public ISUser getUserByUserId(String userId);
	
	/**
	 * Raw list in and out: the compiler checks no element types, so client and server must agree
	 * on what each list holds.
	 */
	@SuppressWarnings("rawtypes")
	abstract public List getUserInfoList(List userIdList);
	
	abstract public byte[] queryIconFile(String userId);
	
	abstract public String queryIconFileNameByUserId(String userId);

	abstract public ISUserProfile queryProfile(String userId);
	
	abstract public ISUserProfile queryProfileByUserId(String userId);
	
	abstract public ISUserBO queryUserBO(String userId);
	
	abstract public Errors saveFeedBack(String userId,int type,String content);
	
	abstract public Results saveIconFile(String userId,byte[] iconFile,Operator oper); 
	
	/**
	 * Overloaded with the ISUserBO form below; RemoteFactory.create enables Hessian overloading so
	 * the two can be told apart.
	 */
	abstract public Results saveProfile(String userId, ISUserProfile newProfile,Operator oper);
	
	abstract public Errors saveProfile(ISUserBO userBO);
}
