/*
 * Tracks which episode the episode slide is playing, and writes that position back for the
 * recommendation slide. A play listener, registered in onBind and removed in onUnbind, takes plays
 * from this presenter's activity in an episode scene. For non-ad plays of the expected tube, it
 * records the item in the caller context and may schedule a debounced live sync. That sync runs on
 * the main looper, waits for the pager to be idle, and then posts a VideoResumeEvent carrying a
 * JSON copy from a background task. onDestroy cancels any pending sync, does a final sync that
 * also updates VideoCacheManager with the next episode, and in landscape posts a
 * SlideDataUpdateEvent.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailVideoListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.VideoCacheManager;
import com.kwai.theater.component.model.event.SlideDataUpdateEvent;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.event.VideoResumeEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.component.slide.detail.home.mvp.HomeCallerContext;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.utility.Async;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EpisodeSlideExitPresenter extends HomeBasePresenter {
    private static final long REALTIME_SYNC_DEBOUNCE_MS = 500;
    @Nullable
    private DetailInfo mDetailInfo;
    /**
     * Zero means no photo has been handled yet; otherwise it holds the last photo id passed to the
     * live sync, so repeat plays of the same photo are dropped.
     */
    private long mLastSyncedPhotoId;
    /**
     * Bound to the main looper, so the sync runnable and the pager scroll-state check both run on
     * the main thread.
     */
    private Handler mSyncHandler;
    private Runnable mRealtimeSyncRunnable;
    private DetailVideoListener mVideoListener;
    @Nullable
    private DetailInfo mPendingSyncItem;

    public EpisodeSlideExitPresenter() {
        if (PatchProxy.applyVoid(this, EpisodeSlideExitPresenter.class, "1")) {
            return;
        }
        mLastSyncedPhotoId = 0;
        mSyncHandler = new Handler(Looper.getMainLooper());
        mRealtimeSyncRunnable = new Runnable() {
            @Override
            public void run() {
                // Besides the patch check, this also returns when onDestroy or an earlier run has
                // already cleared the pending item.
                if (PatchProxy.applyVoid(this, getClass(), "1") || EpisodeSlideExitPresenter.this.mPendingSyncItem == null) {
                    return;
                }
                // Wait until the pager has stopped scrolling before syncing
                if (EpisodeSlideExitPresenter.this.mCallerContext.mViewPager != null && EpisodeSlideExitPresenter.this.mCallerContext.mViewPager.getScrollState() != 0) {
                    // The pending item is kept and the check repeats every 500 ms until the scroll
                    // state reads 0.
                    EpisodeSlideExitPresenter.this.mSyncHandler.postDelayed(this, 500L);
                    return;
                }
                final DetailInfo detailInfo = EpisodeSlideExitPresenter.this.mPendingSyncItem;
                // Cleared before the background post, so a play that arrives later can schedule a
                // new sync of its own.
                EpisodeSlideExitPresenter.this.mPendingSyncItem = null;
                Logger.i("EpisodeSlideExitPresenter", "[ShareReturn] 实时同步 post 剧=" + DetailInfoHelper.getTubeInfo(detailInfo).name + " episode=" + DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo) + " photoId=" + DetailInfoHelper.getPhotoId(detailInfo));
                // The JSON copy and the event post happen off the main thread through Async.
                Async.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        // Post a copy so later changes to the original do not leak into the event
                        DetailInfo resumeInfo = detailInfo;
                        try {
                            DetailInfo copy = new DetailInfo();
                            copy.parseJson(detailInfo.toJson());
                            resumeInfo = copy;
                        } catch (Throwable throwable) {
                            Logger.printStackTrace(throwable);
                        }
                        EventBus.getDefault().post(new VideoResumeEvent(resumeInfo, true));
                    }
                });
            }
        };
        mVideoListener = new DetailVideoListenerAdapter() {
            @Override
            public void onVideoPlayStart(int position, DetailInfo detailInfo, Activity activity) {
                if (PatchProxy.applyVoidIntObjectObject(getClass(), "1", this, position, detailInfo, activity)) {
                    return;
                }
                Activity hostActivity = EpisodeSlideExitPresenter.this.getActivity();
                // Plays reported with no activity, or for an activity other than this presenter's,
                // are only logged.
                if (activity == null || hostActivity == null || activity != hostActivity) {
                    Logger.i("EpisodeSlideExitPresenter", "[ShareReturn] onVideoPlayStart 非本内流实例广播,忽略 episode=" + DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo) + " photoId=" + DetailInfoHelper.getPhotoId(detailInfo));
                    return;
                }
                // Plays in both the portrait and the landscape episode scene update mDetailInfo,
                // but only plays that pass the next filter become the last played item.
                if (StringUtil.isEquals(detailInfo.mSlideLocalScene.mSlideScene, "EPISODE_SLIDE") || StringUtil.isEquals(detailInfo.mSlideLocalScene.mSlideScene, "LANDSCAPE_EPISODE_SLIDE")) {
                    EpisodeSlideExitPresenter.this.mDetailInfo = detailInfo;
                    List<LoadMoreTubeInfo> list = EpisodeSlideExitPresenter.this.mCallerContext.mHomePageHelper.mEpisodeHomeParam.mLoadMoreTubeList;
                    // Ads are skipped. When the load-more list is empty any tube qualifies;
                    // otherwise the tube id must equal the first entry's id. For example, with the
                    // list headed by tube "A", a play of tube "B" is not recorded.
                    if (!DetailInfoHelper.isTubeIapAd(detailInfo) && !DetailInfoHelper.isFeedAd(detailInfo) && (CollectionUtils.isEmpty(list) || DetailInfoHelper.getTubeId(detailInfo).equals(list.get(0).tubeId))) {
                        EpisodeSlideExitPresenter.this.mCallerContext.mLastPlayedTubeDetailInfo = detailInfo;
                        EpisodeSlideExitPresenter.this.maybeRealtimeSyncToRecSlide(detailInfo);
                    }
                }
            }
        };
    }

    private void maybeRealtimeSyncToRecSlide(DetailInfo detailInfo) {
        if (PatchProxy.applyVoidOneRefs(detailInfo, this, EpisodeSlideExitPresenter.class, "2")) {
            return;
        }
        SlideHomeParam slideHomeParam = this.mCallerContext.mEpisodeParam;
        // The live sync only runs in the portrait EPISODE_SLIDE scene, and only when the episode
        // param asks for a shared player.
        if (slideHomeParam == null || !slideHomeParam.mExpectSharePlayer || !StringUtil.isEquals(detailInfo.mSlideLocalScene.mSlideScene, "EPISODE_SLIDE")) {
            return;
        }
        long photoId = DetailInfoHelper.getPhotoId(detailInfo);
        // Ids of 0 or less are ignored, as is a repeat play of the photo that was last synced.
        if (photoId <= 0 || photoId == this.mLastSyncedPhotoId) {
            return;
        }
        // The id is stored before the entry-card check, so a skipped first play still blocks
        // repeats. For example, with entry card 100, a first play of 100 stores 100 and returns; a
        // later play of 200 is not first, so it is scheduled.
        boolean isFirstSync = this.mLastSyncedPhotoId == 0;
        this.mLastSyncedPhotoId = photoId;
        // On the first play, skip syncing when there is no entry card or it is still the entry card
        if (isFirstSync) {
            long entryCardPhotoId = this.mCallerContext.mEpisodeParam.mEntryCardPhotoId;
            if (entryCardPhotoId == 0 || entryCardPhotoId == photoId) {
                return;
            }
        }
        this.mLastSyncedPhotoId = photoId;
        this.mPendingSyncItem = detailInfo;
        // Removing before posting debounces the sync: plays less than 500 ms apart collapse into
        // one sync of the newest item.
        this.mSyncHandler.removeCallbacks(this.mRealtimeSyncRunnable);
        this.mSyncHandler.postDelayed(this.mRealtimeSyncRunnable, 500L);
    }

    /**
     * Final exit sync. It finds the episode after the last played one, hands both to
     * VideoCacheManager, and posts a VideoResumeEvent with the uncopied item on the calling
     * thread.
     */
    private void syncResumeToRecSlide() {
        if (PatchProxy.applyVoid(this, EpisodeSlideExitPresenter.class, "6")) {
            return;
        }
        HomeCallerContext homeCallerContext = this.mCallerContext;
        DetailInfo detailInfo = homeCallerContext.mLastPlayedTubeDetailInfo;
        if (detailInfo == null) {
            return;
        }
        TubeInfo tubeInfo = detailInfo.tubeInfo;
        String tubeId = tubeInfo.tubeId;
        int episodeNumber = detailInfo.photoInfo.tubeEpisode.episodeNumber;
        int totalEpisodeCount = tubeInfo.totalEpisodeCount;
        DetailInfo nextDetailInfo = null;
        // On the last episode (for example, episode 10 of 10) the current item itself counts as
        // next. A total of 0 always takes the scan branch, so episode 3 of an unknown total looks
        // for episode 4.
        if (totalEpisodeCount != 0 && episodeNumber == totalEpisodeCount) {
            nextDetailInfo = detailInfo;
        } else {
            int nextEpisodeNumber = episodeNumber + 1;
            // The scan starts at the pager's current real position, so that item itself is
            // checked, and it skips feed ads and items from other tubes.
            int realPosition = homeCallerContext.mViewPager.getRealPosition();
            List<DetailInfo> data = this.mCallerContext.mViewPager.getData();
            if (ObjectUtil.isNotEmpty(data)) {
                while (true) {
                    // The scan starts at the current position and runs through the final element.
                    // When no match is found, nextDetailInfo stays null.
                    if (realPosition >= data.size()) {
                        break;
                    }
                    DetailInfo candidate = data.get(realPosition);
                    if (!DetailInfoHelper.isFeedAd(candidate) && nextEpisodeNumber == candidate.photoInfo.tubeEpisode.episodeNumber && !TextUtils.isEmpty(candidate.tubeInfo.tubeId) && candidate.tubeInfo.tubeId.equals(tubeId)) {
                        nextDetailInfo = candidate;
                        break;
                    }
                    realPosition++;
                }
            }
        }
        // nextDetailInfo is null when the scan found nothing.
        VideoCacheManager.getInstance().updateData(tubeId, detailInfo, nextDetailInfo);
        SlideHomeParam slideHomeParam = this.mCallerContext.mEpisodeParam;
        // This exit post is gated more loosely than the live sync: either mExpectSharePlayer or
        // isFromRecSlide is enough. With neither set, or with no param at all, it only logs.
        if (!(slideHomeParam != null && (slideHomeParam.mExpectSharePlayer || slideHomeParam.isFromRecSlide))) {
            Logger.i("EpisodeSlideExitPresenter", "[ShareReturn] 非外流入口进入内流,退出不回写外流集数");
        } else {
            EventBus.getDefault().post(new VideoResumeEvent(detailInfo, true));
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, EpisodeSlideExitPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Plays are only seen between onBind and onUnbind.
        HomeListenerManager.getInstance().addVideoListener(this.mVideoListener);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, EpisodeSlideExitPresenter.class, "5")) {
            return;
        }
        super.onDestroy();
        // The pending live sync is cancelled before the final sync, so a delayed event cannot
        // arrive after the exit event.
        this.mSyncHandler.removeCallbacks(this.mRealtimeSyncRunnable);
        this.mPendingSyncItem = null;
        syncResumeToRecSlide();
        HomeCallerContext homeCallerContext = this.mCallerContext;
        DetailInfo detailInfo = homeCallerContext.mLastPlayedTubeDetailInfo;
        if (detailInfo != null) {
            DetailInfo lastDetailInfo = this.mDetailInfo;
            // The landscape update needs a recorded last item, an entry not from the
            // recommendation slide, and landscape mode; otherwise it returns.
            if (lastDetailInfo == null || homeCallerContext.mEpisodeParam.isFromRecSlide || !homeCallerContext.mHomePageHelper.mIsLandscape) {
                return;
            }
            // The recorded item, which may carry the landscape scene, is relabelled to
            // EPISODE_SLIDE in place before it goes into the event.
            lastDetailInfo.mSlideLocalScene.mSlideScene = "EPISODE_SLIDE";
            EventBus.getDefault().post(new SlideDataUpdateEvent(this.mCallerContext.mHomePageHelper.mDataLoader.getTemplateList(), this.mDetailInfo, DetailInfoHelper.isAd(this.mDetailInfo), "LANDSCAPE", null, detailInfo.tubeInfo.tubeId));
        }
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, EpisodeSlideExitPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Unregisters the same listener instance that onBind added.
        HomeListenerManager.getInstance().removeVideoListener(this.mVideoListener);
    }
}
