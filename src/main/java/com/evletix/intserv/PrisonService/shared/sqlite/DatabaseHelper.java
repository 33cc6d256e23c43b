/*
 * Static helpers that open the SQLite file at the path from SysConstants for each call, run
 * queries or statements, and close everything before returning. Every read and write method
 * obtains its handle from getReadableDatabase or getWritableDatabase and releases the handle and
 * any cursor through closeDB in a finally block. The write methods wrap their statements in one
 * transaction, so a failure rolls back everything already executed in that call. Query results are
 * handed to a TablePropertySet callback, mapped to objects by a TableProperty, or read as the
 * first column of the first row.
 */
package com.evletix.intserv.PrisonService.shared.sqlite;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evletix.intserv.PrisonService.sys.SysConstants;
import com.evletix.intserv.PrisonService.util.StringUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 本地数据库操作工具类
 *
 */
public class DatabaseHelper {

	/**
	 * Shared by all callers; it is held only while a file is opened, and released before the
	 * handle is returned, so it orders the open calls, not the statements run on the handles.
	 */
	private static final ReadWriteLock rwl = new ReentrantReadWriteLock();

	/**
	 * 批量插入数据的事务控制方法
	 *
	 * @param sqls
	 *            其他所有SQL语句
	 * @param statementList
	 *            带参数的SQL语句
	 * @param insertSql
	 *            插入数据的SQL语句模板
	 * @param values
	 *            要插入的数据
	 */
	public static boolean StoreDataByTransaction(List<String> sqls, List<Map<String, Object[]>> statementList,
			String insertSql, List<List<String>> values) {
		// Declared outside the try so the finally block can end the transaction and close the
		// handle.
		SQLiteDatabase db = null;

		try {
			db = DatabaseHelper.getWritableDatabase();
			if (db != null) {

				// Everything from here until endTransaction is one unit; setTransactionSuccessful
				// is reached only if no statement throws, otherwise endTransaction rolls all of it
				// back.
				db.beginTransaction();

				/* 执行多条SQL语句 */
				if (sqls != null && !sqls.isEmpty()) {
					for (String sql : sqls) {
						// Newlines become spaces and the text is trimmed, so a statement made only
						// of whitespace is skipped instead of passed to execSQL.
						sql = sql.replace("\n", " ").trim();
						if (sql.equals("")) {
							continue;
						}
						db.execSQL(sql);
					}
				}

				/* 执行带参数的SQL语句 */
				if (statementList != null && !statementList.isEmpty()) {
					for (int i = 0; i < statementList.size(); i++) {
						Map<String, Object[]> statement = statementList.get(i);

						if (statement != null) {
							// Each map key is an SQL string and its value holds the bind arguments
							// for that string; a map with several keys runs them in the map's
							// iteration order.
							for (Map.Entry<String, Object[]> entry : statement.entrySet()) {
								db.execSQL(entry.getKey(), entry.getValue());
							}
						}
					}
				}

				/* 最后执行数据插入操作 */
				if (StringUtils.isNotBlank(insertSql) && values != null && !values.isEmpty()) {
					for (List<String> value : values) {
						// The statement is compiled again for each row; list element i binds to
						// placeholder i+1, so a row of ["a", null] binds "a" to ?1 and NULL to ?2.
						SQLiteStatement insert = db.compileStatement(insertSql);
						for (int i = 0; i < value.size(); i++) {
							if (value.get(i) == null) {
								insert.bindNull(i + 1);
							} else {
								insert.bindString(i + 1, value.get(i));
							}
						}
						insert.executeInsert();
					}
				}

				db.setTransactionSuccessful();

			}
		} catch (Exception e) {
			// Any failure in any of the three phases ends here; the finally block still runs and
			// rolls back the work already done.
			LogUtils.e(e.getMessage());
			return false;
		} finally {
			if (db != null) {
				db.endTransaction();
				DatabaseHelper.closeDB(db, null);
			}
		}

		return true;
	}

	/**
	 * 根据表名查询表中的数据
	 */
	public static boolean getData(String tableName, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit, TablePropertySet tablePropertySet) {

		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {

			db = DatabaseHelper.getReadableDatabase();
			if (db != null) {
				// A cursor that is produced is passed to the callback before the finally block
				// closes it, so the callback must read the rows it needs during setTableProperty.
				cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
				if (cursor != null) {
					// No null check on tablePropertySet, so a null callback throws here and the
					// method returns false.
					tablePropertySet.setTableProperty(cursor);
				}
			}
			return true;

		} catch (Exception ex) {
			return false;

		} finally {
			DatabaseHelper.closeDB(db, cursor);
		}
	}

	/**
	 * 查询游标结果集的第一行第一列记录
	 *
	 * @param sql
	 * @return
	 */
	public static String getData(String sql) {

		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {

			db = DatabaseHelper.getReadableDatabase();
			if (db != null) {
				cursor = db.rawQuery(sql, null);
				// Only the first column of the first row is read; an empty result falls through to
				// return null.
				if (cursor != null && cursor.moveToNext()) {
					return cursor.getString(0);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			DatabaseHelper.closeDB(db, cursor);
		}

		return null;
	}

	/**
	 * 根据SQL查表数据
	 */
	public static boolean getDataTableBySql(String sql, TablePropertySet tablePropertySet) {

		// A blank SQL string or a missing callback returns false before any database handle is
		// opened.
		if (StringUtils.isBlank(sql)) {
			return false;
		}

		if (tablePropertySet == null) {
			return false;
		}

		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {

			db = DatabaseHelper.getReadableDatabase();
			if (db != null) {
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					tablePropertySet.setTableProperty(cursor);
				}
			}
			return true;

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			DatabaseHelper.closeDB(db, cursor);
		}

		return false;
	}

	/**
	 * 根据SQL查表数据
	 */
	public static boolean getDataTableBySql(String sql, String[] args, TablePropertySet tablePropertySet) {

		if (StringUtils.isBlank(sql)) {
			return false;
		}

		if (tablePropertySet == null) {
			return false;
		}

		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {

			db = DatabaseHelper.getReadableDatabase();
			if (db != null) {
				// args binds to the placeholders in sql, in order.
				cursor = db.rawQuery(sql, args);
				if (cursor != null) {
					tablePropertySet.setTableProperty(cursor);
				}
			}
			return true;

		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			DatabaseHelper.closeDB(db, cursor);
		}

		return false;
	}

	/**
	 * 用游标结果集填充某一自定义类或者JavaBean对象的实体类进行集合类型的(当只有一个对象时同样适用)
	 *
	 * @param sql
	 * @param args
	 * @return
	 */
	public static List<Object> getListData(TableProperty tableProperty, String sql, String[] args) {

		if (StringUtils.isBlank(sql)) {
			return null;
		}

		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<Object> listObject = null;

		try {

			db = DatabaseHelper.getReadableDatabase();
			if (db != null) {
				// Replaces null arguments with empty strings in the caller's own array, since
				// rawQuery does not accept null bind values.
				filterWhereArgs(args);
				cursor = db.rawQuery(sql, args);
				if (cursor != null) {
					// The list is created only once a cursor exists, so a query with no rows gives
					// an empty list, while a failure before that point returns null.
					listObject = new ArrayList<Object>();
					while (cursor.moveToNext()) {
						listObject.add(tableProperty.getObjectByCursor(cursor));
					}
				}
			}

		} catch (Exception e) {
			LogUtils.e(e.getMessage());

		} finally {
			DatabaseHelper.closeDB(db, cursor);
		}

		return listObject;
	}

	/**
	 * 获取本地数据库可读
	 */
	public static SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase db = null;

		// The file path is read from SysConstants on every call, so each query opens a fresh
		// read-only handle that the caller must close.
		rwl.readLock().lock();
		try {
			db = SQLiteDatabase.openDatabase(SysConstants.getSQLiteFilePath(),
					null, SQLiteDatabase.OPEN_READONLY);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			rwl.readLock().unlock();
		}

		return db;
	}

	/**
	 * 根据sql查询单个字符串字段值
	 *
	 * @param sql
	 * @return 无记录时返回null
	 */
	public static String getSimpleData(String sql, String... args) {

		if (StringUtils.isBlank(sql)) {
			return null;
		}

		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {

			db = DatabaseHelper.getReadableDatabase();
			if (db != null) {
				// The varargs array is changed in place; a call with no args passes an empty
				// array, which is left unchanged.
				filterWhereArgs(args);
				cursor = db.rawQuery(sql, args);
				if (cursor != null && cursor.moveToNext()) {
					return cursor.getString(0);
				}
			}

		} catch (Exception e) {
			LogUtils.e(e.getMessage());

		} finally {
			DatabaseHelper.closeDB(db, cursor);
		}

		return null;
	}

	/**
	 * 查询单个数据
	 */
	public static Object getSingleData(TableProperty tablePropertySet, String sql, String... args) {

		if (StringUtils.isBlank(sql)) {
			return null;
		}

		SQLiteDatabase db = null;
		Cursor cursor = null;
		Object obj = null;

		try {

			db = DatabaseHelper.getReadableDatabase();
			if (db != null) {
				filterWhereArgs(args);
				cursor = db.rawQuery(sql, args);
				if (cursor != null && cursor.moveToNext()) {
					// Only the first row is mapped; any further rows are ignored and an empty
					// result leaves obj null.
					obj = tablePropertySet.getObjectByCursor(cursor);
				}
			}

		} catch (Exception e) {
			LogUtils.e(e.getMessage());

		} finally {
			DatabaseHelper.closeDB(db, cursor);
		}

		return obj;
	}

	/**
	 * 本地数据库查询时的参数合法性检查，将null值替换为空值
	 *
	 * @param args
	 */
	private static void filterWhereArgs(String... args) {

		if (args != null && args.length > 0) {

			// The array is changed in place, so callers see their nulls replaced after the call.
			for (int i = 0, length = args.length; i < length; i++) {
				if (args[i] == null) {
					args[i] = "";
				}
			}
		}
	}

	/**
	 * 获取本地数据库可写
	 */
	public static SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase db = null;

		// Taking the write lock waits until no other thread holds either lock, so opening for
		// writing never overlaps another open.
		rwl.writeLock().lock();

		try {
			db = SQLiteDatabase.openDatabase(SysConstants.getSQLiteFilePath(),
					null, SQLiteDatabase.OPEN_READWRITE);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			rwl.writeLock().unlock();
		}

		return db;
	}

	/**
	 * 获取 database_updates.xml 文件中数据库最大更新版本号
	 */
	public static int getDBMaxVersion(Context context) {

		// Kept as 1 when the asset cannot be opened or parsed, because the exception is caught
		// below.
		int maxVersionNum = 1;
		AssetManager assetManager = context.getAssets();
		InputStream inputStream = null;

		try {
			inputStream = assetManager.open("database_updates.xml");
			if (inputStream != null) {
				maxVersionNum = PullParseService.getMaxVersion(inputStream);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return maxVersionNum;
	}

	/**
	 * 获取数据库当前版本号
	 */
	public static int getDBVersion() {

		try {
			// When no row has _id 1, getSimpleData returns null, parseInt(null) throws
			// NumberFormatException, and the method returns 0.
			return Integer.parseInt(DatabaseHelper.getSimpleData("select version_num from db_version where _id = ?",
					"1"));
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}

		return 0;
	}

	/**
	 * 批量插入数据的方法 (事务控制)
	 */
	public static boolean sqliteBatchInsert(String insertSql, List<List<String>> values) {
		boolean result = true;

		// Only a null template is rejected here; a null values list throws inside the try, and
		// that is reported as false.
		if (insertSql == null) {
			return false;
		}

		SQLiteDatabase db = null;

		try {

			db = DatabaseHelper.getWritableDatabase();
			if (db != null) {

				db.beginTransaction();

				for (List<String> value : values) {

					// Values bind by position: the element at index 0 goes to the first ?
					// placeholder.
					SQLiteStatement insert = db.compileStatement(insertSql);

					for (int i = 0; i < value.size(); i++) {

						if (value.get(i) == null) {
							insert.bindNull(i + 1);

						} else {
							insert.bindString(i + 1, value.get(i));
						}
					}

					insert.executeInsert();
				}

				db.setTransactionSuccessful();
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = false;

		} finally {
			if (db != null) {
				db.endTransaction();
				DatabaseHelper.closeDB(db, null);
			}
		}

		return result;
	}

	/**
	 * 根据SQL执行本地数据库修改操作
	 *
	 * @param sql
	 * @return
	 */
	public static boolean exeSql(String sql) {
		boolean result = false;
		SQLiteDatabase db = null;

		// Called before the null check on the database, so a null sql throws NullPointerException
		// out of this method.
		sql = sql.replace("\n", " ").trim();
		if ("".equals(sql)) {
			return false;
		}

		try {
			db = DatabaseHelper.getWritableDatabase();
			if (db != null) {
				db.execSQL(sql);
			}
			// Set to true even when no handle could be opened.
			result = true;

		} catch (Exception e) {
			e.printStackTrace();
			result = false;

		} finally {
			DatabaseHelper.closeDB(db, null);
		}

		return result;
	}

	/**
	 * 执行SQL语句事务控制
	 *
	 * @param sql
	 *            执行一个或者多个SQL
	 */
	public static boolean execSQLByTransaction(String... sql) {

		if (sql == null) {
			return false;
		}

		SQLiteDatabase db = null;

		try {

			db = DatabaseHelper.getWritableDatabase();
			if (db != null) {
				db.beginTransaction();

				for (String str : sql) {
					// Blank entries are skipped; a null element throws, which rolls the
					// transaction back and returns false.
					str = str.replace("\n", " ").trim();
					if (!str.equals("")) {
						db.execSQL(str);
					}
				}

				db.setTransactionSuccessful();
			}

		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			return false;

		} finally {
			if (db != null) {
				db.endTransaction();
				DatabaseHelper.closeDB(db, null);
			}
		}

		return true;
	}

	/**
	 * 关闭游标和db连接
	 *
	 * @param db
	 * @param cursor
	 */
	public static void closeDB(SQLiteDatabase db, Cursor cursor) {

		// The cursor is closed before the database, and the database close sits in finally so the
		// handle is released even when closing the cursor throws.
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
			} finally {
				if (db != null) {
					try {
						db.close();
					} catch (Exception e) {
						LogUtils.e(e.getMessage());
					}
				}
			}
		} else {
			if (db == null) {
				return;
			}

			try {
				db.close();
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
			}
		}
	}

}
