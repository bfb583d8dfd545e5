package com.kuaishou.krn.apm

import com.google.gson.annotations.SerializedName

/**
 * The process's memory at one stage of a page's load (MemoryEventTiming), in KB, for the page's
 * bundle [id]; the *Incr fields hold what the stage added since the stage before it (minus).
 */
class MemoryEvent(@Transient val id: String, @Transient val isValue: Boolean) {

  @SerializedName("totalPss") var totalPss = 0
  @SerializedName("javaHeap") var javaHeap = 0
  @SerializedName("nativeHeap") var nativeHeap = 0
  @SerializedName("graphics") var graphics = 0

  @SerializedName("totalPssIncr") var totalPssIncr = 0
  @SerializedName("javaHeapIncr") var javaHeapIncr = 0
  @SerializedName("nativeHeapIncr") var nativeHeapIncr = 0
  @SerializedName("graphicsIncr") var graphicsIncr = 0

  @SerializedName("maxJvmHeapSize") var maxJvmHeapSize = 0L
  @SerializedName("maxRamSize") var maxRamSize = 0L
  @SerializedName("overheadTime") var overheadTime = 0L

  fun assign(info: KdsMemoryInfo) {
    totalPss = info.totalPss
    javaHeap = info.getMemoryStat("summary.java-heap")?.toIntOrNull() ?: 0
    nativeHeap = info.getMemoryStat("summary.native-heap")?.toIntOrNull() ?: 0
    graphics = info.getMemoryStat("summary.graphics")?.toIntOrNull() ?: 0
  }

  fun dumpDebugMemoryInfo(): String =
    "[$id] pss=$totalPss(+$totalPssIncr) java=$javaHeap(+$javaHeapIncr) native=$nativeHeap(+$nativeHeapIncr) graphics=$graphics(+$graphicsIncr) KB"
}
