/*
 * Clears several offline and code caches on a background thread and reports the outcome to a
 * DiskCleanCallback. clearCache wraps a CacheCleanTask in Observable.fromCallable on the io
 * scheduler, then sends its result to SuccessConsumer or any thrown exception to ErrorConsumer.
 */
package com.kwai.yoda.helper

import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers
import com.kwai.middleware.skywalker.ext.neverDispose
import com.kwai.yoda.cache.codecache.CodeCacheManager
import com.kwai.yoda.hybrid.AppConfigHandler
import com.kwai.yoda.kernel.loading.YodaLoading
import com.kwai.yoda.offline.OfflinePackageHandler
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable

object OfflineCacheCleaner {

    fun clearCache(
            handler: OfflinePackageHandler?,
            appConfigHandler: AppConfigHandler?,
            diskCleanCallback: DiskCleanCallback
    ) {
        // With no observeOn, both callbacks run on the io scheduler thread, not the caller's.
        Observable.fromCallable(CacheCleanTask(handler, appConfigHandler))
                .subscribeOn(AzerothSchedulers.io())
                .subscribe(SuccessConsumer(diskCleanCallback), ErrorConsumer(diskCleanCallback))
                .neverDispose()
    }

    class CacheCleanTask(
            val handler: OfflinePackageHandler?,
            val appConfigHandler: AppConfigHandler?
    ) : Callable<Boolean> {
        /**
         * Steps run in order and null handlers are skipped. If a step throws, the later steps are
         * skipped and ErrorConsumer receives the exception. The return value is always true.
         */
        override fun call(): Boolean {
            handler?.clearOnSync()
            YodaLoading.Companion.cleanDiskCache()
            CodeCacheManager.clearSync2()
            appConfigHandler?.clearCache()
            return true
        }
    }

    class SuccessConsumer(val diskCleanCallback: DiskCleanCallback) : Consumer<Boolean> {

        override fun accept(t: Boolean?) {
            diskCleanCallback.onSuccess()
        }
    }

    class ErrorConsumer(val diskCleanCallback: DiskCleanCallback) : Consumer<Throwable> {

        override fun accept(error: Throwable?) {
            // If the error is null or has no message, onError receives null.
            diskCleanCallback.onError(error?.message)
        }

    }
}
