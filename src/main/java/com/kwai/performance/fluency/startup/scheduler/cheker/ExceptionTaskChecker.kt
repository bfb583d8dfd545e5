/*
 * Installs a process-wide default uncaught-exception handler. On the first crash it records every
 * given task with its outgoing dependencies into UmlGraph and draws the graph as fatal. It then
 * passes the exception to the default handler that was installed before check ran.
 */
package com.kwai.performance.fluency.startup.scheduler.cheker

import com.kwai.performance.fluency.startup.scheduler.debug.UmlGraph
import com.kwai.performance.fluency.startup.scheduler.task.base.DependencyTask

class ExceptionTaskChecker : TaskChecker {

  override fun check(tasks: List<DependencyTask>) {
    Thread.setDefaultUncaughtExceptionHandler(
        object : Thread.UncaughtExceptionHandler {

          // Captured once, when check installs this handler, so the earlier handler is chained; if
          // there was none it is null and nothing is forwarded.
          private val mDefaultUncaughtExceptionHandler =
              Thread.getDefaultUncaughtExceptionHandler()

          @Volatile private var mCrashing = false

          override fun uncaughtException(t: Thread, e: Throwable) {
            try {
              // A later crash skips the drawing but still reaches the earlier handler through the
              // finally block.
              if (mCrashing) {
                return
              }

              mCrashing = true

              for (task: DependencyTask in tasks) {
                UmlGraph.startTask(task = task, outputDependency = true)
              }

              UmlGraph.draw(fatal = true)
            } finally {
              mDefaultUncaughtExceptionHandler?.uncaughtException(t, e)
            }
          }
        })
  }
}
