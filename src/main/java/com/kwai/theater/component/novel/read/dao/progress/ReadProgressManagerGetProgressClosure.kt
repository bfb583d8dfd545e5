package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book

// Success callback that ignores the loaded book.
internal object ReadProgressManagerGetProgressClosure : (Book) -> Unit {
    /**
     * Does nothing, for callers that need a success callback but no result.
     */
    override fun invoke(it: Book) {
    }
}
