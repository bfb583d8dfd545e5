package com.kwai.kxb.utils

import kotlin.math.min

/**
 * Compares dotted numeric version strings part by part. A null sorts below a non-null, and two
 * nulls are equal.
 */
object VersionComparator {
    /**
     * 1, versionName1 > versionName2;0, versionName1 == versionName2;-1, versionName1 < versionName2
     */
    @JvmStatic
    fun compareVersions(versionName1: String?, versionName2: String?): Int {
        if (versionName1 == null && versionName2 != null) return -1
        if (versionName1 != null && versionName2 == null) return 1
        if (versionName1 == null) return 0
        val parts1 = versionName1.split(".")
        val parts2 = versionName2!!.split(".")
        val minLen = min(parts1.size, parts2.size)
        // Parts compare as numbers, not text: "5.2" against "5.10" compares 2 with 10 and returns
        // -1.
        for (i in 0..<minLen) {
            // A non-numeric part such as "0-beta" makes toInt throw NumberFormatException.
            val num1 = parts1[i].toInt()
            val num2 = parts2[i].toInt()
            if (num1 < num2) {
                return -1
            }
            if (num1 > num2) {
                return 1
            }
        }
        // an extra trailing 0 part counts as equal, e.g. 5.1.5 and 5.1.5.0
        if (parts1.size > minLen) {
            return if (parts1.subList(minLen, parts1.size).all { it.toInt() == 0 }) 0 else 1
        }
        if (parts2.size > minLen) {
            return if (parts2.subList(minLen, parts2.size).all { it.toInt() == 0 }) 0 else -1
        }
        return 0
    }
}
