/*
 * Moves rows of the EIS_MOBI_VERSION table to and from EisMobiVersionVO objects with plain JDBC,
 * keyed by VERSION_ID through EisMobiVersionPK. Each public method takes its own connection from
 * DBUtil and binds VO fields to positional placeholders. It then runs one statement or one batch,
 * checks the affected-row count, and hands the result set, statement and connection to
 * DBUtil.close in a finally block. Failures, including count mismatches, are logged and rethrown
 * unchanged. fetch is the single row-to-VO mapper, used by load while the cursor is still open,
 * and no state is shared between calls except the logger.
 */
package com.evletix.intserv.mservice.model.eismobiversion;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class EisMobiVersionDAO {

    /**
     * Shared logger; each catch block writes the error with its stack trace here before rethrowing
     * it.
     */
    private static Log log = LogFactory.getLog(EisMobiVersionDAO.class);

    /**
     * Inserts every VO in the list through one prepared statement and a single executeBatch call.
     * A null or empty list returns before any connection is taken. Each element must be an
     * EisMobiVersionVO, or the cast throws ClassCastException, which is logged and rethrown like
     * any other failure.
     */
    public static void batchCreate(List voList) throws Exception {
        if (voList == null) {
            return;
        }
        if (voList.size() == 0) {
            return;
        }
        Connection connection = DBUtil.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // The column list and the setter indices below must match one for one; adding a column
            // means changing both and the count of placeholders, which is 13 now.
            stmt = connection.prepareStatement("insert into EIS_MOBI_VERSION (VERSION_ID,APP_TYPE,RELEASE_CODE,RELEASE_TIME,RELEASE_NOTES,RELEASE_TYPE,IS_ACTIVE,PLIST_URI,FILE_SIZE,FCD,FCU,IS_HTTPS,LOAD_COUNT) values(?,?,?,?,?,?,?,?,?,?,?,?,?)");
            // JDBC keeps parameter values between addBatch calls, so all 13 are rebound on every
            // pass to stop a value carrying over from the previous element.
            for (int i = 0; i < voList.size(); i++) {
                EisMobiVersionVO eisMobiVersionVO = (EisMobiVersionVO)voList.get(i);
                stmt.setLong(1,eisMobiVersionVO.getVersionId());
                stmt.setBigDecimal(2,eisMobiVersionVO.getAppType());
                stmt.setString(3,eisMobiVersionVO.getReleaseCode());
                stmt.setTimestamp(4,eisMobiVersionVO.getReleaseTime());
                stmt.setString(5,eisMobiVersionVO.getReleaseNotes());
                stmt.setBigDecimal(6,eisMobiVersionVO.getReleaseType());
                stmt.setBigDecimal(7,eisMobiVersionVO.getIsActive());
                stmt.setString(8,eisMobiVersionVO.getPlistUri());
                stmt.setBigDecimal(9,eisMobiVersionVO.getFileSize());
                stmt.setTimestamp(10,eisMobiVersionVO.getFcd());
                stmt.setBigDecimal(11,eisMobiVersionVO.getFcu());
                stmt.setBigDecimal(12,eisMobiVersionVO.getIsHttps());
                stmt.setBigDecimal(13,eisMobiVersionVO.getLoadCount());
                stmt.addBatch();
            }
            // The result array is in the same order as the addBatch calls, so recCount[i] belongs
            // to voList.get(i); the error message below relies on that alignment.
            int[] recCount = stmt.executeBatch();
            for (int i = 0; i < recCount.length; i++) {
                // Accepts exactly one row per insert, or SUCCESS_NO_INFO, which a driver returns
                // when it ran the command but cannot report a count. Example: counts {1,
                // SUCCESS_NO_INFO, 1} pass, while {1, 0} throws naming the second VO. Only the
                // first bad entry is reported.
                if ( (recCount[i] != 1) && (recCount[i] != Statement.SUCCESS_NO_INFO) ) {
                    throw new Exception("DAOBatchCreate: EisMobiVersionDAO(" + ((EisMobiVersionVO)voList.get(i)).toString() + ") not found");
                }
            }
        }
        catch (Exception e) {
            log.error("DAO Batch Create Error",e);
            throw e;
        }
        finally {
            // Runs on both the success and the failure path once a connection was obtained, so it
            // is always handed back.
            DBUtil.close(rs,stmt,connection);
        }
    }

    /**
     * Updates each VO's row, matched by VERSION_ID, in one batch, with the same null and empty
     * short-circuit and count check as batchCreate. A VO whose id has no row gives a count of 0
     * and makes the method throw after the whole batch has executed.
     */
    public static void batchStore(List voList) throws Exception {
        if (voList == null) {
            return;
        }
        if (voList.size() == 0) {
            return;
        }
        Connection connection = DBUtil.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // VERSION_ID is the where-clause parameter and is therefore bound last, at index 13,
            // unlike the insert where it comes first; the other twelve shift down by one.
            stmt = connection.prepareStatement("update EIS_MOBI_VERSION set APP_TYPE = ? ,RELEASE_CODE = ? ,RELEASE_TIME = ? ,RELEASE_NOTES = ? ,RELEASE_TYPE = ? ,IS_ACTIVE = ? ,PLIST_URI = ? ,FILE_SIZE = ? ,FCD = ? ,FCU = ? ,IS_HTTPS = ? ,LOAD_COUNT = ?  where VERSION_ID = ? ");
            for (int i = 0; i < voList.size(); i++) {
                EisMobiVersionVO eisMobiVersionVO = (EisMobiVersionVO)voList.get(i);
                stmt.setBigDecimal(1,eisMobiVersionVO.getAppType());
                stmt.setString(2,eisMobiVersionVO.getReleaseCode());
                stmt.setTimestamp(3,eisMobiVersionVO.getReleaseTime());
                stmt.setString(4,eisMobiVersionVO.getReleaseNotes());
                stmt.setBigDecimal(5,eisMobiVersionVO.getReleaseType());
                stmt.setBigDecimal(6,eisMobiVersionVO.getIsActive());
                stmt.setString(7,eisMobiVersionVO.getPlistUri());
                stmt.setBigDecimal(8,eisMobiVersionVO.getFileSize());
                stmt.setTimestamp(9,eisMobiVersionVO.getFcd());
                stmt.setBigDecimal(10,eisMobiVersionVO.getFcu());
                stmt.setBigDecimal(11,eisMobiVersionVO.getIsHttps());
                stmt.setBigDecimal(12,eisMobiVersionVO.getLoadCount());
                stmt.setLong(13,eisMobiVersionVO.getVersionId());
                stmt.addBatch();
            }
            int[] recCount = stmt.executeBatch();
            for (int i = 0; i < recCount.length; i++) {
                if ( (recCount[i] != 1) && (recCount[i] != Statement.SUCCESS_NO_INFO) ) {
                    throw new Exception("DAOBatchStore: EisMobiVersionDAO(" + ((EisMobiVersionVO)voList.get(i)).toString() + ") not found");
                }
            }
        }
        catch (Exception e) {
            log.error("DAO Batch Store Error",e);
            throw e;
        }
        finally {
            DBUtil.close(rs,stmt,connection);
        }
    }

    /**
     * Inserts one row with the caller-supplied VERSION_ID; no key is generated, so the returned PK
     * only wraps the id already held in the VO. It returns only after the count check passes and
     * the statement and connection are closed.
     */
    public static EisMobiVersionPK create(EisMobiVersionVO eisMobiVersionVO) throws Exception {
        Connection connection = DBUtil.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = connection.prepareStatement("insert into EIS_MOBI_VERSION (VERSION_ID,APP_TYPE,RELEASE_CODE,RELEASE_TIME,RELEASE_NOTES,RELEASE_TYPE,IS_ACTIVE,PLIST_URI,FILE_SIZE,FCD,FCU,IS_HTTPS,LOAD_COUNT) values(?,?,?,?,?,?,?,?,?,?,?,?,?)");
            stmt.setLong(1,eisMobiVersionVO.getVersionId());
            stmt.setBigDecimal(2,eisMobiVersionVO.getAppType());
            stmt.setString(3,eisMobiVersionVO.getReleaseCode());
            stmt.setTimestamp(4,eisMobiVersionVO.getReleaseTime());
            stmt.setString(5,eisMobiVersionVO.getReleaseNotes());
            stmt.setBigDecimal(6,eisMobiVersionVO.getReleaseType());
            stmt.setBigDecimal(7,eisMobiVersionVO.getIsActive());
            stmt.setString(8,eisMobiVersionVO.getPlistUri());
            stmt.setBigDecimal(9,eisMobiVersionVO.getFileSize());
            stmt.setTimestamp(10,eisMobiVersionVO.getFcd());
            stmt.setBigDecimal(11,eisMobiVersionVO.getFcu());
            stmt.setBigDecimal(12,eisMobiVersionVO.getIsHttps());
            stmt.setBigDecimal(13,eisMobiVersionVO.getLoadCount());
            int recCount = stmt.executeUpdate();
            // A single-row insert reports 1; any other count becomes an exception carrying the
            // VO's toString.
            if ( recCount != 1) { throw new Exception("DAOCreate: EisMobiVersionDAO(" + eisMobiVersionVO.toString() + ") not found"); }
        }
        catch (Exception e) {
            log.error("DAO Create Error",e);
            throw e;
        }
        finally {
            // No result set is opened here, so null is passed in its place.
            DBUtil.close(null,stmt,connection);
        }
        return new EisMobiVersionPK(eisMobiVersionVO.getVersionId());
    }

    /**
     * Maps the row under the cursor to a new VO by column name. The caller must already have
     * advanced with next(), and the query must return all 13 columns, as the select * in load
     * does. getLong yields 0 for a NULL VERSION_ID, while the other getters yield null, which also
     * replaces the VO's current-time defaults for RELEASE_TIME and FCD.
     */
    public static EisMobiVersionVO fetch(ResultSet rs) throws SQLException {
        EisMobiVersionVO eisMobiVersionVO = new EisMobiVersionVO();
        eisMobiVersionVO.setVersionId(rs.getLong("VERSION_ID"));
        eisMobiVersionVO.setAppType(rs.getBigDecimal("APP_TYPE"));
        eisMobiVersionVO.setReleaseCode(rs.getString("RELEASE_CODE"));
        eisMobiVersionVO.setReleaseTime(rs.getTimestamp("RELEASE_TIME"));
        eisMobiVersionVO.setReleaseNotes(rs.getString("RELEASE_NOTES"));
        eisMobiVersionVO.setReleaseType(rs.getBigDecimal("RELEASE_TYPE"));
        eisMobiVersionVO.setIsActive(rs.getBigDecimal("IS_ACTIVE"));
        eisMobiVersionVO.setPlistUri(rs.getString("PLIST_URI"));
        eisMobiVersionVO.setFileSize(rs.getBigDecimal("FILE_SIZE"));
        eisMobiVersionVO.setFcd(rs.getTimestamp("FCD"));
        eisMobiVersionVO.setFcu(rs.getBigDecimal("FCU"));
        eisMobiVersionVO.setIsHttps(rs.getBigDecimal("IS_HTTPS"));
        eisMobiVersionVO.setLoadCount(rs.getBigDecimal("LOAD_COUNT"));
        return eisMobiVersionVO;
    }

    /**
     * Existence check only: it selects just VERSION_ID and returns the same pk object it was
     * given, or throws if no row matches. It does not load the row; load does that.
     */
    public static EisMobiVersionPK findByPrimaryKey(EisMobiVersionPK pk) throws Exception {
        Connection connection = DBUtil.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.prepareStatement("select VERSION_ID from EIS_MOBI_VERSION where VERSION_ID = ? ");
            rs = null;
            stmt.setLong(1,pk.getVersionId());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new Exception("DAOFindByPrimaryKey: EisMobiVersionDAO(" + pk.toString() + ") not found");
            }
        }
        catch (Exception e) {
            log.error("DAO findByPrimaryKey Error",e);
            throw e;
        }
        finally {
            DBUtil.close(rs,stmt,connection);
        }
        return pk;
    }

    /**
     * Reads the full row for pk and maps it with fetch before the finally block closes the result
     * set, so the returned VO holds plain values and does not depend on the cursor. A missing row
     * throws rather than returning null, and any further matching rows are ignored.
     */
    public static EisMobiVersionVO load(EisMobiVersionPK pk) throws Exception {
        Connection connection = DBUtil.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.prepareStatement("select * from EIS_MOBI_VERSION where VERSION_ID = ? ");
            rs = null;
            stmt.setLong(1,pk.getVersionId());
            rs = stmt.executeQuery();
            if (!rs.next()) {
                throw new Exception("DAOLoad: EisMobiVersionDAO(" + pk.toString() + ") not found");
            }
            EisMobiVersionVO eisMobiVersionVO = fetch(rs);
            return eisMobiVersionVO;
        }
        catch (Exception e) {
            log.error("DAO Load Error",e);
            throw e;
        }
        finally {
            DBUtil.close(rs,stmt,connection);
        }
    }

    /**
     * Deletes by VERSION_ID and requires exactly one affected row. An absent id yields 0 and
     * throws, so removing the same key twice fails on the second call.
     */
    public static void remove(EisMobiVersionPK pk) throws Exception {
        Connection connection = DBUtil.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = connection.prepareStatement("delete from EIS_MOBI_VERSION where VERSION_ID = ? ");
            stmt.setLong(1,pk.getVersionId());
            int recCount = stmt.executeUpdate();
            if ( recCount != 1) { throw new Exception("DAORemove: EisMobiVersionDAO(" + pk.toString() + ") not found"); }
        }
        catch (Exception e) {
            log.error("DAO Remove Error",e);
            throw e;
        }
        finally {
            DBUtil.close(null,stmt,connection);
        }
    }

    /**
     * Overwrites every non-key column of the row whose VERSION_ID matches the VO. Fields left null
     * in the VO are bound as null rather than skipped, so a partly filled VO replaces the existing
     * values. A count of 0 means there is no such row, and the method throws.
     */
    public static void store(EisMobiVersionVO eisMobiVersionVO) throws Exception {
        Connection connection = DBUtil.getConnection();
        PreparedStatement stmt = null;
        try {
            stmt = connection.prepareStatement("update EIS_MOBI_VERSION set APP_TYPE = ? ,RELEASE_CODE = ? ,RELEASE_TIME = ? ,RELEASE_NOTES = ? ,RELEASE_TYPE = ? ,IS_ACTIVE = ? ,PLIST_URI = ? ,FILE_SIZE = ? ,FCD = ? ,FCU = ? ,IS_HTTPS = ? ,LOAD_COUNT = ?  where VERSION_ID = ? ");
            stmt.setBigDecimal(1,eisMobiVersionVO.getAppType());
            stmt.setString(2,eisMobiVersionVO.getReleaseCode());
            stmt.setTimestamp(3,eisMobiVersionVO.getReleaseTime());
            stmt.setString(4,eisMobiVersionVO.getReleaseNotes());
            stmt.setBigDecimal(5,eisMobiVersionVO.getReleaseType());
            stmt.setBigDecimal(6,eisMobiVersionVO.getIsActive());
            stmt.setString(7,eisMobiVersionVO.getPlistUri());
            stmt.setBigDecimal(8,eisMobiVersionVO.getFileSize());
            stmt.setTimestamp(9,eisMobiVersionVO.getFcd());
            stmt.setBigDecimal(10,eisMobiVersionVO.getFcu());
            stmt.setBigDecimal(11,eisMobiVersionVO.getIsHttps());
            stmt.setBigDecimal(12,eisMobiVersionVO.getLoadCount());
            stmt.setLong(13,eisMobiVersionVO.getVersionId());
            int recCount = stmt.executeUpdate();
            if ( recCount != 1) { throw new Exception("DAOStore: EisMobiVersionDAO(" + eisMobiVersionVO.toString() + ") not found"); }
        }
        catch (Exception e) {
            log.error("DAO Store Error",e);
            throw e;
        }
        finally {
            DBUtil.close(null,stmt,connection);
        }
    }

}
