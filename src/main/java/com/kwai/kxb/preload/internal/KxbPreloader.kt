/*
 * Starts a preload of update bundles for one platform type or all of them, and keeps the latest
 * run in a volatile PreloadContext so it can be cancelled. update first resolves an overlap with
 * an unfinished run using an experiment strategy. It then reports the source, starts one
 * low-priority preload update per type, and zips them into a single subscription whose end marks
 * the first preload as finished.
 */
package com.kwai.kxb.preload.internal

import android.annotation.SuppressLint
import com.kwai.kxb.PlatformType
import com.kwai.kxb.preload.KxbPreloadManager
import com.kwai.kxb.preload.PreloadSource
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.update.KxbUpdateManagerFactory
import com.kwai.kxb.update.UpdateStepContext
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.kxb.update.model.UpdateBundleInfo
import io.reactivex.Single
import io.reactivex.exceptions.CompositeException

object KxbPreloader {

    @Volatile
    private var mPreloadContext: PreloadContext? = null

    fun stopCurrentPreload(cancelSource: String) {
        val context = mPreloadContext
        if (context != null && !context.isDisposed) {
            context.cancel(cancelSource)
            PreloadLogger.i(null, "cancel previous preload")
        }
    }

    @SuppressLint("CheckResult")
    fun update(
        playFormId: PlatformType?, startTime: Long, endTime: Long, preloadSource: PreloadSource,
    ) {
        val previousPreloadContext = mPreloadContext
        if (previousPreloadContext != null && !previousPreloadContext.isDisposed) {
            PreloadLogger.i(null, "last preload is not finished")
            // 1 keeps the old run and drops this one, 2 cancels the old run first, and 0 or any
            // other value lets both run.
            when (ExpConfig.strategyWhenLastPreloadNotFinish()) {
                1 -> {
                    PreloadLogger.i(null, "ignore last preload, cancel new preload")
                    return
                }
                2 -> {
                    previousPreloadContext.cancel("new preload")
                    PreloadLogger.i(null, "cancel last preload, start new preload")
                }
                0 -> {
                    PreloadLogger.i(null, "ignore last preload, start new preload")

                }
            }
        }

        PreloadSourceReport.log(playFormId, preloadSource, startTime, endTime)

        val preloadTypes = if (playFormId == null) {
            PlatformType.values().toList()
        } else {
            listOf(playFormId)
        }


        if (preloadTypes.isEmpty()) {
            PreloadLogger.i(null, "preload not allowed, just return.")
            return
        }

        // More than one type means a combined preload (one request for all platforms).
        val deviate = preloadTypes.size > 1
        // One step context per type; the same objects go into PreloadContext so that cancel can
        // tag each one with its cancel source.
        val updateStepContexts = preloadTypes.associateWith { UpdateStepContext() }
        // Each type's error is logged and replaced with an empty bundle info, so one failing
        // platform cannot fail the zip or stop the others.
        val preloadObserverList = preloadTypes.map {
            KxbUpdateManagerFactory.of(it).update(
                bundleId = "",
                downloadPriority = DownloadPriority.Low,
                isPreload = true,
                use3in1 = deviate,
                requestStepContext = updateStepContexts[it]!!,
                updateListener = null,
            ).doOnError { throwable: Throwable ->
                handlePreloadFailed(it, throwable)
            }.onErrorReturnItem(UpdateBundleInfo(emptyList()))
        }

        val disposable = Single.zip(preloadObserverList) {
            true
        }.doFinally {
            // doFinally runs on success, error or dispose, so the first-preload-end flag is set
            // even when the first run is cancelled.
            val mgr = KxbPreloadManager
            if (!mgr.firstPreloadEndFlag.get()) {
                mgr.firstPreloadEndFlag.set(true)
            }

        }.subscribe({
            PreloadLogger.i(playFormId, "preload completed")
        }, { t ->
            handlePreloadFailed(playFormId, t)
        })

        mPreloadContext = PreloadContext(disposable, updateStepContexts.values.toList())
    }

    private fun handlePreloadFailed(platformType: PlatformType?, t: Throwable) {
        var throwable = t
        // Unwraps a CompositeException to its first inner exception, falling back to the composite
        // itself when it has none.
        if (throwable is CompositeException) {
            throwable = throwable.exceptions?.firstOrNull() ?: throwable
        }
        PreloadLogger.i(platformType, "preload failed", throwable)
    }
}
