/*
 * Gson record pairing an unableCleanReason string with a fileSize; both are required and
 * read-only.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class ReasonData(
  @JvmField
  @SerializedName("unableCleanReason")
  val unableCleanReason: String,
  @JvmField
  @SerializedName("fileSize")
  val fileSize: Long
)
