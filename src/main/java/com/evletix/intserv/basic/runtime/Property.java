package com.evletix.intserv.basic.runtime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * 配置文件资源包读入级
 */

public class Property {

	// 系统Property
	private static Properties sysProperty;

	// 应用Property
	private static Properties appProperty;

	// Property文件名
	private static String strSysPropFilePath = Property.getRootPath()+"/is_sys.properties";
	/**
	 * Both paths are built at class load through getRootPath, which does a JNDI lookup.
	 */
	private static String strAppPropFilePath = Property.getRootPath()+"/is_app.properties";

	/**
	 * Holds loaded Properties keyed by the name passed to the String-keyed getProperty, so each
	 * file is read once.
	 */
	private static HashMap propertyMap = new HashMap();

	/**
	 * 读取资源包文件并转换成Properties 对象
	 *
	 * @param strPropFileName String property文件名
	 * @return Properties Properties对象
	 */
	public static Properties getPropObjFromBundle(String strPropFileName) {

		Properties objProp = new Properties();
		PropertyResourceBundle objBundle;
		try {
			objBundle = (PropertyResourceBundle) PropertyResourceBundle.getBundle(strPropFileName);
		} catch (MissingResourceException e) {
			// no such bundle: the callers then read the file under the root path
			return null;
		}
		// getKeys also returns keys inherited from parent bundles, so those are copied too.
		Enumeration enumKey = objBundle.getKeys();

		while (enumKey.hasMoreElements()) {
			String strKey = (String) enumKey.nextElement();
			objProp.setProperty(strKey, objBundle.getString(strKey));
		}
		return objProp;
	}



	/**
	 * 读取properties文件并转换成Properties 对象
	 *
	 * @param strPropFilePath String property文件名
	 * @return Properties Properties对象
	 */
	public static Properties getPropObjFromFile(String strPropFilePath) {
		// A missing or unreadable file gives an empty Properties, not null; the error is only
		// printed.
		Properties objProp = new Properties();
		File f = new File(strPropFilePath);
		InputStream inStream = null;
		try {
			inStream = new FileInputStream(f);
			objProp.load(inStream);
		} catch (FileNotFoundException nde) {
			nde.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException ne1) {
					// A failure on close is rethrown unchecked with its original type.
					throw sneakyThrow(ne1);
				}
			}
		}
		return objProp;
	}

	/**
	 * 返回系统资源文件的值
	 *
	 * @param nPropType int property的类型(<br>0:系统级别<br>其他:应用级别)
	 * @param strName String Property文件中的关键字
	 * @param strDefault String 默认值:当关键字对应的值没有找到时，使用的默认值
	 * @return String 关键字对应的值:当关键字未找到时，返回默认值
	 */
	public static String getProperty(int nPropType, String strName, String strDefault) {
		// 读取资源文件
		Properties objProp = null;

		// Type 0 reads is_sys; any other value reads is_app. Each set is loaded once and kept for
		// the life of the class.
		if (nPropType == 0) {
			/* 系统级处理 */
			if (sysProperty == null) {
				sysProperty = getPropObjFromBundle("is_sys");
			}
			if (sysProperty == null) {
				sysProperty = getPropObjFromFile(strSysPropFilePath);
			}
			objProp = sysProperty;
		} else {
			/* 应用级处理 */
			if (appProperty == null) {
				appProperty = getPropObjFromBundle("is_app");
			}
			if (appProperty == null) {
				appProperty = getPropObjFromFile(strAppPropFilePath);
			}
			objProp = appProperty;
		}
		// 取得值
		return objProp.getProperty(strName, strDefault);
	}


	public static String getProperty(int nPropType, String strName) {
	// Default "" means a missing key returns an empty string, never null.
	return getProperty(nPropType, strName, "");
}



	/**
	 * 返回系统资源文件的值
	 *
	 * @param strSysPropFilePath String propertiy配置文件
	 * @param strName String Property文件中的关键字
	 * @param strDefault String 默认值:当关键字对应的值没有找到时，使用的默认值
	 * @return String 关键字对应的值:当关键字未找到时，返回默认值
	 */
	public static String getProperty(String strSysPropFilePath, String strName, String strDefault) {
		// Sets are stored under the same name they are requested by, not by the file path derived
		// from it.
		Properties sysProperty = (Properties)propertyMap.get(strSysPropFilePath);
		// 系统级处理
		if (sysProperty == null) {
			sysProperty = getPropObjFromBundle(strSysPropFilePath);
			if (sysProperty != null) {
				propertyMap.put(strSysPropFilePath , sysProperty);
			}
		}
		if (sysProperty == null) {
			// File fallback is root + "/" + name + ".properties", e.g. root "C:/cfg" and name
			// "ftp" give "C:/cfg/ftp.properties".
			sysProperty = getPropObjFromFile(getRootPath()+"/"+strSysPropFilePath+".properties");
			if (sysProperty != null) {
				propertyMap.put(strSysPropFilePath , sysProperty);
			}
		}
		// 取得值
		return sysProperty.getProperty(strName, strDefault);
	}


	public static String getProperty(String strSysPropFilePath, String strName) {
	return getProperty(strSysPropFilePath, strName, "");
}


	/**
	 * 获得根路径：优先取JNDI配置，否则取本类所在的位置。
	 */
	public static String getRootPath() {
		try {
			InitialContext initialContext = new InitialContext();
			// A non-empty JNDI entry intservConfigFile wins; a NamingException is only printed and
			// the class location is used instead.
			String strRootPath = (String)initialContext.lookup("java:comp/env/intservConfigFile");
			if (strRootPath != null && !"".equals(strRootPath)) {
				return strRootPath;
			}
		} catch (NamingException e) {
			e.printStackTrace();
		}
        String str = Property.class.getResource("Property.class").toString();
        // Root is the part of this class's URL before "/com/evletix/", or before "bin" when that
        // is absent.
        int i = str.indexOf("/com/evletix/");
        if(i == -1){
            i = str.indexOf("bin");
        }

        str = str.substring(0, i);
        if(str.startsWith("jar")){
            // Strips the URL scheme, and the slash before a drive letter, e.g.
            // "file:/C:/app/classes" becomes "C:/app/classes" and "file:/home/app" "/home/app".
            str = str.substring(str.startsWith(":", 11) ? 10 : 9);
        }else if(str.startsWith("file")){
            str = str.substring(str.startsWith(":", 7) ? 6 : 5);
        }
        return str;
    }



	public Property() {
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
