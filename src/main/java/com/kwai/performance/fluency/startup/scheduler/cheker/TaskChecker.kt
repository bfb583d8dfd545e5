/*
 * A single validation pass over the complete task list, run by TaskCheckerManager.
 */
package com.kwai.performance.fluency.startup.scheduler.cheker

import com.kwai.performance.fluency.startup.scheduler.task.base.DependencyTask

interface TaskChecker {

  fun check(tasks: List<DependencyTask>)
}
