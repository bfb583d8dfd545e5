/*
 * Passes any Throwable it receives, unchanged, to the wrapped failure callback and adds no
 * handling of its own.
 */
package com.kwai.theater.component.novel.read.dao.history

class HistoryRepositoryV2DeleteBooksFromServerDClosure2(
    private val failure: (Throwable) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        failure.invoke(it)
    }
}
