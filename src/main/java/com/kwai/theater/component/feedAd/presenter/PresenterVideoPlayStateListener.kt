/*
 * Drives the presenter's reward timer from video playback events. Every callback first records
 * whether the video is playing in mIsVideoPlaying, before any guard can return early. Starting the
 * timer needs the presenter to be both ready and attached. Pausing or stopping needs only
 * attachment.
 */
package com.kwai.theater.component.feedAd.presenter

import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.core.log.Logger

class PresenterVideoPlayStateListener(private val presenter: FeedAdRewardPendantPresenter) :
    VideoPlayStateListenerAdapter() {
  override fun onMediaPlaying() {
    Logger.d(
        "FeedAdRewardPendant",
        "onMediaPlaying: isReady=${presenter.mIsReady}, " +
                "isAttached=${presenter.mIsAttached}, isRunning=${presenter.mIsTimerRunning}"
    )
    presenter.mIsVideoPlaying = true
    // When not ready or not attached, this returns without starting the timer, but the playing
    // flag set above stays true.
    if (!presenter.mIsReady || !presenter.mIsAttached) return
    presenter.startTimer()
  }

  override fun onMediaPlayStart() {
    Logger.d(
        "FeedAdRewardPendant",
        "onMediaPlayStart: isReady=${presenter.mIsReady}, isAttached=${presenter.mIsAttached}"
    )
    presenter.mIsVideoPlaying = true
    if (!presenter.mIsReady || !presenter.mIsAttached) return
    presenter.startTimer()
  }

  override fun onMediaPlayPaused() {
    Logger.d("FeedAdRewardPendant", "onMediaPlayPaused: elapsedMs=${presenter.mElapsedMs}")
    presenter.mIsVideoPlaying = false
    if (!presenter.mIsAttached) return
    presenter.pauseTimer()
  }

  override fun onMediaPlayError(what: Int, extra: Int) {
    Logger.d("FeedAdRewardPendant", "onMediaPlayError: what=$what extra=$extra")
    presenter.mIsVideoPlaying = false
    if (!presenter.mIsAttached) return
    presenter.pauseTimer()
  }

  override fun onMediaPlayCompleted() {
    Logger.d("FeedAdRewardPendant", "onMediaPlayCompleted: elapsedMs=${presenter.mElapsedMs}")
    presenter.mIsVideoPlaying = false
    if (!presenter.mIsAttached) return
    // A live ad that completes ends the task at once: it stops the timer and calls onTimerReached
    // directly. Any other ad only pauses the timer on completion.
    if (DetailInfoHelper.isLiveAd(presenter.mDetailInfo)) {
      Logger.d("FeedAdRewardPendant", "LiveAdPlayCompleted: stopTimer")
      presenter.stopTimer()
      presenter.onTimerReached()
    } else {
      presenter.pauseTimer()
    }
  }
}
