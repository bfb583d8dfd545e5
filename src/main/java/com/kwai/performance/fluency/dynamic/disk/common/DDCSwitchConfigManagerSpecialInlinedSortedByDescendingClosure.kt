/*
 * Orders strings longest first by comparing their lengths in reverse, and equal lengths compare as
 * equal.
 */
package com.kwai.performance.fluency.dynamic.disk.common

class DDCSwitchConfigManagerSpecialInlinedSortedByDescendingClosure<T> : Comparator<String> {
    override fun compare(t1: String, t2: String): Int {
        return compareValues(t2.length, t1.length)
    }
}
