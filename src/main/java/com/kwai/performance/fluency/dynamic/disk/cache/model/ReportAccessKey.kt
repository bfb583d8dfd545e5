/*
 * Read-only Gson record of a key, a path and a hit flag, serialized under the same names.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class ReportAccessKey(
  @JvmField
  @SerializedName("key")
  val key: String,
  @JvmField
  @SerializedName("path")
  val path: String,
  @JvmField
  @SerializedName("hit")
  val hit: Boolean
)
