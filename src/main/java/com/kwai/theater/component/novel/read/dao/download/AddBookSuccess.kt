/*
 * Callback over a list of nullable ids and a nullable error string whose only work is the
 * PatchProxy check.
 */
package com.kwai.theater.component.novel.read.dao.download

import com.kwai.robust.PatchProxy

object AddBookSuccess : (List<Long?>, String?) -> Unit {
    override fun invoke(list: List<Long?>, error: String?){
        if(PatchProxy.applyVoidTwoRefs(list,error,this, AddBookSuccess::class.java,"1")){
            return
        }

    }
}
