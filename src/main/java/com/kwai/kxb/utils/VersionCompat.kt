/*
 * Stores an integer code as the fifth dot segment of a version name, and reads it back as 0 when
 * that segment is absent or not numeric.
 */
package com.kwai.kxb.utils

fun versionNameToCode(versionName: String): Int {
    return try {
        versionName.split(".")[4].toInt()
    } catch (t: Throwable) {
        0
    }
}

fun versionCodeToName(versionCode: Int): String {
    return "0.0.0.0.$versionCode"
}
