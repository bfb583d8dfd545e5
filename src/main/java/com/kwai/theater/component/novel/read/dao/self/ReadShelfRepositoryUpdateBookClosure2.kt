/*
 * A shared no-op failure callback that silently drops any update error.
 */
package com.kwai.theater.component.novel.read.dao.self

object ReadShelfRepositoryUpdateBookClosure2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {}
}
