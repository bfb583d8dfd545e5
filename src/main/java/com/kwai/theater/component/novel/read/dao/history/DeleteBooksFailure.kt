/*
 * Failure callback for deleting books that ignores the error after the PatchProxy check.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.robust.PatchProxy

internal object DeleteBooksFailure : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, DeleteBooksFailure::class.java, "1")) {
            return
        }
    }
}
