/*
 * Chooses the target file first. It then either installs an existing copy right away, or downloads
 * on a new thread and returns to the UI thread to close the progress dialog and install or show a
 * toast. `download` treats only HTTP 200 as success and any exception as failure. `install` hands
 * the file to the system package installer through a `FileProvider` URI.
 */
package com.evletix.intserv.PrisonService.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.evletix.intserv.PrisonService.util.init.FileUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用升级：在后台线程下载安装包(可显示进度框)，下载完成后打开系统安装界面。
 */
public class APKUpgradeManager {

    private final Activity activity;
    private final boolean showProgress;
    private final String downloadUrl;

    public APKUpgradeManager(Activity activity, boolean showProgress, String downloadUrl) {
        this.activity = activity;
        this.showProgress = showProgress;
        this.downloadUrl = downloadUrl;
    }

    /**
     * 下载并安装。apkName为保存的文件名(空时为upgrade.apk)；useExisting为true且文件已存在时不再下载。
     */
    public void downloadActivityApp(String apkName, boolean useExisting) {
        // The app-specific external files directory needs no storage permission; a blank name such
        // as `"  "` becomes `upgrade.apk`.
        final File apk = new File(activity.getExternalFilesDir(null), StringUtils.isBlank(apkName) ? "upgrade.apk" : apkName);
        if (useExisting && apk.exists()) {
            install(apk);
            return;
        }
        // `ProgressDialog.show` needs a Looper thread, so call this from the UI thread when
        // `showProgress` is true.
        final ProgressDialog progress = showProgress ? ProgressDialog.show(activity, null, "正在下载新版本…") : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean done = download(apk);
                // Dismissing the dialog and starting the installer must happen on the UI thread,
                // hence the hop back.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        if (done) {
                            install(apk);
                        } else {
                            ToastUtils.shortShow("新版本下载失败");
                        }
                    }
                });
            }
        }).start();
    }

    private boolean download(File apk) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Any other status, including other 2xx codes, returns false before the file is
            // opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // `storeFileByInStream` closes the connection's input stream when it finishes.
            FileUtils.storeFileByInStream(conn.getInputStream(), apk);
            return true;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            return false;
        }
    }

    private void install(File apk) {
        // The authority must match a provider declared as `packageName + ".fileprovider"` whose
        // paths cover this file; otherwise `getUriForFile` throws `IllegalArgumentException`.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; `NEW_TASK` starts it in its own
        // task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
