/*
 * Callback taking a Throwable that returns once PatchProxy reports the call handled and otherwise
 * takes no action.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kwai.robust.PatchProxy

object AddBooksToDatabaseFailure : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
       if(PatchProxy.applyVoidOneRefs(it,this, AddBooksToDatabaseFailure::class.java,"1")){
           return
       }

    }
}
