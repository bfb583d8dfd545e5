/*
 * Singleton (Throwable) -> Unit callback whose body is only a PatchProxy check; the error is never
 * rethrown or logged.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.robust.PatchProxy

// Default failure callback that ignores the error.
object ReadHistoryRepositoryGetBookFromDatabase2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, ReadHistoryRepositoryGetBookFromDatabase2::class.java, "1")) {
            return
        }
    }
}
