package com.kwai.theater.framework.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Which of the packages named in the config are installed on this device, for the app-list
 * reports (AppListReportUtil, BatchReportManager.reportAppList).
 */
public final class InstalledAppInfoManager {
    private InstalledAppInfoManager() {
    }

    /** The names of the installed packages among pkgNames; null when none were asked for. */
    public static JSONArray queryXifanInstalledAppList(Context context, List<String> pkgNames) {
        if (context == null || pkgNames == null || pkgNames.isEmpty()) {
            return null;
        }
        JSONArray installed = new JSONArray();
        for (String pkgName : pkgNames) {
            if (PackageUtil.isPkgInstalled(context, pkgName)) {
                installed.put(pkgName);
            }
        }
        return installed;
    }

    /**
     * [0]: the names of the installed packages among pkgNames; [1]: for each of them its version
     * and install times.
     */
    public static JSONArray[] queryPkgInstallInfoJsonArray(Context context, List<String> pkgNames) {
        JSONArray installed = new JSONArray();
        JSONArray extra = new JSONArray();
        if (context != null && pkgNames != null) {
            PackageManager pm = context.getPackageManager();
            for (String pkgName : pkgNames) {
                try {
                    PackageInfo info = pm.getPackageInfo(pkgName, 0);
                    installed.put(pkgName);
                    extra.put(new JSONObject().put("pkgName", pkgName).put("versionName", info.versionName)
                            .put("versionCode", info.getLongVersionCode()).put("firstInstallTime", info.firstInstallTime)
                            .put("lastUpdateTime", info.lastUpdateTime));
                } catch (PackageManager.NameNotFoundException | JSONException notInstalled) {
                    // not installed: left out of both
                }
            }
        }
        return new JSONArray[]{installed, extra};
    }
}
