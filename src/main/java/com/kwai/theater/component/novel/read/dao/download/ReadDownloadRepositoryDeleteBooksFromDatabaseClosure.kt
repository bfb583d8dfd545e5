/*
 * Takes an Int and ignores it; calling it has no effect.
 */
package com.kwai.theater.component.novel.read.dao.download

internal object ReadDownloadRepositoryDeleteBooksFromDatabaseClosure : (Int) -> Unit {
    override fun invoke(p1: Int) = Unit
}
