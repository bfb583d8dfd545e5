/*
 * Gives scheduled work defaults: its class name as the name, NORMAL priority, enabled, and not a
 * barrier.
 */
package com.kwai.performance.fluency.startup.scheduler.task.base

interface Task : Runnable {

  fun getName(): String = javaClass.name

  fun getPriority(): Int = TaskPriority.NORMAL

  fun isEnabled(): Boolean = true

  fun isBarrier(): Boolean = false
}
