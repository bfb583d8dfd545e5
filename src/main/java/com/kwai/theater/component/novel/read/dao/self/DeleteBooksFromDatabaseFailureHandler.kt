/*
 * Failure callback that logs the throwable under the ReadShelfRepository tag as a delete failure,
 * then passes it on to the wrapped failure callback.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

internal class DeleteBooksFromDatabaseFailureHandler(
    private val failure: (Throwable) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        // When the patch hook returns true, neither the log nor the forward happens.
        if (PatchProxy.applyVoidOneRefs(e, this, DeleteBooksFromDatabaseFailureHandler::class.java, "1")) {
            return
        }
        Log.e("ReadShelfRepository", " Delete fail. $e")
        failure(e)
    }
}
