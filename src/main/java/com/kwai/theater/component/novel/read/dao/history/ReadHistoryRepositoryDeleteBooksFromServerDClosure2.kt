/*
 * Passes any Throwable straight to the wrapped failure callback, without logging or changing it.
 */
package com.kwai.theater.component.novel.read.dao.history

class ReadHistoryRepositoryDeleteBooksFromServerDClosure2(
    private val failure: (Throwable) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        failure.invoke(throwable)
    }
}
