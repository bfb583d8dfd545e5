/*
 * Callback that takes a loaded Book and does nothing further with it once the PatchProxy check
 * declines to return early.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy

object ReadHistoryRepositoryGetBookFromDatabaseClosure : (Book) -> Unit {
    override fun invoke(book: Book) {
        if (PatchProxy.applyVoidOneRefs(book, this, ReadHistoryRepositoryGetBookFromDatabaseClosure::class.java, "1")) {
            return
        }
    }
}
