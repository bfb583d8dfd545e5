/*
 * Gson record of one path's cleaning result: sizes around the clean, trigger and policy codes,
 * excluded and cleaned keys, ReasonData entries and a PathConfig.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

/**
 * The first nine properties are required and mutable; cleanedKeys, unableCleanInfoList and
 * pathConfig are read-only and default to null, so a record may leave them out. cleanTrigger and
 * cleanPolicy are bare ints, with no set of allowed values checked here.
 */
class RootPathData(
  @JvmField
  @SerializedName("path")
  var path: String,
  @JvmField
  @SerializedName("cleanTrigger")
  var cleanTrigger: Int,
  @JvmField
  @SerializedName("cleanPolicy")
  var cleanPolicy: Int,
  @JvmField
  @SerializedName("sizeBeforeClean")
  var sizeBeforeClean: Long,
  @JvmField
  @SerializedName("sizeAfterClean")
  var sizeAfterClean: Long,
  @JvmField
  @SerializedName("sizeOverTimeClean")
  var sizeOverTimeClean: Long,
  @JvmField
  @SerializedName("sizeOverLimitClean")
  var sizeOverLimitClean: Long,
  @JvmField
  @SerializedName("hasMarkedClean")
  var hasMarkedClean: Boolean,
  @JvmField
  @SerializedName("excludedCleanKeys")
  var excludedCleanKeys: List<String>,
  @JvmField
  @SerializedName("cleanedKeys")
  val cleanedKeys: List<String>? = null,
  @JvmField
  @SerializedName("unableCleanInfoList")
  val unableCleanInfoList: List<ReasonData>? = null,
  @JvmField
  @SerializedName("pathConfig")
  val pathConfig: PathConfig? = null
)
