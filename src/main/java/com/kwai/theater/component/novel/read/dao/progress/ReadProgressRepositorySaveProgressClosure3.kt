/*
 * Converts one Book into a progress record and saves it, as a suspend function with no arguments.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kuaishou.athena.reader_core.model.Book
import com.kwai.theater.component.novel.read.dao.ReadDatabaseManager

/**
 * The Book is converted only when invoke runs, so its state at that moment is what gets saved.
 */
class ReadProgressRepositorySaveProgressClosure3(
    private val book: Book
) : suspend () -> List<Long> {

    override suspend fun invoke(): List<Long> {
        return ReadDatabaseManager.saveReadProgress(ReadProgressConverter.convert(book))
    }
}
