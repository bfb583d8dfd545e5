/*
 * Callback taking a Throwable that returns when PatchProxy reports the call handled and otherwise
 * takes no action.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kwai.robust.PatchProxy

object DeleteBooksFailure : (Throwable) -> Unit {
    override fun invoke(it:Throwable) {
        if(PatchProxy.applyVoidOneRefs(it,this, DeleteBooksFailure::class.java,"1")){
            return
        }

    }
}
