/*
 * Serializable data holder with one plain getter and setter per field and no validation. Flags and
 * counters such as `disabled`, `isLocked`, `isFirstLogin` and `failTimes` are stored as Strings,
 * so callers must parse them. Times use `java.sql.Timestamp`.
 */
package com.evletix.intserv.basic.auth.user;

import java.sql.Timestamp;
import java.util.List;
import java.util.Set;

/**
 * 用户模型，由用户平台(SSO)提供；moduleList为可用模块(Map: moduleId、parentId、moduleName、listOrder、leaf、url、level)，
 * moduleUrlSet为有权访问的URI。
 */
public class ISUser implements java.io.Serializable
{
	/**
	 * Fixed at 1; changing it breaks deserialization of users serialized before the change.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	private String userName;
	private String realName;
	private String certiCode;
	/**
	 * `AuthLogin` parses this with `Integer.parseInt`, so on that path it must hold digits.
	 */
	private String userCate;
	private String headId;
	private String organId;
	private String deptCode;
	private String password;
	private String rawStaffId;
	private String rawStaffCode;
	private String disabled;
	private String isLocked;
	private String encryption;
	private String lockedType;
	private String isFirstLogin;
	/**
	 * Kept as text; callers must parse it before any arithmetic.
	 */
	private String failTimes;
	/**
	 * `Timestamp` extends `java.util.Date` and adds nanoseconds, so mixing `equals` with plain
	 * Dates can give false.
	 */
	private Timestamp pwdChange;
	private Timestamp latestLoginTime;
	private Timestamp lockedTime;
	/**
	 * Raw List; elements carry no type, so callers cast each Map.
	 */
	private List moduleList;
	private Set<String> moduleUrlSet;

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getRealName()
	{
		return realName;
	}

	public void setRealName(String realName)
	{
		this.realName = realName;
	}

	public String getCertiCode()
	{
		return certiCode;
	}

	public void setCertiCode(String certiCode)
	{
		this.certiCode = certiCode;
	}

	public String getUserCate()
	{
		return userCate;
	}

	public void setUserCate(String userCate)
	{
		this.userCate = userCate;
	}

	public String getHeadId()
	{
		return headId;
	}

	public void setHeadId(String headId)
	{
		this.headId = headId;
	}

	public String getOrganId()
	{
		return organId;
	}

	public void setOrganId(String organId)
	{
		this.organId = organId;
	}

	public String getDeptCode()
	{
		return deptCode;
	}

	public void setDeptCode(String deptCode)
	{
		this.deptCode = deptCode;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getRawStaffId()
	{
		return rawStaffId;
	}

	public void setRawStaffId(String rawStaffId)
	{
		this.rawStaffId = rawStaffId;
	}

	public String getRawStaffCode()
	{
		return rawStaffCode;
	}

	public void setRawStaffCode(String rawStaffCode)
	{
		this.rawStaffCode = rawStaffCode;
	}

	public String getDisabled()
	{
		return disabled;
	}

	public void setDisabled(String disabled)
	{
		this.disabled = disabled;
	}

	public String getIsLocked()
	{
		return isLocked;
	}

	public void setIsLocked(String isLocked)
	{
		this.isLocked = isLocked;
	}

	public String getEncryption()
	{
		return encryption;
	}

	public void setEncryption(String encryption)
	{
		this.encryption = encryption;
	}

	public String getLockedType()
	{
		return lockedType;
	}

	public void setLockedType(String lockedType)
	{
		this.lockedType = lockedType;
	}

	public String getIsFirstLogin()
	{
		return isFirstLogin;
	}

	public void setIsFirstLogin(String isFirstLogin)
	{
		this.isFirstLogin = isFirstLogin;
	}

	public String getFailTimes()
	{
		return failTimes;
	}

	public void setFailTimes(String failTimes)
	{
		this.failTimes = failTimes;
	}

	public Timestamp getPwdChange()
	{
		return pwdChange;
	}

	public void setPwdChange(Timestamp pwdChange)
	{
		this.pwdChange = pwdChange;
	}

	public Timestamp getLatestLoginTime()
	{
		return latestLoginTime;
	}

	public void setLatestLoginTime(Timestamp latestLoginTime)
	{
		this.latestLoginTime = latestLoginTime;
	}

	public Timestamp getLockedTime()
	{
		return lockedTime;
	}

	public void setLockedTime(Timestamp lockedTime)
	{
		this.lockedTime = lockedTime;
	}

	public List getModuleList()
	{
		// Returns the stored list itself, so a caller's changes affect this user.
		return moduleList;
	}

	public void setModuleList(List moduleList)
	{
		// Stores the reference as given; a later change by the caller shows through the getter.
		this.moduleList = moduleList;
	}

	public Set<String> getModuleUrlSet()
	{
		// Returns the stored set itself, not a copy.
		return moduleUrlSet;
	}

	public void setModuleUrlSet(Set<String> moduleUrlSet)
	{
		this.moduleUrlSet = moduleUrlSet;
	}
}
