/*
 * Merges a network list of loading resources into the md5-keyed resource cache, deletes resources
 * the list no longer contains, and writes the whole cache back through mStore.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.middleware.skywalker.ext.clear
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.kernel.store.db.loading.LoadingResInfoDB
import java.util.concurrent.Callable

internal class UpdateNetLoadingResInfoCallable(private val resList: List<LoadingResInfoDB>) : Callable<Unit?> {

    override fun call(): Unit? {
        // A Robust hot patch may take over this method.
        val result = PatchProxy.apply(this, UpdateNetLoadingResInfoCallable::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as Unit?
        } else {
            // Entries left in tempCache are no longer delivered by the server.
            val tempCache: MutableMap<String, LoadingResInfoDB> = mutableMapOf()
            tempCache.putAll(YodaLoading.mCachedLoadingResInfo)
            resList.forEach {
                // A cached entry with the same md5 is kept, not replaced, and for duplicate md5s
                // within resList the first one wins.
                if (!YodaLoading.mCachedLoadingResInfo.containsKey(it.md5)) {
                    YodaLoading.mCachedLoadingResInfo[it.md5] = it
                }
                tempCache.remove(it.md5)
            }
            // For each stale md5, the record, its zip file and its unpacked folder are all
            // cleared. For example, cache {a,b} and list {b,c} leaves {b,c} and deletes a.
            tempCache.keys.forEach {
                YodaLoading.removeResInfo(it)
                YodaLoading.getLoadingZipFile(it).clear()
                YodaLoading.getLoadingFile(it).clear()
            }
            // The cache is updated even when mStore is null; in that case null is returned and
            // nothing is persisted.
            return YodaLoading.mStore?.updateLoadingResInfo(YodaLoading.mCachedLoadingResInfo.values.toList())
        }
    }
}
