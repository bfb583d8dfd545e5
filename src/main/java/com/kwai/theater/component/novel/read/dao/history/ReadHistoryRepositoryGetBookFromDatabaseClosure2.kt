/*
 * Error callback that takes a Throwable and, past a PatchProxy check that may return early, takes
 * no other action.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.robust.PatchProxy

object ReadHistoryRepositoryGetBookFromDatabaseClosure2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, ReadHistoryRepositoryGetBookFromDatabaseClosure2::class.java, "1")) {
            return
        }
    }
}
