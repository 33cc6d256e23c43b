/*
 * Reads and writes mobile app version records in the EIS_MOBI_APP_TYPE, EIS_MOBI_VERSION,
 * EIS_MOBI_APP_CATE and EIS_MOBI_DOWNLOAD_INFO tables through static methods. List queries build
 * SQL text next to a parameter list, one entry per placeholder, then bind the list in order to a
 * PagedStatement and return its ListPage. Single-value lookups take a connection from DBUtil, run
 * a PreparedStatement and pass the result set, statement and connection to DBUtil.close in a
 * finally block. The two insert methods first call getVersionId to draw a sequence value, and use
 * it both as the row key and inside the stored download link. The logger is the only shared state.
 */
package com.evletix.intserv.mservice.instep.version;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.runtime.db.page.ListPage;
import com.evletix.intserv.basic.runtime.db.page.PagedStatement;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.mservice.model.eismobiversion.EisMobiVersionVO;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Holds no instance state, and every method is static. Each call gets its own connection or
 * PagedStatement, so calls do not depend on one another except where the insert methods call
 * getVersionId.
 */
public class VsnSrcBean {
	/**
	 * Shared by all methods. Most error paths log here before they rethrow or return a fallback
	 * value.
	 */
	private static Log logger = LogFactory.getLog(VsnSrcBean.class);

	/****************************************************************************
	 * 功能：查询VERSION_ID数据
	 * 
	 * @return 返回String表示VERSION_ID字段内容
	 * @throws SQLException
	 ****************************************************************************/
	@SneakyThrows
	public static String getVersionId() throws SQLException {
		// Draws the next value of the SEIS_MOBI_VERSION__ID sequence with a one-row SELECT from
		// DUAL and returns it as a string. Every call consumes a sequence value, including calls
		// whose caller then fails. The @SneakyThrows annotation lets the caught Exception be
		// rethrown unchanged even though only SQLException is declared.
		Connection conn = DBUtil.getConnection();
		String versionId = null;
		String sql = "SELECT SEIS_MOBI_VERSION__ID.NEXTVAL AS VID FROM DUAL ";
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			// A sequence query against DUAL yields one row, so versionId stays null only if the
			// query returns nothing.
			if (rs.next()) {
				versionId = rs.getString("VID");
			}
		} catch (Exception ex) {
			logger.error("getVersionId Error", ex);
			throw ex;
		} finally {
			// This runs on success and on failure alike, so the connection from the first line is
			// handed back even when the query throws.
			DBUtil.close(rs, pstmt, conn);
		}
		return versionId;
	}

	/**
	 * 执行带一个参数的查询，取最后一行的前三列
	 * 
	 * @param sql
	 * @param param
	 * @return String[]，出错时返回null
	 ****************************************************************************/
	@SneakyThrows
	public static String[] getCodeArrs(String sql, String param) {
		// The caller's sql must contain exactly one placeholder, which is bound to param, and must
		// select at least three columns. Only the first three columns are read. The array starts
		// as three nulls, so a query with no rows returns {null, null, null} rather than null.
		String[] codes = new String[3];
		Connection conn = DBUtil.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, param);
			rs = pstmt.executeQuery();
			// Each row overwrites all three slots, so only the last row survives. For rows (a,b,c)
			// then (d,e,f), the result is {d,e,f}.
			while (rs.next()) {
				codes[0] = rs.getString(1);
				codes[1] = rs.getString(2);
				codes[2] = rs.getString(3);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure prints the stack trace and returns null. Callers can therefore tell an
			// error (null) apart from an empty result (an array of nulls).
			return null;
		} finally {
			DBUtil.close(rs, pstmt, conn);
		}
		return codes;
	}

	/**
	 * 查询版本下载信息
	 * 
	 * @param appCate
	 * @param appType
	 * @param isProduct
	 * @param pageNo
	 * @param pageSize
	 * @return ListPage
	 * @throws SQLException
	 ****************************************************************************/
	public static ListPage queryAll(String appCate, String appType, String isProduct, int pageNo, int pageSize)
			throws SQLException {
		// Lists active versions of enabled apps, newest first and paged. Each optional filter
		// appends one placeholder to buffer and adds its value to list at the same moment, so the
		// list order always matches the placeholder order.
		List list = new ArrayList();
		StringBuffer buffer = new StringBuffer();

		try {
			buffer.append(
					"SELECT t1.APP_TYPE, t1.APP_CATE, t1.APP_NAME, t1.APP_STATUS,t1.APP_ABBR, t1.APP_SCHEMA, t1.STORE_PATH, t1.ICON_FILE, t1.IS_PRODUCT, t1.OS_TYPE, t1.DEVICE_TYPE,");
			buffer.append(
					"t2.VERSION_ID,t2.RELEASE_CODE, t2.RELEASE_TIME, t2.RELEASE_NOTES, t2.RELEASE_TYPE, t2.IS_ACTIVE, t2.PLIST_URI, t2.FILE_SIZE, t2.FCD, t2.FCU ");
			buffer.append(" FROM EIS_MOBI_APP_TYPE t1, EIS_MOBI_VERSION t2");
			// The base join keeps only version rows with IS_ACTIVE '1' whose app has APP_STATUS 1.
			// The optional filters only narrow this set further.
			buffer.append(" WHERE t1.APP_TYPE = t2.APP_TYPE AND t2.IS_ACTIVE='1' AND t1.APP_STATUS=1");
			// A null argument, an empty string or the literal text "undefined" all mean "no
			// filter" here and in the other filters of this method.
			if (appCate != null && !"".equals(appCate) && !"undefined".equals(appCate)) {
				buffer.append(" AND t1.APP_CATE = ? ");
				list.add(appCate);
			}
			if (appType != null && !"".equals(appType) && !"undefined".equals(appType)) {
				buffer.append(" AND t1.APP_TYPE = ? ");
				list.add(appType);
			}
			if (isProduct != null && !"".equals(isProduct) && !"undefined".equals(isProduct)) {
				buffer.append(" AND t1.IS_PRODUCT = ? ");
				list.add(isProduct);
			}

			// Ordering is part of the SQL text, so PagedStatement pages over rows that are already
			// sorted newest first.
			buffer.append(" ORDER BY t2.RELEASE_TIME DESC");

			PagedStatement ps = new PagedStatement(buffer.toString(), pageNo, pageSize);
			Iterator iter = list.iterator();

			// JDBC parameters are 1-based. For appCate null, appType "5" and isProduct "1", the
			// list is ["5","1"], bound at positions 1 and 2.
			int i = 1;
			while (iter.hasNext()) {
				ps.setObject(i, iter.next());
				i++;
			}
			ListPage page = ps.executeQuery();

			// The SQL is logged at debug level only after the query succeeds. A failing query
			// reaches the log only through the error call below.
			logger.debug(buffer.toString());
			return page;
		} catch (Exception ex) {
			logger.error("DAO queryAll Error", ex);
			throw ex;
		}
	}

	/**
	 * 查询指定APP的版本下载信息
	 * 
	 * @param appType
	 * @param pageNo
	 * @param pageSize
	 * @return ListPage
	 * @throws SQLException
	 ****************************************************************************/
	public static ListPage getMoreVersionMobile(String appType, int pageNo, int pageSize) throws SQLException {
		// Works like queryAll but filters only on appType and adds the app's load_count. Null,
		// empty or "undefined" appType returns every active version of every enabled app.
		List list = new ArrayList();
		StringBuffer buffer = new StringBuffer();

		try {
			buffer.append(
					"SELECT t1.APP_TYPE, t1.APP_CATE, t1.APP_NAME, t1.APP_STATUS,t1.APP_ABBR, t1.APP_SCHEMA, t1.STORE_PATH, t1.ICON_FILE, t1.IS_PRODUCT, t1.OS_TYPE, t1.DEVICE_TYPE,");
			buffer.append(
					"t2.VERSION_ID,t2.RELEASE_CODE, t2.RELEASE_TIME, t2.RELEASE_NOTES, t2.RELEASE_TYPE, t2.IS_ACTIVE, t2.PLIST_URI, t2.FILE_SIZE, t2.FCD, t2.FCU, ");
			// Exposes the app-level load_count under the column name times. The value repeats on
			// every version row of the same app.
			buffer.append(" t1.load_count as times ");
			buffer.append(" FROM EIS_MOBI_APP_TYPE t1, EIS_MOBI_VERSION t2");
			buffer.append(" WHERE t1.APP_TYPE = t2.APP_TYPE AND t2.IS_ACTIVE='1' AND t1.APP_STATUS=1");
			if (appType != null && !"".equals(appType) && !"undefined".equals(appType)) {
				buffer.append(" AND t1.APP_TYPE = ?");
				list.add(appType);
			}
			buffer.append(" ORDER BY t2.RELEASE_TIME DESC");

			PagedStatement ps = new PagedStatement(buffer.toString(), pageNo, pageSize);
			Iterator iter = list.iterator();

			int i = 1;
			while (iter.hasNext()) {
				ps.setObject(i, iter.next());
				i++;
			}
			ListPage page = ps.executeQuery();

			logger.debug(buffer.toString());
			return page;
		} catch (Exception ex) {
			logger.error("DAO queryAll Error", ex);
			throw ex;
		}
	}

	/**
	 * 查询版本下载信息，android和iphone只显示最新的版本
	 * 
	 * @param clientType
	 * @param appCate
	 * @param appType
	 * @param isProduct
	 * @param pageNo
	 * @param pageSize
	 * @return ListPage
	 * @throws SQLException
	 ****************************************************************************/
	public static ListPage getDownloadTimes(String clientType, String appCate, String appType, String isProduct,
			int pageNo, int pageSize) throws SQLException {
		// Converts clientType into a DEVICE_TYPE code, then builds the same active-version listing
		// as queryAll with a times column. Any clientType other than android, iphone or ipad
		// leaves deviceType null, which skips all device-related conditions.
		List list = new ArrayList();
		StringBuffer buffer = new StringBuffer();
		String deviceType = null;

		// The equals half of each test decides the match for any string content. The mapping is
		// android to "3", iphone to "2" and ipad to "1".
		if ("android" == clientType || "android".equals(clientType)) {
			deviceType = "3";
		} else if ("iphone" == clientType || "iphone".equals(clientType)) {
			deviceType = "2";
		} else if ("ipad" == clientType || "ipad".equals(clientType)) {
			deviceType = "1";
		}
		try {
			buffer.append(
					"SELECT t1.APP_TYPE, t1.APP_CATE, t1.APP_NAME, t1.APP_STATUS,t1.APP_ABBR, t1.APP_SCHEMA, t1.STORE_PATH, t1.ICON_FILE, t1.IS_PRODUCT, t1.OS_TYPE, t1.DEVICE_TYPE,");
			buffer.append(
					"t2.VERSION_ID,t2.RELEASE_CODE, t2.RELEASE_TIME, t2.RELEASE_NOTES, t2.RELEASE_TYPE, t2.IS_ACTIVE, t2.PLIST_URI, t2.FILE_SIZE, t2.FCD, t2.FCU, ");
			buffer.append(" t1.load_count as times ");
			buffer.append(" FROM EIS_MOBI_APP_TYPE t1, EIS_MOBI_VERSION t2");
			buffer.append(" WHERE t1.APP_TYPE = t2.APP_TYPE AND t2.IS_ACTIVE='1' AND t1.APP_STATUS=1");
			if (appCate != null && !"".equals(appCate) && !"undefined".equals(appCate)) {
				buffer.append(" AND t1.APP_CATE = ?");
				list.add(appCate);
			}
			if (appType != null && !"".equals(appType) && !"undefined".equals(appType)) {
				buffer.append(" AND t1.APP_TYPE = ?");
				list.add(appType);
			}
			if (isProduct != null && !"".equals(isProduct) && !"undefined".equals(isProduct)) {
				buffer.append(" AND t1.IS_PRODUCT = ?");
				list.add(isProduct);
			}
			if (deviceType != null && !"".equals(deviceType) && !"undefined".equals(deviceType)) {
				// For android and iphone, only the highest active VERSION_ID per APP_TYPE and
				// IS_HTTPS is kept, so each app shows its newest build once per download scheme.
				// ipad lists every active version.
				if ("3".equals(deviceType) || "2".equals(deviceType)) {
					buffer.append(
							" AND t2.version_id IN (SELECT  MAX(t2.version_id) FROM EIS_MOBI_VERSION t2 WHERE t2.IS_ACTIVE='1' GROUP BY t2.app_type,t2.is_https)");
				}
				// Android is filtered by the literal OS_TYPE '2', with no placeholder, so nothing
				// is added to list. The bind positions of the earlier filters stay unchanged.
				if ("3".equals(deviceType)) {
					buffer.append(" AND  t1.OS_TYPE = '2'");
				} else {
					// Only iphone ("2") and ipad ("1") reach here, and their code is bound against
					// DEVICE_TYPE. Example: clientType "iphone" with appCate "1" and no other
					// filters gives list ["1","2"].
					buffer.append(" AND t1.DEVICE_TYPE = ?");
					list.add(deviceType);
				}
			}
			buffer.append(" ORDER BY t2.RELEASE_TIME DESC");

			// All placeholders, including any device one, were appended in the same order as list.
			// The loop below can therefore bind them by position.
			PagedStatement ps = new PagedStatement(buffer.toString(), pageNo, pageSize);
			Iterator iter = list.iterator();

			int i = 1;
			while (iter.hasNext()) {
				ps.setObject(i, iter.next());
				i++;
			}
			ListPage page = ps.executeQuery();

			logger.debug(buffer.toString());
			return page;
		} catch (Exception ex) {
			logger.error("DAO queryAll Error", ex);
			throw ex;
		}
	}

	/**
	 * 查询版本下载信息
	 * 
	 * @param appType
	 * @param osType
	 * @param releaseType
	 * @param deviceType
	 * @param pageNo
	 * @param pageSize
	 * @return ListPage
	 * @throws SQLException
	 ****************************************************************************/
	public static ListPage getDownloadInfoPages(String appType, String osType, String releaseType, String deviceType,
			int pageNo, int pageSize) throws SQLException {
		// Pages active versions of enabled apps, newest first, with up to four optional equality
		// filters. As in the other listings, null, empty or "undefined" skips a filter.
		List list = new ArrayList();
		StringBuffer buffer = new StringBuffer();

		try {
			buffer.append(
					"SELECT t1.APP_TYPE, t1.APP_CATE, t1.APP_NAME, t1.APP_STATUS,t1.APP_ABBR, t1.APP_SCHEMA, t1.STORE_PATH, t1.ICON_FILE, t1.IS_PRODUCT, t1.OS_TYPE, t1.DEVICE_TYPE, ");
			buffer.append(
					"t2.VERSION_ID,t2.RELEASE_CODE, t2.RELEASE_TIME, t2.RELEASE_NOTES, t2.RELEASE_TYPE, t2.IS_ACTIVE, t2.PLIST_URI, t2.FILE_SIZE, t2.FCD, t2.FCU ");
			buffer.append(" FROM EIS_MOBI_APP_TYPE t1, EIS_MOBI_VERSION t2");
			buffer.append(" WHERE t1.APP_TYPE = t2.APP_TYPE AND t2.IS_ACTIVE='1' AND t1.APP_STATUS=1 ");
			// The filters are appended in the order appType, osType, deviceType, releaseType. That
			// is also the order of list, so a missing filter simply shifts the later values down
			// one position.
			if (appType != null && !"".equals(appType) && !"undefined".equals(appType)) {
				buffer.append(" AND t1.APP_TYPE = ?");
				list.add(appType);
			}
			if (osType != null && !"".equals(osType) && !"undefined".equals(osType)) {
				buffer.append(" AND t1.OS_TYPE = ?");
				list.add(osType);
			}
			if (deviceType != null && !"".equals(deviceType) && !"undefined".equals(deviceType)) {
				buffer.append(" AND t1.DEVICE_TYPE = ?");
				list.add(deviceType);
			}
			if (releaseType != null && !"".equals(releaseType) && !"undefined".equals(releaseType)) {
				buffer.append(" AND t2.RELEASE_TYPE = ?");
				list.add(releaseType);
			}
			buffer.append(" ORDER BY t2.RELEASE_TIME DESC");

			PagedStatement ps = new PagedStatement(buffer.toString(), pageNo, pageSize);
			Iterator iter = list.iterator();

			int i = 1;
			while (iter.hasNext()) {
				ps.setObject(i, iter.next());
				i++;
			}
			ListPage page = ps.executeQuery();

			logger.debug(buffer.toString());
			return page;
		} catch (Exception ex) {
			logger.error("mobile queryAll Error", ex);
			throw ex;
		}
	}

	/**
	 * 获取最新激活版本信息及指定版本的激活状态
	 * 
	 * @param releaseCode
	 * @param releaseType
	 * @param appType
	 * @param isHttps
	 * @return Map
	 * @throws SQLException
	 ****************************************************************************/
	@SneakyThrows
	public static Map<String, String> getVersionId2(String releaseCode, String releaseType, String appType,
			String isHttps) throws SQLException {
		// Returns a map with RELEASE_CODE, PLIST_PATH and VERSIONSTATUS. The map describes the
		// newest active release for the given release type, app and download scheme, together with
		// whether the requested releaseCode is active.
		Map<String, String> map = new HashMap<String, String>();
		Connection conn = DBUtil.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append(" SELECT T.RELEASE_CODE AS VCODE,T.PLIST_URI AS VPATH,");
		// The scalar subquery finds the highest VERSION_ID that carries releaseCode for this
		// release type and app, and reads its IS_ACTIVE. DECODE maps '1' to 'Y' and anything else
		// to 'N'. This includes the case where no such version exists and the subquery yields
		// null.
		buffer.append("DECODE((SELECT N.IS_ACTIVE");
		buffer.append(" FROM EIS_MOBI_VERSION N WHERE N.VERSION_ID = (SELECT MAX(V.VERSION_ID) FROM EIS_MOBI_VERSION V ");
		buffer.append(" WHERE V.RELEASE_CODE = ? AND V.RELEASE_TYPE = ? AND V.APP_TYPE = ? )), ");
		buffer.append(" '1','Y','N') AS VERSIONSTATUS FROM EIS_MOBI_VERSION T ");
		// The outer row is the EIS_MOBI_VERSION row of the same type, app and IS_HTTPS whose
		// RELEASE_TIME equals the latest RELEASE_TIME among active rows of that scheme.
		buffer.append(" WHERE T.RELEASE_TIME = (SELECT MAX(E.RELEASE_TIME) MXTIME");
		buffer.append(" FROM EIS_MOBI_VERSION E WHERE E.RELEASE_TYPE = ?");
		buffer.append(" AND E.APP_TYPE = ? AND E.IS_ACTIVE = '1' AND E.IS_HTTPS = ?) ");
		buffer.append(" AND T.RELEASE_TYPE =? AND T.APP_TYPE =? AND T.IS_HTTPS=?");
		try {
			pstmt = conn.prepareStatement(buffer.toString());
			// There are nine placeholders: 1-3 pick the version for the status check, 4-6 find
			// the latest active RELEASE_TIME of the scheme, and 7-9 filter the outer row.
			// releaseType and appType are each bound three times, so the order here must follow
			// the SQL text.
			pstmt.setString(1, releaseCode);
			pstmt.setString(2, releaseType);
			pstmt.setString(3, appType);
			pstmt.setString(4, releaseType);
			pstmt.setString(5, appType);
			pstmt.setString(6, isHttps);
			pstmt.setString(7, releaseType);
			pstmt.setString(8, appType);
			pstmt.setString(9, isHttps);
			rs = pstmt.executeQuery();

			// Only the first row is read, so if several rows share the latest release time, the
			// database's row order decides which one is returned.
			if (rs.next()) {
				map.put("RELEASE_CODE", rs.getString("VCODE"));
				map.put("PLIST_PATH", rs.getString("VPATH"));
				map.put("VERSIONSTATUS", rs.getString("VERSIONSTATUS"));
			}
		} catch (Exception ex) {
			logger.error("getVersionId Error", ex);
			throw ex;
		} finally {

			DBUtil.close(rs, pstmt, conn);
		}
		// If no row matched, the map comes back empty rather than null. Callers must check for
		// missing keys.
		return map;
	}

	/**
	 * 获取最大VERSIONID
	 * 
	 * @param appType
	 * @param isHttps 为空时不限制
	 * @return Map
	 ****************************************************************************/
	@SneakyThrows
	public static Map<String, String> getVersionId(String appType, String isHttps) {
		// Returns VERSION_ID and RELEASE_CODE of the row with the highest VERSION_ID for appType.
		// Active and inactive rows are both considered. If isHttps is given, only rows of that
		// download scheme count.
		Map<String, String> map = new HashMap<String, String>();
		Connection conn = DBUtil.getConnection();
		StringBuffer buffer = new StringBuffer();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		buffer.append("SELECT T.VERSION_ID,T.RELEASE_CODE FROM EIS_MOBI_VERSION T ");
		buffer.append(" WHERE T.VERSION_ID=(SELECT MAX(E.VERSION_ID) ");
		buffer.append(" FROM EIS_MOBI_VERSION E WHERE E.APP_TYPE =?");
		// A null or empty isHttps drops the IS_HTTPS condition. Example: isHttps "1" adds a second
		// placeholder, while isHttps "" leaves one.
		boolean hasHttps = isHttps != null && !"".equals(isHttps);
		if (hasHttps) {
			buffer.append(" AND E.IS_HTTPS=?");
		}
		buffer.append(" )");
		try {
			pstmt = conn.prepareStatement(buffer.toString());
			pstmt.setString(1, appType);
			// The second parameter is bound only when its placeholder was appended, which keeps
			// the bind count equal to the placeholder count.
			if (hasHttps) {
				pstmt.setString(2, isHttps);
			}
			rs = pstmt.executeQuery();
			// If appType has no versions, MAX returns null, the equality matches no row, and the
			// map stays empty.
			if (rs.next()) {
				map.put("VERSION_ID", rs.getString("VERSION_ID"));
				map.put("RELEASE_CODE", rs.getString("RELEASE_CODE"));
			}
		} catch (Exception ex) {
			logger.error("getVersionId Error", ex);
			throw ex;
		} finally {

			DBUtil.close(rs, pstmt, conn);
		}
		return map;
	}

	/**
	 * 查询显示现有APP分类
	 * 
	 * @param appCate
	 * @return ListPage
	 * @throws SQLException
	 ****************************************************************************/
	public static ListPage queryAppCate(String appCate) throws SQLException {
		// Lists categories whose APP_CATE is at most 50, optionally narrowed to one category. This
		// overload uses the single-argument PagedStatement constructor, so no page number or size
		// is passed.
		List list = new ArrayList();
		StringBuffer buffer = new StringBuffer();

		try {
			buffer.append("SELECT APP_CATE,CATE_NAME ");
			buffer.append(" FROM EIS_MOBI_APP_CATE");
			buffer.append(" WHERE APP_CATE<=50 ");
			// Only null and empty skip this filter. Unlike the version listings, the text
			// "undefined" is bound as a category value.
			if (appCate != null && !"".equals(appCate)) {
				buffer.append(" AND APP_CATE = ?");
				list.add(appCate);
			}
			PagedStatement ps = new PagedStatement(buffer.toString());
			Iterator iter = list.iterator();

			int i = 1;
			while (iter.hasNext()) {
				ps.setObject(i, iter.next());
				i++;
			}
			ListPage page = ps.executeQuery();
			logger.debug(buffer.toString());
			return page;
		} catch (Exception ex) {
			logger.error("DAO queryAppCate Error", ex);
			throw ex;
		}
	}

	public static ListPage queryAppCate(String appCate, int pageNo, int pageSize) throws SQLException {
		// Same query as the overload above, but pageNo and pageSize are passed to PagedStatement
		// for a paged result.
		List list = new ArrayList();
		StringBuffer buffer = new StringBuffer();

		try {
			buffer.append("SELECT APP_CATE,CATE_NAME ");
			buffer.append(" FROM EIS_MOBI_APP_CATE");
			buffer.append(" WHERE APP_CATE<=50 ");
			if (appCate != null && !"".equals(appCate)) {
				buffer.append(" AND APP_CATE = ?");
				list.add(appCate);
			}
			PagedStatement ps = new PagedStatement(buffer.toString(), pageNo, pageSize);
			Iterator iter = list.iterator();

			int i = 1;
			while (iter.hasNext()) {
				ps.setObject(i, iter.next());
				i++;
			}
			ListPage page = ps.executeQuery();
			logger.debug(buffer.toString());
			return page;
		} catch (Exception ex) {
			logger.error("DAO queryAppCate Error", ex);
			throw ex;
		}
	}

	/**
	 * 查询产品或工具的app信息
	 * 
	 * @param appCate
	 * @param isProduct
	 * @return ListPage
	 * @throws SQLException
	 ****************************************************************************/
	public static ListPage queryAppType(String appCate, String isProduct, int pageNo, int pageSize) throws SQLException {
		// Lists enabled apps that have at least one version row, optionally filtered by product
		// flag and category, paged.
		List list = new ArrayList();
		StringBuffer buffer = new StringBuffer();

		try {
			buffer.append(" SELECT t1.APP_TYPE,t1.APP_CATE,t1.APP_NAME,t1.APP_ABBR,t1.APP_SCHEMA, ");
			buffer.append(" t1.STORE_PATH,t1.ICON_FILE,t1.IS_PRODUCT,t1.OS_TYPE,t1.DEVICE_TYPE, t1.APP_STATUS ");
			buffer.append(" FROM EIS_MOBI_APP_TYPE t1 ");
			// EXISTS checks only for the presence of some EIS_MOBI_VERSION row for the app,
			// whether active or not.
			buffer.append(
					" WHERE EXISTS(SELECT DISTINCT t2.APP_TYPE FROM EIS_MOBI_VERSION t2 where t1.APP_TYPE=t2.APP_TYPE) AND t1.APP_STATUS=1 ");
			if (isProduct != null && !"".equals(isProduct) && !"undefined".equals(isProduct)) {
				buffer.append(" AND t1.IS_PRODUCT = ?");
				list.add(isProduct);
			}
			// Categories "1" and "2" also take in category 51. Example: appCate "2" gives APP_CATE
			// = 2 OR APP_CATE = 51, with one placeholder bound to "2".
			if ("1".equals(appCate) || "2".equals(appCate)) {
				buffer.append(" AND (t1.APP_CATE = ? OR t1.APP_CATE = 51)");
				list.add(appCate);
			} else {
				if (appCate != null && !"".equals(appCate) && !"undefined".equals(appCate)) {
					buffer.append(" AND t1.APP_CATE = ?");
					list.add(appCate);
				}
			}
			// isProduct was added to list before appCate, which matches their order in the SQL.
			PagedStatement ps = new PagedStatement(buffer.toString(), pageNo, pageSize);
			Iterator iter = list.iterator();

			int i = 1;
			while (iter.hasNext()) {
				ps.setObject(i, iter.next());
				i++;
			}
			ListPage page = ps.executeQuery();
			logger.debug(buffer.toString());
			return page;
		} catch (Exception ex) {
			logger.error("DAO getProductAndTools Error", ex);
			throw ex;
		}
	}

	/**
	 * 查询产品或工具的app信息
	 * 
	 * @param deviceType
	 * @param appCate
	 * @param isProduct
	 * @return ListPage
	 * @throws SQLException
	 ****************************************************************************/
	public static ListPage queryAppType(String deviceType, String appCate, String isProduct) throws SQLException {
		// Same filtering as the paged queryAppType, plus an optional device_type condition. The
		// result uses the single-argument PagedStatement constructor, without page arguments.
		List list = new ArrayList();
		StringBuffer buffer = new StringBuffer();

		try {
			buffer.append(" SELECT t1.APP_TYPE,t1.APP_CATE,t1.APP_NAME,t1.APP_ABBR,t1.APP_SCHEMA, ");
			buffer.append(" t1.STORE_PATH,t1.ICON_FILE,t1.IS_PRODUCT,t1.OS_TYPE,t1.DEVICE_TYPE, t1.APP_STATUS ");
			buffer.append(" FROM EIS_MOBI_APP_TYPE t1 ");
			buffer.append(
					" WHERE EXISTS(SELECT DISTINCT t2.APP_TYPE FROM EIS_MOBI_VERSION t2 where t1.APP_TYPE=t2.APP_TYPE) AND t1.APP_STATUS=1 ");
			if (isProduct != null && !"".equals(isProduct) && !"undefined".equals(isProduct)) {
				buffer.append(" AND t1.IS_PRODUCT = ?");
				list.add(isProduct);
			}
			if ("1".equals(appCate) || "2".equals(appCate)) {
				buffer.append(" AND (t1.APP_CATE = ? OR t1.APP_CATE = 51)");
				list.add(appCate);
			} else {
				if (appCate != null && !"".equals(appCate) && !"undefined".equals(appCate)) {
					buffer.append(" AND t1.APP_CATE = ?");
					list.add(appCate);
				}
			}
			// The device condition comes last in the SQL and so also last in list. For example,
			// isProduct "1", appCate "3" and deviceType "2" bind as ["1","3","2"].
			if (deviceType != null && !"".equals(deviceType) && !"undefined".equals(deviceType)) {
				buffer.append(" AND t1.device_type = ?");
				list.add(deviceType);
			}
			PagedStatement ps = new PagedStatement(buffer.toString());
			Iterator iter = list.iterator();

			int i = 1;
			while (iter.hasNext()) {
				ps.setObject(i, iter.next());
				i++;
			}
			ListPage page = ps.executeQuery();
			logger.debug(buffer.toString());
			return page;
		} catch (Exception ex) {
			logger.error("DAO getProductAndTools Error", ex);
			throw ex;
		}
	}

	/**
	 * 根据APP_TYPE 查询最新发布版本的plist路径
	 * 
	 * @param appType
	 * @return String
	 * @throws SQLException
	 ****************************************************************************/
	@SneakyThrows
	public static String getVersionURL(String appType) throws SQLException {
		// Returns the PLIST_URI of the version with the latest RELEASE_TIME for appType. Active
		// and inactive versions are both considered. Returns null when the app has no versions.
		Connection conn = DBUtil.getConnection();
		String versionUrl = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = " SELECT T.PLIST_URI as URL FROM EIS_MOBI_VERSION T WHERE T.APP_TYPE=? AND T.RELEASE_TIME ="
				+ "(  SELECT MAX (RELEASE_TIME) FROM EIS_MOBI_VERSION N WHERE N.APP_TYPE=?)";
		try {
			pstmt = conn.prepareStatement(sql);
			// appType appears twice in the SQL, once in the outer filter and once in the MAX
			// subquery, so it is bound at both positions.
			pstmt.setString(1, appType);
			pstmt.setString(2, appType);
			rs = pstmt.executeQuery();
			// If several versions share the latest release time, only the first row returned is
			// used.
			if (rs.next()) {
				versionUrl = rs.getString("URL");
			}
		} catch (Exception ex) {
			logger.error("getVersionId Error", ex);
			throw ex;
		} finally {

			DBUtil.close(rs, pstmt, conn);
		}
		return versionUrl;
	}

	/**
	 * 查询版本下载信息，显示指定版本
	 * 
	 * @param versionId
	 * @param pageNo
	 * @param pageSize
	 * @return ListPage，出错时返回null
	 ****************************************************************************/
	public static ListPage queryByVersionId(String versionId, int pageNo, int pageSize) {
		// Returns active versions, optionally restricted to one VERSION_ID, as a page of
		// VERSION_ID and PLIST_URI. Unlike the other listings, it has no APP_STATUS condition, so
		// versions of disabled apps are included too.
		List list = new ArrayList();
		StringBuffer buffer = new StringBuffer();
		ListPage page = null;
		try {
			buffer.append("SELECT t2.VERSION_ID");
			buffer.append(", t2.PLIST_URI ");
			buffer.append(" FROM EIS_MOBI_APP_TYPE t1, EIS_MOBI_VERSION t2");
			buffer.append(" WHERE t1.APP_TYPE = t2.APP_TYPE AND t2.IS_ACTIVE='1' ");
			if (versionId != null && !"".equals(versionId) && !"undefined".equals(versionId)) {
				buffer.append(" AND t2.VERSION_ID = ?");
				list.add(versionId);
			}
			buffer.append(" ORDER BY t2.RELEASE_TIME DESC");
			PagedStatement ps = new PagedStatement(buffer.toString(), pageNo, pageSize);
			Iterator iter = list.iterator();

			int i = 1;
			while (iter.hasNext()) {
				ps.setObject(i, iter.next());
				i++;
			}
			page = ps.executeQuery();
			logger.debug(buffer.toString());
			return page;
		} catch (Exception ex) {
			logger.error("DAO queryByVersionId Error", ex);
			// Errors are logged and not rethrown. page is still null at that point unless
			// executeQuery had already returned.
			return page;
		}
	}

	/**
	 * 根据版本号或APP_TYPE 查询版本信息
	 * 
	 * @param releaseCode
	 * @param releaseType
	 * @param appType
	 * @return EisMobiVersionVO
	 * @throws Exception
	 ****************************************************************************/
	@SneakyThrows
	public static EisMobiVersionVO getVersionVO(String releaseCode, String releaseType, String appType)
			throws Exception {
		// Builds an EisMobiVersionVO for the newest active release of the given release type and
		// app. The VO carries that release's code and plist path, plus an isActive flag that tells
		// whether releaseCode is active. Unlike getVersionId2, no download scheme is filtered.
		EisMobiVersionVO vo = null;
		StringBuffer buffer = new StringBuffer();
		buffer.append(" SELECT T.RELEASE_CODE AS VCODE,T.PLIST_URI AS PLIST_PATH,");
		buffer.append("DECODE((SELECT N.IS_ACTIVE");
		buffer.append(" FROM EIS_MOBI_VERSION N WHERE N.VERSION_ID = (SELECT MAX(V.VERSION_ID) FROM EIS_MOBI_VERSION V ");
		buffer.append(" WHERE V.RELEASE_CODE = ? AND V.RELEASE_TYPE = ? AND V.APP_TYPE = ? )), ");
		// DECODE yields '1' when the highest version carrying releaseCode is active, and '0'
		// otherwise. This includes the case where no version carries that code.
		buffer.append(" '1','1','0') AS VERSIONSTATUS FROM EIS_MOBI_VERSION T ");
		buffer.append(" WHERE T.RELEASE_TIME = (SELECT MAX(E.RELEASE_TIME) MXTIME");
		buffer.append(" FROM EIS_MOBI_VERSION E WHERE E.RELEASE_TYPE = ?");
		buffer.append(" AND E.APP_TYPE = ? AND E.IS_ACTIVE = '1') ");
		buffer.append(" AND T.RELEASE_TYPE =? AND T.APP_TYPE =?");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = DBUtil.getConnection();
			pstmt = conn.prepareStatement(buffer.toString());
			pstmt.setString(1, releaseCode);
			// releaseType and appType are bound as numbers. A null or non-numeric value makes the
			// BigDecimal constructor throw, and the catch below reports that as an Exception.
			pstmt.setBigDecimal(2, new BigDecimal(releaseType));
			pstmt.setBigDecimal(3, new BigDecimal(appType));
			pstmt.setBigDecimal(4, new BigDecimal(releaseType));
			pstmt.setBigDecimal(5, new BigDecimal(appType));
			pstmt.setBigDecimal(6, new BigDecimal(releaseType));
			pstmt.setBigDecimal(7, new BigDecimal(appType));

			rs = pstmt.executeQuery();

			// Each row replaces vo, so the last row wins. With no rows, null is returned.
			while (rs.next()) {
				vo = new EisMobiVersionVO();

				vo.setReleaseCode(rs.getString("VCODE"));
				vo.setIsActive(new BigDecimal(rs.getString("VERSIONSTATUS")));
				vo.setPlistUri(rs.getString("PLIST_PATH"));
			}
		} catch (Exception ex) {
			logger.error(ex);
			ex.printStackTrace();
			// Replaces the original exception with a new Exception whose message prefixes the
			// original message. The original stack trace is kept only in the log and on standard
			// error.
			throw new Exception("查询版本信息：" + ex.getMessage());
		} finally {
			DBUtil.close(rs, pstmt, conn);
		}
		return vo;
	}

	/**
	 * 添加新的版本
	 * 
	 * @param releaseCode
	 * @param releaseNotes
	 * @param appType
	 * @param osType
	 * @param fileSize
	 * @param releaseType
	 * @param host
	 * @param enterprise
	 * @param platform
	 * @param fcu
	 * @throws SQLException
	 ****************************************************************************/
	@SneakyThrows
	public static void addNewVersion(String releaseCode, String releaseNotes, String appType, String osType,
			String fileSize, String releaseType, String host, String enterprise, String platform, String fcu)
			throws SQLException {
		// Inserts a new active version row and builds a download link whose form depends on
		// osType. The enterprise and platform arguments do not reach the SQL.
		StringBuffer buffer = new StringBuffer();
		// The sequence value is drawn through a separate connection before the insert. The same id
		// goes into VERSION_ID and into the link, so the link points at its own row.
		String versionId = getVersionId();
		// CRLF line breaks in the notes are stored as the marker |_|. A null releaseNotes throws
		// here, before any insert is attempted.
		String modifyReleaseNotes = releaseNotes.replaceAll("\r\n", "|_|");
		// When osType is "1", the stored value is a quoted expression that wraps an http download
		// URL for loadIpa in encodeURIComponent behind an itms-services prefix. It is stored as
		// text, not as a finished URL.
		if ("1".equals(osType)) {
			buffer.append("'itms-services://?action=download-manifest&url='+encodeURIComponent('http://");
			buffer.append(host);
			buffer.append("/mobile/download?sAction=loadIpa&versionId=");
			buffer.append(versionId);
			buffer.append("')");
		} else {
			buffer.append("'http://");
			buffer.append(host);
			buffer.append("/mobile/download?sAction=loadApk&versionId=");
			buffer.append(versionId);
			buffer.append("'");
		}
		Connection conn = DBUtil.getConnection();
		StringBuffer buffer2 = new StringBuffer();
		PreparedStatement pstmt = null;
		try {
			buffer2.append(" INSERT INTO EIS_MOBI_VERSION (VERSION_ID,APP_TYPE,RELEASE_CODE,");
			buffer2.append(" RELEASE_TIME,RELEASE_NOTES ,RELEASE_TYPE ,IS_ACTIVE ,PLIST_URI,");
			buffer2.append(" FILE_SIZE,FCD,FCU,IS_HTTPS) VALUES (?,");
			// RELEASE_TIME and FCD are taken from the database clock. IS_ACTIVE is fixed at '1'
			// and IS_HTTPS at 0, so getVersionId2 and getVersionId with isHttps "0" find these
			// rows.
			buffer2.append(" ?,?,SYSDATE,?,?,'1',?,?,SYSDATE,?,0)");

			pstmt = conn.prepareStatement(buffer2.toString());
			pstmt.setString(1, versionId);
			pstmt.setString(2, appType);
			pstmt.setString(3, releaseCode);
			pstmt.setString(4, modifyReleaseNotes);
			pstmt.setString(5, releaseType);
			pstmt.setString(6, buffer.toString());
			pstmt.setString(7, fileSize);
			pstmt.setString(8, fcu);
			pstmt.executeUpdate();

		} catch (Exception ex) {
			logger.error("moblie DAO addNewVersion Error", ex);
			throw ex;
		} finally {
			// No result set exists for an update, so null is passed where the queries pass rs.
			DBUtil.close(null, pstmt, conn);
		}
	}

	/**
	 * 添加新的版本（https下载）
	 * 
	 * @param releaseCode
	 * @param releaseNotes
	 * @param appType
	 * @param fileSize
	 * @param releaseType
	 * @param host
	 * @param enterprise
	 * @param platform
	 * @param fcu
	 * @throws SQLException
	 ****************************************************************************/
	@SneakyThrows
	public static void addNewVersionHttps(String releaseCode, String releaseNotes, String appType, String fileSize,
			String releaseType, String host, String enterprise, String platform, String fcu) throws SQLException {
		// Same insert as addNewVersion, but it always builds the itms-services form, with an https
		// URL and without any osType branch.
		StringBuffer buffer = new StringBuffer();
		String versionId = getVersionId();
		String modifyReleaseNotes = releaseNotes.replaceAll("\r\n", "|_|");
		buffer.append("'itms-services://?action=download-manifest&url='+encodeURIComponent('https://");
		buffer.append(host);
		buffer.append("/mobile/download?sAction=loadIpa&versionId=");
		buffer.append(versionId);
		buffer.append("')");
		Connection conn = DBUtil.getConnection();
		StringBuffer buffer2 = new StringBuffer();
		PreparedStatement pstmt = null;
		try {
			buffer2.append(" INSERT INTO EIS_MOBI_VERSION (VERSION_ID,APP_TYPE,RELEASE_CODE,");
			buffer2.append(" RELEASE_TIME,RELEASE_NOTES ,RELEASE_TYPE ,IS_ACTIVE ,PLIST_URI,");
			buffer2.append(" FILE_SIZE,FCD,FCU,IS_HTTPS) VALUES (?,");
			// IS_HTTPS is written as 1, which separates these rows from those of addNewVersion in
			// lookups that filter on IS_HTTPS.
			buffer2.append(" ?,?,SYSDATE,?,?,'1',?,?,SYSDATE,?,1)");

			pstmt = conn.prepareStatement(buffer2.toString());
			pstmt.setString(1, versionId);
			pstmt.setString(2, appType);
			pstmt.setString(3, releaseCode);
			pstmt.setString(4, modifyReleaseNotes);
			pstmt.setString(5, releaseType);
			pstmt.setString(6, buffer.toString());
			pstmt.setString(7, fileSize);
			pstmt.setString(8, fcu);
			pstmt.executeUpdate();

		} catch (Exception ex) {
			logger.error("moblie DAO addNewVersionHttps Error", ex);
			throw ex;
		} finally {
			DBUtil.close(null, pstmt, conn);
		}
	}

	/**
	 * 根据版本号判断版本是否激活
	 * 
	 * @param releaseCode
	 * @return String，出错时返回null
	 ****************************************************************************/
	@SneakyThrows
	public static String isActive(String releaseCode) {
		// Returns the IS_ACTIVE value of a version with the given release code. The result goes
		// into the variable named versionId despite what it holds.
		Connection conn = DBUtil.getConnection();
		StringBuffer buffer = new StringBuffer();
		String versionId = null;
		String sql = "SELECT T.IS_ACTIVE FROM EIS_MOBI_VERSION T ";
		buffer.append(sql);
		buffer.append(" WHERE T.RELEASE_CODE=?");
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(buffer.toString());
			pstmt.setString(1, releaseCode);
			rs = pstmt.executeQuery();

			// Only the first matching row is read. If several apps or release types share a
			// release code, the database's row order decides which flag is returned.
			if (rs.next()) {
				versionId = rs.getString("IS_ACTIVE");
			}
		} catch (Exception ex) {
			// The error is logged and not rethrown, so callers receive null both on failure and
			// when no version has this code.
			logger.error("isActive Error", ex);
		} finally {
			DBUtil.close(rs, pstmt, conn);
		}
		return versionId;
	}

	/**
	 * 统计APP及版本的下载次数
	 * 
	 * @param appType
	 * @param versionId
	 * @return ListPage
	 * @throws SQLException
	 ****************************************************************************/
	public static ListPage getDownloadTimes(String appType, String versionId) throws SQLException {
		// Counts download records, optionally per app and per version. The result is a single-row
		// page with the count in column TIMES.
		List list = new ArrayList();
		StringBuffer buffer = new StringBuffer();

		try {
			buffer.append(" SELECT COUNT(*) AS TIMES FROM EIS_MOBI_DOWNLOAD_INFO t3 ");
			// WHERE 1=1 lets each optional filter start with AND, whether or not an earlier filter
			// was added.
			buffer.append(" WHERE 1=1 ");
			if (appType != null && !"".equals(appType) && !"undefined".equals(appType)) {
				buffer.append(" AND t3.APP_TYPE = ?");
				list.add(appType);
			}
			if (versionId != null && !"".equals(versionId) && !"undefined".equals(versionId)) {
				buffer.append(" AND t3.VERSION_ID = ?");
				list.add(versionId);
			}
			// The count query yields exactly one row, so it uses the single-argument
			// PagedStatement constructor without paging arguments. With no filters, it counts
			// every download record.
			PagedStatement ps = new PagedStatement(buffer.toString());
			Iterator iter = list.iterator();

			int i = 1;
			while (iter.hasNext()) {
				ps.setObject(i, iter.next());
				i++;
			}
			ListPage page = ps.executeQuery();
			logger.debug(buffer.toString());
			return page;
		} catch (Exception ex) {
			logger.error("mobile getDownloadTimes Error", ex);
			throw ex;
		}
	}

}
