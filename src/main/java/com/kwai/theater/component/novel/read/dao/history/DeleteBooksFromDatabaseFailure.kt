/*
 * Failure callback for deleting books from the database; after the PatchProxy check, the error is
 * discarded.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.robust.PatchProxy

internal object DeleteBooksFromDatabaseFailure : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, DeleteBooksFromDatabaseFailure::class.java, "1")) {
            return
        }
    }
}
