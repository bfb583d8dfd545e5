package com.kwai.kmp.sdk.business.slide.tools

/**
 * 跨平台日期工具类
 * 提供日期格式化功能
 */
object DateUtils {
    
    /**
     * 获取当前日期，格式为 yyyy-MM-dd
     */
    fun getCurrentYearMonthDay(): String = PlatformDateUtils.getCurrentYearMonthDay()
}
