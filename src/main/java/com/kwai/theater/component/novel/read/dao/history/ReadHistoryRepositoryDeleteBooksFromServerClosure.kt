/*
 * Callback that accepts an Int count and ignores it, doing nothing.
 */
package com.kwai.theater.component.novel.read.dao.history

object ReadHistoryRepositoryDeleteBooksFromServerClosure : (Int) -> Unit {
    override fun invoke(number: Int) {

    }
}
