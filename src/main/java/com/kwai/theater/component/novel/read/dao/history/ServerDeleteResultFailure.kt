/*
 * Forwards a nullable server delete error to the wrapped failure callback without logging it,
 * unless PatchProxy.applyVoidOneRefs returns true first.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.robust.PatchProxy

internal class ServerDeleteResultFailure(
    private val failure: (Throwable?) -> Unit,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(e, this, ServerDeleteResultFailure::class.java, "1")) {
            return
        }
        failure(e)
    }
}
