/*
 * Failure callback for deleting all books; apart from the PatchProxy check, it ignores the error.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.robust.PatchProxy

internal object DeleteAllBooksFailure : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, DeleteAllBooksFailure::class.java, "1")) {
            return
        }
    }
}
