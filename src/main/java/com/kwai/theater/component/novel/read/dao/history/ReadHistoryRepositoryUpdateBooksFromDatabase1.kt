/*
 * Singleton (Int) -> Unit callback that ignores its count and makes no PatchProxy check.
 */
package com.kwai.theater.component.novel.read.dao.history

object ReadHistoryRepositoryUpdateBooksFromDatabase1 : (Int) -> Unit {
    override fun invoke(count: Int) {
    }
}
