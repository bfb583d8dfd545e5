/*
 * Error callback for the database deletion path. It takes a Throwable and, beyond the PatchProxy
 * check, has no further effect.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

object ShelfRepositoryV2DeleteBooksFromDatabaseV2Closure2 : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        if (PatchProxy.applyVoidOneRefs(
                throwable,
                this,
                ShelfRepositoryV2DeleteBooksFromDatabaseV2Closure2::class.java,
                "1"
            )
        ) return
    }

}
