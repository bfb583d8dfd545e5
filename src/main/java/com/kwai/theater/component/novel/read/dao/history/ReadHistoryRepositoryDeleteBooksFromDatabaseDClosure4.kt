/*
 * Wraps a Throwable callback: writes a failure message with the throwable through Log.e, then
 * passes the same throwable on to failure.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.velbeno.utility.Log

class ReadHistoryRepositoryDeleteBooksFromDatabaseDClosure4(
    private val failure: (Throwable) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Log.e("Kobe", "Delete fail. $throwable")
        failure.invoke(throwable)
    }
}
