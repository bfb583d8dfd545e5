/*
 * Per-path settings that Gson fills from JSON, one property per key named in its SerializedName.
 * Nullable properties stay null when their key is absent, while diskCacheSizeLimit, storageType,
 * enableStatisLRUCacheUsage and enableSingleAccessKey have non-null defaults. Every parameter has
 * a default, so Kotlin also emits a no-argument constructor, which lets Gson start from these
 * defaults rather than from zeroed fields.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

/**
 * Only enableCleanTriggerThreshold is a val; every other property is a var and can be changed
 * after parsing. The property enableSingleAccessKey is read from and written to the JSON key
 * enableAccessedKey, not its own name. ftScoreLimit nests two string-keyed maps around lists of
 * ScoreLimitEntry, diskCacheSizeLimit defaults to 0, and storageType is a plain Int that defaults
 * to StorageType.DEFAULT (0).
 */
class PathConfig(
  @JvmField
  @SerializedName("enableClearCache")
  var enableClearCache: Boolean? = null,
  @JvmField
  @SerializedName("enableCleanTriggerThreshold")
  val enableCleanTriggerThreshold: Boolean? = null,
  @JvmField
  @SerializedName("enableCompressCache")
  var enableCompressCache: Boolean? = null,
  @JvmField
  @SerializedName("diskCacheSizeLimit")
  var diskCacheSizeLimit: Long = 0,
  @JvmField
  @SerializedName("expiredDayLimit")
  var expiredDayLimit: Int? = null,
  @JvmField
  @SerializedName("statisCacheKeyCount")
  var statisCacheKeyCount: Int? = null,
  @JvmField
  @SerializedName("cleanTriggerThresholdFactor")
  var cleanTriggerThresholdFactor: Double? = null,
  @JvmField
  @SerializedName("enableReportCacheStatis")
  var enableReportCacheStatis: Boolean? = null,
  @JvmField
  @SerializedName("enableReportCacheCleanStatis")
  var enableReportCacheCleanStatis: Boolean? = null,
  @JvmField
  @SerializedName("cleanTriggerThresholdTimeInterval")
  var cleanTriggerThresholdTimeInterval: Int? = null,
  @JvmField
  @SerializedName("scanCacheRootpathTimeInterval")
  var scanCacheRootpathTimeInterval: Long? = null,
  @JvmField
  @SerializedName("statisKeyAccessTimestampInterval")
  var statisKeyAccessTimestampInterval: Int? = null,
  @JvmField
  @SerializedName("statisKeyAccessCountSampleFactor")
  var statisKeyAccessCountSampleFactor: Double? = null,
  @JvmField
  @SerializedName("trimExpiredCacheToLimitSizeFactor")
  var trimExpiredCacheToLimitSizeFactor: Double? = null,
  @JvmField
  @SerializedName("storageType")
  var storageType: Int = StorageType.DEFAULT,
  @JvmField
  @SerializedName("enableStatisLRUCacheUsage")
  var enableStatisLRUCacheUsage: Boolean = false,
  @JvmField
  @SerializedName("ftList")
  var ftList: List<String>? = null,
  @JvmField
  @SerializedName("ftScoreLimit")
  var ftScoreLimit: Map<String, Map<String, List<ScoreLimitEntry>>>? = null,
  @JvmField
  @SerializedName("cleanOnBackgroundTimeInterval")
  var cleanOnBackgroundTimeInterval: Int? = null,
  @JvmField
  @SerializedName("trimExpiredCacheToMinLimitSize")
  var trimExpiredCacheToMinLimitSize: Long? = null,
  @JvmField
  @SerializedName("lowestSupportAppVersion")
  var lowestSupportAppVersion: String? = null,
  @JvmField
  @SerializedName("reportCacheCleanReasonSampleFactor")
  var reportCacheCleanReasonSampleFactor: Double? = null,
  @JvmField
  @SerializedName("enableReportCleandKeyStatis")
  var enableReportCleandKeyStatis: Boolean? = null,
  @JvmField
  @SerializedName("compressBlackList")
  var compressBlackList: List<String>? = null,
  @JvmField
  @SerializedName("enableAccessedKey")
  var enableSingleAccessKey: Boolean = false
)
