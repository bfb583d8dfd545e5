/*
 * Success handler for the post-login local history load: when the book list is non-empty, passes
 * it to HistoryRepositoryV2.syncLocalData for upload.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.BooksResponse

object LoginSyncSuccessFunction : (BooksResponse) -> Unit {
    override fun invoke(response: BooksResponse) {
        if (response.books.isNotEmpty()) {
            HistoryRepositoryV2.syncLocalData(response.books)
        }
    }
}
