/*
 * Failure callback for adding several books; it drops the error silently.
 */
package com.kwai.theater.component.novel.read.dao.self

object ShelfRepositoryV2AddBooksClosure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {}

}
