/*
 * Default failure callback for deleteBooksFromDatabase; the error is received and discarded.
 */
package com.kwai.theater.component.novel.read.dao.history

object DeleteBooksFromDatabaseFailureFunction : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
    }
}
