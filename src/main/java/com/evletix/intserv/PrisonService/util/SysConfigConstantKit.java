/*
 * Creates one instance lazily, and constructing it loads two static maps from XMLHelper: plain
 * constants, and request settings keyed by name. Each getter reloads its map when that map is null
 * or empty before looking up the key, and returns null for an absent key. Because the maps are
 * static, every call sees the same data.
 */
package com.evletix.intserv.PrisonService.util;

import android.content.Context;

import com.evletix.intserv.PrisonService.application.ProductApplication;
import com.evletix.intserv.PrisonService.shared.xml.XMLHelper;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取系统常量和远程请求配置常量的工具
 */
public class SysConfigConstantKit {
	private static SysConfigConstantKit instance;
	private static HashMap<String, Object> constantSettingMap;
	private static HashMap<String, Map<String, Object>> remoteRequestSettingMap;

	private SysConfigConstantKit() {
		Initialized(ProductApplication.getInstance());
	}

	private static void Initialized(Context context) {
		// Each map is reloaded on its own, only when it is null or empty, and its contents are
		// logged at debug level.
		if (constantSettingMap == null || constantSettingMap.isEmpty()) {
			constantSettingMap = XMLHelper.initConstantSetting(context);
			LogUtils.d(constantSettingMap.toString());
		}
		if (remoteRequestSettingMap == null || remoteRequestSettingMap.isEmpty()) {
			remoteRequestSettingMap = XMLHelper.initRemoteRequestSetting(context);
			LogUtils.d(remoteRequestSettingMap.toString());
		}
	}

	public static SysConfigConstantKit getInstance() {
		// Construction, and with it the first load, runs only on the first call.
		if (instance == null) {
			instance = new SysConfigConstantKit();
		}
		return instance;
	}

	public Object getConstantsValueByKey(String key) {
		if (constantSettingMap == null || constantSettingMap.isEmpty()) {
			Initialized(ProductApplication.getInstance());
		}
		if (constantSettingMap.containsKey(key)) {
			return constantSettingMap.get(key);
		} else {
			return null;
		}
	}

	public Map<String, Object> getRemoteRequestConstantByKey(String key) {
		if (remoteRequestSettingMap == null || remoteRequestSettingMap.isEmpty()) {
			Initialized(ProductApplication.getInstance());
		}
		if (remoteRequestSettingMap.containsKey(key)) {
			return remoteRequestSettingMap.get(key);
		} else {
			return null;
		}
	}
}
