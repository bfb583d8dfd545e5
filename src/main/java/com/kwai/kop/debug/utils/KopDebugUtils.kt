/*
 * Maps the biz types "native" and "rt" produced by BundlePack.kopBizType to display labels, and
 * returns any other value unchanged.
 */
package com.kwai.kop.debug.utils

/**
 * KOP框架调试工具类
 */
object KopDebugUtils {
    /**
     * 将本地的数据类型转换成更适合展示的名称
     */
    fun getDisplayName(bizType: String): String {
        return when (bizType) {
            "native" -> "KDS-Native"
            "rt" -> "KDS-React"
            else -> bizType
        }
    }
}
