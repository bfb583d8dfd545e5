/*
 * Swallows the given Throwable: no logging, no rethrow, just returns Unit.
 */
package com.kwai.theater.component.novel.read.dao.download

internal object ReadDownloadRepositoryDeleteBooksFromDatabaseClosure2 : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = Unit
}
