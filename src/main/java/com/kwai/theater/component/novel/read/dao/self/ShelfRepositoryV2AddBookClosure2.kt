/*
 * Failure callback for adding a book; it discards the error silently.
 */
package com.kwai.theater.component.novel.read.dao.self

object ShelfRepositoryV2AddBookClosure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {}

}
