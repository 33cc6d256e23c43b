/*
 * Holds one EIS_MOBI_DEVICE row as plain fields with getters and setters. EisMobiDeviceDAO.fetch
 * fills it from a ResultSet, or callers fill it before create or store binds every field to a
 * statement. No validation happens here, so the DAO writes whatever the fields hold, nulls
 * included.
 */
package com.evletix.intserv.mservice.model.eismobidevice;

/**
 * 移动端设备信息表 table: EIS_MOBI_DEVICE
 */
public class EisMobiDeviceVO implements java.io.Serializable {
    /**
     * Defaults to 0, which create would insert as DEVICE_ID if the caller never sets it.
     */
    private long mlngDeviceId = 0;
    private java.math.BigDecimal mdecDeviceType = null;
    private java.lang.String mstrDeviceCode = null;
    private java.lang.String mstrDeviceDesc = null;
    private java.sql.Timestamp mdateEffectiveTime = null;
    private java.sql.Timestamp mdateInvalidTime = null;
    private java.math.BigDecimal mdecStatus = null;
    /**
     * FCD and LCD start at the moment the VO is constructed, so a new VO passed to create records
     * that time unless the caller sets them; fetch replaces both with the stored values.
     */
    private java.sql.Timestamp mdateFcd = new java.sql.Timestamp(new java.util.Date().getTime());
    private java.math.BigDecimal mdecFcu = null;
    private java.sql.Timestamp mdateLcd = new java.sql.Timestamp(new java.util.Date().getTime());
    private java.math.BigDecimal mdecLcu = null;

    // get
    public java.lang.String getDeviceCode() {
        return mstrDeviceCode;
    }

    // get
    public java.lang.String getDeviceDesc() {
        return mstrDeviceDesc;
    }

    // get
    public long getDeviceId() {
        return mlngDeviceId;
    }

    // get
    public java.math.BigDecimal getDeviceType() {
        return mdecDeviceType;
    }

    // get
    public java.sql.Timestamp getEffectiveTime() {
        return mdateEffectiveTime;
    }

    // get
    public java.sql.Timestamp getFcd() {
        // Returns the stored Timestamp itself, not a copy, so changing the returned object also
        // changes this VO.
        return mdateFcd;
    }

    // get
    public java.math.BigDecimal getFcu() {
        return mdecFcu;
    }

    // get
    public java.sql.Timestamp getInvalidTime() {
        return mdateInvalidTime;
    }

    // get
    public java.sql.Timestamp getLcd() {
        return mdateLcd;
    }

    // get
    public java.math.BigDecimal getLcu() {
        return mdecLcu;
    }

    // get
    public java.math.BigDecimal getStatus() {
        return mdecStatus;
    }

    // set
    public void setDeviceCode(java.lang.String deviceCode) {
        this.mstrDeviceCode = deviceCode;
    }

    // set
    public void setDeviceDesc(java.lang.String deviceDesc) {
        this.mstrDeviceDesc = deviceDesc;
    }

    // set
    public void setDeviceId(long deviceId) {
        this.mlngDeviceId = deviceId;
    }

    // set
    public void setDeviceType(java.math.BigDecimal deviceType) {
        this.mdecDeviceType = deviceType;
    }

    // set
    public void setEffectiveTime(java.sql.Timestamp effectiveTime) {
        this.mdateEffectiveTime = effectiveTime;
    }

    // set
    public void setFcd(java.sql.Timestamp fcd) {
        // Stores the given reference as is; passing null replaces the construction-time default.
        this.mdateFcd = fcd;
    }

    // set
    public void setFcu(java.math.BigDecimal fcu) {
        this.mdecFcu = fcu;
    }

    // set
    public void setInvalidTime(java.sql.Timestamp invalidTime) {
        this.mdateInvalidTime = invalidTime;
    }

    // set
    public void setLcd(java.sql.Timestamp lcd) {
        this.mdateLcd = lcd;
    }

    // set
    public void setLcu(java.math.BigDecimal lcu) {
        this.mdecLcu = lcu;
    }

    // set
    public void setStatus(java.math.BigDecimal status) {
        this.mdecStatus = status;
    }
}
