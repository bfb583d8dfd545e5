/*
 * Sends fetched books to ReadProgressManager.mergeHistory, but only when the instance was built
 * with isFirstRequest true. In every other case the response is ignored.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.theater.component.novel.read.dao.progress.ReadProgressManager

class HistoryRepositoryV2GetBooksFromServerClosure2(
    private val isFirstRequest: Boolean
) : (BooksResponse) -> Unit {
    override fun invoke(response: BooksResponse) {
        if (isFirstRequest) {
            ReadProgressManager.mergeHistory(response.books)
        }
    }
}
