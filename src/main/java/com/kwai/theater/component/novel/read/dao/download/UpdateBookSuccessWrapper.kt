/*
 * Wraps an Int callback in a named type and forwards each value unchanged.
 */
package com.kwai.theater.component.novel.read.dao.download

internal class UpdateBookSuccessWrapper(
    private val success: (Int) -> Unit
) : (Int) -> Unit {

    override fun invoke(integer: Int) = success(integer)

}
