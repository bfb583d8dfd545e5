/*
 * Accepts a Throwable and discards it, returning Unit without logging or rethrowing.
 */
package com.kwai.theater.component.novel.read.dao.download

internal object ReadDownloadRepositoryAddBookToDatabaseClosure2 : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = Unit
}
