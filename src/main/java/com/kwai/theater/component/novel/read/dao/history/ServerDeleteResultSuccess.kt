/*
 * Adapts a server delete response into an Int success callback, which receives the number of book
 * request infos held by this instance.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.google.gson.JsonObject
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.request.novel.BookRequestInfo

internal class ServerDeleteResultSuccess(
    private val success: (Int) -> Unit,
    private val bookRequestInfos: List<BookRequestInfo>,
) : (JsonObject?) -> Unit {
    override fun invoke(response: JsonObject?) {
        if (PatchProxy.applyVoidOneRefs(
                response,
                this,
                ServerDeleteResultSuccess::class.java,
                "1"
            )
        ) {
            return
        }
        // The response body is never inspected, so three request infos give success(3), even when
        // the response is null.
        success(bookRequestInfos.size)
    }
}
