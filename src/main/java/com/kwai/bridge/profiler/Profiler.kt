/*
 * Records timing for each bridge call and for bridge initialisation, and forwards every milestone
 * to listeners. Per-call hooks stamp SystemClock.elapsedRealtime values onto the call's
 * InnerBridgeContext, compute costs in the end hooks and notify the config's profilerListener, but
 * only while the config's openProfiler flag is on. For one call the order is start, find start and
 * end, optional lazy load start and end, invoke start and end, then end; each end hook subtracts
 * the time its start hook stored on the same context. Init and register hooks write into one
 * shared GlobalStatistics regardless of openProfiler.
 */
package com.kwai.bridge.profiler

import android.os.SystemClock
import com.kwai.bridge.BridgeCenter
import com.kwai.bridge.context.InnerBridgeContext
import com.kwai.bridge.statistics.GlobalStatistics
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.UUID

object Profiler {

    /**
     * True until the first profiled call passes onBridgeStart, so only that call's context is
     * marked as the first invoke.
     */
    private var mFirstInvoke : Boolean = true
    /**
     * A single instance filled by the init and register hooks and attached to every profiled
     * call's context, so listeners see init timings alongside each call.
     */
    private val mGlobalStatistics = GlobalStatistics()

    /**
     * 桥工具生成的唯一identify，标识一个单次调用
     */
    private fun newTraceId(): String {
        val patchResult = PatchProxy.apply(this, Profiler::class.java, "1")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as String
        }
        return UUID.randomUUID().toString()
    }

    /**
     * 调用桥接方法开始
     * 此时尚未开始寻找方法的流程，也可以认为是刚收到请求
     */
    fun onBridgeStart(context: InnerBridgeContext) {
        if (PatchProxy.applyVoidOneRefs(context, this, Profiler::class.java, "8")) {
            return
        }
        if (!BridgeCenter.config?.openProfiler!!) return
        // Each profiled call gets a fresh random UUID string as its trace id, which stays on the
        // context for the later hooks.
        context.traceId = newTraceId()
        context.firstInvoke = mFirstInvoke
        context.globalStatistics = mGlobalStatistics
        mFirstInvoke = false
        BridgeCenter.config!!.profilerListener?.onBridgeStart(context)
    }

    /**
     * 开始寻找桥接方法
     */
    fun onBridgeFindStart(context: InnerBridgeContext) {
        if (PatchProxy.applyVoidOneRefs(context, this, Profiler::class.java, "9")) {
            return
        }
        if (!BridgeCenter.config?.openProfiler!!) return
        context.findStartTime = SystemClock.elapsedRealtime()
        BridgeCenter.config!!.profilerListener?.onBridgeFindStart(context)
    }

    /**
     * 找到桥接方法
     */
    fun onBridgeFindEnd(context: InnerBridgeContext) {
        if (PatchProxy.applyVoidOneRefs(context, this, Profiler::class.java, "10")) {
            return
        }
        if (!BridgeCenter.config?.openProfiler!!) return
        context.findEndTime = SystemClock.elapsedRealtime()
        // Costs are in milliseconds of elapsedRealtime; a find starting at 1000 and ending at 1012
        // gives a findCost of 12.
        context.findCost = context.findEndTime - context.findStartTime
        BridgeCenter.config!!.profilerListener?.onBridgeFindEnd(context)
    }

    /**
     * 开始调用桥接方法
     */
    fun onBridgeInvokeStart(context: InnerBridgeContext) {
        if (PatchProxy.applyVoidOneRefs(context, this, Profiler::class.java, "11")) {
            return
        }
        if (!BridgeCenter.config?.openProfiler!!) return
        context.invokeStartTime = SystemClock.elapsedRealtime()
        BridgeCenter.config!!.profilerListener?.onBridgeInvokeStart(context)
    }

    /**
     * 已调用桥接方法
     */
    fun onBridgeInvokeEnd(context: InnerBridgeContext) {
        if (PatchProxy.applyVoidOneRefs(context, this, Profiler::class.java, "12")) {
            return
        }
        if (!BridgeCenter.config?.openProfiler!!) return
        context.invokeEndTime = SystemClock.elapsedRealtime()
        // invokeCost covers only the method call, while globalInvokeCost runs from the context's
        // preStartTime to the same end stamp. For example, preStartTime 500, invokeStartTime 520
        // and invokeEndTime 560 give 40 and 60.
        context.invokeCost = context.invokeEndTime - context.invokeStartTime
        context.globalInvokeCost = context.invokeEndTime - context.preStartTime
        BridgeCenter.config!!.profilerListener?.onBridgeInvokeEnd(context)
    }

    /**
     * 开始懒加载
     */
    fun onBridgeLazyLoadStart(context: InnerBridgeContext?) {
        if (PatchProxy.applyVoidOneRefs(context, this, Profiler::class.java, "13")) {
            return
        }
        // With a null context the hook does nothing, not even notify the listener.
        if(context != null) {
            if (!BridgeCenter.config?.openProfiler!!) return
            context.lazyLoadStartTime = SystemClock.elapsedRealtime()
            BridgeCenter.config!!.profilerListener?.onBridgeLazyLoadStart(context)
        }
    }

    /**
     * 懒加载完成
     */
    fun onBridgeLazyLoadEnd(context: InnerBridgeContext?, isLoaded: Boolean) {
        if (PatchProxy.applyVoidObjectBoolean(
                Profiler::class.java,
                "14",
                this,
                context,
                isLoaded
            )
        ) {
            return
        }
        if(context != null) {
            if (!BridgeCenter.config?.openProfiler!!) return
            context.lazyLoadEndTime = SystemClock.elapsedRealtime()
            context.lazyLoadCost = context.lazyLoadEndTime - context.lazyLoadStartTime
            // isLoaded is only forwarded to the listener; the timing is recorded either way.
            BridgeCenter.config!!.profilerListener?.onBridgeLazyLoadEnd(context, isLoaded)
        }
    }

    /**
     * 调用桥接方法结束
     */
    fun onBridgeEnd(context: InnerBridgeContext) {
        if (PatchProxy.applyVoidOneRefs(context, this, Profiler::class.java, "15")) {
            return
        }
        if (!BridgeCenter.config?.openProfiler!!) return
        // No timestamp is taken here; the listener receives the context with whatever the earlier
        // hooks filled in.
        BridgeCenter.config!!.profilerListener?.onBridgeEnd(context)
    }

    /**
     * 桥接开始初始化
     */
    fun onInitStart(config: BridgeCenter.LazyInitConfig?) {
        if (PatchProxy.applyVoidOneRefs(config, this, Profiler::class.java, "2")) {
            return
        }
        // Unlike the per-call hooks, this timing is recorded whenever PatchProxy does not take
        // over. Only the listener call depends on config and its mInitListener being non-null.
        mGlobalStatistics.initStartTime = SystemClock.elapsedRealtime()
        config?.mInitListener?.onInitStart(mGlobalStatistics)
    }

    /**
     * 桥接初始化完成
     */
    fun onInitEnd(result: Boolean, errorMsg : Throwable?, config: BridgeCenter.LazyInitConfig?) {
        if (PatchProxy.applyVoidBooleanObjectObject(Profiler::class.java, "3", this, result, errorMsg, config)) {
            return
        }
        mGlobalStatistics.initEndTime = SystemClock.elapsedRealtime()
        // initCostTime is end minus start, so it is meaningful only after onInitStart has run.
        mGlobalStatistics.initCostTime = mGlobalStatistics.initEndTime - mGlobalStatistics.initStartTime
        // result and errorMsg go only to the listener; the statistics object records time, not
        // success.
        config?.mInitListener?.onInitFinish(result, errorMsg, mGlobalStatistics)
    }

    /**
     * 开始注册桥接方法
     */
    fun onRegisterTaskStart(config: BridgeCenter.LazyInitConfig?) {
        if (PatchProxy.applyVoidOneRefs(config, this, Profiler::class.java, "4")) {
            return
        }
        mGlobalStatistics.registerTaskStartTime = SystemClock.elapsedRealtime()
        config?.mInitListener?.onRegisterStart(mGlobalStatistics)
    }

    /**
     * 注册任务完成
     */
    fun onRegisterTaskEnd(result: Boolean, errorMsg: Throwable?, config: BridgeCenter.LazyInitConfig?) {
        if (PatchProxy.applyVoidBooleanObjectObject(Profiler::class.java, "5", this, result, errorMsg, config)) {
            return
        }
        mGlobalStatistics.registerTaskEndTime = SystemClock.elapsedRealtime()
        // Register cost is measured the same way, from the start stamped in onRegisterTaskStart.
        mGlobalStatistics.registerTaskCostTime = mGlobalStatistics.registerTaskEndTime - mGlobalStatistics.registerTaskStartTime
        config?.mInitListener?.onRegisterFinish(result, errorMsg, mGlobalStatistics)
    }

    /**
     * 注册耗时任务开始
     */
    fun onLongCostRegisterTaskStart(config: BridgeCenter.LazyInitConfig?) {
        if (PatchProxy.applyVoidOneRefs(config, this, Profiler::class.java, "6")) {
            return
        }
        mGlobalStatistics.registerLongTaskStartTime = SystemClock.elapsedRealtime()
        config?.mInitListener?.onLongCostRegisterStart(mGlobalStatistics)
    }

    /**
     * 注册耗时任务完成
     */
    fun onLongCostRegisterTaskEnd(result: Boolean, errorMsg: Throwable?, config: BridgeCenter.LazyInitConfig?) {
        if (PatchProxy.applyVoidBooleanObjectObject(
                Profiler::class.java,
                "7",
                this,
                result,
                errorMsg,
                config
            )
        ) {
            return
        }
        mGlobalStatistics.registerLongTaskEndTime = SystemClock.elapsedRealtime()
        // The long-cost register phase has its own start, end and cost fields, so it never
        // overwrites the normal register phase's numbers.
        mGlobalStatistics.registerLongTaskCostTime = mGlobalStatistics.registerLongTaskEndTime - mGlobalStatistics.registerLongTaskStartTime
        config?.mInitListener?.onLongCostRegisterFinish(result, errorMsg, mGlobalStatistics)
    }
}
