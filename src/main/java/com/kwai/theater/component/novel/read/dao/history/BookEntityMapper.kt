/*
 * Converts reader Books to and from read-history entities, storing the whole Book as JSON in
 * content.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.component.network.gson.GsonProvider

object BookEntityMapper {

    fun toBook(entity: ReadHistoryBookEntity): Book {
        return GsonProvider.KWAI_GSON.fromJson(entity.content, Book::class.java)
    }

    fun toEntity(book: Book): ReadHistoryBookEntity {
        // Only content is read back by toBook; bookId and lastReadTime are copied out as separate
        // fields.
        return ReadHistoryBookEntity(
            bookId = book.id,
            lastReadTime = book.lastReadTime,
            content = GsonProvider.KWAI_GSON.toJson(book)
        )
    }
}
