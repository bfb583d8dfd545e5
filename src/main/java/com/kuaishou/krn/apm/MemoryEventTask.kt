/*
 * Collects one memory snapshot and hands it to block. run resolves the catalyst instance first,
 * then on the monitor thread zips two sources that fill one shared MemoryEvent: core memory read
 * through the catalyst instance, and general memory info with heap and RAM limits. When both
 * succeed, or when three seconds pass first, the event gets its overhead time, is logged if
 * enabled, and is passed to block.
 */
package com.kuaishou.krn.apm

import android.os.SystemClock
import com.kuaishou.krn.instance.KrnReactInstance
import com.kuaishou.krn.logcat.KrnPerfLogger
import com.kwai.robust.PatchProxy
import io.reactivex.Single
import io.reactivex.SingleSource
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class MemoryEventTask(
  private val krnReactInstance: KrnReactInstance?,
  private val reactInstanceManagerId: Int?,
  private val id: String,
  private val isValue: Boolean,
  private val startTime: Long,
  private val block: (MemoryEvent) -> Unit,
  private val weakKrnReactInstance: WeakReference<KrnReactInstance?>?,
  private val timing: MemoryEventTiming
) : Runnable {
  override fun run() {
    if (PatchProxy.applyVoid(this, MemoryEventTask::class.java, "1")) {
      return
    }
    // Resolved on the thread running this task; the monitor-thread lambda only captures the
    // result.
    val catalystInstance =
        MemoryMonitor.getCatalystInstance(this.krnReactInstance, this.reactInstanceManagerId)
    MemoryMonitor.postOnMonitorThread {
      val memoryEvent = MemoryEvent(this.id, this.isValue)

      fun doOnGetMemorySuccess(resultMemoryEvent: MemoryEvent) {
        // Elapsed milliseconds since startTime: startTime 1000 and elapsedRealtime 1250 give 250.
        resultMemoryEvent.overheadTime = SystemClock.elapsedRealtime() - this.startTime
        if (MemoryMonitor.canLogLoadMemory()) {
          KrnPerfLogger.i("KdsMemoryMonitor", "MemoryEvent: ${resultMemoryEvent.dumpDebugMemoryInfo()}")
        }
        this.block(resultMemoryEvent)
      }

      Single.zip(
              SingleSource<Unit> { emitter ->
                val doOnGetCoreMemorySuccess: (CoreMemoryInfo?) -> Unit = {
                  MemoryMonitor.postOnMonitorThread {
                    // The result may be null; it is stored, and the source completes, on the
                    // monitor thread.
                    memoryEvent.coreMemoryInfo = it
                    MemoryMonitor.updateInstanceMemory(this.weakKrnReactInstance, it)
                    emitter.onSuccess(Unit)
                  }
                }

                val catalystInstance = catalystInstance
                if (catalystInstance != null) {
                  MemoryMonitor.getCoreMemoryInfo(
                      catalystInstance, doOnGetCoreMemorySuccess, this.timing)
                } else {
                  // Without a catalyst instance this source still succeeds, so the zip can
                  // complete with coreMemoryInfo unset.
                  MemoryMonitor.postOnMonitorThread { emitter.onSuccess(Unit) }
                }
              },
              SingleSource<Unit> { emitter ->
                memoryEvent.assign(MemoryMonitor.getMemoryInfo())
                memoryEvent.maxJvmHeapSize = MemoryMonitor.mLazyMaxJvmHeapSize
                memoryEvent.maxRamSize = MemoryMonitor.mLazyMaxRamSize
                emitter.onSuccess(Unit)
              },
              // combiner，两个API都完成时回调。
              { _: Unit, _: Unit -> doOnGetMemorySuccess(memoryEvent) })
          // timeout，timeout时回调，兜底场景。
          .timeout(3L, TimeUnit.SECONDS) {
            // Reports the event as filled so far, e.g. without coreMemoryInfo if that callback has
            // not run yet.
            MemoryMonitor.postOnMonitorThread { doOnGetMemorySuccess(memoryEvent) }
          }
          .subscribe(NoopSuccessConsumer, PrintStackTraceConsumer)
    }
  }
}
