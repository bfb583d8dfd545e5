/*
 * Detects Harmony OS by reflectively calling getOsBrand on com.huawei.system.BuildEx and comparing
 * the lowercased result with "harmony". getAndroidOs reports 1 for Harmony and 0 otherwise.
 */
package com.kwai.theater.api.core.util

import java.util.Locale

object OsUtil {
    private const val MANUFACTURER_OS_HARMONY = "harmony"

    /**
     * 获取鸿蒙系统的标识,鸿蒙：harmony
     */
    private fun getHuaweiOsBrand(): String? {
        return try {
            // Where this class or method is missing, the Throwable is caught below and the brand
            // becomes null, so the check reads false.
            val clz = Class.forName("com.huawei.system.BuildEx")
            val method = clz.getDeclaredMethod("getOsBrand")
            val ret = method.invoke(null)
            // A null return stays null, and the equality test then yields false.
            ret?.toString()?.lowercase(Locale.getDefault())
        } catch (th: Throwable) {
            th.printStackTrace()
            null
        }
    }

    private fun isHarmonyOsEnable(): Boolean {
        return try {
            isHuaweiHarmonyOsEnable()
        } catch (th: Throwable) {
            th.printStackTrace()
            false
        }
    }

    private fun isHuaweiHarmonyOsEnable(): Boolean {
        val osBrand = getHuaweiOsBrand()
        return MANUFACTURER_OS_HARMONY == osBrand
    }

    fun getAndroidOs(): Int {
        return if (isHarmonyOsEnable()) {
            1
        } else {
            0
        }
    }
}
