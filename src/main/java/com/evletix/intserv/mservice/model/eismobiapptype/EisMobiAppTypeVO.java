/*
 * Mutable holder for one EIS_MOBI_APP_TYPE row. fetch creates it with the no-argument constructor
 * and fills it field by field, and the DAO reads it through the getters when binding insert and
 * update parameters. APP_TYPE is a primitive long that defaults to 0, while every other field is
 * an object that stays null until set. toString is not overridden, so the DAO's error messages
 * show the default Object text rather than field values.
 */
package com.evletix.intserv.mservice.model.eismobiapptype;

import java.io.Serializable;

public class EisMobiAppTypeVO implements Serializable {
	/**
	 * The key column; as a primitive it cannot hold NULL, so a VO whose key was never set writes
	 * APP_TYPE 0.
	 */
	private long mlngAppType = 0;
	private java.math.BigDecimal mdecAppCate = null;   //分类
	private String mstrAppName = null; //名称
	private String mstrAppAbbr = null; //简称
	private String mstrAppSchema = null; //模式
	private String mstrStorePath = null; //路径
	private String mstrIconFile = null; //文件
	private java.math.BigDecimal mdecIsProduct = null;   //是否产品
	private java.math.BigDecimal mdecOsType = null;   //操作系统
	private java.math.BigDecimal mdecDeviceType = null;   //适用人群
	private java.math.BigDecimal mdecAppStatus = null;   //状态
	private java.math.BigDecimal mdecLoadCount = null;//数量
	private java.math.BigDecimal mdecPlantId = null;   //活动平台
	
	/**
	 * Needed by fetch, which builds an empty VO and then sets each column.
	 */
	public EisMobiAppTypeVO() {
	}
	
	public String getAppAbbr() {
		return mstrAppAbbr;
	}
	
	
	public java.math.BigDecimal getAppCate() {
		return mdecAppCate;
	}
	
	
	public String getAppName() {
		return mstrAppName;
	}
	
	
	public String getAppSchema() {
		return mstrAppSchema;
	}
	
	public java.math.BigDecimal getAppStatus() {
		return mdecAppStatus;
	}
	
	public long getAppType() {
		return mlngAppType;
	}
	
	
	public java.math.BigDecimal getDeviceType() {
		return mdecDeviceType;
	}
	
	public String getIconFile() {
		return mstrIconFile;
	}
	
	
	public java.math.BigDecimal getIsProduct() {
		return mdecIsProduct;
	}
	
	public java.math.BigDecimal getLoadCount() {
		return mdecLoadCount;
	}
	
	public java.math.BigDecimal getOsType() {
		return mdecOsType;
	}
	
	public java.math.BigDecimal getPlantId() {
		return mdecPlantId;
	}
	
	
	public String getStorePath() {
		return mstrStorePath;
	}
	
	public void setAppAbbr(String aAppAbbr) {
		mstrAppAbbr = aAppAbbr;
	}
	
	
	public void setAppCate(java.math.BigDecimal aAppCate) {
		mdecAppCate = aAppCate;
	}
	
	
	public void setAppName(String aAppName) {
		mstrAppName = aAppName;
	}

	
	public void setAppSchema(String aAppSchema) {
		mstrAppSchema = aAppSchema;
	}
	
	public void setAppStatus(java.math.BigDecimal aAppStatus) {
		mdecAppStatus = aAppStatus;
	}
	
	/**
	 * Changing this changes which row store and batchStore update, because the key is bound from
	 * here.
	 */
	public void setAppType(long aAppType) {
		mlngAppType = aAppType;
	}
	
	
	public void setDeviceType(java.math.BigDecimal aDeviceType) {
		mdecDeviceType = aDeviceType;
	}
	
	public void setIconFile(String aIconFile) {
		mstrIconFile = aIconFile;
	}
	
	
	public void setIsProduct(java.math.BigDecimal aIsProduct) {
		mdecIsProduct = aIsProduct;
	}
	
	public void setLoadCount(java.math.BigDecimal aLoadCount) {
		mdecLoadCount = aLoadCount;
	}
	
	public void setOsType(java.math.BigDecimal aOsType) {
		mdecOsType = aOsType;
	}
	
	public void setPlantId(java.math.BigDecimal aPlantId) {
		mdecPlantId = aPlantId;
	}
	
	public void setStorePath(String aStorePath) {
		mstrStorePath = aStorePath;
	}
	
	
}
