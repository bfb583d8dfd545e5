/*
 * Comparator for sorting entries whose values are CacheEntry objects by their hit rate.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.manager

import com.kwai.performance.fluency.dynamic.disk.cache.lrucache.CacheEntry

import java.util.Comparator

// Orders entries by descending hit rate
class DDCCacheManagerReportStatisticsInlinedSortedByDescendingClosure<T> : Comparator<MutableMap.MutableEntry<*, CacheEntry>> {
    override fun compare(o1: MutableMap.MutableEntry<*, CacheEntry>, o2: MutableMap.MutableEntry<*, CacheEntry>): Int {
        // Hit rate is hits divided by hits plus misses, or 0.0 when both are zero; 3 hits and 1
        // miss give 0.75.
        val hitRate1 = if(o2.value.hitCount+ o2.value.missCount == 0) 0.0 else o2.value.hitCount/(o2.value.hitCount + o2.value.missCount).toDouble()
        val hitRate2 = if(o1.value.hitCount+ o1.value.missCount == 0) 0.0 else o1.value.hitCount/(o1.value.hitCount + o1.value.missCount).toDouble()
        // Putting o2's rate first reverses the natural order.
        return hitRate1.compareTo(hitRate2)
    }
}
