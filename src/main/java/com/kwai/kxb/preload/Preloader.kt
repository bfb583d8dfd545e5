/*
 * Gates and throttles preload requests, then hands each accepted one to PreloadManager. Callers
 * use update, which moves work off the main thread into the synchronized doPreload. A periodic
 * loop, started when the object is first accessed, also calls update with no platform and the LOOP
 * source. doPreload checks the debug switch, the experiment switch, the configured policy, a
 * freeze window and connectivity in that order, and returns at the first check that fails. Shared
 * atomic state holds the last accepted start time and whether a preload has started or finished,
 * which PreloadStatReporter and PreloadManager read or write.
 */
package com.kwai.kxb.preload

import android.annotation.SuppressLint
import androidx.annotation.WorkerThread
import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.DebugPreferenceHolder
import com.kwai.kxb.preload.internal.ForcePreloadTaskScheduler
import com.kwai.kxb.preload.internal.PreloadLogger
import com.kwai.kxb.preload.internal.PreloadManager
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.utils.KxbSchedulers
import com.kwai.kxb.utils.MainThreadUtils
import com.velbeno.utility.NetworkUtilsNoLock
import com.velbeno.utility.SystemUtil
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

object Preloader {

  /**
   * Set once the first accepted preload has been handed off; PreloadStatReporter reads it to tell
   * the first preload from later ones.
   */
  val preloading = AtomicBoolean(false)
  /**
   * Set by PreloadManager when a preload stream terminates or is disposed, whatever its outcome.
   */
  val completed = AtomicBoolean(false)

  /**
   * Wall-clock milliseconds of the last accepted preload; -1 means none yet, which isFreezeExpired
   * treats as expired.
   */
  private val lastPreloadTime = AtomicLong(-1)

  fun isCompleted(): Boolean {
    return completed.get()
  }

  fun isPreloading(): Boolean {
    return preloading.get()
  }

  fun getLastPreloadTime(): Long = lastPreloadTime.get()

  val lastResult = AtomicBoolean(false)

  private fun isLastResultOk(platformType: PlatformType?): Boolean {
    val isLastResultOk = lastResult.get()
    val preUpdateOkEnabled = ExpConfig.preUpdateOkEnabled
    PreloadLogger.log(
        platformType,
        "last preload interface result: $isLastResultOk, switch value: $preUpdateOkEnabled"
    )
    // The freeze bypass holds only when the last result flag and the experiment switch are both
    // true.
    return if (!isLastResultOk) false else preUpdateOkEnabled
  }

  /**
   * Runs on first access of the object, so the loop starts without an explicit call.
   */
  init {
    startLoop()
  }

  @WorkerThread
  @Synchronized
  private fun doPreload(
    platformType: PlatformType?,
    preloadSource: PreloadSource,
    skipFreezeLimit: Boolean
  ) {
    MainThreadUtils.assertMainThread()
    PreloadLogger.log(platformType, "preload type: $preloadSource, skipFreezeLimit: $skipFreezeLimit")
    if (!DebugPreferenceHolder.getInstance()
            .isKxbPreloadEnabled
    ) {
      PreloadLogger.log(platformType, "preload is disabled by debug preload switch")
      return
    }

    val expConfig = ExpConfig

    if (!expConfig.isKxbPreloadEnabled) {
      PreloadLogger.log(platformType, "preload is disabled by kswitch")
      return
    }
    if (!KxbManager.kxbConfig.preloadPolicy.allows(platformType, preloadSource)) {
      PreloadLogger.log(platformType, "preload is disabled by preload config")
      return
    }
    // Read before anything is updated, so PreloadManager receives the previous start time
    // alongside now.
    val timeOfThisTime = lastPreloadTime.get()
    val now = System.currentTimeMillis()
    val preUpdateFreezeTime = expConfig.preUpdateFreezeTime
    // The freeze applies only when it is not skipped, the last result is not OK and the window is
    // open; e.g. last 1000, now 5000, freeze 3000: 4000 > 3000, so the preload proceeds.
    if (!skipFreezeLimit && !isLastResultOk(platformType) && !isFreezeExpired(now, timeOfThisTime, preUpdateFreezeTime)) {
      PreloadLogger.log(
          platformType,
          "preload in freeze, now: $now, lastTime: $timeOfThisTime, freezeDuration: $preUpdateFreezeTime"
      )
      return
    }
    if (!NetworkUtilsNoLock.isNetworkConnected(KxbManager.getApplication())) {
      PreloadLogger.log(platformType, "network is not connected")
      return
    }

    PreloadManager.update(platformType, timeOfThisTime, now, preloadSource)
    // Recorded only after the hand-off, so rejected calls do not restart the freeze window.
    lastPreloadTime.set(now)
    ForcePreloadTaskScheduler.cancel(platformType)
    if (!preloading.get()) {
      preloading.set(true)
    }
  }

  @SuppressLint("CheckResult", "AvoidRxSchedulers")
  private fun startLoop() {
    // Read once at startup; zero or less disables the loop entirely.
    val loopDuration = ExpConfig.preUpdateLooperDuration
    if (loopDuration <= 0) {
      return
    }
    val scheduler = if (ExpConfig.isPreDownloadThreadOptEnable) {
      KxbSchedulers.getIoScheduler()
    } else {
      Schedulers.computation()
    }
    // The first tick fires after one full period, then every loopDuration seconds; errors go to
    // ErrorIgnoringConsumer and are dropped.
    Observable.interval(loopDuration, TimeUnit.SECONDS, scheduler)
        .subscribe(LoopConsumer, ErrorIgnoringConsumer)
  }

  fun update(
    platformType: PlatformType?,
    preloadSource: PreloadSource,
    ignoreFreezeTime: Boolean
  ) {
    // On the main thread the work is posted to the configured IO scheduler and update returns at
    // once; off it, the caller runs doPreload itself and waits for its lock.
    if (SystemUtil.isOnMainThread()) {
      KxbManager.kxbConfig.ioScheduler
          .scheduleDirect {
            doPreload(
                platformType,
                preloadSource,
                ignoreFreezeTime
            )
          }
    } else {
      doPreload(platformType, preloadSource, ignoreFreezeTime)
    }
  }

  private fun isFreezeExpired(now: Long, timeOfThisTime: Long, freezeDuration: Long): Boolean {
    // A negative last time means no preload yet; otherwise the window has expired once the elapsed
    // milliseconds strictly exceed freezeDuration.
    return timeOfThisTime < 0 || (now - timeOfThisTime) > freezeDuration
  }

  private object LoopConsumer :
      Consumer<Long> {
    override fun accept(aLong: Long) {
      // Loop ticks preload every platform and respect the freeze window.
      update(null, PreloadSource.LOOP, false)
    }
  }

  private object ErrorIgnoringConsumer :
      Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }
  }

}
