/*
 * Pipeline side step that passes a response's books to ReadProgressManager.mergeHistory, but only
 * when the instance was built for the first request.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kuaishou.athena.reader_core.model.BooksResponse
import com.kwai.theater.component.novel.read.dao.progress.ReadProgressManager

class MergeHistoryOnFirstRequest(
    private val isFirstRequest: Boolean,
) : (BooksResponse) -> Unit {
    override fun invoke(response: BooksResponse) {
        // For later requests the response passes through with no effect.
        if (isFirstRequest) {
            ReadProgressManager.mergeHistory(response.books)
        }
    }
}
