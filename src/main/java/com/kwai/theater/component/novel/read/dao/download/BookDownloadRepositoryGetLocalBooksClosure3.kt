/*
 * Reorders the response's books in place so the most recently read book comes first.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BooksResponse

object BookDownloadRepositoryGetLocalBooksClosure3 : (BooksResponse) -> Unit {
    override fun invoke(response: BooksResponse) {
        response.books.also { books ->
            if (books.size > 1) {
                books.sortByDescending(Book::lastReadTime)
            }
        }
    }
}
