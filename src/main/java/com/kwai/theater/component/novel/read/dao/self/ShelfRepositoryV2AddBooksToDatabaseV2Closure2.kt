/*
 * Failure callback for the database add; it discards the error.
 */
package com.kwai.theater.component.novel.read.dao.self

object ShelfRepositoryV2AddBooksToDatabaseV2Closure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {}

}
