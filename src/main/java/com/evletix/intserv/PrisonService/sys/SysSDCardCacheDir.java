/*
 * Gives the app's directories on external storage, all under a taiping_PS folder at the storage
 * root. Each getter first checks that storage is mounted and returns null if not; otherwise it
 * builds the path, creates any missing directories and returns the File. Nothing is cached, so
 * every call repeats the state check and the existence test.
 */
package com.evletix.intserv.PrisonService.sys;

import android.os.Environment;

import java.io.File;

public class SysSDCardCacheDir {

    /**
     * SDCard判断
     * 
     * SD卡是否存在
     * 
     * @return 返回true,表示存在
     */
    private static final boolean isSdCardExist() {
        // Only the writable mounted state counts; read-only or removed storage is treated as
        // absent, so every getter then returns null.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 目录划分
     */
    private static final String rootDir = "taiping_PS";// 根目录
    private static final String imgDir = "personinsu_img";// 图像
    private static final String voiceDir = "personinsu_voice";// 音频素材
    private static final String videoDir = "personinsu_video";// 视频素材
    private static final String logDir = "personinsu_log";// 日志目录
    private static final String otherDir = "personinsu_other";// 其他目录

    public static File getAgentCustomerPhotoDir() {

        File file = null;
        if (isSdCardExist()) {
            // 没有则自动创建目录
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + rootDir
                            + File.separator + "photo" + File.separator + "customer");
            if (!file.exists()) {
                // The mkdirs result is not checked, so the returned File may name a directory that
                // could not be created.
                file.mkdirs();
            }
        }

        return file;
    }

    public static File getAgentUserPhotoDir() {

        File file = null;
        if (isSdCardExist()) {
            // 没有则自动创建目录
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + rootDir
                            + File.separator + "photo" + File.separator + "user");
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return file;
    }

    /**
     * 获取默认的图像目录
     */
    public static final File getImgDir() {
        File file = null;
        if (isSdCardExist()) {
            // 没有则自动创建目录
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + rootDir
                    + File.separator + imgDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * 获取默认的日志目录
     */
    public static final File getLogDir() {
        File file = null;
        if (isSdCardExist()) {
            // 没有则自动创建目录
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + rootDir
                    + File.separator + logDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * 获取默认的其他目录
     */
    public static final File getOtherDir() {
        File file = null;
        if (isSdCardExist()) {
            // 没有则自动创建目录
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + rootDir
                    + File.separator + otherDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * 获取默认的根目录
     */
    public static final File getRootDir() {

        File file = null;

        if (isSdCardExist()) {
            // 没有则自动创建目录
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + rootDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * 获取默认的视频目录
     */
    public static final File getVideoDir() {

        File file = null;
        if (isSdCardExist()) {
            // 没有则自动创建目录
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + rootDir
                    + File.separator + videoDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /** 
     * 获取默认的音频目录
     */
    public static final File getVoiceDir() {
        File file = null;
        if (isSdCardExist()) {
            // 没有则自动创建目录
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + rootDir
                    + File.separator + voiceDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }
}
