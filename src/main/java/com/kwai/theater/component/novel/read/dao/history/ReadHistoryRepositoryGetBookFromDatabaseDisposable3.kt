/*
 * Adapts a non-null Throwable callback to accept Throwable?, passing each error to failure unless
 * PatchProxy.applyVoidOneRefs returns true.
 */
package com.kwai.theater.component.novel.read.dao.history

import com.kwai.robust.PatchProxy

class ReadHistoryRepositoryGetBookFromDatabaseDisposable3(
    private val failure: (Throwable) -> Unit
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (PatchProxy.applyVoidOneRefs(
                e,
                this,
                ReadHistoryRepositoryGetBookFromDatabaseDisposable3::class.java,
                "1"
            )
        ) {
            return
        }
        // A null error throws NullPointerException instead of reaching failure.
        failure(e!!)
    }
}
