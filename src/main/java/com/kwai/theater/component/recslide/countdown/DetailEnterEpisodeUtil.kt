/*
 * Decides whether playback may move on from the current episode of a tube and, when it does, opens
 * that tube's slide page at the chosen episode. canJumpToNext compares the tube's total episode
 * count with the exciting episode number derived from the current episode. tryAutoJump logs a
 * COMPLETE_PLAY click, saves any valid next-watch record, picks the first episode to show and
 * builds the SlideHomeParam. getPreloadMoreTubeList fills that param's load-more list from the
 * current tube plus the tubes of up to four following feed items.
 */
package com.kwai.theater.component.recslide.countdown

import android.app.Activity
import com.kwai.theater.component.api.detail.SlideDetailComponent
import com.kwai.theater.component.api.recfeed.RecFeedComponent
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo
import com.kwai.theater.component.api.tube.SlideHomeParam
import com.kwai.theater.component.base.detail.VideoCacheManager
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.model.response.model.SlideAdParam
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.ClickSource
import com.kwai.theater.framework.core.model.TubeEpisode
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper

class DetailEnterEpisodeUtil {
    companion object {
        /**
         * True only when not blocked and the tube has more episodes than the exciting episode
         * number; for example, 60 total against 20 gives true, while 20 against 20 gives false.
         */
        fun canJumpToNext(
            detailInfo: DetailInfo,
            tubeInfo: TubeInfo,
            blocked: Boolean
        ): Boolean {
            val episodeNumber = EpisodeInfoHelper.getTubeEpisode(detailInfo).episodeNumber
            val exciting = TubeInfoHelper.getExcitingEpisodeNumber(episodeNumber, tubeInfo)
            if (tubeInfo.totalEpisodeCount > exciting && !blocked) {
                return true
            }
            return false
        }

        /**
         * Runs the jump unconditionally and performs no canJumpToNext or blocked check of its own.
         */
        fun tryAutoJump(
            activity: Activity,
            detailInfo: DetailInfo,
            tubeInfo: TubeInfo,
            tubeEpisode: TubeEpisode,
            detailList: List<DetailInfo>?
        ) {
            val recFeedComponent = ComponentsManager.get(
                RecFeedComponent::class.java
            )
            // The click is logged before navigation, as an inner-photo entry from the TUBE_HOT
            // page with enter type COMPLETE_PLAY.
            ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(detailInfo)
                    .setPageName("TUBE_HOT")
                    .setElementName("TUBE_ENTER_INNER_PHOTO")
                    .setElementParams(
                        ConanLogExpParam.obtain().setEnterType("COMPLETE_PLAY")
                            .setCtAdTemplate(detailInfo)
                            .build()
                    )
            )
            var nextWatch =
                VideoCacheManager.getInstance().getNextWatch(DetailInfoHelper.getTubeId(detailInfo))
            // Only valid next-watch data is written back to the cache before the slide page opens.
            if (DetailInfoHelper.isValidData(nextWatch))
                VideoCacheManager.getInstance().save(nextWatch)

            // An exciting current episode maps to its exciting episode number; otherwise the page
            // starts one episode later, so episode 5 gives 6.
            var firstEpisodeNum =
                if (TubeInfoHelper.isExcitingEpisode(tubeEpisode.episodeNumber, tubeInfo)) {
                    TubeInfoHelper.getExcitingEpisodeNumber(tubeEpisode.episodeNumber, tubeInfo)
                } else {
                    tubeEpisode.episodeNumber + 1
                }

            // The load-more limit comes from maxExpectUnlockCount, and continue-play tips are
            // enabled only for an exciting current episode. The ad param carries the tube ad's
            // callback param and biz context.
            ComponentsManager.get(SlideDetailComponent::class.java)
                .openTubeSlidePage(
                    activity,
                    SlideHomeParam.obtain()
                        .setClickSource(ClickSource.REC_DRAW)
                        .setLoadMorePositionLimit(tubeInfo.maxExpectUnlockCount)
                        .setFirstShowEpisodeNum(firstEpisodeNum)
                        .setTubeId(tubeInfo.tubeId)
                        .setEnableContinuePlayTips(
                            TubeInfoHelper.isExcitingEpisode(
                                tubeEpisode.episodeNumber,
                                tubeInfo
                            )
                        )
                        .setExcitingClipsList(tubeInfo.excitingClipsList)
                        .setLoadMoreTubeList(getPreloadMoreTubeList(detailInfo, tubeInfo, detailList))
                        .setSlideAdParam(
                            SlideAdParam.obtain()
                                .setFormIAAAd(TubeInfoHelper.isTubeIaaAd(tubeInfo))
                                .setCallbackParam(
                                    AdInfo2Helper.getCallbackParam(
                                        TubeInfoHelper.getTubeAd(tubeInfo)
                                    )
                                )
                                .setBizContext(AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(tubeInfo)))
                        )
                )
        }

        /**
         * Returns the current tube first, followed by distinct tubes from the four positions after
         * showPosition, so it holds at most five entries.
         */
        private fun getPreloadMoreTubeList(
            detailInfo: DetailInfo,
            tubeInfo: TubeInfo,
            detailList: List<DetailInfo>?
        ): MutableList<LoadMoreTubeInfo> {
            val tubeInfos: MutableList<LoadMoreTubeInfo> = ArrayList()
            tubeInfos.add(LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount))

            // Collect the tubes of the next four non-ad items in the feed
            for (i in 1..4) {
                // Reset on each pass so that a skipped position never reuses the previous
                // position's tube.
                var other: TubeInfo? = null
                val nextPosition: Int = detailInfo.showPosition + i
                // A null list or a position past its end is skipped; for example, showPosition 10
                // in a 12-item list checks only position 11.
                if (detailList != null && nextPosition >= 0 && nextPosition < detailList.size) {
                    val nextInfo = detailList[nextPosition]
                    if (nextInfo != null) {
                        // Feed ads are skipped and leave other null.
                        val isFeedAd = DetailInfoHelper.isFeedAd(nextInfo)
                        if (!isFeedAd) {
                            other = DetailInfoHelper.getTubeInfo(nextInfo)
                        }
                    }
                }
                if (other != null) {
                    val info = LoadMoreTubeInfo(other.tubeId, other.totalEpisodeCount)
                    // Duplicates are dropped by LoadMoreTubeInfo equality, including a repeat of
                    // the current tube.
                    if (!tubeInfos.contains(info)) {
                        tubeInfos.add(info)
                    }
                }
            }
            return tubeInfos
        }
    }
}
