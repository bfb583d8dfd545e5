package com.kwai.yoda.cache

import java.util.Comparator

// Orders map entries by their value, largest first
internal class YodaXCachePreConnectOfflineInlinedSortedByDescendingClosure<T> : Comparator<T> {
  /**
   * Arguments are swapped to give descending order; both must be String-to-Long map entries or the
   * cast fails.
   */
  override fun compare(e1: T, e2: T): Int {
    return compareValues((e2 as Map.Entry<String, Long>).value, (e1 as Map.Entry<String, Long>).value)
  }
}
