/*
 * Builds today's date as yyyy-MM-dd, using the default time zone.
 */
package com.kwai.kmp.sdk.business.slide.tools

import java.util.Calendar

/**
 * 平台相关的日期工具类
 */
object PlatformDateUtils {
    /**
     * 获取当前日期，格式为 yyyy-MM-dd
     */
    fun getCurrentYearMonthDay(): String {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from zero, so March is 2 and becomes "03".
        val month = (calendar.get(Calendar.MONTH) + 1).toString().padStart(2, '0')
        val day = calendar.get(Calendar.DAY_OF_MONTH).toString().padStart(2, '0')
        return "${calendar.get(Calendar.YEAR)}-$month-$day"
    }
}
