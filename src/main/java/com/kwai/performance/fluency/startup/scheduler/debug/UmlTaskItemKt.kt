/*
 * Derived views of UmlTaskItem for renderers: priority text, duration, thread label, and times
 * relative to the session base.
 */
@file:JvmName("UmlTaskItemKt")

package com.kwai.performance.fluency.startup.scheduler.debug

internal val UmlTaskItem.priority: String
  get() {
    return when (val priority = task.priority()) {
      // The int extremes print as INF and -INF instead of raw digits.
      Int.MAX_VALUE -> "INF"
      Int.MIN_VALUE -> "-INF"
      else -> priority.toString()
    }
  }

internal val UmlTaskItem.costTime: Long
  get() = endTime - startTime

/**
 * 是否被优先调度
 */
internal val UmlTaskItem.isOptimizedScheduled: Boolean
  get() = !task.runOnMainThread() && task.scheduledThread == 0

/**
 * 当前调度的线程
 */
internal val UmlTaskItem.scheduledThreadName: String
  get() {
    // 1: child, 2: realTime, otherwise main
    return when (task.scheduledThread) {
      1 -> "child"
      2 -> "realTime"
      else -> "main"
    }
  }

internal val UmlTaskItem.startTimeline: Long
  get() = startTime - baseTime

internal val UmlTaskItem.endTimeline: Long
  get() = endTime - baseTime

/**
 * endTime stays 0 until finishTask runs, so the cost is negative while the task runs; for example,
 * start 5000 and end 0 give -5000.
 */
internal val UmlTaskItem.isTaskRunning: Boolean
  get() = costTime < 0
