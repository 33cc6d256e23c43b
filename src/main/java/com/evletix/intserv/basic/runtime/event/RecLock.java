/*
 * Locks and unlocks database records for a user through the stored procedures pkg_sys.rec_lock and
 * pkg_sys.rec_unlock, and reports who holds a lock by reading the record's sys_dealing and
 * sys_event_clerk columns joined to fs_user. lock2 and unlock2 return a refusal message or null on
 * success, and lock and unlock wrap them, turning the message into an Exception and success into
 * 1. Each method takes its own connection from DBUtil and closes it in a finally block, so calls
 * share no state.
 */
package com.evletix.intserv.basic.runtime.event;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * 记录加锁操作
 */
@Deprecated
public class RecLock
{
    private static Log log = LogFactory.getLog(RecLock.class);
    
    /**
     * 添加记录锁定
     * @param table 表名
     * @param where where条件
     * @param userId 用户ID
     * @return 1表示成功
     * @throws Exception 抛出异常消息
     */
    public static long lock(String table, String where, String userId) throws Exception
    {          
        // A non-null result from lock2 is the refusal text and becomes the exception message, so
        // callers see either 1 or an Exception.
        String code = lock2(table, where, userId);
        if (code != null)
            throw new Exception(code);
        else
            return 1;
    }
    public static String lock2(String table, String where, String userId) throws SQLException
    {                     
        CallableStatement stmt = null;        
        Connection conn = DBUtil.getConnection();
        try
        {             
            // Parameters 1 to 3 are inputs (table, where condition, user), and 4 and 5 are outputs
            // that must be registered before execution so their values can be read afterwards.
            stmt = conn.prepareCall("{call pkg_sys.rec_lock(?,?,?,?,?)}");          
            stmt.setString(1, table);
            stmt.setString(2, where);
            stmt.setString(3, userId);
            stmt.registerOutParameter(4, Types.INTEGER);
            stmt.registerOutParameter(5, Types.VARCHAR);
      
            stmt.executeUpdate();                
            // Only the integer output decides the result: zero returns null, and any other value
            // returns the same fixed "locked by another user" message whatever the code is.
            int errorCode = stmt.getInt(4);
            if (errorCode != 0)
            {
                return "该记录已被其他用户锁定，您不可以操作。";                
            }
            else
            {
                return null;
            }
                          
        } finally 
        {
            // Runs on both return paths and when the call throws, in which case the SQLException
            // reaches the caller after the connection is closed.
            DBUtil.close(null,stmt,conn);
        }                  
    }
    
    /**
     * 取得锁定状态，如果没有锁定返回为空字符串
     * @param table 表名
     * @param where where条件
     * @return 锁定状态
     */
    public static String lockStatus(String table, String where)
    {
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Connection conn = DBUtil.getConnection();
    String sql = "";
    try
    {
        // The case expression yields the '加锁人:real name(user name)' label only when sys_dealing is
        // 'Y', otherwise lock_status is SQL null; a record whose clerk has no fs_user row produces
        // no row at all.
        sql = "with v_clerk as\n( select sys_dealing,sys_event_clerk from " + table + " where " + where + ")\n"
        + "select case when a.sys_dealing='Y' then '加锁人:'||real_name||'('||user_name||')'\n"
        + "            end lock_status\n"
        + "  from v_clerk a,fs_user b\n"
        + "  where a.sys_event_clerk=b.user_id\n";
        pstmt = conn.prepareStatement(sql);
        rs = pstmt.executeQuery();
        // Only the first row is read, and its value is returned even when null (record not
        // locked); "" is returned only when no row matched or the query failed.
        if (rs.next())
        {
            return rs.getString("lock_status");

        }
    } catch (Exception e)
    {
        // Errors are logged and swallowed, so a caller gets "" for a failed query just as for a
        // missing record.
        log.error(sql);
        log.error(e.getMessage());
        e.printStackTrace();
    } finally
    {
        DBUtil.close(rs,pstmt,conn);
    }

    return "";
    }
    
    
    /**
     * 记录解除锁定操作
     * @param inRecInfo 输入记录信息
     * @param opType 操作类型
     * @param inUserId 用户ID
     * @return 1表示成功
     * @throws Exception 抛出异常消息
     */
    public static long unlock(String inRecInfo, String opType, String inUserId) throws Exception
    {          
        // Same contract as lock: the message from unlock2 becomes the exception text, and success
        // returns 1.
        String code = unlock2(inRecInfo, opType, inUserId);
        if (code != null)
            throw new Exception(code);
        else
            return 1;
    }
    
    public static String unlock2(String inRecInfo, String opType, String inUserId) throws SQLException
    {                     
        CallableStatement stmt = null;
        Connection conn = DBUtil.getConnection();
        try
        {                        
            // Mirrors lock2 but passes record info, operation type and user, and a nonzero output
            // code gives the same refusal message.
            stmt = conn.prepareCall("{call pkg_sys.rec_unlock(?,?,?,?,?)}");  
            stmt.setString(1, inRecInfo);
            stmt.setString(2, opType);
            stmt.setString(3, inUserId);
            stmt.registerOutParameter(4, Types.INTEGER);
            stmt.registerOutParameter(5, Types.VARCHAR);
      
            stmt.executeUpdate();                
            int errorCode = stmt.getInt(4);

            if (errorCode != 0)
            {
                return "该记录已被其他用户锁定，您不可以操作。";                
            }
            else
            {
                return null;
            }
                          
        } finally 
        {
            DBUtil.close(null,stmt,conn);
        }                  
    }  
}
