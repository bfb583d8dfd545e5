package com.kwai.yoda.cache

// Orders map entries by their Long value, largest first.
class EntryValueComparator<T> : Comparator<T> {
    /**
     * Arguments are swapped to sort descending; null values sort after non-null ones.
     */
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as Map.Entry<*, *>).value as Long?, (o1 as Map.Entry<*, *>).value as Long?)
    }
}
