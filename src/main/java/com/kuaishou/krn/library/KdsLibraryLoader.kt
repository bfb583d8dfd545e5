/*
 * Prepares the JS executor's native library before loading, as a Single that emits the provider's
 * result. prepare wraps prepareInternal with logging. prepareInternal asks limitJsExecutor whether
 * a type is enforced and picks the matching path. Both paths run on the computation scheduler.
 */
package com.kuaishou.krn.library

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.model.LoadingStateTrack
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

object KdsLibraryLoader {

    private fun prepareInternal(loadType : LoadingStateTrack.LoadType?): Single<Boolean> {
        val (isLimitJsExecutor, provider) = limitJsExecutor()

        // An enforced type goes through the readiness check first; the default path calls the V8
        // provider directly.
        return if (isLimitJsExecutor) {
            KrnLog.i("start to prepare specific " + provider.jsExecutorType().name)
            prepareLibraryByProvider(provider,loadType)
        } else {
            KrnLog.i("start to prepare library")
            prepareV8Library(loadType)
        }.subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation())
    }

    private fun prepareLibraryByProvider(libraryProvider: KdsLibraryProvider, loadType : LoadingStateTrack.LoadType?): Single<Boolean> {
        // A ready library skips prepareLibrary entirely, so no work is scheduled.
        if (libraryProvider.isLibraryReady()) {
            return Single.just(true)
        }
        return libraryProvider.prepareLibrary(isPrePrepareType(loadType))
    }

    /**
     * Unlike the enforced path, this path has no isLibraryReady check, so prepareLibrary is always
     * called.
     */
    private fun prepareV8Library(loadType : LoadingStateTrack.LoadType?): Single<Boolean> {
        return KrnInternalManager.getKrnConfig()
                .v8LibraryProvider
                .prepareLibrary(isPrePrepareType(loadType))
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
    }
    /**
     * Only the two PRE_ load types count as pre-preparation; null or any other type gives false.
     */
    fun isPrePrepareType(loadType: LoadingStateTrack.LoadType?): Boolean {
        return loadType == LoadingStateTrack.LoadType.PRE_BUSINESS_BUNDLE
                || loadType == LoadingStateTrack.LoadType.PRE_BASIC_BUNDLE
    }
    /**
     * Errors are logged and still passed on to the subscriber, not swallowed.
     */
    fun prepare(loadType : LoadingStateTrack.LoadType?): Single<Boolean> {
        return prepareInternal(loadType)
                .doOnSuccess { KrnLog.i("prepare library success")}
                .doOnError { KrnLog.i("prepare library failed") }
    }
}
