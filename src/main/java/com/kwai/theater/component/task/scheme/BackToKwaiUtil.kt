/*
 * Sends the user to a target app by trying three routes in order: launch the installed package,
 * open an app market page (skipped on MIUI), or download the APK. backToNebula is the only public
 * entry, and a null context ends it before any route is tried.
 */
package com.kwai.theater.component.task.scheme

import android.content.Context
import android.content.Intent
import android.webkit.URLUtil
import com.kwai.theater.framework.core.download.helper.AppMarketUtil
import com.kwai.theater.framework.core.utils.PackageUtil
import com.kwai.theater.framework.download.client.DownloadClient
import com.kwai.theater.framework.download.utils.DownloadTask
import com.kwai.theater.utility.Md5Util
import com.kwai.theater.utility.RomUtils

object BackToKwaiUtil {

    private fun checkNebulaIsInstalled(context: Context, pkgName: String?): Boolean {
        // A null or blank package name counts as not installed, so the launch route is skipped.
        if (pkgName == null || pkgName.isBlank()) return false
        return PackageUtil.isPkgInstalled(context, pkgName)
    }

    private fun getFileName(url: String): String {
        // Hashing the URL gives a stable name, so the same URL always maps to the same file name.
        return Md5Util.md5(url) + ".apk"
    }

    private fun openNebulaApp(context: Context?, pkgName: String?): Boolean {
        if (context != null && pkgName != null && pkgName.isNotBlank()) {
            // getLaunchIntentForPackage returns null when the package has no launchable activity,
            // and returning false then lets backToNebula fall through to the market.
            val launcher = context.packageManager?.getLaunchIntentForPackage(pkgName)
            if (launcher != null) {
                // NEW_TASK is required to start an activity from a context that may not be an
                // Activity.
                launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(launcher)
                return true
            }
        }
        return false
    }

    private fun startDownloadKwaiApk(context: Context, apkUrl: String?) {
        if (apkUrl != null && apkUrl.isNotBlank()) {
            // Only http or https URLs are downloaded; any other non-blank string is ignored
            // without notice.
            if (URLUtil.isNetworkUrl(apkUrl)) {
                val req = DownloadTask.DownloadRequest(apkUrl)
                req.setDestinationFileName(getFileName(apkUrl))
                req.setNotificationVisibility(0)
                // The same MD5 of the URL serves as the download key, matching the file name from
                // getFileName.
                DownloadClient.startDownload(context, Md5Util.md5(apkUrl), req)
            }
        }
    }

    fun backToNebula(context: Context?, pkgName: String?, appUrl: String?, apkUrl: String?) {
        if (context == null) {
            return
        }
        // 打开已安装的应用
        if (checkNebulaIsInstalled(context, pkgName)) {
            if (openNebulaApp(context, pkgName)) {
                return
            }
        }
        // 未安装或打开失败，尝试应用市场
        if (!RomUtils.isMiui() && AppMarketUtil.tryOpenAppMarket(context, appUrl, pkgName)) {
            // 打开应用市场
            return
        }
        // 直接下载安装包
        startDownloadKwaiApk(context, apkUrl)
    }
}
