@file:JvmName("MemoryStatKt")

package com.kuaishou.krn.apm

import com.kwai.robust.PatchProxy

fun MemoryStat.analysis(value: Int) {
  // The file facade class cannot be referenced by name from Kotlin code.
  if (PatchProxy.applyVoidObjectInt(
      Class.forName("com.kuaishou.krn.apm.MemoryStatKt"), "1", null, this, value)) {
    return
  }
  // The first sample sets start, so incr is measured from it.
  if (count == 0) {
    start = value
  }
  this.count++
  if (value < min) {
    min = value
  }
  if (value > max) {
    max = value
  }
  end = value
  this.total += value
  // Integer division: samples 3 and 4 give total 7 and avg 3.
  avg = total / count
  incr = end - start
}
