/*
 * Stamps elapsed-realtime timestamps and durations on each call's BridgeContext2 and forwards
 * every stage to the configured profilerCallback. It also times the bridge initialization steps
 * into one shared InitStatistics that goes to the init listener. The per-call hooks return early
 * when profiling is disabled, and they read Bridge2.config with !!, so config must be set first.
 * Each duration subtracts a begin time from an end time, so a begin must be stamped before its
 * matching end.
 */
package com.kwai.bridge.profiler

import android.os.SystemClock
import com.kwai.bridge.Bridge2
import com.kwai.bridge.context.BridgeContext2
import com.kwai.bridge.statistics.InitStatistics
import java.util.UUID

object PerformanceProfiler {
    /**
     * Cleared by the first onSessionStart that runs with profiling enabled, so only that session
     * is marked as the first run.
     */
    var firstRun = true
    /**
     * A single instance for the whole process: the init hooks write into it, and every profiled
     * session gets this same reference.
     */
    val statistics: InitStatistics = InitStatistics()

    fun generateId(): String {
        return UUID.randomUUID().toString()
    }

    fun onRequestBegin(context: BridgeContext2) {
        if (!Bridge2.config!!.isProfilerEnabled) {
            return
        }
        Bridge2.config!!.profilerCallback?.onRequestBegin(context)
    }

    fun onRequestEnd(context: BridgeContext2) {
        if (!Bridge2.config!!.isProfilerEnabled) {
            return
        }
        // This object never sets requestBeginTime, so it must be filled in before this hook runs;
        // for example, begin 1000 and end 1250 give a cost of 250.
        context.requestEndTime = SystemClock.elapsedRealtime()
        context.requestCost = context.requestEndTime - context.requestBeginTime
        Bridge2.config!!.profilerCallback?.onRequestEnd(context)
    }

    fun onResponseBegin(context: BridgeContext2) {
        if (!Bridge2.config!!.isProfilerEnabled) {
            return
        }
        context.responseBeginTime = SystemClock.elapsedRealtime()
        Bridge2.config!!.profilerCallback?.onResponseBegin(context)
    }

    fun onResponseEnd(context: BridgeContext2) {
        if (!Bridge2.config!!.isProfilerEnabled) {
            return
        }
        context.responseEndTime = SystemClock.elapsedRealtime()
        context.responseCost = context.responseEndTime - context.responseBeginTime
        // Total cost runs from the context's startTime to the end of the response; for example,
        // start 500 and end 1800 give 1300.
        context.totalCost = context.responseEndTime - context.startTime
        Bridge2.config!!.profilerCallback?.onResponseEnd(context)
    }

    fun onSendBegin(context: BridgeContext2) {
        if (!Bridge2.config!!.isProfilerEnabled) {
            return
        }
        context.sendBeginTime = SystemClock.elapsedRealtime()
        Bridge2.config!!.profilerCallback?.onSendBegin(context)
    }

    fun onCallbackBegin(context: BridgeContext2?) {
        // A null context skips both the timing and the callback.
        if (context == null) {
            return
        }
        if (!Bridge2.config!!.isProfilerEnabled) {
            return
        }
        context.callbackBeginTime = SystemClock.elapsedRealtime()
        Bridge2.config!!.profilerCallback?.onCallbackBegin(context)
    }

    fun onCallbackEnd(context: BridgeContext2?, isSuccess: Boolean) {
        if (context == null) {
            return
        }
        if (!Bridge2.config!!.isProfilerEnabled) {
            return
        }
        context.callbackEndTime = SystemClock.elapsedRealtime()
        // Needs callbackBeginTime from onCallbackBegin on the same context; the callback receives
        // this end stage as onFinish.
        context.callbackCost = context.callbackEndTime - context.callbackBeginTime
        Bridge2.config!!.profilerCallback?.onFinish(context, isSuccess)
    }

    fun onSessionStart(context: BridgeContext2) {
        if (!Bridge2.config!!.isProfilerEnabled) {
            return
        }
        // Each session gets a random UUID, and the first-run flag is copied before it is cleared,
        // so later sessions see false.
        context.sessionId = generateId()
        context.isFirstRun = firstRun
        context.initStatistics = statistics

        firstRun = false
        Bridge2.config!!.profilerCallback?.onSessionStart(context)
    }

    /**
     * 初始化开始的回调
     */
    fun notifyTaskBegun(initOptions: Bridge2.InitOptions?) {
        // The init hooks neither check isProfilerEnabled nor read config, so they run even when
        // profiling is off; a null initOptions or listener only skips the notification.
        statistics.taskBegunTime = SystemClock.elapsedRealtime()
        initOptions?.mInitListener?.onTaskBegun(statistics)
    }

    /**
     * 初始化结束的回调
     */
    fun notifyTaskCompleted(isUseSo: Boolean, t: Throwable?, initOptions: Bridge2.InitOptions?) {
        statistics.taskCompletedTime = SystemClock.elapsedRealtime()
        statistics.taskCompletedCost = statistics.taskCompletedTime - statistics.taskBegunTime
        initOptions?.mInitListener?.onTaskCompleted(isUseSo, t, statistics)
    }

    /**
     * 执行初始化动作的回调
     */
    fun notifyTaskStarted(initOptions: Bridge2.InitOptions?) {
        statistics.taskStartedTime = SystemClock.elapsedRealtime()
        initOptions?.mInitListener?.onTaskStarted(statistics)
    }

    /**
     * 执行动作结束的回调
     */
    fun notifyTaskFinished(isUseSo: Boolean, t: Throwable?, initOptions: Bridge2.InitOptions?) {
        statistics.taskFinishedTime = SystemClock.elapsedRealtime()
        statistics.taskFinishedCost = statistics.taskFinishedTime - statistics.taskStartedTime
        initOptions?.mInitListener?.onTaskFinished(isUseSo, t, statistics)
    }

    /**
     * 初始化完成的回调
     */
    fun notifyTaskEnded(isUseSo: Boolean, t: Throwable?, initOptions: Bridge2.InitOptions?) {
        statistics.taskEndedTime = SystemClock.elapsedRealtime()
        // Ended cost is measured from notifyTaskReady, not from notifyTaskBegun.
        statistics.taskEndedCost = statistics.taskEndedTime - statistics.taskReadyTime
        initOptions?.mInitListener?.onTaskEnded(isUseSo, t, statistics)
    }

    /**
     * 执行初始化worker准备完成的回调
     */
    fun notifyTaskReady(initOptions: Bridge2.InitOptions?) {
        statistics.taskReadyTime = SystemClock.elapsedRealtime()
        initOptions?.mInitListener?.onTaskReady(statistics)
    }
}
