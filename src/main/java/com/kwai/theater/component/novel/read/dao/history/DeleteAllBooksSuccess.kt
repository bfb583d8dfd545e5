package com.kwai.theater.component.novel.read.dao.history

/**
 * Success callback for deleting all books; the count it receives is ignored.
 */
internal object DeleteAllBooksSuccess : (Int) -> Unit {
    override fun invoke(value: Int) {
        // This is a callback that does nothing.
    }
}
