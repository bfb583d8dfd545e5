/*
 * Sends the user to an app by the first route that works: launch it if it is installed, else open
 * its deeplink, else download its APK. A single shared INSTANCE holds no state, and the steps run
 * in that order inside launchOrDownload.
 */
package com.kwai.theater.component.welfare.scheme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.URLUtil;

import com.kwai.theater.framework.core.download.helper.AppLinkHelper;
import com.kwai.theater.framework.core.utils.ApkInstaller;
import com.kwai.theater.framework.download.client.DownloadClient;
import com.kwai.theater.framework.download.utils.DownloadTask;
import com.kwai.theater.utility.EnvUtils;
import com.kwai.theater.utility.Md5Util;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SchemeDownloadHelper {

    @NotNull
    public static final SchemeDownloadHelper INSTANCE = new SchemeDownloadHelper();

    // Opens the installed app, else tries the deeplink, else downloads the apk
    public final void launchOrDownload(
            @Nullable Context context,
            @Nullable String pkgName,
            @Nullable String deeplinkUrl,
            @Nullable String downloadUrl
    ) {
        if (context == null) return;

        if (isInstalled(context, pkgName)) {
            // An installed app with no launch intent falls through to the deeplink and download
            // steps instead of returning.
            if (launchInstalledApp(context, pkgName)) return;
        }

        // The deeplink is tried only when the environment has not disabled deeplinks and the
        // helper reports it opened.
        if (!EnvUtils.isDeeplinkDisabled() && AppLinkHelper.openDeeplink(context, deeplinkUrl, pkgName)) {
            return;
        }

        downloadApk(context, downloadUrl);
    }

    public final boolean isInstalled(Context context, String pkgName) {
        // A null, empty or whitespace-only name counts as not installed without asking the
        // installer.
        if (pkgName == null || StringsKt.isBlank(pkgName)) return false;
        return ApkInstaller.isAppInstalled(context, pkgName);
    }

    public final String buildApkFileName(String downloadUrl) {
        // The file name is the MD5 of the whole URL plus ".apk", so the same URL always maps to
        // the same file name.
        return Md5Util.md5(downloadUrl) + ".apk";
    }

    public final boolean launchInstalledApp(Context context, String pkgName) {
        if (context == null) return false;
        if (pkgName == null || StringsKt.isBlank(pkgName)) return false;

        PackageManager pm = context.getPackageManager();
        if (pm == null) return false;
        Intent launchIntent = pm.getLaunchIntentForPackage(pkgName);
        if (launchIntent == null) return false;

        // The context may not be an Activity, and starting an activity from such a context needs
        // FLAG_ACTIVITY_NEW_TASK.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
        return true;
    }

    public final void downloadApk(Context context, String url) {
        if (url == null || StringsKt.isBlank(url)) return;
        // Only http or https URLs get past this check. Anything else is silently ignored.
        if (!URLUtil.isNetworkUrl(url)) return;

        DownloadTask.DownloadRequest request = new DownloadTask.DownloadRequest(url);
        request.setDestinationFileName(buildApkFileName(url));
        request.setNotificationVisibility(0);
        // The download id is the same MD5 as the file name's base, so repeated calls for one URL
        // share an id.
        DownloadClient.startDownload(context, Md5Util.md5(url), request);
    }
}
