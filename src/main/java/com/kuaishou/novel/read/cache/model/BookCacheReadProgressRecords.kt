/*
 * Serializable, in-place mutable map of read-progress entries keyed by string, starting empty.
 */
package com.kuaishou.novel.read.cache.model

import java.io.Serializable

data class BookCacheReadProgressRecords(
    val records: MutableMap<String, BookCacheReadProgress> = mutableMapOf()
) : Serializable {

    companion object {
        private const val serialVersionUID = -52431L
    }
}
