/*
 * Callback taking a Throwable that returns as soon as PatchProxy reports the call handled and
 * otherwise takes no action.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kwai.robust.PatchProxy

object AddBookFailure : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        if(PatchProxy.applyVoidOneRefs(it,this, AddBookFailure::class.java,"1")){
            return
        }

    }
}
