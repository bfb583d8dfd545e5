/*
 * No-op callback for an id list and optional toast; its only step is the PatchProxy check, which
 * returns early.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

/**
 * 空实现的回调处理者
 */
object AddBookToServerSuccessHandler : (List<Long>, String?) -> Unit {
    override fun invoke(list: List<Long>, toast: String?) {
        if (PatchProxy.applyVoidTwoRefs(list, toast, this, AddBookToServerSuccessHandler::class.java, "1")) return
    }
}
