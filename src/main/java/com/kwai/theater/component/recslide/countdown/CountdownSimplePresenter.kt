/*
 * Makes the bound item's video loop. onBind registers a listener whose play-completion callback
 * calls replay on the model's video player, and ad entries are skipped. onUnbind removes that same
 * listener. Unlike CountdownPresenter, the replay runs directly in the callback rather than being
 * posted, and no slide detail is opened.
 */
package com.kwai.theater.component.recslide.countdown

import com.kwai.theater.component.base.core.video.VideoPlayListener
import com.kwai.theater.component.model.response.helper.DetailEpisodeHelper
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.SlideDetailPresenter
import com.kwai.theater.framework.core.model.TubeEpisode
import com.kwai.theater.framework.core.model.TubeInfo

class CountdownSimplePresenter : SlideDetailPresenter() {
    private lateinit var detailInfo: DetailInfo


    override fun onBind() {
        super.onBind()
        detailInfo = model.detailInfo
        val tubeInfo: TubeInfo = model.detailInfo.tubeInfo
        val tubeEpisode: TubeEpisode = DetailEpisodeHelper.getTubeEpisode(detailInfo)

        if (DetailInfoHelper.isAdEntry(detailInfo)) return
        model.videoPlayer.addVideoPlayListener(countdownListener)

    }

    override fun onUnbind() {
        super.onUnbind()
        model.videoPlayer.removeVideoPlayListener(countdownListener)
    }


    /**
     * Created with the presenter, so onBind and onUnbind add and remove one shared instance.
     */
    private val countdownListener = object : VideoPlayListener {
        override fun onVideoPlayCompleted() {
            model.videoPlayer.replay()
        }
    }
}
