/*
 * Default success callback for deleteBooksFromDatabase; the Int result is received and discarded.
 */
package com.kwai.theater.component.novel.read.dao.history

object DeleteBooksFromDatabaseSuccessFunction : (Int) -> Unit {
    override fun invoke(result: Int) {
    }
}
