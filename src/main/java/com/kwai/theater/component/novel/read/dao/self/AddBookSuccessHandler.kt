/*
 * Callback taking an id list and an optional toast; it discards both unless PatchProxy intercepts.
 */
package com.kwai.theater.component.novel.read.dao.self

import com.kwai.robust.PatchProxy

object AddBookSuccessHandler : (List<Long>, String?) -> Unit {
    override fun invoke(list: List<Long>, toast: String?) {
        if (PatchProxy.applyVoidTwoRefs(list, toast, this, AddBookSuccessHandler::class.java, "1")) return
    }
}
