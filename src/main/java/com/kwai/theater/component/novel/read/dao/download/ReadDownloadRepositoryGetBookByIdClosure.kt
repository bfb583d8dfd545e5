/*
 * A no-op callback: it accepts a book entity and ignores it.
 */
package com.kwai.theater.component.novel.read.dao.download

object ReadDownloadRepositoryGetBookByIdClosure : (ReadDownloadBookEntity) -> Unit {
    override fun invoke(it: ReadDownloadBookEntity) {
    }
}
