/*
 * Failure callback for a server add; it drops the error unlogged.
 */
package com.kwai.theater.component.novel.read.dao.self

object ShelfRepositoryV2AddBookToServerClosure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {}

}
