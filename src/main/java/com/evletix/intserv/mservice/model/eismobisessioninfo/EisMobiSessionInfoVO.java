/*
 * Carries one user's session record between layers as a mutable, serializable bean: identity,
 * organisation codes, password, and login and lock state. Every getter returns its field as stored
 * and every setter overwrites it with no checks, so null is accepted anywhere except the primitive
 * user id. A new instance starts with the password-change time set to its construction moment,
 * both string flags at "N", encryption and first-login at 1, fail count at 0, and every other
 * reference field null.
 */
package com.evletix.intserv.mservice.model.eismobisessioninfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

public class EisMobiSessionInfoVO implements Serializable {

	/**
	 * Primitive long, so an unset id reads as 0 rather than null and cannot be told apart from a
	 * real id of 0.
	 */
	private long mlngUserId = 0;
	private String mstrUserName = null;
	private String mstrRealName = null;
	private String mstrCertiCode = null;
	private BigDecimal mdecUserCate = null;
	private BigDecimal mdecHeadId = null;
	private String mstrOrganId = null;
	private String mstrDeptCode = null;
	private String mstrPassword = null;
	private BigDecimal mdecRawStaffId = null;
	/**
	 * Each instance takes the clock time at construction, e.g. an object built at 10:15 reports
	 * 10:15 from getPwdChange until setPwdChange replaces it.
	 */
	private Timestamp mdatePwdChange = new Timestamp(new Date().getTime());
	private String mstrDisabled = "N";
	private Timestamp mdateLatestActiveTime = null;
	private BigDecimal mdecIsLocked = null;
	/**
	 * Unlike the other BigDecimal fields, this one and the two below start non-null, so readers
	 * get 1, 1 and 0 on a fresh object.
	 */
	private BigDecimal mdecEncryption = BigDecimal.valueOf(1);
	private Timestamp mdateLockedTime = null;
	private BigDecimal mdecLockedType = null;
	private BigDecimal mdecIsFirstLogin = BigDecimal.valueOf(1);
	private BigDecimal mdecFailtimes = BigDecimal.valueOf(0);
	private String mstrIsAlive = "N";
	private BigDecimal mdecPlantId = null;
	/**
	 * Holds a String despite its prefix; it backs getRawStaffCode and setRawStaffCode.
	 */
	private String mdecRawStaffCode = null;

	

	public String getCertiCode() {
		return mstrCertiCode;
	}

	public String getDeptCode() {
		return mstrDeptCode;
	}

	public String getDisabled() {
		return mstrDisabled;
	}

	public BigDecimal getEncryption() {
		return mdecEncryption;
	}

	public BigDecimal getFailtimes() {
		return mdecFailtimes;
	}

	public BigDecimal getHeadId() {
		return mdecHeadId;
	}

	public String getIsAlive() {
		return mstrIsAlive;
	}

	public BigDecimal getIsFirstLogin() {
		return mdecIsFirstLogin;
	}

	public BigDecimal getIsLocked() {
		return mdecIsLocked;
	}

	public Timestamp getLatestActiveTime() {
		return mdateLatestActiveTime;
	}

	public Timestamp getLockedTime() {
		return mdateLockedTime;
	}

	public BigDecimal getLockedType() {
		return mdecLockedType;
	}

	public String getOrganId() {
		return mstrOrganId;
	}

	public String getPassword() {
		return mstrPassword;
	}

	public BigDecimal getPlantId() {
		return mdecPlantId;
	}

	/**
	 * Returns the stored Timestamp itself, not a copy, so calling setTime on the result changes
	 * this object's value.
	 */
	public Timestamp getPwdChange() {
		return mdatePwdChange;
	}

	public String getRawStaffCode() {
		return mdecRawStaffCode;
	}

	public BigDecimal getRawStaffId() {
		return mdecRawStaffId;
	}

	public String getRealName() {
		return mstrRealName;
	}

	public BigDecimal getUserCate() {
		return mdecUserCate;
	}

	public long getUserId() {
		return mlngUserId;
	}

	public String getUserName() {
		return mstrUserName;
	}

	public void setCertiCode(String certiCode) {
		mstrCertiCode = certiCode;
	}

	public void setDeptCode(String deptCode) {
		mstrDeptCode = deptCode;
	}

	public void setDisabled(String disabled) {
		mstrDisabled = disabled;
	}

	public void setEncryption(BigDecimal encryption) {
		mdecEncryption = encryption;
	}

	public void setFailtimes(BigDecimal failtimes) {
		mdecFailtimes = failtimes;
	}

	public void setHeadId(BigDecimal headId) {
		mdecHeadId = headId;
	}

	public void setIsAlive(String isAlive) {
		mstrIsAlive = isAlive;
	}

	public void setIsFirstLogin(BigDecimal isFirstLogin) {
		mdecIsFirstLogin = isFirstLogin;
	}

	public void setIsLocked(BigDecimal isLocked) {
		mdecIsLocked = isLocked;
	}

	public void setLatestActiveTime(Timestamp latestActiveTime) {
		mdateLatestActiveTime = latestActiveTime;
	}

	public void setLockedTime(Timestamp lockedTime) {
		mdateLockedTime = lockedTime;
	}

	public void setLockedType(BigDecimal lockedType) {
		mdecLockedType = lockedType;
	}

	public void setOrganId(String organId) {
		mstrOrganId = organId;
	}

	public void setPassword(String password) {
		mstrPassword = password;
	}

	public void setPlantId(BigDecimal plantId) {
		mdecPlantId = plantId;
	}

	public void setPwdChange(Timestamp pwdChange) {
		mdatePwdChange = pwdChange;
	}

	public void setRawStaffCode(String staffCode) {
		mdecRawStaffCode = staffCode;
	}

	public void setRawStaffId(BigDecimal rawStaffId) {
		mdecRawStaffId = rawStaffId;
	}

	public void setRealName(String realName) {
		mstrRealName = realName;
	}

	public void setUserCate(BigDecimal userCate) {
		mdecUserCate = userCate;
	}

	public void setUserId(long userId) {
		mlngUserId = userId;
	}

	public void setUserName(String userName) {
		mstrUserName = userName;
	}

}
