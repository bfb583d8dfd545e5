/*
 * Handles the shared KCMP interaction callbacks for a detail item: choosing an episode, opening
 * the tube detail panel, entering the tube slide page and saving the play position. A listener
 * built in the constructor is added to the KCMP caller context on bind and removed on unbind. Each
 * callback reads the currently bound template from mCallerContext. Entering the slide page first
 * stores the play position and a cached template, then builds SlideHomeParam with a list of nearby
 * tubes to preload, opens the page through SlideDetailComponent, and ends with the series-button
 * click log.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.VideoCacheManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.event.OpenTubePanelEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.DrawFeedDataSlidePlayManager;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.listener.SlideVideoInteractionListenerWrapper;
import com.kwai.theater.component.slide.detail.detail.video.VideoResumeManager;
import com.kwai.theater.component.slide.detail.panel.DetailPagePaneActivity;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.KvUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 通用交互事件
 */
public final class KCMPCommonInteractionPresenter extends DetailBasePresenter {

    @NotNull
    private SlideVideoInteractionListenerWrapper mInteractionListener;

    /*
     * 选集按钮点击 / 进入详情页点击
     */
    public KCMPCommonInteractionPresenter() {
        if (PatchProxy.applyVoid(this, KCMPCommonInteractionPresenter.class, "1")) {
            return;
        }
        mInteractionListener = new SlideVideoInteractionListenerWrapper() {
            @Override
            public void onChooseEpisode() {
                if (PatchProxy.applyVoid(this, this.getClass(), "1")) {
                    return;
                }
                super.onChooseEpisode();
                // Opening the episode panel is left to subscribers of OpenTubePanelEvent on the
                // default EventBus; this presenter only posts the event and logs the click.
                EventBus.getDefault().post(new OpenTubePanelEvent(1, false));
                logClick();
            }

            @Override
            public void onEnterTubeDetail() {
                if (PatchProxy.applyVoid(this, this.getClass(), "2")) {
                    return;
                }
                super.onEnterTubeDetail();
                performEnterDetailClick();
            }

            @Override
            public void onEnterTubeSlide() {
                if (PatchProxy.applyVoid(this, this.getClass(), "3")) {
                    return;
                }
                super.onEnterTubeSlide();
                performEnterClick();
            }

            @Override
            public void onSavePlayPosition(long currentPosition, boolean isPrePlayEnd) {
                if (PatchProxy.isSupport(this.getClass()) && PatchProxy.applyVoidTwoRefs(Long.valueOf(currentPosition), Boolean.valueOf(isPrePlayEnd), this, this.getClass(), "4")) {
                    return;
                }
                super.onSavePlayPosition(currentPosition, isPrePlayEnd);
                // The position is keyed by the photo id as a string. isPrePlayEnd is passed
                // through, and isFeedAd tells VideoResumeManager whether this item is a feed ad.
                VideoResumeManager.getInstance().putVideoPlayPosition(String.valueOf(DetailInfoHelper.getPhotoId(mCallerContext.mAdTemplate)), currentPosition, isPrePlayEnd, DetailInfoHelper.isFeedAd(mCallerContext.mAdTemplate));
            }
        };
    }

    /**
     * Builds the tube list the slide page may preload: the current tube first, then the tubes of
     * up to four following pager items (showPosition + 1 through + 4). Items that are out of
     * range, null, feed ads or without tube info are skipped. An entry equal to one already
     * present, by LoadMoreTubeInfo's equals, is not added again, so the result has one to five
     * entries.
     */
    private final List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        Object result = PatchProxy.apply(this, KCMPCommonInteractionPresenter.class, "6");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }

        ArrayList preloadMoreTubeList = new ArrayList();
        List<DetailInfo> data = this.mCallerContext.mViewPager.getData();
        TubeInfo tubeInfo = this.mCallerContext.mAdTemplate.tubeInfo;
        preloadMoreTubeList.add(new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount));
        for (int offset = 1; offset < 5; offset++) {
            // Example: at show position 3 with 6 items, indices 4 and 5 are checked and 6 and 7
            // fall outside. If index 4 is a feed ad and index 5 holds another tube, the list is
            // the current tube plus that tube.
            int showPosition = this.mCallerContext.mAdTemplate.getShowPosition() + offset;
            TubeInfo nextTubeInfo = null;
            if (data != null && showPosition >= 0 && showPosition < data.size()) {
                DetailInfo detailInfo = data.get(showPosition);
                if (detailInfo != null && !DetailInfoHelper.isFeedAd(detailInfo)) {
                    nextTubeInfo = DetailInfoHelper.getTubeInfo(detailInfo);
                }
            }
            if (nextTubeInfo != null) {
                LoadMoreTubeInfo loadMoreTubeInfo = new LoadMoreTubeInfo(nextTubeInfo.tubeId, nextTubeInfo.totalEpisodeCount);
                if (!preloadMoreTubeList.contains(loadMoreTubeInfo)) {
                    preloadMoreTubeList.add(loadMoreTubeInfo);
                }
            }
        }
        return preloadMoreTubeList;
    }

    /**
     * Logs the select-series button on the photo detail page, with the photo id, the watched
     * episode number and the playlet params. Nothing is logged when the template has no tube info.
     */
    private final void logClick() {
        if (PatchProxy.applyVoid(this, KCMPCommonInteractionPresenter.class, "7")) {
            return;
        }
        DetailInfo detailInfo = this.mCallerContext.mAdTemplate;
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(detailInfo);
        if (tubeInfo != null) {
            ConanLogReporter.logClickEvent(ClickMetaData.obtain(detailInfo).setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_SELECT_SERIES_BUTTON").setElementParams(ConanLogExpParam.obtain().setTubeInfo(tubeInfo).setPhotoId(DetailInfoHelper.getPhotoId(detailInfo)).setTubeNum(tubeInfo.watchEpisodeNum).setButtonType("RIGHT_SELECT_SERIES_BUTTON").setPlayletExtParams(detailInfo.playletExtParams).build()));
        }
    }

    private final void performEnterClick() {
        if (PatchProxy.applyVoid(this, KCMPCommonInteractionPresenter.class, "5")) {
            return;
        }
        VideoResumeManager videoResumeManager = VideoResumeManager.getInstance();
        String valueOf = String.valueOf(DetailInfoHelper.getPhotoId(this.mCallerContext.mAdTemplate));
        DetailInfo detailInfo = this.mCallerContext.mAdTemplate;
        // The current play time is stored with the end flag set to true, the same flag that
        // onSavePlayPosition passes as isPrePlayEnd.
        videoResumeManager.putVideoPlayPosition(valueOf, detailInfo.mCurPlayTime, true, DetailInfoHelper.isFeedAd(detailInfo));
        // For a serial photo episode the current template is cached. Otherwise the tube's
        // last-watched template is read back and saved again, but only when isValidData accepts
        // it, so a missing entry is never saved.
        if (DrawFeedDataSlidePlayManager.INSTANCE.isSerialPhotoEpisode(this.mCallerContext.mAdTemplate)) {
            VideoCacheManager.getInstance().save(this.mCallerContext.mAdTemplate);
        } else {
            DetailInfo lastWatch = VideoCacheManager.getInstance().getLastWatch(DetailInfoHelper.getTubeId(this.mCallerContext.mAdTemplate));
            if (DetailInfoHelper.isValidData(lastWatch)) {
                VideoCacheManager.getInstance().save(lastWatch);
            }
        }

        SlideDetailComponent slideDetailComponent = ComponentsManager.get(SlideDetailComponent.class);
        Intrinsics.checkNotNullExpressionValue(slideDetailComponent, "get(\n            SlideDe…ent::class.java\n        )");
        // The click source is the drama list bottom bar when mSlidePage is "DRAMA_LIST_SLIDE", and
        // the recommend draw bottom bar otherwise. The first episode shown is this photo's episode
        // number when TubeInfoHelper marks it as exciting, otherwise the tube's watchEpisodeNum.
        // For example, an exciting episode 12 opens at 12, while an ordinary one opens at the
        // watched episode. Playback resumes from mCurPlayTime, and the ad params carry the tube's
        // IAA flag plus its ad callback and biz context.
        slideDetailComponent.openTubeSlidePage(getActivity(), SlideHomeParam.obtain().setClickSource(Intrinsics.areEqual("DRAMA_LIST_SLIDE", this.mCallerContext.mSlidePage) ? ClickSource.DRAMA_LIST_FEED_BOTTOM_BAR : ClickSource.REC_DRAW_BOTTOM_BAR).setLoadMorePositionLimit(this.mCallerContext.mAdTemplate.tubeInfo).setPlayletExtParams(this.mCallerContext.mAdTemplate.playletExtParams).setFirstShowEpisodeNum(TubeInfoHelper.isExcitingEpisode(DetailInfoHelper.getPhotoInfoEpisodeNumber(this.mCallerContext.mAdTemplate), this.mCallerContext.mAdTemplate.tubeInfo) ? DetailInfoHelper.getPhotoInfoEpisodeNumber(this.mCallerContext.mAdTemplate) : this.mCallerContext.mAdTemplate.tubeInfo.watchEpisodeNum).setExcitingClipsList(this.mCallerContext.mAdTemplate.tubeInfo.excitingClipsList).setTubeId(this.mCallerContext.mAdTemplate.tubeInfo.tubeId).setLoadMoreTubeList(getPreloadMoreTubeList()).setIsFromRecSlide(true).setResumePlayPosition(this.mCallerContext.mAdTemplate.mCurPlayTime).setSlideAdParam(SlideAdParam.obtain().setFormIAAAd(TubeInfoHelper.isTubeIaaAd(this.mCallerContext.mAdTemplate.tubeInfo)).setCallbackParam(AdInfo2Helper.getCallbackParam(TubeInfoHelper.getTubeAd(this.mCallerContext.mAdTemplate.tubeInfo))).setBizContext(AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(this.mCallerContext.mAdTemplate.tubeInfo)))));
        // The same select-series log that onChooseEpisode sends is recorded after the page is
        // opened.
        logClick();
    }

    private final void performEnterDetailClick() {
        if (PatchProxy.applyVoid(this, KCMPCommonInteractionPresenter.class, "4")) {
            return;
        }
        // In teenage mode the tap does nothing. Otherwise the detail panel opens full-page at
        // position 0 for the bound template, marked as not opened from the episode list.
        if (!KvUtils.isOpenTeenageMode()) {
            DetailPagePaneActivity.show(this.mCallerContext.mKsFragment.getFragmentActivity(), DetailPagePanelParam.obtain().setEnterTemplate(this.mCallerContext.mAdTemplate).setPosition(0).setFullPage(true).setOpenFromEpisode(false));
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, KCMPCommonInteractionPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // While registered, all four callbacks of this listener reach the presenter; onUnbind
        // removes the same instance.
        this.mCallerContext.mKCMPCallerContext.addInteractionListener(this.mInteractionListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, KCMPCommonInteractionPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        this.mCallerContext.mKCMPCallerContext.removeInteractionListener(this.mInteractionListener);
    }
}
