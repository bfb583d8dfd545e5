/*
 * Pairs a reader-core Book with its list of BookContent entries.
 */
package com.kwai.theater.component.novel.read.cache.model

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.BookContent

data class BookInfo(
    val book: Book,
    val bookContents: List<BookContent>
)
