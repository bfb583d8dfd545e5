/*
 * Maps reader Book objects to shelf entities by storing the whole Book as JSON beside a few copied
 * columns.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.framework.network.retrofit.gson.KGson

object ReadShelfBookConverter {

    fun convert(book: Book): ReadShelfBookEntity {
        val content = KGson.KWAI_GSON.toJson(book)
        return ReadShelfBookEntity(
            bookId = book.id,
            lastReadTime = book.lastReadTime,
            content = content,
            isLocal = book.isLocal(),
            localFileMd5 = book.localFileMd5,
        )
    }

    fun convert(entity: ReadShelfBookEntity): Book {
        // Rebuilds the Book only from the stored JSON, so the entity's other columns are not used
        // here.
        return KGson.KWAI_GSON.fromJson(entity.content, Book::class.java)
    }
}
