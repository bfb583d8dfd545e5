/*
 * Runs dependency tasks on a background pool, which is the scheduler's executorService or else a
 * fixed pool of half the processors. It also keeps a shared running-thread counter, limited by
 * maxThreadSize, which is the pool maximum capped at 6, or 3 for other executor types.
 */
package com.kwai.performance.fluency.startup.scheduler.executor

import com.kwai.performance.fluency.startup.scheduler.StartupScheduler
import com.kwai.performance.fluency.startup.scheduler.task.base.DependencyTask
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicInteger

object ChildThreadExecutor : TaskExecutor {
  private val mExecutor =
    StartupScheduler.executorService
      ?: run {
        val processors = Runtime.getRuntime().availableProcessors()
        // With 8 processors this gives 4 threads, and with 2 or fewer it gives 1.
        Executors.newFixedThreadPool(if (processors <= 2) 1 else processors / 2)
      }

  private val mRunningThreadSize = AtomicInteger()

  // Initialized after mExecutor so the pool size can be read from it
  @Volatile
  var maxThreadSize: Int = getMaximumPoolSize()

  override fun execute(task: DependencyTask) {
    task.setScheduledThread(1)
    mExecutor.execute(task)
  }

  private fun getMaximumPoolSize(): Int {
    return if (mExecutor is ThreadPoolExecutor) {
      val maximumPoolSize = mExecutor.maximumPoolSize
      // For example, a fixed pool of 8 threads is capped to 6.
      if (maximumPoolSize > MAX_POOL_SIZE) {
        MAX_POOL_SIZE
      } else {
        maximumPoolSize
      }
    } else {
      DEFAULT_POOL_SIZE
    }
  }

  fun acquireThread(): Boolean {
    // The counter rises even when this returns false, so every call needs a matching
    // releaseThread.
    return mRunningThreadSize.incrementAndGet() <= maxThreadSize
  }

  fun releaseThread() {
    mRunningThreadSize.decrementAndGet()
  }

  fun isThreadFull(): Boolean {
    return mRunningThreadSize.get() >= maxThreadSize
  }

  fun isThreadEmpty(): Boolean {
    return mRunningThreadSize.get() == 0
  }

  private const val MAX_POOL_SIZE = 6
  private const val DEFAULT_POOL_SIZE = 3
}
