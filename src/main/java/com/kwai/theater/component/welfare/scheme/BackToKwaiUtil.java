/*
 * Sends the user to another app named by a package, falling back step by step: backToNebula tries
 * to launch the installed package, then asks AppMarketUtil to open an app market page, and finally
 * starts an APK download through DownloadClient. Each method first offers its arguments to
 * PatchProxy and returns the patched result instead whenever that result is not
 * PatchProxyResult.class. The class keeps no state, and callers go through the single INSTANCE.
 */
package com.kwai.theater.component.welfare.scheme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.URLUtil;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.AppFlavor;
import com.kwai.theater.framework.core.download.helper.AppMarketUtil;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.download.client.DownloadClient;
import com.kwai.theater.framework.download.utils.DownloadTask;
import com.kwai.theater.utility.Md5Util;
import com.velbeno.utility.RomUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

public final class BackToKwaiUtil {
    @NotNull
    public static final BackToKwaiUtil INSTANCE = new BackToKwaiUtil();

    private BackToKwaiUtil() {
    }

    /**
     * A null or blank package name returns false without asking PackageUtil, so backToNebula moves
     * straight on to the fallbacks.
     */
    private final boolean checkNebulaIsInstalled(Context context, String pkgName) {
        Object result = PatchProxy.applyTwoRefs(context, pkgName, this, BackToKwaiUtil.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        } else if (pkgName == null || StringsKt.isBlank(pkgName)) {
            return false;
        } else {
            return PackageUtil.isPkgInstalled(context, pkgName);
        }
    }

    /**
     * The file name is the MD5 of the URL plus ".apk", so one URL always maps to the same file
     * name.
     */
    private final String getFileName(String url) {
        Object result = PatchProxy.applyOneRefs(url, this, BackToKwaiUtil.class, "5");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return Md5Util.md5(url) + ".apk";
    }

    /**
     * Returns true only after startActivity has been called with a launch intent. A null context,
     * a blank name, a missing PackageManager or a package with no launch intent all return false,
     * which lets backToNebula try the market next.
     */
    private final boolean openNebulaApp(Context context, String pkgName) {
        Intent intent;
        Object result = PatchProxy.applyTwoRefs(context, pkgName, this, BackToKwaiUtil.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if (context != null && !(pkgName == null || StringsKt.isBlank(pkgName))) {
            // This runs before the launch intent is looked up, so it still takes effect when no
            // intent is found and the method returns false.
            AppFlavor.disableBackground(true);
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                intent = packageManager.getLaunchIntentForPackage(pkgName);
            } else {
                intent = null;
            }
            if (intent != null) {
                intent.addFlags(268435456);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    private final void startDownloadKwaiApk(Context context, String apkUrl) {
        if (PatchProxy.applyVoidTwoRefs(context, apkUrl, this, BackToKwaiUtil.class, "4")) {
            return;
        }
        // Only non-blank http or https URLs are downloaded. Any other value is ignored, so this
        // last fallback can end with nothing happening.
        if (!(apkUrl == null || StringsKt.isBlank(apkUrl)) && URLUtil.isNetworkUrl(apkUrl)) {
            DownloadTask.DownloadRequest downloadRequest = new DownloadTask.DownloadRequest(apkUrl);
            downloadRequest.setDestinationFileName(getFileName(apkUrl));
            downloadRequest.setNotificationVisibility(0);
            // The download key is the same MD5 used for the file name, so repeated calls for one
            // URL use the same key.
            DownloadClient.startDownload(context, Md5Util.md5(apkUrl), downloadRequest);
        }
    }

    /**
     * Order: launch the installed app, then the app market, then a direct download of the APK at
     * the URL in apkUrl.
     */
    public final void backToNebula(@Nullable Context context, @Nullable String pkgName, @Nullable String appUrl, @Nullable String apkUrl) {
        if (PatchProxy.applyVoidFourRefs(context, pkgName, appUrl, apkUrl, this, BackToKwaiUtil.class, "1")) {
            return;
        }
        if (context == null) {
            return;
        }
        // The download runs only when launching fails and the market step also fails or is
        // skipped. Launching fails when the package is not installed, or when it is installed but
        // gives no launch intent. The market step is skipped on MIUI and fails when
        // tryOpenAppMarket returns false. Short-circuiting means openNebulaApp is never called for
        // a package that is not installed. Example: not installed on MIUI goes straight to the
        // download, while not installed elsewhere with the market opened ends without one.
        if ((!checkNebulaIsInstalled(context, pkgName) || !openNebulaApp(context, pkgName)) && (RomUtils.isMiui() || !AppMarketUtil.tryOpenAppMarket(context, appUrl, pkgName))) {
            startDownloadKwaiApk(context, apkUrl);
        }
    }
}
