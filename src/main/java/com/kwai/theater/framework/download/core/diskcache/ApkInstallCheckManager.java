package com.kwai.theater.framework.download.core.diskcache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.kwai.theater.framework.download.utils.DownloadManager;

import java.io.File;

/**
 * Clears the download folder of apps that are installed already: each downloaded .apk whose
 * package is installed at its version or a newer one is deleted.
 */
public final class ApkInstallCheckManager {
    private ApkInstallCheckManager() {
    }

    public static void checkDownloadApk(Context context) {
        if (context == null) {
            return;
        }
        File dir = DownloadManager.getInstance().getDownloadDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        for (File file : files) {
            if (!file.isFile() || !file.getName().endsWith(".apk")) {
                continue;
            }
            PackageInfo apk = pm.getPackageArchiveInfo(file.getPath(), 0);
            if (apk == null) {
                continue;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(apk.packageName, 0);
                if (installed.getLongVersionCode() >= apk.getLongVersionCode()) {
                    file.delete();
                }
            } catch (PackageManager.NameNotFoundException ignored) {
                // not installed: the download stays for its install
            }
        }
    }
}
