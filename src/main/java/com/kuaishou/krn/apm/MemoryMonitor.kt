package com.kuaishou.krn.apm

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.os.Debug
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.instance.KrnReactInstance
import com.kuaishou.krn.logcat.KrnPerfLogger
import com.kuaishou.krn.storage.KrnDebugStorage
import java.util.concurrent.ConcurrentHashMap

/**
 * KRN's memory monitor: the process's memory at the stages of a page's load, read on a thread of
 * its own and handed to the stage's callback; the latest PSS of each bundle that was measured.
 */
object MemoryMonitor {

  private const val KEY_SCENE_PSS = "scenePssMB"

  /** The process's heap bound and the device's memory: fixed for the process, read once. */
  private val maxJvmHeapSize by lazy { Runtime.getRuntime().maxMemory() }
  private val maxRamSize by lazy { getAvailableMemory(null)?.totalMem ?: 0L }

  private val monitorHandler: Handler by lazy {
    Handler(HandlerThread("KrnMemoryMonitor").apply { start() }.looper)
  }

  private val bundlePss = ConcurrentHashMap<String, Int>()

  /** The latest PSS (KB) measured while each bundle loaded, by bundle id. */
  @JvmStatic
  val allInstancesMemoryInfo: Map<String, Int>
    get() = HashMap(bundlePss)

  @JvmStatic
  fun getMemoryInfo(): KdsMemoryInfo {
    return KdsMemoryInfo().also { Debug.getMemoryInfo(it) }
  }

  @JvmStatic
  fun getAvailableMemory(context: Context?): ActivityManager.MemoryInfo? {
    val activityManager = (context ?: KrnInternalManager.getContext())
      .getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
    return ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }
  }

  /** What is known of the memory of the scene's bundle (a scene is "bundleId_component"). */
  @JvmStatic
  fun getDegradeInfo(scene: String): Bundle {
    val bundle = Bundle()
    // Bundle ids may hold '_' themselves: the scene's bundle is the measured id it starts with.
    bundlePss.entries.firstOrNull { scene == it.key || scene.startsWith(it.key + "_") }
      ?.let { bundle.putDouble(KEY_SCENE_PSS, it.value / 1024.0) }
    return bundle
  }

  /** Whether each measurement goes to the log too (while the memory profile panel is on). */
  @JvmStatic
  fun canLogLoadMemory(): Boolean = KrnDebugStorage.get().isKrnMemoryProfilePanelEnabled

  /** Measures the process's memory for [bundleId] at [timing] and hands it to [block], on the monitor's thread. */
  @JvmStatic
  fun postMemoryEvent(
    krnReactInstance: KrnReactInstance?,
    isColdLaunch: Int?,
    bundleId: String,
    isValue: Boolean,
    block: (MemoryEvent) -> Unit,
    timing: MemoryEventTiming
  ) {
    val startTime = SystemClock.elapsedRealtime()
    monitorHandler.post {
      val memoryEvent = MemoryEvent(bundleId, isValue)
      memoryEvent.assign(getMemoryInfo())
      memoryEvent.maxJvmHeapSize = maxJvmHeapSize
      memoryEvent.maxRamSize = maxRamSize
      memoryEvent.overheadTime = SystemClock.elapsedRealtime() - startTime
      if (bundleId.isNotEmpty()) {
        bundlePss[bundleId] = memoryEvent.totalPss
      }
      if (canLogLoadMemory()) {
        KrnPerfLogger.i("KdsMemoryMonitor", "$timing ${memoryEvent.dumpDebugMemoryInfo()}")
      }
      block(memoryEvent)
    }
  }
}
