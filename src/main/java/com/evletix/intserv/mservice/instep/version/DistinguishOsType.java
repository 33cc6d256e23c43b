package com.evletix.intserv.mservice.instep.version;

import com.evletix.intserv.basic.runtime.db.page.ListPage;

import java.sql.SQLException;
import java.util.Map;

/**
 * 按照终端类型取得版本下载页面所需的数据
 *  1，获取appCate数据
 *  2，对页面的 下载信息表单进行查询
 *  3，对不同的设备取得查询的数据
 * 
 */
public class DistinguishOsType {
	/**
	 * The listPage field is overwritten by every getter and holds only the last result, so the
	 * servlet creates a fresh instance per request.
	 */
	VersionService versionService=new VersionService();
	ListPage listPage=null;
	/**
	 * 将app应用的分类的数据取出
	 * @return
	 * @throws SQLException
	 */
	public ListPage getAppCate() throws SQLException{
		listPage=versionService.queryAppCate(null);
		return listPage;
	}
	/**
	 * 将配置 android app应用的版本下载表格显示的数据取出
	 * @return
	 * @throws SQLException
	 */
	public ListPage getAndroidVersion() throws SQLException{
		listPage=versionService.getDownloadTimes("android", null, null, null, 1,10);
		return listPage;
	}
	/**
	 * 将配置 iphone app应用的版本下载表格显示的数据取出
	 * @return
	 * @throws SQLException
	 */
	public ListPage getiphoneVersion() throws SQLException{
		listPage=versionService.getDownloadTimes("iphone", null, null, null, 1,10);
		return listPage;
	}
	/**
	 * 将PC app应用的种类取出
	 * @return
	 * @throws SQLException
	 */
	public ListPage getAppType() throws SQLException{
		listPage=versionService.queryAppType(null, null, null);
		return listPage;
	}
	/**
	 * 将ipad app应用的种类取出
	 * @return
	 * @throws SQLException
	 */
	public ListPage getIpadAppType() throws SQLException{
		// The "1" is passed as the osType argument of queryAppType.
		listPage=versionService.queryAppType("1",null, null);
		return listPage;
	}
	/**
	 * 将配置 PC app应用的版本下载第一个表单的数据取出
	 * @return
	 * @throws SQLException
	 */
	public ListPage getPcVersion(ListPage appType) throws SQLException{
		// The app type page must be queried first. Only its first row is used, and that row must
		// carry a non-null "appType" value.
		if(appType.getList()!=null && appType.getList().size()>0){
			Map map=(Map) appType.getList().get(0);
			String firstAppType=map.get("appType").toString();
			// Page 1 with one row per page: only the top version of that app type is fetched.
			listPage=versionService.getDownloadTimes(null, null, firstAppType, null, 1, 1);
		}else{
			// With no app types, the shared empty page is returned and no version query runs.
			listPage=ListPage.EMPTY_PAGE;
		}
		return listPage;
	}
	/**
	 * 将配置 ipad app应用的版本下载第一个表单的数据取出
	 * @return
	 * @throws SQLException
	 */
	public ListPage getIpadVersion(ListPage appType) throws SQLException{
		if(appType.getList()!=null && appType.getList().size()>0){
			Map map=(Map) appType.getList().get(0);
			String firstAppType=map.get("appType").toString();
			// This is the same as getPcVersion, but restricted to the "ipad" OS type.
			listPage=versionService.getDownloadTimes("ipad", null, firstAppType, null, 1, 1);
		}else{
			listPage=ListPage.EMPTY_PAGE;
		}
		return listPage;
	}
}
