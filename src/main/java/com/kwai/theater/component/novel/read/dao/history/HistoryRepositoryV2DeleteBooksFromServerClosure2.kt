/*
 * A no-op error callback that accepts a Throwable and does nothing with it.
 */
package com.kwai.theater.component.novel.read.dao.history

object HistoryRepositoryV2DeleteBooksFromServerClosure2 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {

    }
}
