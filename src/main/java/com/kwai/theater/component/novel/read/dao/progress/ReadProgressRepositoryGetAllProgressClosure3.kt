/*
 * Loads every saved reading-progress record from the database as a Book, through a suspend
 * function.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.component.novel.read.dao.ReadDatabaseManager

class ReadProgressRepositoryGetAllProgressClosure3 : suspend () -> List<Book> {

    override suspend fun invoke(): List<Book> {
        // Keeps the database's order, and no stored records give an empty list.
        return ReadDatabaseManager.getReadProgress().map { ReadProgressConverter.convert(it) }
    }
}
