/*
 * Helpers over collections: two binary searches find boundary positions in a list already sorted
 * ascending by a selected key, a converter builds a TreeList, and a single pass splits elements
 * into two lists by a numeric code.
 */
package com.kwai.library.infinity.ext

import com.kwai.library.infinity.collection.TreeList

/**
 * Returns the lowest index whose key is at least key, or the last index when every key is smaller,
 * so callers must check that element; an empty list gives -1. For keys [1,3,5], key 4 gives 2 and
 * key 6 also gives 2.
 */
internal inline fun <T, K : Comparable<K>> List<T>.binarySearchAtLeast(
    key: K,
    selector: (T) -> K
): Int {
    var index = 0
    var end = this.size - 1
    if (this.isEmpty()) return -1
    while (index < end) {
        val mid = (index + end) ushr 1 // divide by 2
        val midVal = selector.invoke(this[mid])

        val cmp = compareValues(midVal, key)

        if (cmp < 0) {
            index = mid + 1
        } else if (cmp <= 0 && end == mid) {
            end = mid - 1
        } else {
            end = mid
        }

    }
    return index
}

/**
 * Returns the highest index whose key is at most key, or 0 when every key is larger; an empty list
 * gives -1. For keys [1,3,5], key 4 gives 1 and key 0 gives 0.
 */
internal inline fun <T, K : Comparable<K>> List<T>.binarySearchAtMost(
    key: K,
    selector: (T) -> K
): Int {
    var index = 0
    var end = this.size - 1
    if (this.isEmpty()) return -1
    while (index < end) {
        val mid = (index + end) ushr 1 // divide by 2
        val midVal = selector.invoke(this[mid])

        val cmp = compareValues(midVal, key)

        if (cmp <= 0) {
            // If mid equals index, only end is left to check, or the loop never ends.
            if (index >= mid) {
                if (compareValues(selector.invoke(this[end]), key) > 0) end = mid else index = end
            } else {
                index = mid
            }
        } else if (cmp > 0) {
            end = mid - 1
        }
    }
    return end
}

fun <T> Collection<T>.toTreeList(): TreeList<T> where T : Comparable<T> {
    return TreeList(this)
}

/**
 * A code of 1 sends the element to first, 2 to second, and any other value drops it; input order
 * is kept in both lists.
 */
internal inline fun <T> Iterable<T>.partitionAndFilter(predicate: (T) -> Int): Pair<List<T>, List<T>> {
    val first = ArrayList<T>()
    val second = ArrayList<T>()
    for (element in this) {
        when (predicate.invoke(element)) {
            1 -> first.add(element)
            2 -> second.add(element)
            else -> continue
        }
    }
    return Pair(first, second)
}
