/*
 * Saves one Book to read history by converting it with ReadHistoryBookConverter and passing the
 * result to ReadDatabaseManager.saveHistory.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.component.novel.read.dao.ReadDatabaseManager

class ReadHistoryRepositorySaveBookToDatabase3(
    private val book: Book
) {
    /**
     * This function suspends, so it must be called from a coroutine; it returns the List<Long>
     * from saveHistory unchanged.
     */
    suspend operator fun invoke(): List<Long> {
        return with(ReadHistoryBookConverter) {
            ReadDatabaseManager.saveHistory(convert(book))
        }
    }
}
