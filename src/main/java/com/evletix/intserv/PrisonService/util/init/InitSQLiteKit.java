/*
 * Sets up the app's SQLite database on external storage and keeps it current. initTaipingEISQLite
 * deletes leftover "-journal" files in the database folder. It then deletes the database file if
 * its stored version is above the highest version the app supports, and copies the bundled asset
 * when no file remains. updateDB reads per-version SQL scripts from database_updates.xml and
 * applies each version above the current one in ascending order, writing the new version number
 * with each script. clearCacheData empties two cache tables.
 */
package com.evletix.intserv.PrisonService.util.init;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.evletix.intserv.PrisonService.shared.sqlite.DatabaseHelper;
import com.evletix.intserv.PrisonService.shared.sqlite.DatabaseVersionBean;
import com.evletix.intserv.PrisonService.shared.sqlite.DbUtilsHelper;
import com.evletix.intserv.PrisonService.shared.sqlite.PullParseService;
import com.evletix.intserv.PrisonService.sys.SysConstants;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class InitSQLiteKit
{
	
	public InitSQLiteKit()
	{
		super();
	}
	
	/**
	 * 清除缓存数据
	 */
	public static boolean clearCacheData()
	{
		try
		{
			// Both deletes share one try, so if the first fails the second is skipped; either way
			// the method returns true.
			DbUtilsHelper.getDBUtils().execNonQuery("delete from SYS_CACHE_DATA");
			DbUtilsHelper.getDBUtils().execNonQuery("delete from SYS_CACHE_APP_OBJECT");
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * 清除数据库更新事务控制文件和临时文件
	 */
	private static void deleteSQLiteUpdateTempFile(File dir)
	{
		// 判断是否为文件夹
		if (dir.isDirectory())
		{
			// 事务文件和临时文件
			final File[] sqliteTempFiles = dir.listFiles(new FilenameFilter()
			{
				public boolean accept(File dir, String name)
				{
					// Only names ending in "-journal", such as "app.db-journal", are selected;
					// other files in the folder are kept.
					if (name.endsWith("-journal"))
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			});
			
			// listFiles returns null when the folder cannot be listed, hence the null guard.
			if (sqliteTempFiles != null && sqliteTempFiles.length > 0)
			{
				for (File temp : sqliteTempFiles)
					temp.delete();
			}
			
			// 再次删除同一批文件
			if (sqliteTempFiles != null && sqliteTempFiles.length > 0)
			{
				for (File file : sqliteTempFiles)
				{
					file.delete();
				}
			}
		}
	}
	
	/**
	 * 初始化数据库，如果SQLite文件不存在，则复制asset下的文件到SDCard中
	 */
	public static void initTaipingEISQLite(Context context)
	{
		boolean isHasSDCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		// Without mounted external storage the method returns before touching any file, so nothing
		// is copied.
		if (isHasSDCard == false)
		{
			LogUtils.e("not find SDcard");
			return;
		}
		
		File sqliteUpdateTempDir = SysConstants.getSQLiteDirFile();
		
		// Journals are removed before the existence check, so a stale journal is not left beside
		// the file that is kept or freshly copied.
		deleteSQLiteUpdateTempFile(sqliteUpdateTempDir);
		
		File sqliteFile = new File(sqliteUpdateTempDir, SysConstants.SQLiteFileName);
		
		// 如果数据库已经存在，当前的版本高于数据库的版本的时候，删除数据库文件
		if (sqliteFile.exists())
		{
			int currentVersion = DatabaseHelper.getDBVersion();
			int maxVersion = DatabaseHelper.getDBMaxVersion(context);
			// Example: stored version 5 with max 3 deletes the file so it is recopied below; 3
			// with max 3 keeps it.
			if (currentVersion > maxVersion)
				sqliteFile.delete();
		}
		
		// 如果数据库已经存在，不必在重新复制一遍，返回
		if (sqliteFile.exists())
		{
			return;
		}
		
		try
		{
			InputStream open = context.getAssets().open(SysConstants.SQLiteFileName);
			FileUtils.storeFileByInStream(open, SysConstants.getSQLiteFile());
		}
		catch (IOException e)
		{
			// A failed asset open or copy is only logged, so the database file may still be absent
			// afterwards.
			LogUtils.e(e.getMessage());
		}
		return;
	}
	
	/**
	 * 更新数据库结构
	 */
	public static boolean updateDB(Context context)
	{
		// 读取数据库版本信息文件
		InputStream updateSql_inputstream = null;
		try
		{
			AssetManager am = context.getAssets();
			// 获取当前的数据库版本
			int curDBVersion = DatabaseHelper.getDBVersion();
			// 获取数据库支持的最高版本
			int maxDBVersion = DatabaseHelper.getDBMaxVersion(context);
			// Example: current 3 with max 5 opens the XML; current 5 with max 5 returns false
			// without reading any asset.
			if (curDBVersion < maxDBVersion)
			{
				updateSql_inputstream = am.open("database_updates.xml");
			}
			else
				return false;
			if (updateSql_inputstream == null)
				return false;
			// 解析xml版本文件信息，生成实体bean，根据每次更新的版本递增依次解析更新
			HashMap<Integer, DatabaseVersionBean> dbvBeanList = PullParseService.getDatabaseVersions(updateSql_inputstream);
			// 每一个版本都需要执行一次sql脚本
			for (int i = curDBVersion + 1; i <= maxDBVersion; i++)
			{
				DatabaseVersionBean item = dbvBeanList.get(i);
				// A version with no entry in the XML is skipped, and its version number is not
				// written.
				if (item == null)
					continue;
				// Each version's script is split on ';' and run with the new version number in one transaction.
				DatabaseHelper.StoreDataByTransaction(Arrays.asList(item.getSql().split(";")),
						Collections.singletonList(Collections.singletonMap("UPDATE db_version SET version_num = ? WHERE _id = 1", new Object[] { i })), null, null);
			}
		}
		catch (Exception e)
		{
			// Any exception stops the loop, and versions already applied before it are not undone
			// here.
			LogUtils.e(e.getMessage());
		}
		finally
		{
			// The stream is closed on every path once opened, including the early return when the
			// parser yields nothing.
			if (updateSql_inputstream != null)
			{
				try
				{
					updateSql_inputstream.close();
				}
				catch (IOException e)
				{
					LogUtils.e(e.getMessage());
				}
			}
		}
		return false;
	}
	
}
