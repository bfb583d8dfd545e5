/*
 * One task's debug record. Times are elapsedRealtime milliseconds, and baseTime marks the session
 * start. endTime stays 0 until the task finishes, and scheduledIndex is a 1-based order among
 * same-kind threads.
 */
package com.kwai.performance.fluency.startup.scheduler.debug

import com.kwai.performance.fluency.startup.scheduler.task.base.DependencyTask

import kotlin.jvm.JvmField

class UmlTaskItem(val task: DependencyTask) {
  @JvmField
  var scheduledIndex: Int = 0

  @JvmField
  var wakeupTask: DependencyTask? = null

  @JvmField
  var startTime: Long = 0

  @JvmField
  var endTime: Long = 0

  @JvmField
  var awaitTime: Long = 0

  @JvmField
  var baseTime: Long = 0

  @JvmField
  var threadName: String = ""

  @JvmField
  var isCircleDependency: Boolean = false

  @JvmField
  var isForceStart: Boolean = false
}
