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

    private final boolean checkNebulaIsInstalled(Context context, String str) {
        // Every method first asks PatchProxy; any result other than the PatchProxyResult class
        // marker replaces the method body.
        Object applyTwoRefs = PatchProxy.applyTwoRefs(context, str, this, BackToKwaiUtil.class, "3");
        if (applyTwoRefs != PatchProxyResult.class) {
            return ((Boolean) applyTwoRefs).booleanValue();
        } else if (str == null || StringsKt.isBlank(str)) {
            return false;
        } else {
            return PackageUtil.isPkgInstalled(context, str);
        }
    }

    private final String getFileName(String str) {
        Object applyOneRefs = PatchProxy.applyOneRefs(str, this, BackToKwaiUtil.class, "5");
        if (applyOneRefs != PatchProxyResult.class) {
            return (String) applyOneRefs;
        }
        // Names the file after the URL's MD5 hash, so repeated downloads of one URL share a file
        // name.
        return Md5Util.md5(str) + ".apk";
    }

    private final boolean openNebulaApp(Context context, String str) {
        Intent intent;
        Object applyTwoRefs = PatchProxy.applyTwoRefs(context, str, this, BackToKwaiUtil.class, "2");
        if (applyTwoRefs != PatchProxyResult.class) {
            return ((Boolean) applyTwoRefs).booleanValue();
        }
        // Returns false without side effects when the context is null or the package name is
        // blank.
        if (context != null && !(str == null || StringsKt.isBlank(str))) {
            // Background is disabled before the launch attempt, even when no launch intent is then
            // found.
            AppFlavor.disableBackground(true);
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                intent = packageManager.getLaunchIntentForPackage(str);
            } else {
                intent = null;
            }
            if (intent != null) {
                // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when the context is not an Activity.
                intent.addFlags(268435456);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    private final void startDownloadKwaiApk(Context context, String str) {
        if (PatchProxy.applyVoidTwoRefs(context, str, this, BackToKwaiUtil.class, "4")) {
            return;
        }
        // Only non-blank http or https URLs are downloaded; anything else is ignored silently.
        if (!(str == null || StringsKt.isBlank(str)) && URLUtil.isNetworkUrl(str)) {
            DownloadTask.DownloadRequest downloadRequest = new DownloadTask.DownloadRequest(str);
            downloadRequest.setDestinationFileName(getFileName(str));
            downloadRequest.setNotificationVisibility(0);
            // The MD5 of the URL serves as the download id, matching the file name.
            DownloadClient.startDownload(context, Md5Util.md5(str), downloadRequest);
        }
    }

    /**
     * Order: launch the installed app, then the app market, then a direct download of the APK at
     * the URL in str3.
     */
    public final void backToNebula(@Nullable Context context, @Nullable String str, @Nullable String str2, @Nullable String str3) {
        if (PatchProxy.applyVoidFourRefs(context, str, str2, str3, this, BackToKwaiUtil.class, "1")) {
            return;
        }
        if (context == null) {
            return;
        }
        // Falls through to the download only when the app cannot be opened and no app market is
        // tried or opens. On MIUI the market is skipped, so a failed launch goes straight to the
        // download.
        if ((!checkNebulaIsInstalled(context, str) || !openNebulaApp(context, str)) && (RomUtils.isMiui() || !AppMarketUtil.tryOpenAppMarket(context, str2, str))) {
            startDownloadKwaiApk(context, str3);
        }
    }
}
