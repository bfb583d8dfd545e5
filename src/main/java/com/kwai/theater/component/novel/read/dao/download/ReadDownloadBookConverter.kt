/*
 * Converts a Book to a ReadDownloadBookEntity and back, storing the whole book as JSON beside a
 * few copied fields.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.framework.network.retrofit.gson.KGson

object ReadDownloadBookConverter {
    fun convert(book: Book): ReadDownloadBookEntity {
        return ReadDownloadBookEntity(book.id, book.lastReadTime, KGson.KWAI_GSON.toJson(book), book.isLocal, book.localFileMd5)
    }

    fun convert(entity: ReadDownloadBookEntity): Book {
        // Only content is parsed; the entity's other fields are not read back.
        return KGson.KWAI_GSON.fromJson(entity.content, Book::class.java)
    }
}
