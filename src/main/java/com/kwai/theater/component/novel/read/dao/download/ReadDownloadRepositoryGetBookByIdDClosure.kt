/*
 * Turns a caller-supplied success function into a function object that passes each book entity to
 * it unchanged.
 */
package com.kwai.theater.component.novel.read.dao.download

class ReadDownloadRepositoryGetBookByIdDClosure(
    val success: (ReadDownloadBookEntity) -> Unit
) : (ReadDownloadBookEntity) -> Unit {
    override fun invoke(entity: ReadDownloadBookEntity) {
        success.invoke(entity)
    }
}
