/*
 * Locates the SQLite database file: a file named by SQLiteFileName directly inside the directory
 * that SysSDCardCacheDir.getRootDir returns.
 */
package com.evletix.intserv.PrisonService.sys;

import java.io.File;

public class SysConstants {
    public static String userPhotoURL = "";
    public static String SQLiteFileName = "CIMSqlite";

    /**
     * 获取SQLite文件所在目录
     */
    public static File getSQLiteDirFile() {
        File root = SysSDCardCacheDir.getRootDir();
        return root;
    }

    /**
     * 获取SQLite文件
     */
    public static File getSQLiteFile() {
        File root = SysSDCardCacheDir.getRootDir();
        // If no card is mounted, root is null, and File then treats the name alone as a relative
        // path.
        File file = new File(root, SQLiteFileName);
        return file;
    }

    public static String getSQLiteFilePath() {

        File root = SysSDCardCacheDir.getRootDir();
        File file = new File(root, SQLiteFileName);
        return file.getPath();
    }
}
