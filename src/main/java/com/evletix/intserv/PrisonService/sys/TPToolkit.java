/*
 * Reads the app's version name and a device identifier from the Application kept by
 * `BaseApplication`. Both methods therefore need `BaseApplication.onCreate` to have run first.
 */
package com.evletix.intserv.PrisonService.sys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evletix.intserv.PrisonService.base.BaseApplication;
import com.lidroid.xutils.util.LogUtils;

/**
 * 应用信息：版本名、设备标识。
 */
public class TPToolkit {

    /** 应用的版本名(versionName)，取不到时为"" */
    public static String getVerName() {
        Context context = BaseApplication.getInstance();
        try {
            // Flag 0 asks for no extra package details; any exception is logged and yields `""`.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return "";
        }
    }

    /** 设备标识：IMEI，不可取得时(无电话权限或系统不再提供)为ANDROID_ID */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        Context context = BaseApplication.getInstance();
        String deviceId = null;
        try {
            // `getDeviceId` can throw `SecurityException` without the phone permission; the
            // exception is logged and `deviceId` stays null.
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        // Covers both null and the empty string. The result can still be null when the
        // `ANDROID_ID` setting is absent.
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }
}
