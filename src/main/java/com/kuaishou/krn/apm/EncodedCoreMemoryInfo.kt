/*
 * Packs a CoreMemoryInfo into a compact object whose Short fields serialize under one-letter JSON
 * keys. create copies view counts and layout depth unchanged. It divides the V8 physical and heap
 * sizes by 1024, and sums all image memory entries before a single division. Any part whose source
 * is null stays 0.
 */
package com.kuaishou.krn.apm

import com.google.gson.annotations.SerializedName

class EncodedCoreMemoryInfo {
  // u - imageMemory
  // c - maxViewCounts
  // d - maxLayoutDepth
  // p - totalPhysicalSize
  // h - totalHeapSize

  /**
   * 最大View数量
   */
  @SerializedName("c") var maxViewCounts: Short = 0

  /**
   * 最大布局层级
   */
  @SerializedName("d") var maxLayoutDepth: Short = 0

  /**
   * Image实际缓存大小
   */
  @SerializedName("u") var totalImageMemory: Short = 0

  /**
   * V8的Physical内存
   */
  @SerializedName("p") var totalPhysicalSize: Short = 0

  /**
   * V8的Heap内存
   */
  @SerializedName("h") var totalHeapSize: Short = 0

  companion object {

    /**
     * This is the KB-to-MB divisor. Integer division truncates, so 1500 KB becomes 1 and 2048 KB
     * becomes 2.
     */
    private const val TO_MB = 1024

    fun create(coreMemoryInfo: CoreMemoryInfo): EncodedCoreMemoryInfo {
      val info = EncodedCoreMemoryInfo()
      val v8Info = coreMemoryInfo.v8MemoryInfo
      if (v8Info != null) {
        // 内存的KB为单位，在上传前会统一换算为MB
        info.totalPhysicalSize = (v8Info.totalPhysicalSize / TO_MB).toShort()
        info.totalHeapSize = (v8Info.totalHeapSize / TO_MB).toShort()
      }
      val uiViewInfo = coreMemoryInfo.uiViewInfo
      if (uiViewInfo != null) {
        info.maxLayoutDepth = uiViewInfo.maxLayoutDepth.toShort()
        info.maxViewCounts = uiViewInfo.maxViewCounts.toShort()
      }
      val uiMemoryInfo = coreMemoryInfo.uiMemoryInfo
      if (uiMemoryInfo != null) {
        // Summing in a Long before dividing keeps small entries: three entries of 500 KB give 1500
        // / 1024 = 1 MB, where dividing each entry first would give 0.
        var imageMemory = 0L
        uiMemoryInfo.imageMemory.values.forEach {
          // Entries are summed in KB, and the total is converted to MB once.
          imageMemory += it.toLong()
        }
        info.totalImageMemory = (imageMemory / TO_MB).toShort()
      }
      return info
    }
  }
}
