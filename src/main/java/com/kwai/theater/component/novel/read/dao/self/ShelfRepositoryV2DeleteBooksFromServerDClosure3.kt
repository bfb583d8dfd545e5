/*
 * Error handler that passes each Throwable unchanged to the wrapped failure callback, unless
 * PatchProxy handles the call first.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

class ShelfRepositoryV2DeleteBooksFromServerDClosure3(
    val failure: Function1<Throwable, Unit>
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        if (PatchProxy.applyVoidOneRefs(
                throwable,
                this,
                ShelfRepositoryV2DeleteBooksFromServerDClosure3::class.java,
                "1"
            )
        ) return
        failure.invoke(throwable)
    }

}
