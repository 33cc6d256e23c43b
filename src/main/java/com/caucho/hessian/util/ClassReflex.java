/*
 * Loads classes by name through an alias table read once from an Android XML resource.
 * setClassReflexXML stores a context and resource name in static fields. The first call to Class
 * builds the single instance lazily, and its constructor parses that resource into reflexClassMap
 * and then clears both static fields. The resource must therefore be set before the first lookup;
 * setting it later does not change the instance already built.
 */
package com.caucho.hessian.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class ClassReflex {
	/**
	 * XML中的标签名（小写）到实际类名的映射
	 */
	HashMap<String, String> reflexClassMap = new HashMap<>();

	private static String reflexXML;
	private static Context context;
	private static ClassReflex instance;

	private ClassReflex() {
		initialized();
	}

	/**
	 * 按映射表解析类名后加载类，未映射时直接按原名加载
	 */
	public static Class Class(String reflexClass, ClassLoader loader) throws ClassNotFoundException {
		return instance().getClass(reflexClass, loader);
	}

	private Class getClass(String reflexClass, ClassLoader loader) throws ClassNotFoundException {
		String reflexClassName = null;
		if (reflexClass != null)
		    reflexClassName = reflexClassMap.get(reflexClass.toLowerCase());
		if (reflexClassName != null) {
			return Class.forName(reflexClassName);
		}
		return Class.forName(reflexClass);
	}

	@SuppressWarnings("rawtypes")
	private String getPackageName(Class srcClass) {
		String name = srcClass.getName();
		int index = name.lastIndexOf('.');
		if (index == -1)
			return "";
		else
			return name.substring(0, index);
	}

	private void initialized() {
		// If nothing was configured the map stays empty, and every name loads unchanged.
		if (context == null)
			return;
		if (reflexXML == null)
			return;
		int appXMLResID = context.getResources().getIdentifier(reflexXML, "xml", context.getPackageName());
		// getIdentifier returns 0 when no xml resource has that name. The configuration is then
		// dropped without parsing.
		if (appXMLResID == 0) {
			context = null;
			reflexXML = null;
			return;
		}
		XmlResourceParser xmlParser = context.getResources().getXml(appXMLResID);
		try {
			// Walks the pull events one by one. Each start tag other than root becomes an entry,
			// and a repeated tag name overwrites the earlier value.
			while (xmlParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xmlParser.getEventType() == XmlResourceParser.START_TAG) {
					String classTag = xmlParser.getName();
					String srcClass = xmlParser.getAttributeValue(null, "value");
					if (!classTag.equalsIgnoreCase("root"))
						reflexClassMap.put(classTag.toLowerCase(), srcClass);
				}
				xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			context = null;
			reflexXML = null;
		}
		xmlParser.close();
	}

	private static ClassReflex instance() {
		if (instance == null)
			instance = new ClassReflex();
		return instance;
	}
	
	/**
	 * 设置类映射所用的XML资源，在首次加载类时读取
	 * @param context 安卓上下文
	 * @param xml 此文件必须放置在安卓工程下Resource类型的XML文件夹下
	 */
	public static void setClassReflexXML(Context context, String xml) {
		ClassReflex.context = context;
		ClassReflex.reflexXML = xml;
	}

}
