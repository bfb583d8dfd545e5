/*
 * Wraps a failure callback and forwards each throwable to it unchanged, unless the patch hook
 * returns true.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

internal class UpdateBookFailureForwarder(
    private val failure: (Throwable) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, UpdateBookFailureForwarder::class.java, "1")) {
            return
        }
        failure(e)
    }
}
