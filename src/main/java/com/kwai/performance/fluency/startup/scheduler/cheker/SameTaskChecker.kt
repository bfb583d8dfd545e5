/*
 * Rejects graphs that hold more than one instance of the same runtime class, first across the
 * whole task list and then inside each task's dependency and barrier lists. Any hit raises
 * IllegalArgumentException naming every offending instance.
 */
package com.kwai.performance.fluency.startup.scheduler.cheker

import com.kwai.performance.fluency.startup.scheduler.task.base.DependencyTask

class SameTaskChecker : TaskChecker {

  /**
   * Keeps every task whose exact runtime class occurs more than once, in list order; for classes
   * A, B, A it returns both A instances. Subclasses count as distinct because javaClass is
   * compared by equality, and the nested count makes this quadratic in list size.
   */
  private fun allSameTasks(taskList: List<DependencyTask>): List<DependencyTask> {
    val list: MutableList<DependencyTask> = mutableListOf()
    for (task: DependencyTask in taskList) {
      val count: Int = taskList.count { t: DependencyTask -> t.javaClass == task.javaClass }

      if (count > 1) {
        list.add(task)
      }
    }

    return list
  }

  override fun check(tasks: List<DependencyTask>) {
    val multipleTasks: List<DependencyTask> = allSameTasks(taskList = tasks)
    if (multipleTasks.isNotEmpty()) {
      throw IllegalArgumentException(
          "fatal: exists multiple instance on the same class: ${multipleTasks.map { m: DependencyTask -> m.name() }}")
    }

    for (task: DependencyTask in tasks) {
      if (task.dependencyTasks.isEmpty()) {
        continue
      }

      val dependencies: List<DependencyTask> = allSameTasks(taskList = task.dependencyTasks)
      if (dependencies.isNotEmpty()) {
        throw IllegalArgumentException(
            "fatal: exists multiple instance on the ${task.name()}#dependencies(): ${dependencies.map { d: DependencyTask -> d.name() }}")
      }

      // As in MissedTaskChecker, barriers are only checked when the task has dependencies, since
      // empty dependency lists continue above.
      if (task.barrierTasks.isNotEmpty()) {
        val barriers: List<DependencyTask> = allSameTasks(taskList = task.barrierTasks)
        if (barriers.isNotEmpty()) {
          throw IllegalArgumentException(
              "fatal: exists multiple instance on the ${task.name()}#barriers(): ${barriers.map { b: DependencyTask -> b.name() }}")
        }
      }
    }
  }
}
