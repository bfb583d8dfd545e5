/*
 * Update error callback that receives the Throwable and does nothing further once a PatchProxy
 * check that may return early has passed.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.robust.PatchProxy

object ReadHistoryRepositoryUpdateBooksFromDatabaseClosure2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, ReadHistoryRepositoryUpdateBooksFromDatabaseClosure2::class.java, "1")) {
            return
        }
    }
}
