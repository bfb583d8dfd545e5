/*
 * Hands reader-core progress requests straight to ProgressManagerV2, keeping no state of its own.
 */
package com.kwai.theater.component.novel.delegateimpl

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.reader_core.delegate.OnReadProgressDelegate
import com.kwai.theater.component.novel.read.dao.progress.ProgressManagerV2

class ReadProgressDelegateImpl : OnReadProgressDelegate {
    override fun getProgress(
        bookId: String,
        success: (Book) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // Both callbacks are passed through unchanged, so success and failure are delivered
        // however ProgressManagerV2 delivers them.
        ProgressManagerV2.getProgress(bookId, 1, success, failure)
    }

    override fun saveProgress(book: Book) {
        ProgressManagerV2.saveProgress(book)
    }
}
