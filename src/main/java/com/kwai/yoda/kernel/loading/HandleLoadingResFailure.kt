/*
 * RxJava error consumer bound to one loading resource record; on any error it passes that record
 * to YodaLoading.updateOnHandleFail and does not use the throwable itself.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.store.db.loading.LoadingResInfoDB
import io.reactivex.functions.Consumer

internal class HandleLoadingResFailure(private val resInfo: LoadingResInfoDB) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // A Robust hot patch may take over this method.
        if (PatchProxy.applyVoidOneRefs(t, this, HandleLoadingResFailure::class.java, "1")) {
            return
        } else {
            YodaLoading.updateOnHandleFail(resInfo)
        }
    }
}
