/*
 * Gson-mapped record pairing a path with its PathConfig and the MarkedKeyData list read from the
 * JSON key markedKeyDataArray; all three are required and read-only.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class MarkedRootPathData(
  @JvmField
  @SerializedName("path")
  val path: String,
  @JvmField
  @SerializedName("pathConfig")
  val pathConfig: PathConfig,
  @JvmField
  @SerializedName("markedKeyDataArray")
  val markedKeyDataArray: List<MarkedKeyData>
)
