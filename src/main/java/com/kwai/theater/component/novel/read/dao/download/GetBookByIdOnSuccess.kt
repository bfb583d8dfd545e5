/*
 * Entity callback with an empty body that discards whatever book entity it receives.
 */
package com.kwai.theater.component.novel.read.dao.download

internal object GetBookByIdOnSuccess : (ReadDownloadBookEntity) -> Unit {

    override fun invoke(it: ReadDownloadBookEntity) {
    }

}
