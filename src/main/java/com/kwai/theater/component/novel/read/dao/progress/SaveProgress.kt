/*
 * Saves a Book's reading progress through the database manager, and reports the outcome on the
 * main dispatcher.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.component.novel.read.dao.ReadDatabaseManager

suspend fun saveProgress(
    book: Book,
    success: suspend (ids: List<Long>) -> Unit,
    failure: suspend (throwable: Throwable) -> Unit
) {
    execute({
        val entity = ReadProgressConverter.convert(book)
        // The returned id list is passed to success.
        ReadDatabaseManager.saveReadProgress(entity)
    }, success, failure)
}
