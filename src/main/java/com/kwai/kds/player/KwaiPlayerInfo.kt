package com.kwai.kds.player

import android.os.SystemClock

/**
 * The times of one KwaiPlayerView's play on the elapsed-realtime clock: when the view was made,
 * when play was first asked for, when the player was prepared, and how long the first frame took
 * after the first play (or after the view was made, when it showed before any play).
 */
class KwaiPlayerInfo {
  val initTime: Long = SystemClock.elapsedRealtime()
  var firstPlayTime = 0L
    private set
  var prepareTime = 0L
    private set
  var firstRenderCost = 0L
    private set

  fun firstPlay() {
    firstPlayTime = SystemClock.elapsedRealtime()
  }

  fun hasPrepared() {
    prepareTime = SystemClock.elapsedRealtime()
  }

  /** Only the first frame of the view counts. */
  fun onFirstRenderTime() {
    if (firstRenderCost == 0L) {
      firstRenderCost = SystemClock.elapsedRealtime() - if (firstPlayTime > 0) firstPlayTime else initTime
    }
  }
}
