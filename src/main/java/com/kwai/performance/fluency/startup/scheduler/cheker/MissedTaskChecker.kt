/*
 * Verifies that every dependency and barrier a task references is itself in the task list,
 * throwing IllegalArgumentException at the first reference that is absent. Membership uses
 * List.contains, so it depends on equals and scans the list once per reference.
 */
package com.kwai.performance.fluency.startup.scheduler.cheker

import com.kwai.performance.fluency.startup.scheduler.task.base.BarrierTask
import com.kwai.performance.fluency.startup.scheduler.task.base.DependencyTask

class MissedTaskChecker : TaskChecker {

  override fun check(tasks: List<DependencyTask>) {
    for (task: DependencyTask in tasks) {
      if (task.dependencyTasks.isEmpty()) {
        continue
      }

      for (dependency: DependencyTask in task.dependencyTasks) {
        if (!tasks.contains(dependency)) {
          throw IllegalArgumentException(
              "fatal: exists missed instance on the ${task.name()}#dependencies(): ${dependency.name()}")
        }
      }

      // Barriers are only examined for tasks with at least one dependency, because tasks with an
      // empty dependency list already continued above.
      if (task.barrierTasks.isEmpty()) {
        continue
      }

      for (barrier: BarrierTask in task.barrierTasks) {
        if (!tasks.contains(barrier)) {
          throw IllegalArgumentException(
              "fatal: exists missed instance on the ${task.name()}#barriers(): ${barrier.name()}")
        }
      }
    }
  }
}
