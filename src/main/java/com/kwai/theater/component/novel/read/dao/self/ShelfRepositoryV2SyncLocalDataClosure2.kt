/*
 * Failure callback for the same upload. It only writes the Throwable's string form to the debug
 * log under the ShelfRepositoryV2 tag, with no rethrow or event.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy
import com.kwai.theater.core.log.Logger

object ShelfRepositoryV2SyncLocalDataClosure2 : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        if (PatchProxy.applyVoidOneRefs(
                throwable,
                this,
                ShelfRepositoryV2SyncLocalDataClosure2::class.java,
                "1"
            )
        ) return
        Logger.d("ShelfRepositoryV2", "addBookToServer error: $throwable")
    }

}
