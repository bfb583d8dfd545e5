/*
 * Turns a JsonObject response into a count callback for the requests given at construction.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.google.gson.JsonObject
import com.kwai.theater.component.model.request.novel.BookRequestInfo

class ReadHistoryRepositoryDeleteBooksFromServerDClosure(
    private val success: (Int) -> Unit,
    private val bookRequestInfos: List<BookRequestInfo>
) : (JsonObject) -> Unit {
    override fun invoke(response: JsonObject) {
        // Reports the list size, not anything read from the response; for example, three request
        // infos yield 3.
        success.invoke(bookRequestInfos.size)
    }
}
