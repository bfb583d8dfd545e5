/*
 * Callback for an id list and toast that ignores them; PatchProxy is consulted first and returns
 * early when it handles it.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

/**
 * 书籍添加到数据库成功时的默认回调，不做处理
 */
object AddBooksToDatabaseSuccessHandler : (List<Long>, String?) -> Unit {
    override fun invoke(list: List<Long>, toast: String?) {
        if (PatchProxy.applyVoidTwoRefs(list, toast, this, AddBooksToDatabaseSuccessHandler::class.java, "1")) return
    }
}
