/*
 * Hands out connections from the container's data source, turns result sets into lists of maps
 * keyed by column name, and closes JDBC resources. The data source is looked up once and then kept
 * in a static field. Rows are read in order, and each column label is turned into a camel-case
 * key.
 */
package com.evletix.intserv.basic.runtime.db;

import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import lombok.SneakyThrows;

/**
 * 数据库连接及结果集工具。连接取自容器在JNDI java:comp/env/jdbc/intserv 绑定的(JTA)数据源；
 * 结果行为HashMap，键为列名的小驼峰形式(APP_TYPE -> appType)。
 */
public class DBUtil
{
	private static Log log = LogFactory.getLog(DBUtil.class);

	private static final String DATASOURCE = "java:comp/env/jdbc/intserv";

	private static DataSource dataSource = null;

	@SneakyThrows
	public static Connection getConnection()
	{
		if (dataSource == null)
		{
			// Looked up only on first use, and later calls reuse it. Outside a container the
			// lookup fails, and @SneakyThrows rethrows its NamingException unchecked.
			dataSource = (DataSource) new InitialContext().lookup(DATASOURCE);
		}
		return dataSource.getConnection();
	}

	public static void close(ResultSet rs, Statement st, Connection conn)
	{
		try
		{
			// Closes the resources in the reverse order of opening, and any argument may be null.
			if (rs != null) rs.close();
			if (st != null) st.close();
			if (conn != null) conn.close();
		}
		catch (SQLException e)
		{
			log.error("close", e);
		}
	}

	public static List resultSetToList(ResultSet rs) throws SQLException
	{
		List list = new ArrayList();
		ResultSetMetaData meta = rs.getMetaData();
		while (rs.next())
		{
			HashMap row = new HashMap();
			for (int i = 1; i <= meta.getColumnCount(); i++)
			{
				// JDBC columns start at 1. The label is used, which is the alias when the query
				// gives one, so SELECT DEVICE_CODE yields the key deviceCode.
				row.put(toKey(meta.getColumnLabel(i)), rs.getObject(i));
			}
			list.add(row);
		}
		return list;
	}

	/** 第一行，无数据时为null。 */
	public static Map resultSetToMap(ResultSet rs) throws SQLException
	{
		List list = resultSetToList(rs);
		return list.isEmpty() ? null : (Map) list.get(0);
	}

	public static String readClob(Clob clob) throws SQLException
	{
		if (clob == null)
		{
			return null;
		}
		// JDBC positions start at 1, so this reads the whole value from its first character.
		return clob.getSubString(1, (int) clob.length());
	}

	private static String toKey(String label)
	{
		// Lowercasing first means USER_ID becomes userId, but a label already in camel case
		// becomes all lowercase. Empty parts are skipped, so A__B gives aB.
		String[] parts = label.toLowerCase().split("_");
		StringBuffer key = new StringBuffer(parts[0]);
		for (int i = 1; i < parts.length; i++)
		{
			if (parts[i].length() > 0)
			{
				key.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1));
			}
		}
		return key.toString();
	}
}
