/*
 * Holds the switches, limits and lists that steer disk preload control, filled from JSON by Gson
 * through the serialized key names. Several properties carry different names from their keys:
 * enableControl reads "enablePreloadControl", controlPolicies reads "controlPolicy",
 * firstLaunchControlPolicies reads "firstLaunchControlPolicy" and ftControlConfigs reads
 * "ftControlConfig". Policies are plain Int codes, and the per-key map holds one
 * KwaiDDCPreloadFTControlConfig for each string key. Every field except enableMatchListExpired is
 * a var, so callers can change a loaded config in place.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.model

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, and
 * Gson keeps these defaults for keys missing from the JSON. All feature flags start off except
 * enableCheckWriteMark, which starts on. The reuse policy lifetime defaults to 14 × 24 × 60 × 60 =
 * 1,209,600 seconds, which is 14 days. The other defaults are a 30 second completion delay, a
 * write-mark interval of 50, an allow limit of 1000, a 30-day invalid-list expiry and a report
 * limit of 200.
 */
data class KwaiDDCPreloadControlConfig(

        // 是否开启给出控制策略
        @SerializedName("enablePreloadControl")
        var enableControl: Boolean = false,
        // 是否开启实时更新配置
        @SerializedName("enableRealTimeUpdateConfig")
        var enableRealTimeUpdateConfig: Boolean = false,
        // 是否开启 PathList 命中机制
        @SerializedName("enablePeopleListControl")
        var enablePeopleListControl: Boolean = false,
        // 是否开启 失效列表 定时清理
        @SerializedName("enableMatchListExpired")
        val enableMatchListExpired: Boolean = false,
        // 是否开启上报
        @SerializedName("enableReport")
        var enableReport: Boolean = false,
        // 是否开启打印 Log
        @SerializedName("enablePrintLog")
        var enablePrintLog: Boolean = false,

        // 是否开启 建立在 本地已有数据预热成功 策略的放行策略
        @SerializedName("enableExistingPreloadAllow")
        var enableExistingPreloadAllow: Boolean = false,

        // 是否开启删除阻断策略
        @SerializedName("enableReuseDenyPolicy")
        var enableReuseDenyPolicy: Boolean = false,
        // 设置删除阻断策略有效期
        @SerializedName("reusePolicyExpiredTimeSeconds")
        var reusePolicyExpiredTimeSeconds: Long = 14 * 24 * 60 * 60L,
        // 设置删除阻断 path 列表
        @SerializedName("reuseDenyPolicyPathList")
        var reuseDenyPolicyPathList: List<String> = mutableListOf(),

        // 是否开启延迟写入完成标记
        @SerializedName("enableDownloadCompletionTag")
        var enableDownloadCompletionTag: Boolean = false,
        // 设置延迟写入完成标记时间
        @SerializedName("downloadCompletionDelaySeconds")
        var downloadCompletionDelaySeconds: Int = 30,

        // 是否开启写入标记检查
        @SerializedName("enableCheckWriteMark")
        var enableCheckWriteMark: Boolean = true,
        // 设置标记频率
        @SerializedName("markWriteInterval")
        var markWriteInterval: Long = 50,

        // 是否开启放行策略
        @SerializedName("enableReuseAllowPolicy")
        var enableReuseAllowPolicy: Boolean = false,
        // 设置 已放行文件保存上限
        @SerializedName("saveAllowPolicyLimit")
        var saveAllowPolicyLimit: Long = 1000,

        // 设置失效列表过期天数
        @SerializedName("invalidListExpiredDayLimit")
        var invalidListExpiredDayLimit: Int = 30,
        // 上报上限
        @SerializedName("reportLimit")
        var reportLimit: Int = 200,

        // 白名单
        @SerializedName("globalWhitelist")
        var globalWhitelist: MutableList<String> = mutableListOf(),
        // 黑名单
        @SerializedName("globalBlacklist")
        var globalBlacklist: MutableList<String> = mutableListOf(),
        // 控制策略
        @SerializedName("controlPolicy")
        var controlPolicies: MutableList<Int> = mutableListOf(),

        // 首次生效控制策略
        @SerializedName("enableFirstLaunchControl")
        var enableFirstLaunchControl: Boolean = false,
        // 首次启动控制列表 PathList
        @SerializedName("firstLaunchControlPathList")
        var firstLaunchControlPathList: MutableList<String> = mutableListOf(),
        // 首次启动控制策略
        @SerializedName("firstLaunchControlPolicy")
        var firstLaunchControlPolicies: MutableList<Int> = mutableListOf(),
        // 特定 FT 启动控制策略
        @SerializedName("ftControlConfig")
        var ftControlConfigs: MutableMap<String, KwaiDDCPreloadFTControlConfig> = hashMapOf()
)
