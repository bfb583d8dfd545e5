/*
 * Moves a serial-drama detail page between episodes of the same tube in three ways: when the
 * horizontal episode strip settles after a user drag, when the current video finishes on a
 * REC_SLIDE page, and when a LeftSwipeNextEvent for the same tube arrives. onCreate looks up the
 * strip view. For non-ad serial episodes only, onBind loads the tube's episode list from
 * DrawFeedDataSlidePlayManager and registers the scroll listener, the play-state listener and the
 * EventBus subscription that onUnbind removes. Every route ends in switchToEpisode, which swaps
 * the pager's current item, and mIsCurrentSlideDrag, set while the strip is being dragged,
 * suppresses the automatic routes.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.detail.VideoCacheManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.DrawFeedDataSlidePlayManager;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule;
import com.kwai.theater.component.slide.detail.detail.widget.SlideHorizonVideoControlRecyclerView;
import com.kwai.theater.component.slide.detail.event.LeftSwipeNextEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhotoEpisodeSwitchPresenter extends DetailBasePresenter {

    private static final String TAG = "PhotoEpisodeSwitchPresenter";

    @NotNull
    public static final PhotoEpisodeSwitchPresenter.Companion Companion = new PhotoEpisodeSwitchPresenter.Companion();

    /**
     * Reacts to the episode strip: it blocks the outer pager while the strip is dragged and
     * switches episode once the strip comes to rest.
     */
    @NotNull
    private RecyclerView.OnScrollListener mScrollStateListener;

    @Nullable
    private DetailPlayModule mPlay;

    /**
     * True between a drag start (state 1) and the next idle state (0) of the strip; while it is
     * set, playback completion and left-swipe events do not switch episodes.
     */
    private boolean mIsCurrentSlideDrag;

    /**
     * Episodes of the current tube, filled in onBind; stays null for ads and non-serial items,
     * which also makes isDrawFeedContinuousPlay return false.
     */
    @Nullable
    List<? extends DetailInfo> detailInfoList;

    /**
     * The horizontal episode strip, assigned in onCreate; every access in trySwitchToNextEpisode
     * checks it first and throws if it is still unset.
     */
    SlideHorizonVideoControlRecyclerView mRvPlayer;

    /**
     * Drives auto-advance when the current video finishes playing.
     */
    @NotNull
    private VideoPlayStateListenerAdapter mVideoPlayStateListenerAdapter;

    public static final class Companion {
        private Companion() {
        }
    }

    public PhotoEpisodeSwitchPresenter() {
        if (PatchProxy.applyVoid(this, PhotoEpisodeSwitchPresenter.class, "1")) {
            return;
        }
        this.mScrollStateListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int i) {
                if (PatchProxy.applyVoidObjectInt(getClass(), "1", this, recyclerView, i)) {
                    return;
                }
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                super.onScrollStateChanged(recyclerView, i);
                // State 0 is SCROLL_STATE_IDLE and 1 is SCROLL_STATE_DRAGGING; state 2 (settling)
                // reaches the return and changes nothing.
                if (i != 0) {
                    if (i != 1) {
                        return;
                    }
                    PhotoEpisodeSwitchPresenter.this.mIsCurrentSlideDrag = true;
                    // Disables the outer pager under flag 17 for the length of the drag; the idle
                    // branch re-enables it with the same flag.
                    PhotoEpisodeSwitchPresenter.this.mCallerContext.mViewPager.setEnabledWithFlag(false, 17);
                    return;
                }
                PhotoEpisodeSwitchPresenter.this.mIsCurrentSlideDrag = false;
                PhotoEpisodeSwitchPresenter.this.mCallerContext.mViewPager.setEnabledWithFlag(true, 17);

                // Deferred to a later pass on the UI thread rather than done inside the
                // scroll-state callback.
                Utils.postOnUiThread(new SafeRunnable() {
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        // 在位置稳定后执行切换
                        int currentPosition = mRvPlayer.getCurrentPosition();
                        List<? extends DetailInfo> list = detailInfoList;
                        // A null list, position -1, or a position past the end (for example 5 in a
                        // 5-item list) leaves nothing to switch to.
                        if (list == null || currentPosition < 0 || currentPosition >= list.size()) {
                            return;
                        }

                        DetailInfo newDetail = list.get(currentPosition);
                        Logger.d(TAG, "Receive position changed: " + currentPosition
                                + ", switch to episode");

                        // Logs first and then switches; switchToEpisode skips the swap when this
                        // position holds the episode already showing, but the log event is still
                        // sent.
                        logSlideSwitch(newDetail);
                        switchToEpisode(newDetail);
                    }
                });
            }
        };

        this.mVideoPlayStateListenerAdapter = new VideoPlayStateListenerAdapter() {
            public void onMediaPlayCompleted() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                super.onMediaPlayCompleted();
                // While the strip is being dragged, completion does nothing, not even the
                // play-time reset below.
                if (mIsCurrentSlideDrag) {
                    return;
                }
                // Resets the played time of the finished item before any switch.
                mCallerContext.mAdTemplate.mCurPlayTime = 0L;
                // Only REC_SLIDE pages with a non-empty episode list auto-advance, and they take
                // the non-animated hardSeek path.
                if (isDrawFeedContinuousPlay()) {
                    trySwitchToNextEpisode(false);
                }
            }
        };
    }

    /**
     * True only when the page is REC_SLIDE and detailInfoList holds at least one item.
     */
    private final boolean isDrawFeedContinuousPlay() {
        boolean z;
        Object result = PatchProxy.apply(this, PhotoEpisodeSwitchPresenter.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if ("REC_SLIDE".equals(this.mCallerContext.mSlidePage)) {
            Collection collection = this.detailInfoList;
            if (collection == null || collection == null || collection.isEmpty()) {
                z = false;
            } else {
                z = true;
            }
            if (z) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports a series-switch task event carrying the episode's tube info, episode number and
     * playlet extra params; called before the strip-idle switch and the hardSeek auto-play switch.
     */
    void logSlideSwitch(DetailInfo detailInfo) {
        if (PatchProxy.applyVoidOneRefs(detailInfo, this, PhotoEpisodeSwitchPresenter.class, "9")) {
            return;
        }
        ConanLogReporter.logTaskEvent(
                TaskMetaData.obtain(detailInfo)
                        .setPageName("TUBE_HOT")
                        .setElementName("SERIES_SWITC_LOCATOR") // 定义事件名称
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setTubeInfo(detailInfo.tubeInfo)
                                        .setTubeNum(
                                                DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo))
                                        .setPlayletExtParams(detailInfo.playletExtParams)
                                        .build()));
    }

    /**
     * Finds the episode after the one now playing and moves the strip to it. With z true the strip
     * animates via smoothSeek; with z false it jumps via hardSeek, and this method also logs and
     * switches the page. Any exception is logged and reported instead of propagating.
     */
    private final void trySwitchToNextEpisode(boolean z) {
        if (PatchProxy.applyVoidBoolean(PhotoEpisodeSwitchPresenter.class, "7", this, z)) {
            return;
        }
        try {
            SlideHorizonVideoControlRecyclerView slideHorizonVideoControlRecyclerView = this.mRvPlayer;

            SlideHorizonVideoControlRecyclerView slideHorizonVideoControlRecyclerView2 = null;
            if (slideHorizonVideoControlRecyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRvPlayer");
                slideHorizonVideoControlRecyclerView = null;
            }
            int playingPos = slideHorizonVideoControlRecyclerView.getPlayingPos(this.mCallerContext.mAdTemplate);
            SlideHorizonVideoControlRecyclerView slideHorizonVideoControlRecyclerView3 = this.mRvPlayer;
            if (slideHorizonVideoControlRecyclerView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRvPlayer");
                slideHorizonVideoControlRecyclerView3 = null;
            }
            // A null next episode means the current one is last; only a debug line is written and
            // nothing moves.
            DetailInfo nextEpisode = slideHorizonVideoControlRecyclerView3.getNextEpisode(playingPos);
            if (nextEpisode != null) {
                SlideHorizonVideoControlRecyclerView slideHorizonVideoControlRecyclerView4 = this.mRvPlayer;
                if (slideHorizonVideoControlRecyclerView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mRvPlayer");
                    slideHorizonVideoControlRecyclerView4 = null;
                }
                // The target index is playingPos + 1, clamped to the last index: with 5 items and
                // playingPos 2 it is 3, and with playingPos 4 it stays 4.
                int itemCount = slideHorizonVideoControlRecyclerView4.getItemCount() - 1;
                int i3 = playingPos + 1;
                if (itemCount <= i3) {
                    i3 = itemCount;
                }
                // The animated path returns without logging or calling switchToEpisode here.
                if (z) {
                    SlideHorizonVideoControlRecyclerView slideHorizonVideoControlRecyclerView5 = this.mRvPlayer;
                    if (slideHorizonVideoControlRecyclerView5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mRvPlayer");
                    } else {
                        slideHorizonVideoControlRecyclerView2 = slideHorizonVideoControlRecyclerView5;
                    }
                    slideHorizonVideoControlRecyclerView2.smoothSeek(i3);
                    return;
                }
                SlideHorizonVideoControlRecyclerView slideHorizonVideoControlRecyclerView6 = this.mRvPlayer;
                if (slideHorizonVideoControlRecyclerView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mRvPlayer");
                } else {
                    slideHorizonVideoControlRecyclerView2 = slideHorizonVideoControlRecyclerView6;
                }
                // The strip is moved first, then the event is logged and the page is swapped.
                slideHorizonVideoControlRecyclerView2.hardSeek(i3);
                logSlideSwitch(nextEpisode);
                switchToEpisode(nextEpisode);
                Logger.d(TAG, "auto play switch to next episode: " + DetailInfoHelper.getPhotoInfoEpisodeNumber(nextEpisode));
                return;
            }
            Logger.d(TAG, "jump to inner feed");
        } catch (Exception e) {
            Logger.e(TAG, "trySwitchToNextEpisode error: " + e.getMessage());
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * Ads and items that are not serial episodes return before any listener is registered, so the
     * presenter does nothing for them.
     */
    public void onBind() {
        if (PatchProxy.applyVoid(this, PhotoEpisodeSwitchPresenter.class, "3")) {
            return;
        }
        super.onBind();

        // 初始化数据
        mPlay = mCallerContext.mDetailPlayModule;
        if (DetailInfoHelper.isAd(this.mCallerContext.mAdTemplate)) {
            return;
        }
        String tubeId = DetailInfoHelper.getTubeId(this.mCallerContext.mAdTemplate);
        DrawFeedDataSlidePlayManager drawFeedDataSlidePlayManager = DrawFeedDataSlidePlayManager.INSTANCE;

        // 判断是否为连续剧集
        if (!drawFeedDataSlidePlayManager.isSerialPhotoEpisode(this.mCallerContext.mAdTemplate)) {
            return;
        }

        Intrinsics.checkNotNullExpressionValue(tubeId, "tubeId");
        // The episode list is keyed by tube id and may be null or empty; the scroll callback and
        // isDrawFeedContinuousPlay both handle that case.
        final List<? extends DetailInfo> data = drawFeedDataSlidePlayManager.getDrawFeedData(tubeId);
        detailInfoList = data;

        // 注册组件
        mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayStateListenerAdapter);
        // mRvPlayer must already have been set by onCreate at this point.
        mRvPlayer.addOnScrollListener(mScrollStateListener);
        // 注册EventBus
        EventBus.getDefault().register(this);
        Logger.d(TAG, "curtube: " + DetailInfoHelper.getTubeName(this.mCallerContext.mAdTemplate) + "onBind");
    }

    public void onCreate() {
        if (PatchProxy.applyVoid(this, PhotoEpisodeSwitchPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // Resolves the episode strip once; onBind and onUnbind rely on it being non-null.
        View findViewById = findViewById(R.id.slide_horizon_player);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<SlideHorizo….id.slide_horizon_player)");
        this.mRvPlayer = (SlideHorizonVideoControlRecyclerView) findViewById;
    }

    /**
     * Delivered on the main thread, the same thread the scroll and posted callbacks run on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(@NotNull LeftSwipeNextEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, PhotoEpisodeSwitchPresenter.class, "8")) {
            return;
        }
        Intrinsics.checkNotNullParameter(event, "event");
        // Ignores swipes for other tubes, since EventBus delivers the event to every registered
        // subscriber.
        if (!Intrinsics.areEqual(DetailInfoHelper.getTubeId(event.getDetailInfo()), DetailInfoHelper.getTubeId(this.mCallerContext.mAdTemplate))) {
            return;
        }
        if (this.mIsCurrentSlideDrag) {
            return;
        }

        // Unsubscribes before switching, so further left-swipe events are ignored until the next
        // onBind registers again.
        EventBus.getDefault().unregister(this);
        trySwitchToNextEpisode(true);
    }

    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PhotoEpisodeSwitchPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Runs even when onBind returned early without adding these listeners.
        mRvPlayer.removeOnScrollListener(mScrollStateListener);
        // 取消注册监听和EventBus
        mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListenerAdapter);
        // No registration exists when onBind returned early or when onEvent has already
        // unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Replaces the pager's current item with detail after clearing the preload cache for its tube.
     * A null detail, or one with the same episode number as the current item, does nothing; only
     * episode numbers are compared, not tube ids.
     */
    public final void switchToEpisode(@Nullable DetailInfo detail) {
        if (PatchProxy.applyVoidOneRefs(detail, this, PhotoEpisodeSwitchPresenter.class, "5")) {
            return;
        }
        if (detail == null) {
            return;
        }

        if (DetailInfoHelper.getPhotoInfoEpisodeNumber(mCallerContext.mAdTemplate) == DetailInfoHelper.getPhotoInfoEpisodeNumber(detail)) {
            Logger.d(TAG, "switchToEpisode: already at target episode, skip");
            return;
        }

        // 切换前清除预加载缓存
        VideoCacheManager.getInstance().clearPreloadCache(DetailInfoHelper.getTubeId(detail));
        Logger.d(TAG, "switchToEpisode: " + DetailInfoHelper.getPhotoInfoEpisodeNumber(detail));
        // This pager swap is what actually changes the episode on screen.
        this.mCallerContext.mViewPager.replaceCurrentItem(detail);
    }
}
