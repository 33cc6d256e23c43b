/*
 * Holds one EIS_MOBI_SESSION row as plain fields, each with a getter and setter, and carries data
 * between callers and the DAO's bind and fetch code. Numeric columns other than the session id are
 * BigDecimal and may be null, while the session id is a primitive long that defaults to 0. Create
 * time and access time start at the moment the object is built, and the other object fields start
 * null. Setters store the given object as is, so a Timestamp passed in stays shared with the
 * caller and can still be changed by the caller.
 */
package com.evletix.intserv.mservice.model.eismobisession;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

public class EisMobiSessionVO implements Serializable {
	// Declare properties
	private long mlngSessionId = 0;
	private BigDecimal mdecUserId = null;
	private String mstrUserName = null;
	private BigDecimal mdecDeviceType = null;
	private String mstrDeviceId = null;
	private BigDecimal mdecAppType = null;
	private String mstrReleaseCode = null;
	/**
	 * Starts at construction time, so a new VO inserted without setting it records when the object
	 * was built. fetch replaces it with the stored column, which may be null.
	 */
	private Timestamp mdateCreateTime = new Timestamp(new Date()
			.getTime());
	private String mstrMobileToken = null;
	private String mstrAuthToken = null;
	private BigDecimal mdecRandSeed = null;
	private String mstrLatestSid = null;
	private String mstrLatestIp = null;
	private Timestamp mdateLatestTime = null;
	/**
	 * Defaults to construction time, like the create time, and is likewise overwritten by fetch
	 * and by any caller that sets it.
	 */
	private Timestamp mdateAccessTime = new Timestamp(new Date()
			.getTime());
	/**
	 * Unlike the two timestamps above it, this starts null, so an insert that never sets it writes
	 * a null BEAT_TIME.
	 */
	private Timestamp mdateBeatTime = null;

	public Timestamp getAccessTime() {
		return mdateAccessTime;
	}

	public BigDecimal getAppType() {
		return mdecAppType;
	}

	// get property
	public String getAuthToken() {
		return mstrAuthToken;
	}

	public Timestamp getBeatTime() {
		return mdateBeatTime;
	}

	public Timestamp getCreateTime() {
		return mdateCreateTime;
	}

	public String getDeviceId() {
		return mstrDeviceId;
	}

	public BigDecimal getDeviceType() {
		return mdecDeviceType;
	}

	public String getLatestIp() {
		return mstrLatestIp;
	}

	public String getLatestSid() {
		return mstrLatestSid;
	}

	public Timestamp getLatestTime() {
		return mdateLatestTime;
	}

	public String getMobileToken() {
		return mstrMobileToken;
	}

	public BigDecimal getRandSeed() {
		return mdecRandSeed;
	}

	public String getReleaseCode() {
		return mstrReleaseCode;
	}

	public long getSessionId() {
		return mlngSessionId;
	}

	public BigDecimal getUserId() {
		return mdecUserId;
	}

	public String getUserName() {
		return mstrUserName;
	}

	public void setAccessTime(Timestamp avData) {
		this.mdateAccessTime = avData;
	}

	public void setAppType(BigDecimal aintData) {
		this.mdecAppType = aintData;
	}

	public void setAuthToken(String astrData) {
		this.mstrAuthToken = astrData;
	}

	public void setBeatTime(Timestamp avData) {
		this.mdateBeatTime = avData;
	}

	public void setCreateTime(Timestamp avData) {
		this.mdateCreateTime = avData;
	}

	public void setDeviceId(String astrData) {
		this.mstrDeviceId = astrData;
	}

	public void setDeviceType(BigDecimal aintData) {
		this.mdecDeviceType = aintData;
	}

	public void setLatestIp(String astrData) {
		this.mstrLatestIp = astrData;
	}

	public void setLatestSid(String astrData) {
		this.mstrLatestSid = astrData;
	}

	public void setLatestTime(Timestamp avData) {
		this.mdateLatestTime = avData;
	}

	// set property
	public void setMobileToken(String astrData) {
		this.mstrMobileToken = astrData;
	}

	public void setRandSeed(BigDecimal aintData) {
		this.mdecRandSeed = aintData;
	}

	public void setReleaseCode(String astrData) {
		this.mstrReleaseCode = astrData;
	}

	public void setSessionId(long alngData) {
		this.mlngSessionId = alngData;
	}

	public void setUserId(BigDecimal aintData) {
		this.mdecUserId = aintData;
	}

	public void setUserName(String astrData) {
		this.mstrUserName = astrData;
	}
}
