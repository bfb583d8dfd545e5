/*
 * Orders map entries by their Long values, largest first, by passing the values to compareValues
 * in swapped order, so null values sort last.
 */
package com.kwai.yoda.cache

import java.util.Comparator

internal class DescendingEntryComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o2 as Map.Entry<*, *>).value as Long?,
            (o1 as Map.Entry<*, *>).value as Long?
        )
    }
}
