/*
 * Forwards read-progress loading, saving and resetting to ReadProgressManager, passing the
 * callbacks through unchanged.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book

object ReadProgressFacade {

    fun loadProgress(
        bookId: String,
        action: Int,
        success: (Book?) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // With action 2 no load starts, so neither callback runs.
        if (action != 2) {
            ReadProgressManager.getProgress(bookId, success, failure)
        }
    }

    fun reset() {
        ReadProgressManager.init()
    }

    fun saveProgress(book: Book) {
        ReadProgressManager.saveProgress(book)
    }
}
