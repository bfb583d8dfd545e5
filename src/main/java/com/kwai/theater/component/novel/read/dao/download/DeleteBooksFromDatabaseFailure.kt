/*
 * Callback taking a Throwable whose only work is to return early once PatchProxy reports the call
 * handled.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kwai.robust.PatchProxy

object DeleteBooksFromDatabaseFailure : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
       if(PatchProxy.applyVoidOneRefs(it,this, DeleteBooksFromDatabaseFailure::class.java,"1")){
           return
       }

    }
}
