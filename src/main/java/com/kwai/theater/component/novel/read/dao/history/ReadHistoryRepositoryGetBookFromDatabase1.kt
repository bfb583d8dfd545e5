/*
 * Singleton callback of type (Book) -> Unit; its only work is the PatchProxy check, and it returns
 * whichever way that check goes.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy

// Default success callback that ignores the loaded book.
object ReadHistoryRepositoryGetBookFromDatabase1 : (Book) -> Unit {
    override fun invoke(book: Book) {
        if (PatchProxy.applyVoidOneRefs(book, this, ReadHistoryRepositoryGetBookFromDatabase1::class.java, "1")) {
            return
        }
    }
}
