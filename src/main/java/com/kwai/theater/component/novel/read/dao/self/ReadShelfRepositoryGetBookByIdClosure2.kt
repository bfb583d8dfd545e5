/*
 * A shared no-op failure callback that silently drops any lookup error.
 */
package com.kwai.theater.component.novel.read.dao.self

object ReadShelfRepositoryGetBookByIdClosure2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {}
}
