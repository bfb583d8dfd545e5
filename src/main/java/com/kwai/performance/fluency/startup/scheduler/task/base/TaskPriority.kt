/*
 * Priority levels compare numerically, and REALTIME and IDLE take the Int extremes, so nothing
 * ranks above or below them.
 */
package com.kwai.performance.fluency.startup.scheduler.task.base

@Retention(AnnotationRetention.SOURCE)
annotation class TaskPriority {
  companion object {
    const val REALTIME = Int.MAX_VALUE
    const val HIGH = 100
    const val NORMAL = 0
    const val LOW = -100
    const val IDLE = Int.MIN_VALUE
  }
}
