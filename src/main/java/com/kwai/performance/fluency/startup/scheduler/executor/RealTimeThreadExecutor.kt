/*
 * Hands dependency tasks, marked as scheduled thread 2, to the scheduler's real-time executor, or
 * to an unbounded cached pool if none is set.
 */
package com.kwai.performance.fluency.startup.scheduler.executor

import com.kwai.performance.fluency.startup.scheduler.StartupScheduler
import com.kwai.performance.fluency.startup.scheduler.task.base.DependencyTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 实时线程池
 */
object RealTimeThreadExecutor : TaskExecutor {
  /**
   * Created on first use, so the scheduler setting is read at that point.
   */
  private val mExecutor: ExecutorService by lazy {
    StartupScheduler.realTimeExecutorService ?: Executors.newCachedThreadPool()
  }

  override fun execute(task: DependencyTask) {
    task.setScheduledThread(2)
    mExecutor.execute(task)
  }

}
