/*
 * Exposes the wrapped Book's id, name and llsid through ReadingDataAdapter, reading each from the
 * book on every call.
 */
package com.kwai.theater.component.novel.timer

import com.kuaishou.athena.business.read2.data.ReadingDataAdapter
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookChapterContent

class BookReadingDataAdapter(
    val book: Book,
    chapter: BookChapterContent
) : ReadingDataAdapter {
    override fun getBookId(): String = book.id
    override fun getBookName(): String = book.name
    override fun getLlsid(): Long = book.llsid
}
