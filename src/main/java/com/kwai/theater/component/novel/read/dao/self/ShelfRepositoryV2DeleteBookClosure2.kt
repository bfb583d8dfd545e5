/*
 * Failure callback for deleting one book; it discards the error.
 */
package com.kwai.theater.component.novel.read.dao.self

object ShelfRepositoryV2DeleteBookClosure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {}

}
