/*
 * Forwards saving and loading of voice book progress straight to ProgressManagerV2 and keeps no
 * state of its own.
 */
package com.kwai.theater.component.novel.delegateimpl

import com.kuaishou.athena.reader_core.delegate.OnVoiceProgressDelegate
import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.component.novel.read.dao.progress.ProgressManagerV2

class VoiceProgressDelegateImpl : OnVoiceProgressDelegate {
    override fun saveProgress(book: Book) {
        ProgressManagerV2.saveProgress(book)
    }

    override fun getProgress(
        bookId: String,
        success: (Book) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // Passes the fixed value 2 on every lookup, and the result comes back only through the
        // success or failure callback.
        ProgressManagerV2.getProgress(bookId, 2, success, failure)
    }
}
