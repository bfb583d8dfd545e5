/*
 * Downloads an APK from the URL AppConfig.getKwaiDownloadUrl returns through DownloadClient,
 * naming the file after the URL's MD5.
 */
package com.kwai.theater.component.slide.detail.detail.photo.authorize;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.framework.download.client.DownloadClient;
import com.kwai.theater.framework.download.utils.DownloadTask;
import com.kwai.theater.utility.Md5Util;

public class AuthorizeUtil {
    /**
     * The same URL always yields the same file name: Md5Util.md5 of the URL followed by ".apk".
     */
    private static String getFileName(String url) {
        Object result = PatchProxy.applyOneRefs(url, null, AuthorizeUtil.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return Md5Util.md5(url) + ".apk";
    }

    public static void startDownloadKwaiApk(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, AuthorizeUtil.class, "1")) {
            return;
        }
        String kwaiDownloadUrl = AppConfig.getKwaiDownloadUrl();
        // A null or empty URL, or one URLUtil.isNetworkUrl rejects because it is not http or
        // https, starts nothing.
        if (TextUtils.isEmpty(kwaiDownloadUrl) || !URLUtil.isNetworkUrl(kwaiDownloadUrl)) {
            return;
        }
        DownloadTask.DownloadRequest downloadRequest = new DownloadTask.DownloadRequest(kwaiDownloadUrl);
        downloadRequest.setDestinationFileName(getFileName(kwaiDownloadUrl));
        downloadRequest.setNotificationVisibility(0);
        // The MD5 of the URL is also the first argument to startDownload, matching the file name
        // stem.
        DownloadClient.startDownload(context, Md5Util.md5(kwaiDownloadUrl), downloadRequest);
    }
}
