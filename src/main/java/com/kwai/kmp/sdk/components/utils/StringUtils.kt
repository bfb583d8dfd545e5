/*
 * Compares two dotted version strings part by part as integers, returning -1, 0 or 1 in comparator
 * style.
 */
package com.kwai.kmp.sdk.components.utils

class StringUtils {
    companion object {
        fun compareVersion(version1: String, version2: String): Int {
            val parts1 = version1.split(".")
            val parts2 = version2.split(".")
            // The shorter version is padded with zeros: "1.2" against "1.2.0" gives 0, and "1.10"
            // against "1.9" gives 1 because 10 > 9.
            val length = maxOf(parts1.size, parts2.size)

            for (i in 0 until length) {
                // Missing or non-numeric parts count as 0
                val part1 = if (i < parts1.size) parts1[i].toIntOrNull() ?: 0 else 0
                val part2 = if (i < parts2.size) parts2[i].toIntOrNull() ?: 0 else 0

                if (part1 < part2) {
                    return -1
                } else if (part1 > part2) {
                    return 1
                }
            }

            return 0
        }
    }
}
