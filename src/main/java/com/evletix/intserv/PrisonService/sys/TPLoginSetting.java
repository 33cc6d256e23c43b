/*
 * Holds login-related settings: a map of named constants loaded once through XMLHelper from the
 * application instance, a device code fetched lazily from TPToolkit, and two tokens kept in static
 * fields. getInstance creates one shared instance on its first call, and the constructor loads the
 * map at that point. Most getters look up a fixed key in the map and cast the value to String,
 * while getConstantValue returns the raw object. Because the tokens are static, a value set
 * through any instance is seen by all.
 */
package com.evletix.intserv.PrisonService.sys;

import com.evletix.intserv.PrisonService.application.ProductApplication;
import com.evletix.intserv.PrisonService.shared.xml.XMLHelper;

import java.util.HashMap;

public class TPLoginSetting{
	
	/**
	 * Created by the first getInstance call and returned by every later call.
	 */
	private static TPLoginSetting info;
	
	private String deviceCode;
	/**
	 * Static, unlike deviceCode, so it is shared by every instance; it stays null until its setter
	 * runs.
	 */
	private static String intservToken;
	private static String winkToken;
	
	/**
	 * Keyed settings filled once in the constructor; the typed getters below read from it by fixed
	 * key names.
	 */
	protected HashMap<String, Object> constantSetting = null;
	
	protected TPLoginSetting() {
		// deviceCode starts null so that getDeviseID fetches it on first use.
		constantSetting = XMLHelper.initConstantSetting(ProductApplication.getInstance());
		deviceCode = null;
	}
		
	public static TPLoginSetting getInstance(){
		if(info == null){
			info = new TPLoginSetting();
		}
		return info;
	}
	
	public String getAppType(){
		return (String)constantSetting.get("appType");
	}
	
	/**
	 * Returns null when the map was never loaded or the key is absent; the typed getters skip this
	 * check and dereference the map directly, then cast to String.
	 */
	public Object getConstantValue(String name) {
		if (constantSetting == null) {
			return null;
		}
		else {
			return constantSetting.get(name);
		}
	}

	public String getDeviceType(){
		return (String)constantSetting.get("deviceType");
	}
	
	public String getDeviseID(){
		
		// Caches the IMEI from TPToolkit after the first call; if that call yields null, the next
		// call asks again.
		if (deviceCode == null) {
			deviceCode = TPToolkit.getIMEI();
		}
		return deviceCode;
	}
	
	public String getImageUploadHost() {
		return (String)constantSetting.get("imageUploadHost");
	}
	
	public String getInsertActiveMethodName() {
		return (String)constantSetting.get("insertHeartName");
	}
	
	public String getInsertInsTypeBase() {
		return (String)constantSetting.get("insertInsTypeBase");
	}

	public String getInsertInsTypeForword() {
		return (String)constantSetting.get("insertInsTypeForword");
	}
	
	public String getInsertInsTypeHeart() {
		return (String)constantSetting.get("insertHeartName");
	}

	public String getInsertInsTypeLogin() {
		return (String)constantSetting.get("insertInsTypeLogin");
	}
	
	public String getInsertInsTypeTourist() {
		return (String)constantSetting.get("insertInsTypeTourist");
	}
	
	public String getInsertLoginMethodName() {
		return (String)constantSetting.get("insertLoginMethodName");
	}
	
	public String getInsertLoginURL() {
		return (String)constantSetting.get("insertLoginURL");
	}
	
	public String getInsertQueryAgentMethodName() {
		return (String)constantSetting.get("insertQueryAgentMethodName");
	}

	public String getInsertSavePasswordMethodName() {
		return (String)constantSetting.get("insertSavePasswordMethodName");
	}
	
	public String getInsertURL() {
		return (String)constantSetting.get("insertURL");
	}
	
	public String getInsertUserCatMethodName(){
		return (String)constantSetting.get("insertUserCateMethodName");
	}
	
	public String getIntservToken() {
		return intservToken;
	}

	public String getMethodNameLogin() {
		return (String)constantSetting.get("methodNameLogin");
	}
	
	public String getPhoneNumberByName(){
		return (String)constantSetting.get("getPhoneNumberByUsernameMethodName");
		
	}
	
	public String getPlantID(){
		return (String)constantSetting.get("plantID");
	}
	
	public String getProductURL(){
		return (String)constantSetting.get("ProductURL");
	}
	
	public String getReleaseType() {
		return (String)constantSetting.get("releaseType");
	}
	
	public String getRetrievePasswordURL() {
		return (String)constantSetting.get("retrievePasswordURL");
	}
	
	public String getSalts(){ 
		return (String)constantSetting.get("salts");
	}
	
	public String getVersionId() {
		return (String)constantSetting.get("versionId");
	}
	
	public String getWinkTocken() {
		return winkToken;
	}

	public String getlogswitch() {
		return (String)constantSetting.get("logswitch");
	}

	public String sendSmsCodeForPwd(){
		return (String)constantSetting.get("sendSmsCodeForPwdMethodName");
		
	}

	/**
	 * Writes the static field, so the value outlives this instance and is returned by
	 * getIntservToken on any instance.
	 */
	public void setIntservToken(String intservToken) {
		TPLoginSetting.intservToken = intservToken;
	}
	
	public void setWinkToken(String winkToken) {
		TPLoginSetting.winkToken = winkToken;
	}
	
	public String updatePwd(){
		return (String)constantSetting.get("updatePwdMethodName");
		
	}
	
	public String verifySmsCodeForPwd(){
		return (String)constantSetting.get("verifySmsCodeForPwdMethodName");
		
	}
	
	public String verifyUserName(){
		return (String)constantSetting.get("checkUsernameExistMethodName");
		
	}

}
