/*
 * Wraps the caller's update failure callback, logging the Throwable at error level and then
 * forwarding it.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

class ReadHistoryRepositoryUpdateBooksFromDatabaseDClosure2(private val failure: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, ReadHistoryRepositoryUpdateBooksFromDatabaseDClosure2::class.java, "1")) {
            return
        }
        // The message embeds the Throwable through the string template, so its toString text is
        // logged, and this happens before failure runs.
        Log.e("Tamsin", "Update fail. $e")
        failure(e)
    }
}
