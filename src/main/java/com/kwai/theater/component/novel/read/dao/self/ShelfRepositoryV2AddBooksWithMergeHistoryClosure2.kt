/*
 * Failure callback for the history merge; it only prints the stack trace.
 */
package com.kwai.theater.component.novel.read.dao.self

object ShelfRepositoryV2AddBooksWithMergeHistoryClosure2 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
