/*
 * Throwable callback with no handling; only PatchProxy gets a chance to act on the call.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

/**
 * 书籍添加到数据库失败时的默认回调，不做处理
 */
object AddBooksToDatabaseErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, AddBooksToDatabaseErrorHandler::class.java, "1")) return
    }
}
