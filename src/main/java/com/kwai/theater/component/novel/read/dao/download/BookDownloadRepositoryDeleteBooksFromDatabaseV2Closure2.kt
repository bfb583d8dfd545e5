/*
 * Singleton function object accepting a Throwable; the body ignores it, doing nothing.
 */
package com.kwai.theater.component.novel.read.dao.download

internal object BookDownloadRepositoryDeleteBooksFromDatabaseV2Closure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
