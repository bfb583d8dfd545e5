/*
 * Turns a JSON response callback into a count callback. Whatever the response body holds, it
 * reports the size of the request list it was built with.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.google.gson.JsonObject
import com.kwai.theater.component.model.request.novel.BookRequestInfo

class HistoryRepositoryV2DeleteBooksFromServerDClosure(
    private val success: (Int) -> Unit,
    private val bookRequestInfos: List<BookRequestInfo>
) : (JsonObject) -> Unit {
    override fun invoke(jsonObject: JsonObject) {
        // The JSON content is never read. An empty request list reports 0.
        success.invoke(bookRequestInfos.size)
    }
}
