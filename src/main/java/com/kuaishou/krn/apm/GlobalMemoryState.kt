/*
 * Tracks the latest trim-memory level with its time and uses it, together with the Java heap free
 * ratio, to flag low memory at launch and to attach memory degrade info to a component's initial
 * properties. updateMemoryEvents records the level and the time; getRecentMemoryLevel reads it
 * back only within a 10 s window, and addMemoryEventIfNeeded checks the result against the allow
 * list. Both add methods return the caller's Bundle, or a new one if it is null, with a nested
 * Bundle added. They also send a custom event through KrnEventLogger, but only when the sampler
 * hits.
 */
package com.kuaishou.krn.apm

import android.content.ComponentCallbacks2
import android.os.Bundle
import android.os.SystemClock
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.delegate.KrnDelegate
import com.kuaishou.krn.log.KrnEventLogger
import com.kuaishou.krn.log.model.KdsMemoryInfoEventModel
import com.kuaishou.krn.log.model.KdsMemoryWarningEventModel
import com.kuaishou.krn.log.sample.KdsMemoryWarningSampler
import com.kuaishou.krn.logcat.KrnLog

/**
 * Global memory state used to
 *   1) report memory degrade info through the initial properties
 *   2) report memory warning events to KDS
 */
object GlobalMemoryState {
  /**
   * Level and time are stored as one Pair, so a reader never sees one event's level with another
   * event's time; the field stays null until the first update.
   */
  @Volatile
  private var memoryEvents: Pair<Int, Long>? = null

  /**
   * Keeps only the latest event and accepts any level; filtering by level and age happens when the
   * value is read.
   */
  fun updateMemoryEvents(level: Int) {
    KrnLog.i("updateMemoryEvents $level")
    memoryEvents = Pair(level, SystemClock.elapsedRealtime())
  }

  /**
   * 监听"trim memory"系统回调，监听到trim memory 的时机认为有 memory warning 或者 memory critical 事件
   */
  private const val DEFAULT_THRESHOLD_IN_MS = 10 * 1000

  /**
   * Only these two trim levels count as a SYSTEM warning; other levels are still recorded but
   * never flag low memory.
   */
  val MEMORY_EVENT_ALLOW_LIST: List<Int> = listOf(
    ComponentCallbacks2.TRIM_MEMORY_COMPLETE,
    ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
  )

  private const val KDS_MEMORY_EVENT_REPORT_KEY = "kds_memory_warning"
  private const val KDS_MEMORY_INFO_REPORT_KEY = "kds_memory_info"

  /**
   * 方案中达标的内存问题分类，用于标识是触发SYSTEM 卡片，还是JAVAHEAP 卡片
   */
  const val WARNING_TYPE_SYSTEM = "SYSTEM"
  const val WARNING_TYPE_JAVA_HEAP = "JAVAHEAP"

  /**----------- 闪屏阶段内存事件 上报埋点配置 start -----------**/

  const val LOW_MEMORY_EVENT_NAME = "kdsMemoryWarning"
  const val EVENT_SOURCE_LAUNCH = "LAUNCH"
  const val EVENT_SOURCE_RUNNING = "RUNNING"

  /**----------- 闪屏阶段内存事件 上报埋点配置 end -----------**/

  /**
   * 闪屏阶段低内存事件
   * @param initialProperties 启动参数
   * @param krnDelegate rnInstance
   * @return 添加了低内存事件的启动参数
   */
  fun addMemoryEventIfNeeded(initialProperties: Bundle?, krnDelegate: KrnDelegate?): Bundle? {
    // With the sampler off, the input goes back unchanged, even when it is null.
    if (!KdsMemoryWarningSampler.isEnabled) return initialProperties

    if (krnDelegate == null) return initialProperties
    var isLowMemory = false
    var warningType: String? = null

    // 闪屏阶段，低优先级的内存问题，JAVA HEAP 可用内存是否低于预设值
    if (KdsMemoryWarningSampler.isLowJavaHeapWarningEnabled &&
      getFreeJavaHeapRatio() < KdsMemoryWarningSampler.javaHeapWarningRatio()
    ) {
      warningType = WARNING_TYPE_JAVA_HEAP
      isLowMemory = true
    }
    // 闪屏阶段，最近发生的高优先级的内存事件
    if (MEMORY_EVENT_ALLOW_LIST.contains(getRecentMemoryLevel())) {
      // This check runs after the heap check, so when both conditions hold, the final type is
      // SYSTEM.
      warningType = WARNING_TYPE_SYSTEM
      isLowMemory = true
    }
    KrnLog.i("addMemoryEventIfNeeded $isLowMemory")
    if (isLowMemory) {
      val krnContext = krnDelegate.krnContext
      // warningType is always set when isLowMemory is true, so exactly one LAUNCH event is
      // reported for each flagged call.
      warningType?.let { reportMemoryEvent(krnContext, EVENT_SOURCE_LAUNCH, it) }
      val bundle = initialProperties ?: Bundle()
      // The nested Bundle is empty, so the presence of the key is the signal; a non-null caller
      // Bundle is changed in place.
      bundle.putBundle(LOW_MEMORY_EVENT_NAME, Bundle())
      return bundle
    }
    return initialProperties
  }

  const val KEY_IS_LOW_MEMORY = "isLowMemory"
  const val KEY_TOTAL_MEM = "totalMemMB"
  const val KEY_AVAIL_MEM = "availMemMB"
  const val KEY_THRESHOLD = "thresholdMB"
  private const val KEY_IS_SAVE_POWER = "isSavePower"
  const val DEGRADE_INFO = "degrade_info"

  /**
   * 如果降级开关开启，补充降级低内存信息添加在初始化参数内
   * @param initialProperties 初始化参数
   * @param krnDelegate
   * @return 添加了degrade信息的初始化参数
   */
  fun addDegradeInfoIfNeeded(initialProperties: Bundle?, krnDelegate: KrnDelegate?): Bundle? {
    val degradeInfoSwitch = KdsMemoryWarningSampler.enableDeliverMemoryInfo
    KrnLog.i("degradeInfo switch:${degradeInfoSwitch}")
    if (!degradeInfoSwitch) return initialProperties
    var degradeInfo = Bundle()

    // The result is converted from bytes to MB, e.g. 4294967296 / 1048576 = 4096.0; when it is
    // null the four memory keys are left out, but the power-save flag is still added.
    val memoryInfo = MemoryMonitor.getAvailableMemory(null)
    if (memoryInfo != null) {
      degradeInfo.putDouble(KEY_TOTAL_MEM, 1.0 * memoryInfo.totalMem / (1024 * 1024))
      degradeInfo.putDouble(KEY_AVAIL_MEM, 1.0 * memoryInfo.availMem / (1024 * 1024))
      degradeInfo.putDouble(KEY_THRESHOLD, 1.0 * memoryInfo.threshold / (1024 * 1024))
      degradeInfo.putBoolean(KEY_IS_LOW_MEMORY, memoryInfo.lowMemory)
    }
    degradeInfo.putBoolean(
      KEY_IS_SAVE_POWER,
      KrnInternalManager.getKrnConfig().appEnv.isPowerSaveMode()
    )

    // An explicit degradeScene wins; otherwise bundleId "a" and componentName "b" give "a_b"; if
    // either is missing, no scene-specific info is merged.
    var degradeScene = initialProperties?.getString("degradeScene")
    if (degradeScene.isNullOrEmpty()) {
      // 尝试拼接 bundleId 与 componentName 获得 degradeScene
      val bundleId = krnDelegate?.krnContext?.bundleId
      val componentName = krnDelegate?.krnContext?.componentName
      if (!bundleId.isNullOrEmpty() && !componentName.isNullOrEmpty()) {
        degradeScene = "${bundleId}_${componentName}"
      }
    }
    if (degradeScene != null) {
      degradeInfo.putAll(MemoryMonitor.getDegradeInfo(degradeScene))
    }

    // The report is sent before the Bundle is attached, and a null context goes through the
    // context-only model.
    reportMemoryInfo(krnDelegate?.krnContext, degradeInfo)
    KrnLog.i("degradeInfo:$degradeInfo")
    // 当头透传低内存降级信息
    val bundle = initialProperties ?: Bundle()
    bundle.putBundle(DEGRADE_INFO, degradeInfo)
    return bundle
  }

  /**
   * 读取缓存的最近一次内存事件级别
   */
  private fun getRecentMemoryLevel(): Int {
    // 闪屏开始前10s内的内存事件，认为相关
    var relevantEventTime = 0L
    if (memoryEvents != null) {
      relevantEventTime = memoryEvents?.second ?: 0L
    }
    // An event counts only if it is newer than 10 s: recorded at 50000 ms with now at 58000, 50000
    // > 48000 returns its level; at now 61000, 50000 > 51000 fails and 0 is returned, which is not
    // in the allow list.
    return if (relevantEventTime > (SystemClock.elapsedRealtime() - DEFAULT_THRESHOLD_IN_MS)) {
      val event = memoryEvents!!
      event.first
    } else {
      0
    }
  }

  /**
   * 计算当前 Java 堆的空闲率
   */
  private fun getFreeJavaHeapRatio(): Double {
    return try {
      // Free space, including heap not yet allocated, over the max heap, e.g. 216 MB / 256 MB ≈
      // 0.84; on failure 1.0 keeps the heap from being treated as low.
      val runtime = Runtime.getRuntime()
      1.0 * (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / runtime.maxMemory()
    } catch (e: Exception) {
      e.printStackTrace()
      1.0
    }
  }

  fun reportMemoryEvent(
    context: KrnContext?,
    eventSource: String,
    warningType: String
  ) {
    // Gated only by isHitSample, not by isEnabled; bundleMeta is used when present, otherwise the
    // possibly null context is passed to the model.
    if (!KdsMemoryWarningSampler.isHitSample) return

    if (context != null && context.bundleMeta != null) {
      KrnEventLogger.logCustomEvent(
        KDS_MEMORY_EVENT_REPORT_KEY,
        KdsMemoryWarningEventModel(context.bundleMeta!!, eventSource, warningType)
      )
      return
    }
    KrnEventLogger.logCustomEvent(
      KDS_MEMORY_EVENT_REPORT_KEY,
      KdsMemoryWarningEventModel(context, eventSource, warningType)
    )
  }

  /**
   * Same sampling gate and bundleMeta-or-context choice as reportMemoryEvent, but under the
   * memory-info key.
   */
  private fun reportMemoryInfo(context: KrnContext?, degradeInfo: Bundle) {
    if (!KdsMemoryWarningSampler.isHitSample) return
    if (context == null || context.bundleMeta == null) {
      KrnEventLogger.logCustomEvent(
        KDS_MEMORY_INFO_REPORT_KEY,
        KdsMemoryInfoEventModel(context, degradeInfo)
      )
      return
    }
    KrnEventLogger.logCustomEvent(
      KDS_MEMORY_INFO_REPORT_KEY,
      KdsMemoryInfoEventModel(context.bundleMeta!!, degradeInfo)
    )
  }
}
