/*
 * Shows a floating playback window for the current episode when the app goes to the background,
 * and hides it when the app returns. On bind, the presenter caches the bound item's tube, adds an
 * attach listener to the caller context and registers a panel listener. The attach listener
 * registers the lifecycle listener only while this page is selected, and removes it when the page
 * is detached. Panel events set the shared mUserPaused flag, which the background handler checks
 * before opening the window. onUnbind removes all three listeners.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.os.SystemClock;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.floatwindow.FloatingWindowManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 小窗播放
 */
public final class PhotoFloatWindowPresenter extends DetailBasePresenter {
    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    private static final String TAG = "PhotoFloatWindowPresenter";

    /**
     * Turns panel transitions into the user-paused state that decides whether the floating window
     * may open.
     */
    @NotNull
    private DetailPanelListenerAdapter mPanelListener;

    /**
     * Ties the lifecycle listener's registration to page selection, so only the selected page
     * reacts to background and foreground changes.
     */
    @NotNull
    private AttachChangedListenerAdapter mAttachChangedListener;

    /**
     * Opens the window on background and hides it on foreground; it is registered only between
     * page attach and detach or unbind.
     */
    @NotNull
    private LifecycleListenerAdapter mLifecycleListener;

    /**
     * Tube of the bound item, set in onBind; getPreloadMoreTubeList reads its fields, so it must
     * run after onBind.
     */
    private TubeInfo mTubeInfo;

    public static final class Companion {
        private Companion() {
        }
    }

    public PhotoFloatWindowPresenter() {
        // When PatchProxy reports that it handled the call, each method in this class returns at
        // once without running its own body.
        if (PatchProxy.applyVoid(this, PhotoFloatWindowPresenter.class, "1")) {
            return;
        }
        this.mPanelListener = new DetailPanelListenerAdapter() {
            @Override
            public void onPanelHideEnd(int panelType, @Nullable BaseKSFragment baseKSFragment) {
                if (PatchProxy.applyVoidIntObject(getClass(), "1", this, panelType, baseKSFragment)) {
                    return;
                }
                // Closing a panel clears the paused flag, so a later switch to the background may
                // open the window again.
                PhotoFloatWindowPresenter.this.mCallerContext.mUserPaused = false;
            }

            @Override
            public void onHalfToFullEnd(int panelType, @Nullable BaseKSFragment baseKSFragment) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, panelType, baseKSFragment)) {
                    return;
                }
                // A panel that finishes moving from half to full screen counts as a user pause,
                // which keeps the window closed on background.
                PhotoFloatWindowPresenter.this.mCallerContext.mUserPaused = true;
            }
        };
        this.mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                ActivityContext.getInstance().unRegisterLifecycleListener(PhotoFloatWindowPresenter.this.mLifecycleListener);
            }

            @Override
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                ActivityContext.getInstance().registerLifecycleListener(PhotoFloatWindowPresenter.this.mLifecycleListener);
            }
        };
        this.mLifecycleListener = new LifecycleListenerAdapter() {
            @Override
            public void onBackToBackground() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                // The handler ends unless this presenter's activity is the current one, the user
                // has not paused, no remind dialog is showing and the stored small-window switch
                // is on.
                if (!Objects.equals(PhotoFloatWindowPresenter.this.getActivity(), ActivityContext.getInstance().getCurrentOptimizeActivity()) || PhotoFloatWindowPresenter.this.mCallerContext.mUserPaused || PhotoFloatWindowPresenter.this.mCallerContext.mHomePageHelper.mRemindDialogShow || !KvUtils.readSmallWindowSwitch()) {
                    return;
                }
                // Uses the pager's current item, and falls back to the bound item when the pager
                // returns none.
                DetailInfo detailInfo = PhotoFloatWindowPresenter.this.mCallerContext.mViewPager.getCurrentData();
                if (detailInfo == null) {
                    detailInfo = PhotoFloatWindowPresenter.this.mCallerContext.mAdTemplate;
                }
                // Feed ads get no window, and IAA-locked items only show a toast.
                if (DetailInfoHelper.isFeedAd(detailInfo)) {
                    return;
                }
                if (DetailInfoHelper.isIAALocked(detailInfo)) {
                    ToastUtils.show(PhotoFloatWindowPresenter.this.getContext(), "本剧暂不支持小窗播放");
                    return;
                }
                PhotoInfo photoInfo = detailInfo.photoInfo;
                TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(detailInfo);
                if (tubeInfo == null) {
                    return;
                }
                FloatingWindowManager floatingWindowManager = FloatingWindowManager.Companion.getInstance();
                SlideHomeParam playStartTime = SlideHomeParam.obtain().setClickSource(ClickSource.FAVORITE_PAGE).setStartTime(SystemClock.elapsedRealtime());
                // The window starts at the current episode number and playback speed, and resumes
                // at the bound item's mCurPlayTime. Landscape is set when videoRatio is at least
                // 1.0: a ratio of about 1.78 is landscape, while 0.5625 is portrait.
                SlideHomeParam fromSubTab = playStartTime.setLoadMorePositionLimit(PhotoFloatWindowPresenter.this.mCallerContext.mAdTemplate.tubeInfo).setLoadMoreTubeList(PhotoFloatWindowPresenter.this.getPreloadMoreTubeList()).setFirstShowEpisodeNum(photoInfo.tubeEpisode.episodeNumber).setExcitingClipsList(tubeInfo.excitingClipsList).setIsFromRecSlide(false).setTubeId(tubeInfo.tubeId).setIsLandscape(photoInfo.videoInfo.videoRatio >= 1.0d).setSpeed(PhotoFloatWindowPresenter.this.mCallerContext.getPlayModuleWrapper().getCurrentSpeed()).setResumePlayPosition(!DetailInfoHelper.isFeedAd(detailInfo) ? PhotoFloatWindowPresenter.this.mCallerContext.mAdTemplate.mCurPlayTime : 0L);
                floatingWindowManager.show(detailInfo, fromSubTab);
            }

            @Override
            public void onBackToForeground() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Hides the window on return to the foreground, whether or not this presenter
                // opened it.
                FloatingWindowManager.Companion.getInstance().hide(2);
            }
        };
    }

    /**
     * Builds the tube list the window can load more from. The bound tube comes first, then up to
     * four tubes taken from the pager positions right after the bound item's show position. For
     * example, with show position 3 and six data items, only positions 4 and 5 are checked, and
     * positions 6 and 7 are out of range and skipped.
     */
    private final List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        Object result = PatchProxy.apply(this, PhotoFloatWindowPresenter.class, "4");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        List<LoadMoreTubeInfo> preloadMoreTubeList = new ArrayList<>();
        List<DetailInfo> data = this.mCallerContext.mViewPager.getData();
        // The bound tube is always first; later entries count as duplicates when
        // LoadMoreTubeInfo.equals matches an entry already in the list.
        preloadMoreTubeList.add(new LoadMoreTubeInfo(this.mTubeInfo.tubeId, this.mTubeInfo.totalEpisodeCount));
        // Collect the tubes of the next four items, skipping ads and duplicates
        for (int offset = 1; offset < 5; offset++) {
            // Offsets count from the bound item's show position, not from the pager's current
            // item.
            int showPosition = this.mCallerContext.mAdTemplate.getShowPosition() + offset;
            TubeInfo nextTubeInfo = null;
            // A null list or an out-of-range position leaves nothing added for that offset.
            if (data != null && showPosition >= 0 && showPosition < data.size()) {
                DetailInfo detailInfo = data.get(showPosition);
                if (detailInfo != null && !DetailInfoHelper.isFeedAd(detailInfo)) {
                    nextTubeInfo = DetailInfoHelper.getTubeInfo(detailInfo);
                }
                if (nextTubeInfo != null) {
                    LoadMoreTubeInfo loadMoreTubeInfo = new LoadMoreTubeInfo(nextTubeInfo.tubeId, nextTubeInfo.totalEpisodeCount);
                    if (!preloadMoreTubeList.contains(loadMoreTubeInfo)) {
                        preloadMoreTubeList.add(loadMoreTubeInfo);
                    }
                }
            }
        }
        return preloadMoreTubeList;
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PhotoFloatWindowPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // The tube is cached before the listeners are registered, because the background handler
        // builds its preload list from mTubeInfo.
        TubeInfo tubeInfo = this.mCallerContext.mAdTemplate.tubeInfo;
        this.mTubeInfo = tubeInfo;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("onBind tubeId=");
        sb2.append(this.mTubeInfo.tubeId);
        Logger.d(TAG, sb2.toString());
        // Adding to mAttachChangedListeners defers the lifecycle registration until the page is
        // selected.
        this.mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
        DetailPanelNotifier.getInstance().register(this.mPanelListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PhotoFloatWindowPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
        // The lifecycle listener is removed here as well, which covers the case where no detach
        // callback arrives before unbind.
        ActivityContext.getInstance().unRegisterLifecycleListener(this.mLifecycleListener);
        DetailPanelNotifier.getInstance().unRegister(this.mPanelListener);
    }
}
