/*
 * Wraps a throwable callback in a named type and passes each failure on unchanged.
 */
package com.kwai.theater.component.novel.read.dao.download

internal class GetBookByIdFailureWrapper(
    private val failure: (Throwable) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) = failure(it)

}
