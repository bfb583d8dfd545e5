/*
 * Singleton (Throwable) -> Unit callback used as a fallback failure handler; after the PatchProxy
 * check it returns, so the error goes no further.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.robust.PatchProxy

// Default failure callback that ignores the error.
object ReadHistoryRepositoryUpdateBooksFromDatabase2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(
                e,
                this,
                ReadHistoryRepositoryUpdateBooksFromDatabase2::class.java,
                "1"
            )
        ) {
            return
        }
    }
}
