/*
 * On error, reports a handling failure for the captured resource info; the Throwable is neither
 * logged nor rethrown.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.yoda.kernel.store.db.loading.LoadingResInfoDB
import io.reactivex.functions.Consumer

class YodaLoadingHandleLoadingResClosure5(private val resInfo: LoadingResInfoDB) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        YodaLoading.updateOnHandleFail(resInfo)
    }
}
