/*
 * Callback receiving an id list and optional toast that drops both after the PatchProxy check.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

/**
 * 批量添加书籍成功时的默认回调，不做处理
 */
object AddBooksSuccessHandler : (List<Long>, String?) -> Unit {
    override fun invoke(list: List<Long>, toast: String?) {
        if (PatchProxy.applyVoidTwoRefs(list, toast, this, AddBooksSuccessHandler::class.java, "1")) return
    }
}
