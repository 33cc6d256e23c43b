/*
 * Runs parameterised SQL through JDBC in three overload families: query returns rows via
 * DBUtil.resultSetToList, querySingle returns DBUtil.resultSetToMap of the result, and update
 * returns the affected row count. Overloads without a Connection borrow one from
 * DBUtil.getConnection and close it in finally; overloads given a Connection use it and leave it
 * open. Every call funnels into the Object[]-plus-Connection form, which prepares, binds by
 * position, executes and closes the statement and result set. Query failures are logged and
 * rethrown as declared SQLException; update rethrows the same exception undeclared.
 */
package com.evletix.intserv.basic.runtime.db;

import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class DBUtilExt {

    private static Log log = LogFactory.getLog(DBUtilExt.class);

    /**
     * Borrows a connection for this one call and releases it in finally whether the delegate
     * returns or throws; the delegate closes only its statement and result set.
     */
    public static List query(String sql) throws SQLException {
        Connection conn = null;
        try {
            conn = DBUtil.getConnection();
            return query(sql, conn);
        } finally {
            DBUtil.close(null, null, conn);
        }
    }

    public static List query(String sql, Object param) throws SQLException {
        Connection conn = null;
        try {
            conn = DBUtil.getConnection();
            return query(sql, param, conn);
        } finally {
            DBUtil.close(null, null, conn);
        }
    }

    public static List query(String sql, Object param, Connection conn) throws SQLException {
        // A single value is wrapped as a one-element array and binds to the first placeholder. A
        // null param is not an Object[], so query(sql, (Object) null, conn) binds one SQL NULL. An
        // int[] is not an Object[] either and is bound whole as one value.
        if (param instanceof Object[]) {
            return query(sql, (Object[]) param, conn);
        } else {
            return query(sql, new Object[] { param }, conn);
        }
    }

    public static List query(String sql, Connection conn) throws SQLException {
        // The null literal resolves to the Object[] overload, the more specific of the two, so no
        // parameters are bound at all rather than one NULL.
        return query(sql, null, conn);
    }

    public static List query(String sql, Object[] param) throws SQLException {
        Connection conn = null;
        try {
            conn = DBUtil.getConnection();
            return query(sql, param, conn);
        } finally {
            DBUtil.close(null, null, conn);
        }
    }

    public static List query(String sql, Object[] param, Connection conn) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            // Parameters bind in array order to JDBC's one-based placeholders: {5, "x"} sets index
            // 1 to 5 and index 2 to "x".
            ps = conn.prepareStatement(sql);
            if (param != null) {
                for (int i = 0; i < param.length; i++) {
                    ps.setObject(i + 1, param[i]);
                }
            }
            rs = ps.executeQuery();
            return DBUtil.resultSetToList(rs);
        } catch (SQLException e) {
            // Logs the SQL with its parameters joined by semicolons, then rethrows the original
            // exception unchanged.
            log.error(sql + ":" + toString(param));
            throw e;
        } finally {
            // Only the result set and statement are passed to close; the connection belongs to the
            // caller or to the overload that borrowed it.
            DBUtil.close(rs, ps, null);
        }
    }

    public static Map querySingle(String sql) throws SQLException {
        Connection conn = null;
        try {
            conn = DBUtil.getConnection();
            return querySingle(sql, conn);
        } finally {
            DBUtil.close(null, null, conn);
        }
    }

    public static Map querySingle(String sql, Object param) throws SQLException {
        Connection conn = null;
        try {
            conn = DBUtil.getConnection();
            return querySingle(sql, param, conn);
        } finally {
            DBUtil.close(null, null, conn);
        }
    }

    public static Map querySingle(String sql, Object param, Connection conn) throws SQLException {
        // Same dispatch as query: any non-array value, null included, becomes a one-element
        // parameter array.
        if (param instanceof Object[]) {
            return querySingle(sql, (Object[]) param, conn);
        } else {
            return querySingle(sql, new Object[] { param }, conn);
        }
    }

    public static Map querySingle(String sql, Connection conn) throws SQLException {
        // As with query, null here selects the Object[] overload, so the statement runs with no
        // bound parameters.
        return querySingle(sql, null, conn);
    }

    public static Map querySingle(String sql, Object[] param) throws SQLException {
        Connection conn = null;
        try {
            conn = DBUtil.getConnection();
            return querySingle(sql, param, conn);
        } finally {
            DBUtil.close(null, null, conn);
        }
    }

    public static Map querySingle(String sql, Object[] param, Connection conn) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            if (param != null) {
                for (int i = 0; i < param.length; i++) {
                    ps.setObject(i + 1, param[i]);
                }
            }
            rs = ps.executeQuery();
            return DBUtil.resultSetToMap(rs);
        } catch (SQLException e) {
            log.error(sql + ":" + toString(param));
            throw e;
        } finally {
            DBUtil.close(rs, ps, null);
        }
    }

    /**
     * Formats parameters for the error log: null and an empty array both give an empty string, and
     * {1, "a", null} gives "1;a;null".
     */
    private static String toString(Object[] param) {
        if (param == null) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer();
            if (param.length > 0) {
                sb.append(param[0]);
            }
            for (int i = 1; i < param.length; i++) {
                sb.append(";");
                sb.append(param[i]);
            }
            return sb.toString();
        }
    }

    /**
     * update declares no SQLException, yet a database failure still reaches the caller through
     * sneakyThrow in the Object[] form.
     */
    public static int update(String sql) {
        Connection conn = null;
        try {
            conn = DBUtil.getConnection();
            return update(sql, conn);
        } finally {
            DBUtil.close(null, null, conn);
        }
    }

    public static int update(String sql, Object param) {
        Connection conn = null;
        try {
            conn = DBUtil.getConnection();
            return update(sql, param, conn);
        } finally {
            DBUtil.close(null, null, conn);
        }
    }

    public static int update(String sql, Object param, Connection conn) {
        if (param instanceof Object[]) {
            return update(sql, (Object[]) param, conn);
        } else {
            return update(sql, new Object[] { param }, conn);
        }
    }

    public static int update(String sql, Connection conn) {
        return update(sql, null, conn);
    }

    public static int update(String sql, Object[] param) {
        Connection conn = null;
        try {
            conn = DBUtil.getConnection();
            return update(sql, param, conn);
        } finally {
            DBUtil.close(null, null, conn);
        }
    }

    public static int update(String sql, Object[] param, Connection conn) {
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            if (param != null) {
                for (int i = 0; i < param.length; i++) {
                    ps.setObject(i + 1, param[i]);
                }
            }
            // Returns the driver's update count, the number of rows the statement affected.
            return ps.executeUpdate();
        } catch (SQLException e) {
            log.error(sql + ":" + toString(param));
            // The original SQLException is rethrown unwrapped, so callers can catch SQLException
            // even though no update signature declares it.
            throw DBUtilExt.<RuntimeException>sneakyThrow(e);
        } finally {
            // Only the statement is closed; there is no result set here and the connection stays
            // with its owner.
            DBUtil.close(null, ps, null);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased at runtime, so the throwable passes through unchecked while the
        // compiler treats the call as throwing a RuntimeException.
        throw (T) t;
    }

}
