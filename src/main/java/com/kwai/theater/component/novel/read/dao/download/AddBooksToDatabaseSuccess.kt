/*
 * Callback over nullable ids and a nullable error string that does nothing beyond returning when
 * PatchProxy handles the call.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kwai.robust.PatchProxy

object AddBooksToDatabaseSuccess : (List<Long?>,String?) -> Unit {
    override fun invoke(ids: List<Long?>,error:String?) {
       if(PatchProxy.applyVoidTwoRefs(ids,error,this, AddBooksToDatabaseSuccess::class.java,"1")){
           return
       }

    }
}
