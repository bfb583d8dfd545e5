/*
 * Callback that accepts an Int count and ignores it; invoking it has no effect.
 */
package com.kwai.theater.component.novel.read.dao.history

object ReadHistoryRepositoryDeleteBooksClosure : (Int) -> Unit {
    override fun invoke(number: Int) {
    }
}
