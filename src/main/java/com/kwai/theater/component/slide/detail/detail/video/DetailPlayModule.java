/*
 * Drives video playback for one slide item. The constructor builds and prepares a player right
 * away, either shared or private. Page-selection callbacks attach or release it. Lifecycle,
 * page-visibility and panel callbacks, plus a 500 ms visibility poll, decide when it pauses or
 * resumes. Player state events feed VideoPlayMonitor reports and the stored resume position, while
 * TubeShareSessionGuard state is read and written to hand a shared player between feed-side and
 * internal pages. Start and resume both go through the interceptor list, and most methods first
 * ask PatchProxy, skipping their own body when it reports the call handled.
 */
package com.kwai.theater.component.slide.detail.detail.video;

import android.app.Activity;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.host.video.IHostMediaPlayer;
import com.kwai.theater.api.host.video.IHostSharedPlayerView;
import com.kwai.theater.api.host.video.info.HostVideoInfo;
import com.kwai.theater.api.host.video.info.HostVideoLogParams;
import com.kwai.theater.api.host.video.info.HostVideoPrefetchModel;
import com.kwai.theater.api.host.video.listener.IHostVideoInfoListener;
import com.kwai.theater.api.host.video.listener.IHostVideoPreparedListener;
import com.kwai.theater.api.host.video.listener.IHostVideoReleaseListener;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.DetailFragmentListener;
import com.kwai.theater.component.base.core.listener.DetailFragmentListenerAdapter;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.core.video.VideoHelper;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.metrics.RecSlideColdStartMetrics;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBaseFragment;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.detail.presenter.speed.PlaySpeedManager;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.event.SharedFrameReadyEvent;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.commercial.base.player.ShareTransitionReportMsg;
import com.kwai.theater.framework.core.commercial.base.player.VideoPlayMonitor;
import com.kwai.theater.framework.core.commercial.base.player.VideoPlayReportMsg;
import com.kwai.theater.framework.core.launch.AppLaunchMonitor;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.ViewVisibleUtil;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.utility.AudioFocusManager;
import com.kwai.theater.utility.WeakHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class DetailPlayModule implements IDetailPlayModule, AttachChangedListener, WeakHandler.IWeakHandleMsg {
    private static final String TAG = "DetailPlayModule";
    private static final int MSG_CHECKING = 1;
    /**
     * Seed passed unchanged to tryInitSharedMediaPlayer when a shared player is set up.
     */
    private static final int SHARE_SEED = 0;

    /**
     * Handler for the visibility poll. startObserveViewVisible creates it lazily and
     * stopObserveViewVisible sets it back to null, so a non-null value means a poll was started
     * and not yet stopped.
     */
    private WeakHandler mHandler;
    /**
     * Registered with the home page's fragment visibility helper in initListener and removed in
     * release. Besides moving audio focus, it switches whether detach and preload release save the
     * resume position.
     */
    public PageVisibleListener mPageVisibleListener = new PageVisibleListener() {
        // Becoming visible takes audio focus and turns on position saving.
        @Override
        public void onPageVisible() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                return;
            }

            DetailPlayModule.this.requestAudioFocus();
            DetailPlayModule.this.mNeedRecordPlayPosition = true;
        }

        @Override
        public void onPageInvisible() {
            if (PatchProxy.applyVoid(this, getClass(), "2")) {
                return;
            }

            DetailPlayModule.this.abandonFocus();
            // Saves before clearing the flag, so leaving the page stores where playback stopped
            // and a later detach does not store it a second time.
            DetailPlayModule.this.recordVideoPlayPosition();
            DetailPlayModule.this.mNeedRecordPlayPosition = false;
        }
    };
    /**
     * Surface handed to the player. Its grandparent becomes mPvView, the container whose on-screen
     * share gates playback.
     */
    public DetailVideoView mDetailVideoView;
    /**
     * Wrapper around the actual player. It is created once in the constructor and kept across
     * attach and detach; createPlayerAndPrepare re-initialises it when it has no inner player.
     */
    @Nullable
    private DetailMediaPlayerImpl mDetailMediaPlayerImpl;
    /**
     * Owning page fragment. Its resumed and visible state gates start, resume and the poll, and
     * the lifecycle callbacks compare its activity with the one they receive.
     */
    @Nullable
    private KSFragment mFragment;
    /**
     * Source of the page list, used to find later items for prefetching.
     */
    private SlidePlayViewPager mViewPager;
    /**
     * Item being played. Progress callbacks update its mCurPlayTime, and recordVideoPlayPosition
     * reads it.
     */
    private DetailInfo mAdTemplate;
    /**
     * Index of this item in the pager list, taken from getShowPosition(); prefetch offsets count
     * from it.
     */
    private int mCurrentPosition;
    /**
     * Set in becomesAttachedOnPageSelected and cleared on detach or preload release. Pause,
     * resume, auto-start after prepare and info-driven prefetching act only while it is set.
     */
    private boolean mIsAttached;
    @Nullable
    private HomePageHelper mHomePageHelper;
    private AudioFocusManager mAudioFocusManager;
    /**
     * Container measured by the visibility checks in onPrepared and in the poll.
     */
    private ViewGroup mPvView;
    /**
     * Log params pushed to the player the first time the poll sees the page visible. Detach sets
     * it back to null, so the next attachment pushes fresh ones.
     */
    private HostVideoLogParams mKSMdeiaLogParams = null;
    private boolean mNeedRecordPlayPosition;
    /**
     * While set, addPreLoadTask returns at once. Release checks it to decide whether prefetch
     * tasks must be removed.
     */
    private AtomicBoolean mHasPreload = new AtomicBoolean(false);
    /**
     * Copy-on-write, so interceptors can be added or removed while shouldNotInterceptPlay iterates
     * without a ConcurrentModificationException.
     */
    private List<Interceptor> mInterceptorList = new CopyOnWriteArrayList();
    /**
     * Last speed requested through setSpeed. getCurrentSpeed returns this value, not one read back
     * from the player.
     */
    private float mCurrentSpeed = 1.0f;
    /**
     * Guards reportFirstFrame, so launch metrics come only from the first rendered frame seen by
     * this module.
     */
    private boolean hasFirstFrameCall = false;

    /**
     * Photo id of the item. It is the shared-player key (as a string), the resume-position key and
     * the id carried by share events.
     */
    private long mPhotoId;
    /**
     * True for REC_SLIDE and DRAMA_LIST_SLIDE. Those pages act as the feed side of player sharing,
     * and all other scenes act as the internal side.
     */
    private boolean mIsRecSlidePage;
    /**
     * When true, the item gets no shared player, and getManifest gives an empty manifest.
     */
    private boolean mIsFeedAd;
    // 外流共享播放器开关
    private boolean mIsSharePlayer;

    /**
     * Reacts to activity resume and pause. Events for any activity other than the fragment's own
     * are ignored.
     */
    private LifecycleListenerAdapter mListenerAdapter = new LifecycleListenerAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            if (PatchProxy.applyVoidOneRefs(activity, this, getClass(), "1")) {
                return;
            }

            super.onActivityResumed(activity);
            if (activity != DetailPlayModule.this.mFragment.getActivity()) {
                return;
            }

            // 回到前台：清除共享交接标记，并尝试完成延后的共享播放器接管
            TubeShareSessionGuard.clearShareHandoff();
            // Runs before resume(), so a deferred shared session is attached before playback
            // resumes on it.
            tryAttachDeferredSharedSession();

            Logger.d(TAG, "onActivityResumed mCurrentPosition=" + DetailPlayModule.this.mCurrentPosition + activity);
            // resume() still requires an attached page, a resumed fragment and no objecting
            // interceptor.
            DetailPlayModule.this.resume();
        }

        // CF_PRELOAD_VIDEO_CAN_RELEASE picks the path. When it is off, an unattached page fully
        // releases itself through releasePreloadPlayer. When it is on, the position is always
        // saved and an unattached page releases only the underlying player, leaving its listeners
        // registered.
        @Override
        public void onActivityPaused(Activity activity) {
            if (PatchProxy.applyVoidOneRefs(activity, this, getClass(), "2")) {
                return;
            }

            super.onActivityPaused(activity);
            // 共享播放器在 Activity finishing 时不暂停，其余情况照常暂停
            int sharePlayerInBackground = 0;
            // Example: a shared player whose activity is finishing gives 1, so pause is skipped. A
            // shared player whose activity is only going to the background gives 0 and is paused
            // as usual.
            if (DetailPlayModule.this.mIsSharePlayer && activity != null) {
                sharePlayerInBackground = activity.isFinishing() ? 1 : 0;
            }
            if (!SdkConfigManager.getBooleanConfig(ConfigList.CF_PRELOAD_VIDEO_CAN_RELEASE)) {
                if (activity != DetailPlayModule.this.mFragment.getActivity()) {
                    return;
                }
                if (sharePlayerInBackground == 0) {
                    DetailPlayModule.this.pause();
                }
                // 已经attach的无需释放
                if (!DetailPlayModule.this.mIsAttached) {
                    // releasePreloadPlayer also unregisters this lifecycle listener. A released
                    // preloaded page therefore gets no more activity callbacks until initListener
                    // registers it again on attach.
                    DetailPlayModule.this.releasePreloadPlayer();
                }
                return;
            }

            if (activity != DetailPlayModule.this.mFragment.getActivity()) {
                return;
            }

            if (sharePlayerInBackground == 0) {
                DetailPlayModule.this.pause();
            }
            Logger.d(TAG, "onActivityPaused mCurrentPosition=" + DetailPlayModule.this.mCurrentPosition + activity);
            // Unlike the other branch, this saves regardless of mNeedRecordPlayPosition.
            DetailPlayModule.this.recordVideoPlayPosition();

            // 关闭后台播放，不允许后台自动播放视频情况
            // 已经attach的无需停止
            if (!DetailPlayModule.this.mIsAttached) {
                // Only the player is released here; the poll, listeners and focus stay as they
                // are. On the next attach, createPlayerAndPrepare rebuilds it if getIMediaPlayer()
                // returns null.
                DetailPlayModule.this.mDetailMediaPlayerImpl.release();
            }
        }
    };
    /**
     * Tracks whether a panel of this page is fully expanded. While it is, the poll does not resume
     * playback.
     */
    private DetailPanelListener mTranslateListener = new DetailPanelListenerAdapter() {
        @Override
        public void onHalfToFullEnd(@PanelType int panelType, BaseKSFragment panelFragment) {
            if (PatchProxy.applyVoidIntObject(getClass(), "2", this, panelType, panelFragment)) {
                return;
            }

            // The notifier is a shared singleton, so only a panel whose parent fragment equals
            // this fragment's parent changes the flag.
            if (panelFragment != null && panelFragment.getParentFragment() != null && panelFragment.getParentFragment()
                    .equals(DetailPlayModule.this.mFragment.getParentFragment())) {
                DetailPlayModule.this.mTubePanelIsFullscreen = true;
            }
        }

        @Override
        public void onPanelHideEnd(@PanelType int panelType, BaseKSFragment panelFragment) {
            if (PatchProxy.applyVoidIntObject(getClass(), "1", this, panelType, panelFragment)) {
                return;
            }

            if (panelFragment != null && panelFragment.getParentFragment() != null && panelFragment.getParentFragment()
                    .equals(DetailPlayModule.this.mFragment.getParentFragment())) {
                DetailPlayModule.this.mTubePanelIsFullscreen = false;
            }
        }
    };
    private boolean mTubePanelIsFullscreen;
    /**
     * Handed out by getSlideFragmentListener. A fragment pause pauses playback, while resuming is
     * left to the lifecycle listener and the poll.
     */
    private DetailFragmentListener mDetailFragmentListener = new DetailFragmentListenerAdapter() {
        @Override
        public void onPause() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                return;
            }

            DetailPlayModule.this.pause();
        }

        @Override
        public void onResume() {

        }
    };
    /**
     * Auto-starts once preparation finishes, but only with no objecting interceptor, an attached
     * page, a resumed fragment and a container passing isVisibleInScreen with 70. The poll passes
     * 50. Otherwise the prepared player waits for a later start or resume.
     */
    private IHostVideoPreparedListener mOnPreparedListener = new IHostVideoPreparedListener() {
        @Override
        public void onPrepared(IHostMediaPlayer kwaiMediaPlayer) {
            if (PatchProxy.applyVoidOneRefs(kwaiMediaPlayer, this, getClass(), "1")) {
                return;
            }

            Logger.i(TAG, "播放器prepare完成 position=" + DetailPlayModule.this.mCurrentPosition
                    + " isAttached=" + DetailPlayModule.this.mIsAttached);
            if (DetailPlayModule.this.shouldNotInterceptPlay(false) && DetailPlayModule.this.mIsAttached) {
                if (!DetailPlayModule.this.mFragment.isResumed()) {
                    return;
                }

                if (!ViewVisibleUtil.isVisibleInScreen(DetailPlayModule.this.mPvView, 70)) {
                    return;
                }

                DetailPlayModule.this.mDetailMediaPlayerImpl.start();
            }
        }
    };
    /**
     * Set at each play start. The first-frame cost is measured from it and is 0 if no start was
     * seen.
     */
    private long mPlayMonitorRequestTime = 0L;
    /**
     * Non-zero only while a buffering stall is open. The buffer-end paths compute the stall length
     * from it and reset it.
     */
    private long mPlayMonitorBufferStartTime = 0L;
    /**
     * Latest progress position, attached to pause, resume, buffer and error reports.
     */
    private long mPlayMonitorCurrentPosition = 0L;
    /**
     * Turns player state callbacks into VideoPlayMonitor reports and keeps the item's play time
     * current.
     */
    private VideoPlayStateListenerAdapter mVideoPlayStateListenerAdapter = new VideoPlayStateListenerAdapter() {
        @Override
        public void onMediaPlayStart() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                return;
            }

            DetailPlayModule.this.mPlayMonitorRequestTime = SystemClock.elapsedRealtime();
            // Each start resets the reference time, so the first-frame cost counts from the most
            // recent start.
            VideoPlayMonitor.reportPlayStart(DetailPlayModule.this.buildPlayMonitorMsg());
        }

        @Override
        public void onMediaFirstFrame() {
            if (PatchProxy.applyVoid(this, getClass(), "2")) {
                return;
            }

            super.onMediaFirstFrame();
            // Example: a start at 5000 ms elapsed and a first frame at 5420 ms give costMs 420.
            // With no start recorded, 0 is reported.
            long costMs = DetailPlayModule.this.mPlayMonitorRequestTime > 0L ?
                    SystemClock.elapsedRealtime() - DetailPlayModule.this.mPlayMonitorRequestTime : 0L;
            Logger.i(TAG, "首帧渲染 position=" + DetailPlayModule.this.mCurrentPosition + " costMs=" + costMs);
            // 内部页首帧：登记当前内部共享播放视图及其 photoId
            if (!DetailPlayModule.this.mIsRecSlidePage && DetailPlayModule.this.mDetailMediaPlayerImpl != null) {
                TubeShareSessionGuard.setActiveInternalSharedView(
                        DetailPlayModule.this.mDetailMediaPlayerImpl.getSharedPlayerView());
                TubeShareSessionGuard.setActiveInternalPhotoId(DetailPlayModule.this.mPhotoId);
            }
            // Posts the early frame event only for shared internal pages while the internal side
            // is in the foreground.
            DetailPlayModule.this.maybeFeedSharedFrameToRecSlide();
            // reportFirstFrame has its own once-per-module guard, while the monitor report below
            // is sent on every first-frame callback.
            DetailPlayModule.this.reportFirstFrame();
            VideoPlayMonitor.reportFirstFrame(DetailPlayModule.this.buildPlayMonitorMsg().setFirstFrameTime(costMs));
        }

        @Override
        public void onMediaPlaying() {
            if (PatchProxy.applyVoid(this, getClass(), "4")) {
                return;
            }

            // A playing callback also closes an open stall. Example: a stall at 8000 ms and
            // playing at 8300 ms report a 300 ms buffer end.
            if (DetailPlayModule.this.mPlayMonitorBufferStartTime > 0L) {
                long bufferDuration = SystemClock.elapsedRealtime() - DetailPlayModule.this.mPlayMonitorBufferStartTime;
                DetailPlayModule.this.mPlayMonitorBufferStartTime = 0L;
                VideoPlayMonitor.reportBufferEnd(DetailPlayModule.this.buildPlayMonitorMsg()
                        .setBufferStartPosition(DetailPlayModule.this.mPlayMonitorCurrentPosition)
                        .setBufferDuration(bufferDuration));
            }
            VideoPlayMonitor.reportPlayResume(DetailPlayModule.this.buildPlayMonitorMsg()
                    .setCurrentPosition(DetailPlayModule.this.mPlayMonitorCurrentPosition));
        }

        @Override
        public void onMediaPlayPaused() {
            if (PatchProxy.applyVoid(this, getClass(), "3")) {
                return;
            }

            VideoPlayMonitor.reportPlayPause(DetailPlayModule.this.buildPlayMonitorMsg()
                    .setCurrentPosition(DetailPlayModule.this.mPlayMonitorCurrentPosition));
        }

        @Override
        public void onMediaPlayProgress(long playDuration, long curPlayTime) {
            if (PatchProxy.applyVoidLongLong(getClass(), "9", this, playDuration, curPlayTime)) {
                return;
            }

            // mCurPlayTime is the value recordVideoPlayPosition saves as the resume point.
            DetailPlayModule.this.mAdTemplate.mCurPlayTime = curPlayTime;
            DetailPlayModule.this.mPlayMonitorCurrentPosition = curPlayTime;
        }

        @Override
        public void onMediaPlayCompleted() {
            if (PatchProxy.applyVoid(this, getClass(), "5")) {
                return;
            }

            Logger.i(TAG, "播放完成 position=" + DetailPlayModule.this.mCurrentPosition);
            // -1 marks a finished item, so a later save stores -1 instead of the last progress
            // value.
            DetailPlayModule.this.mAdTemplate.mCurPlayTime = -1L;
            VideoPlayMonitor.reportPlayComplete(DetailPlayModule.this.buildPlayMonitorMsg()
                    .setDuration(DetailInfoHelper.getVideoDuration(DetailPlayModule.this.mAdTemplate)));
        }

        @Override
        public void onMediaPlayError(int what, int extra) {
            if (PatchProxy.applyVoidIntInt(getClass(), "6", this, what, extra)) {
                return;
            }

            super.onMediaPlayError(what, extra);
            Logger.e(TAG, "播放错误 position=" + DetailPlayModule.this.mCurrentPosition
                    + " what=" + what + " extra=" + extra);
            // Carries the last progress position along with both error codes.
            VideoPlayMonitor.reportPlayError(DetailPlayModule.this.buildPlayMonitorMsg()
                    .setCurrentPosition(DetailPlayModule.this.mPlayMonitorCurrentPosition)
                    .setPlayErrorCode(what)
                    .setPlayErrorExtra(extra));
        }

        @Override
        public void onVideoPlayBufferingPaused() {
            if (PatchProxy.applyVoid(this, getClass(), "7")) {
                return;
            }

            Logger.d(TAG, "缓冲开始 position=" + DetailPlayModule.this.mCurrentPosition);
            DetailPlayModule.this.mPlayMonitorBufferStartTime = SystemClock.elapsedRealtime();
            VideoPlayMonitor.reportBufferStart(DetailPlayModule.this.buildPlayMonitorMsg()
                    .setBufferStartPosition(DetailPlayModule.this.mPlayMonitorCurrentPosition));
        }

        @Override
        public void onVideoPlayBufferingPlaying() {
            if (PatchProxy.applyVoid(this, getClass(), "8")) {
                return;
            }

            // Unlike onMediaPlaying, this reports a buffer end even when no stall start was seen,
            // with a duration of 0.
            long bufferDuration = DetailPlayModule.this.mPlayMonitorBufferStartTime > 0L ?
                    SystemClock.elapsedRealtime() - DetailPlayModule.this.mPlayMonitorBufferStartTime : 0L;
            Logger.d(TAG, "缓冲结束 position=" + DetailPlayModule.this.mCurrentPosition
                    + " bufferDurationMs=" + bufferDuration);
            // Reset, so a following onMediaPlaying does not report the same stall again.
            DetailPlayModule.this.mPlayMonitorBufferStartTime = 0L;
            VideoPlayMonitor.reportBufferEnd(DetailPlayModule.this.buildPlayMonitorMsg()
                    .setBufferStartPosition(DetailPlayModule.this.mPlayMonitorCurrentPosition)
                    .setBufferDuration(bufferDuration));
        }
    };

    /**
     * Reacts to info code 70001 on an attached page, with xifanEnableHodor on and player type 2,
     * by queueing prefetches for later items. It returns false in every path.
     */
    private IHostVideoInfoListener mOnInfoListener = new IHostVideoInfoListener() {
        @Override
        public boolean onInfo(IHostMediaPlayer player, int what, int extra) {
            // A patched result is returned as the listener's answer.
            Object result = PatchProxy.applyObjectIntInt(getClass(), "1", this, player, what, extra);
            if (result != PatchProxyResult.class) {
                return ((Boolean) result).booleanValue();
            }

            if (DetailPlayModule.this.mIsAttached && what == 70001 && SdkConfigManager
                    .getBooleanConfig(ConfigList.xifanEnableHodor) && 2 == DetailPlayModule.this.getMediaPlayerType()) {
                DetailPlayModule.this.addPreLoadTask();
                return false;
            }
            return false;
        }
    };

    /**
     * Sets up everything needed to play at once: flags derived from the item, the player wrapper
     * (prepared immediately, so an unselected page already buffers), audio focus and the lifecycle
     * listener. adTemplate and its mSlideLocalScene must be non-null.
     */
    public DetailPlayModule(KSFragment fragment, SlidePlayViewPager viewPager, DetailVideoView videoView,
                            DetailInfo adTemplate, HomePageHelper homePageHelper) {
        if (PatchProxy.isSupport(DetailPlayModule.class) && PatchProxy.applyVoid(
                new Object[]{fragment, viewPager, videoView, adTemplate, homePageHelper}, this,
                DetailPlayModule.class, "1")) {
            return;
        }

        this.mFragment = fragment;
        this.mViewPager = viewPager;
        this.mAdTemplate = adTemplate;
        mCurrentPosition = adTemplate.getShowPosition();
        mHomePageHelper = homePageHelper;

        mPhotoId = DetailInfoHelper.getPhotoId(adTemplate);
        // Example: DRAMA_LIST_SLIDE gives true, while EPISODE_SLIDE or LANDSCAPE_EPISODE_SLIDE
        // gives false.
        mIsRecSlidePage = "REC_SLIDE".equals(mAdTemplate.mSlideLocalScene.mSlideScene)
                || "DRAMA_LIST_SLIDE".equals(mAdTemplate.mSlideLocalScene.mSlideScene);
        mIsFeedAd = DetailInfoHelper.isFeedAd(mAdTemplate);
        // 仅可共享场景启用共享播放器：外流页直接启用，其余页需入口期望共享（mExpectSharePlayer）
        mIsSharePlayer = AppEnv.HOST_API_VERSION >= 34
                && SdkConfigManager.getBooleanConfig(ConfigList.xifanEnableSharePlayer)
                && !mIsFeedAd && mPhotoId > 0
                && isShareableScene(mAdTemplate)
                && (mIsRecSlidePage || (mHomePageHelper != null && mHomePageHelper.mEpisodeHomeParam != null
                && mHomePageHelper.mEpisodeHomeParam.mExpectSharePlayer));
        mDetailVideoView = videoView;
        // Landscape comes from the home page helper and is false when there is none.
        mDetailVideoView.setHorizontalFeedAdConfig(homePageHelper != null && homePageHelper.mIsLandscape, mIsFeedAd);
        mDetailMediaPlayerImpl = new DetailMediaPlayerImpl(videoView, mCurrentPosition);
        // createPlayerAndPrepare reads mIsSharePlayer, mPhotoId and mIsRecSlidePage, so it has to
        // run after they are set above.
        createPlayerAndPrepare();

        mAudioFocusManager = new AudioFocusManager(ServiceProvider.getContext());
        // The cast requires the video view's grandparent to be a ViewGroup, or construction
        // throws.
        mPvView = (ViewGroup) mDetailVideoView.getParent().getParent();
        // Registering here lets a page that is never attached still pause and release its
        // preloaded player when its activity pauses.
        ActivityContext.getInstance().registerLifecycleListener(this.mListenerAdapter);
    }

    /**
     * Errors are logged and swallowed, so release and page-invisible handling go on.
     */
    private void abandonFocus() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "40")) {
            return;
        }

        try {
            mAudioFocusManager.abandonFocus();
        } catch (Throwable t) {
            Logger.printStackTrace(t);
        }
    }

    /**
     * Queues prefetch tasks starting two items after this one, at most once while mHasPreload
     * stays set.
     */
    private void addPreLoadTask() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "41")) {
            return;
        }

        if (mHasPreload.get()) {
            return;
        }

        // Set before the loop, so a failing task does not lead a later info event to run the loop
        // again.
        mHasPreload.set(true);
        int preloadCount = SdkConfigManager.getIntConfig(ConfigList.CF_VIDEO_PRELOAD_COUNT);
        // Example: mCurrentPosition 3 and CF_VIDEO_PRELOAD_COUNT 2 give i = 2 and 3, so positions
        // 5 and 6 with prefetch durations 995 and 994. A count of 0 or less queues nothing.
        for (int i = 2; i < preloadCount + 2; i++) {
            int position = mCurrentPosition + i;
            HostVideoPrefetchModel prefetchModel = buildPrefetchModel(position, 1000 - position);
            // Positions outside the pager data give null and are skipped.
            if (prefetchModel != null) {
                try {
                    VideoHelper.addPrefetchTask(prefetchModel);
                } catch (Throwable t) {
                    Logger.printStackTrace(t);
                }
            }
        }
    }

    /**
     * Debug label for share logs. Example: name X and episode 3 give X(ep3); any failure, such as
     * missing tube info, gives ?.
     */
    private String buildDramaDesc() {
        Object result = PatchProxy.apply(this, DetailPlayModule.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        try {
            return DetailInfoHelper.getTubeInfo(mAdTemplate).name + "(ep"
                    + DetailInfoHelper.getPhotoInfoEpisodeNumber(mAdTemplate) + ")";
        } catch (Throwable ignore) {
            return "?";
        }
    }

    /**
     * Builds a fresh report message on each call from the item and the wrapper's current share
     * state.
     */
    private VideoPlayReportMsg buildPlayMonitorMsg() {
        Object result = PatchProxy.apply(this, DetailPlayModule.class, "37");
        if (result != PatchProxyResult.class) {
            return (VideoPlayReportMsg) result;
        }

        String manifest = CtPhotoInfoHelper.getManifest(DetailInfoHelper.getPhotoInfo(mAdTemplate));
        String videoUrl = DetailInfoHelper.getVideoUrl(mAdTemplate);
        return VideoPlayReportMsg.obtain().setPhotoId(DetailInfoHelper.getPhotoId(mAdTemplate))
                .setTubeId(DetailInfoHelper.getTubeId(mAdTemplate))
                .setEpisodeNumber(DetailInfoHelper.getPhotoInfoEpisodeNumber(mAdTemplate))
                .setPlaySource(mAdTemplate.mSlideLocalScene.mSlideScene)
                .setPlayerType("native")
                .setManifest(manifest)
                .setVideoUrl(videoUrl)
                .setSharePlayer(mDetailMediaPlayerImpl.isSharePlayer())
                .setSharedHit(mDetailMediaPlayerImpl.isSharedHit());
    }

    @Nullable
    private HostVideoPrefetchModel buildPrefetchModel(int position, int prefetchDuration) {
        Object result = PatchProxy.applyIntInt(DetailPlayModule.class, "42", this, position, prefetchDuration);
        if (result != PatchProxyResult.class) {
            return (HostVideoPrefetchModel) result;
        }

        List<DetailInfo> data = this.mViewPager.getData();
        // Example: with 6 items, position 5 is built and position 6 returns null. A null list also
        // returns null.
        return data != null && position >= 0 && position < data.size() ?
                VideoHelper.buildPrefetchModel(data.get(position), prefetchDuration) : null;
    }

    /**
     * Initialises the wrapper for this item. It picks a start position, clears the one-shot resume
     * hints, then either sets up a shared player or runs init and prepareAsync on a private one,
     * and finally registers the monitoring listener.
     */
    private void createPlayerAndPrepare() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "17")) {
            return;
        }

        String manifest = getManifest();
        String manifestOrigin = "";
        if (manifest != null && manifest.contains("/")) {
            try {
                int index = manifest.indexOf("/", "https://".length());
                manifestOrigin = manifest.substring(0, index);
            } catch (Exception ignored) {
            }

        }

        Logger.d(TAG, "createPlayerAndPrepare position=" + DetailPlayModule.this.mCurrentPosition
                + " manifest=" + manifestOrigin);
        HostVideoInfo videoInfo = HostVideoInfo.obtain().setVideoUrl(DetailInfoHelper.getVideoUrl(mAdTemplate))
                .setManifest(getManifest());

        // Resume position priority: the episode entry parameter first, then the landscape
        // position, then the small-window position, then the stored resume record. The episode
        // entry parameter is skipped when mHomePageHelper or its mEpisodeHomeParam is null.
        long playPosition = mHomePageHelper != null && mHomePageHelper.mEpisodeHomeParam != null
                && mHomePageHelper.mEpisodeHomeParam.resumePlayPosition > 0L ?
                mHomePageHelper.mEpisodeHomeParam.resumePlayPosition
                : mAdTemplate.mLandscapeResumePlayPosition > 0L ?
                mAdTemplate.mLandscapeResumePlayPosition
                : mAdTemplate.mSmallWindowResumePlayPosition > 0L ?
                mAdTemplate.mSmallWindowResumePlayPosition
                : VideoResumeManager.getInstance().getVideoPlayPosition(mAdTemplate, this.mIsRecSlidePage);
        // Example: an entry hint of 0, a landscape position of 12000 and a small-window position
        // of 3000 give 12000. If all three are 0 or below, the stored record is used.
        HostVideoInfo preload =
                videoInfo.setPlayPosition(playPosition).setVideoLogParams(VideoHelper.buildKsPlayerLogParams(this.mAdTemplate));
        // The hints are one-shot. Clearing them makes a later rebuild after detach fall back to
        // the stored record instead of replaying the entry position.
        if (this.mHomePageHelper != null && this.mHomePageHelper.mEpisodeHomeParam != null) {
            this.mHomePageHelper.mEpisodeHomeParam.resumePlayPosition = 0L;
        }
        this.mAdTemplate.mLandscapeResumePlayPosition = -1L;
        this.mAdTemplate.mSmallWindowResumePlayPosition = -1L;
        // Third-union ads of adType 4 get a fixed user-agent header on the request.
        if (DetailInfoHelper.isThirdUnionAd(this.mAdTemplate) && this.mAdTemplate.feedAd.mThirdAdInfo != null
                && this.mAdTemplate.feedAd.mThirdAdInfo.adType == 4) {
            Map<String, String> headers = new HashMap();
            headers.put("user-agent", "CV_1210692980_Android_3.7.2.2");
            preload.setExtraHeaders(headers);
        }

        boolean sharePaused = false;
        if (mIsSharePlayer) {
            // Stays 0.0 when the photo or its video info is missing.
            double videoRatio = 0.0D;
            PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(mAdTemplate);
            if (photoInfo != null && photoInfo.videoInfo != null) {
                videoRatio = photoInfo.videoInfo.videoRatio;
            }

            // 外流页在内部页可见时延后接管共享播放器
            sharePaused = mIsRecSlidePage && TubeShareSessionGuard.isInternalForeground();
            String dramaDesc = buildDramaDesc();
            Logger.i(TAG, "[ShareReturn] createPlayer 剧=" + dramaDesc + " scene=" + mAdTemplate.mSlideLocalScene.mSlideScene
                    + " photoId=" + mPhotoId + " isRecSlidePage=" + mIsRecSlidePage
                    + " internalForeground=" + TubeShareSessionGuard.isInternalForeground() + " deferAttach=" + sharePaused);
            // The returned boolean replaces the defer flag and becomes handled. When it is true,
            // the private init and prepare below are skipped.
            sharePaused = mDetailMediaPlayerImpl.tryInitSharedMediaPlayer(preload, mDetailVideoView,
                    String.valueOf(mPhotoId), SHARE_SEED, false, videoRatio, sharePaused);
            mDetailMediaPlayerImpl.setSharedDebugInfo(dramaDesc);
        }
        boolean handled = sharePaused;

        // Runs for non-shared pages and whenever the shared setup returned false.
        if (!handled) {
            mDetailMediaPlayerImpl.initMediaPlayer(preload, this.mDetailVideoView);
            mDetailMediaPlayerImpl.prepareAsync();
        }

        // episode 页把 enter 判定落在真正执行共享接管后
        this.maybeReportShareEnterTransition();
        // Release unregisters this listener, so each rebuild after a release adds it back once.
        mDetailMediaPlayerImpl.registerVideoPlayStateListener(this.mVideoPlayStateListenerAdapter);

    }

    private String getManifest() {
        Object result = PatchProxy.apply(this, DetailPlayModule.class, "20");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        // Feed ads always get an empty manifest here. Other items get the photo's manifest.
        return DetailInfoHelper.isFeedAd(mAdTemplate) ?
                "" : CtPhotoInfoHelper.getManifest(DetailInfoHelper.getPhotoInfo(mAdTemplate));
    }

    /**
     * Runs at the end of every attach. It starts the poll and registers the page-visibility,
     * controller, prepared, info, panel and lifecycle listeners, each of which release removes.
     */
    private void initListener() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "34")) {
            return;
        }

        startObserveViewVisible();
        if (mHomePageHelper != null) {
            mHomePageHelper.mFragmentPageVisibleHelper.registerListener(this.mPageVisibleListener);
            this.mHomePageHelper.mHomeDetailPlayController.registerDetailPlayModule(this);
        }

        this.mDetailMediaPlayerImpl.addOnPreparedListener(this.mOnPreparedListener);
        this.mDetailMediaPlayerImpl.addOnInfoListener(this.mOnInfoListener);
        DetailPanelNotifier.getInstance().register(this.mTranslateListener);
        ActivityContext.getInstance().registerLifecycleListener(this.mListenerAdapter);

    }

    /**
     * LANDSCAPE_EPISODE_SLIDE and any other scene are excluded, so those pages get no shared
     * player.
     */
    private static boolean isShareableScene(DetailInfo adTemplate) {
        Object result = PatchProxy.applyOneRefs(adTemplate, (Object) null, DetailPlayModule.class, "19");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }

        String scene = adTemplate.mSlideLocalScene.mSlideScene;
        return "REC_SLIDE".equals(scene)
                || "DRAMA_LIST_SLIDE".equals(scene)
                || "EPISODE_SLIDE".equals(scene);
    }

    /**
     * When a shared internal page renders its first frame while the internal side is in the
     * foreground, it posts SharedFrameReadyEvent for this photo id. It does nothing without a
     * shared view, and errors are logged.
     */
    private void maybeFeedSharedFrameToRecSlide() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "38")) {
            return;
        }

        if (mIsSharePlayer && !mIsRecSlidePage && TubeShareSessionGuard.isInternalForeground()) {
            try {
                IHostSharedPlayerView sharedView = this.mDetailMediaPlayerImpl.getSharedPlayerView();
                if (sharedView == null) {
                    return;
                }
                sharedView.captureForDiag("internalFirstFrame");
                Logger.i(TAG, "[ShareReturn] 预推首帧给外流 剧=" + buildDramaDesc() + " photoId=" + mPhotoId);
                EventBus.getDefault().post(new SharedFrameReadyEvent(String.valueOf(mPhotoId)));
            } catch (Throwable t) {
                Logger.printStackTrace(t);
            }

        }
    }

    /**
     * Reports the enter direction of a share transition once per episode entry, for shared
     * EPISODE_SLIDE pages only. It runs after the shared setup, so isSharedHit reflects that
     * setup.
     */
    private void maybeReportShareEnterTransition() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "18")) {
            return;
        }

        try {
            if (!mIsSharePlayer || !"EPISODE_SLIDE".equals(mAdTemplate.mSlideLocalScene.mSlideScene)) {
                return;
            }

            // For a shared EPISODE_SLIDE page, mIsSharePlayer could be true only because
            // mHomePageHelper and its mEpisodeHomeParam were non-null at construction. These
            // dereferences rely on that.
            if (mHomePageHelper.mEpisodeHomeParam.hasReportedShareEnter) {
                return;
            }

            // Set before reporting, so a later page of the same entry does not report again.
            mHomePageHelper.mEpisodeHomeParam.hasReportedShareEnter = true;
            VideoPlayMonitor.reportShareTransition(ShareTransitionReportMsg.obtain()
                    .setDirection("enter")
                    .setTubeId(DetailInfoHelper.getTubeId(mAdTemplate))
                    .setPhotoId(mPhotoId)
                    .setEpisodeNumber(DetailInfoHelper.getPhotoInfoEpisodeNumber(mAdTemplate))
                    .setSharedHit(mDetailMediaPlayerImpl.isSharedHit()));
        } catch (Throwable ignore) {
            Logger.printStackTraceOnly(ignore);
        }
    }

    /**
     * Stores mCurPlayTime under the photo id; a completed item stores -1.
     */
    private void recordVideoPlayPosition() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "45")) {
            return;
        }

        VideoResumeManager.getInstance().putVideoPlayPosition(String.valueOf(mPhotoId),
                this.mAdTemplate.mCurPlayTime, this.mIsRecSlidePage, this.mIsFeedAd);
    }

    /**
     * Same steps as becomesDetachedOnPageSelected, used when the activity pauses while this page
     * is not attached.
     */
    private void releasePreloadPlayer() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "11")) {
            return;
        }

        Logger.d(TAG, "releasePreloadPlayer " + this.mCurrentPosition);
        if (this.mNeedRecordPlayPosition) {
            this.recordVideoPlayPosition();
        }

        this.mIsAttached = false;
        // Cleared, so the poll pushes fresh log params after the next attach.
        this.mKSMdeiaLogParams = null;
        this.release(false);
    }

    private void removeAllPreLoadTask() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "43")) {
            return;
        }

        try {
            // Clears queued prefetch tasks through VideoHelper only when xifanEnableHodor is on;
            // errors are logged.
            if (SdkConfigManager.getBooleanConfig(ConfigList.xifanEnableHodor)) {
                VideoHelper.removeAllPrefetchTask();
            }
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Reports launch first-frame metrics once per module in one of two cases. Anything else
     * returns without reporting, and any error goes to reportSdkCaughtException.
     */
    private void reportFirstFrame() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "36")) {
            return;
        }

        if (this.hasFirstFrameCall) {
            return;
        }

        this.hasFirstFrameCall = true;

        try {
            // Cold-start case: the REC_SLIDE page at position 0 inside HomeActivity while the
            // launch monitor's show page is 2.
            if ("REC_SLIDE".equals(this.mAdTemplate.mSlideLocalScene.mSlideScene) &&
                    AppLaunchMonitor.Companion.getShowPage() == 2 && this.mFragment instanceof DetailBaseFragment &&
                    this.mFragment.getActivity() instanceof HomeActivity && ((DetailBaseFragment) this.mFragment).getPosition() == 0) {
                AppLaunchMonitor.Companion.setFirstVideoFrameAvailableTime();
                AppLaunchMonitor.Companion.reportRecSlideVideoFirstFrameInfo(RecSlideColdStartMetrics.isColdCacheEnabled(),
                        this.mAdTemplate.mFromColdCache);
                return;
            }

            if (!"EPISODE_SLIDE".equals(this.mAdTemplate.mSlideLocalScene.mSlideScene) &&
                    !"LANDSCAPE_EPISODE_SLIDE".equals(this.mAdTemplate.mSlideLocalScene.mSlideScene)) {
                return;
            }

            // Episode case: position 0 in the episode proxy activity, reported once per entry
            // through hasRecordFirstFrame.
            if (!(this.mFragment instanceof DetailBaseFragment) ||
                    !(this.mFragment.getActivity() instanceof ProxyFragmentActivity.TubeEpisodeHomeActivityProxy) ||
                    this.mHomePageHelper.mEpisodeHomeParam.hasRecordFirstFrame ||
                    ((DetailBaseFragment) this.mFragment).getPosition() != 0) {
                return;
            }

            long elapsed = SystemClock.elapsedRealtime();
            // Example: an mStartTime of 10000 and a current time of 10850 give a duration of 850
            // ms.
            long duration = elapsed - this.mHomePageHelper.mEpisodeHomeParam.mStartTime;
            AppLaunchMonitor.Companion.reportSlideDetailVideoFirstFrameInfo(duration,
                    this.mHomePageHelper.mEpisodeHomeParam.mJumpSource);
            this.mHomePageHelper.mEpisodeHomeParam.hasRecordFirstFrame = true;
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    private void requestAudioFocus() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "39")) {
            return;
        }

        this.mAudioFocusManager.requestAudioFocus();
    }

    /**
     * Returns true when play may go ahead. An empty list gives true, and one intercepting
     * interceptor gives false.
     */
    private boolean shouldNotInterceptPlay(boolean skipOnPopTube) {
        Object result = PatchProxy.applyBoolean(DetailPlayModule.class, "25", this, skipOnPopTube);
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }

        // 任一拦截器拦截即不播放；已有拦截后不再询问后续拦截器
        boolean shouldNotIntercept = false;
        Iterator it = this.mInterceptorList.iterator();

        while (it.hasNext()) {
            Interceptor interceptor = (Interceptor) it.next();
            if (shouldNotIntercept || interceptor.intercept()) {
                shouldNotIntercept = true;
            }
        }

        // Example: interceptors answering false, true, false set the flag at the second, skip the
        // third, and make this return false.
        return !shouldNotIntercept;
    }

    /**
     * Posts a check at once. handleMsg then reposts it every 500 ms until stopObserveViewVisible.
     */
    private void startObserveViewVisible() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "31")) {
            return;
        }

        if (this.mHandler == null) {
            this.mHandler = new WeakHandler(this);
        }

        this.mHandler.sendEmptyMessage(1);
    }

    private void stopObserveViewVisible() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "32")) {
            return;
        }

        if (this.mHandler == null) {
            return;
        }

        // A null token removes every pending callback and message on this handler, which ends the
        // poll.
        this.mHandler.removeCallbacksAndMessages((Object) null);
        this.mHandler = null;
    }

    /**
     * Completes a shared-player handover that was deferred while the internal side was in the
     * foreground. It runs on activity resume and on page attach.
     */
    private void tryAttachDeferredSharedSession() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "9")) {
            return;
        }
        if (!mIsSharePlayer) {
            return;
        }
        // 内部页可见时不接管共享播放器
        boolean internalForeground = TubeShareSessionGuard.isInternalForeground();
        boolean willAttach = !internalForeground;
        Logger.i(TAG, "[BlackDiag] tryAttachDeferred 剧=" + buildDramaDesc() + " photoId=" + mPhotoId
                + " isRecSlidePage=" + mIsRecSlidePage + " internalFg=" + internalForeground + " willAttach=" + willAttach);
        if (!willAttach) {
            return;
        }
        // When this returns false, the speed restore and the events are skipped.
        boolean attached = mDetailMediaPlayerImpl.attachDeferredSharedSession();
        if (!attached) {
            return;
        }
        // Only feed-side pages restore their remembered speed and report exit_resume; internal
        // pages only post the frame event.
        if (mIsRecSlidePage) {
            try {
                // 接管后恢复外流记忆的倍速
                float recSlideSpeed = PlaySpeedManager.Companion.getInstance()
                        .getRecSlideSpeed(DetailInfoHelper.getTubeId(mAdTemplate));
                // setSpeed also updates mCurrentSpeed, so getCurrentSpeed reflects the restored
                // value.
                setSpeed(recSlideSpeed);
                Logger.i(TAG, "[ShareReturn] 接管后重设外流倍速=" + recSlideSpeed + " 剧=" + buildDramaDesc());
            } catch (Throwable ignore) {
                Logger.printStackTraceOnly(ignore);
            }
            try {
                VideoPlayMonitor.reportShareTransition(ShareTransitionReportMsg.obtain()
                        .setDirection("exit_resume")
                        .setTubeId(DetailInfoHelper.getTubeId(mAdTemplate))
                        .setPhotoId(mPhotoId)
                        .setEpisodeNumber(DetailInfoHelper.getPhotoInfoEpisodeNumber(mAdTemplate))
                        .setSharedHit(mDetailMediaPlayerImpl.isSharedHit()));
            } catch (Throwable ignore) {
                Logger.printStackTraceOnly(ignore);
            }
        }
        // 接管完成后通知共享画面已就绪
        EventBus.getDefault().post(new SharedFrameReadyEvent(String.valueOf(mPhotoId)));
    }

    @Override
    public void addOnInfoListener(IHostVideoInfoListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, DetailPlayModule.class, "47")) {
            return;
        }

        this.mDetailMediaPlayerImpl.addOnInfoListener(listener);
    }

    public void addOnVideoReleaseListener(IHostVideoReleaseListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, DetailPlayModule.class, "14")) {
            return;
        }

        this.mDetailMediaPlayerImpl.addOnVodPlayerReleaseListener(listener);
    }

    /**
     * Interceptors added here are consulted on auto-start after prepare, on attach start and on
     * every resume.
     */
    @Override
    public void addVideoInterceptor(Interceptor interceptor) {
        if (PatchProxy.applyVoidOneRefs(interceptor, this, DetailPlayModule.class, "21")) {
            return;
        }

        this.mInterceptorList.add(interceptor);
    }

    @Override
    public void attachedOnScrollEnd() {

    }

    @Override
    public void detachedOnScrollEnd() {

    }

    /**
     * Makes this the active page. It marks it attached, rebuilds the player if needed, finishes
     * any deferred share and starts when allowed, then registers listeners and begins polling.
     */
    @Override
    public void becomesAttachedOnPageSelected() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "8")) {
            return;
        }

        Logger.d(TAG, "becomesAttachedOnPageSelected mCurrentPosition=" + DetailPlayModule.this.mCurrentPosition);
        this.mIsAttached = true;
        // When the wrapper has no inner player, it is built again. Otherwise the player prepared
        // in the constructor is reused.
        if (this.mDetailMediaPlayerImpl.getIMediaPlayer() == null) {
            this.createPlayerAndPrepare();
        }
        // 完成之前被延后的共享播放器接管
        this.tryAttachDeferredSharedSession();
        if (this.mIsSharePlayer && this.mIsRecSlidePage) {
            Logger.i(TAG, "[ShareReturn] becomesAttached起播 剧=" + buildDramaDesc()
                    + " photoId=" + mPhotoId + " sharedHit=" + mDetailMediaPlayerImpl.isSharedHit());
        }
        // If the fragment is not resumed yet, start is skipped and left to onPrepared, the
        // lifecycle resume or the poll.
        if (this.shouldNotInterceptPlay(false) && this.mFragment != null && this.mFragment.isResumed()) {
            this.mDetailMediaPlayerImpl.start();
        } else {
            Logger.i(TAG, "becomesAttachedOnPageSelected 跳过start photoId=" + mPhotoId
                    + " fragmentResumed=" + (this.mFragment != null && this.mFragment.isResumed()));
        }
        // Registration happens on every attach and is undone by the release that runs on detach.
        this.initListener();
    }

    @Override
    public void becomesDetachedOnPageSelected() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "10")) {
            return;
        }

        Logger.d(TAG, "becomesDetachedOnPageSelected mCurrentPosition=" + DetailPlayModule.this.mCurrentPosition);
        // Saves only while the page is visible, as tracked by mPageVisibleListener.
        if (this.mNeedRecordPlayPosition) {
            this.recordVideoPlayPosition();
        }

        this.mIsAttached = false;
        this.mKSMdeiaLogParams = null;
        // Releases the player and all listeners. A later reattach rebuilds through
        // createPlayerAndPrepare.
        this.release(false);
    }

    public DetailInfo getAdTemplate() {
        return mAdTemplate;
    }

    public String getCurrentPlayingUrl() {
        Object result = PatchProxy.apply(this, DetailPlayModule.class, "44");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return this.mDetailMediaPlayerImpl.getCurrentPlayingUrl();
    }

    @Override
    public float getCurrentSpeed() {
        return mCurrentSpeed;
    }

    @Override
    public long getCurrentPosition() {
        Object result = PatchProxy.apply(this, DetailPlayModule.class, "49");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }

        return this.mDetailMediaPlayerImpl.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        Object result = PatchProxy.apply(this, DetailPlayModule.class, "50");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }

        return this.mDetailMediaPlayerImpl.getDuration();
    }

    /**
     * The info listener compares this with 2 to decide on prefetching.
     */
    public int getMediaPlayerType() {
        Object result = PatchProxy.apply(this, DetailPlayModule.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }

        return this.mDetailMediaPlayerImpl.getMediaPlayerType();
    }

    public DetailFragmentListener getSlideFragmentListener() {
        return this.mDetailFragmentListener;
    }

    /**
     * Visibility poll. It resumes when the container passes isVisibleInScreen with 50 and the
     * fragment is resumed, visible and not hidden; otherwise it pauses a playing player.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.applyVoidOneRefs(msg, this, DetailPlayModule.class, "33")) {
            return;
        }

        if (msg.what == 1) {
            if (this.mFragment == null) {
                return;
            }

            // Any of these counts as not visible: not resumed, all fragments hidden, or not
            // visible.
            boolean unVisible = !this.mFragment.isResumed() || this.mFragment.isAllFragmentIsHidden()
                    || !this.mFragment.isVisible();
            if (ViewVisibleUtil.isVisibleInScreen(this.mPvView, 50, false) && !unVisible) {
                if (this.mKSMdeiaLogParams == null) {
                    // 首次可见时更新播放日志参数
                    this.mKSMdeiaLogParams = VideoHelper.buildKsPlayerLogParams(this.mAdTemplate);
                    this.mDetailMediaPlayerImpl.updateKsPlayLogParam(this.mKSMdeiaLogParams);
                }

                // No auto-resume while a panel of this page is fully expanded or the player is
                // already playing.
                if (!this.mDetailMediaPlayerImpl.isPlaying() && !this.mTubePanelIsFullscreen) {
                    this.resume();
                }
            } else if (this.mDetailMediaPlayerImpl.isPlaying()) {
                this.pause();
            }

            // Rescheduled after every check, so polling goes on until stopObserveViewVisible
            // removes the message.
            this.mHandler.sendEmptyMessageDelayed(1, 500L);
        }
    }

    @Override
    public boolean isError() {
        Object result = PatchProxy.apply(this, DetailPlayModule.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }

        // Returns false when there is no wrapper.
        return this.mDetailMediaPlayerImpl != null ? this.mDetailMediaPlayerImpl.isError() : false;
    }

    @Override
    public boolean isPause() {
        Object result = PatchProxy.apply(this, DetailPlayModule.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }

        return this.mDetailMediaPlayerImpl.isPause();
    }

    @Override
    public boolean isPlaying() {
        Object result = PatchProxy.apply(this, DetailPlayModule.class, "46");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }

        return this.mDetailMediaPlayerImpl.isPlaying();
    }

    /**
     * Fixed at construction.
     */
    public boolean isSharePlayer() {
        return mIsSharePlayer;
    }

    /**
     * Does nothing on a page that is not attached, or on a shared page while the guard reports a
     * handoff in progress.
     */
    @Override
    public void pause() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "28")) {
            return;
        }

        // 共享播放器交接进行中不暂停
        if (mIsSharePlayer && TubeShareSessionGuard.isShareHandoffInProgress()) {
            return;
        }
        if (this.mIsAttached) {
            this.mDetailMediaPlayerImpl.pause();
        }
    }

    /**
     * Forwards to the wrapper's first-listener registration. Unlike
     * registerVideoPlayStateListener, it makes no exception for live ads.
     */
    public void registerVideoPlayStateFirstListener(VideoPlayStateListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, DetailPlayModule.class, "13")) {
            return;
        }

        this.mDetailMediaPlayerImpl.registerVideoPlayStateFirstListener(listener);
    }

    @Override
    public void registerVideoPlayStateListener(VideoPlayStateListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, DetailPlayModule.class, "12")) {
            return;
        }

        // Listeners are not attached for live third-union ads of adType 5.
        if (DetailInfoHelper.isThirdUnionAd(this.mAdTemplate) && this.mAdTemplate.feedAd.mThirdAdInfo != null
                && this.mAdTemplate.feedAd.mThirdAdInfo.adType == 5
                && this.mAdTemplate.feedAd.mThirdAdInfo.isLiveAd) {
            return;
        }

        this.mDetailMediaPlayerImpl.registerVideoPlayStateListener(listener);
    }

    /**
     * Undoes initListener and frees the player. It stops polling, removes every listener, drops
     * audio focus and removes prefetch tasks if any were queued. With immediately true, the
     * wrapper is cleared before release.
     */
    public void release(boolean immediately) {
        if (PatchProxy.applyVoidBoolean(DetailPlayModule.class, "35", this, immediately)) {
            return;
        }

        this.stopObserveViewVisible();
        if (this.mHomePageHelper != null) {
            this.mHomePageHelper.mFragmentPageVisibleHelper.unRegisterListener(this.mPageVisibleListener);
            this.mHomePageHelper.mHomeDetailPlayController.unregisterDetailPlayModule(this);
        }

        // Runs even if the page never took focus; abandonFocus swallows errors.
        this.abandonFocus();
        if (this.mDetailMediaPlayerImpl != null) {
            this.mDetailMediaPlayerImpl.removeOnPreparedListener(this.mOnPreparedListener);
            this.mDetailMediaPlayerImpl.unRegisterVideoPlayStateListener(this.mVideoPlayStateListenerAdapter);
            this.mDetailMediaPlayerImpl.removeInfoListener(this.mOnInfoListener);
            if (immediately) {
                this.mDetailMediaPlayerImpl.clear();
            }
            // When the activity is finishing, a shared player is told to keep playing after this
            // release, matching the skipped pause in onActivityPaused.
            if (this.mIsSharePlayer && this.mFragment != null && this.mFragment.getActivity() != null
                    && this.mFragment.getActivity().isFinishing()) {
                this.mDetailMediaPlayerImpl.setKeepSharePlayingOnRelease(true);
            }
            this.mDetailMediaPlayerImpl.release();
        }

        DetailPanelNotifier.getInstance().unRegister(this.mTranslateListener);
        ActivityContext.getInstance().unRegisterLifecycleListener(this.mListenerAdapter);
        // Only modules that queued prefetches remove them.
        if (this.mHasPreload.get()) {
            this.removeAllPreLoadTask();
        }

    }

    @Override
    public void removeOnInfoListener(IHostVideoInfoListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, DetailPlayModule.class, "48")) {
            return;
        }

        this.mDetailMediaPlayerImpl.removeInfoListener(listener);
    }

    public void removeOnVideoReleaseListener(IHostVideoReleaseListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, DetailPlayModule.class, "15")) {
            return;
        }

        this.mDetailMediaPlayerImpl.removeVodPlayerReleaseListener(listener);
    }

    @Override
    public void removeVideoInterceptor(Interceptor interceptor) {
        if (PatchProxy.applyVoidOneRefs(interceptor, this, DetailPlayModule.class, "22")) {
            return;
        }

        this.mInterceptorList.remove(interceptor);
    }

    /**
     * Rebuilds the video info, with a new manifest if one is given, and replays it on the same
     * wrapper. Unlike createPlayerAndPrepare, it sets no start position and does not touch share
     * state.
     */
    @Override
    public void resetAndPlay(@Nullable String manifest) {
        if (PatchProxy.applyVoidOneRefs(manifest, this, DetailPlayModule.class, "26")) {
            return;
        }

        // A null or empty manifest keeps the current one. getManifest() still returns empty for
        // feed ads.
        if (!TextUtils.isEmpty(manifest)) {
            this.mAdTemplate.photoInfo.videoInfo.manifest = manifest;
        }

        HostVideoInfo videoInfo = HostVideoInfo.obtain().setVideoUrl(DetailInfoHelper.getVideoUrl(this.mAdTemplate))
                .setManifest(getManifest()).setVideoLogParams(VideoHelper.buildKsPlayerLogParams(this.mAdTemplate));
        // On host API 18 and up, the request is marked as preload only when preloaded players may
        // be released and the page is not attached.
        if (AppEnv.HOST_API_VERSION >= 18) {
            videoInfo.setPreload(SdkConfigManager.getBooleanConfig(ConfigList.CF_PRELOAD_VIDEO_CAN_RELEASE)
                    && !this.mIsAttached);
        }

        this.mDetailMediaPlayerImpl.resetAndPlay(videoInfo);
    }

    @Override
    public void restart() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "29")) {
            return;
        }

        this.mDetailMediaPlayerImpl.restart();
    }

    /**
     * Same as resume(false).
     */
    public void resume() {
        if (PatchProxy.applyVoid(this, DetailPlayModule.class, "23")) {
            return;
        }

        this.resume(false);
    }

    @Override
    public void seekTo(long position) {
        if (PatchProxy.applyVoidLong(DetailPlayModule.class, "30", this, position)) {
            return;
        }

        Logger.d(TAG, "seek to " + position + "ms position=" + this.mCurrentPosition);
        this.mDetailMediaPlayerImpl.seekTo(position);
    }

    /**
     * Stored even without a player, so getCurrentSpeed reports the requested value.
     */
    @Override
    public void setSpeed(float speed) {
        if (PatchProxy.applyVoidFloat(DetailPlayModule.class, "27", this, speed)) {
            return;
        }

        this.mCurrentSpeed = speed;
        if (this.mDetailMediaPlayerImpl != null) {
            this.mDetailMediaPlayerImpl.setSpeed(speed);
        }
    }

    public void startMonitor(ViewGroup pvView) {
        if (PatchProxy.applyVoidOneRefs(pvView, this, DetailPlayModule.class, "6")) {
            return;
        }

        this.mDetailMediaPlayerImpl.startMonitor(pvView);
    }

    public void stopMonitor(ViewGroup pvView) {
        if (PatchProxy.applyVoidOneRefs(pvView, this, DetailPlayModule.class, "7")) {
            return;
        }

        this.mDetailMediaPlayerImpl.stopMonitor(pvView);
    }

    @Override
    public void unRegisterVideoPlayStateListener(VideoPlayStateListener listener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, DetailPlayModule.class, "16")) {
            return;
        }

        this.mDetailMediaPlayerImpl.unRegisterVideoPlayStateListener(listener);
    }

    /**
     * Resumes only an attached page in a resumed fragment with no objecting interceptor; otherwise
     * it does nothing.
     */
    @Override
    public void resume(boolean skipOnPopTube) {
        if (PatchProxy.applyVoidBoolean(DetailPlayModule.class, "24", this, skipOnPopTube)) {
            return;
        }

        if (this.mIsAttached && this.mFragment.isResumed()) {
            if (!this.shouldNotInterceptPlay(skipOnPopTube)) {
                return;
            }

            this.mDetailMediaPlayerImpl.resume();
        }
    }
}
