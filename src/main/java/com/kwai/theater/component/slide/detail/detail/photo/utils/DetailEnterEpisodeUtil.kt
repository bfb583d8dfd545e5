/*
 * Decides whether a finished feed item should open the tube's episode slide page, and if so opens
 * it and logs the entry. tryAutoJump drives the flow: it runs canJumpToNext and the last-episode
 * check, caches the next-watch tube, builds the preload list with getPreloadMoreTubeList, picks
 * the first episode to show, and opens the page. It then may show a delayed toast and calls
 * logAdClick and logBtn. The members sit in the companion and keep no state of their own. When
 * either check fails, tryAutoJump returns false before touching the cache, opening a page or
 * logging.
 */
package com.kwai.theater.component.slide.detail.detail.photo.utils

import android.app.Activity
import com.kwai.theater.component.api.detail.SlideDetailComponent
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo
import com.kwai.theater.component.api.tube.SlideHomeParam
import com.kwai.theater.component.base.detail.VideoCacheManager
import com.kwai.theater.component.base.detail.iaa.IAAMonitorReport
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.helper.DrawFeedDataSlidePlayManager
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.model.response.model.SlideAdParam
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.ClickSource
import com.kwai.theater.framework.core.model.TubeEpisode
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.Utils
import java.util.ArrayList

class DetailEnterEpisodeUtil {
    companion object {
        /**
         * Returns false when the tube's total episode count is at or below the number
         * getExcitingEpisodeNumber gives for the current episode, and true otherwise; for example,
         * a total of 20 against 20 gives false, and against 12 gives true.
         */
        fun canJumpToNext(
            detailInfo: DetailInfo,
            tubeInfo: TubeInfo,
        ): Boolean {
            // The episode comes from detailInfo itself rather than from a separate episode
            // argument.
            val endCurrentTubeEpisode = EpisodeInfoHelper.getTubeEpisode(detailInfo)
            if (tubeInfo.totalEpisodeCount <= TubeInfoHelper.getExcitingEpisodeNumber(
                    endCurrentTubeEpisode.episodeNumber,
                    tubeInfo
                )
            ) {
                return false
            }
            return true
        }

        /**
         * Returns true only after the slide page was opened and both logs were sent;
         * expectSharePlayer is passed through to the page params as given.
         */
        fun tryAutoJump(
            activity: Activity,
            endCurrentPhoto: DetailInfo,
            endCurrentTubeInfo: TubeInfo,
            endCurrentTubeEpisode: TubeEpisode,
            feedDetailData: List<DetailInfo>?,
            expectSharePlayer: Boolean = false
        ): Boolean {
            if (!canJumpToNext(endCurrentPhoto, endCurrentTubeInfo)) {
                return false
            }
            // Continues only when DrawFeedDataSlidePlayManager reports the photo as the last
            // episode; otherwise nothing is opened.
            if (!DrawFeedDataSlidePlayManager.isLastEpisode(endCurrentPhoto)) {
                return false
            }
            // The next-watch tube for the current tube id is saved to VideoCacheManager only when
            // isValidData accepts it.
            val nextTube = VideoCacheManager.getInstance().getNextWatch(DetailInfoHelper.getTubeId(endCurrentPhoto))
            if (DetailInfoHelper.isValidData(nextTube)) {
                VideoCacheManager.getInstance().save(nextTube)
            }
            val oneLoadMoreTubeInfo = getPreloadMoreTubeList(endCurrentPhoto, endCurrentTubeInfo, feedDetailData)
            var firstShowEpisodeNum: Int
            // An exciting episode starts the page at getExcitingEpisodeNumber; any other episode
            // starts at the following one, so episode 5 opens at 6.
            if (TubeInfoHelper.isExcitingEpisode(
                    endCurrentTubeEpisode.episodeNumber,
                    endCurrentTubeInfo
                )
            ) {
                firstShowEpisodeNum = TubeInfoHelper.getExcitingEpisodeNumber(
                    endCurrentTubeEpisode.episodeNumber,
                    endCurrentTubeInfo
                )
            } else {
                firstShowEpisodeNum = endCurrentTubeEpisode.episodeNumber + 1
            }
            val componentDetail = ComponentsManager.get(SlideDetailComponent::class.java)
            // The same exciting-episode test enables the continue-play tips, and the ad callback
            // and biz context are taken from the tube's ad.
            componentDetail.openTubeSlidePage(
                activity,
                SlideHomeParam.obtain()
                    .setClickSource(ClickSource.REC_DRAW)
                    .setPlayletExtParams(endCurrentPhoto.playletExtParams)
                    .setLoadMorePositionLimit(endCurrentTubeInfo)
                    .setFirstShowEpisodeNum(firstShowEpisodeNum)
                    .setTubeId(endCurrentTubeInfo.tubeId)
                    .setEnableContinuePlayTips(
                        TubeInfoHelper.isExcitingEpisode(
                            endCurrentTubeEpisode.episodeNumber,
                            endCurrentTubeInfo
                        )
                    )
                    .setExcitingClipsList(endCurrentTubeInfo.excitingClipsList)
                    .setLoadMoreTubeList(oneLoadMoreTubeInfo)
                    .setSlideAdParam(
                        SlideAdParam.obtain()
                            .setFormIAAAd(TubeInfoHelper.isTubeIaaAd(endCurrentTubeInfo))
                            .setCallbackParam(AdInfo2Helper.getCallbackParam(TubeInfoHelper.getTubeAd(endCurrentTubeInfo)))
                            .setBizContext(AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(endCurrentTubeInfo)))
                    )
                    .setExpectSharePlayer(expectSharePlayer)
                    .setIsFromRecSlide(true)
                    .setEntryCardPhotoId(DetailInfoHelper.getPhotoId(endCurrentPhoto))
            )
            // With the config flag on, a toast is posted to the UI thread one second after the
            // page is opened.
            if (ConfigManagerSingle.getInstance().isEnableDetailEnterOptimize) {
                Utils.runOnUiThreadDelay({
                    AppToastUtil.showToast("已为您继续播放下一集")
                }, 1000)
            }
            // Both logs run only on a successful jump, with the ad click first.
            logAdClick(endCurrentPhoto)
            logBtn(endCurrentPhoto)
            return true
        }

        /**
         * Reports a click with enter type COMPLETE_PLAY and the photo's tag names and tag id as
         * element params.
         */
        private fun logBtn(detailInfo: DetailInfo) {
            ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(detailInfo)
                    .setPageName("TUBE_HOT")
                    .setElementName("TUBE_ENTER_INNER_PHOTO")
                    .setElementParams(
                        ConanLogExpParam.obtain()
                            .setEnterType("COMPLETE_PLAY")
                            .setHotListTagName(DetailInfoHelper.getHotListTagName(detailInfo))
                            .setScoreTagName(DetailInfoHelper.getScoreTagName(detailInfo))
                            .setActorTagName(DetailInfoHelper.getActorTagName(detailInfo))
                            .setTagName(DetailInfoHelper.getTagName(detailInfo))
                            .setTagId(DetailInfoHelper.getTagId(detailInfo))
                            .setHotScoreTagName(DetailInfoHelper.getHotScoreTagName(detailInfo))
                            .setClassificationTagName(DetailInfoHelper.getClassificationTagName(detailInfo))
                            .setCtAdTemplate(detailInfo)
                            .build()
                    )
            )
        }

        private fun logAdClick(endCurrentPhoto: DetailInfo) {
            // Returns without any report when isReportAdlog rejects the photo, so the IAA monitor
            // below is skipped as well.
            if (!DetailInfoHelper.isReportAdlog(endCurrentPhoto)) {
                return
            }
            // The item click carries the tube id as the serial id in its ext data.
            AdPbReportManager.reportAdlog(
                AdLogMetaData.obtainAdItemClick(DetailInfoHelper.getAdInfo2(endCurrentPhoto))
                    .setItemClickType(109)
                    .setExtData(
                        AdLogExpParam.obtain().setSerialId(endCurrentPhoto.tubeInfo.tubeId).build()
                    )
            )

            // The IAA click monitor is also reported, but only for IAA tubes.
            if (TubeInfoHelper.isTubeIaa(endCurrentPhoto.tubeInfo)) {
                IAAMonitorReport.logIaaClick(endCurrentPhoto.tubeInfo)
            }
        }

        // 当前剧加上信息流中后续最多4条剧，去重后作为预加载列表
        private fun getPreloadMoreTubeList(endCurrentPhoto: DetailInfo, endCurrentTubeInfo: TubeInfo, feedDetailData: List<DetailInfo?>?): List<LoadMoreTubeInfo> {
            var oneLoadMoreTubeInfo = ArrayList<LoadMoreTubeInfo>()
            // The current tube always comes first, so the list is never empty and holds at most
            // five entries.
            oneLoadMoreTubeInfo.add(LoadMoreTubeInfo(endCurrentTubeInfo.tubeId, endCurrentTubeInfo.totalEpisodeCount))
            // 取后面4条
            for (i in 1 until 5) {
                // Positions are relative to the photo's show position; for example, show position
                // 3 checks indices 4 to 7.
                val nowPos = endCurrentPhoto.getShowPosition() + i
                var newTubeInfo: TubeInfo? = null
                if (feedDetailData != null) {
                    // Out-of-range indices, null entries and feed ads are skipped, and the bounds
                    // check also covers a negative show position.
                    if (nowPos >= 0 && nowPos < feedDetailData.size) {
                        val photo = feedDetailData[nowPos]
                        if (photo != null && !DetailInfoHelper.isFeedAd(photo)) {
                            newTubeInfo = DetailInfoHelper.getTubeInfo(photo)
                        }
                    }
                }
                if (newTubeInfo != null) {
                    val preloadTubeInfo = LoadMoreTubeInfo(newTubeInfo.tubeId, newTubeInfo.totalEpisodeCount)
                    // Duplicates are dropped through List.contains, which relies on
                    // LoadMoreTubeInfo equality, so a feed tube equal to one already listed is not
                    // added again.
                    if (!oneLoadMoreTubeInfo.contains(preloadTubeInfo)) {
                        oneLoadMoreTubeInfo.add(preloadTubeInfo)
                    }
                }
            }
            return oneLoadMoreTubeInfo
        }
    }
}
