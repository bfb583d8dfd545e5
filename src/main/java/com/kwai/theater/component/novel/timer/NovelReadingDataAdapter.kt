/*
 * Exposes the wrapped Book's id, name and llsid through the ReadingDataAdapter interface, reading
 * each field from the book on every call rather than copying it.
 */
package com.kwai.theater.component.novel.timer

import com.kuaishou.athena.business.read2.data.ReadingDataAdapter
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookChapterContent

class NovelReadingDataAdapter(
    private val book: Book,
    private val chapter: BookChapterContent
) : ReadingDataAdapter {

    override fun getBookId(): String {
        return book.id
    }

    override fun getBookName(): String {
        return book.name
    }

    override fun getLlsid(): Long {
        return book.llsid
    }

}
