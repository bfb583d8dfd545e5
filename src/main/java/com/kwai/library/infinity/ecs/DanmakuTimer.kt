package com.kwai.library.infinity.ecs

import android.os.SystemClock

/**
 * The player's clock in media milliseconds: it runs at the play speed while started and not
 * paused, and is moved by seeks and syncs.
 */
class DanmakuTimer {

  private var baseTime = 0L
  private var baseUptime = 0L
  private var speed = 1f

  @Volatile
  var isRunning = false
    private set

  val currentTimeMillis: Long
    get() = synchronized(this) {
      if (isRunning) baseTime + ((SystemClock.uptimeMillis() - baseUptime) * speed).toLong() else baseTime
    }

  @Synchronized
  fun seekTo(timeMillis: Long) {
    baseTime = timeMillis
    baseUptime = SystemClock.uptimeMillis()
  }

  @Synchronized
  fun start() {
    if (!isRunning) {
      baseUptime = SystemClock.uptimeMillis()
      isRunning = true
    }
  }

  @Synchronized
  fun pause() {
    if (isRunning) {
      baseTime = currentTimeMillis
      isRunning = false
    }
  }

  @Synchronized
  fun setSpeed(speed: Float) {
    seekTo(currentTimeMillis)
    this.speed = speed
  }
}
