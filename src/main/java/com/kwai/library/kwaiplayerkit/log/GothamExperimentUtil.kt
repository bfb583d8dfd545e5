/*
 * Reads player feature switches and sampling ratios from the Gotham config provider. Most are
 * lazy, so each is read once per process and later config changes are not seen. The sampled flags
 * compare Random.nextDouble(), which is in [0,1), with a remote ratio. enableUserActionCollect
 * samples once, enableExceptionReport samples again on every read, and processPriority re-reads
 * config on every access.
 */
package com.kwai.library.kwaiplayerkit.log

import android.os.SystemClock
import com.kwai.library.kwaiplayerkit.common.GothamCommonPlugins
import kotlin.jvm.JvmStatic
import kotlin.random.Random

object GothamExperimentUtil {
    private const val TAG = "GothamExperimentUtil"
    private const val USER_ACTION_COLLECT_RATIO = "userActionCollectRatio"
    private const val ASYNC_HANDLER_THREAD_PRIORITY = "asyncHandlerThreadPriority"

    @JvmStatic
    val enableUserActionCollect by lazy {
        // With the default -1.0 this is never enabled. With a ratio of 0.3, about 30% of processes
        // enable it, and the result stays fixed for the process.
        val random = Random.nextDouble()
        val remoteValue =
            GothamCommonPlugins.getGothamConfigProvider()
                .getValue(
                    USER_ACTION_COLLECT_RATIO,
                    Double::class.java,
                    -1.0
                )
        random < remoteValue
    }

    @JvmStatic
    val enableFirstFrameStateCheckFix by lazy {
        val remoteValue =
            GothamCommonPlugins.getGothamConfigProvider()
                .getBooleanValue(
                    "enableFirstFrameStateCheckFix",
                    false
                )
        // Logs only when enabled, and only on first access.
        if (remoteValue) {
            GothamCommonPlugins.getPlayerKitLog()
                .i(TAG, "enableFirstFrameStateCheckFix")
        }
        remoteValue
    }

    /**
     * The default 1.0 reports every exception, since nextDouble() is always below 1.0.
     */
    private val reportRatio by lazy {
        GothamCommonPlugins.getGothamConfigProvider()
            .getValue(
                "GothamExceptionReportRatio",
                Double::class.java, 1.0
            )
    }

    @JvmStatic
    val enableExceptionReport: Boolean
        get() {
            // A fresh draw on each read, so with a ratio of 0.5 about half of the calls return
            // true.
            val random = Random.nextDouble()
            return random < reportRatio
        }

    @JvmStatic
    val enableMoreLog by lazy {
        GothamCommonPlugins.getGothamConfigProvider()
            .getBooleanValue("enableGothamMoreLogMode", false)
    }

    /**
     * Not lazy, so config is queried on each access. It falls back to -2 when the provider or its
     * value is null.
     */
    val processPriority: Int
        get() = GothamCommonPlugins.getGothamConfigProvider()
            ?.getIntValue(
                ASYNC_HANDLER_THREAD_PRIORITY,
                -2
            ) ?: -2

    @JvmStatic
    val enableDummy by lazy {
        GothamCommonPlugins.getGothamConfigProvider()
            .getBooleanValue("enableGothamUseDummySurface", false)
    }

    @JvmStatic
    val enableCleanSurfaceSyncWhenRelease by lazy {
        GothamCommonPlugins.getGothamConfigProvider()
            .getBooleanValue("enableCleanSurfaceSyncWhenRelease", false)
    }

    @JvmStatic
    val enableSurfaceViewCreateCanvasDraw by lazy {
        GothamCommonPlugins.getGothamConfigProvider()
            .getBooleanValue("enableSurfaceViewCreateCanvasDraw", false)
    }

    @JvmStatic
    val hideCoverDelayMs by lazy {
        GothamCommonPlugins.getGothamConfigProvider()
            .getIntValue("gothamHideCoverDelayMs", -1)
    }

    @JvmStatic
    val enableForceRenderCLickFrameFix by lazy {
        GothamCommonPlugins.getGothamConfigProvider()
            .getBooleanValue("enableForceRenderCLickFrameFix", false)
    }

    /**
     * Default true, the same as the config default.
     */
    @JvmStatic
    @Volatile
    private var enableAsyncCreateReplaceFixInternal = true

    /**
     * Starts at 0, so if elapsedRealtime is still under 60000 ms after boot, calls return the
     * default true without reading config.
     */
    @JvmStatic
    @Volatile
    private var lastEnableAsyncCreateReplaceFixTimeClock = 0L

    @JvmStatic
    fun enableAsyncCreateReplaceFix(): Boolean {
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the 60-second window.
        val curClock = SystemClock.elapsedRealtime()
        // 60秒内复用老值
        if (curClock - lastEnableAsyncCreateReplaceFixTimeClock < 60 * 1000) {
            return enableAsyncCreateReplaceFixInternal
        } else {
            // The timestamp is written before the config read, so callers arriving meanwhile get
            // the previous value.
            lastEnableAsyncCreateReplaceFixTimeClock = curClock
            enableAsyncCreateReplaceFixInternal =
                GothamCommonPlugins.getGothamConfigProvider().getBooleanValue(
                    "enableGothamAsyncPlayerCreateReplaceFix",
                    true
                )
            return enableAsyncCreateReplaceFixInternal
        }
    }

    @JvmStatic
    val enableSurfaceViewCallbackPostNextLoop by lazy {
        GothamCommonPlugins.getGothamConfigProvider()
            .getBooleanValue("enableSurfaceViewCallbackPostNextLoop", false).also {
                GothamCommonPlugins.getPlayerKitLog()
                    .i(TAG, "enableSurfaceViewCallbackPostNextLoop: $it")
            }
    }

    @JvmStatic
    val enableTextureViewSnapshotByPixelCopy by lazy {
        GothamCommonPlugins.getGothamConfigProvider()
            .getBooleanValue("enableTextureViewSnapshotByPixelCopy", false).also {
                GothamCommonPlugins.getPlayerKitLog()
                    .i(TAG, "enableTextureViewSnapshotByPixelCopy: $it")
            }
    }

}
