/*
 * Adapts a possibly null JSON reply from a deletion into a call to the success function with a
 * count.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.google.gson.JsonObject
import com.kwai.theater.component.model.request.novel.BookRequestInfo

class DeleteBooksFromServerSuccessCallback(
    private val success: (Int) -> Unit,
    private val bookRequestInfos: List<BookRequestInfo>,
) : (JsonObject?) -> Unit {
    override fun invoke(jsonObject: JsonObject?) {
        // The count is the number of books requested, not a value read from the reply.
        success.invoke(bookRequestInfos.size)
    }
}
