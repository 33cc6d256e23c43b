/*
 * Extends the base user with an auth token, device code and type, an active flag and the latest
 * IP, all plain strings with getters and setters. getSrcValidateMap accepts it as a cached session
 * value.
 */
package com.evletix.intserv.mservice.auth.user;

import com.evletix.intserv.basic.auth.user.ISUser;

public class ISUserExt extends ISUser {
	
	private static final long serialVersionUID = -4957022650043262794L;
	private String authToken;
	
	private String deviceCode;
	private String deviceType;
	/**
	 * Stored as a string, not a boolean; no values are checked here.
	 */
	private String isActive;
	private String latestIp;
	
	public String getAuthToken() {
		return authToken;
	}
	public String getDeviceCode() {
		return deviceCode;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public String getIsActive() {
		return isActive;
	}
	public String getLatestIp() {
		return latestIp;
	}
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
	public void setLatestIp(String latestIp) {
		this.latestIp = latestIp;
	}
}
