/*
 * Thin pass-through to ReadProgressManager: init and save go straight on, and lookups forward
 * bookId and callbacks unless chapterCount is 2.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book

object ProgressManagerV2 {
    fun init() {
        ReadProgressManager.init()
    }

    fun getProgress(
        bookId: String,
        chapterCount: Int,
        success: (Book) -> Unit = {},
        failure: (Throwable) -> Unit = {}
    ) {
        // When chapterCount is 2, neither success nor failure runs, so callers must not wait on
        // them.
        when (chapterCount) {
            // No progress lookup is made for this value
            2 -> {}
            else -> ReadProgressManager.getProgress(bookId, success, failure)
        }
    }

    fun saveProgress(book: Book) {
        ReadProgressManager.saveProgress(book)
    }
}
