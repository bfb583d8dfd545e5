/*
 * Error callback for deleting books on the server that ignores the Throwable: unless PatchProxy
 * takes over the call, invoke returns having done nothing.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

/**
 * 从服务器删除书籍失败后的处理，忽略异常
 *
 * @see ShelfRepositoryV2.deleteBooksFromServer
 */
internal object DeleteBooksFromServerErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if(PatchProxy.applyVoidOneRefs(e, this, DeleteBooksFromServerErrorHandler::class.java, "1"))
        {
            return
        }
    }
}
