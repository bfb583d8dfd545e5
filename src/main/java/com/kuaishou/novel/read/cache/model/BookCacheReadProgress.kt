/*
 * Serializable read position of one book: its id, a chapter id and the percent read within that
 * chapter.
 */
package com.kuaishou.novel.read.cache.model

import java.io.Serializable

data class BookCacheReadProgress(
    val bookId: String = "",
    val chapterId: Long = 0,
    val chapterPercent: Double = 0.0
) : Serializable {

    companion object {
        private const val serialVersionUID = -43821L
    }
}
