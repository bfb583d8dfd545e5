/*
 * Orders map entries by their Long values in descending order; for example, values 5 and 9 sort as
 * 9, 5.
 */
package com.kwai.yoda.cache

import java.util.Comparator

internal class MapEntryComparator<T> : Comparator<T> {

  override fun compare(o1: T, o2: T): Int {
    return compareValues(
      ((o2 as Map.Entry<*, *>).value as Long),
      ((o1 as Map.Entry<*, *>).value as Long)
    )
  }
}
