/*
 * Holds running statistics over integer samples, updated by analysis. Gson serializes only max,
 * avg and incr; the other fields are transient.
 */
package com.kuaishou.krn.apm

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class MemoryStat : Cloneable {
  @Transient var end = 0

  @Transient var start = 0

  @Transient var count = 0

  @Transient var min = 0

  @SerializedName("max") var max = 0

  @Transient var total = 0

  @SerializedName("avg") var avg = 0

  @SerializedName("incr") var incr = 0

  /**
   * Extreme starting values mean the first sample replaces both min and max.
   */
  init {
    if (!PatchProxy.applyVoid(this, MemoryStat::class.java, "1")) {
      this.min = Int.MAX_VALUE
      this.max = Int.MIN_VALUE
    }
  }

  @Throws(CloneNotSupportedException::class)
  public override fun clone(): Any {
    val result = PatchProxy.apply(this, MemoryStat::class.java, "2")
    if (result != PatchProxyResult::class.java) {
      return result
    }
    return super.clone()
  }
}
