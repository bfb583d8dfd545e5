/*
 * Sorts MemoryCategory items by memUseMB, largest first, by swapping the operands of
 * compareValues; any other element type fails the cast.
 */
package com.kuaishou.krn.debug.devtools

import java.util.Comparator

// 按memUseMB降序排列
class MemoryCategoryComparator<T> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int {
    return compareValues((o2 as KdsDevtoolsMemoryInspector.MemoryCategory).memUseMB, (o1 as KdsDevtoolsMemoryInspector.MemoryCategory).memUseMB)
  }
}
