/*
 * Records what a given thread was executing during slow frames. A private HandlerThread samples
 * the watched thread's stack every 16 ms and counts each distinct stack in mStacksMap. Meanwhile a
 * SmoothnessFrameCallback calls logAndClearStacks on every frame, so the map holds roughly the
 * samples taken since the previous frame. The map is written by the sampling thread and cleared by
 * the frame thread, hence the concurrent map. stop quits the sampling thread that init creates.
 */
package com.kuaishou.krn.apm

import android.os.Handler
import android.os.HandlerThread
import com.kuaishou.krn.logcat.KrnPerfLogger
import com.kwai.robust.PatchProxy
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap

class SmoothnessMonitor(bundleId: String, type: SmoothnessType, thread: Thread) {
    private val mBundleId: String = bundleId
    private val mThread: Thread = thread
    private val mType: String
    private lateinit var mLoopRunnable: Runnable
    /**
     * Key is the Arrays.toString of one stack trace; value is how many 16 ms samples saw that
     * stack.
     */
    private val mStacksMap: MutableMap<String, Int> = ConcurrentHashMap()
    private val mHandlerThread: HandlerThread
    private val mHandler: Handler
    private lateinit var mFrameCallback: SmoothnessFrameCallback
    private var mHasStarted = false
    val bundleId: String
        get() = mBundleId

    fun hasStarted(): Boolean {
        return mHasStarted
    }

    /**
     * Clears the samples on every frame, and logs them first only for a jank. For example, the log
     * reads "[UI]BundleId:app, Jank type: SHORT_JANK, duration:100 ms, Stacks:{...=6}", where a
     * count of 6 means about 96 ms spent on that stack.
     */
    fun logAndClearStacks(now: Long, lastFrameTimeNs: Long, jankType: SmoothnessFrameCallback.JankType) {
        if (PatchProxy.isSupport(SmoothnessMonitor::class.java) && PatchProxy.applyVoidThreeRefs(now, lastFrameTimeNs, jankType, this, SmoothnessMonitor::class.java, "3")) {
            return
        }

        if (jankType != SmoothnessFrameCallback.JankType.NONE) {
            val stacks = mStacksMap.toString()
            mStacksMap.clear()
            val durationMs = (now - lastFrameTimeNs) / 1000000
            KrnPerfLogger.e(TAG, "[" + mType + "]BundleId:" + mBundleId + ", Jank type: " + jankType + ", duration:" + durationMs + " ms, Stacks:" + stacks)
        } else {
            mStacksMap.clear()
        }
    }

    fun start() {
        if (PatchProxy.applyVoid(this, SmoothnessMonitor::class.java, "1")) {
            return
        }
        if (mHasStarted) {
            return
        }
        // The callback holds this monitor only weakly, so the per-frame loop does not keep the
        // monitor alive.
        mFrameCallback = SmoothnessFrameCallback(WeakReference(this))
        KrnPerfLogger.e(TAG, "BundleId:" + mBundleId + " start " + mType + " Smoothness Monitor")
        mHasStarted = true
        mHandler.post(mLoopRunnable)
        mFrameCallback.start()
    }

    fun stop() {
        if (PatchProxy.applyVoid(this, SmoothnessMonitor::class.java, "2")) {
            return
        }
        if (!mHasStarted) {
            return
        }
        KrnPerfLogger.e(TAG, "BundleId:" + mBundleId + " stop " + mType + " Smoothness Monitor")
        mHasStarted = false
        mHandler.removeCallbacks(mLoopRunnable)
        mHandlerThread.quit()
        mFrameCallback.stop()
    }

    companion object {
        private const val TAG = "SmoothnessMonitor"
    }

    init {
        mType = when (type) {
            SmoothnessType.UI -> {
                "UI"
            }
            SmoothnessType.NATIVE_MODULE -> {
                "NativeModule"
            }
        }
        mHandlerThread = HandlerThread("SmoothnessMonitor")
        mHandlerThread.start()
        mHandler = Handler(mHandlerThread.looper)
        // Samples the watched thread's stack every 16 ms and counts identical stacks
        mLoopRunnable = object : Runnable {
            override fun run() {
                if (PatchProxy.applyVoid(this, this::class.java, "1")) {
                    return
                }
                // Runs on the HandlerThread, so mThread.stackTrace captures the watched thread's
                // stack as it is at this instant.
                val currentFrameStack = Arrays.toString(mThread.stackTrace)
                var stacksCount = mStacksMap[currentFrameStack]
                if (stacksCount == null) {
                    stacksCount = 0
                }
                mStacksMap[currentFrameStack] = stacksCount + 1
                mHandler.postDelayed(this, 16)
            }
        }
    }
}
