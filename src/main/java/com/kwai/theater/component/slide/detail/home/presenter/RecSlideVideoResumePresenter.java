/*
 * Resumes playback on the recommendation slide feed when a VideoResumeEvent arrives, by restarting
 * the player, seeking within the current episode, or swapping in another episode of the same tube.
 * onEvent applies the resume at once when the event is forced, or when the home tab is
 * "HOME_TAB_REC" and the sub-tab is "REC_SLIDE_TUBE". In any other case it parks the item in
 * mPendingResumeItem. The page-visibility listener later posts that parked item to the main thread
 * and applies it. onBind captures the play controller before registering with EventBus and the
 * visibility helper, and onUnbind undoes both registrations and drops queued work.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.kwai.theater.component.base.home.HomeTabChangeNotifier;
import com.kwai.theater.component.base.home.RecTabChangeNotifier;
import com.kwai.theater.component.base.widget.visible.BaseVisibleHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.video.TubeShareSessionGuard;
import com.kwai.theater.component.slide.detail.detail.video.VideoResumeManager;
import com.kwai.theater.component.slide.detail.event.VideoResumeEvent;
import com.kwai.theater.component.slide.detail.home.HomeDetailPlayController;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecSlideVideoResumePresenter extends HomeBasePresenter {
    /**
     * Main-looper handler used only to defer the pending resume from onPageVisible; onUnbind
     * clears its queue so a posted resume cannot run after unbinding.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private PageVisibleListener mPageVisibleListener;
    private HomeDetailPlayController mPlayController;
    /**
     * Item waiting for the page to become visible. A later deferred event overwrites an earlier
     * one, so only the latest is resumed. It is cleared by a forced event, by the posted runnable,
     * or by onUnbind.
     */
    @Nullable
    private DetailInfo mPendingResumeItem;

    public RecSlideVideoResumePresenter() {
        this.mPageVisibleListener = new PageVisibleListener() {
            @Override
            public void onPageInvisible() {
            }

            @Override
            public void onPageVisible() {
                // Avoids posting a runnable when nothing is parked.
                if (RecSlideVideoResumePresenter.this.mPendingResumeItem == null) {
                    return;
                }
                // The runnable rechecks the field because a forced event or onUnbind may clear it
                // between posting and running.
                RecSlideVideoResumePresenter.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (RecSlideVideoResumePresenter.this.mPendingResumeItem != null) {
                            DetailInfo detailInfo = RecSlideVideoResumePresenter.this.mPendingResumeItem;
                            // Cleared before applying so a second visibility callback cannot apply
                            // the same item twice.
                            RecSlideVideoResumePresenter.this.mPendingResumeItem = null;
                            RecSlideVideoResumePresenter.this.applyResume(detailInfo);
                        }
                    }
                });
            }
        };
    }

    private void applyResume(DetailInfo detailInfo) {
        applyResume(detailInfo, false);
    }

    /**
     * Returns false only for a tube IAA ad while the iaaRecResumeSwitch config is off. A non-ad
     * item returns true without reading config.
     */
    private boolean isIaaEnableResume(DetailInfo detailInfo) {
        if (DetailInfoHelper.isTubeIaaAd(detailInfo)) {
            return SdkConfigManager.getBooleanConfig(ConfigList.iaaRecResumeSwitch);
        }
        return true;
    }

    @Override
    public void onBind() {
        super.onBind();
        // May be null; every use in applyResume checks it first.
        this.mPlayController = this.mCallerContext.mHomeDetailPlayController;
        EventBus.getDefault().register(this);
        BaseVisibleHelper baseVisibleHelper = this.mCallerContext.mFragmentVisibleHelper;
        // Without a helper no visibility callback fires, so a deferred item stays parked until a
        // forced event or onUnbind clears it.
        if (baseVisibleHelper != null) {
            baseVisibleHelper.registerListener(this.mPageVisibleListener);
        }
    }

    /**
     * Delivered on the main thread, the same thread the handler posts to, so mPendingResumeItem is
     * only touched there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoResumeEvent videoResumeEvent) {
        DetailInfo detailInfo = videoResumeEvent.getDetailInfo();
        if (detailInfo == null) {
            return;
        }
        Logger.i("RecSlideVideoResumePresenter", "[ShareReturn] onEvent forceImmediate=" + videoResumeEvent.getForceImmediate() + " 剧=" + DetailInfoHelper.getTubeInfo(detailInfo).name + " newEpisode=" + DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo) + " newPhotoId=" + DetailInfoHelper.getPhotoId(detailInfo) + " internalForeground=" + TubeShareSessionGuard.isInternalForeground() + " pageVisible=" + (this.mCallerContext.mFragmentVisibleHelper == null ? "null" : Boolean.valueOf(this.mCallerContext.mFragmentVisibleHelper.isPageVisible())));
        // A forced event discards any parked item and applies with forceImmediate true. Otherwise
        // the tab check decides between applying now and deferring.
        if (videoResumeEvent.getForceImmediate()) {
            this.mPendingResumeItem = null;
            applyResume(detailInfo, true);
        } else if ("HOME_TAB_REC".equals(HomeTabChangeNotifier.getInstance().mCurrentSelectTabName) && "REC_SLIDE_TUBE".equals(RecTabChangeNotifier.getInstance().getCurrentSelectTabName())) {
            // A non-forced immediate apply passes false, so a same-episode match seeks instead of
            // doing nothing.
            applyResume(detailInfo);
        } else {
            // Deferred until the page becomes visible again
            this.mPendingResumeItem = detailInfo;
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        this.mHandler.removeCallbacksAndMessages(null);
        this.mPendingResumeItem = null;
        BaseVisibleHelper baseVisibleHelper = this.mCallerContext.mFragmentVisibleHelper;
        if (baseVisibleHelper != null) {
            baseVisibleHelper.unRegisterListener(this.mPageVisibleListener);
        }
    }

    /**
     * Compares the event item with the pager's current item, in this order. A missing current
     * item, an IAP ad, or an IAA ad with resume disabled restarts the player. A different tube id
     * logs and skips. The same episode number seeks to the saved position, or does nothing when
     * forced. Anything else replaces the current item. Example: current tube A episode 3 and event
     * tube A episode 5 reach the replace step.
     */
    private void applyResume(DetailInfo detailInfo, boolean forceImmediate) {
        // Guards the deferred path; onEvent already drops null items before storing or applying
        // them.
        if (detailInfo == null) {
            return;
        }
        DetailInfo currentData = this.mCallerContext.mViewPager.getCurrentData();
        // These checks look at the item on screen, not the item carried by the event.
        if (currentData == null || DetailInfoHelper.isTubeIapAd(currentData) || !isIaaEnableResume(currentData)) {
            HomeDetailPlayController homeDetailPlayController = this.mPlayController;
            if (homeDetailPlayController != null) {
                homeDetailPlayController.restart();
                return;
            }
            return;
        }
        if (!DetailInfoHelper.getTubeId(currentData).equals(DetailInfoHelper.getTubeId(detailInfo))) {
            Logger.i("RecSlideVideoResumePresenter", "[ShareReturn] applyResume skip(跨剧) 外流剧=" + DetailInfoHelper.getTubeInfo(currentData).name + "(" + DetailInfoHelper.getTubeId(currentData) + ") 内流剧=" + DetailInfoHelper.getTubeInfo(detailInfo).name + "(" + DetailInfoHelper.getTubeId(detailInfo) + ")");
            return;
        }
        // A forced resume of the same episode leaves the player untouched.
        if (DetailInfoHelper.getPhotoInfoEpisodeNumber(currentData) == DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo) && DetailInfoHelper.getTubeId(currentData).equals(DetailInfoHelper.getTubeId(detailInfo))) {
            if (forceImmediate) {
                Logger.i("RecSlideVideoResumePresenter", "[ShareReturn] applyResume 同集(共享无缝,不seek) 剧=" + DetailInfoHelper.getTubeInfo(detailInfo).name + " episode=" + DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo) + " photoId=" + DetailInfoHelper.getPhotoId(detailInfo));
                return;
            }
            Logger.i("RecSlideVideoResumePresenter", "[ShareReturn] applyResume seekTo(同集) 剧=" + DetailInfoHelper.getTubeInfo(detailInfo).name + " episode=" + DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo) + " photoId=" + DetailInfoHelper.getPhotoId(detailInfo));
            HomeDetailPlayController playController = this.mPlayController;
            if (playController != null) {
                // The saved position is looked up for the current item.
                playController.seekTo(VideoResumeManager.getInstance().getVideoPlayPosition(currentData, true));
                return;
            }
            return;
        }
        Logger.i("RecSlideVideoResumePresenter", "[ShareReturn] applyResume replaceCurrentItem(换集) 剧=" + DetailInfoHelper.getTubeInfo(detailInfo).name + " " + DetailInfoHelper.getPhotoInfoEpisodeNumber(currentData) + "集->" + DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo) + "集 newPhotoId=" + DetailInfoHelper.getPhotoId(detailInfo) + " internalForeground=" + TubeShareSessionGuard.isInternalForeground());
        // The scene object is assigned by reference, so setting mSlideScene below also changes it
        // on the item being replaced.
        detailInfo.mSlideLocalScene = currentData.mSlideLocalScene;
        detailInfo.mSlideLocalScene.mSlideScene = "REC_SLIDE";
        // Swaps the page in place rather than scrolling to another position.
        this.mCallerContext.mViewPager.replaceCurrentItem(detailInfo);
    }
}
