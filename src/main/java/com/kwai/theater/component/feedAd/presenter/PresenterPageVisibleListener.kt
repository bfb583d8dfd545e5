/*
 * Bridges page visibility to the presenter's reward timer for live ads. When the page shows, a
 * live ad is handled as if playback started. When it hides, it is handled as if playback paused.
 * Both go through the presenter's own play-state listener. Non-live ads only get logging here, so
 * their timer follows real playback callbacks.
 */
package com.kwai.theater.component.feedAd.presenter

import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.visible.PageVisibleListener

class PresenterPageVisibleListener(private val presenter: FeedAdRewardPendantPresenter) :
    PageVisibleListener {
  override fun onPageVisible() {
    Logger.d(
        "FeedAdRewardPendant",
        "onPageVisible: adTitle=${DetailInfoHelper.getContextTitle(presenter.mDetailInfo)}, " +
                "isClaimed=${presenter.mIsClaimed}, elapsedMs=${presenter.mElapsedMs}"
    )
    if (DetailInfoHelper.isLiveAd(presenter.mDetailInfo)) {
      presenter.mVideoPlayStateListener.onMediaPlayStart()
    }
  }

  override fun onPageInvisible() {
    Logger.d(
        "FeedAdRewardPendant",
        "onPageInvisible: adTitle=${DetailInfoHelper.getContextTitle(presenter.mDetailInfo)}, " +
                "isClaimed=${presenter.mIsClaimed}, elapsedMs=${presenter.mElapsedMs}"
    )
    if (DetailInfoHelper.isLiveAd(presenter.mDetailInfo)) {
      presenter.mVideoPlayStateListener.onMediaPlayPaused()
    }
  }
}
