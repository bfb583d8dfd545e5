/*
 * Wraps a caller's failure callback: each Throwable it receives is handed on, except when the
 * PatchProxy check ends the call first.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.robust.PatchProxy

class ReadHistoryRepositoryGetBookFromDatabaseDisposableClosure3(private val failure: (Throwable) -> Unit) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, ReadHistoryRepositoryGetBookFromDatabaseDisposableClosure3::class.java, "1")) {
            return
        }
        failure(e)
    }
}
