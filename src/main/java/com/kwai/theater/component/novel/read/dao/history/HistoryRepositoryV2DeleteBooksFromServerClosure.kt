/*
 * A no-op callback that accepts an integer count and discards it.
 */
package com.kwai.theater.component.novel.read.dao.history

object HistoryRepositoryV2DeleteBooksFromServerClosure : (Int) -> Unit {
    override fun invoke(count: Int) {}
}
