/*
 * Wraps a failure callback and forwards each throwable to it, unless PatchProxy handles the call
 * first.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

class ShelfBooksAddFailureHandler(
    private val failure: (Throwable) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, ShelfBooksAddFailureHandler::class.java, "1")) return
        failure.invoke(e)
    }
}
