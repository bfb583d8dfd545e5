/*
 * A (Throwable) -> Unit callback that silently ignores any error passed in.
 */
package com.kwai.theater.component.novel.read.dao.progress

internal object ProgressManagerV2GetProgressClosure2 : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Do nothing.
    }
}
