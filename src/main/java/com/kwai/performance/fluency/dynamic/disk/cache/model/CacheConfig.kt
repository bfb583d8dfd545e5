/*
 * Holds the disk-cache settings that Gson reads from JSON, with each field bound to the key named
 * in its SerializedName annotation. Boolean flags switch features such as reporting, clearing,
 * compression, marking, path swapping and immediate persistence. The numeric fields give
 * intervals, counts, size limits and sampling factors. Every constructor parameter has a default,
 * so Kotlin also emits a no-argument constructor on the JVM. Gson can use that constructor, which
 * leaves a field at its default when its key is absent from the JSON.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadControlConfig

import kotlin.jvm.JvmField

class CacheConfig(
        @SerializedName("enable")
        @JvmField
        var enable: Boolean = false,
        @SerializedName("expiredDayLimit")
        @JvmField
        var expiredDayLimit: Int = 0,
        @SerializedName("enableReportCacheStatis")
        @JvmField
        var enableReportCacheStatis: Boolean = false,
        @SerializedName("enableReportCacheCleanStatis")
        @JvmField
        var enableReportCacheCleanStatis: Boolean = false,
        @SerializedName("enableClearCache")
        @JvmField
        var enableClearCache: Boolean = false,
        @SerializedName("enableCleanTriggerThreshold")
        @JvmField
        val enableCleanTriggerThreshold: Boolean = false,
        @SerializedName("enableCompressCache")
        @JvmField
        var enableCompressCache: Boolean = false,
        @SerializedName("statisCacheKeyCount")
        @JvmField
        var statisCacheKeyCount: Int = 200,
        @SerializedName("saveLRUToDiskTimeInterval")
        @JvmField
        var saveLRUToDiskTimeInterval: Int = 5,
        @SerializedName("cleanTriggerThresholdTimeInterval")
        @JvmField
        var cleanTriggerThresholdTimeInterval: Int = 120,
        @SerializedName("cleanTriggerThresholdFactor")
        @JvmField
        var cleanTriggerThresholdFactor: Double = 1.2,
        @SerializedName("cleanOnBackgroundTimeInterval")
        @JvmField
        var cleanOnBackgroundTimeInterval: Int = 86400,
        @SerializedName("enableMarkCleanedCache")
        @JvmField
        var enableMarkCleanedCache: Boolean = true,
        @SerializedName("scanCacheRootpathTimeInterval")
        @JvmField
        var scanCacheRootpathTimeInterval: Long = 259200L,
        @SerializedName("enableReportCleandKeyStatis")
        @JvmField
        var enableReportCleandKeyStatis: Boolean = false,
        @SerializedName("statisKeyAccessTimestampInterval")
        @JvmField
        var statisKeyAccessTimestampInterval: Int = 30,
        @SerializedName("statisKeyAccessCountSampleFactor")
        @JvmField
        var statisKeyAccessCountSampleFactor: Double = 0.01,
        @SerializedName("trimExpiredCacheToLimitSizeFactor")
        @JvmField
        var trimExpiredCacheToLimitSizeFactor: Double = 0.5,
        @SerializedName("customPathConfigList")
        @JvmField
        var customPathConfigList: List<Map<String, PathConfig>> = listOf(),
        @SerializedName("preloadControlConfig")
        var preloadControlConfig: KwaiDDCPreloadControlConfig = KwaiDDCPreloadControlConfig(),
        @SerializedName("caliTime")
        @JvmField
        var caliTime: Long = 30 * 1000L,
        /**
         * 此参数为 0~1 直接
         */
        @SerializedName("reportCacheStatisSampleFactor")
        @JvmField var reportCacheStatisSampleFactor: Double = 0.001,
        @SerializedName("trimExpiredCacheToMinLimitSize")
        @JvmField
        var trimExpiredCacheToMinLimitSize: Long = 0L,
        @SerializedName("reportCacheCleanStatisSampleFactor")
        @JvmField
        var reportCacheCleanStatisSampleFactor: Double = 0.001,
        @SerializedName("enableSwapPath")
        @JvmField
        var enableSwapPath: Boolean = false,
        @SerializedName("reportCacheCleanReasonSampleFactor")
        @JvmField
        var reportCacheCleanReasonSampleFactor: Double = 0.01,
        @SerializedName("immediatePersistence")
        @JvmField
        var immediatePersistence: Boolean = false,
) {

}
