/*
 * Downloads an APK whose URL comes from AppConfig, with both the file name and the download key
 * derived from the MD5 of that URL. Because buildApkFileName is public, a caller that holds the
 * URL gets the same file name.
 */
package com.kwai.theater.component.slide.detail.detail.photo.authorize;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.framework.download.client.DownloadClient;
import com.kwai.theater.framework.download.utils.DownloadTask;
import com.kwai.theater.utility.Md5Util;

/**
 * 下载授权所需的 apk
 */
public class PhotoAuthorizeDownloader {
  public static String buildApkFileName(String apkUrl) {
    return Md5Util.md5(apkUrl) + ".apk";
  }

  /**
   * 开始下载apk
   */
  public static void startApkDownload(Context context) {
    String apkUrl = AppConfig.getApkUrl();
    // Nothing starts when the URL is empty or is not an http or https URL, as URLUtil.isNetworkUrl
    // checks.
    if (TextUtils.isEmpty(apkUrl) || !URLUtil.isNetworkUrl(apkUrl)) {
      return;
    }

    final DownloadTask.DownloadRequest request = new DownloadTask.DownloadRequest(apkUrl);
    request.setDestinationFileName(buildApkFileName(apkUrl));
    request.setNotificationVisibility(0);
    DownloadClient.startDownload(context, Md5Util.md5(apkUrl), request);
  }
}
