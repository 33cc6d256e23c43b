/*
 * Holds one login record of a mobile session as a serializable bean: who logged in, their
 * organisation and department, the device used, and the login address and time. Every field has a
 * getter and a setter that read or assign it directly, with no checks or conversion.
 */
package com.evletix.intserv.mservice.model.eismobisessionlog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class EisMobiSessionLogVO implements Serializable
{
	/**
	 * The user id is a primitive long, so an unset value reads as 0, while every other field reads
	 * as null until set.
	 */
	private long mlngUserId = 0;
	private String mstrUserName = null;
	private String mstrRealName = null;
	private String mstrCertiCode = null;
	/**
	 * Both BigDecimal fields stay null until set, so callers that unbox or compare them must
	 * handle null.
	 */
	private BigDecimal mdecUserCate = null;
	private BigDecimal mdecHeadId = null;
	private String mstrOrganId = null;
	private String mstrDeptCode = null;
	private String mstrDeviceType = null;
	private String mstrDeviceCode = null;
	private String mstrLoginIp = null;
	/**
	 * The setter stores the caller's Timestamp reference itself, and Timestamp is mutable, so
	 * changing that object later changes what this bean returns.
	 */
	private java.sql.Timestamp mdateLoginTime = null;
	/**
	 * The plant id is a String here, while the module bean in the same package family keeps its
	 * plant id as a BigDecimal.
	 */
	private String mstrPlantId = null;

	public String getCertiCode()
	{
		return mstrCertiCode;
	}

	public String getDeptCode()
	{
		return mstrDeptCode;
	}

	public String getDeviceCode()
	{
		return mstrDeviceCode;
	}

	public String getDeviceType()
	{
		return mstrDeviceType;
	}

	public BigDecimal getHeadId()
	{
		return mdecHeadId;
	}

	public String getLoginIp()
	{
		return mstrLoginIp;
	}

	public java.sql.Timestamp getLoginTime()
	{
		return mdateLoginTime;
	}

	public String getOrganId()
	{
		return mstrOrganId;
	}

	public String getPlantId()
	{
		return mstrPlantId;
	}

	public String getRealName()
	{
		return mstrRealName;
	}

	public BigDecimal getUserCate()
	{
		return mdecUserCate;
	}

	public long getUserId()
	{
		return mlngUserId;
	}

	public String getUserName()
	{
		return mstrUserName;
	}

	public void setCertiCode( String strCertiCode )
	{
		mstrCertiCode = strCertiCode;
	}

	public void setDeptCode( String strDeptCode )
	{
		mstrDeptCode = strDeptCode;
	}

	public void setDeviceCode( String strDeviceCode )
	{
		mstrDeviceCode = strDeviceCode;
	}

	public void setDeviceType( String strDeviceType )
	{
		mstrDeviceType = strDeviceType;
	}

	public void setHeadId( BigDecimal decHeadId )
	{
		mdecHeadId = decHeadId;
	}

	public void setLoginIp( String strLoginIp )
	{
		mstrLoginIp = strLoginIp;
	}

	public void setLoginTime( java.sql.Timestamp dateLoginTime )
	{
		mdateLoginTime = dateLoginTime;
	}

	public void setOrganId( String strOrganId )
	{
		mstrOrganId = strOrganId;
	}

	public void setPlantId( String strPlantId )
	{
		mstrPlantId = strPlantId;
	}

	public void setRealName( String strRealName )
	{
		mstrRealName = strRealName;
	}

	public void setUserCate( BigDecimal decUserCate )
	{
		mdecUserCate = decUserCate;
	}

	public void setUserId( long lngUserId )
	{
		mlngUserId = lngUserId;
	}

	public void setUserName( String strUserName )
	{
		mstrUserName = strUserName;
	}

}
