/*
 * Error callback for saveProgressIfExistAndUnLogin that only logs the Throwable at error level
 * under the ReadProgressManager tag; as a singleton object it keeps no state.
 */
package com.kwai.theater.component.novel.read.dao.progress

import com.kwai.robust.PatchProxy
import com.velbeno.utility.Log

object ReadProgressManagerSaveProgressIfExistAndUnLoginClosure2 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(
                e,
                this,
                ReadProgressManagerSaveProgressIfExistAndUnLoginClosure2::class.java,
                "1"
            )
        ) {
            return
        }
        Log.e("ReadProgressManager", "saveProgressIfExistAndUnLogin fail", e)
    }
}
