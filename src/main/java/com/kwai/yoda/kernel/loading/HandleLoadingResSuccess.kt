/*
 * RxJava success consumer bound to one loading resource record; when a File arrives it passes that
 * record to YodaLoading.updateOnHandleSuccess and does not use the file itself.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.store.db.loading.LoadingResInfoDB
import io.reactivex.functions.Consumer
import java.io.File

internal class HandleLoadingResSuccess(private val resInfo: LoadingResInfoDB) : Consumer<File> {

    override fun accept(t: File) {
        // A Robust hot patch may take over this method.
        if (PatchProxy.applyVoidOneRefs(t, this, HandleLoadingResSuccess::class.java, "1")) {
            return
        } else {
            YodaLoading.updateOnHandleSuccess(resInfo)
        }
    }
}
