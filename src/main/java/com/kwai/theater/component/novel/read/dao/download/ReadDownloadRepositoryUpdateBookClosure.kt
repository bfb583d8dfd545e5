/*
 * A no-op callback for an integer update result, which it ignores.
 */
package com.kwai.theater.component.novel.read.dao.download

object ReadDownloadRepositoryUpdateBookClosure : (Int) -> Unit {
    override fun invoke(result: Int) {
    }
}
