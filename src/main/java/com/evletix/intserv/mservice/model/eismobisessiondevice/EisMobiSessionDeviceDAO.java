/*
 * Reads and writes rows of the EIS_MOBI_SESSION_DEVICE table through JDBC prepared statements,
 * keyed by USER_ID. Each static method takes its own connection from DBUtil and binds values from
 * an EisMobiSessionDeviceVO or from the user id in an EisMobiSessionDevicePK. It then checks the
 * affected-row count or that a row exists, and hands the statement, result set and connection to
 * DBUtil.close in a finally block. Failures are logged through the shared static logger and
 * rethrown, so no method swallows an error.
 */
package com.evletix.intserv.mservice.model.eismobisessiondevice;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class EisMobiSessionDeviceDAO
{

    /**
     * Inserts every VO in the list as one JDBC batch on a single statement. It then checks each
     * per-row count, so a mismatch is reported against the VO at the same list index; for example,
     * results {1, 0, 1} throw and name the second VO.
     */
    public static void batchCreate( List voList )
        throws Exception
    {
        // A null or empty list returns before any connection is taken, so nothing is logged and no
        // statement runs.
        if( voList == null )
            return;
        if( voList.size() == 0 )
            return;
        // The connection is obtained before the try block, so a failure here propagates without
        // the error log and without reaching the finally close.
        Connection con = DBUtil.getConnection();
        PreparedStatement pst = null;
        try
        {
            pst = con.prepareStatement("insert into EIS_MOBI_SESSION_DEVICE (USER_ID,DEVICE_TYPE,DEVICE_CODE,AUTH_TOKEN) values(?,?,?,?)");
            for( int i = 0; i < voList.size(); i++ )
            {
                // An element of another type throws ClassCastException, which the catch logs and
                // rethrows; executeBatch has not run yet, so this call inserts nothing.
                EisMobiSessionDeviceVO vo = (EisMobiSessionDeviceVO)voList.get(i);
                pst.setLong(1, vo.getUserId());
                pst.setString(2, vo.getDeviceType());
                pst.setString(3, vo.getDeviceCode());
                pst.setString(4, vo.getAuthToken());
                pst.addBatch();
            }

            int[] results = pst.executeBatch();
            for( int i = 0; i < results.length; i++ )
            {
                // Each entry must be 1, or SUCCESS_NO_INFO (success with an unknown row
                // count). Any other count throws, naming the VO at the same list index.
                if( results[i] != 1 && results[i] != Statement.SUCCESS_NO_INFO )
                {
                    String errorMessage = "DAOBatchCreate: EisMobiSessionDeviceDAO(" + ((EisMobiSessionDeviceVO)voList.get(i)).toString() + ") not found";
                    throw new Exception(errorMessage);
                }
            }

        } catch( Exception e )
        {
            // Checked and unchecked exceptions alike are logged here and then rethrown unchanged,
            // so the caller still sees the original exception.
            log.error("DAO Batch Create Error", e);
            throw e;
        } finally
        {
            DBUtil.close(null, pst, con);
        }
    }

    /**
     * Updates the device fields of each listed VO as one batch, matching rows by user id. It uses
     * the same empty-list shortcut and per-entry count check as batchCreate.
     */
    public static void batchStore( List voList )
        throws Exception
    {
        if( voList == null )
            return;
        if( voList.size() == 0 )
            return;
        Connection con = DBUtil.getConnection();
        PreparedStatement pst = null;
        try
        {
            // The user id is bound last because it fills the where clause rather than a set
            // column; it selects the row and is never changed.
            pst = con.prepareStatement("update EIS_MOBI_SESSION_DEVICE set DEVICE_TYPE = ? ,DEVICE_CODE = ? ,AUTH_TOKEN = ?  where USER_ID = ? ");
            for( int i = 0; i < voList.size(); i++ )
            {
                EisMobiSessionDeviceVO vo = (EisMobiSessionDeviceVO)voList.get(i);
                pst.setString(1, vo.getDeviceType());
                pst.setString(2, vo.getDeviceCode());
                pst.setString(3, vo.getAuthToken());
                pst.setLong(4, vo.getUserId());
                pst.addBatch();
            }

            int[] results = pst.executeBatch();
            for( int i = 0; i < results.length; i++ )
            {
                if( results[i] != 1 && results[i] != Statement.SUCCESS_NO_INFO )
                {
                    String errorMessage = "DAOBatchStore: EisMobiSessionDeviceDAO(" + ((EisMobiSessionDeviceVO)voList.get(i)).toString() + ") not found";
                    throw new Exception(errorMessage);
                }
            }

        } catch( Exception e )
        {
            log.error("DAO Batch Store Error", e);
            throw e;
        } finally
        {
            DBUtil.close(null, pst, con);
        }
    }

    /**
     * Inserts a single row and requires the driver to report exactly one affected row; any other
     * count throws.
     */
    public static EisMobiSessionDevicePK create( EisMobiSessionDeviceVO vo )
        throws Exception
    {
        EisMobiSessionDevicePK pk = null;
        Connection con = DBUtil.getConnection();
        PreparedStatement pst = null;
        try
        {
            pst = con.prepareStatement("insert into EIS_MOBI_SESSION_DEVICE (USER_ID,DEVICE_TYPE,DEVICE_CODE,AUTH_TOKEN) values(?,?,?,?)");

            pst.setLong(1, vo.getUserId());
            pst.setString(2, vo.getDeviceType());
            pst.setString(3, vo.getDeviceCode());
            pst.setString(4, vo.getAuthToken());

            int result = pst.executeUpdate();
            if( result != 1 )
            {
                String errorMessage = "DAOCreate: EisMobiSessionDeviceDAO(" + vo.toString() + ") not found";
                throw new Exception(errorMessage);
            }

            // The key is built from the VO's own user id, not read back from the database, so it
            // holds the value just inserted.
            pk = new EisMobiSessionDevicePK(vo.getUserId());

        } catch( Exception e )
        {
            log.error("DAO Create Error", e);
            throw e;
        } finally
        {
            DBUtil.close(null, pst, con);
        }
        return pk;
    }

    /**
     * Copies the four columns of the row the result set currently points at into a new VO, so the
     * caller must already have called next. A SQL NULL in USER_ID becomes 0, because getLong
     * returns 0 for NULL.
     */
    public static EisMobiSessionDeviceVO fetch( ResultSet rs )
        throws SQLException
    {
        EisMobiSessionDeviceVO vo = new EisMobiSessionDeviceVO();
        vo.setUserId(rs.getLong("USER_ID"));
        vo.setDeviceType(rs.getString("DEVICE_TYPE"));
        vo.setDeviceCode(rs.getString("DEVICE_CODE"));
        vo.setAuthToken(rs.getString("AUTH_TOKEN"));
        return vo;
    }

    /**
     * Existence check that selects only USER_ID and throws if no row comes back. On success it
     * returns the same key object it was given, and nothing from the row is read.
     */
    public static EisMobiSessionDevicePK findByPrimaryKey( EisMobiSessionDevicePK pk )
        throws Exception
    {
        Connection con = DBUtil.getConnection();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            pst = con.prepareStatement("select USER_ID" + " from EIS_MOBI_SESSION_DEVICE" + " where USER_ID = ? ");

            rs = null;
            pst.setLong(1, pk.getUserId());

            rs = pst.executeQuery();
            if( !rs.next() )
            {
                String errorMessage = "DAOFindByPrimaryKey: EisMobiSessionDeviceDAO(" + pk.toString() + ") not found";
                throw new Exception(errorMessage);
            }
        } catch( Exception e )
        {
            log.error("DAO findByPrimaryKey Error", e);
            throw e;
        } finally
        {
            DBUtil.close(rs, pst, con);
        }
        return pk;
    }

    public static EisMobiSessionDeviceVO load( EisMobiSessionDevicePK pk )
        throws Exception
    {
        EisMobiSessionDeviceVO vo = null;
        Connection con = DBUtil.getConnection();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try
        {
            pst = con.prepareStatement("select * from EIS_MOBI_SESSION_DEVICE where USER_ID = ? ");

            rs = null;
            pst.setLong(1, pk.getUserId());
            rs = pst.executeQuery();
            // Only the first matching row is read; with no row the method throws rather than
            // returning null.
            if( rs.next() )
            {
                vo = fetch(rs);
            } else
            {
                String errorMessage = "DAOLoad: EisMobiSessionDeviceDAO(" + pk.toString() + ") not found";
                throw new Exception(errorMessage);
            }
        } catch( Exception e )
        {
            log.error("DAO Load Error", e);
            throw e;
        } finally
        {
            DBUtil.close(rs, pst, con);
        }
        return vo;
    }

    /**
     * Deletes by user id and throws unless the driver reports exactly one deleted row, so removing
     * a missing key is an error.
     */
    public static void remove( EisMobiSessionDevicePK pk )
        throws Exception
    {
        Connection con = DBUtil.getConnection();
        PreparedStatement pst = null;
        try
        {
            pst = con.prepareStatement("delete from EIS_MOBI_SESSION_DEVICE where USER_ID = ? ");

            pst.setLong(1, pk.getUserId());
            int results = pst.executeUpdate();
            if( results != 1 )
            {
                String errorMessage = "DAORemove: EisMobiSessionDeviceDAO(" + pk.toString() + ") not found";
                throw new Exception(errorMessage);
            }
        } catch( Exception e )
        {
            log.error("DAO Remove Error", e);
            throw e;
        } finally
        {
            DBUtil.close(null, pst, con);
        }
    }

    /**
     * Writes the VO's device type, device code and auth token over the row with its user id. A
     * count other than one, such as 0 for an unknown id, throws.
     */
    public static void store( EisMobiSessionDeviceVO vo )
        throws Exception
    {
        Connection con = DBUtil.getConnection();
        PreparedStatement pst = null;
        try
        {
            pst = con.prepareStatement("update EIS_MOBI_SESSION_DEVICE set DEVICE_TYPE = ? ,DEVICE_CODE = ? ,AUTH_TOKEN = ?  where USER_ID = ? ");

            pst.setString(1, vo.getDeviceType());
            pst.setString(2, vo.getDeviceCode());
            pst.setString(3, vo.getAuthToken());
            pst.setLong(4, vo.getUserId());

            int result = pst.executeUpdate();
            if( result != 1 )
            {
                String errorMessage = "DAOStore: EisMobiSessionDeviceDAO(" + vo.toString() + ") not found";
                throw new Exception(errorMessage);
            }

        } catch( Exception e )
        {
            log.error("DAO Store Error", e);
            throw e;
        } finally
        {
            DBUtil.close(null, pst, con);
        }
    }

    /**
     * Shared by all methods. As a static field it is set when the class initializes, before any
     * static method runs, even though it is declared last.
     */
    private static Log log = LogFactory.getLog(EisMobiSessionDeviceDAO.class);

}
