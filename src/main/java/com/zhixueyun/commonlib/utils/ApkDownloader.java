/*
 * Locates the downloaded update package, update.apk in the app's external files directory, and
 * opens the system installer for it.
 */
package com.zhixueyun.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 新版本apk，下载到应用外部文件目录下的 update.apk
 */
public class ApkDownloader {

    private static ApkDownloader instance;

    public static synchronized ApkDownloader getInstance() {
        if (instance == null) {
            instance = new ApkDownloader();
        }
        return instance;
    }

    public static File apkFile(Context context) {
        // getExternalFilesDir(null) returns null when external storage is unavailable, and File
        // then treats the name as a relative path.
        return new File(context.getExternalFilesDir(null), "update.apk");
    }

    public void startSetup(Activity activity) {
        File apk = apkFile(activity);
        // If no file was downloaded, the call returns without doing anything.
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Clears the singleton, so the next getInstance builds a fresh object.
     */
    public void release() {
        synchronized (ApkDownloader.class) {
            instance = null;
        }
    }
}
