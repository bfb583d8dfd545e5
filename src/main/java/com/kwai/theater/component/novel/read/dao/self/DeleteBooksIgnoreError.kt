package com.kwai.theater.component.novel.read.dao.self

/**
 * A (Throwable) -> Unit that does nothing, discarding any failure it gets.
 */
object DeleteBooksIgnoreError : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // ignore
    }
}
