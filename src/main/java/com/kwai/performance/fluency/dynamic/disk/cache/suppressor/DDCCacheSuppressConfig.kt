/*
 * Holds JSON-mapped size limits, one item per directory, which the suppressor applies in list
 * order.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.suppressor

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class DDCCacheSuppressConfig {

  @SerializedName("configs")
  @JvmField
  var configItems: List<DDCCacheSuppressConfigItem> = listOf()

  class DDCCacheSuppressConfigItem {

    @SerializedName("rootPath")
    @JvmField
    var rootPath: String = ""

    // Byte cap; zero or negative makes the suppressor skip this item.
    @SerializedName("maxSize")
    @JvmField
    var maxSize = 0L
  }
}
