/*
 * Decides whether finishing an episode in the feed should carry the viewer straight into the
 * tube's full episode page, and performs that jump. tryAutoJump drives the flow: it checks
 * canJumpToNext and the last-episode state, caches the next-watch record and picks the first
 * episode to show. It then opens the slide page with a preload list from getPreloadMoreTubeList,
 * optionally schedules a toast and writes the ad and click logs. All logic sits in the stateless
 * Companion object.
 */
package com.kwai.theater.component.slide.detail.detail.photo.utils;

import android.app.Activity;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.VideoCacheManager;
import com.kwai.theater.component.base.detail.iaa.IAAMonitorReport;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.DrawFeedDataSlidePlayManager;
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DetailEnterEpisodeUtil {

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * The private constructor leaves the static Companion field as the only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds the list of tubes the opened page can load more from: the current tube first,
         * then the tubes of up to four following feed items. A null list yields only the current
         * tube.
         */
        private final List<LoadMoreTubeInfo> getPreloadMoreTubeList(DetailInfo detailInfo, TubeInfo tubeInfo, List<? extends DetailInfo> list) {
            Object applyThreeRefs = PatchProxy.applyThreeRefs(detailInfo, tubeInfo, list, this, Companion.class, "5");
            if (applyThreeRefs != PatchProxyResult.class) {
                return (List) applyThreeRefs;
            }
            ArrayList arrayList = new ArrayList();
            arrayList.add(new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount));
            // i runs from 1 to 4 past the current show position. Out-of-range indexes, null items
            // and feed ads add nothing. For example, show position 10 in a list of 12 checks
            // indexes 11 to 14, of which only 11 exists.
            for (int i = 1; i < 5; i++) {
                int showPosition = detailInfo.getShowPosition() + i;
                TubeInfo tubeInfo2 = null;
                if (list != null && showPosition >= 0 && showPosition < list.size()) {
                    DetailInfo detailInfo2 = list.get(showPosition);
                    if (detailInfo2 != null && !DetailInfoHelper.isFeedAd(detailInfo2)) {
                        tubeInfo2 = DetailInfoHelper.getTubeInfo(detailInfo2);
                    }
                }
                if (tubeInfo2 != null) {
                    LoadMoreTubeInfo loadMoreTubeInfo = new LoadMoreTubeInfo(tubeInfo2.tubeId, tubeInfo2.totalEpisodeCount);
                    // contains relies on LoadMoreTubeInfo equality, so a tube equal to one already
                    // listed is not added twice.
                    if (!arrayList.contains(loadMoreTubeInfo)) {
                        arrayList.add(loadMoreTubeInfo);
                    }
                }
            }
            return arrayList;
        }

        /**
         * Only items accepted by isReportAdlog produce an ad item-click record, which carries
         * click type 109 and the tube id as serial id. IAA tubes also get an IAA click report.
         */
        private final void logAdClick(DetailInfo detailInfo) {
            if (PatchProxy.applyVoidOneRefs(detailInfo, this, Companion.class, "2")) {
                return;
            }
            if (!DetailInfoHelper.isReportAdlog(detailInfo)) {
                return;
            }
            AdPbReportManager.reportAdlog(AdLogMetaData.obtainAdItemClick(DetailInfoHelper.getAdInfo2(detailInfo)).setItemClickType(109).setExtData(AdLogExpParam.obtain().setSerialId(detailInfo.tubeInfo.tubeId).build()));
            if (TubeInfoHelper.isTubeIaa(detailInfo.tubeInfo)) {
                IAAMonitorReport.logIaaClick(detailInfo.tubeInfo);
            }
        }

        /**
         * Records the auto-enter as a click on page TUBE_HOT and element TUBE_ENTER_INNER_PHOTO
         * with enter type COMPLETE_PLAY. The record attaches the item's tag names and tag id.
         */
        private final void logBtn(DetailInfo detailInfo) {
            if (PatchProxy.applyVoidOneRefs(detailInfo, this, Companion.class, "3")) {
                return;
            }
            ConanLogReporter.logClickEvent(ClickMetaData.obtain(detailInfo).setPageName("TUBE_HOT").setElementName("TUBE_ENTER_INNER_PHOTO").setElementParams(ConanLogExpParam.obtain().setEnterType("COMPLETE_PLAY").setHotListTagName(DetailInfoHelper.getHotListTagName(detailInfo)).setScoreTagName(DetailInfoHelper.getScoreTagName(detailInfo)).setActorTagName(DetailInfoHelper.getActorTagName(detailInfo)).setTagName(DetailInfoHelper.getTagName(detailInfo)).setTagId(DetailInfoHelper.getTagId(detailInfo)).setHotScoreTagName(DetailInfoHelper.getHotScoreTagName(detailInfo)).setClassificationTagName(DetailInfoHelper.getClassificationTagName(detailInfo)).setCtAdTemplate(detailInfo).build()));
        }

        /**
         * Returns true when the tube has more episodes than the number getExcitingEpisodeNumber
         * gives for the current episode. For example, 30 episodes and a result of 12 allow the
         * jump, while a result of 30 does not.
         */
        public final boolean canJumpToNext(@NotNull DetailInfo detailInfo, @NotNull TubeInfo tubeInfo) {
            Object applyTwoRefs = PatchProxy.applyTwoRefs(detailInfo, tubeInfo, this, Companion.class, "4");
            if (applyTwoRefs != PatchProxyResult.class) {
                return ((Boolean) applyTwoRefs).booleanValue();
            }
            return tubeInfo.totalEpisodeCount > TubeInfoHelper.getExcitingEpisodeNumber(EpisodeInfoHelper.getTubeEpisode(detailInfo).episodeNumber, tubeInfo);
        }

        public final boolean tryAutoJump(@NotNull Activity activity, @NotNull DetailInfo detailInfo, @NotNull TubeInfo tubeInfo, @NotNull TubeEpisode tubeEpisode, @Nullable List<? extends DetailInfo> list) {
            int i;
            // With five arguments the hook takes an Object array, and it is only consulted when
            // isSupport reports the class as patched.
            if (PatchProxy.isSupport(Companion.class)) {
                Object apply = PatchProxy.apply(new Object[]{activity, detailInfo, tubeInfo, tubeEpisode, list}, this, Companion.class, "1");
                if (apply != PatchProxyResult.class) {
                    return ((Boolean) apply).booleanValue();
                }
            }
            // Both gates must pass before anything with side effects happens, so a false return
            // leaves the cache, the page stack and the logs untouched.
            if (!canJumpToNext(detailInfo, tubeInfo)) {
                return false;
            }
            DrawFeedDataSlidePlayManager drawFeedDataSlidePlayManager = DrawFeedDataSlidePlayManager.INSTANCE;
            if (!drawFeedDataSlidePlayManager.isLastEpisode(detailInfo)) {
                return false;
            }
            // The next-watch record for this tube is saved again only when isValidData accepts it.
            DetailInfo nextWatch = VideoCacheManager.getInstance().getNextWatch(DetailInfoHelper.getTubeId(detailInfo));
            if (DetailInfoHelper.isValidData(nextWatch)) {
                VideoCacheManager.getInstance().save(nextWatch);
            }
            // An exciting episode opens at the episode getExcitingEpisodeNumber names; otherwise
            // playback continues at the next number, so episode 7 opens at 8.
            if (TubeInfoHelper.isExcitingEpisode(tubeEpisode.episodeNumber, tubeInfo)) {
                i = TubeInfoHelper.getExcitingEpisodeNumber(tubeEpisode.episodeNumber, tubeInfo);
            } else {
                i = tubeEpisode.episodeNumber + 1;
            }
            // The continue-play tips flag uses the same exciting-episode test as the start
            // episode. The ad parameters carry the tube ad's callback param and biz context.
            ComponentsManager.get(SlideDetailComponent.class).openTubeSlidePage(activity, SlideHomeParam.obtain().setClickSource(ClickSource.REC_DRAW).setLoadMorePositionLimit(tubeInfo).setFirstShowEpisodeNum(i).setTubeId(tubeInfo.tubeId).setEnableContinuePlayTips(TubeInfoHelper.isExcitingEpisode(tubeEpisode.episodeNumber, tubeInfo)).setExcitingClipsList(tubeInfo.excitingClipsList).setLoadMoreTubeList(getPreloadMoreTubeList(detailInfo, tubeInfo, list)).setSlideAdParam(SlideAdParam.obtain().setFormIAAAd(TubeInfoHelper.isTubeIaaAd(tubeInfo)).setCallbackParam(AdInfo2Helper.getCallbackParam(TubeInfoHelper.getTubeAd(tubeInfo))).setBizContext(AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(tubeInfo)))));
            // When the config flag is on, the continue-play toast is posted to the UI thread 1000
            // ms after the page open call.
            if (ConfigManagerSingle.Companion.getInstance().isEnableDetailEnterOptimize()) {
                Utils.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public final void run() {
                        DetailEnterEpisodeUtil.Companion.showContinuePlayToast();
                    }
                }, 1000L);
            }
            // Logging runs only after the page open call, so a true return means the jump and both
            // logs were issued.
            logAdClick(detailInfo);
            logBtn(detailInfo);
            return true;
        }

        /**
         * applyVoidWithListener at entry is paired with onMethodExit after the toast.
         */
        private static final void showContinuePlayToast() {
            if (PatchProxy.applyVoidWithListener(null, Companion.class, "6")) {
                return;
            }
            AppToastUtil.showToast("已为您继续播放下一集");
            PatchProxy.onMethodExit(Companion.class, "6");
        }
    }
}
