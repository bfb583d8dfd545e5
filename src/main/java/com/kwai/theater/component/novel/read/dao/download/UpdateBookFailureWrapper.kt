/*
 * Wraps a throwable callback in a named type and forwards each error unchanged.
 */
package com.kwai.theater.component.novel.read.dao.download

internal class UpdateBookFailureWrapper(
    private val failure: (Throwable) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) = failure(it)

}
