/*
 * Reads a user's session record, joined with its device row, into an ISUserExt, along with the
 * user's stored module entries and accessible URLs; it also refreshes the last-active time of a
 * live session. getUserExt runs one join query keyed by user name and, for each joined row, runs
 * two more queries on the same connection keyed by the row's user id. Both methods get a
 * connection from DBUtil and release it through DBUtil.close in a finally block. Lombok's
 * @SneakyThrows lets checked exceptions escape without being declared.
 */
package com.evletix.intserv.mservice.auth.session;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.mservice.auth.user.ISUserExt;

import lombok.SneakyThrows;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SsnSrcBean {
    private static Log logger = LogFactory.getLog(SsnSrcBean.class);

    /**
     * 查询用户会话信息
     * 
     * @param userName
     */
    @SneakyThrows
    public static ISUserExt getUserExt(String userName) {
        StringBuffer sqlCnd = new StringBuffer();
        StringBuffer moduleSql = new StringBuffer();
        // The module list and URL set are created once, outside the row loop, so every joined row
        // appends to the same list and set. Each ISUserExt built in the loop receives these same
        // instances.
        List moduleList = new ArrayList();
        StringBuffer urlSql = new StringBuffer();
        Set urlSet = new HashSet();
        Connection conn = null;
        // Stays null when the join matches no row, and null is then returned.
        ISUserExt userExt = null;
        ResultSet rst = null;
        PreparedStatement stm = null;
        try {
            conn = DBUtil.getConnection();
            
            sqlCnd.append("SELECT SO.USER_ID AID,SO.USER_NAME,SO.REAL_NAME, ");
            sqlCnd.append("SO.CERTI_CODE,SO.USER_CATE,SO.HEAD_ID,SO.ORGAN_ID, ");
            sqlCnd.append("SO.DEPT_CODE,SO.PASSWORD,SO.RAW_STAFF_ID,SO.PWD_CHANGE, ");
            sqlCnd.append("SO.DISABLED,SO.LATEST_ACTIVE_TIME,SO.IS_LOCKED,SO.ENCRYPTION, ");
            sqlCnd.append("SO.LOCKED_TIME,SO.LOCKED_TYPE,SO.IS_FIRST_LOGIN,SO.FAILTIMES, ");
            sqlCnd.append("SO.IS_ALIVE,SO.RAW_STAFF_CODE,NE.DEVICE_CODE,NE.DEVICE_TYPE,NE.AUTH_TOKEN ");
            sqlCnd.append("FROM EIS_MOBI_SESSION_INFO SO, EIS_MOBI_SESSION_DEVICE NE ");
            // The inner join drops a user with no device row, so such a user yields null rather
            // than a partial object.
            sqlCnd.append("WHERE SO.USER_ID = NE.USER_ID AND SO.USER_NAME = ? ");
            stm = conn.prepareStatement(sqlCnd.toString());
            
            stm.setString(1, userName);
            rst = stm.executeQuery();
            // Each row builds a fresh ISUserExt, so with several device rows the returned object
            // carries the last row's device fields.
            while (rst.next()) {
                // 构建USerExt对象
                userExt = new ISUserExt();
                // The AID alias is read back here and used as the key for both nested queries.
                String userId = rst.getString("AID");
                userExt.setUserId(userId);
                userExt.setUserName(rst.getString("USER_NAME"));
                userExt.setRealName(rst.getString("REAL_NAME"));
                userExt.setCertiCode(rst.getString("CERTI_CODE"));
                userExt.setUserCate(rst.getString("USER_CATE"));
                userExt.setHeadId(rst.getString("HEAD_ID"));
                userExt.setOrganId(rst.getString("ORGAN_ID"));
                userExt.setDeptCode(rst.getString("DEPT_CODE"));
                userExt.setPassword(rst.getString("PASSWORD"));
                userExt.setRawStaffId(rst.getString("RAW_STAFF_ID"));
                userExt.setRawStaffCode(rst.getString("RAW_STAFF_CODE"));
                userExt.setPwdChange(rst.getTimestamp("PWD_CHANGE"));
                userExt.setDisabled(rst.getString("DISABLED"));
                userExt.setLatestLoginTime(rst.getTimestamp("LATEST_ACTIVE_TIME"));
                userExt.setIsLocked(rst.getString("IS_LOCKED"));
                userExt.setEncryption(rst.getString("ENCRYPTION"));
                userExt.setLockedTime(rst.getTimestamp("LOCKED_TIME"));
                userExt.setLockedType(rst.getString("LOCKED_TYPE"));
                userExt.setIsFirstLogin(rst.getString("IS_FIRST_LOGIN"));
                userExt.setFailTimes(rst.getString("FAILTIMES"));
                userExt.setIsActive(rst.getString("IS_ALIVE"));
                userExt.setDeviceCode(rst.getString("DEVICE_CODE"));
                userExt.setDeviceType(rst.getString("DEVICE_TYPE"));
                userExt.setAuthToken(rst.getString("AUTH_TOKEN"));
                // 加载用户保存的权限信息
                moduleSql.setLength(0);
                moduleSql.append("SELECT T.USER_ID,T.MODULE_ID,T.PARENT_ID,T.PLANT_ID, ");
                moduleSql.append("T.MODULE_NAME, T.VIEW_ORDER,T.IS_LEAF,T.URL, T.LEVEL_NUM ");
                moduleSql.append("FROM EIS_MOBI_SESSION_MODULE T WHERE USER_ID = ? ");
                PreparedStatement st = conn.prepareStatement(moduleSql.toString());
                st.setString(1, userId);
                ResultSet modRs = st.executeQuery();
                while (modRs.next()) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("moduleId", modRs.getString("MODULE_ID"));
                    map.put("parentId", modRs.getString("PARENT_ID"));
                    map.put("moduleName", modRs.getString("MODULE_NAME"));
                    // A null VIEW_ORDER or LEVEL_NUM makes the BigDecimal constructor throw, which
                    // reaches the catch block below and aborts the whole lookup.
                    map.put("listOrder", new BigDecimal(modRs.getString("VIEW_ORDER")));
                    map.put("leaf", modRs.getString("IS_LEAF"));
                    map.put("url", modRs.getString("URL"));
                    map.put("level", new BigDecimal(modRs.getString("LEVEL_NUM")));
                    moduleList.add(map);
                }
                userExt.setModuleList(moduleList);
                if (modRs!=null) modRs.close();
                if (st!=null) st.close();
                // 加载用户可访问的模块URL
                urlSql.setLength(0);
                urlSql.append("SELECT T.URL ");
                urlSql.append("FROM EIS_MOBI_SESSION_MODULE_URL T WHERE USER_ID = ? ");
                PreparedStatement urlSt = conn.prepareStatement(urlSql.toString());
                urlSt.setString(1, userId);
                ResultSet urlRs = urlSt.executeQuery();
                while (urlRs.next()) {
                    // Being a Set, a URL granted more than once, or returned again for a later
                    // row, is kept only once. The module list above keeps duplicates.
                    urlSet.add(urlRs.getString("URL"));
                }
                userExt.setModuleUrlSet(urlSet);
                if (urlRs!=null) urlRs.close();
                if (urlSt!=null) urlSt.close();
            }
        } catch (Exception e) {
            logger.error(e);
            e.printStackTrace();
            // The new exception carries only the original message behind a fixed prefix, not the
            // original as its cause.
            throw new Exception("查询用户会话信息：" + e.getMessage());
        } finally {
            // This closes only the outer query's result set and statement, together with the
            // connection.
            DBUtil.close(rst, stm, conn);
        }
        return userExt;
    }
    
    /**
     * 更新最新活动时间
     * 
     * @param userName
     */
    @SneakyThrows
    public static void updateUserExtActiveTime(String userName, String sysDate, String subSysDate) {
        // The connection is obtained before the try, so a failure here skips the finally block.
        Connection conn = DBUtil.getConnection();
        PreparedStatement stm = null;
        try {
            // In Oracle, date subtraction gives a difference in days, so the stored time is the
            // database's current time shifted by the gap between the two arguments. For example,
            // if subSysDate is 30 minutes earlier than sysDate, LATEST_ACTIVE_TIME becomes the
            // database time minus 30 minutes. Both strings must match the YYYY-MM-DD HH24:MI:SS
            // mask.
            stm = conn.prepareStatement("UPDATE EIS_MOBI_SESSION_INFO SET LATEST_ACTIVE_TIME = "
                            + "SYSDATE-TO_DATE(?,'YYYY-MM-DD HH24:MI:SS')+TO_DATE(?, 'YYYY-MM-DD HH24:MI:SS') "
                            + " WHERE USER_NAME = ? AND IS_ALIVE='Y' ");
            stm.setString(1, sysDate);
            stm.setString(2, subSysDate);
            stm.setString(3, userName);
            // Only rows with IS_ALIVE set to 'Y' change, and the returned count is ignored, so an
            // unknown or inactive user is a silent no-op.
            stm.executeUpdate();
        } catch (Exception e) {
            logger.error("DAO update Error", e);
            // The original exception is rethrown unchanged, which @SneakyThrows permits without a
            // throws clause.
            throw e;
        } finally {
            DBUtil.close(null, stm, conn);
        }
    }
}
