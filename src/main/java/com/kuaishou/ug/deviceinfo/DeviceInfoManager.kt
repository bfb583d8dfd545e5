package com.kuaishou.ug.deviceinfo

import com.kuaishou.ug.deviceinfo.log.DefaultLogger
import com.kuaishou.ug.deviceinfo.log.Logger
import java.util.Locale

/**
 * Entry point of the device-info helpers: the logger they report to, and whether the device runs
 * HarmonyOS.
 */
object DeviceInfoManager {
    private const val OS_BRAND_HARMONY = "harmony"

    var logger: Logger = DefaultLogger("DeviceInfo")

    /** HarmonyOS reports its brand through com.huawei.system.BuildEx; any failure counts as not Harmony. */
    fun isHarmonyOsEnable(): Boolean {
        return try {
            val brand = Class.forName("com.huawei.system.BuildEx").getDeclaredMethod("getOsBrand").invoke(null)
            OS_BRAND_HARMONY == brand?.toString()?.lowercase(Locale.getDefault())
        } catch (th: Throwable) {
            false
        }
    }
}
