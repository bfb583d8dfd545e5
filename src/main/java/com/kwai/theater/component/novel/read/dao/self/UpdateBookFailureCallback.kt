/*
 * Failure callback that discards the throwable, so only the patch hook can act on it.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

internal object UpdateBookFailureCallback : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, UpdateBookFailureCallback::class.java, "1")) {
            return
        }
    }
}
