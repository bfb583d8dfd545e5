/*
 * Holds so-compression settings filled by Gson from the JSON keys given in @SerializedName.
 * @JvmField makes Java callers read them as plain fields, not through getters.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.socompress

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor, and any key absent
 * from the JSON keeps its default. For example, compressDelayTime stays 2000,
 * failureReportSamplingRate stays 1, and both lists stay empty.
 */
class SoCompressConfig (

    @SerializedName("soPluginCompressConfigs")
    @JvmField
    val soPluginCompressConfigs: List<SoPluginCompressConfig> = listOf(),

    @SerializedName("performanceReportSamplingRate")
    @JvmField
    val performanceReportSamplingRate: Float = 0.001f,

    @SerializedName("unmanagedSuccessReportSamplingRate")
    @JvmField
    val unmanagedSuccessReportSamplingRate: Float = 0.001f,

    @SerializedName("managedSuccessReportSamplingRate")
    @JvmField
    val managedSuccessReportSamplingRate: Float = 0.001f,

    @SerializedName("failureReportSamplingRate")
    @JvmField
    val failureReportSamplingRate: Float = 1f,

    @SerializedName("pluginUnLoadReportSamplingRate")
    @JvmField
    val pluginUnLoadReportSamplingRate: Float = 0.001f,

    @SerializedName("compressionLevel")
    @JvmField
    val compressionLevel: Int = 6,

    @SerializedName("whitelistedSoForEarlyLoad")
    @JvmField
    val whitelistedSoForEarlyLoad: List<String> = listOf(),

    @SerializedName("maxDecompressionRetries")
    @JvmField
    val maxDecompressionRetries: Int = 3,

    @SerializedName("decompressionRetryCount")
    @JvmField
    val decompressionRetryCount: Int = 2,

    @SerializedName("compressDelayTime")
    @JvmField
    val compressDelayTime: Int = 2 * 1000,

    @SerializedName("failureReportBlackList")
    @JvmField
    val failureReportBlackList: List<String> = listOf(), // 解压失败压缩上报黑名单
)
