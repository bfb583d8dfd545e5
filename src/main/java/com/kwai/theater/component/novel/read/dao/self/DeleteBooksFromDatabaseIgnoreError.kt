package com.kwai.theater.component.novel.read.dao.self

/**
 * A (Throwable) -> Unit callback that does nothing with the error it receives.
 */
object DeleteBooksFromDatabaseIgnoreError : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // ignore
    }
}
