/*
 * Swallows any Throwable raised while deleting books from the database: apart from the PatchProxy
 * check, invoke does nothing, so the error goes no further.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

/**
 * 从数据库删除书籍失败时的处理，忽略异常
 *
 * @see ShelfRepositoryV2.deleteBooksFromDatabaseV2
 */
internal object DeleteBooksFromDatabaseV2ErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if(PatchProxy.applyVoidOneRefs(e, this, DeleteBooksFromDatabaseV2ErrorHandler::class.java, "1"))
        {
            return
        }
    }
}
