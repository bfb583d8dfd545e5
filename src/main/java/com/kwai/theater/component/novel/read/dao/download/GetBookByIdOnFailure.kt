/*
 * Throwable callback with an empty body, so each failure is simply dropped.
 */
package com.kwai.theater.component.novel.read.dao.download

internal object GetBookByIdOnFailure : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
    }

}
