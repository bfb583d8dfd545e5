/*
 * Converts between Book and its stored entity by serializing the whole Book as JSON in content,
 * beside copied id, lastReadTime, isLocal and localFileMd5 values.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.component.network.gson.KWAI_GSON

/**
 * 将Book数据进行转换
 */
internal object BookEntityConverter {
    fun toBook(entity: ReadDownloadBookEntity): Book {
        // Only content is read back, so the copied fields do not affect the result.
        return KWAI_GSON
            .fromJson(entity.content, Book::class.java)
    }

    fun toEntity(book: Book): ReadDownloadBookEntity {
        val content = KWAI_GSON.toJson(book)
        return ReadDownloadBookEntity(
            book.id,
            book.lastReadTime,
            content,
            book.isLocal,
            book.localFileMd5
        )
    }
}
