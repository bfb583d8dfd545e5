/*
 * Starts one preload run across one or all platform types and keeps the running session so a later
 * request can deal with an unfinished one. Each platform's update manager is asked for a
 * low-priority pre-update with its own step context. Per-platform failures are logged and turned
 * into empty responses, so one failure does not abort the rest. The zipped run marks Preloader as
 * completed when it terminates or is disposed, and the session keeps the subscription with the
 * contexts so cancellation can tag them.
 */
package com.kwai.kxb.preload.internal

import android.annotation.SuppressLint
import com.kwai.kxb.PlatformType
import com.kwai.kxb.preload.Preloader
import com.kwai.kxb.preload.PreloadSource
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.update.KxbUpdateManagerFactory
import com.kwai.kxb.update.UpdateStepContext
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.kxb.update.model.RemoteBundleResponse
import io.reactivex.Single
import io.reactivex.exceptions.CompositeException
import io.reactivex.functions.Action
import io.reactivex.functions.Function

/**
 *
 * 预更新管理类
 *
 */
internal object PreloadManager {

  /**
   * Volatile so a session stored from one scheduler thread is seen by later calls; replaced on
   * each started run.
   */
  @Volatile
  private var currentPreload: PreloadSession? = null

  @SuppressLint("CheckResult")
  fun update(
    platformType: PlatformType?,
    lastPreloadTime: Long,
    currentPreloadTime: Long,
    preloadSource: PreloadSource
  ) {
    val lastPreload = currentPreload
    if (lastPreload != null && !lastPreload.isDone()) {
      PreloadLogger.log(null, "last preload is not finished")
      // 0 runs alongside the unfinished preload, 1 drops the new request and 2 cancels the old one
      // first; any other value starts a new run as 0 does.
      when (ExpConfig.preUpdateConflictAction) {
        0 -> {
          PreloadLogger.log(null, "ignore last preload, start new preload")
        }
        1 -> {
          PreloadLogger.log(null, "ignore last preload, cancel new preload")
          return
        }
        2 -> {
          lastPreload.cancel("new preload")
          PreloadLogger.log(null, "cancel last preload, start new preload")
        }
      }
    }
    // Called before Preloader sets its preloading flag, so the first run reports itself as first.
    PreloadStatReporter.reportStart(
        platformType,
        preloadSource,
        lastPreloadTime,
        currentPreloadTime
    )
    val preUpdateAllow = if (platformType == null) {
      // 未指定业务类型时预加载全部业务
      PlatformType.values().toList()
    } else {
      listOf(platformType)
    }

    // Empty only if the enum defines no constants.
    if (preUpdateAllow.isEmpty()) {
      PreloadLogger.log(null, "preload not allowed, just return.")
      return
    }

    // True only when several platforms run together, e.g. a null type with more than one enum
    // constant.
    val combinedPreload = preUpdateAllow.size > 1

    val platformContextMap = preUpdateAllow.associateByTo(
        mutableMapOf(),
        { it },
        {
          UpdateStepContext()
        })

    // Errors are logged per platform, then replaced with an empty response so one platform cannot
    // fail the zip.
    val updateSingles = preUpdateAllow.map { type ->
      KxbUpdateManagerFactory.getUpdateManager(type)
          .update(
              downloadPriority = DownloadPriority.Low,
              isPreUpdate = true,
              combinedUpdate = combinedPreload,
              updateStepContext = platformContextMap.getValue(type)
          )
          .doOnError { logFailure(type, it) }
          .onErrorReturnItem(RemoteBundleResponse(emptyList()))
    }

    currentPreload = Single.zip(updateSingles, AllCompletedMapper)
        .doFinally(PreloadFinishAction)
        .subscribe(
            { PreloadLogger.log(platformType, "preload completed") },
            { logFailure(platformType, it) }
        )
        .let { PreloadSession(it, platformContextMap.values.toList()) }
  }

  private fun logFailure(platformType: PlatformType?, throwable: Throwable) {
    // Zip failures can arrive wrapped in CompositeException; the first inner exception is logged,
    // or the throwable itself when there is none.
    val originThrown = ((throwable as? CompositeException)
        ?.exceptions
        ?.firstOrNull()) ?: throwable
    PreloadLogger.log(platformType, "preload failed", originThrown)
  }

  private object PreloadFinishAction : Action {
    override fun run() {
      if (!Preloader.completed.get()) {
        Preloader.completed.set(true)
      }
    }
  }

  /**
   * Emitted values are discarded; the zip only signals that every platform finished.
   */
  private object AllCompletedMapper : Function<Array<Any>, Boolean> {
    override fun apply(it: Array<Any>): Boolean {
      return true
    }
  }
}
