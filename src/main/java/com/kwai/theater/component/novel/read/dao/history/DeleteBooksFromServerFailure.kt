/*
 * Failure handler for deleting books on the server; it ignores the error.
 */
package com.kwai.theater.component.novel.read.dao.history

object DeleteBooksFromServerFailure : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = Unit
}
