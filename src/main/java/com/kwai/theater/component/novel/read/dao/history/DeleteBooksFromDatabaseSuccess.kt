/*
 * Success callback for deleting books from the database that ignores its Int argument.
 */
package com.kwai.theater.component.novel.read.dao.history

internal object DeleteBooksFromDatabaseSuccess : (Int) -> Unit {
    override fun invoke(value: Int) {
        // Does nothing.
    }
}
