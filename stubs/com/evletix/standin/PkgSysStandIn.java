/*
 * Stand-in for the record locks of the Oracle database's package pkg_sys (rec_lock, rec_unlock,
 * called by RecLock): H2 runs them as Java procedures (db/schema.sql creates them). Each answers
 * one row of its parameters, the fourth the error code (0 = done) and the fifth its message. A
 * lockable table's rows carry SYS_DEALING ('Y' while locked) and SYS_EVENT_CLERK (the holder's user id).
 */
package com.evletix.standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

public class PkgSysStandIn
{
	/** rec_lock(table, where, userId): locks the rows of the table that where selects for the user. */
	public static ResultSet recLock(Connection conn, String table, String where, String userId, Integer errorCode, String message) throws SQLException
	{
		if (columnsOnly(conn))
		{
			return result(null);
		}
		if (heldByOther(conn, table, where, userId))
		{
			return result(new Object[] { table, where, userId, 1, "locked by another user" });
		}
		update(conn, "update " + table + " set sys_dealing='Y', sys_event_clerk=? where " + where, userId);
		return result(new Object[] { table, where, userId, 0, "" });
	}

	/**
	 * rec_unlock(recInfo, opType, userId): recInfo names the locked rows as the lock's table and
	 * condition, "table where condition"; opType is the operation that ends the editing (a save or
	 * a cancel), after which the user's locks on those rows are released alike.
	 */
	public static ResultSet recUnlock(Connection conn, String recInfo, String opType, String userId, Integer errorCode, String message) throws SQLException
	{
		if (columnsOnly(conn))
		{
			return result(null);
		}
		int at = recInfo.toLowerCase().indexOf(" where ");
		String table = at < 0 ? recInfo : recInfo.substring(0, at);
		String where = at < 0 ? "1=1" : recInfo.substring(at + 7);
		if (heldByOther(conn, table, where, userId))
		{
			return result(new Object[] { recInfo, opType, userId, 1, "locked by another user" });
		}
		update(conn, "update " + table + " set sys_dealing='N', sys_event_clerk=null where (" + where + ") and sys_event_clerk=?", userId);
		return result(new Object[] { recInfo, opType, userId, 0, "" });
	}

	/** H2 asks for a procedure's columns alone on this connection. */
	private static boolean columnsOnly(Connection conn) throws SQLException
	{
		return conn.getMetaData().getURL().equals("jdbc:columnlist:connection");
	}

	private static boolean heldByOther(Connection conn, String table, String where, String userId) throws SQLException
	{
		PreparedStatement stmt = conn.prepareStatement("select count(*) from " + table + " where (" + where + ") and sys_dealing='Y' and sys_event_clerk<>?");
		try
		{
			stmt.setString(1, userId);
			ResultSet rs = stmt.executeQuery();
			rs.next();
			return rs.getInt(1) > 0;
		}
		finally
		{
			stmt.close();
		}
	}

	private static void update(Connection conn, String sql, String userId) throws SQLException
	{
		PreparedStatement stmt = conn.prepareStatement(sql);
		try
		{
			stmt.setString(1, userId);
			stmt.executeUpdate();
		}
		finally
		{
			stmt.close();
		}
	}

	/** The procedure's row of parameters (none when only its columns are asked for). */
	private static ResultSet result(Object[] row)
	{
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("P1", Types.VARCHAR, 4000, 0);
		rs.addColumn("P2", Types.VARCHAR, 4000, 0);
		rs.addColumn("P3", Types.VARCHAR, 4000, 0);
		rs.addColumn("ERROR_CODE", Types.INTEGER, 10, 0);
		rs.addColumn("MESSAGE", Types.VARCHAR, 4000, 0);
		if (row != null)
		{
			rs.addRow(row);
		}
		return rs;
	}
}
