/*
 * Maps a Book to a download row and back, keeping the whole Book as JSON in content.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.framework.network.retrofit.gson.KGson

object BookEntityMapper {

    fun toEntity(book: Book): DownloadBookEntity =
        DownloadBookEntity(
            id = book.id,
            lastReadTime = book.lastReadTime,
            content = KGson.KWAI_GSON.toJson(book),
            isLocal = book.isLocal(),
            localFileMd5 = book.localFileMd5

        )

    /**
     * Restores the book only from the JSON content; the entity's separate columns are not read.
     */
    fun toBook(entity: DownloadBookEntity): Book = KGson.KWAI_GSON.fromJson(entity.content, Book::class.java)
}
