@file:JvmName("MemoryEventKt")

package com.kuaishou.krn.apm

/** [current] records what it added since [previous], the stage before it. */
fun minus(previous: MemoryEvent, current: MemoryEvent) {
  current.totalPssIncr = current.totalPss - previous.totalPss
  current.javaHeapIncr = current.javaHeap - previous.javaHeap
  current.nativeHeapIncr = current.nativeHeap - previous.nativeHeap
  current.graphicsIncr = current.graphics - previous.graphics
}

/** [current] (a page going to the background) records what it added since its first screen, [base]. */
fun stats(current: MemoryEvent, base: MemoryEvent) = minus(base, current)
