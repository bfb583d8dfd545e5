/*
 * Replays a finished episode and, when the detail, tube and pager state allow it, hands off to
 * automatic advancing to the next episode. onBind caches the bound item's detail, tube and
 * episode, then registers a play-state listener unless the item is a feed ad. onUnbind removes
 * that listener. The class is open, so subclasses inherit this behaviour.
 */
package com.kwai.theater.component.recslide.countdown

import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.framework.core.model.TubeEpisode
import com.kwai.theater.framework.core.model.TubeInfo

open class DetailPlayNextEpisodePresenter : DetailBasePresenter() {

    /**
     * These three are set in onBind before the listener is registered, so the completion callback
     * can read them without hitting an uninitialized lateinit.
     */
    private lateinit var mDetailInfo: DetailInfo
    private lateinit var mTubeInfo: TubeInfo
    private lateinit var mTubeEpisode: TubeEpisode

    private val mVideoPlayStateListenerAdapter: VideoPlayStateListenerAdapter =
        object : VideoPlayStateListenerAdapter() {
            override fun onMediaPlayCompleted() {
                // The restart is queued through the pager rather than run inline, so it runs later
                // instead of inside this callback, and the jump check below is made first.
                mCallerContext.mViewPager.post {
                    mCallerContext.mDetailPlayModule.restart()
                }

                if (DetailEnterEpisodeUtil
                        .canJumpToNext(
                            mDetailInfo, mTubeInfo,
                            mCallerContext.mViewPager.isDisableOperation()
                        )
                ) {
                    DetailEnterEpisodeUtil.tryAutoJump(
                        activity, mDetailInfo, mTubeInfo, mTubeEpisode,
                        mCallerContext.mViewPager.getData()
                    )
                }
            }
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
