/*
 * Opens the detail page for the episode after the one just played, and sends the reports that go
 * with that switch. playNextEpisode is the entry point. It checks hasNextEpisode and
 * DetailPlayableHelper.canPlayNext, drops a valid cached detail and works out the first episode to
 * show. It then builds a SlideHomeParam, including a load-more list from buildLoadMoreTubeList,
 * and passes it to the DetailPanelApi component. After the page is opened it may schedule a
 * delayed toast, then calls reportNextEpisodeAd and reportEnterInnerPhoto in that order. All
 * members live in the companion object and hold no state of their own.
 */
package com.kwai.theater.component.slide.detail.detail.photo.utils

import android.app.Activity
import com.kwai.theater.component.api.detail.DetailPanelApi
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo
import com.kwai.theater.component.api.tube.SlideHomeParam
import com.kwai.theater.component.base.detail.DetailManager
import com.kwai.theater.component.base.detail.iaa.IaaTubeHelper
import com.kwai.theater.component.model.ad.adlog.AdLogBuilder
import com.kwai.theater.component.model.ad.adlog.AdLogParamsBuilder
import com.kwai.theater.component.model.ad.adlog.AdLogReporter
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.helper.DetailInfoHelper2
import com.kwai.theater.component.model.response.helper.DetailPlayableHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.model.response.model.SlideAdParam
import com.kwai.theater.framework.config.config.AppConfig
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.model.ClickSource
import com.kwai.theater.framework.core.model.TubeEpisode
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.response.helper.AdInfoHelper
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.utility.ThreadUtils

class NextTubePlayHelper {
    companion object {
        /**
         * playNextEpisode calls this through a UI-thread post delayed by one second, so the toast
         * appears after the new page has begun opening.
         */
        fun showContinuePlayToast() {
            ToastUtils.showToast("已为您继续播放下一集")
        }

        /**
         * True only while the episode after the current one is within the total count, so the
         * last episode yields false.
         */
        fun hasNextEpisode(detailInfo: DetailInfo, tubeInfo: TubeInfo): Boolean {
            return tubeInfo.totalEpisodeCount >= TubeEpisodeHelper.getNextEpisodeNumber(
                DetailInfoHelper2.getTubeEpisode(detailInfo).episodeNumber, tubeInfo
            )
        }

        /**
         * Builds the list of tubes the opened page can load more from. The first entry is always
         * nextTubeInfo. After that, up to four feed items right after detailInfo.showPosition are
         * checked, skipping positions outside the list, null items and ads, so the result holds
         * one to five entries. Example: showPosition 3 with a list of 6 yields positions 4 and 5
         * as candidates, while 6 and 7 are out of range. A null list yields only the first entry.
         */
        fun buildLoadMoreTubeList(
            detailInfo: DetailInfo, nextTubeInfo: TubeInfo, list: List<DetailInfo>?
        ): List<LoadMoreTubeInfo> {
            val tubeList = mutableListOf<LoadMoreTubeInfo>()
            val loadMoreTubeInfo = LoadMoreTubeInfo(nextTubeInfo.tubeId, nextTubeInfo.totalEpisodeCount)
            tubeList.add(loadMoreTubeInfo)

            for (index in 1 until 5) {
                val position = detailInfo.showPosition + index
                var tube: TubeInfo? = null
                // The lower bound covers a negative showPosition, and the upper bound stops the
                // scan at the end of the list.
                if (list != null && position >= 0 && position < list.size) {
                    val item = list[position]
                    if (item != null && !DetailInfoHelper.isAd(item)) {
                        tube = DetailInfoHelper.getTubeInfo(item)
                    }
                }
                val candidate = if (tube != null) {
                    LoadMoreTubeInfo(tube.tubeId, tube.totalEpisodeCount)
                } else {
                    null
                }
                // Duplicates are judged by LoadMoreTubeInfo's equals. With value equality, a tube
                // that appears twice in the feed, or that matches nextTubeInfo, is kept once.
                if (candidate != null && !tubeList.contains(candidate)) {
                    tubeList.add(candidate)
                }
            }
            return tubeList
        }


        /**
         * The ad log, with action type 109 and the tube id, is sent only when the detail carries
         * an ad template. The IAA tube record comes after it and sits behind the same early
         * return, so a detail without an ad template is never recorded, even when
         * needRecordIaaTube would allow it.
         */
        fun reportNextEpisodeAd(detailInfo: DetailInfo) {
            if (!DetailInfoHelper.hasAdTemplate(detailInfo)) {
                return
            }
            val adInfoList = DetailInfoHelper.getAdTemplate(detailInfo)
            AdLogReporter.report(
                AdLogBuilder.create(adInfoList)
                    .setActionType(109)
                    .setClientParams(AdLogParamsBuilder.create().setTubeId(detailInfo.tubeInfo.tubeId).build())
            )
            if (!TubeEpisodeHelper.needRecordIaaTube(detailInfo.tubeInfo)) {
                return
            }
            IaaTubeHelper.recordTube(detailInfo.tubeInfo)
        }

        fun reportEnterInnerPhoto(detailInfo: DetailInfo) {
            ConanReporter.reportClick(
                ClickMetaData.obtain(detailInfo).setPageName("TUBE_HOT")
                    .setElementName("TUBE_ENTER_INNER_PHOTO").setElementParams(
                        ConanRequestParams.create().setAuthorId("COMPLETE_PLAY")
                            .setDetailInfo(detailInfo).toJsonString()
                    )
            )
        }

        /**
         * Returns false with no side effects when there is no next episode or canPlayNext refuses.
         * Otherwise it opens the page, runs both reports and returns true.
         */
        fun playNextEpisode(
            activity: Activity,
            detailInfo: DetailInfo,
            tubeInfo: TubeInfo,
            tubeEpisode: TubeEpisode,
            list: List<DetailInfo>?
        ): Boolean {
            if (!hasNextEpisode(detailInfo, tubeInfo)) {
                return false
            }
            if (!DetailPlayableHelper.canPlayNext(detailInfo)) {
                return false
            }
            // A valid cached detail under this detail's cache key is removed from DetailManager
            // before the new page opens, so that entry is gone by the time the page loads.
            val cachedInfo = DetailManager.getInstance().getDetail(DetailInfoHelper.getCacheKey(detailInfo))
            if (DetailInfoHelper.isValid(cachedInfo)) {
                DetailManager.getInstance().removeDetail(cachedInfo)
            }
            // In continue-play mode the helper computes the next number. Otherwise it is the
            // current episode plus one, so episode 7 opens at 8. The same isContinuePlay result
            // also drives setEnableContinuePlayTips below.
            val episodeNumber =
                if (TubeEpisodeHelper.isContinuePlay(tubeEpisode.episodeNumber, tubeInfo)) TubeEpisodeHelper.getNextEpisodeNumber(
                    tubeEpisode.episodeNumber, tubeInfo
                ) else tubeEpisode.episodeNumber + 1
            // tubeInfo is passed to buildLoadMoreTubeList as nextTubeInfo, so the tube being
            // opened heads the load-more list. The ad callback parameter and the biz context both
            // come from TubeEpisodeHelper.getAdInfo(tubeInfo), which is evaluated once for each.
            ComponentManager.getComponent(DetailPanelApi::class.java).openDetailPage(
                activity,
                SlideHomeParam.obtain().setClickSource(ClickSource.REC_DRAW)
                    .setLoadMorePositionLimit(tubeInfo).setFirstShowEpisodeNum(episodeNumber)
                    .setTubeId(tubeInfo.tubeId).setEnableContinuePlayTips(
                        TubeEpisodeHelper.isContinuePlay(
                            tubeEpisode.episodeNumber, tubeInfo
                        )
                    ).setExcitingClipsList(tubeInfo.excitingClipsList)
                    .setLoadMoreTubeList(buildLoadMoreTubeList(detailInfo, tubeInfo, list))
                    .setSlideAdParam(
                        SlideAdParam.obtain().setFormIAAAd(TubeEpisodeHelper.isFromIaaAd(tubeInfo))
                            .setCallbackParam(
                                AdInfoHelper.getCallbackParam(
                                    TubeEpisodeHelper.getAdInfo(
                                        tubeInfo
                                    )
                                )
                            ).setBizContext(
                                AdInfoHelper.getBizContext(
                                    TubeEpisodeHelper.getAdInfo(
                                        tubeInfo
                                    )
                                )
                            )
                    )
            )
            // The toast is gated by app config and posted 1000 ms later, while the two reports
            // below run right away, before the toast shows.
            if (AppConfig.getInstance().isContinuePlayToastEnabled()) {
                ThreadUtils.runOnUiThreadDelayed({
                    showContinuePlayToast()
                }, 1000L)
            }
            reportNextEpisodeAd(detailInfo)
            reportEnterInnerPhoto(detailInfo)
            return true
        }
    }
}
