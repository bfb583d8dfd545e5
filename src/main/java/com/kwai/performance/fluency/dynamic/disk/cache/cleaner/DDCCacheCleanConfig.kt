/*
 * Gson-mapped settings for the disk cache cleaner: a global switch, a fallback expiry in days, a
 * run interval in seconds and a list of per-root rules. The cleaner uses a rule's expiredDays only
 * when it is positive, and otherwise falls back to defaultExpiredDays. A default of zero or less
 * means no file is ever treated as expired.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.cleaner

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class DDCCacheCleanConfig {
    /**
     * 是否启用清理功能
     */
    @SerializedName("enable")
    @JvmField
    var enable = false

    /**
     * 默认过期天数，路径未配置过期天数时使用，默认为7天
     */
    @SerializedName("defaultExpiredDays")
    @JvmField
    var defaultExpiredDays = 7

    /**
     * 路径配置列表
     */
    @SerializedName("pathConfigs")
    @JvmField
    var pathConfigs: List<DDCCacheCleanPathConfig> = emptyList()

    /**
     * 触发清理的间隔时间（秒），默认为24小时
     */
    @SerializedName("triggerIntervalTime")
    @JvmField
    var triggerIntervalTime = 24 * 60 * 60

    /**
     * One cleaning rule. itemPath is appended to rootPath to form the match pattern, and
     * blankPathRegex (JSON key blankRegex) excludes matching paths. isDir chooses between cleaning
     * whole matching directories and deleting individually matching files.
     */
    class DDCCacheCleanPathConfig {
        /**
         * 根路径
         */
        @SerializedName("rootPath")
        @JvmField
        var rootPath: String = ""

        /**
         * 文件路径匹配表达式
         */
        @SerializedName("itemPath")
        @JvmField
        var itemPath: String = ""

        /**
         * 黑名单过滤路径正则表达式
         */
        @SerializedName("blankRegex")
        @JvmField
        var blankPathRegex: String = ""

        /**
         * 文件过期天数
         */
        @SerializedName("expiredDays")
        @JvmField
        var expiredDays: Int = 0

        /**
         * 是否按目录清理
         */
        @SerializedName("isDir")
        @JvmField
        var isDir: Boolean = false
    }
}
