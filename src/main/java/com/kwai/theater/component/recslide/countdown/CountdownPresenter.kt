/*
 * Attaches a play-completion listener to the bound item's video player. When a video ends, a
 * replay is posted to the view pager. If CountdownSlideLauncher.hasMoreEpisodes accepts the cached
 * models and the current pager index, a slide detail is then opened with the activity, those
 * models and the pager's data. onBind fills the three lateinit fields before registering, so the
 * listener can read them, and ad entries are not registered. onUnbind removes the same listener
 * instance.
 */
package com.kwai.theater.component.recslide.countdown

import com.kwai.theater.component.base.core.video.VideoPlayListener
import com.kwai.theater.component.model.response.helper.DetailEpisodeHelper
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.SlideDetailPresenter
import com.kwai.theater.framework.core.model.TubeEpisode
import com.kwai.theater.framework.core.model.TubeInfo

open class CountdownPresenter : SlideDetailPresenter() {

    private lateinit var detailInfo: DetailInfo
    private lateinit var tubeInfo: TubeInfo
    private lateinit var tubeEpisode: TubeEpisode


    private val countdownListener = object : VideoPlayListener {
        override fun onVideoPlayCompleted() {
            val viewPager = model.viewPager
            viewPager.post { model.videoPlayer.replay() }
            if (CountdownSlideLauncher.hasMoreEpisodes(
                    detailInfo, tubeInfo, viewPager.getCurrentIndex()
                )
            ) {
                CountdownSlideLauncher.openSlideDetail(
                    getActivity(), detailInfo, tubeInfo, tubeEpisode, viewPager.data
                )
            }
        }

    }

    override fun onBind() {
        super.onBind()
        detailInfo = model.detailInfo
        tubeInfo = model.detailInfo.tubeInfo
        tubeEpisode = DetailEpisodeHelper.getTubeEpisode(detailInfo)
        // The models are cached before this check, so they are set even for ad entries.
        if (DetailInfoHelper.isAdEntry(detailInfo)) return
        model.videoPlayer.addVideoPlayListener(countdownListener)

    }

    override fun onUnbind() {
        super.onUnbind()
        model.videoPlayer.removeVideoPlayListener(countdownListener)
    }
}
