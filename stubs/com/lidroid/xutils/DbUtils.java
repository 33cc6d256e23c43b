/*
 * Stand-in for the database helper of xUtils 2 (com.lidroid.xutils, not served by any registry):
 * plain SQL on an Android SQLite database file dbDir/dbName.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.io.File;

public class DbUtils
{
	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database)
	{
		this.database = database;
	}

	public static DbUtils create(Context context, String dbDir, String dbName)
	{
		new File(dbDir).mkdirs();
		return new DbUtils(SQLiteDatabase.openOrCreateDatabase(new File(dbDir, dbName), null));
	}

	public Cursor execQuery(String sql) throws DbException
	{
		try
		{
			return database.rawQuery(sql, null);
		}
		catch (RuntimeException e)
		{
			throw new DbException(e);
		}
	}

	public void execNonQuery(String sql) throws DbException
	{
		try
		{
			database.execSQL(sql);
		}
		catch (RuntimeException e)
		{
			throw new DbException(e);
		}
	}
}
