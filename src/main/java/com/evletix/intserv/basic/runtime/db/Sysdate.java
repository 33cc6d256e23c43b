/*
 * Reads the database server's current time with "select sysdate from dual" and formats it with
 * SimpleDateFormat. The overloads without a Connection borrow one from DBUtil and close it, while
 * the others use the caller's connection and leave it open. A SQLException is rethrown unchecked,
 * so none of these methods declares it. sDay yields "yyyy-MM-dd" and sNow yields "yyyy-MM-dd
 * HH:mm:ss".
 */
package com.evletix.intserv.basic.runtime.db;

import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class Sysdate {

	private static Log log = LogFactory.getLog(Sysdate.class);

	public static String format(String format) {

		return format(now(), format);

	}

	public static String format(Timestamp time, String format) {

		// A null time, as now returns when the query gives no row, yields null instead of an
		// exception.
		if (time == null) {
			return null;
		}
		SimpleDateFormat dateFormat = null;
		try {
			// For example, a pattern using a letter SimpleDateFormat does not define, such as 'q',
			// throws IllegalArgumentException here. A null pattern throws NullPointerException
			// instead, which is not caught.
			dateFormat = new SimpleDateFormat(format);
		} catch (IllegalArgumentException ex) {
			// 格式化出问题，默认按yyyy-MM-dd HH:mm:ss格式处理
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		return dateFormat.format(time);
	}

	public static Timestamp now() {
		Connection conn = DBUtil.getConnection();
		try {
			return now(conn);
		} finally {
			DBUtil.close(null, null, conn);
		}
	}

	public static Timestamp now(Connection conn) {

		PreparedStatement st = null;
		ResultSet resultSet = null;
		try {
			st = conn.prepareStatement("select sysdate from dual");
			resultSet = st.executeQuery();
			if (resultSet.next()) {
				return resultSet.getTimestamp(1);
			}
			return null;
		} catch (SQLException e) {
			log.error("select sysdate from dual");
			// throwUnchecked throws e itself, so this throw only satisfies the compiler.
			throw throwUnchecked(e);
		} finally {
			// Passing null for the connection leaves the caller's connection open.
			DBUtil.close(resultSet, st, null);
		}
	}

	public static String sDay() {
		return format(now(), "yyyy-MM-dd");
	}

	public static String sDay(Connection conn) {
		return format(now(conn), "yyyy-MM-dd");
	}

	public static String sNow() {
		return format(now(), "yyyy-MM-dd HH:mm:ss");
	}

	public static String sNow(Connection conn) {
		return format(now(conn), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 不声明受检异常而将其原样抛出
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
