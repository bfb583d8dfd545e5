/*
 * Sorts the response's book list in place by lastReadTime, most recent first, skipping lists of
 * zero or one book.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kuaishou.athena.reader_core.model.BooksResponse

object BookDownloadRepositoryGetLocalBooks3 : BooksResponse.() -> Unit {
    override fun invoke(receiver: BooksResponse) {
        receiver.books.let { books ->
            if (books.size > 1) {
                books.sortByDescending { it.lastReadTime }
            }
        }
    }
}
