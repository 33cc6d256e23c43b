/*
 * Runs SELECT statements on a connection taken from DBUtil and turns the results into a
 * code-to-description map, a list of row maps, one row map, or one column value. Each method opens
 * its own connection, binds string parameters by position, reads the result, and closes result
 * set, statement and connection in finally. The no-parameter and one-parameter overloads wrap
 * their argument in an array and hand it to the String[] version. On SQLException the SQL and
 * parameters are logged and the same exception is rethrown; getCodeDescHashMap rethrows it through
 * throwUnchecked, so it declares no checked exception.
 */
package com.evletix.intserv.basic.runtime.db;

import com.evletix.intserv.basic.util.Tools;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FetchUtil {

	private static Log log = LogFactory.getLog(FetchUtil.class);

	/**
	 *
	 * 返回 select code (1), decode(2) from tableOrSQL 格式的代码描述对应的HashMap
	 */
	public static HashMap getCodeDescHashMap(String tableSQL) {

		// Column 1 becomes the key and column 2 the value. A repeated code overwrites the earlier
		// row's description, and an empty result gives an empty map.
		HashMap codeDesc = new HashMap();

		Connection conn = null;
		ResultSet resultSet = null;
		PreparedStatement st = null;

		try {
			conn = DBUtil.getConnection();
			st = conn.prepareStatement(tableSQL);
			resultSet = st.executeQuery();
			while (resultSet.next()) {
				codeDesc.put(resultSet.getString(1), resultSet.getString(2));
			}
		} catch (SQLException e) {
			log.error(tableSQL, e);
			// throwUnchecked throws e itself, so this throw never runs. It only shows the compiler
			// that the catch block cannot complete normally.
			throw throwUnchecked(e);
		} finally {
			// Whatever was opened is closed here. If a step failed early, the later arguments are
			// still null.
			DBUtil.close(resultSet, st, conn);
		}

		return codeDesc;
	}

	/**
	 *
	 * 返回 ArrarList 格式的集合 直接调用返回 [{COL_NAME=value1},{COL_NAME=value2}...]
	 */
	public static List getIdxCollection(String prepareStmt) throws SQLException {

		// An empty array binds no parameters.
		return getIdxCollection(prepareStmt, new String[] {});

	}

	/**
	 * 
	 * 返回 ArrarList 格式的集合 直接调用返回 [{COL_NAME=value1},{COL_NAME=value2}...]
	 */
	public static List getIdxCollection(String prepareStmt, String param) throws SQLException {

		return getIdxCollection(prepareStmt, new String[] { param });

	}

	/**
	 * 返回 ArrarList 格式的集合 直接调用返回 [{COL_NAME=value1},{COL_NAME=value2}...]
	 */
	public static List getIdxCollection(String prepareStmt, String[] params) throws SQLException {

		Connection conn = null;
		ResultSet resultSet = null;
		PreparedStatement st = null;

		try {
			conn = DBUtil.getConnection();
			st = conn.prepareStatement(prepareStmt);
			for (int i = 0; i < params.length; i++) {
				// JDBC parameter indexes start at 1, so params[0] fills the first '?'.
				st.setString(i + 1, params[i]);
			}
			resultSet = st.executeQuery();
			// The rows are copied into the list before finally closes the result set, so the
			// returned list stays usable after the connection is gone.
			return DBUtil.resultSetToList(resultSet);
		} catch (SQLException e) {
			// The log line is the SQL, then ";", then the parameters joined by commas. For
			// example, "select * from t where a=? and b=?;x,y".
			log.error(prepareStmt + ";" + (params == null ? "" : Tools.jointStrings(params, ",")), e);
			throw e;
		} finally {
			DBUtil.close(resultSet, st, conn);
		}

	}

	/**
	 * 
	 * 返回select后ones record Map, get(COL_NAME) 返回对应 COL_NAME
	 */
	public static HashMap getIdxHashMap(String selectSQL) throws SQLException {

		return getIdxHashMap(selectSQL, new String[] {});

	}

	/**
	 * 
	 * 返回select后ones record Map, get(COL_NAME) 返回对应 COL_NAME
	 */
	public static HashMap getIdxHashMap(String selectSQL, String param) throws SQLException {

		return getIdxHashMap(selectSQL, new String[] { param });

	}

	/**
	 * 
	 * 返回select后ones record Map, get(COL_NAME) 返回对应 COL_NAME
	 */
	public static HashMap getIdxHashMap(String selectSQL, String[] params) throws SQLException {
		PreparedStatement st = null;
		ResultSet resultSet = null;
		Connection conn = null;
		try {
			conn = DBUtil.getConnection();
			st = conn.prepareStatement(selectSQL);
			// With null params the loop bound is -1, so nothing is bound and the body never reads
			// the array.
			for (int i = 0; i < (params == null ? -1 : params.length); i++) {
				st.setString(i + 1, params[i]);
			}
			resultSet = st.executeQuery();

			// The whole result is converted first, but only the first row map is returned. An
			// empty list falls through to null.
			for (Iterator iterator = DBUtil.resultSetToList(resultSet).iterator(); iterator.hasNext();) {
				return (HashMap) iterator.next();
			}
			return null;
		} catch (SQLException e) {
			log.error(selectSQL + ";" + (params == null ? "" : Tools.jointStrings(params, ",")), e);
			throw e;
		} finally {
			DBUtil.close(resultSet, st, conn);
		}
	}

	/**
	 * 从第一列返回 1条有用数据
	 * 
	 */
	public static String getIdxValue(String selectSQL) throws SQLException {

		return FetchUtil.getIdxValue(selectSQL, new String[] {});
	}

	public static String getIdxValue(String selectSQL, String param1) throws SQLException {

		return FetchUtil.getIdxValue(selectSQL, new String[] { param1 });
	}

	/**
	 * 从第一列返回 1条有用数据
	 * 
	 */
	public static String getIdxValue(String selectSQL, String[] params) throws SQLException {

		PreparedStatement st = null;
		ResultSet resultSet = null;
		Connection conn = null;

		try {
			conn = DBUtil.getConnection();
			st = conn.prepareStatement(selectSQL);
			for (int i = 0; i < params.length; i++) {
				st.setString(i + 1, params[i]);
			}
			resultSet = st.executeQuery();
			// No row gives null, which looks the same as a row whose first column is SQL NULL,
			// since getString returns null for it.
			if (!resultSet.next()) {
				return null;
			}
			// clob类型特殊处理
			if (Clob.class.isInstance(resultSet.getObject(1))) {
				return DBUtil.readClob(resultSet.getClob(1));
			}
			return resultSet.getString(1);
		} catch (SQLException e) {
			log.error(selectSQL + ";" + (params == null ? "" : Tools.jointStrings(params, ",")), e);
			throw e;
		} finally {
			DBUtil.close(resultSet, st, conn);
		}
	}

	/**
	 * The first column of the matched row is parsed as a long. If no row matches, id is null and
	 * Long.parseLong throws NumberFormatException.
	 */
	public static long getPK(String tableName, String fieldName, String conditions) throws SQLException {

		String id = getSingleValue(tableName, fieldName, conditions);
		return Long.parseLong(id);
	}

	/**
	 * 取单一记录某列值
	 * 
	 */
	public static String getSingleValue(String tableName, String fieldName, String conditions) throws SQLException {

		Connection conn = null;
		PreparedStatement st = null;
		ResultSet resultSet = null;
		String sql = null;

		try {
			conn = DBUtil.getConnection();
			// No parameters are bound; all three arguments are pasted into the text. For example,
			// ("T_A", "ID", "CODE='x'") gives "select ID from T_A where CODE='x'".
			sql = "select " + fieldName + " from " + tableName + " where " + conditions;
			st = conn.prepareStatement(sql);
			resultSet = st.executeQuery();
			if (!resultSet.next()) {
				return null;
			}
			// clob类型特殊处理
			if (Clob.class.isInstance(resultSet.getObject(1))) {
				return DBUtil.readClob(resultSet.getClob(1));
			}
			return resultSet.getString(1);
		} catch (SQLException e) {
			log.error(sql, e);
			throw e;
		} finally {
			DBUtil.close(resultSet, st, conn);
		}
	}

	/**
	 * 不声明受检异常而将其原样抛出
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so thrown is rethrown as it is, checked
		// exceptions included. Callers infer T as RuntimeException, so they need no throws clause.
		// The RuntimeException return type lets them write "throw throwUnchecked(e)".
		throw (T) thrown;
	}
}
