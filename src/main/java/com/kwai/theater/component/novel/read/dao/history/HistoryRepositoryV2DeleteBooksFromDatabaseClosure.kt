/*
 * Shared stateless instance: calling it with any Int does nothing and returns Unit.
 */
package com.kwai.theater.component.novel.read.dao.history

// No-op success callback.
internal object HistoryRepositoryV2DeleteBooksFromDatabaseClosure : (Int) -> Unit {
    override fun invoke(it: Int) {
    }
}
