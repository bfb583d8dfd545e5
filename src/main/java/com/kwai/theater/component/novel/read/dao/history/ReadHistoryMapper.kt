/*
 * Converts Book objects to and from read-history rows by storing the whole Book as JSON via
 * KGson.KWAI_GSON, so a row can be turned back into a Book.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.framework.network.retrofit.gson.KGson

object ReadHistoryMapper {
    fun toBook(entity: ReadHistoryBookEntity): Book {
        return KGson.KWAI_GSON.fromJson(entity.content, Book::class.java)
    }

    fun toEntity(book: Book): ReadHistoryBookEntity {
        val content = KGson.KWAI_GSON.toJson(book)
        // Id and lastReadTime are passed in beside the JSON content.
        return ReadHistoryBookEntity(book.id, book.lastReadTime, content)
    }
}
