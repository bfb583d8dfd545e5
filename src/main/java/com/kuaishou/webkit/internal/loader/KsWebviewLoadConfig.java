/*
 * Resolves where the WebView core's files live and packs their paths into a config object.
 * obtainConfig first looks under the core base directory from CommonUtils, reading either the
 * regular or the new-format CoreConfig depending on the static flag set by setLoadNewConfig. If
 * that fails, it falls back to a core bundled in the app's native library directory. Each
 * rejection records a loader step code through KsWebViewUtils, and installed-core rejections also
 * store a message that getLastError returns, guarded by the class lock.
 */
package com.kuaishou.webkit.internal.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.kuaishou.webkit.internal.KsWebViewUtils;
import com.kuaishou.webkit.internal.Logger;

import java.io.File;

/**
 * Instances come only from the static factories, which fill every field before returning; the
 * getters then expose those values unchanged.
 */
public class KsWebviewLoadConfig {
    private static final String TAG = "KsLoadConfig";
    /**
     * Last message from setErrorInfo, or null if none was recorded; built-in lookups never write
     * it, so it may still hold a message from an earlier installed-core attempt.
     */
    private static String sErrorInfo = null;
    /**
     * When true, obtainDefaultInstallConfig reads the core config with CoreConfig.readNewConfig
     * instead of syncReadConfig.
     */
    private static boolean sLoadNewConfig = false;
    private String mBaseDir;
    private boolean mBuildin;
    private String mNativeLibDir;
    private String mOptDir;
    private String mVersion;
    private String mWebViewApkPath;

    private KsWebviewLoadConfig() {
    }

    public static String getLastError() {
        String str;
        synchronized (KsWebviewLoadConfig.class) {
            str = sErrorInfo;
        }
        return str;
    }

    public static boolean isLoadNewConfig() {
        return sLoadNewConfig;
    }

    /**
     * Describes a core shipped inside the app, returning null if any piece is missing. The file
     * libkswebview_apk.so in nativeLibraryDir serves as the WebView apk, and the version comes
     * from the config in that same directory. The base and native library dirs are both
     * nativeLibraryDir, and the opt dir comes from CommonUtils.getFixedOptDir for the version.
     */
    private static KsWebviewLoadConfig obtainBuildinConfig(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo == null) {
            KsWebViewUtils.addLoaderStep("d0");
            return null;
        }
        File file = new File(applicationInfo.nativeLibraryDir, "libkswebview_apk.so");
        if (!file.exists()) {
            return null;
        }
        String version = CoreConfig.readConfig(new File(applicationInfo.nativeLibraryDir)).version;
        if (TextUtils.isEmpty(version)) {
            KsWebViewUtils.addLoaderStep("d1=" + applicationInfo.nativeLibraryDir);
            return null;
        }
        File fixedOptDir = CommonUtils.getFixedOptDir(context, version);
        if (fixedOptDir == null) {
            Logger.e("KsLoadConfig", "(" + version + ") optimize dir empty!");
            return null;
        }
        KsWebviewLoadConfig ksWebviewLoadConfig = new KsWebviewLoadConfig();
        ksWebviewLoadConfig.mBaseDir = applicationInfo.nativeLibraryDir;
        ksWebviewLoadConfig.mVersion = version;
        ksWebviewLoadConfig.mNativeLibDir = ksWebviewLoadConfig.mBaseDir;
        ksWebviewLoadConfig.mOptDir = fixedOptDir.getAbsolutePath();
        ksWebviewLoadConfig.mWebViewApkPath = file.getAbsolutePath();
        ksWebviewLoadConfig.mBuildin = true;
        return ksWebviewLoadConfig;
    }

    /**
     * The installed core wins. Only when it yields null is step b1 recorded and the built-in core
     * tried, so the result is null when neither is usable.
     */
    public static KsWebviewLoadConfig obtainConfig(Context context) {
        KsWebviewLoadConfig obtainDefaultInstallConfig = obtainDefaultInstallConfig(context);
        if (obtainDefaultInstallConfig == null) {
            KsWebViewUtils.addLoaderStep("b1");
            obtainDefaultInstallConfig = obtainBuildinConfig(context);
        }
        return obtainDefaultInstallConfig;
    }

    /**
     * A missing core base dir ends the lookup with step c13 before any config is read.
     */
    private static KsWebviewLoadConfig obtainDefaultInstallConfig(Context context) {
        File coreBaseDir = CommonUtils.getCoreBaseDir();
        if (!coreBaseDir.exists()) {
            KsWebViewUtils.addLoaderStep("c13");
            return null;
        } else if (sLoadNewConfig) {
            KsWebViewUtils.addLoaderStep("c11");
            return obtainNewInstallConfig(context, coreBaseDir);
        } else {
            return obtainInstallConfig(context, coreBaseDir, CoreConfig.syncReadConfig(coreBaseDir));
        }
    }

    /**
     * Validates an installed core in the order directory, version, apk, ABI, native libs, stopping
     * at the first failure with an error message and a step code.
     */
    private static KsWebviewLoadConfig obtainInstallConfig(Context context, File file, CoreConfig coreConfig) {
        if (file == null || !file.exists()) {
            setErrorInfo("dir not exists");
            KsWebViewUtils.addLoaderStep("c01");
            return null;
        }
        String version = coreConfig.version;
        if (TextUtils.isEmpty(version)) {
            setErrorInfo("version empty!");
            KsWebViewUtils.addLoaderStep("c0");
            return null;
        }
        // Example: base dir /d and version v2 give /d/v2 as base and opt dir, /d/v2/ks_webview.apk
        // as the apk, and /d/v2 joined with coreConfig.abiDir as the native lib dir.
        File versionDir = new File(file, version);
        File apkFile = new File(versionDir, "ks_webview.apk");
        if (!apkFile.exists()) {
            // Listing the version dir's contents in the error shows what was installed instead of
            // the apk. Entries a and b become a:b, while a missing, unreadable or empty dir ends
            // up as :no.
            String fileList = null;
            try {
                if (versionDir.exists()) {
                    String[] list = versionDir.list();
                    if (list != null) {
                        fileList = TextUtils.join(":", list);
                    }
                } else {
                    fileList = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                fileList = null;
            }
            if (TextUtils.isEmpty(fileList)) {
                fileList = ":no";
            }
            setErrorInfo("(" + apkFile.getAbsolutePath() + ") apk empty!" + fileList);
            KsWebViewUtils.addLoaderStep("c1v=" + version);
            KsWebViewUtils.addLoaderStep("c1f=" + apkFile.getAbsolutePath());
            return null;
        } else if (KsWebViewUtils.is64Bit() != coreConfig.isArm64()) {
            KsWebViewUtils.addLoaderStep("c03=" + coreConfig.isArm64());
            setErrorInfo("abi different! is_arm64=" + String.valueOf(KsWebViewUtils.is64Bit()));
            return null;
        } else {
            File nativeLibDir = new File(versionDir, coreConfig.abiDir);
            if (!nativeLibDir.exists()) {
                KsWebViewUtils.addLoaderStep("c05");
                setErrorInfo("(" + version + ") native lib empty!");
                return null;
            }
            KsWebviewLoadConfig ksWebviewLoadConfig = new KsWebviewLoadConfig();
            ksWebviewLoadConfig.mBaseDir = versionDir.getAbsolutePath();
            ksWebviewLoadConfig.mVersion = version;
            ksWebviewLoadConfig.mNativeLibDir = nativeLibDir.getAbsolutePath();
            // Unlike the built-in case, the optimized-code dir is the version dir itself.
            ksWebviewLoadConfig.mOptDir = ksWebviewLoadConfig.mBaseDir;
            ksWebviewLoadConfig.mWebViewApkPath = apkFile.getAbsolutePath();
            ksWebviewLoadConfig.mBuildin = false;
            return ksWebviewLoadConfig;
        }
    }

    public static KsWebviewLoadConfig obtainNewInstallConfig(Context context, File file) {
        return obtainInstallConfig(context, file, CoreConfig.readNewConfig(file));
    }

    /**
     * Write and log under the class lock, so getLastError, which reads under the same lock, sees
     * the latest message.
     */
    private static void setErrorInfo(String errorInfo) {
        synchronized (KsWebviewLoadConfig.class) {
            sErrorInfo = errorInfo;
            Logger.e("KsLoadConfig", errorInfo);
        }
    }

    public static void setLoadNewConfig(boolean loadNewConfig) {
        sLoadNewConfig = loadNewConfig;
    }

    public String getBaseDir() {
        return this.mBaseDir;
    }

    public String getNativeLibraryDir() {
        return this.mNativeLibDir;
    }

    public String getOptDir() {
        return this.mOptDir;
    }

    public String getVersion() {
        return this.mVersion;
    }

    public String getWebViewApk() {
        return this.mWebViewApkPath;
    }

    public boolean isBuildin() {
        return this.mBuildin;
    }
}
