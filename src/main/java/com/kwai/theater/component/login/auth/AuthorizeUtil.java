/*
 * Checks whether either of two app packages is installed, and starts an APK download from the URL
 * held in AppConfig. The download's file name and its client key both come from the MD5 of that
 * URL, so repeated calls for one URL always produce the same name and key.
 */
package com.kwai.theater.component.login.auth;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.framework.core.utils.PackageUtil;
import com.kwai.theater.framework.download.client.DownloadClient;
import com.kwai.theater.framework.download.utils.DownloadTask;
import com.kwai.theater.utility.Md5Util;

public class AuthorizeUtil {
	public static boolean checkKwaiIsInstall(Context context) {
		Object result = PatchProxy.applyOneRefs(context, null, AuthorizeUtil.class, "1");
		if (result != PatchProxyResult.class) {
			return (Boolean) result;
		}
		// The second package is queried only when the first is not installed.
		return PackageUtil.isPkgInstalled(context, "com.smile.gifmaker") || PackageUtil.isPkgInstalled(context, "com.kuaishou.nebula");
	}

	private static String getFileName(String url) {
		Object result = PatchProxy.applyOneRefs(url, null, AuthorizeUtil.class, "3");
		if (result != PatchProxyResult.class) {
			return (String) result;
		}
		// Example: a URL whose MD5 text is h gives the file name h.apk.
		return Md5Util.md5(url) + ".apk";
	}

	public static void startDownloadKwaiApk(Context context) {
		if (!PatchProxy.applyVoidOneRefs(context, null, AuthorizeUtil.class, "2")) {
			String kwaiDownloadUrl = AppConfig.getKwaiDownloadUrl();
			// A null, empty or non-http(s) URL skips the download with no signal to the caller.
			if (!TextUtils.isEmpty(kwaiDownloadUrl) && URLUtil.isNetworkUrl(kwaiDownloadUrl)) {
				DownloadTask.DownloadRequest downloadRequest = new DownloadTask.DownloadRequest(kwaiDownloadUrl);
				downloadRequest.setDestinationFileName(getFileName(kwaiDownloadUrl));
				downloadRequest.setNotificationVisibility(0);
				// The key is the same MD5 used for the file name, keeping the two tied to one URL.
				DownloadClient.startDownload(context, Md5Util.md5(kwaiDownloadUrl), downloadRequest);
			}
		}
	}
}
