/*
 * Stateless singleton: any Throwable passed in is discarded without logging or rethrowing.
 */
package com.kwai.theater.component.novel.read.dao.history

// No-op failure callback.
internal object HistoryRepositoryV2DeleteBooksFromDatabaseClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
    }
}
