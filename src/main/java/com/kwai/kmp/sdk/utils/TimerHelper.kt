/*
 * Accumulates elapsed milliseconds across start, pause, resume and stop, and can run one task
 * after a set delay via a PlatformScheduler. Call setTask before startTiming, which zeroes the
 * total and posts the task; pause cancels the post and resume reposts it for the remaining delay.
 */
package com.kwai.kmp.sdk.utils

/**
 * Simple timer helper class to record elapsed time in a timer.
 */
internal class TimerHelper {
  /**
   * -1 means not running; time adds the live span only while this is positive.
   */
  private var lastStartTime = -1L
  private var timeLength = 0L
  private var scheduler: PlatformScheduler? = null
  private var isStarting = false
  private var task: (() -> Unit)? = null
  private var delayLength: Long = 0

  val time: Long
    get() = if (lastStartTime > 0) timeLength + getElapsedRealtime() - lastStartTime else timeLength

  fun isStarting(): Boolean {
    return isStarting
  }

  constructor()

  fun reset() {
    timeLength = 0
    lastStartTime = -1L
    scheduler?.dispose()
    scheduler = null
  }

  fun startTiming() {
    reset()
    isStarting = true
    lastStartTime = getElapsedRealtime()
    scheduler?.cancel()
    task?.let { task ->
      PlatformScheduler().also {
        scheduler = it
        it.post(delayLength, task)
      }
    }
  }

  fun pauseTiming() {
    if (!isStarting) {
      return
    }
    if (lastStartTime > 0) {
      timeLength += getElapsedRealtime() - lastStartTime
      lastStartTime = -1L
    }
    scheduler?.cancel()
  }

  fun resumeTiming() {
    if (!isStarting) {
      return
    }
    if (lastStartTime < 0) {
      lastStartTime = getElapsedRealtime()
    }

    // Remaining delay from accumulated time: a 5000 ms task after 2000 ms timed reposts for 3000
    // ms.
    val delay = delayLength - timeLength

    if (scheduler != null && task != null && delay > 0) {
      scheduler?.cancel()
      scheduler?.post(delay, task!!)
    }
  }

  fun stopTiming(): Long {
    if (!isStarting) {
      return 0
    }
    isStarting = false
    if (lastStartTime > 0) {
      timeLength += getElapsedRealtime() - lastStartTime
      lastStartTime = -1L
    }
    scheduler?.dispose();
    scheduler = null
    task = null
    delayLength = 0L
    return timeLength
  }

  /**
   * Invoke task after delayLength ms.
   */
  fun setTask(task: () -> Unit, delayLength: Long) {
    this.task = task
    this.delayLength = delayLength
  }

  /**
   * startTiming zeroes this through reset, so a value set before it is discarded.
   */
  fun setTimeLength(timeLength: Long) {
    this.timeLength = timeLength
  }
}
