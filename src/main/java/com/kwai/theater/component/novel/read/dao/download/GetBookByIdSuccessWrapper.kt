/*
 * Wraps an entity callback in a named type, passing each entity straight to the wrapped function.
 */
package com.kwai.theater.component.novel.read.dao.download

internal class GetBookByIdSuccessWrapper(
    private val success: (ReadDownloadBookEntity) -> Unit
) : (ReadDownloadBookEntity) -> Unit {

    override fun invoke(entity: ReadDownloadBookEntity) = success(entity)

}
