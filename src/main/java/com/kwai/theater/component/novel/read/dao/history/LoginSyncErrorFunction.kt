/*
 * Error handler for the post-login local history load; it only logs the error through Logger.d.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.theater.core.log.Logger

object LoginSyncErrorFunction : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.d("HistoryRepositoryV2", "getAllBooksFromDatabase error: $error")
    }
}
