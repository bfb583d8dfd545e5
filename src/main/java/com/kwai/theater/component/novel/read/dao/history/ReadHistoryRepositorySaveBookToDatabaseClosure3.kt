/*
 * Suspending task that saves one captured Book to history: it converts the book to an entity when
 * invoked, then returns the List of Longs from ReadDatabaseManager.saveHistory.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.component.novel.read.dao.ReadDatabaseManager

class ReadHistoryRepositorySaveBookToDatabaseClosure3(private val book: Book) : suspend () -> List<Long> {
    override suspend fun invoke(): List<Long> {
        val entity = ReadHistoryBookConverter.convert(book)
        return ReadDatabaseManager.saveHistory(entity)
    }
}
