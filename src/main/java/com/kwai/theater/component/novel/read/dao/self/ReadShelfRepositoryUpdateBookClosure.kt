/*
 * A shared no-op success callback that ignores the integer an update reports.
 */
package com.kwai.theater.component.novel.read.dao.self

object ReadShelfRepositoryUpdateBookClosure : (Int) -> Unit {
    override fun invoke(number: Int) {}
}
