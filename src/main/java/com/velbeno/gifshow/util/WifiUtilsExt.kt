/*
 * Reads the current Wi-Fi network name, letting the patch proxy answer first and otherwise
 * choosing the source by API level.
 */
package com.velbeno.gifshow.util

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.NetworkUtils

object WifiUtilsExt {
    /**
     * 获取当前wifi名称
     */
    @JvmStatic
    fun getCurrentWifiName(context: Context): String? {
        // Any value other than the PatchProxyResult class sentinel is taken as the answer and the
        // body is skipped.
        val result = PatchProxy.applyOneRefs(
            context,
            null,
            WifiUtilsExt::class.java,
            "1"
        )
        if (result != PatchProxyResult::class.java) {
            return result as String?
        }
        // API 27 reads the Wi-Fi NetworkInfo; every other level uses NetworkUtils.
        return if (Build.VERSION.SDK_INT == 27) {
            val manager = context.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            // The quotes around the name are stripped, and an empty string comes back when there
            // is no Wi-Fi info or no extra info.
            networkInfo?.extraInfo?.replace("\"", "") ?: ""
        } else {
            // May return null, as the declared return type allows.
            NetworkUtils.getCurrentWifiName(context)
        }
    }
}
