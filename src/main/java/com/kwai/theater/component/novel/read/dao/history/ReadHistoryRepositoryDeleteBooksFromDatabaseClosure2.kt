/*
 * Callback that accepts a Throwable and discards it, so the error goes unreported.
 */
package com.kwai.theater.component.novel.read.dao.history

object ReadHistoryRepositoryDeleteBooksFromDatabaseClosure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {

    }
}
