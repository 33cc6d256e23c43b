/*
 * Runs raw SQL through the shared DbUtilsHelper connection and turns each cursor row into an
 * instance of the caller's class with DbUtilsHelper.cursorToPOJO. Each query method builds a
 * SELECT string, reads the cursor into a new list and closes the cursor in a finally block. A null
 * class gives null, and a caught exception is printed, after which the list built so far is
 * returned. getTableAllData takes the table name from the class's Table annotation and passes it
 * to getTableAllDate.
 */
package com.evletix.intserv.PrisonService.shared.sqlite;

import android.database.Cursor;

import com.evletix.intserv.PrisonService.util.StringUtils;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {

    /**
     * 这个方法不具备通用性
     * 根据岗位代码查询岗位名称
     */
    public static <T> List<T> getJobNameByCode(String jobCode,Class<T> clazz) {
        // A null class returns null instead of an empty list; a code that matches no rows returns
        // an empty list.
        if(clazz == null) {return null;}
        List<T> dataList = new ArrayList<T>();
        try {
            // String.valueOf turns a null code into the text null, so the query then matches
            // job_code='null'. Quotes are doubled, so A'B is sent as 'A''B'.
            StringBuffer sqlSB = new StringBuffer();
            // 单引号转义，防止SQL注入
            sqlSB.append("select * from EIS_AGN_JOB_CATEGORY where job_code='"+ String.valueOf(jobCode).replace("'", "''")+"'");
            Cursor cursor = DbUtilsHelper.getDBUtils().execQuery(sqlSB.toString());
            try {
                while(cursor.moveToNext()) {
                    // Rows are added in cursor order. If mapping throws, finally closes the cursor
                    // and the catch below keeps the rows added so far.
                    dataList.add(DbUtilsHelper.cursorToPOJO(cursor, clazz));
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * 这个方法不具备通用性
     * 根据关系代码查询描述
     */
    public static <T> List<T> getRelaNameByCode(String relaId,Class<T> clazz) {
        if(clazz == null) {return null;}
        List<T> dataList = new ArrayList<T>();
        try {
            // Only DESCRIPTION is selected, so the cursor passed to cursorToPOJO holds that single
            // column.
            StringBuffer sqlSB = new StringBuffer();
            // 单引号转义，防止SQL注入
            sqlSB.append("select DESCRIPTION from EIS_AGN_RELA_CODE_ZY where RELA_ID ='"+ String.valueOf(relaId).replace("'", "''")+"'");
            Cursor cursor = DbUtilsHelper.getDBUtils().execQuery(sqlSB.toString());
            try {
                while(cursor.moveToNext()) {
                    dataList.add(DbUtilsHelper.cursorToPOJO(cursor, clazz));
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * description:通过获取注解的方式获取表名，实现查询全表内容
     */
    public static <T> List<T> getTableAllData(Class<T> clazz){
        // Returns null both for a null class and for a class without a Table annotation; only the
        // second case is logged.
        if(clazz == null) {return null;}
        //先获取表名
        Table table = clazz.getAnnotation(Table.class);
        if(table != null){
            String tableName = table.name();
            return getTableAllDate(tableName,clazz);
        }
        LogUtils.e("Not Find " + clazz.getName() + " For Table Name");
        return null;
    }


    /**
     * 获取数据库表全部内容
     */
    public static <T> List<T> getTableAllDate(String tableName,Class<T> clazz) {
        // A blank table name or a null class returns null before any query runs.
        if(StringUtils.isBlank(tableName) || clazz == null) {return null;}
        List<T> dataList = new ArrayList<T>();
        try {
            StringBuffer sqlSB = new StringBuffer();
            sqlSB.append("select * from ").append(tableName);
            Cursor cursor = DbUtilsHelper.getDBUtils().execQuery(sqlSB.toString());
            try {
                while(cursor.moveToNext()) {
                    dataList.add(DbUtilsHelper.cursorToPOJO(cursor, clazz));
                }
            } finally {
                cursor.close();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dataList;
    }



}
