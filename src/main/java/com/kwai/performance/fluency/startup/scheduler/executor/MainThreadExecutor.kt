/*
 * Runs dependency tasks directly on the main thread as scheduled thread 0, or defers
 * lowest-priority tasks that have no barriers until the main looper is idle.
 */
package com.kwai.performance.fluency.startup.scheduler.executor

import android.os.Looper
import androidx.annotation.MainThread
import com.kwai.performance.fluency.startup.scheduler.task.base.DependencyTask
import kotlin.jvm.JvmField

object MainThreadExecutor : TaskExecutor {
  @Volatile
  @JvmField
  var isRunning: Boolean = false

  private fun executeInternal(task: DependencyTask) {
    task.setScheduledThread(0)
    task.run()
  }

  @MainThread
  override fun execute(task: DependencyTask) {
    // Lowest-priority tasks without barrier tasks wait until the main looper is idle
    if (task.priority() == Int.MIN_VALUE && task.barrierTasks.isEmpty()) {
      Looper.myQueue().addIdleHandler {
        executeInternal(task)
        // Returning false removes the idle handler, so the task runs once.
        false
      }
    } else {
      executeInternal(task)
    }
  }

}
