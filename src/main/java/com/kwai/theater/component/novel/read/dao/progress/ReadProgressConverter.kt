/*
 * Converts a Book to a ReadProgressEntity, storing its id and last read time beside the whole book
 * as Gson JSON, and converts back.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.framework.network.retrofit.gson.KGson.KWAI_GSON

object ReadProgressConverter {

    fun convert(book: Book): ReadProgressEntity {
        val content = KWAI_GSON.toJson(book)
        return ReadProgressEntity(
            book.id,
            book.lastReadTime,
            content
        )
    }

    fun convert(entity: ReadProgressEntity): Book {
        // Only the JSON content is read back; the entity's separate id and time fields are ignored
        // here.
        return KWAI_GSON.fromJson(entity.content, Book::class.java)
    }
}
