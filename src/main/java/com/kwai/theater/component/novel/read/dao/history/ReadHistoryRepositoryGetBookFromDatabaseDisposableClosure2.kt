/*
 * Wraps a caller's success callback so that each Book it receives is passed straight on, unless
 * the PatchProxy check returns first.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy

class ReadHistoryRepositoryGetBookFromDatabaseDisposableClosure2(private val success: (Book) -> Unit) : (Book) -> Unit {
    override fun invoke(book: Book) {
        if (PatchProxy.applyVoidOneRefs(book, this, ReadHistoryRepositoryGetBookFromDatabaseDisposableClosure2::class.java, "1")) {
            return
        }
        success(book)
    }
}
