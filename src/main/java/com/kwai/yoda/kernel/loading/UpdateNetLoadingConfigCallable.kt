/*
 * Replaces the loading config set with a list from the network. The in-memory cache is emptied
 * through removeAllConfigInfo, refilled by loadingType, and then persisted through mStore.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.kernel.store.db.loading.LoadingConfigInfoDB
import java.util.concurrent.Callable

internal class UpdateNetLoadingConfigCallable(private val configList: List<LoadingConfigInfoDB>) : Callable<Unit?> {

    override fun call(): Unit? {
        // A Robust hot patch may take over this method.
        val result = PatchProxy.apply(this, UpdateNetLoadingConfigCallable::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as Unit?
        } else {
            // Clearing first drops any type that is absent from the new list; an empty list leaves
            // the cache empty. The return value is null when mStore is null.
            YodaLoading.removeAllConfigInfo()
            configList.forEach { YodaLoading.mCachedLoadingConfigInfo[it.loadingType] = it }
            return YodaLoading.mStore?.updateLoadingConfigInfo(configList)
        }
    }
}
