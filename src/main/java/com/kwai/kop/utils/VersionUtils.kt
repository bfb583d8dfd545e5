/*
 * Compares dotted numeric version strings part by part, treating null as lowest and trailing zero
 * parts as absent.
 */
package com.kwai.kop.utils

/**
 * 比较版本号，不能确保都是合法的输入
 * @param versionName1 用户传入的数据
 * @param versionName2 bundle的版本号
 * @return 1表示用户传入的数据高，-1表示bundle的高，0表示一样
 * @throws NumberFormatException 如果有格式不能解析号
 */
internal fun compareVersion(versionName1: String?, versionName2: String?): Int {
    // Null sorts below any string, and two nulls are equal.
    if (versionName1 == null && versionName2 != null) {
        return -1
    }
    if (versionName1 != null && versionName2 == null) {
        return 1
    }
    if (versionName1 == null && versionName2 == null) {
        return 0
    }

    // An empty or non-numeric part makes parseInt throw NumberFormatException, for example with
    // "1.a".
    val verNameArray1 = versionName1!!.split(".")
    val verNameArray2 = versionName2!!.split(".")
    val minLen = Math.min(verNameArray1.size, verNameArray2.size)

    for (i in 0 until minLen) {
        // The first shared part that differs decides the result: for "1.10" against "1.9", 10 is
        // compared with 9, so the result is 1.
        val verNameNum1 = Integer.parseInt(verNameArray1[i])
        val verNameNum2 = Integer.parseInt(verNameArray2[i])
        if (verNameNum1 < verNameNum2) {
            return -1
        } else if (verNameNum1 > verNameNum2) {
            return 1
        }
    }
    // The longer string wins only if one of its extra parts is nonzero: "1.0.0" equals "1", but
    // "1.0.1" beats "1".
    return if (verNameArray1.size > minLen) {
        if (verNameArray1.subList(minLen, verNameArray1.size).any { Integer.parseInt(it) != 0 }) {
            1 //用户的版本号比较高
        } else {
            0
        }
    } else if (verNameArray2.size > minLen) {
        if (verNameArray2.subList(minLen, verNameArray2.size).any { Integer.parseInt(it) != 0 }) {
            -1 //bundle的版本号高
        } else {
            0
        }
    } else {
        0
    }
}
