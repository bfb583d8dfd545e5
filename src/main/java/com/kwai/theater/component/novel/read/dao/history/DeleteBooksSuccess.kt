package com.kwai.theater.component.novel.read.dao.history

/**
 * Success callback for deleting books; the count it receives is ignored.
 */
internal object DeleteBooksSuccess : (Int) -> Unit {
    override fun invoke(value: Int) {
        // This is a function with no side effects.
    }
}
