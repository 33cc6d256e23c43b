/*
 * Wraps the long DEVICE_ID as the key that the DAO lookups take and return, with equality and
 * hashing based on that number alone.
 */
package com.evletix.intserv.mservice.model.eismobidevice;

/**
 * 移动端设备信息表 table: EIS_MOBI_DEVICE
 */
public class EisMobiDevicePK implements java.io.Serializable {
    private long mlngDeviceId;

    public EisMobiDevicePK(long deviceId) {
        mlngDeviceId = deviceId;
    }

    public boolean equals(Object obj) {
        // An exact class match is required, so a subclass instance is never equal.
        if (obj == null || !this.getClass().equals(obj.getClass())) return false;
        else return (mlngDeviceId == ((EisMobiDevicePK)obj).mlngDeviceId);
    }

    public long getDeviceId() {
        return mlngDeviceId;
    }

    public int hashCode() {
        // Hashes the decimal text of the id; for example, 42 hashes as "42". This agrees with
        // equals because equal ids give equal text.
        return (String.valueOf(mlngDeviceId)).hashCode();
    }

    public String toString() {
        return (String.valueOf(mlngDeviceId));
    }
}
