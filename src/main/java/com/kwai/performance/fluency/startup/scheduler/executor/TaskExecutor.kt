/*
 * Common contract through which each executor receives a dependency task.
 */
package com.kwai.performance.fluency.startup.scheduler.executor

import com.kwai.performance.fluency.startup.scheduler.task.base.DependencyTask

interface TaskExecutor {

  fun execute(task: DependencyTask)

}
