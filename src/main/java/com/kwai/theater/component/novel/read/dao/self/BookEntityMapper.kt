/*
 * Maps reader Books to shelf rows and back, storing the whole Book as KWAI_GSON JSON in the row's
 * content.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.framework.network.retrofit.gson.KGson

object BookEntityMapper {

    fun toBook(entity: ReadShelfBookEntity): Book {
        return KGson.KWAI_GSON.fromJson<Book>(entity.content, Book::class.java)
    }

    fun toEntity(book: Book): ReadShelfBookEntity {
        val content = KGson.KWAI_GSON.toJson(book)
        // Only id, lastReadTime, isLocal and localFileMd5 are also copied to their own fields, and
        // toBook reads content alone.
        return ReadShelfBookEntity(
            book.id,
            book.lastReadTime,
            content,
            book.isLocal,
            book.localFileMd5
        )
    }
}
