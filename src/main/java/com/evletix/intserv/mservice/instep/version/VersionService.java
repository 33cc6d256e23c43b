package com.evletix.intserv.mservice.instep.version;

import com.evletix.intserv.basic.runtime.db.page.ListPage;

import java.sql.SQLException;

/**
 * Every query method only delegates to the static methods of VsnSrcBean with its arguments
 * unchanged.
 */
public class VersionService {
	
	/**
	 * 
	 * @param osType
	 * @param appAbbr
	 * @param appType
	 * @param version
	 * @param currentPage
	 * @param rowPerPage
	 * @return
	 * @throws SQLException
	 */
	public ListPage getDownloadInfoPages(String osType, String appAbbr, String appType, String version, int currentPage, int rowPerPage) throws SQLException {
		return VsnSrcBean.getDownloadInfoPages(osType, appAbbr, appType, version, currentPage, rowPerPage);
	}
	
	/**
	 * @param osType
	 * @param appAbbr
	 * @param appType
	 * @param version
	 * @param currentPage
	 * @param rowPerPage
	 * @return
	 * @throws SQLException
	 */
	public ListPage getDownloadTimes(String osType, String appAbbr, String appType, String version, int currentPage, int rowPerPage) throws SQLException {
		return VsnSrcBean.getDownloadTimes(osType, appAbbr, appType, version, currentPage, rowPerPage);
	}
	
	/**
	 * @param osType
	 * @param currentPage
	 * @param rowPerPage
	 * @return
	 * @throws SQLException
	 */
	public ListPage getMoreVersionMobile(String osType,int currentPage, int rowPerPage) throws SQLException{
		return VsnSrcBean.getMoreVersionMobile(osType,currentPage,rowPerPage);
	}
	
	/*
	 * 下载地址url
	 */
	public String getNewVerUrl(String urlPrefix) {
		// The prefix is returned unchanged as the download URL.
		return urlPrefix;
	}

	/*
	 * @param oldVer 当前版本号
	 * @param newVer 新版本号
	 * @param strFlg cancel(忽略该版本) || 其他值时比较newVer和oldVer的值
	 */
	public boolean isNotCurrentVersion(String oldVer, String newVer, String strFlg) {
		// "cancel" always yields false. Otherwise the result is true when the strings differ, for
		// example ("1.0","1.1") gives true and ("1.0","1.0") gives false. oldVer must not be null.
		return "cancel".equals(strFlg) ? false : !oldVer.equals(newVer);
	}
	
	public ListPage queryAll(String osType, String appName, String appType, int currentPage, int rowPerPage) throws SQLException {
		return VsnSrcBean.queryAll(osType, appName, appType, currentPage, rowPerPage);
	}

	public ListPage queryAppCate(String osType) throws SQLException {
		return VsnSrcBean.queryAppCate(osType);
	}
	
	public ListPage queryAppCate(String appCate, int currentPage, int rowPerPage) throws SQLException {
		return VsnSrcBean.queryAppCate(appCate, currentPage, rowPerPage);
	}

	public ListPage queryAppType(String osType, String appCate, int currentPage, int rowPerPage) throws SQLException {
		return VsnSrcBean.queryAppType(osType, appCate, currentPage, rowPerPage);
	}
	
	public ListPage queryAppType(String osType, String appCate, String version) throws SQLException {
		return VsnSrcBean.queryAppType(osType, appCate, version);
	}

	public ListPage queryByVersionId(String versionId, int currentPage, int rowPerPage) {
		return VsnSrcBean.queryByVersionId(versionId, currentPage, rowPerPage);
	}
}
