/*
 * Error callback for the server deletion path. It takes a Throwable and does no further work after
 * the PatchProxy check.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

object ShelfRepositoryV2DeleteBooksFromServerClosure2 : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        if (PatchProxy.applyVoidOneRefs(
                throwable,
                this,
                ShelfRepositoryV2DeleteBooksFromServerClosure2::class.java,
                "1"
            )
        ) return
    }

}
