/*
 * Update success callback that takes the Int result and ignores it.
 */
package com.kwai.theater.component.novel.read.dao.history

object ReadHistoryRepositoryUpdateBooksFromDatabaseClosure : (Int) -> Unit {
    override fun invoke(integer: Int) {
    }
}
