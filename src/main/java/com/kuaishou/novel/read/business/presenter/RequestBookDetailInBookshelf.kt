/*
 * Callback that stores a bookshelf membership result on the given book, replacing its previous
 * flag.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.model.Book

class RequestBookDetailInBookshelf(
    private val book: Book
) : (Boolean) -> Unit {
    override fun invoke(inBookshelf: Boolean) {
        book.inBookshelf = inBookshelf
    }
}
