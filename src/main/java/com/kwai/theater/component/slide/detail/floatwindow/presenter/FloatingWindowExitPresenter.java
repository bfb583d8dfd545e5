/*
 * Tracks which item is playing in the floating-window scene and, when the presenter is destroyed,
 * hands that state back to the episode slide page. While bound, a video listener records each
 * started item whose local scene is FLOAT_WINDOW, and stores the non-ad ones as the caller
 * context's last played tube item. onDestroy reads both records, saves the play position, relabels
 * the loaded items' scenes as EPISODE_SLIDE and posts a SlideDataUpdateEvent on the default
 * EventBus. The tube id captured in onBind decides whether that event carries a tube id.
 */
package com.kwai.theater.component.slide.detail.floatwindow.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.model.event.SlideDataUpdateEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.detail.video.VideoResumeManager;
import com.kwai.theater.component.slide.detail.floatwindow.FloatingWindowManager;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.ObjectUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FloatingWindowExitPresenter extends HomeBasePresenter {

    /**
     * Registered with HomeListenerManager between onBind and onUnbind; the same instance must be
     * passed to both calls so removal matches the earlier add.
     */
    @NotNull
    private DetailVideoListenerAdapter mVideoListener;

    /**
     * Last item that started playing in the FLOAT_WINDOW scene, ads included; stays null if none
     * did, and then onDestroy saves no position and posts no event.
     */
    @Nullable
    private DetailInfo mDetailInfo;

    /**
     * Tube id from the episode parameters at bind time; stays null if onBind never ran.
     */
    @Nullable
    private String mInitialTubeId;

    public FloatingWindowExitPresenter() {
        if (PatchProxy.applyVoid(this, FloatingWindowExitPresenter.class, "1")) {
            return;
        }
        this.mVideoListener = new DetailVideoListenerAdapter() {
            @Override
            public void onVideoPlayStart(int position, @NotNull DetailInfo adTemplate) {
                if (PatchProxy.applyVoidIntObject(getClass(), "1", this, position, adTemplate)) {
                    return;
                }
                SlideLocalScene slideLocalScene = adTemplate.mSlideLocalScene;
                // A missing local scene counts as not FLOAT_WINDOW, so such items are ignored
                // entirely.
                if (!TextUtils.equals(slideLocalScene != null ? slideLocalScene.mSlideScene : null, "FLOAT_WINDOW")) {
                    return;
                }
                // Recorded before the ad check, so an ad can become mDetailInfo while the caller
                // context's last played tube item keeps the previous non-ad item.
                FloatingWindowExitPresenter.this.mDetailInfo = adTemplate;
                if (DetailInfoHelper.isTubeIapAd(adTemplate) || DetailInfoHelper.isFeedAd(adTemplate)) {
                    return;
                }
                FloatingWindowExitPresenter.this.mCallerContext.mLastPlayedTubeDetailInfo = adTemplate;
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, FloatingWindowExitPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Read before the listener is added, so the opening tube id is in place before any
        // playback callback arrives.
        this.mInitialTubeId = this.mCallerContext.mEpisodeParam.mTubeId;
        HomeListenerManager.getInstance().addVideoListener(this.mVideoListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, FloatingWindowExitPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        HomeListenerManager.getInstance().removeVideoListener(this.mVideoListener);
    }

    @Override
    public void onDestroy() {
        Activity sourceActivity;
        if (PatchProxy.applyVoid(this, FloatingWindowExitPresenter.class, "4")) {
            return;
        }
        super.onDestroy();
        DetailInfo detailInfo = this.mCallerContext.mLastPlayedTubeDetailInfo;
        // Any early return here, or for a missing tube id or episode below, skips the position
        // save and the event.
        if (detailInfo == null) {
            return;
        }
        TubeInfo tubeInfo = detailInfo.tubeInfo;
        String tubeId = tubeInfo != null ? tubeInfo.tubeId : null;
        if (tubeId == null) {
            return;
        }
        PhotoInfo photoInfo = detailInfo.photoInfo;
        TubeEpisode tubeEpisode = photoInfo != null ? photoInfo.tubeEpisode : null;
        if (tubeEpisode == null) {
            return;
        }
        // The episode check is skipped only for the final episode of a tube with a known count:
        // episode 10 of 10 skips it, while episode 10 of 0 (count unknown) or episode 5 of 10
        // searches for episode 11 or 6.
        int episodeNumber = tubeEpisode.episodeNumber;
        int totalEpisodeCount = tubeInfo.totalEpisodeCount;
        List list = null;
        if (totalEpisodeCount == 0 || episodeNumber != totalEpisodeCount) {
            int nextEpisodeNumber = episodeNumber + 1;
            List<DetailInfo> templateList = this.mCallerContext.mDataLoader.getTemplateList();
            if (ObjectUtil.isNotEmpty(templateList)) {
                if ((list = templateList) == null) {
                    return;
                }
                int indexOf = list.indexOf(detailInfo);
                if (indexOf < 0) {
                    indexOf = 0;
                }
                // Scans the loaded list for the next episode of the same tube
                if (indexOf < list.size() - 1) {
                    do {
                        int nextIndex = indexOf + 1;
                        DetailInfo candidate = (DetailInfo) list.get(indexOf);
                        if (!DetailInfoHelper.isFeedAd(candidate)) {
                            PhotoInfo candidatePhotoInfo = candidate.photoInfo;
                            TubeEpisode candidateEpisode = candidatePhotoInfo != null ? candidatePhotoInfo.tubeEpisode : null;
                            if (candidateEpisode != null && nextEpisodeNumber == candidateEpisode.episodeNumber) {
                                TubeInfo candidateTubeInfo = candidate.tubeInfo;
                                if (!TextUtils.isEmpty(candidateTubeInfo != null ? candidateTubeInfo.tubeId : null)
                                        && TextUtils.equals(candidate.tubeInfo != null ? candidate.tubeInfo.tubeId : null, tubeId)) {
                                    break;
                                }
                            }
                        }
                        indexOf = nextIndex;
                    } while (indexOf < list.size() - 1);
                }
            }
        }
        DetailInfo playedDetailInfo = this.mDetailInfo;
        if (playedDetailInfo != null) {
            // Keyed by the photo id as a string; the two trailing false flags are passed through
            // to VideoResumeManager unchanged.
            VideoResumeManager.getInstance().putVideoPlayPosition(String.valueOf(DetailInfoHelper.getPhotoId(playedDetailInfo)), playedDetailInfo.mCurPlayTime, false, false);
        }
        // The tube id is only passed on when it differs from the one the page was opened with
        String initialTubeId = this.mInitialTubeId;
        // Example: opened with tube "A", last played "A" gives null; last played "B" gives "B";
        // opened with an empty or null id always gives null.
        if ((initialTubeId == null || initialTubeId.length() == 0) || TextUtils.equals(tubeId, this.mInitialTubeId)) {
            tubeId = null;
        }
        DetailInfo updateDetailInfo = this.mDetailInfo;
        if (updateDetailInfo == null) {
            return;
        }
        // The scene of the played item and of every loaded item is rewritten before posting, so
        // the event's list and item already carry EPISODE_SLIDE when a subscriber reads them.
        SlideLocalScene slideLocalScene = updateDetailInfo.mSlideLocalScene;
        if (slideLocalScene != null) {
            slideLocalScene.mSlideScene = "EPISODE_SLIDE";
        }
        Iterator<DetailInfo> it = this.mCallerContext.mDataLoader.getTemplateList().iterator();
        while (it.hasNext()) {
            SlideLocalScene templateScene = it.next().mSlideLocalScene;
            if (templateScene != null) {
                templateScene.mSlideScene = "EPISODE_SLIDE";
            }
        }
        // The source activity is wrapped in a WeakReference, or passed as null when the
        // floating-window manager has none; "FLOAT_WINDOW" marks where the update came from.
        EventBus.getDefault().post(new SlideDataUpdateEvent(this.mCallerContext.mDataLoader.getTemplateList(), updateDetailInfo, DetailInfoHelper.isAd(updateDetailInfo), "FLOAT_WINDOW", (sourceActivity = FloatingWindowManager.Companion.getInstance().getSourceActivity()) == null ? null : new WeakReference(sourceActivity), tubeId));
    }
}
