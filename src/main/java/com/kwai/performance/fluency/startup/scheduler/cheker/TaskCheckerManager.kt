/*
 * Runs the five checkers in a fixed order over the same list. Any throw stops the loop, so the
 * timeout timer and the crash handler are installed only after the earlier structural checks pass.
 */
package com.kwai.performance.fluency.startup.scheduler.cheker

import com.kwai.performance.fluency.startup.scheduler.task.base.DependencyTask

internal object TaskCheckerManager : TaskChecker {

  override fun check(tasks: List<DependencyTask>) {
    val checkers: List<TaskChecker> =
        listOf(
            SameTaskChecker(),
            MissedTaskChecker(),
            TopologicalSortTaskChecker(),
            TimeoutTaskChecker(),
            ExceptionTaskChecker(),
        )

    for (checker: TaskChecker in checkers) {
      checker.check(tasks = tasks)
    }
  }
}
