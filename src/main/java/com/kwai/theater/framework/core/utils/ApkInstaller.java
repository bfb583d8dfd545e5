package com.kwai.theater.framework.core.utils;

import android.content.Context;

/**
 * {@link PackageUtil}'s installed-app checks, app start and apk install under the names that the
 * login, share, ad and update screens use.
 */
public final class ApkInstaller {
    private ApkInstaller() {
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        return PackageUtil.isPkgInstalled(context, pkgName);
    }

    public static boolean isInstalled(Context context, String pkgName) {
        return PackageUtil.isPkgInstalled(context, pkgName);
    }

    public static boolean isKwaiInstalled(Context context) {
        return PackageUtil.isKwaiInstalled(context);
    }

    public static boolean isKuaiInstalled(Context context) {
        return PackageUtil.isKwaiInstalled(context);
    }

    public static boolean isKuaishouInstalled(Context context) {
        return PackageUtil.isKwaiInstalled(context);
    }

    public static boolean isNebulaInstalled(Context context) {
        return PackageUtil.isKwaiNebulaInstalled(context);
    }

    public static boolean isQqInstalled(Context context) {
        return PackageUtil.isQQInstalled(context);
    }

    public static boolean isWechatInstalled(Context context) {
        return PackageUtil.isWXInstalled(context);
    }

    public static boolean isWeChatInstalled(Context context) {
        return PackageUtil.isWXInstalled(context);
    }

    /**
     * Starts the app's launcher activity; false when it has none or can't be started.
     */
    public static boolean launchApp(Context context, String pkgName) {
        return PackageUtil.openApp(context, pkgName);
    }

    /**
     * Hands the downloaded apk to the system installer.
     */
    public static void install(String apkPath) {
        PackageUtil.installApp(apkPath);
    }
}
