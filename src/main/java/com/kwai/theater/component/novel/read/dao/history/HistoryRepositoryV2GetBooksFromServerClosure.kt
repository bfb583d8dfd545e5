/*
 * Callback for a books response that merges the returned books into read progress history, but
 * only when it was created for the first request.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.theater.component.novel.read.dao.progress.ReadProgressManager

internal class HistoryRepositoryV2GetBooksFromServerClosure(private val isFirstRequest: Boolean) :
    (BooksResponse) -> Unit {
    override fun invoke(response: BooksResponse) {
        if (isFirstRequest) {
            ReadProgressManager.mergeHistory(response.books)
        }
    }
}
