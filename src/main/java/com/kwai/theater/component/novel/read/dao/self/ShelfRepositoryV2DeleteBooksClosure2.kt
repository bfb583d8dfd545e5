/*
 * Failure callback for deleting several books; it discards the error.
 */
package com.kwai.theater.component.novel.read.dao.self

object ShelfRepositoryV2DeleteBooksClosure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {}

}
