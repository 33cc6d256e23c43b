/*
 * Gets the next value of the sequence named by tableName by running "select <name>.nextval from
 * dual". The overloads without a Connection borrow one from DBUtil and close it afterwards. Those
 * that take a Connection leave it open for the caller and close only their own statement and
 * result set. The s-prefixed methods return the same number as a decimal string.
 */
package com.evletix.intserv.basic.runtime.db;

import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Sequ {

	private static Log log = LogFactory.getLog(Sequ.class);

	public static long nextVal(String tableName) throws SQLException {

		Connection conn = DBUtil.getConnection();
		try {
			return nextVal(tableName, conn);
		} finally {
			DBUtil.close(null, null, conn);
		}
	}

	public static long nextVal(String tableName, Connection conn) throws SQLException {

		PreparedStatement st = null;
		ResultSet resultSet = null;
		// If the query returns no row, 0 is returned.
		long seqHighValue = 0;

		try {
			st = conn.prepareStatement("select " + tableName + ".nextval from dual");
			resultSet = st.executeQuery();
			if (resultSet.next()) {
				seqHighValue = resultSet.getLong(1);
			}
			return seqHighValue;
		} catch (SQLException e) {
			// Only the name is logged here; the exception itself goes back to the caller.
			log.error(tableName);
			throw e;
		} finally {
			// The connection argument is null, so a caller's connection is not closed here.
			DBUtil.close(resultSet, st, null);
		}

	}

	public static String sNextVal(String tableName) throws SQLException {

		return nextVal(tableName) + "";
	}

	public static String sNextVal(String tableName, Connection conn) throws SQLException {

		return nextVal(tableName, conn) + "";
	}
}
