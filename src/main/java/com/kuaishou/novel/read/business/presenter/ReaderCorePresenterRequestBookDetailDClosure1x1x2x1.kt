/*
 * Callback that copies a received bookshelf flag onto the captured book's inBookshelf field.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.athena.reader_core.model.Book

internal class ReaderCorePresenterRequestBookDetailDClosure1x1x2x1(private val book: Book) :
    (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        book.inBookshelf = it
    }
}
