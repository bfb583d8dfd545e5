/*
 * Loops the current video. Once the presenter is bound to an item that is not a feed ad, a
 * play-state listener restarts playback each time the media finishes, and onUnbind detaches it.
 * Unlike the next-episode presenter, the restart is immediate and no episode jump is attempted.
 */
package com.kwai.theater.component.recslide.countdown

import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.framework.core.model.TubeEpisode
import com.kwai.theater.framework.core.model.TubeInfo

class DetailPlayRestartPresenter : DetailBasePresenter() {
    /**
     * These fields are filled on every bind, even for feed ads where no listener is registered.
     * The listener itself reads none of them.
     */
    private lateinit var mDetailInfo: DetailInfo
    private lateinit var mTubeInfo: TubeInfo
    private lateinit var mTubeEpisode: TubeEpisode

    private val mVideoPlayStateListenerAdapter: VideoPlayStateListenerAdapter =
        object : VideoPlayStateListenerAdapter() {
            override fun onMediaPlayCompleted() = mCallerContext.mDetailPlayModule.restart()
        }

    override fun onBind() {
        super.onBind()
        mDetailInfo = mCallerContext.mAdTemplate
        mTubeInfo = mCallerContext.mAdTemplate.tubeInfo
        mTubeEpisode = EpisodeInfoHelper.getTubeEpisode(mDetailInfo)

        if (DetailInfoHelper.isFeedAd(mDetailInfo)) return

        // 注册播放回调
        mCallerContext.mDetailPlayModule
            .registerVideoPlayStateListener(mVideoPlayStateListenerAdapter)
    }

    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mDetailPlayModule
            .unRegisterVideoPlayStateListener(mVideoPlayStateListenerAdapter)
    }
}
