/*
 * Holds one EIS_MOBI_VERSION row as mutable fields, with one getter and one setter per column. The
 * DAO reads it through the getters when binding parameters and fills it through the setters in
 * fetch. The accessors do no validation, so whatever is set, including null, goes straight into
 * the SQL.
 */
package com.evletix.intserv.mservice.model.eismobiversion;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

public class EisMobiVersionVO implements Serializable {

    /**
     * Defaults to 0 until set; create and store bind it as it is, so an unset VO inserts id 0 or
     * targets the row with id 0.
     */
    private long mlngVersionId = 0;
    /**
     * This field and the other non-timestamp fields start as null, and the DAO binds them as null
     * if they are never set.
     */
    private BigDecimal mdecAppType = null;
    private String mstrReleaseCode = null;
    /**
     * Initialised to the moment this VO is constructed, so a VO built for create carries that time
     * unless setReleaseTime replaces it. fetch always overwrites it with the column value, null
     * included.
     */
    private Timestamp mdateReleaseTime = new Timestamp(new Date().getTime());
    private String mstrReleaseNotes = null;
    private BigDecimal mdecReleaseType = null;
    private BigDecimal mdecIsActive = null;
    private String mstrPlistUri = null;
    private BigDecimal mdecFileSize = null;
    /**
     * Has the same construction-time default as the release time. FCD is written on both insert
     * and update, so store also rewrites it with whatever this field holds.
     */
    private Timestamp mdateFcd = new Timestamp(new Date().getTime());
    private BigDecimal mdecFcu = null;
    private BigDecimal mdecIsHttps = null;
    private BigDecimal mdecLoadCount = null;

    public BigDecimal getAppType() {
        return mdecAppType;
    }

    public Timestamp getFcd() {
        return mdateFcd;
    }

    public BigDecimal getFcu() {
        return mdecFcu;
    }

    public BigDecimal getFileSize() {
        return mdecFileSize;
    }

    public BigDecimal getIsActive() {
        return mdecIsActive;
    }

    public BigDecimal getIsHttps() {
        return mdecIsHttps;
    }

    public BigDecimal getLoadCount() {
        return mdecLoadCount;
    }

    public String getPlistUri() {
        return mstrPlistUri;
    }

    public String getReleaseCode() {
        return mstrReleaseCode;
    }

    public String getReleaseNotes() {
        return mstrReleaseNotes;
    }

    public Timestamp getReleaseTime() {
        return mdateReleaseTime;
    }

    public BigDecimal getReleaseType() {
        return mdecReleaseType;
    }

    public long getVersionId() {
        return mlngVersionId;
    }

    public void setAppType(BigDecimal mdecAppType) {
        this.mdecAppType = mdecAppType;
    }

    public void setFcd(Timestamp mdateFcd) {
        this.mdateFcd = mdateFcd;
    }

    public void setFcu(BigDecimal mdecFcu) {
        this.mdecFcu = mdecFcu;
    }

    public void setFileSize(BigDecimal mdecFileSize) {
        this.mdecFileSize = mdecFileSize;
    }

    public void setIsActive(BigDecimal mdecIsActive) {
        this.mdecIsActive = mdecIsActive;
    }

    public void setIsHttps(BigDecimal mdecIsHttps) {
        this.mdecIsHttps = mdecIsHttps;
    }

    public void setLoadCount(BigDecimal mdecLoadCount) {
        this.mdecLoadCount = mdecLoadCount;
    }

    public void setPlistUri(String mstrPlistUri) {
        this.mstrPlistUri = mstrPlistUri;
    }

    public void setReleaseCode(String mstrReleaseCode) {
        this.mstrReleaseCode = mstrReleaseCode;
    }

    public void setReleaseNotes(String mstrReleaseNotes) {
        this.mstrReleaseNotes = mstrReleaseNotes;
    }

    /**
     * Keeps the given Timestamp object itself, not a copy, so later changes to that object show
     * through here.
     */
    public void setReleaseTime(Timestamp mdateReleaseTime) {
        this.mdateReleaseTime = mdateReleaseTime;
    }

    public void setReleaseType(BigDecimal mdecReleaseType) {
        this.mdecReleaseType = mdecReleaseType;
    }

    public void setVersionId(long mlngVersionId) {
        this.mlngVersionId = mlngVersionId;
    }

}
