/*
 * Compares dot-separated numeric version names and returns -1, 0 or 1, where null sorts below any
 * non-null name.
 */
package com.kwai.kxb.utils

// null版本号是最小的
fun compareVersion(versionName1: String?, versionName2: String?): Int {
    if (versionName1 == null && versionName2 != null) {
        return -1
    }
    if (versionName1 != null && versionName2 == null) {
        return 1
    }
    if (versionName1 == null && versionName2 == null) {
        return 0
    }

    // Every segment must parse as an integer, so a name such as "1.a" makes toInt throw
    // NumberFormatException.
    val v1 = versionName1!!.split(".")
    val v2 = versionName2!!.split(".")
    val cl = Math.min(v1.size, v2.size)
    // Shared segments decide first and compare as numbers: "1.10" beats "1.9" at index 1 because
    // 10 > 9.
    for (i in 0 until cl) {
        val v1n = v1[i].toInt()
        val v2n = v2[i].toInt()
        if (v1n < v2n) {
            return -1
        } else if (v1n > v2n) {
            return 1
        }
    }
    // Extra segments count only when one is non-zero: "1.2.0" equals "1.2", while "1.2.3" is greater.
    if (v1.size > cl) {
        return if (v1.drop(cl).all { it.toInt() == 0 }) {
            0
        } else {
            1
        }
    }
    if (v2.size > cl) {
        return if (v2.drop(cl).all { it.toInt() == 0 }) {
            0
        } else {
            -1
        }
    }
    return 0
}
