/*
 * Converts between Book and ReadProgressEntity, storing the whole Book as KWAI_GSON JSON alongside
 * its id and lastReadTime.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.framework.network.retrofit.gson.KGson

object ReadProgressMapper {
    /**
     * Only content is parsed; the other entity fields are ignored.
     */
    fun toBook(entity: ReadProgressEntity): Book = KGson.KWAI_GSON.fromJson(entity.content, Book::class.java)

    fun toEntity(book: Book): ReadProgressEntity {
        val content = KGson.KWAI_GSON.toJson(book)
        return ReadProgressEntity(book.id, book.lastReadTime, content)
    }
}
