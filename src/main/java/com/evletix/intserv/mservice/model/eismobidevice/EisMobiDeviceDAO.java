/*
 * Maps rows of EIS_MOBI_DEVICE to EisMobiDeviceVO objects and back through static JDBC methods.
 * Each method takes its own connection from DBUtil and hands it to DBUtil.close in a finally
 * block, so no connection or statement is shared between calls. Writes bind all eleven columns
 * from a VO: inserts put DEVICE_ID first, and updates put it last as the WHERE key. Reads return
 * either just a key or a full VO built through fetch. Every failure, including a row count other
 * than the expected one, is logged and rethrown to the caller rather than reported by a return
 * value.
 */
package com.evletix.intserv.mservice.model.eismobidevice;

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
 * Data Access Object: 移动端设备信息表 table: EIS_MOBI_DEVICE
 */
public class EisMobiDeviceDAO {
    /**
     * Shared by all methods; each catch block writes the failure here before rethrowing it.
     */
    private static Log log = LogFactory.getLog(EisMobiDeviceDAO.class);

    // Batch Create
    public static void batchCreate(List list) throws Exception {
        // A null or empty list returns before a connection is taken, so nothing is opened or
        // executed.
        if (list == null || list.size() == 0) {
            return;
        }
        // ------------------------------ get connection
        Connection conn = DBUtil.getConnection();
        // The connection is taken before the try, so a failure to get one propagates without being
        // logged here. pst starts as null because prepareStatement can throw before it is
        // assigned.
        PreparedStatement pst = null;
        int[] resultArr;
        try {
            // One statement is prepared once and reused for every element; placeholders follow the
            // column list, so parameter 1 is DEVICE_ID and parameter 11 is LCU.
            pst = conn.prepareStatement("insert into EIS_MOBI_DEVICE (DEVICE_ID,DEVICE_TYPE,DEVICE_CODE,DEVICE_DESC,EFFECTIVE_TIME,INVALID_TIME,STATUS,FCD,FCU,LCD,LCU) values(?,?,?,?,?,?,?,?,?,?,?)");
            for (int i = 0; i < list.size(); i++) {
                // The raw List is cast element by element; an element that is not an
                // EisMobiDeviceVO throws ClassCastException, which is logged and rethrown before
                // the batch is executed.
                EisMobiDeviceVO vo = (EisMobiDeviceVO)list.get(i);
                // ----------------------- set field
                pst.setLong(1, vo.getDeviceId());
                pst.setBigDecimal(2, vo.getDeviceType());
                pst.setString(3, vo.getDeviceCode());
                pst.setString(4, vo.getDeviceDesc());
                pst.setTimestamp(5, vo.getEffectiveTime());
                pst.setTimestamp(6, vo.getInvalidTime());
                pst.setBigDecimal(7, vo.getStatus());
                pst.setTimestamp(8, vo.getFcd());
                pst.setBigDecimal(9, vo.getFcu());
                pst.setTimestamp(10, vo.getLcd());
                pst.setBigDecimal(11, vo.getLcu());
                // Queues the current bindings as one batch entry; the same parameters are then
                // overwritten for the next element.
                pst.addBatch();
            }
            // ----------------------------- execute & check sql result
            resultArr = pst.executeBatch();
            // resultArr[i] is the count for list element i, which is how the failing VO can be
            // named. A count of 1 means one row was inserted, and SUCCESS_NO_INFO means that
            // the driver gives no count. Any other value stops at the first such element
            // with an exception.
            for (int i = 0; i < resultArr.length; i++) {
                if (resultArr[i] != 1 && resultArr[i] != Statement.SUCCESS_NO_INFO) {
                    throw new Exception("DAOBatchCreate: EisMobiDeviceDAO(" + ((EisMobiDeviceVO)list.get(i)).toString() + ") not found");
                }
            }
        } catch (Exception e) {
            // Rethrows the same exception object, so callers see the original JDBC error or the
            // row-count failure.
            log.error("DAO Batch Create Error", e);
            throw e;
        } finally {
            // Runs on success and failure alike; an insert opens no ResultSet, so null is passed
            // in its place.
            DBUtil.close(null, pst, conn);
        }
    }

    // Batch Store
    public static void batchStore(List list) throws Exception {
        // Same null-or-empty shortcut as batchCreate.
        if (list == null || list.size() == 0) {
            return;
        }
        // ------------------------------ get connection
        Connection conn = DBUtil.getConnection();
        PreparedStatement pst = null;
        int[] resultArr;
        try {
            // ----------------------- construct sql statement
            pst = conn.prepareStatement("update EIS_MOBI_DEVICE set DEVICE_TYPE = ? ," + "DEVICE_CODE = ? ," + "DEVICE_DESC = ? ," + "EFFECTIVE_TIME = ? ," + "INVALID_TIME = ? ," + "STATUS = ? ," + "FCD = ? ," + "FCU = ? ," + "LCD = ? ," + "LCU = ?  where DEVICE_ID = ? ");
            for (int i = 0; i < list.size(); i++) {
                EisMobiDeviceVO vo = (EisMobiDeviceVO)list.get(i);
                // ----------------------- set field
                pst.setBigDecimal(1, vo.getDeviceType());
                pst.setString(2, vo.getDeviceCode());
                pst.setString(3, vo.getDeviceDesc());
                pst.setTimestamp(4, vo.getEffectiveTime());
                pst.setTimestamp(5, vo.getInvalidTime());
                pst.setBigDecimal(6, vo.getStatus());
                pst.setTimestamp(7, vo.getFcd());
                pst.setBigDecimal(8, vo.getFcu());
                pst.setTimestamp(9, vo.getLcd());
                pst.setBigDecimal(10, vo.getLcu());
                pst.setLong(11, vo.getDeviceId());
                pst.addBatch();
            }
            // ----------------------------- execute & check sql result
            resultArr = pst.executeBatch();
            // Each entry should match exactly one row; a count of 0 means no row has that
            // DEVICE_ID. For example, resultArr {1, 0} passes the first element and throws naming
            // the second VO.
            for (int i = 0; i < resultArr.length; i++) {
                if (resultArr[i] != 1 && resultArr[i] != Statement.SUCCESS_NO_INFO) {
                    throw new Exception("DAOBatchStore: EisMobiDeviceDAO(" + ((EisMobiDeviceVO)list.get(i)).toString() + ") not found");
                }
            }
        } catch (Exception e) {
            log.error("DAO Batch Store Error", e);
            throw e;
        } finally {
            // Same cleanup as batchCreate: there is no ResultSet, so null is passed for it.
            DBUtil.close(null, pst, conn);
        }
    }

    // Create
    public static EisMobiDevicePK create(EisMobiDeviceVO vo) throws Exception {
        // --------------- set the connection and statement
        Connection conn = DBUtil.getConnection();
        PreparedStatement pst = null;
        // cnt stays 0 until executeUpdate returns.
        int cnt = 0;
        try {
            // ----------------------- construct sql statement
            pst = conn.prepareStatement("insert into EIS_MOBI_DEVICE (DEVICE_ID,DEVICE_TYPE,DEVICE_CODE,DEVICE_DESC,EFFECTIVE_TIME,INVALID_TIME,STATUS,FCD,FCU,LCD,LCU) values(?,?,?,?,?,?,?,?,?,?,?)");
            // ----------------------------- set field
            pst.setLong(1, vo.getDeviceId());
            pst.setBigDecimal(2, vo.getDeviceType());
            pst.setString(3, vo.getDeviceCode());
            pst.setString(4, vo.getDeviceDesc());
            pst.setTimestamp(5, vo.getEffectiveTime());
            pst.setTimestamp(6, vo.getInvalidTime());
            pst.setBigDecimal(7, vo.getStatus());
            pst.setTimestamp(8, vo.getFcd());
            pst.setBigDecimal(9, vo.getFcu());
            pst.setTimestamp(10, vo.getLcd());
            pst.setBigDecimal(11, vo.getLcu());
            // ----------------------------- execute & check sql result
            cnt = pst.executeUpdate();
            // Any count other than one row throws, and the catch below logs and rethrows it like a
            // JDBC error.
            if (cnt != 1) throw new Exception("DAOCreate: EisMobiDeviceDAO(" + vo.toString() + ") not found");
        } catch (Exception e) {
            log.error("DAO Create Error", e);
            throw e;
        } finally {
            DBUtil.close(null, pst, conn);
        }
        // The key comes from the caller's VO, not from the database, so DEVICE_ID must be set
        // before create; a VO left at its default inserts and returns id 0.
        return new EisMobiDevicePK(vo.getDeviceId());
    }

    // Fetch a VO
    public static EisMobiDeviceVO fetch(ResultSet res) throws SQLException {
        // Expects res already positioned on a row, as load does after next(). It reads by column
        // name, so any query that selects all eleven columns can use it; it neither advances nor
        // closes the result set.
        EisMobiDeviceVO vo = new EisMobiDeviceVO();
        // getLong gives 0 for a SQL NULL, while the BigDecimal, String and Timestamp getters give
        // null.
        vo.setDeviceId(res.getLong("DEVICE_ID"));
        vo.setDeviceType(res.getBigDecimal("DEVICE_TYPE"));
        vo.setDeviceCode(res.getString("DEVICE_CODE"));
        vo.setDeviceDesc(res.getString("DEVICE_DESC"));
        vo.setEffectiveTime(res.getTimestamp("EFFECTIVE_TIME"));
        vo.setInvalidTime(res.getTimestamp("INVALID_TIME"));
        vo.setStatus(res.getBigDecimal("STATUS"));
        // The stored values replace the construction-time defaults that the VO gives FCD and LCD.
        vo.setFcd(res.getTimestamp("FCD"));
        vo.setFcu(res.getBigDecimal("FCU"));
        vo.setLcd(res.getTimestamp("LCD"));
        vo.setLcu(res.getBigDecimal("LCU"));
        return vo;
    }

    // Find by device type and device code
    public static EisMobiDevicePK findByDeviceTypeAndDeviceCode(java.math.BigDecimal deviceType, java.lang.String deviceCode) throws Exception {
        // --------------- set the connection and statement
        Connection conn = DBUtil.getConnection();
        PreparedStatement pst = null;
        ResultSet res = null;
        try {
            // Only DEVICE_ID is selected because the method returns a key; pass that key to load
            // to get the full row.
            pst = conn.prepareStatement("select DEVICE_ID from EIS_MOBI_DEVICE where DEVICE_TYPE=? " + " and DEVICE_CODE=? ");
            pst.setBigDecimal(1, deviceType);
            pst.setString(2, deviceCode);
            res = pst.executeQuery();
            // Only the first matching row is used; with no ORDER BY, which row comes first when
            // several match is up to the database. No match throws instead of returning null.
            if (res.next()) {
                return new EisMobiDevicePK(res.getLong("DEVICE_ID"));
            } else throw new Exception("DAOFindByDeviceTypeAndDeviceCode: EisMobiDeviceVO(" + deviceType + "," + deviceCode + ") not found");
        } catch (Exception e) {
            log.error("DAO findByPrimaryKey Error", e);
            throw e;
        } finally {
            // This method opens a ResultSet, so it is closed along with the statement and the
            // connection.
            DBUtil.close(res, pst, conn);
        }
    }

    // Find By primary key
    public static EisMobiDevicePK findByPrimaryKey(EisMobiDevicePK pk) throws Exception {
        // --------------- set the connection and statement
        Connection conn = DBUtil.getConnection();
        PreparedStatement pst = null;
        ResultSet res = null;
        try {
            // Works as an existence check only; no column of the row is read.
            pst = conn.prepareStatement("select DEVICE_ID from EIS_MOBI_DEVICE where DEVICE_ID = ? ");
            pst.setLong(1, pk.getDeviceId());
            res = pst.executeQuery();
            if (res.next()) {
                // Returns the caller's own pk object rather than building a new one from the row.
                return pk;
            } else throw new Exception("DAOFindByPrimaryKey: EisMobiDeviceDAO(" + pk.toString() + ") not found");
        } catch (Exception e) {
            log.error("DAO findByPrimaryKey Error", e);
            throw e;
        } finally {
            DBUtil.close(res, pst, conn);
        }
    }

    // Load
    public static EisMobiDeviceVO load(EisMobiDevicePK pk) throws Exception {
        // --------------- set the connection and statement
        Connection conn = DBUtil.getConnection();
        PreparedStatement pst = null;
        ResultSet res = null;
        try {
            // select * supplies every column that fetch reads by name.
            pst = conn.prepareStatement("select * from EIS_MOBI_DEVICE where DEVICE_ID = ? ");
            pst.setLong(1, pk.getDeviceId());
            res = pst.executeQuery();
            if (res.next()) {
                // fetch runs before the finally block closes res, so the VO is fully built while
                // the cursor is still open.
                return fetch(res);
            } else throw new Exception("DAOLoad: EisMobiDeviceDAO(" + pk.toString() + ") not found");
        } catch (Exception e) {
            log.error("DAO Load Error", e);
            throw e;
        } finally {
            DBUtil.close(res, pst, conn);
        }
    }

    // Remove
    public static void remove(EisMobiDevicePK pk) throws Exception {
        // --------------- set the connection and statement
        Connection conn = DBUtil.getConnection();
        PreparedStatement pst = null;
        // sql return value
        int cnt = 0;
        try {
            // ----------------------- construct sql statement
            pst = conn.prepareStatement("delete from EIS_MOBI_DEVICE where DEVICE_ID = ? ");
            // ----------------------- set the field and execute the sql
            pst.setLong(1, pk.getDeviceId());
            // ----------------------------- execute & check sql result
            cnt = pst.executeUpdate();
            // A count other than 1 throws; 0 means no row had that id.
            if (cnt != 1) throw new Exception("DAORemove: EisMobiDeviceDAO(" + pk.toString() + ") not found");
        } catch (Exception e) {
            // ------------------------- throw Exception
            log.error("DAO Remove Error", e);
            throw e;
        } finally {
            DBUtil.close(null, pst, conn);
        }
    }

    // Store
    public static void store(EisMobiDeviceVO vo) throws Exception {
        // --------------- set the connection and statement
        Connection conn = DBUtil.getConnection();
        PreparedStatement pst = null;
        // sql return value
        int cnt = 0;
        try {
            // ----------------------- construct sql statement
            pst = conn.prepareStatement("update EIS_MOBI_DEVICE set DEVICE_TYPE = ? ," + "DEVICE_CODE = ? ," + "DEVICE_DESC = ? ," + "EFFECTIVE_TIME = ? ," + "INVALID_TIME = ? ," + "STATUS = ? ," + "FCD = ? ," + "FCU = ? ," + "LCD = ? ," + "LCU = ?  where DEVICE_ID = ? ");
            // ----------------------- set the field and execute the sql
            pst.setBigDecimal(1, vo.getDeviceType());
            pst.setString(2, vo.getDeviceCode());
            pst.setString(3, vo.getDeviceDesc());
            pst.setTimestamp(4, vo.getEffectiveTime());
            pst.setTimestamp(5, vo.getInvalidTime());
            pst.setBigDecimal(6, vo.getStatus());
            pst.setTimestamp(7, vo.getFcd());
            pst.setBigDecimal(8, vo.getFcu());
            pst.setTimestamp(9, vo.getLcd());
            pst.setBigDecimal(10, vo.getLcu());
            // The id is only the WHERE key here, so store can change every column except
            // DEVICE_ID.
            pst.setLong(11, vo.getDeviceId());
            // ----------------------------- execute & check sql result
            cnt = pst.executeUpdate();
            // A missing row gives a count of 0 and throws, so store never inserts.
            if (cnt != 1) throw new Exception("DAOStore: EisMobiDeviceDAO(" + vo.toString() + ") not found");
        } catch (Exception e) {
            // ------------------------- throw Exception
            log.error("DAO Store Error", e);
            throw e;
        } finally {
            DBUtil.close(null, pst, conn);
        }
    }
}
