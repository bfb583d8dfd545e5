/*
 * Converts between reader Book objects and bookshelf rows, storing the whole Book as Gson JSON and
 * copying id, read time, local flag and MD5 into columns.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.component.network.gson.GsonProvider

object BookEntityConverter {
    fun toEntity(book: Book): Bookshelf = Bookshelf(
        book.id,
        book.lastReadTime,
        GsonProvider.gson.toJson(book),
        book.isLocal,
        book.localFileMd5
    )

    fun toBook(bookshelf: Bookshelf): Book =
        GsonProvider.gson.fromJson(bookshelf.content, Book::class.java)
}
