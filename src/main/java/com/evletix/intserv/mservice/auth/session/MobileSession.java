/*
 * Serializable holder for one mobile login: user, device, app type and release, the tokens issued,
 * and the access, heartbeat and latest-activity times. MobileSessionBean caches instances keyed by
 * their token and AccessLogAtom copies the user and device fields into log rows; the class itself
 * only stores and returns values, without validation.
 */
package com.evletix.intserv.mservice.auth.session;

import com.evletix.intserv.basic.auth.user.ISUser;

import java.io.Serializable;
import java.util.Date;

public class MobileSession implements Serializable {

	/**
	 * With an explicit id, Java serialization does not compute one from the class shape, so adding
	 * a field still lets older serialized forms be read.
	 */
	private static final long serialVersionUID = 8218549507405994973L;

	private Date accessTime;
	private int appType;
	/**
	 * Passed back into an Operator by MobileSessionBean.newOperator; token, not this field, is the
	 * session's cache key.
	 */
	private String authToken;
	private Date beatTime;
	private String deviceId;
	private int deviceType;
	private String latestIp;
	private String latestSid;
	private Date latestTime;
	private String releaseCode;
	private String token;
	/**
	 * Serialized along with the session, so a non-serializable ISUser makes serialization fail.
	 */
	private ISUser user;
	private String userId;
	private String userName;

	public Date getAccessTime() {
		return accessTime;
	}

	public int getAppType() {
		return appType;
	}

	public String getAuthToken() {
		return authToken;
	}

	public Date getBeatTime() {
		return beatTime;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public String getLatestIp() {
		return latestIp;
	}

	public String getLatestSid() {
		return latestSid;
	}

	public Date getLatestTime() {
		return latestTime;
	}

	public String getReleaseCode() {
		return releaseCode;
	}

	public String getToken() {
		return token;
	}

	public ISUser getUser() {
		return user;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setAccessTime(Date accessTime) {
		this.accessTime = accessTime;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public void setBeatTime(Date beatTime) {
		this.beatTime = beatTime;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setLatestIp(String latestIp) {
		this.latestIp = latestIp;
	}

	public void setLatestSid(String latestSid) {
		this.latestSid = latestSid;
	}

	public void setLatestTime(Date latestTime) {
		this.latestTime = latestTime;
	}

	public void setReleaseCode(String releaseCode) {
		this.releaseCode = releaseCode;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUser(ISUser user) {
		this.user = user;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Log form userId,deviceType,deviceId,appType,releaseCode,latestIp, for example
	 * u1,2,d9,3,r1,null when no IP is set; tokens and user name are left out.
	 */
	public String toString() {
		return new StringBuffer().append(this.userId).append(",").append(this.deviceType).append(",")
				.append(this.deviceId).append(",").append(this.appType).append(",").append(this.releaseCode)
				.append(",").append(this.latestIp)
				.toString();
	}

}
