/*
 * Read-only Gson record of a path, its key counts before and after a scan, and the scanAddKeys
 * list; nothing here checks that they agree.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class ReportScanException(
  @JvmField
  @SerializedName("path")
  val path: String,
  @JvmField
  @SerializedName("afterScanKeyCount")
  val afterScanKeyCount: Int,
  @JvmField
  @SerializedName("beforeScanKeyCount")
  val beforeScanKeyCount: Int,
  @JvmField
  @SerializedName("scanAddKeys")
  val scanAddKeys: List<String>
)
