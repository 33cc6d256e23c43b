/*
 * Keeps state that lasts for the whole app process. This includes a static reference to the
 * running application, which is set in onCreate, and a list of tracked activities. It also holds
 * session data such as the token, release code, login user and menu dictionary, plus a cached
 * network type. Activities register through addActivity and leave through removeActivity, and
 * finishAllActivity finishes every tracked one. getNetWorkState reads the static networkState and
 * fills it from getAPNType only while it is null. getInstance returns null until onCreate has run,
 * and clearGlobalData works through that static reference.
 */
package com.evletix.intserv.PrisonService.application;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caucho.hessian.util.ClassReflex;
import com.evletix.intserv.PrisonService.base.BaseApplication;
import com.evletix.intserv.PrisonService.util.AdrToolkit;
import com.evletix.intserv.PrisonService.util.NetWorkUtils;
import com.evletix.intserv.PrisonService.util.SysConfigConstantKit;
import com.evletix.intserv.PrisonService.util.ViewSet;
import com.evletix.intserv.basic.auth.user.ISUser;
import com.lidroid.xutils.util.LogUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ProductApplication extends BaseApplication {

	/**
	 * Assigned in onCreate, so it is null before the application has been created.
	 */
	private static ProductApplication instance;
	/**
	 * Stays null until the first addActivity call; getAppSize and isAppUse treat null as an empty
	 * list.
	 */
	private List<Activity> activityList = null;
	/** 栏目字典 */
	private List<Map<String, String>> MenuURLs;

	// 标识，是否是自动从后台回来
	private boolean isAutoLoginTag = false;
	
	/**
	 * Shared cache of the last detected network type; getAPNType overwrites it and getNetWorkState
	 * reads it.
	 */
	public static NetWorkUtils.NetWorkType networkState;
	public enum LoginType { ServerLogin, LocalLogin}
	/**
	 * 网络类型
	 */
	public static NetWorkUtils.NetWorkType getAPNType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo == null) {
			networkState = NetWorkUtils.NetWorkType.NoNet;
			return networkState;
		}
		int nType = networkInfo.getType();
		com.lidroid.xutils.util.LogUtils.d("networkInfo.getExtraInfo() is " + networkInfo.getExtraInfo());
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			// Any mobile network whose extra info is not "cmnet", in any letter case, or that has
			// none, is reported as CMWAP.
			networkState=("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo()) ? NetWorkUtils.NetWorkType.CMNET : NetWorkUtils.NetWorkType.CMWAP);
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			networkState=NetWorkUtils.NetWorkType.WIFI;
		}
		// For a connection that is neither mobile nor Wi-Fi, networkState is left unchanged, so
		// the previous value is returned, or null on a first call.
		return networkState;
	}
	
	public static ProductApplication getInstance () {
		return instance;
	}

	/**
	 * 添加进应用程序
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		if (activityList == null) {
			activityList = new LinkedList<Activity>();
		}
		activityList.add(activity);
	}

	/***
	 * 清空所有全局数据
	 * 
	 */
	public void clearGlobalData(){
		// Resets only the menu dictionary, token, release code and login user. orgid, user id,
		// user type, lastShowNo and the stored user models keep their values.
		getInstance().setMenuURLs(null);
		getInstance().setToken(null);
		getInstance().setReleaseCode(null);
		getInstance().setLoginUser(null);
	}

	/**
	 * 退出应用程序
	 */
	public void finishAllActivity() {
		Iterator<Activity> it = activityList.iterator();
		while (it.hasNext()) {
			Activity current = it.next();
			// Entries are only finished here; they stay in activityList.
			if (current != null) {
				current.finish();
			}
		}
	}

	/**
	 * 获取应用程序Activity数量
	 * 
	 * @return
	 */
	public int getAppSize() {
		if (activityList != null && activityList.size() > 0) {
			return activityList.size();
		} else {
			return 0;
		}
	}
	/**
	 * 获取栏目字典
	 * @return 栏目字典
	 */
	public List<Map<String, String>> getMenuURLs() {
		return MenuURLs;
	}
	public String getReleaseCode() {
		return mReleaseCode;
	}
	/**
	 * Returns the value stored by setUserId.
	 */
	public String getUserId_2(){
		return mUserID;
	}
	/** 登录用户信息 */
	private ISUser loginUser;

	private String mToken;
	private String mReleaseCode;
	private String mUserID;

	/**
	 * 登录token
	 * 
	 * @return 登录token
	 */
	public String getToken() {
		return mToken;
	}
	/**
	 * 设置最后显示的底部菜单 
	 */
	private String lastShowNo;
	public String getOrgid() {
		return orgid;
	}
	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}
	private String orgid;

	public String getLastShowNo() {
		return lastShowNo;
	}
	public void setLastShowNo(String lastShowNo) {
		this.lastShowNo = lastShowNo;
	}

	/**
	 * 是否有进行的应用
	 * 
	 * @return
	 */
	public boolean isAppUse() {
		if (activityList != null && activityList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否存在
	 * 
	 * @return
	 */
	public boolean isExistActivity(Class<? extends Activity> className) {
		boolean status = false;
		Iterator<Activity> it = activityList.iterator();
		while (it.hasNext()) {
			Activity current = it.next();
			// Compares exact classes, so an instance of a subclass of className does not count as
			// a match.
			if (className.equals(current.getClass())) {
				status = true;
				break;
			}
		}

		return status;
	}

	/**
	 * 移除app
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		Iterator<Activity> it = activityList.iterator();
		while (it.hasNext()) {
			Activity current = it.next();
			if (current.equals(activity)) {
				// The loop breaks right after remove because the list was changed outside the
				// iterator, and calling next() again would throw ConcurrentModificationException.
				// Only the first equal entry is removed.
				activityList.remove(current);
				break;
			}
		}
	}

	/**
	 * 設置栏目字典
	 * @param menuURLs 栏目字典
	 */
	public void setMenuURLs(List<Map<String, String>> menuURLs) {
		this.MenuURLs = menuURLs;
	}
	
	public void setReleaseCode(String releaseCode) {
		this.mReleaseCode = releaseCode;
	}
	public void setUserId(String id){
		this.mUserID = id;
	}

	/**
	 * 登录token
	 * 
	 * @param token
	 *            登录token
	 */
	public void setToken(String token) {
		this.mToken = token;
	}

	/**
	 * @return loginUser 登录用户信息
	 */
	public ISUser getLoginUser() {
		return loginUser;
	}

	/**
	 * 登录用户信息
	 * 
	 * @param loginUser
	 *            登录用户信息
	 */
	public void setLoginUser(ISUser loginUser) {
		this.loginUser = loginUser;
	}

	/**
	 * 判断是否是自动登录的
	 * 
	 * @return
	 */
	public boolean getIsAutoLoginTag() {
		return isAutoLoginTag;
	}

	/**
	 * 
	 * @param isAutoTag
	 *            设置标示
	 */
	public void setIsAutoLoginTag(boolean isAutoTag) {
		this.isAutoLoginTag = isAutoTag;
	}
	
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so the rest of this method and anything it calls can already reach the
		// application through getInstance.
		instance = this;
		ClassReflex.setClassReflexXML(this,
				"hessian_models_register");
		// 100 * 1024 * 1024 = 104,857,600 bytes, that is 100 MiB.
		AdrToolkit.setMinHeapSize(100 * 1024 * 1024);
		// Only the call matters here; the returned instance is not kept.
		SysConfigConstantKit.getInstance();
		
		ViewSet.getScreen(getApplicationContext());
	}

	@Override
	public Resources getResources() {
		// reset the configuration to defaults so the system font scale is not applied

		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		// This runs on every getResources call. The whole default Configuration is applied, so
		// fields other than font scale are set back to their defaults as well.
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;

	}

	public static NetWorkUtils.NetWorkType getNetWorkState() {
		if (networkState == null) {
			// The type is detected only while networkState is null. After that the cached value is
			// returned even if the connection has changed, until getAPNType runs again.
			networkState = getAPNType(getInstance());
		} 
		return networkState;
	}
	
	


	/************************* 列表数据存储 start ****************/
	private List<Object> userModelsList;
	public List<Object> getUserModelsList() {
		return userModelsList;
	}
	public void setUserModelsList(List<Object> userModelsList) {
		this.userModelsList = userModelsList;
	}

	/************************* 列表数据存储 end ****************/
	private int userType;
	private boolean isHomeClick = false;
	public boolean isHomeClick() {
		return isHomeClick;
	}

	public void setHomeClick(boolean isHomeClick) {
		this.isHomeClick = isHomeClick;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

}
