/*
 * Reads and writes the mobile device register and the session log and session info tables through
 * JDBC. The writers (devAddHandler, updateDevStatus, devVersion) and getCount each take a
 * connection from DBUtil, run their statements and close them in finally. The three list queries
 * build SQL with optional filters and hand it to PagedStatement, which returns a ListPage.
 * getCount counts only device rows with STATUS '1'; updateDevStatus switches rows between '1' and
 * '0', and devAddHandler always leaves them at '1'.
 */
package com.evletix.intserv.mservice.device;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.runtime.db.page.ListPage;
import com.evletix.intserv.basic.runtime.db.page.PagedStatement;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @desc 设备控制
 */
public class DevSrcBean {
	private static Log logger = LogFactory.getLog(DevSrcBean.class);

	/**
	 * 查询是否已记录过，如有则更新，无则新增
	 * @param deviceCode 设别指纹
	 * @param deviceType 设备类型
	 * @param deviceDesc 设备描述
	 */
	public static void devAddHandler(String deviceCode, String deviceType, String deviceDesc) throws SQLException {
		// Updates first and inserts only when no row has this DEVICE_CODE. An existing device is
		// re-enabled (STATUS '1', INVALID_TIME cleared) and its description replaced, but its
		// stored DEVICE_TYPE is left unchanged.
		Connection conn = DBUtil.getConnection();
		StringBuffer sql = new StringBuffer();
		PreparedStatement ps = null;
		try{			
			sql.append(" UPDATE EIS_MOBI_DEVICE")
			.append(" SET EFFECTIVE_TIME = SYSDATE, INVALID_TIME = NULL, STATUS = '1',DEVICE_DESC=?")
			.append(" WHERE DEVICE_CODE = ? ");
			
			ps = conn.prepareStatement(sql.toString());
			
			ps.setString(1, deviceDesc);
			ps.setString(2, deviceCode);
			int c = ps.executeUpdate();
			
			// c is the number of updated rows, e.g. 0 for a code never seen, which leads to an
			// insert with a DEVICE_ID taken from the sequence.
			if(c == 0){
				PreparedStatement insertPs = conn.prepareStatement(new StringBuffer()
											.append("INSERT INTO EIS_MOBI_DEVICE(DEVICE_ID,")
											.append("DEVICE_TYPE,DEVICE_CODE,DEVICE_DESC,")
											.append("EFFECTIVE_TIME,INVALID_TIME,STATUS)")
											.append("VALUES(SEIS_MOBI_DEVICE__ID.NEXTVAL, ?, ?, ?, SYSDATE, NULL, '1')").toString());
				
				insertPs.setString(1, deviceType);
				insertPs.setString(2, deviceCode);
				insertPs.setString(3,deviceDesc);
			    insertPs.executeUpdate();
			    if(insertPs != null) insertPs.close();
			}
		}catch (Exception e) {
			logger.error("moblie DAO devAddHandler Error", e);
			throw e;
		}finally{
			DBUtil.close(null, ps, conn);
		}

	}


	public static void devVersion(String versionCode) throws SQLException {
		Connection conn = DBUtil.getConnection();
		StringBuffer sql = new StringBuffer();
		PreparedStatement pstmt = null;
		try{			
			// Removes every version row whose RELEASE_CODE equals the argument; if no row matches,
			// that is not an error.
			sql.append("DELETE FROM EIS_MOBI_VERSION WHERE RELEASE_CODE=?");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, versionCode);
			pstmt.executeUpdate();
		}catch (Exception e) {
			logger.error("moblie DAO devVersion Error", e);
			throw e;
		}finally{
			DBUtil.close(null, pstmt, conn);
		}

	}
	
	
	/**
	 * 检查设备是否在黑名单中
	 * @param deviceType
	 * @param deviceCode
	 * @return	int 匹配的设备数
	 */
	public static int getCount(String deviceType,String deviceCode) throws Exception{
		StringBuffer sql = new StringBuffer();
		Connection con = null;
    	PreparedStatement ps = null;
    	ResultSet rs = null;
    	int count=0;
    	try {
    		con = DBUtil.getConnection();
    		
    		// Counts only rows with STATUS '1', so a device set to '0' by updateDevStatus yields 0
    		// here.
    		sql.append("SELECT COUNT(DEVICE_ID) AS COUNT FROM EIS_MOBI_DEVICE WHERE DEVICE_TYPE=? AND DEVICE_CODE=? AND STATUS='1'");
    		
    		ps=con.prepareStatement(sql.toString());
    		
    		ps.setString(1,deviceType);
    		ps.setString(2, deviceCode);
    		
    		rs=ps.executeQuery();
    		
    		// COUNT returns exactly one row, so the loop runs once, and count stays 0 only when
    		// COUNT itself is 0.
    		while(rs.next()){
    			count=rs.getInt("COUNT");
    		}
    	}catch (Exception e) {
    		logger.error(e);
    		e.printStackTrace();
    		// Any failure is logged, printed and rethrown as a plain Exception whose message is a
    		// prefix plus the cause's message; the cause itself is not chained.
    		throw new Exception("查询设备黑名单："+e.getMessage());
    	}finally {
    		DBUtil.close(rs, ps, con);
    	}
    	return count;
	}
	
	
	/**
	 * 设备管理页面，查询注册设备信息
	 * @param realName
	 * @param startTime
	 * @param endTime
     * @param userName
     * @param deviceType
     * @param pageIndex
     * @param pageSize
	 * @return ListPage
	 */
	public static ListPage queryDevAddInfo(String realName,String startTime,String endTime,String userName,String deviceType,int pageIndex,int pageSize)
			throws SQLException {
		// 参数
		List<String> params = new ArrayList<String>();
		StringBuffer sbSQL = new StringBuffer();
		try {
			sbSQL.append("SELECT USER_ID,USER_NAME,REAL_NAME,CERTI_CODE,");
			sbSQL.append("USER_CATE,HEAD_ID,ORGAN_ID,DEPT_CODE,DEVICE_TYPE,");
			sbSQL.append("DEVICE_CODE,LOGIN_IP,TO_CHAR(LOGIN_TIME,'YYYY-MM-DD HH24:MI') LOGIN_TIME FROM EIS_MOBI_SESSION_LOG ");
	
			// 1=1 lets every optional filter below start with AND, whichever of them are present.
			sbSQL.append(" WHERE 1=1 ");
			// 解析参数
			if (realName != null && !"".equals(realName.trim())) { 
				// Each placeholder appended here gets its value added to params in the same order.
				// The loop below binds by that order, so a filter's SQL and its parameter must
				// stay paired.
				sbSQL.append(" AND REAL_NAME LIKE ? ");
				// Name filters are trimmed and wrapped in %, so li matches any name containing li.
				// The device type and the two times are compared untrimmed.
				params.add("%" + realName.trim() + "%");
			}
	
			if (userName != null && !"".equals(userName.trim())) {
				sbSQL.append(" AND USER_NAME LIKE ? ");
				params.add("%" + userName.trim() + "%");
			}
	
			if (deviceType != null && !"".equals(deviceType)) {
				sbSQL.append(" AND DEVICE_TYPE = ? ");
				params.add(deviceType);
			}
			
			if (startTime != null && !"".equals(startTime)) {
				sbSQL.append(" AND LOGIN_TIME >= TO_DATE(?,'YYYY-MM-DD HH24:MI:SS')");
				params.add(startTime);
			}
			
			if (endTime != null && !"".equals(endTime)) {
				// LOGIN_TIME-1 subtracts one day, so a login passes if it is at most a day after
				// endTime. An end value at 00:00:00 of a day admits logins up to 00:00:00 of the
				// next day.
				sbSQL.append(" AND LOGIN_TIME-1 <= TO_DATE(?,'YYYY-MM-DD HH24:MI:SS')");
				params.add(endTime);
			}
			
			sbSQL.append(" ORDER BY LOGIN_TIME DESC, DEPT_CODE, USER_NAME");
	
			// 查询
			PagedStatement ps = new PagedStatement(sbSQL.toString(), pageIndex,pageSize);
			int index = 1;
			// Bind positions start at 1; when no filters are given, params is empty and nothing is
			// bound.
			for (Iterator<String> it = params.iterator(); it.hasNext();) {
				ps.setObject(index++, it.next());
			}
	
			ListPage listPage = ps.executeQuery();
			// Logs the SQL text with placeholders, not the bound values, and only after the query
			// has succeeded.
			logger.info(sbSQL.toString());
			return listPage;
		}
		catch (Exception e) {
			logger.error("DAO queryDevAddInfo Error", e);
			throw e;
		}
	}
	
	
	/**
	 * 查询黑名单设备列表
	 * @param status
     * @param deviceType
     * @param pageIndex
     * @param pageSize
	 * @return ListPage
	 */
	public static ListPage queryDisableDev(String status,String deviceType,int pageIndex,int pageSize)
			throws SQLException {
		// 参数
		List<String> params = new ArrayList<String>();
		StringBuffer sbSQL = new StringBuffer();
		try {
			sbSQL.append("SELECT DEVICE_ID, DEVICE_TYPE, DEVICE_CODE,");
			sbSQL.append("DEVICE_DESC, EFFECTIVE_TIME, INVALID_TIME,");
			sbSQL.append("STATUS, FCD, FCU, LCD, LCU FROM EIS_MOBI_DEVICE T ");
			sbSQL.append(" WHERE 1=1 ");
	
			// Without a status, every device row is listed, not just disabled ones.
			if (status != null && !"".equals(status)) {
				sbSQL.append(" AND STATUS = ?");
				params.add(status);
			}
			
			if (deviceType != null && !"".equals(deviceType)) {
				sbSQL.append(" AND DEVICE_TYPE = ?");
				params.add(deviceType);
			}
			
			sbSQL.append(" ORDER BY EFFECTIVE_TIME DESC");
	
			// 查询
			PagedStatement ps = new PagedStatement(sbSQL.toString(), pageIndex,pageSize);
			int index = 1;
			for (Iterator<String> it = params.iterator(); it.hasNext();) {
				ps.setObject(index++, it.next());
			}
	
			ListPage listPage = ps.executeQuery();
			logger.info(sbSQL.toString());
			return listPage;
		}
		catch (Exception e) {
			logger.error("DAO queryDisableDev Error", e);
			throw e;
		}
	}
	
	/**
	 * 查询在线用户信息
	 * @param realName
     * @param userName
     * @param deviceType
     * @param pageIndex
     * @param pageSize
	 * @return ListPage
	 */
	public static ListPage queryOnlineInfo(String realName,String userName,String deviceType,int pageIndex,int pageSize)
			throws SQLException {
		// 参数
		List<String> params = new ArrayList<String>();
		StringBuffer sbSQL = new StringBuffer();
		try {
			sbSQL.append("SELECT S.USER_ID,S.USER_NAME,S.REAL_NAME,S.CERTI_CODE,");
			sbSQL.append("S.USER_CATE,S.HEAD_ID,S.ORGAN_ID,S.DEPT_CODE,T.DEVICE_TYPE,");
			sbSQL.append("T.DEVICE_CODE FROM EIS_MOBI_SESSION_INFO S,EIS_MOBI_SESSION_DEVICE T ");
			// Only users with IS_ALIVE 'Y' are listed, with one row per matching device row of
			// that user.
			sbSQL.append("WHERE S.USER_ID=T.USER_ID AND S.IS_ALIVE='Y' ");
	
			// 解析参数
			if (realName != null && !"".equals(realName.trim())) { 
				sbSQL.append(" AND REAL_NAME LIKE ? ");
				params.add("%" + realName.trim() + "%");
			}
	
			if (userName != null && !"".equals(userName.trim())) {
				sbSQL.append(" AND USER_NAME LIKE ? ");
				params.add("%" + userName.trim() + "%");
			}
	
			if (deviceType != null && !"".equals(deviceType)) {
				sbSQL.append(" AND DEVICE_TYPE = ? ");
				params.add(deviceType);
			}
			
			sbSQL.append(" ORDER BY S.LATEST_ACTIVE_TIME DESC");
	
			// 查询
			PagedStatement ps = new PagedStatement(sbSQL.toString(), pageIndex,pageSize);
			int index = 1;
			for (Iterator<String> it = params.iterator(); it.hasNext();) {
				ps.setObject(index++, it.next());
			}
	
			ListPage listPage = ps.executeQuery();
			logger.info(sbSQL.toString());
			return listPage;
		}
		catch (Exception e) {
			logger.error("DAO queryDevAddInfo Error", e);
			throw e;
		}
	}
	
	
	
	/**
	 * 更新设备状态
	 * @param 	deviceCode 设别指纹
	 * @param 	status 设备状态
	 */
	public static void updateDevStatus(String deviceCode, String status) throws SQLException {
		Connection conn = DBUtil.getConnection();
		StringBuffer sql = new StringBuffer();
		PreparedStatement ps = null;
		try{			
			sql.append(" UPDATE EIS_MOBI_DEVICE");
			// Only the exact string "1" enables a device; any other status, null included, sets
			// STATUS '0' and stamps INVALID_TIME.
			if("1".equals(status)){
				sql.append(" SET EFFECTIVE_TIME = SYSDATE, INVALID_TIME = NULL, STATUS = '1'");
			}else{
				sql.append(" SET INVALID_TIME = SYSDATE, STATUS = '0'");
			}
			
			// Every row with this DEVICE_CODE changes, whatever its DEVICE_TYPE.
			sql.append(" WHERE DEVICE_CODE = ? ");
			ps = conn.prepareStatement(sql.toString());
			ps.setString(1, deviceCode);
			ps.executeUpdate();
		}catch (Exception e) {
			logger.error("moblie DAO updateDevStatus Error", e);
			throw e;
		}finally{
			DBUtil.close(null, ps, conn);
		}
	}
	
}
