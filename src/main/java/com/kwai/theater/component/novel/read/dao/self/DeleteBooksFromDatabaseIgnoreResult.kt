package com.kwai.theater.component.novel.read.dao.self

/**
 * A (Int) -> Unit callback whose body ignores the Int result passed in.
 */
object DeleteBooksFromDatabaseIgnoreResult : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // ignore
    }
}
