/*
 * Adapter that passes a deletion error unchanged to the supplied failure function.
 */
package com.kwai.theater.component.novel.read.dao.history

class DeleteBooksFromServerFailureCallback(
    private val failure: (Throwable) -> Unit,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        failure.invoke(throwable)
    }
}
