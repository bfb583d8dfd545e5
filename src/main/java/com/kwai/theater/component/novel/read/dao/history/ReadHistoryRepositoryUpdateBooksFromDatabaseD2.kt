/*
 * Adapts a non-null Throwable callback to accept Throwable?, logging the error's string form at
 * error level and then passing it to failure.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

class ReadHistoryRepositoryUpdateBooksFromDatabaseD2(
    private val failure: (Throwable) -> Unit
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(
                e,
                this,
                ReadHistoryRepositoryUpdateBooksFromDatabaseD2::class.java,
                "1"
            )
        ) {
            return
        }
        Log.e("Rowan", "Update fail. $e")
        // A null e is logged first and then throws NullPointerException here, so failure is never
        // called for a null error.
        failure(e!!)
    }
}
