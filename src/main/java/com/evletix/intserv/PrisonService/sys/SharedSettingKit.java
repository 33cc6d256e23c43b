/*
 * Keeps app settings for login, versions, history snapshot times and device identity in one
 * process-wide object. Most are persisted in the private SharedPreferences file TPSetting, and
 * some are held only in fields. The single instance is created when the class loads, and its
 * constructor opens the preferences through the application object. Every setter builds a fresh
 * editor and commits just its own key synchronously, ignoring commit's result; getters read back
 * with a fixed default per key. Field-only values, such as the login password and the three report
 * dates, start over whenever the process restarts.
 */
package com.evletix.intserv.PrisonService.sys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.evletix.intserv.PrisonService.application.ProductApplication;

import java.io.File;

public class SharedSettingKit extends TPLoginSetting {
    public enum NetWorkType {NoNet, WIFI, CMWAP, CMNET}

    /**
     * Created eagerly during class initialization, before the path constants below are computed;
     * the constructor does not use them.
     */
    private static SharedSettingKit instance = new SharedSettingKit();

    /**
     * The storage root is read once at class load. If it were /storage/emulated/0, TAIPING_PATH
     * would be /storage/emulated/0/taiping_GXP/ and, with the separator added again,
     * TAIPING_PHOTO_PATH would be /storage/emulated/0/taiping_GXP//photo; these directories are
     * not created here.
     */
    public static String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String TAIPING_PATH = SDCARD_PATH + File.separator + "taiping_GXP"
            + File.separator;
    public static String TAIPING_PHOTO_PATH = TAIPING_PATH + File.separator + "photo";
    /**
     * Field initializers, including prefer = null, run before this body, so the preferences opened
     * here are kept; if opening fails, the exception is printed and prefer stays null until
     * InitializedPrefer is called with a working context.
     */
    private SharedSettingKit() {
        try {
            InitializedPrefer(ProductApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call returns a new Editor, so a setter's put and commit apply to that key alone.
     */
    private SharedPreferences.Editor editor() {
        return getPrefer().edit();
    }

    /**
     * There is no locking here; because the instance is created eagerly, the null branch runs only
     * if the field has been reset.
     */
    public static SharedSettingKit getInstance() {
        if (instance == null) {
            instance = new SharedSettingKit();
        }
        return instance;
    }

    private SharedPreferences getPrefer() {
        return prefer;
    }

    /**
     * Opens the preferences once; while prefer is set, later calls with any context are ignored.
     */
    public void InitializedPrefer(Context context) {

        if (prefer == null) {
            prefer = context.getSharedPreferences("TPSetting", Context.MODE_PRIVATE);
        }
    }

    /**
     * 清楚最近一次服务端登陆切换到离线登录的存储标识
     */
    public void clearLastServerLogin2LocalLogin() {
        // The key is overwritten with an empty string rather than removed, so a later read gets an
        // empty string, not its default.
        editor().putString("LAST_SER_TO_LOCAL", "").commit();
    }

    /**
     * 默认组织范围
     */
    public String defOrgScope() {
        // Returns the fixed in-memory list of organisation codes, which is never loaded from or
        // saved to preferences.
        return orgScope;
    }

    public String getAgentID() {

        return getPrefer().getString("AgentID", "");
    }

    public String getAuthToken() {
        return getPrefer().getString("AUTHTOKEN", "");
    }

    public boolean getAutoLogin() {

        // Defaults to true when never set, unlike the other flags; the REMEMBER_AUtOLOGIN key read
        // by getIsAutoLogin is a separate setting.
        return getPrefer().getBoolean("AUTOLOGIN", true);
    }

    public boolean getAutoLoginSuccess() {
        return getPrefer().getBoolean("AUTOLOGIN_SUCCESS", false);
    }

    /**
     * 商业险保单历史快照时间
     */
    public String getBankInsuHisTime() {
        return getPrefer().getString("BANK_HIS_TIME", "");
    }

    /**
     * 综合险保单历史快照时间
     */
    public String getComprehensiveHisTime() {
        return getPrefer().getString("COMPRE_HIS_TIME", "");
    }

    public String getCookie() {
        return getPrefer().getString("COOKIE", "");
    }

    public String getCurrentFragmentTag() {
        return getPrefer().getString("fragTag", "");
    }


    /**
     * The three date values below live only in fields, start empty and are lost when the process
     * ends.
     */
    public String getDateCarryOrganInfo() {
        return dateCarryOrganInfo;
    }

    public String getDateFirstYearSurrenderInfo() {
        return dateFirstYearSurrenderInfo;
    }

    public String getDateRenewalHistoryInfo() {
        return dateRenewalHistoryInfo;
    }

    public String getDeviceId() {
        return getPrefer().getString("DEVICEID", "");
    }

    public String getEncryptPassWordLogin() {
        return getPrefer().getString("encryptPassWordLogin", "");
    }

    public String getGeoXYLogin() {
        return getPrefer().getString("GEO_XY", "");
    }

    public String getGesturePassword() {
        return getPrefer().getString("GESTURE_PWD", "");
    }

    public boolean getHaveUpdate() {
        return getPrefer().getBoolean("HAVEUPDATE", false);
    }

    public String getHisDayTime() {
        return getPrefer().getString("HisDayTime", "");
    }

    public String getHisMonthTime() {
        return getPrefer().getString("HisMonthTime", "");
    }

    public String getHisYearTime() {
        return getPrefer().getString("HisYearTime", "");
    }

    public boolean getIsAutoLogin() {
        return getPrefer().getBoolean("REMEMBER_AUtOLOGIN", false);
    }

    public boolean getIsGesturePassword() {
        return getPrefer().getBoolean("ISGESTURE_PWD", false);
    }

    public boolean getIsRememberPwd() {
        return getPrefer().getBoolean("REMEMBER_PWD", false);
    }

    public String getOrgId() {
        return getPrefer().getString("ORGID", "");
    }

    /**
     * Returns the in-memory value from setPassWordLogin, which is separate from the stored
     * passWord and encryptPassWordLogin keys.
     */
    public String getPassWordLogin() {
        return passWordLogin;
    }

    /**
     * 个人险保单历史快照时间
     */
    public String getPersonInsuHisTime() {
        return getPrefer().getString("PERSON_HIS_TIME", "");
    }

    public String getRenewalHisTime() {
        return getPrefer().getString("RENEWAL_HIS_TIME", "");
    }

    public String getToday() {
        return getPrefer().getString("today", "");
    }

    public String getToken() {
        return getPrefer().getString("TOKEN", "");
    }

    /**
     * This and getUpVersionCode default to null rather than an empty string, so callers must check
     * for null before use.
     */
    public String getUpCancleDate() {
        return getPrefer().getString("UPCANCLEDATE", null);
    }

    /**
     * VERSION_CODE is a different key from the versioncode key used by setVersioncode and
     * versioncode(); writing one does not change the other.
     */
    public String getUpVersionCode() {
        return getPrefer().getString("VERSION_CODE", null);
    }

    /**
     * A stored value that is not a decimal integer makes parseInt throw NumberFormatException.
     */
    public int getUserCate() {
        // Stored as a string by setUserCate; 0 before any value is saved.
        return Integer.parseInt(getPrefer().getString("UserCate", "0"));
    }

    public String getUserId() {
        return getPrefer().getString("USER_ID", "");
    }

    public String getUserName() {
        return getPrefer().getString("USER_NAME", "");
    }

    public String getUserNameLogin() {
        return getPrefer().getString("userNameLogin", "");
    }

    public String getVersionName() {
        return getPrefer().getString("versionName", "");
    }

    public String getXQHisTime() {
        return getPrefer().getString("HisXQTime", "");
    }

    public String getYBHisDayTime() {
        return getPrefer().getString("HisYBDayTime", "");
    }

    public String getYBHisMonthTime() {
        return getPrefer().getString("HisYBMonthTime", "");
    }

    public String getYBHisYearTime() {
        return getPrefer().getString("HisYBYearTime", "");
    }

    public boolean isShowOrgScope() {
        return isShowOrgScope;
    }

    public String passWord() {
        return getPrefer().getString("passWord", "");
    }

    public void setAuthToken(String AuthToken) {

        editor().putString("AUTHTOKEN", AuthToken).commit();
    }

    public void setAutoLogin(boolean b) {

        editor().putBoolean("AUTOLOGIN", b).commit();
    }

    public void setAutoLoginSuccess(boolean b) {
        editor().putBoolean("AUTOLOGIN_SUCCESS", b).commit();
    }

    /**
     * 商业险保单历史快照时间
     */
    public void setBankInsuHisTime(String time) {
        editor().putString("BANK_HIS_TIME", time).commit();
    }

    /**
     * 综合险保单历史快照时间
     */
    public void setComprehensiveHisTime(String time) {
        editor().putString("COMPRE_HIS_TIME", time).commit();
    }

    public void setCookie(String cookie) {
        editor().putString("COOKIE", cookie).commit();
    }

    /**
     * Writes the same fragTag key as setCurrentFragmentTag, so the two calls have the same effect.
     */
    public void setCurrentFragment(String tag) {
        editor().putString("fragTag", tag).commit();
    }

    public void setCurrentFragmentTag(String tag) {
        editor().putString("fragTag", tag).commit();
    }


    public void setDateCarryOrganInfo(String dateCarryOrganInfo) {
        this.dateCarryOrganInfo = dateCarryOrganInfo;
    }

    public void setDateFirstYearSurrenderInfo(String dateFirstYearSurrenderInfo) {
        this.dateFirstYearSurrenderInfo = dateFirstYearSurrenderInfo;
    }

    public void setDateRenewalHistoryInfo(String dateRenewalHistoryInfo) {
        this.dateRenewalHistoryInfo = dateRenewalHistoryInfo;
    }

    public void setDeviceId(String deviceId) {
        editor().putString("DEVICEID", deviceId).commit();
    }

    public void setEncryptPassWordLogin(String passWord) {
        editor().putString("encryptPassWordLogin", passWord).commit();
    }

    public void setGeoXYLogin(String xy) {
        editor().putString("GEO_XY", xy).commit();
    }

    public void setGesturePassword(String password) {
        editor().putString("GESTURE_PWD", password).commit();
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws NullPointerException on unboxing
     * before anything is written.
     */
    public void setHaveUpdate(Boolean b) {
        editor().putBoolean("HAVEUPDATE", b).commit();
    }

    public void setHisDayTime(String currentDayTime) {
        editor().putString("HisDayTime", currentDayTime).commit();
    }

    public void setHisMonthTime(String currentMonthTime) {
        editor().putString("HisMonthTime", currentMonthTime).commit();
    }

    public void setHisYearTime(String currentYearTime) {
        editor().putString("HisYearTime", currentYearTime).commit();

    }

    public void setIsAutoLogin(boolean b) {
        editor().putBoolean("REMEMBER_AUtOLOGIN", b).commit();
    }

    public void setIsGesturePassword(boolean b) {
        editor().putBoolean("ISGESTURE_PWD", b).commit();
    }

    public void setIsRememberPwd(boolean b) {
        editor().putBoolean("REMEMBER_PWD", b).commit();
    }

    /**
     * Held in memory only; the field starts as true on every process start.
     */
    public void setIsShowOrgScope(boolean isShow) {
        isShowOrgScope = isShow;
    }

    public void setOrgId(String orgId) {
        editor().putString("ORGID", orgId).commit();
    }

    public void setPassWord(String passWord) {
        editor().putString("passWord", passWord).commit();
    }

    public void setPassWordLogin(String passWord) {
        // kept in memory only: the plain password is never written to the settings
        passWordLogin = passWord;
    }

    /**
     * 个人险保单历史快照时间
     */
    public void setPersonInsuHisTime(String time) {
        editor().putString("PERSON_HIS_TIME", time).commit();
    }

    public void setRenewalHisTime(String time) {
        editor().putString("RENEWAL_HIS_TIME", time).commit();
    }

    public void setToday(String today) {
        editor().putString("today", today).commit();
    }

    public void setToken(String Token) {

        editor().putString("TOKEN", Token).commit();
    }

    public void setUpCancleDate(String UpCancleDate) {
        editor().putString("UPCANCLEDATE", UpCancleDate).commit();
    }

    public void setUpVersionCode(String versionCode) {
        editor().putString("VERSION_CODE", versionCode).commit();
    }

    public void setUserCate(int UserCate) {

        editor().putString("UserCate", Integer.toString(UserCate)).commit();
    }

    public void setUserId(String userId) {

        editor().putString("USER_ID", userId).commit();
    }

    public void setUserName(String userName) {

        editor().putString("USER_NAME", userName).commit();
    }

    public void setUserNameLogin(String userName) {
        editor().putString("userNameLogin", userName).commit();
    }

    public void setVersionName(String Key) {
        editor().putString("versionName", Key).commit();
    }

    public void setVersionaddr(String versionaddr) {

        editor().putString("versionaddr", versionaddr).commit();
    }

    public void setVersioncode(String versioncode) {

        editor().putString("versioncode", versioncode).commit();
    }

    public void setVersionstatus(String versionstatus) {
        editor().putString("versionstatus", versionstatus).commit();
    }

    public void setXQHisTime(String currentXQTime) {
        editor().putString("HisXQTime", currentXQTime).commit();
    }

    public void setYBHisDayTime(String currentDayTime) {
        editor().putString("HisYBDayTime", currentDayTime).commit();
    }

    public void setYBHisMonthTime(String currentMonthTime) {
        editor().putString("HisYBMonthTime", currentMonthTime).commit();
    }

    public void setYBHisYearTime(String currentYearTime) {
        editor().putString("HisYBYearTime", currentYearTime).commit();

    }

    public String versionaddr() {

        return getPrefer().getString("versionaddr", "");
    }

    public String versioncode() {
        // Defaults to the string 0 rather than empty, so a caller parsing it as a number gets 0
        // before any version is saved.
        return getPrefer().getString("versioncode", "0");
    }

    public String versionstatus() {
        return getPrefer().getString("versionstatus", "");
    }

    private String dateRenewalHistoryInfo = "";
    private String dateFirstYearSurrenderInfo = "";
    private String dateCarryOrganInfo = "";
    boolean isShowOrgScope = true;
    /**
     * A fixed comma-separated code list, returned unchanged by defOrgScope.
     */
    private String orgScope = "10000,101,102,103,104,105,106,107,108,109,110,111,112,113,114,115,116,117,118,119,120,121,122,124,125,126,127,128,129,130,131,132,133,134,135";
    private String orgId=null;
    /**
     * Set by InitializedPrefer and read through getPrefer; every persisted getter and setter goes
     * through it.
     */
    private SharedPreferences prefer = null;

    private String passWordLogin = "";
}
