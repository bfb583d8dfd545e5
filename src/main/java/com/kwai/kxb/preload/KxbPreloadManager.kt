/*
 * Decides whether a bundle preload may start and then hands it to KxbPreloader. Callers enter
 * through update, which moves work off the main thread, or through scheduleUpdateSkipFreeze, which
 * posts a delayed forced task. The loop timer calls update every few seconds. updateInternal is
 * synchronized and passes the request through the debug switch, the remote switch, the preload
 * config, a freeze window and a network check. It keeps the last accepted time and the first-start
 * flag as shared state.
 */
package com.kwai.kxb.preload

import android.annotation.SuppressLint
import androidx.annotation.WorkerThread
import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import com.kwai.kxb.debug.KxbDebugStorage
import com.kwai.kxb.preload.internal.ForcePreloadTaskScheduler
import com.kwai.kxb.preload.internal.KxbPreloader
import com.kwai.kxb.preload.internal.PreloadLogger
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.utils.KxbSchedulers
import com.kwai.kxb.utils.assertNotOnMainThread
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.utility.NetworkUtilsNoLock
import com.velbeno.utility.SystemUtil
import com.velbeno.utility.Utils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

internal object KxbPreloadManager {

    /**
     * Millisecond time of the last preload that passed every gate. A value of -1 means none has
     * run yet, and isFreezeTimeout treats it as already timed out.
     */
    private val mLastUpdateTime = AtomicLong(-1L)

    /**
     * Read by shouldSkipFreezeLimitOnLastInterfaceFailed: when this is true and the remote switch
     * allows it, the freeze window is ignored.
     */
    val lastUpdateInterfaceFailed = AtomicBoolean(false)

    /**
     * Set to true by updateInternal after the first dispatched preload. It never goes back to
     * false here.
     */
    internal val firstPreloadStartFlag = AtomicBoolean(false)

    /**
     * This object only reads this flag, through firstPreloadHasEnd.
     */
    internal val firstPreloadEndFlag = AtomicBoolean(false)

    /**
     * Starts a repeating timer that calls update with source LOOP every interval seconds. A zero
     * or negative interval disables it. The subscription is never disposed here.
     */
    @SuppressLint("AvoidRxSchedulers", "CheckResult")
    private fun addLoopTiming() {
        // A true result means the proxy handled the call, so the body is skipped.
        if (PatchProxy.applyVoid(this, KxbPreloadManager::class.java, "8")) {
            return
        }
        val interval = ExpConfig.getLoopPreloadIntervalInSecond()
        if (interval <= 0L) {
            return
        }
        // A remote switch chooses between the library IO scheduler and the Rx computation
        // scheduler for the ticks.
        val scheduler = if (ExpConfig.isLoopPreloadOnIoSchedulerEnabled()) {
            KxbSchedulers.IO
        } else {
            Schedulers.computation()
        }
        Observable.interval(interval, TimeUnit.SECONDS, scheduler)
            .subscribe(LoopTimingConsumer, LoopTimingErrorConsumer)
    }

    /**
     * Returns true only when the last interface call failed and the remote switch allows skipping.
     * Both values are logged first.
     */
    private fun shouldSkipFreezeLimitOnLastInterfaceFailed(type: PlatformType?): Boolean {
        val proxyResult = PatchProxy.applyOneRefs(type, this, KxbPreloadManager::class.java, "7")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        val interfaceFailed = lastUpdateInterfaceFailed.get()
        val enableSkip = ExpConfig.canSkipFreezeLimitOnLastInterfaceFail()
        PreloadLogger.i(
            type,
            "last preload interface result: $interfaceFailed, switch value: $enableSkip"
        )
        return interfaceFailed && enableSkip
    }

    /**
     * Example: lastTime -1 gives true. now 10000, lastTime 4000 and freeze 5000 give 6000 > 5000,
     * so true. A difference of exactly 5000 gives false, so the request is still frozen.
     */
    private fun isFreezeTimeout(now: Long, lastTime: Long, freezeDuration: Long): Boolean {
        return if (lastTime < 0) {
            true
        } else now - lastTime > freezeDuration
    }

    /**
     * Runs all gates one caller at a time, so the read and write of mLastUpdateTime and the flag
     * update cannot interleave. Any failed gate logs a message and returns without changing state.
     */
    @WorkerThread
    @Synchronized
    internal fun updateInternal(
        type: PlatformType?,
        source: PreloadSource,
        skipFreezeLimit: Boolean
    ) {
        if (PatchProxy.applyVoidObjectObjectBoolean(
                KxbPreloadManager::class.java,
                "6",
                this,
                type,
                source,
                skipFreezeLimit
            )
        ) {
            return
        }
        // Annotated as a worker-thread method and asserts it, so update must route main-thread
        // calls elsewhere.
        assertNotOnMainThread()
        PreloadLogger.i(type, "preload type: $source, skipFreezeLimit: $skipFreezeLimit")
        if (!KxbDebugStorage.getKxbDebugPreference().isPreloadEnabled) {
            // 预下载开关
            PreloadLogger.i(type, "preload is disabled by debug preload switch")
            return
        }
        if (!ExpConfig.isPreloadEnabled()) {
            // 服务端下发的远程开关没有打开
            PreloadLogger.i(type, "preload is disabled by kswitch")
            return
        }
        if (!KxbManager.kxbConfig.preloadConfig.isEnabled(type, source)) {
            // 预下载配置没有打开
            PreloadLogger.i(type, "preload is disabled by preload config")
            return
        }
        // lastTime is read before the new time is stored, so KxbPreloader receives the previous
        // update time alongside now.
        val lastTime = mLastUpdateTime.get()
        val now = System.currentTimeMillis()
        val freezeDuration: Long = ExpConfig.getPreloadFreezeDurationInMs()
        // The freeze only blocks a request when the caller did not ask to skip it, the
        // failed-interface bypass does not apply, and the window has not elapsed.
        if (!skipFreezeLimit && !shouldSkipFreezeLimitOnLastInterfaceFailed(type) && !isFreezeTimeout(
                now,
                lastTime,
                freezeDuration
            )
        ) {
            PreloadLogger.i(
                type,
                "preload in freeze, now: $now, lastTime: $lastTime, freezeDuration: $freezeDuration"
            )
            return
        }
        if (!NetworkUtilsNoLock.isNetworkConnected(KxbManager.context)) {
            PreloadLogger.i(type, "network is not connected")
            return
        }
        // The time is stored only after KxbPreloader.update returns. If it throws, the time, the
        // cancel call and the flag are all skipped.
        KxbPreloader.update(type, lastTime, now, source)
        mLastUpdateTime.set(now)
        // Pairs with ForcePreloadTaskScheduler.create in scheduleUpdateSkipFreeze, so it is called
        // for this type once a preload has been dispatched.
        ForcePreloadTaskScheduler.cancel(type)
        if (!firstPreloadStartFlag.get()) {
            firstPreloadStartFlag.set(true)
        }
    }

    /**
     * Stays at -1 until the first preload passes every gate.
     */
    val lastUpdateTime: Long
        get() {
            val proxyResult = PatchProxy.apply(this, KxbPreloadManager::class.java, "3")
            if (proxyResult !== PatchProxyResult::class.java) {
                return (proxyResult as Number).toLong()
            }
            return mLastUpdateTime.get()
        }

    fun firstPreloadHasStart(): Boolean {
        val proxyResult = PatchProxy.apply(this, KxbPreloadManager::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        return firstPreloadStartFlag.get()
    }

    fun firstPreloadHasEnd(): Boolean {
        val proxyResult = PatchProxy.apply(this, KxbPreloadManager::class.java, "2")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        return firstPreloadEndFlag.get()
    }

    /**
     * Posts the runnable built by ForcePreloadTaskScheduler.create to the UI thread after timeOut.
     * No gate is checked here.
     */
    fun scheduleUpdateSkipFreeze(type: PlatformType?, preloadSource: PreloadSource, timeOut: Long) {
        if (PatchProxy.applyVoidObjectObjectLong(
                KxbPreloadManager::class.java,
                "4",
                this,
                type,
                preloadSource,
                timeOut
            )
        ) {
            return
        }
        PreloadLogger.i(type, "start to schedule an preload task with timeDelay: $timeOut")
        Utils.runOnUiThreadDelay(ForcePreloadTaskScheduler.create(type, preloadSource), timeOut)
    }

    /**
     * From the main thread, the work hops to the configured IO scheduler, because updateInternal
     * must not run there. Otherwise it runs inline and blocks the caller until the synchronized
     * gates finish.
     */
    fun update(platformType: PlatformType?, preloadSource: PreloadSource, skipFreezeLimit: Boolean) {
        if (PatchProxy.applyVoidObjectObjectBoolean(
                KxbPreloadManager::class.java,
                "5",
                this,
                platformType,
                preloadSource,
                skipFreezeLimit
            )
        ) {
            return
        }
        if (SystemUtil.isOnMainThread()) {
            KxbManager.kxbConfig.ioScheduler.scheduleDirect(object : Runnable {
                override fun run() {
                    if (PatchProxy.applyVoid(this, javaClass, "1")) {
                        return
                    }
                    updateInternal(platformType, preloadSource, skipFreezeLimit)
                }
            })
        } else {
            updateInternal(platformType, preloadSource, skipFreezeLimit)
        }
    }

    /**
     * Runs once, on first access to the object, which installs the loop timer.
     */
    init {
        addLoopTiming()
    }
}
