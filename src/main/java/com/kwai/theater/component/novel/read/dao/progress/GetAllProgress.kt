/*
 * Loads all stored reading progress, converts each record to a Book, and delivers the list through
 * execute.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.component.novel.read.dao.ReadDatabaseManager

suspend fun getAllProgress(
    success: suspend (books: List<Book>) -> Unit,
    failure: suspend (throwable: Throwable) -> Unit
) {
    execute({
        // One failing conversion fails the whole list.
        ReadDatabaseManager.getReadProgress().map { ReadProgressConverter.convert(it) }
    }, success, failure)
}
