/*
 * Maps a Book to a stored history entity holding its id, last read time and Gson JSON, and back
 * again.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.framework.network.retrofit.gson.KGson

object ReadHistoryBookConverter {
    fun convert(book: Book): ReadHistoryBookEntity {
        val content: String = KGson.KWAI_GSON.toJson(book)
        return ReadHistoryBookEntity(book.id, book.lastReadTime, content)
    }

    /**
     * Rebuilds the book from the JSON content alone; the entity's id and time fields are not read.
     */
    fun convert(entity: ReadHistoryBookEntity): Book {
        return KGson.KWAI_GSON.fromJson(entity.content, Book::class.java)
    }
}
