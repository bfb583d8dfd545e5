/*
 * Callback that accepts a Throwable and drops it without logging or rethrowing.
 */
package com.kwai.theater.component.novel.read.dao.history

object ReadHistoryRepositoryDeleteBooksClosure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
