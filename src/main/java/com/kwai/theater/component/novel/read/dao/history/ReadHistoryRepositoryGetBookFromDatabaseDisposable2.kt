/*
 * Wraps a non-null Book callback so it can take a nullable Book, passing each value on after the
 * PatchProxy check.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.robust.PatchProxy

class ReadHistoryRepositoryGetBookFromDatabaseDisposable2(
    private val success: (Book) -> Unit
) : (Book?) -> Unit {
    override fun invoke(book: Book?) {
        if (PatchProxy.applyVoidOneRefs(
                book,
                this,
                ReadHistoryRepositoryGetBookFromDatabaseDisposable2::class.java,
                "1"
            )
        ) {
            return
        }
        // A null book throws NullPointerException here, before success runs.
        success(book!!)
    }
}
