/*
 * Clears several disk caches on an RxJava io-scheduler thread and reports the outcome to a
 * callback. All clears run in sequence inside one fromCallable, so the first exception stops the
 * remaining clears and goes to onError. Because there is no observeOn, both callbacks run on that
 * io thread.
 */
package com.kwai.yoda.helper

import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers
import com.kwai.middleware.skywalker.ext.neverDispose
import com.kwai.robust.PatchProxy
import com.kwai.yoda.cache.codecache.YodaCodeCacheManager
import com.kwai.yoda.hybrid.AppConfigHandler
import com.kwai.yoda.kernel.loading.YodaLoading
import com.kwai.yoda.offline.OfflinePackageHandler
import io.reactivex.Observable

object YodaDiskCleanHelper {

    const val TAG = "YodaDiskCleanHelper"

    fun manualCleanDisk(
        offlinePackageHandler: OfflinePackageHandler?,
        appConfigHandler: AppConfigHandler?,
        diskCleanCallback: DiskCleanCallback
    ) {
        // When PatchProxy reports it handled the call, nothing is cleared and the callback is
        // never invoked.
        if (PatchProxy.applyVoidThreeRefs(offlinePackageHandler, appConfigHandler, diskCleanCallback, this, YodaDiskCleanHelper::class.java, "1")) {
            return
        }
        // The subscription is handed to neverDispose, so nothing here cancels the clean once it
        // starts.
        neverDispose(
            Observable.fromCallable {
                // A null handler skips only its own step; the other clears still run.
                offlinePackageHandler?.clearSync()
                YodaLoading.clearSync()
                YodaCodeCacheManager.clearSync()
                appConfigHandler?.clearPreloadSync()
                true
            }
                .subscribeOn(AzerothSchedulers.io())
                .subscribe(
                    {
                        diskCleanCallback.onSuccess()
                    },
                    {
                        // The message can be null, which is passed on as is.
                        diskCleanCallback.onError(it?.message)
                    })
        )
    }
}
