/*
 * Maps rows of the EIS_MOBI_SESSION_INFO table, keyed by USER_ID, to and from EisMobiSessionInfoVO
 * objects through JDBC prepared statements. fetch copies one result-set row into a VO and is used
 * by load, while findByPrimaryKey only checks that a key exists. create, store and remove each
 * change one row and treat any other affected-row count as an error, and batchCreate and
 * batchStore send a whole list of VOs as one JDBC batch. Each method takes its own connection from
 * DBUtil, logs any exception through the shared logger before rethrowing it, and hands its
 * statement and connection to DBUtil.close in a finally block.
 */
package com.evletix.intserv.mservice.model.eismobisessioninfo;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * All methods are static, so callers need no instance; the PK class supplies the USER_ID value
 * used by the lookup, load and delete paths.
 */
public class EisMobiSessionInfoDAO {

    /**
     * Single static logger shared by every method; each catch block writes the exception here at
     * error level and then rethrows it unchanged.
     */
    private static Log log = LogFactory.getLog(EisMobiSessionInfoDAO.class);

    /**
     * Reads the row the cursor currently points at, so the caller must already have called
     * rs.next() and got true. Columns are looked up by name, so the query must return all 22 of
     * them; load's select * does, while findByPrimaryKey's USER_ID-only query would not. A NULL
     * USER_ID comes back from getLong as 0, while NULL string, numeric and timestamp columns come
     * back as null.
     */
    public static EisMobiSessionInfoVO fetch(ResultSet rs) throws SQLException {
        EisMobiSessionInfoVO aEisMobiSessionInfoVO = new EisMobiSessionInfoVO();
        aEisMobiSessionInfoVO.setUserId(rs.getLong("USER_ID"));
        aEisMobiSessionInfoVO.setUserName(rs.getString("USER_NAME"));
        aEisMobiSessionInfoVO.setRealName(rs.getString("REAL_NAME"));
        aEisMobiSessionInfoVO.setCertiCode(rs.getString("CERTI_CODE"));
        // Flag and code columns are read as BigDecimal, which keeps a NULL column distinct from
        // zero, unlike USER_ID.
        aEisMobiSessionInfoVO.setUserCate(rs.getBigDecimal("USER_CATE"));
        aEisMobiSessionInfoVO.setHeadId(rs.getBigDecimal("HEAD_ID"));
        aEisMobiSessionInfoVO.setOrganId(rs.getString("ORGAN_ID"));
        aEisMobiSessionInfoVO.setDeptCode(rs.getString("DEPT_CODE"));
        aEisMobiSessionInfoVO.setPassword(rs.getString("PASSWORD"));
        aEisMobiSessionInfoVO.setRawStaffId(rs.getBigDecimal("RAW_STAFF_ID"));
        aEisMobiSessionInfoVO.setPwdChange(rs.getTimestamp("PWD_CHANGE"));
        aEisMobiSessionInfoVO.setDisabled(rs.getString("DISABLED"));
        aEisMobiSessionInfoVO.setLatestActiveTime(rs.getTimestamp("LATEST_ACTIVE_TIME"));
        aEisMobiSessionInfoVO.setIsLocked(rs.getBigDecimal("IS_LOCKED"));
        aEisMobiSessionInfoVO.setEncryption(rs.getBigDecimal("ENCRYPTION"));
        aEisMobiSessionInfoVO.setLockedTime(rs.getTimestamp("LOCKED_TIME"));
        aEisMobiSessionInfoVO.setLockedType(rs.getBigDecimal("LOCKED_TYPE"));
        aEisMobiSessionInfoVO.setIsFirstLogin(rs.getBigDecimal("IS_FIRST_LOGIN"));
        aEisMobiSessionInfoVO.setFailtimes(rs.getBigDecimal("FAILTIMES"));
        aEisMobiSessionInfoVO.setIsAlive(rs.getString("IS_ALIVE"));
        aEisMobiSessionInfoVO.setPlantId(rs.getBigDecimal("PLANT_ID"));
        aEisMobiSessionInfoVO.setRawStaffCode(rs.getString("RAW_STAFF_CODE"));
        return aEisMobiSessionInfoVO;
    }


    /**
     * Existence check only: it selects just USER_ID and, on a match, returns the very key object
     * it was given rather than a new one. A missing row throws an Exception whose message holds
     * the key's toString, the bare user id, for example "DAOFindByPrimaryKey:
     * EisMobiSessionInfoDAO(42) not found".
     */
    public static EisMobiSessionInfoPK findByPrimaryKey(EisMobiSessionInfoPK thePrimaryKey) throws Exception {

        // The connection is taken before the try block, so if getConnection fails nothing is
        // logged here and the finally block does not run.
        Connection conn = DBUtil.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(
                    "select USER_ID from EIS_MOBI_SESSION_INFO where USER_ID = ? ");
            stmt.setLong(1, thePrimaryKey.getUserId());
            rs = stmt.executeQuery();
            // Only whether a first row exists matters; any further rows with the same USER_ID are
            // not inspected.
            if (rs.next()) {
                return thePrimaryKey;
            } else {
                String msg = "DAOFindByPrimaryKey: EisMobiSessionInfoDAO(" + thePrimaryKey.toString() + ") not found";
                throw new Exception(msg);
            }
        } catch (Exception e) {
            log.error("DAO findByPrimaryKey Error", e);
            throw e;
        } finally {
            //关掉rs,防止资源无法释放
            DBUtil.close(rs, stmt, conn);
        }
    }


    /**
     * Returns the full row for the key as a VO built by fetch. It never returns null: with no
     * matching row it throws, so retValue stays null only on a path that ends in an exception.
     */
    public static EisMobiSessionInfoVO load(EisMobiSessionInfoPK thePrimaryKey) throws Exception {
        Connection conn = DBUtil.getConnection();
        EisMobiSessionInfoVO retValue = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn.prepareStatement(
                    "select * from EIS_MOBI_SESSION_INFO where USER_ID = ? ");
            stmt.setLong(1, thePrimaryKey.getUserId());
            rs = stmt.executeQuery();
            if (rs.next()) {
                retValue = fetch(rs);
            } else {
                String msg = "DAOLoad: EisMobiSessionInfoDAO(" + thePrimaryKey.toString() + ") not found";
                throw new Exception(msg);
            }
        } catch (Exception e) {
            log.error("DAO Load Error", e);
            throw e;
        } finally {
            //关掉rs,防止资源无法释放
            DBUtil.close(rs, stmt, conn);
        }
        return retValue;
    }

    /**
     * Inserts one row from all 22 VO fields and returns a key built from the VO's user id.
     * Placeholder positions must follow the column list order exactly, with USER_ID first; adding
     * a column means changing the column list, the ? count and the setter indexes together, here
     * and in batchCreate.
     */
    public static EisMobiSessionInfoPK create(EisMobiSessionInfoVO eisMobiSessionInfoVO) throws Exception {
        Connection conn = DBUtil.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement(
                    "insert into EIS_MOBI_SESSION_INFO (USER_ID,USER_NAME,REAL_NAME,CERTI_CODE,USER_CATE,HEAD_ID,ORGAN_ID,DEPT_CODE,PASSWORD,RAW_STAFF_ID,PWD_CHANGE,DISABLED,LATEST_ACTIVE_TIME,IS_LOCKED,ENCRYPTION,LOCKED_TIME,LOCKED_TYPE,IS_FIRST_LOGIN,FAILTIMES,IS_ALIVE,PLANT_ID,RAW_STAFF_CODE) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            stmt.setLong(1, eisMobiSessionInfoVO.getUserId());
            stmt.setString(2, eisMobiSessionInfoVO.getUserName());
            stmt.setString(3, eisMobiSessionInfoVO.getRealName());
            stmt.setString(4, eisMobiSessionInfoVO.getCertiCode());
            stmt.setBigDecimal(5, eisMobiSessionInfoVO.getUserCate());
            stmt.setBigDecimal(6, eisMobiSessionInfoVO.getHeadId());
            stmt.setString(7, eisMobiSessionInfoVO.getOrganId());
            stmt.setString(8, eisMobiSessionInfoVO.getDeptCode());
            stmt.setString(9, eisMobiSessionInfoVO.getPassword());
            stmt.setBigDecimal(10, eisMobiSessionInfoVO.getRawStaffId());
            stmt.setTimestamp(11, eisMobiSessionInfoVO.getPwdChange());
            stmt.setString(12, eisMobiSessionInfoVO.getDisabled());
            stmt.setTimestamp(13, eisMobiSessionInfoVO.getLatestActiveTime());
            stmt.setBigDecimal(14, eisMobiSessionInfoVO.getIsLocked());
            stmt.setBigDecimal(15, eisMobiSessionInfoVO.getEncryption());
            stmt.setTimestamp(16, eisMobiSessionInfoVO.getLockedTime());
            stmt.setBigDecimal(17, eisMobiSessionInfoVO.getLockedType());
            stmt.setBigDecimal(18, eisMobiSessionInfoVO.getIsFirstLogin());
            stmt.setBigDecimal(19, eisMobiSessionInfoVO.getFailtimes());
            stmt.setString(20, eisMobiSessionInfoVO.getIsAlive());
            stmt.setBigDecimal(21, eisMobiSessionInfoVO.getPlantId());
            stmt.setString(22, eisMobiSessionInfoVO.getRawStaffCode());
            // executeUpdate returns the inserted row count; anything but 1 becomes an Exception
            // carrying the VO's toString. An insert the database rejects surfaces instead as an
            // SQLException from this call.
            int count = stmt.executeUpdate();
            if (count != 1) {
                String msg = "DAOCreate: EisMobiSessionInfoDAO(" + eisMobiSessionInfoVO.toString() + ") not found";
                throw new Exception(msg);
            }
        } catch (Exception e) {
            log.error("DAO Create Error", e);
            throw e;
        } finally {
            //防止资源无法释放 对于stmt的处理
            DBUtil.close(null, stmt, conn);
        }
        // The key is built only after the row count check has passed, so it refers to a row this
        // call inserted.
        return new EisMobiSessionInfoPK(eisMobiSessionInfoVO.getUserId());
    }

    /**
     * Overwrites every non-key column of the row whose USER_ID matches the VO, so each column
     * takes whatever the VO getter returns rather than keeping its stored value.
     */
    public static void store(EisMobiSessionInfoVO eisMobiSessionInfoVO) throws Exception {
        Connection conn = DBUtil.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement(
                    "update EIS_MOBI_SESSION_INFO set USER_NAME = ? ,REAL_NAME = ? ,CERTI_CODE = ? ,USER_CATE = ? ,HEAD_ID = ? ,ORGAN_ID = ? ,DEPT_CODE = ? ,PASSWORD = ? ,RAW_STAFF_ID = ? ,PWD_CHANGE = ? ,DISABLED = ? ,LATEST_ACTIVE_TIME = ? ,IS_LOCKED = ? ,ENCRYPTION = ? ,LOCKED_TIME = ? ,LOCKED_TYPE = ? ,IS_FIRST_LOGIN = ? ,FAILTIMES = ? ,IS_ALIVE = ? ,PLANT_ID = ? ,RAW_STAFF_CODE = ?  where USER_ID = ? ");
            // Indexes 1 to 21 follow the SET list order; USER_ID is bound last at index 22 because
            // it belongs to the WHERE clause.
            stmt.setString(1, eisMobiSessionInfoVO.getUserName());
            stmt.setString(2, eisMobiSessionInfoVO.getRealName());
            stmt.setString(3, eisMobiSessionInfoVO.getCertiCode());
            stmt.setBigDecimal(4, eisMobiSessionInfoVO.getUserCate());
            stmt.setBigDecimal(5, eisMobiSessionInfoVO.getHeadId());
            stmt.setString(6, eisMobiSessionInfoVO.getOrganId());
            stmt.setString(7, eisMobiSessionInfoVO.getDeptCode());
            stmt.setString(8, eisMobiSessionInfoVO.getPassword());
            stmt.setBigDecimal(9, eisMobiSessionInfoVO.getRawStaffId());
            stmt.setTimestamp(10, eisMobiSessionInfoVO.getPwdChange());
            stmt.setString(11, eisMobiSessionInfoVO.getDisabled());
            stmt.setTimestamp(12, eisMobiSessionInfoVO.getLatestActiveTime());
            stmt.setBigDecimal(13, eisMobiSessionInfoVO.getIsLocked());
            stmt.setBigDecimal(14, eisMobiSessionInfoVO.getEncryption());
            stmt.setTimestamp(15, eisMobiSessionInfoVO.getLockedTime());
            stmt.setBigDecimal(16, eisMobiSessionInfoVO.getLockedType());
            stmt.setBigDecimal(17, eisMobiSessionInfoVO.getIsFirstLogin());
            stmt.setBigDecimal(18, eisMobiSessionInfoVO.getFailtimes());
            stmt.setString(19, eisMobiSessionInfoVO.getIsAlive());
            stmt.setBigDecimal(20, eisMobiSessionInfoVO.getPlantId());
            stmt.setString(21, eisMobiSessionInfoVO.getRawStaffCode());

            stmt.setLong(22, eisMobiSessionInfoVO.getUserId());
            int count = stmt.executeUpdate();
            // A count of 0 means no row has this USER_ID and a count above 1 means several do;
            // both end in an Exception that is logged and then rethrown.
            if (count != 1) {
                String msg = "DAOStore: EisMobiSessionInfoDAO(" + eisMobiSessionInfoVO.toString() + ") not found";
                throw new Exception(msg);
            }
        } catch (Exception e) {
            log.error("DAO Store Error", e);
            throw e;
        } finally {
            //防止资源无法释放 需要对stmt进行处理
            DBUtil.close(null, stmt, conn);
        }
    }

    /**
     * Deletes the row for the key and insists that exactly one row was affected; deleting an id
     * that is already gone throws the not-found Exception.
     */
    public static void remove(EisMobiSessionInfoPK thePrimaryKey) throws Exception {
        Connection conn = DBUtil.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement(
                    "delete from EIS_MOBI_SESSION_INFO where USER_ID = ? ");
            stmt.setLong(1, thePrimaryKey.getUserId());

            int count = stmt.executeUpdate();

            if (count != 1) {
                String msg = "DAORemove: EisMobiSessionInfoDAO(" + thePrimaryKey.toString() + ") not found";
                throw new Exception(msg);
            }
        } catch (Exception e) {
            log.error("DAO Remove Error", e);
            throw e;
        } finally {
            //防止资源无法释放 需要对stmt进行处理
            DBUtil.close(null, stmt, conn);
        }
    }

    /**
     * Inserts every VO in the list with one prepared statement sent as a single JDBC batch. The
     * list is raw, so each element is cast to EisMobiSessionInfoVO; an element of another type
     * raises ClassCastException and a null element raises NullPointerException, both before the
     * batch is executed.
     */
    public static void batchCreate(List eisMobiSessionInfoVOList) throws Exception {
        // A null or empty list returns at once, before a connection is taken, so nothing is
        // inserted and nothing is logged.
        if (eisMobiSessionInfoVOList == null) {
            return;
        }

        if (eisMobiSessionInfoVOList.size() == 0) {
            return;
        }

        Connection conn = DBUtil.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement(
                    "insert into EIS_MOBI_SESSION_INFO (USER_ID,USER_NAME,REAL_NAME,CERTI_CODE,USER_CATE,HEAD_ID,ORGAN_ID,DEPT_CODE,PASSWORD,RAW_STAFF_ID,PWD_CHANGE,DISABLED,LATEST_ACTIVE_TIME,IS_LOCKED,ENCRYPTION,LOCKED_TIME,LOCKED_TYPE,IS_FIRST_LOGIN,FAILTIMES,IS_ALIVE,PLANT_ID,RAW_STAFF_CODE) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            EisMobiSessionInfoVO vo = null;
            // Parameters are rebound for each element and addBatch records the current set, so the
            // batch keeps the list's order and batch entry j is list element j, which the result
            // check below relies on.
            for (int j = 0; j < eisMobiSessionInfoVOList.size(); j++) {
                vo = (EisMobiSessionInfoVO) eisMobiSessionInfoVOList.get(j);
                stmt.setLong(1, vo.getUserId());
                stmt.setString(2, vo.getUserName());
                stmt.setString(3, vo.getRealName());
                stmt.setString(4, vo.getCertiCode());
                stmt.setBigDecimal(5, vo.getUserCate());
                stmt.setBigDecimal(6, vo.getHeadId());
                stmt.setString(7, vo.getOrganId());
                stmt.setString(8, vo.getDeptCode());
                stmt.setString(9, vo.getPassword());
                stmt.setBigDecimal(10, vo.getRawStaffId());
                stmt.setTimestamp(11, vo.getPwdChange());
                stmt.setString(12, vo.getDisabled());
                stmt.setTimestamp(13, vo.getLatestActiveTime());
                stmt.setBigDecimal(14, vo.getIsLocked());
                stmt.setBigDecimal(15, vo.getEncryption());
                stmt.setTimestamp(16, vo.getLockedTime());
                stmt.setBigDecimal(17, vo.getLockedType());
                stmt.setBigDecimal(18, vo.getIsFirstLogin());
                stmt.setBigDecimal(19, vo.getFailtimes());
                stmt.setString(20, vo.getIsAlive());
                stmt.setBigDecimal(21, vo.getPlantId());
                stmt.setString(22, vo.getRawStaffCode());
                stmt.addBatch();
            }
            // executeBatch returns one update count per batch entry, in the order they were added.
            // If the driver fails the batch it throws a BatchUpdateException, which the catch
            // block logs and rethrows.
            int[] result = stmt.executeBatch();
            for (int i = 0; i < result.length; i++) {
                // A count of 1 or Statement.SUCCESS_NO_INFO, meaning the driver ran the entry but
                // reports no count, is accepted; anything else stops the check. Example: three VOs
                // with result {1, 1, 0} throw naming the third VO, and this method issues no
                // rollback for the first two entries.
                if (result[i] != 1 && result[i] != Statement.SUCCESS_NO_INFO) {
                    String msg = "DAOBatchCreate: EisMobiSessionInfoDAO(" + (
                            (EisMobiSessionInfoVO) eisMobiSessionInfoVOList.get(i)).toString() + ") not found";
                    throw new Exception(msg);
                }
            }
        } catch (Exception e) {
            log.error("DAO Batch Create Error", e);
            throw e;
        } finally {
            //防止资源无法释放 需要对stmt进行处理
            DBUtil.close(null, stmt, conn);
        }
    }

    /**
     * Updates each VO's row by USER_ID as one JDBC batch, with the same null, empty-list and
     * casting rules as batchCreate.
     */
    public static void batchStore(List eisMobiSessionInfoVOList) throws Exception {
        if (eisMobiSessionInfoVOList == null) {
            return;
        }

        if (eisMobiSessionInfoVOList.size() == 0) {
            return;
        }

        Connection conn = DBUtil.getConnection();
        PreparedStatement stmt = null;
        try {
            // Built piece by piece, the text comes out identical to the SQL in store: 21 SET
            // assignments separated by " ," and then "where USER_ID = ?", giving 22 placeholders
            // with the key last.
            StringBuilder updateSQL = new StringBuilder();
            updateSQL.append("update EIS_MOBI_SESSION_INFO set ");
            updateSQL.append("USER_NAME");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("REAL_NAME");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("CERTI_CODE");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("USER_CATE");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("HEAD_ID");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("ORGAN_ID");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("DEPT_CODE");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("PASSWORD");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("RAW_STAFF_ID");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("PWD_CHANGE");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("DISABLED");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("LATEST_ACTIVE_TIME");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("IS_LOCKED");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("ENCRYPTION");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("LOCKED_TIME");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("LOCKED_TYPE");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("IS_FIRST_LOGIN");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("FAILTIMES");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("IS_ALIVE");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("PLANT_ID");
            updateSQL.append(" = ?");
            updateSQL.append(" ,");
            updateSQL.append("RAW_STAFF_CODE");
            updateSQL.append(" = ?");
            updateSQL.append(" ");
            updateSQL.append(" where ");
            updateSQL.append("USER_ID");
            updateSQL.append(" = ?");
            updateSQL.append(" ");
            stmt = conn.prepareStatement(updateSQL.toString());

            EisMobiSessionInfoVO vo = null;
            // Binding mirrors store, with SET columns at 1 to 21 in order and USER_ID at 22; batch
            // entry j is list element j.
            for (int j = 0; j < eisMobiSessionInfoVOList.size(); j++) {
                vo = (EisMobiSessionInfoVO) eisMobiSessionInfoVOList.get(j);
                stmt.setString(1, vo.getUserName());
                stmt.setString(2, vo.getRealName());
                stmt.setString(3, vo.getCertiCode());
                stmt.setBigDecimal(4, vo.getUserCate());
                stmt.setBigDecimal(5, vo.getHeadId());
                stmt.setString(6, vo.getOrganId());
                stmt.setString(7, vo.getDeptCode());
                stmt.setString(8, vo.getPassword());
                stmt.setBigDecimal(9, vo.getRawStaffId());
                stmt.setTimestamp(10, vo.getPwdChange());
                stmt.setString(11, vo.getDisabled());
                stmt.setTimestamp(12, vo.getLatestActiveTime());
                stmt.setBigDecimal(13, vo.getIsLocked());
                stmt.setBigDecimal(14, vo.getEncryption());
                stmt.setTimestamp(15, vo.getLockedTime());
                stmt.setBigDecimal(16, vo.getLockedType());
                stmt.setBigDecimal(17, vo.getIsFirstLogin());
                stmt.setBigDecimal(18, vo.getFailtimes());
                stmt.setString(19, vo.getIsAlive());
                stmt.setBigDecimal(20, vo.getPlantId());
                stmt.setString(21, vo.getRawStaffCode());
                stmt.setLong(22, vo.getUserId());

                stmt.addBatch();
            }
            int[] result = stmt.executeBatch();
            for (int i = 0; i < result.length; i++) {
                // Each entry must report exactly 1 updated row or SUCCESS_NO_INFO; a 0 means that
                // VO's USER_ID matched no row, and the message names the VO at the same index.
                if (result[i] != 1 && result[i] != Statement.SUCCESS_NO_INFO) {
                    String msg = "DAOBatchStore: EisMobiSessionInfoDAO(" + (
                            (EisMobiSessionInfoVO) eisMobiSessionInfoVOList.get(i)).toString() + ") not found";
                    throw new Exception(msg);
                }
            }
        } catch (Exception e) {
            log.error("DAO Batch Store Error", e);
            throw e;
        } finally {
            //防止资源无法释放 需要对stmt进行处理
            DBUtil.close(null, stmt, conn);
        }
    }
}
