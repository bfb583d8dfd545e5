/*
 * Clears inBookshelf on each given book, then forwards the delete result to success.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.Book

class ShelfRepositoryV2DeleteBooksSuccess2Closure(private val books: List<Book>, private val success: (Int) -> Unit) :
    (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        for (book in books) {
            book.inBookshelf = false
        }
        // A null result throws here, after the books have already been unflagged.
        success.invoke(integer!!)
    }

}
