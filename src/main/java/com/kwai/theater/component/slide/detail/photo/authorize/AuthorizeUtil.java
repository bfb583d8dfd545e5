/*
 * Starts a download of an APK from the configured Kwai download URL. It returns without doing
 * anything when that URL is empty or not an http/https address. The MD5 of the URL is both the
 * download key and the base of the file name, so repeated calls for one URL use the same key and
 * file.
 */
package com.kwai.theater.component.slide.detail.photo.authorize;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.framework.download.client.DownloadClient;
import com.kwai.theater.framework.download.utils.DownloadTask;
import com.kwai.theater.utility.Md5Util;

public class AuthorizeUtil {
    private static String getFileName(String url) {
        return Md5Util.md5(url) + ".apk";
    }

    public static void startDownloadKwaiApk(Context context) {
        String kwaiDownloadUrl = AppConfig.getKwaiDownloadUrl();
        if (TextUtils.isEmpty(kwaiDownloadUrl) || !URLUtil.isNetworkUrl(kwaiDownloadUrl)) {
            return;
        }
        DownloadTask.DownloadRequest downloadRequest = new DownloadTask.DownloadRequest(kwaiDownloadUrl);
        downloadRequest.setDestinationFileName(getFileName(kwaiDownloadUrl));
        downloadRequest.setNotificationVisibility(0);
        DownloadClient.startDownload(context, Md5Util.md5(kwaiDownloadUrl), downloadRequest);
    }
}
