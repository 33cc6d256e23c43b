/*
 * Builds the map of HTTP header names and values for a remote request, chosen by an integer
 * interface type. getRemoteHttpHeader switches on the type constants and hands off to one private
 * builder. Each builder creates and returns a new HashMap, so a caller may change its map without
 * affecting other requests. The login-style builders read user name, encrypted password, app and
 * device type, token and plant ID from the SharedSettingKit singleton, and the device code and
 * version name from TPToolkit, so those settings need to be populated before a call for the
 * headers to carry real values. Any code without its own case gets the type 5 header.
 */
package com.evletix.intserv.PrisonService.remote;

import com.evletix.intserv.PrisonService.application.ProductApplication;
import com.evletix.intserv.PrisonService.sys.SharedSettingKit;
import com.evletix.intserv.PrisonService.sys.TPToolkit;

import java.util.HashMap;
import java.util.Map;

/**
 * Description http请求头
 */
public class RemoteHttpHeader{

    /**
     * Codes 1 to 9 are consecutive and 9999 stands apart; codes 9 and 9999 reach different
     * builders, but both produce a single INS_TYPE entry of SIGHTSEER.
     */
    public final static int RemoteInterfaceTypeBase = 1;

    public final static int RemoteInterfaceTypeLogin = 2;

    public final static int RemoteInterfaceTypeCrossLogin = 3;

    public final static int RemoteInterfaceTypeHeart = 4;

    public final static int RemoteInterfaceTypeOther = 5;

    public final static int RemoteInterfaceTypeCustomer = 6;

    public final static int RemoteInterfaceTypeOtherOne = 7;

    public final static int RemoteInterfaceTypeGetUserCate = 8;

    public final static int RemoteInterfaceTypeTouristes = 9;

    public final static int RemoteInterfaceTypeTourist = 9999;

    /**
     * For example, getRemoteHttpHeader(4) returns a map whose only entry is INS_TYPE taken from
     * the heart setting. An unlisted code such as 0 or 10 falls to default and gets the same map
     * as code 5.
     */
    public static Map<String, String> getRemoteHttpHeader(int type) {
        switch (type) {
            case RemoteInterfaceTypeBase:

                return getRemoteInterfaceTypeBaseHeader();

            case RemoteInterfaceTypeLogin:

                return getRemoteInterfaceTypeLoginHeader();

            case RemoteInterfaceTypeHeart:

                return getRemoteInterfaceTypeHeartHeader();

            case RemoteInterfaceTypeCrossLogin:

                return getRemoteInterfaceTypeCrossLoginHeader();

            case RemoteInterfaceTypeOther:

                return getRemoteInterfaceTypeOtherHeader();

            case RemoteInterfaceTypeCustomer:

                return getRemoteInterfaceTypeCustomer();
            case RemoteInterfaceTypeOtherOne:

                return getRemoteInterfaceTypeOtherHeaderOne();

            case RemoteInterfaceTypeTouristes:

                return getRemoteInterfaceTypeTouristHeader();
            case RemoteInterfaceTypeGetUserCate:

                return getRemoteInterfaceTypeGetUserCate();
            case RemoteInterfaceTypeTourist:

                return getRemoteInterfaceTypeHeartTourist();

            default:
                // http头
                return getRemoteInterfaceTypeOtherHeader();

        }

    }


    /**
     * Codes 1 and 6 both produce an empty map, so requests of those types carry no extra headers.
     */
    private static Map<String, String> getRemoteInterfaceTypeBaseHeader() {


        Map<String, String> header = new HashMap<String, String>();

        return header;
    }

    /**
     * Sends the stored user name and encrypted password with device and app identification, under
     * the fixed action MOBIL_LOGIN. INS_TYPE comes from a login-specific setting. Setting values
     * are put as returned, and a null one becomes a null map value, which HashMap accepts.
     */
    private static Map<String, String> getRemoteInterfaceTypeLoginHeader() {

        String userName = SharedSettingKit.getInstance().getUserNameLogin();

        String password = SharedSettingKit.getInstance().getEncryptPassWordLogin();

        Map<String, String> header = new HashMap<String, String>();

        header.put("INS_TYPE", SharedSettingKit.getInstance().getInsertInsTypeLogin());
        header.put("DEVICE_TYPE", SharedSettingKit.getInstance().getDeviceType()); // 设备类型
        header.put("DEVICE_CODE", TPToolkit.getIMEI()); // 客户端唯一标识码
        header.put("RELEASE_CODE", TPToolkit.getVerName()); // 版本号
        header.put("APP_TYPE", SharedSettingKit.getInstance().getAppType()); // 应用类型
        header.put("_login_sAction", "MOBIL_LOGIN");
        header.put("_login_user_name", userName);
        header.put("_login_encrypt_password", password);

        return header;
    }


    /**
     * Cross-login sends only the fixed INS_TYPE HEART_THROB, the same single entry as code 8,
     * while code 4 reads its INS_TYPE from settings.
     */
    private static Map<String, String> getRemoteInterfaceTypeCrossLoginHeader() {


        Map<String, String> header = new HashMap<String, String>();

        header.put("INS_TYPE", "HEART_THROB");


        return header;
    }


    private static Map<String, String> getRemoteInterfaceTypeHeartHeader() {


        Map<String, String> header = new HashMap<String, String>();

        header.put("INS_TYPE", SharedSettingKit.getInstance().getInsertInsTypeHeart());


        return header;
    }

    /**
     * This default header identifies the user, version, device, release type, app type and plant,
     * and passes the token the client keeps. upFlag is always an empty string and os_type is
     * always 2.
     */
    private static Map<String, String> getRemoteInterfaceTypeOtherHeader() {
        String userName = SharedSettingKit.getInstance().getUserNameLogin();

        Map<String, String> header = new HashMap<String, String>();

        header.put("INS_TYPE", SharedSettingKit.getInstance().getInsertInsTypeForword());
        header.put("_login_user_name", userName);
        header.put("versionId", TPToolkit.getVerName());
        header.put("deviceCode", TPToolkit.getIMEI());
        header.put("releaseType", SharedSettingKit.getInstance().getReleaseType());
        header.put("appType", SharedSettingKit.getInstance().getAppType());
        header.put("PLANT_ID", SharedSettingKit.getInstance().getPlantID());
        header.put("upFlag", "");
        header.put("os_type", "2"); // 版本类型
        header.put("INTSERV_TOKEN", SharedSettingKit.getInstance().getIntservToken()); // 客户端维护的token信息


        return header;
    }

    private static Map<String, String> getRemoteInterfaceTypeCustomer() {

        Map<String, String> header = new HashMap<String, String>();


        return header;
    }

    /**
     * Code 8 yields the same one-entry map as code 3.
     */
    private static Map<String, String> getRemoteInterfaceTypeGetUserCate() {

        Map<String, String> header = new HashMap<String, String>();
        header.put("INS_TYPE", "HEART_THROB");

        return header;
    }

    /**
     * Combines the login credentials with the token and plant ID. It adds the user id from the
     * ProductApplication singleton and the location stored at login, and sets INS_TYPE to a fixed
     * literal instead of a setting.
     */
    private static Map<String, String> getRemoteInterfaceTypeOtherHeaderOne() {
        // 1.先获取userId
        String userId = ProductApplication.getInstance().getUserId_2();
        // 2.获取用户名
        String userName = SharedSettingKit.getInstance().getUserNameLogin();
        // 3.获取密码
        String password = SharedSettingKit.getInstance().getEncryptPassWordLogin();

        Map<String, String> header = new HashMap<String, String>();
        header.put("APP_TYPE", SharedSettingKit.getInstance().getAppType());
        header.put("DEVICE_CODE", TPToolkit.getIMEI());
        header.put("DEVICE_TYPE", SharedSettingKit.getInstance().getDeviceType());
        header.put("GEO_XY", SharedSettingKit.getInstance().getGeoXYLogin());
        header.put("INS_TYPE", "sdffg");
        header.put("INTSERV_TOKEN", SharedSettingKit.getInstance().getIntservToken());
        header.put("PLANT_ID", SharedSettingKit.getInstance().getPlantID());
        header.put("RELEASE_CODE", TPToolkit.getVerName());
        header.put("_login_encrypt_password", password);
        header.put("_login_user_name", userName);
        header.put("_login_user_id", userId);


        return header;
    }

    /**
     * Code 9 lands here and code 9999 in the next builder, and both return the same single
     * SIGHTSEER entry.
     */
    private static Map<String, String> getRemoteInterfaceTypeTouristHeader() {


        Map<String, String> header = new HashMap<String, String>();

        header.put("INS_TYPE", "SIGHTSEER");



        return header;
    }
    private static Map<String, String> getRemoteInterfaceTypeHeartTourist() {


        Map<String, String> header = new HashMap<String, String>();

        header.put("INS_TYPE", "SIGHTSEER");


        return header;
    }


}
