/*
 * Samples reported for the thread named "mqt_js" are throttled per thread id to one every 2000 ms.
 * Each accepted sample posts work to loopHandler that builds one CpuEvent per React instance
 * running on that JS thread. The event gathers the bridge history, the JS stack trace and whether
 * the JS queue went idle, and it is logged 2000 ms later. Two concurrent maps keyed by thread id
 * hold the state: the last accepted sample time, and the JSON of the latest event, which
 * getCPUExceptionMessage returns.
 */
package com.kuaishou.krn.apm

import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JSStackTraceCallback
import com.facebook.react.bridge.JavaScriptExecutor
import com.facebook.react.bridge.queue.ReactThreadMonitor
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.apm.loop.KdsLoopMonitor
import com.kuaishou.krn.experiment.enableCPUMonitor
import com.kuaishou.krn.log.KrnEventLogger
import com.kuaishou.krn.logcat.KrnLog
import java.util.concurrent.ConcurrentHashMap

object CpuMonitor : KdsLoopMonitor() {
  private const val SAMPLE_INTERVAL = 2000
  const val TAG = "KdsCPUMonitor"

  /**
   * Holds the latest CpuEvent JSON for each JS thread id. It is written from the stack trace
   * callback, and a later event for the same tid replaces the earlier one.
   */
  private val exceptionMessage: ConcurrentHashMap<Long, String> by lazy {
    ConcurrentHashMap<Long, String>()
  }

  /**
   * Holds the last accepted sample time in milliseconds for each tid, so samples arriving within
   * SAMPLE_INTERVAL are dropped.
   */
  private val sampleTimestamp: ConcurrentHashMap<Long, Long> by lazy {
    ConcurrentHashMap<Long, Long>()
  }

  override fun call(): LoopState {
    // 不循环，直接退出
    return LoopState.Terminate
  }

  /**
   * Fills event for one instance. onFinish is invoked only on the destroyed path or from inside
   * the stack trace callback, so a failed getJSStackTrace request never invokes it.
   */
  private fun collectExceptionInfo(
    instance: CatalystInstance,
    event: CpuEvent,
    onFinish: (() -> Unit)? = null
  ) {
    // The instance hash code is its id both in the logs and in catalystId.
    val instanceKey = instance.hashCode()
    event.catalystId = instanceKey.toString()
    event.bundleId = instance.sourceURL ?: ""
    KrnLog.e("$TAG instanceKey:$instanceKey sourceURL:${instance.sourceURL}")
    if (instance.isDestroyed) {
      KrnLog.e("$TAG instanceKey:$instanceKey has been destroyed")
      event.isDestroyed = true
      onFinish?.invoke()
      return
    }
    instance.nativeToJSHistory?.let { history ->
      history.forEachIndexed { index, m ->
        KrnLog.e("$TAG instanceKey:$instanceKey nativeToJSHistory:$index $m")
      }
      event.bridgeHistory = history.joinToString(separator = "|")
    }
    // The trace arrives only through the callback. A false return is logged and leaves
    // jsStackTrace unset.
    if (!JavaScriptExecutor.getJSStackTrace(instance.javaScriptContextHolder.get(), instance.jsExecutor,
            JSStackTraceCallback { jsStackTrace ->
              KrnLog.e("$TAG instanceKey:$instanceKey JSStackTrace $jsStackTrace")
              event.jsStackTrace = jsStackTrace
              onFinish?.invoke()
            })) {
      KrnLog.e("$TAG instanceKey:$instanceKey getJSStackTrace failed")
    }

    // The task sets isJSThreadIdle only once the JS queue reaches it, so the flag shows whether
    // the thread freed up before the delayed report.
    instance.reactQueueConfiguration.jsQueueThread.runOnQueue {
      KrnLog.e("$TAG instanceKey:$instanceKey jsQueue idle")
      event.isJSThreadIdle = true
    }
  }

  private fun onCPUException(tid: Long, cpuUsage: Float) {
    loopHandler.post {
      // Runs on loopHandler. If no instance uses this tid, nothing is collected or reported.
      val instances = ReactThreadMonitor.getInstanceByJSThreadID(tid)
      for (instance in instances) {
        val event = CpuEvent()
        collectExceptionInfo(instance, event) {
          setExceptionMessage(tid, event)
        }
        KrnLog.e("[KDSReactJSCPU]${event.bundleId} cpu:$cpuUsage")
        // 先创建 event 对象，用来搜集两秒间出现的信息，再延迟上报
        loopHandler.postDelayed(Runnable {
          reportCPUException(event)
        }, SAMPLE_INTERVAL.toLong())
      }
    }
  }

  private fun reportCPUException(event: CpuEvent) {
    KrnEventLogger.logCustomEvent("KdsCPUException", event)
  }

  private fun setExceptionMessage(tid: Long, event: CpuEvent) {
    exceptionMessage[tid] = KrnManager.get().gson.toJson(event)
  }

  /**
   * 获取CPU异常详情
   */
  fun getCPUExceptionMessage(tid: Long): String {
    // Returns an empty string when no event has been stored for tid, and "disabled" when
    // monitoring is off.
    return if (enableCPUMonitor) {
      exceptionMessage[tid] ?: ""
    } else {
      "disabled"
    }
  }

  fun onSampleTopThreadInfo(pid: Int, cpuUsage: Float, priority: Int, tid: Long, linuxName: String, javaName: String) {
    if (!enableCPUMonitor) return
    KrnLog.i("$TAG onSampleTopThreadInfo $pid $cpuUsage $priority $tid $linuxName $javaName")

    // Throttle example: samples arriving at 0, 1500 and 2100 ms give accept, drop (1500 < 2000)
    // and accept (2100 - 0 ≥ 2000).
    if (javaName == "mqt_js") {
      // 上次采样时间
      val lastSampleTime = sampleTimestamp[tid]
      val now = System.currentTimeMillis()
      if (lastSampleTime != null && now - lastSampleTime < SAMPLE_INTERVAL) {
        return
      }
      sampleTimestamp[tid] = now
      onCPUException(tid, cpuUsage)
    }
  }
}
