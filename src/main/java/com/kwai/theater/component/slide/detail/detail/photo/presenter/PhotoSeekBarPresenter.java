/*
 * Drives the playback seek bar on a detail video page. It maps player progress onto a 0–10000
 * scale, shows a time tip while the user drags, hides a set of overlay views during the drag and
 * restores them afterwards, then seeks the player to the chosen point. onBind builds the set of
 * views to hide and registers attach, play-state and swipe listeners; onUnbind removes those same
 * listeners. Page attach resets the bar and adds the seek bar listener, and page detach removes
 * it. The hide set is rebuilt before each drag from the episode position, the recommendation style
 * config and the recommendation state, and the last reported duration and position decide where a
 * seek lands.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.widget.banner.ProgressUnusedClickEvent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.model.ClearScreenModel;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.DrawFeedDataSlidePlayManager;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.recommend.TubeEndRecommendStyle;
import com.kwai.theater.component.slide.detail.detail.photo.recommend.TubeRecoStateManager;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.event.VideoForcePlayEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.widget.swipe.SlideHomeSwipeProfileInterceptor;
import com.kwai.theater.framework.core.widget.swipe.SlideHomeSwipeProfileInterceptorAdapter;
import com.kwai.theater.utility.TimeUtil;
import com.kwai.theater.widget.ScaleAnimSeekBar;

import java.util.LinkedHashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频播放进度条
 */
public class PhotoSeekBarPresenter extends DetailBasePresenter {
    private static final String TAG = "PhotoSeekBarPresenter";

    /**
     * Seek bar scale: progress p stands for mVideoDuration * p / 10000 ms, so on a 60000 ms video
     * a progress of 2500 means 15000 ms.
     */
    private static final int VIRTUAL_PROGRESS_MAX = 10000;
    /**
     * 9800 of 10000 is the last 2% of the video; during the guard window, progress reports at or
     * beyond this point are dropped.
     */
    private static final int NEAR_END_PROGRESS = 9800;
    /**
     * Length of the window, counted from markFreshEpisode, during which onMediaPlayProgress
     * screens out suspicious reports.
     */
    private static final long FRESH_EPISODE_GUARD_MS = 1500L;
    private static final long SEEK_BAR_HIDE_LIGHT_TIME = 1000L;
    private static final long MIN_SHOW_VIDEO_DURATION = 30 * 1000L;

    /**
     * The tip views are looked up once in onCreate; showSeekTip and hideSeekTip rely on them being
     * set.
     */
    private ViewGroup mSeekTipLayout;
    private TextView mSeekProgress;
    private TextView mSeekVideoDuration;
    /**
     * Taken from the caller's progress view in onBind, so every seek bar call before onBind would
     * hit a null field.
     */
    private ScaleAnimSeekBar mSeekBar;
    private boolean DEBUG_LOG = true;
    /**
     * Set by onMediaPlayPaused and cleared by onMediaPlayStart and onMediaPlaying. While it is
     * true, player progress does not move the bar and the posted runnable does not restore the
     * normal state.
     */
    private boolean mVideoPause = false;
    /**
     * Position in ms from the last accepted progress report; seekTo compares its target with it to
     * choose the backward or fast-forward flag.
     */
    private long mPlayDuration;
    /**
     * Seeded from the template's duration in onBind so the tip and seek math work before any
     * report arrives, then overwritten by each accepted progress report.
     */
    private long mVideoDuration;
    private boolean mSeekBarEnable;
    /**
     * A linked hash set, so adding a view twice keeps a single entry and iteration follows
     * insertion order. findViewById results go in unchecked, which is why hideViews skips null
     * entries.
     */
    private Set<View> mHideViewList = new LinkedHashSet<>();
    /**
     * Elapsed-realtime deadline for the progress guard; the initial 0 means no guard, because
     * elapsedRealtime is never below it.
     */
    private long mFreshEpisodeGuardUntilMs = 0;
    private DetailPlayModule mDetailPlayModule;

    /**
     * Posted on the seek bar by showNormalSeekBarDelay and cancelled by clearSeekBarRunnable, so
     * at most one copy is pending at a time.
     */
    private Runnable mSeerBarNormalRunnable = new Runnable() {

        @Override
        public void run() {
            // When PatchProxy reports the call as handled, the body is skipped; the same early
            // return guards every method below.
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                return;
            }
            if (!mVideoPause) {
                showNormalSeekBar();
            }
        }
    };

    private AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                return;
            }
            super.becomesDetachedOnPageSelected();
            // Opens a fresh 1500 ms guard window each time this page becomes the selected one.
            markFreshEpisode();
            hideSeekTip();
            hideSeekBar();
            SlidePlayViewPager slidePlayViewPager = mCallerContext.mViewPager;
            // Source type 0 gives a fully opaque bar with the thumb enabled; any other type starts
            // at alpha 0 with the thumb off until swipe progress reaches 1.0.
            swipeView(slidePlayViewPager.getSourceType() == 0 ? 1.0f : 0f);
            mSeekBar.setMaxProgress(VIRTUAL_PROGRESS_MAX);
            // The seek bar listener is attached only while the page is selected and is removed
            // again on detach, so a page that is not showing does not handle drags.
            mSeekBar.addOnSeekBarChangeListener(mOnSeekBarChangeListener);
        }

        @Override
        public void becomesDetachedOnPageSelected() {
            if (PatchProxy.applyVoid(this, getClass(), "2")) {
                return;
            }
            super.becomesDetachedOnPageSelected();
            // Drops a pending normal-state runnable so it cannot run after the page has left.
            mSeekBar.removeCallbacks(mSeerBarNormalRunnable);
            mSeekBar.removeSeekBarChangeListener(mOnSeekBarChangeListener);
            mSeekBar.setVisibility(View.GONE);
        }
    };

    private SlideHomeSwipeProfileInterceptor mSlideHomeSwipeProfileInterceptor = new SlideHomeSwipeProfileInterceptorAdapter() {
        @Override
        public void onSwipeProgressChanged(float progress) {
            if (PatchProxy.applyVoidFloat(getClass(), "1", this, progress)) {
                return;
            }
            // Swipe progress feeds straight into the bar's alpha and thumb state.
            swipeView(progress);
        }
    };

    private VideoPlayStateListener mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
        @Override
        public void onMediaPlayError(int what, int extra) {
            if (PatchProxy.applyVoidIntInt(getClass(), "5", this, what, extra)) {
                return;
            }
            Logger.e(TAG, "onMediaPlayError tubeId=" + DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate) + " what=" + what + " extra=" + extra);
        }

        @Override
        public void onMediaPlayPaused() {
            if (PatchProxy.applyVoid(this, getClass(), "3")) {
                return;
            }
            super.onMediaPlayPaused();
            mVideoPause = true;
        }

        @Override
        public void onMediaPlayProgress(long duration, long position) {
            if (PatchProxy.applyVoidLongLong(getClass(), "1", this, duration, position)) {
                return;
            }
            // A zero duration would make the division below meaningless, so such reports are
            // ignored.
            if (duration == 0) {
                return;
            }
            if (position > duration) {
                return;
            }
            // Computed in float and then truncated, for example position 30000 and duration 60000
            // give 1.0f * 30000 * 10000 / 60000 = 5000.
            int progressValue = (int) (1.0f * position * VIRTUAL_PROGRESS_MAX / duration);
            // Inside the guard window a report is dropped when its duration is more than max(3000,
            // expected / 5) ms away from the template's duration. With an expected 60000 ms the
            // tolerance is 12000 ms, so a 75000 ms report is rejected. A report at progress 9800
            // or more is also dropped.
            if (SystemClock.elapsedRealtime() < mFreshEpisodeGuardUntilMs) {
                long expectedDuration = DetailInfoHelper.getVideoDuration(mCallerContext.mAdTemplate);
                boolean durationMismatchAnomaly = expectedDuration > 0
                        && Math.abs(duration - expectedDuration) > Math.max(3000L, expectedDuration / 5);
                if (durationMismatchAnomaly || progressValue >= NEAR_END_PROGRESS) {
                    return;
                }
            }
            // Accepted reports update the stored duration and position even while the bar itself
            // is left unmoved.
            mVideoDuration = duration;
            mPlayDuration = position;
            showSeekBar();
            // The bar is moved only when playback is not paused and the seek bar's isFinished
            // returns true.
            if (!mVideoPause && mSeekBar.isFinished()) {
                mSeekBar.setProgress(progressValue);
            }
        }

        @Override
        public void onMediaPlayStart() {
            if (PatchProxy.applyVoid(this, getClass(), "2")) {
                return;
            }
            mVideoPause = false;
            showSeekBar();
        }

        @Override
        public void onMediaPlaying() {
            if (PatchProxy.applyVoid(this, getClass(), "4")) {
                return;
            }
            mVideoPause = false;
            showSeekBar();
            // Queues a return to the normal, non-light bar state on the seek bar's message queue.
            showNormalSeekBarDelay();
        }
    };

    private ScaleAnimSeekBar.OnSeekBarChangedListener mOnSeekBarChangeListener = new ScaleAnimSeekBar.OnSeekBarChangedListener() {

        @Override
        public void onClickProgress(ScaleAnimSeekBar scaleAnimSeekBar) {
            if (PatchProxy.applyVoidOneRefs(scaleAnimSeekBar, this, getClass(), "5")) {
                return;
            }
            // A tap on the bar follows the same path as releasing a drag: rebuild the hide set,
            // restore views, hide the tip, seek, then queue the normal state.
            syncTubeEndRecoViewBySeekBar();
            // In OPEN clear-screen mode the hidden views are left hidden; in any other mode every
            // view in the set is made visible again.
            if (mCallerContext.mHomePageHelper.mSlideClearPlayMode.getCurrentClearScreenMode() != ClearScreenModel.OPEN) {
                hideViews(false);
            }
            hideSeekTip();
            seekTo();
            showNormalSeekBarDelay();
        }

        @Override
        public void onProgressChanged(ScaleAnimSeekBar scaleAnimSeekBar, int progress, boolean fromUser) {
            if (PatchProxy.applyVoidObjectIntBoolean(getClass(), "1", this, scaleAnimSeekBar, progress, fromUser)) {
                return;
            }
            // Only user-driven changes refresh the tip, so progress the player sets never shows
            // it.
            if (fromUser) {
                showSeekTip();
            }
        }

        @Override
        public void onStartTrackingTouch(ScaleAnimSeekBar scaleAnimSeekBar, boolean isWhenEnsureTrack, boolean disZoom, boolean setProgressWithAnimation) {
            if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(scaleAnimSeekBar, isWhenEnsureTrack, disZoom, setProgressWithAnimation, this, getClass(), "2")) {
                return;
            }
            String tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate);
            Logger.d("TubeReco_SeekBar", "onStartTrackingTouch: hasClosedReco=" + TubeRecoStateManager.INSTANCE.hasClosedReco(tubeId));
            // The hide set is rebuilt before hiding, so the views hidden match the current
            // recommendation state.
            syncTubeEndRecoViewBySeekBar();
            hideViews(true);
            // When disZoom is true, both the tip and the awake click log are skipped; the bar
            // still switches to its light state.
            if (!disZoom) {
                showSeekTip();
            }
            showLightSeekBar();
            if (!disZoom) {
                handleSeekBarAwakeEvent(setProgressWithAnimation);
            }
        }

        @Override
        public void onStopTrackingTouch(ScaleAnimSeekBar scaleAnimSeekBar) {
            if (PatchProxy.applyVoidOneRefs(scaleAnimSeekBar, this, getClass(), "3")) {
                return;
            }
            String tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate);
            Logger.d("TubeReco_SeekBar", "onStopTrackingTouch: hasClosedReco=" + TubeRecoStateManager.INSTANCE.hasClosedReco(tubeId) + " clearScreenMode=" + mCallerContext.mHomePageHelper.mSlideClearPlayMode.getCurrentClearScreenMode());
            syncTubeEndRecoViewBySeekBar();
            // Uses the same OPEN clear-screen rule as onClickProgress for deciding whether to
            // restore the views.
            if (mCallerContext.mHomePageHelper.mSlideClearPlayMode.getCurrentClearScreenMode() != ClearScreenModel.OPEN) {
                hideViews(false);
            }
            hideSeekTip();
            seekTo();
            showNormalSeekBarDelay();
        }

        @Override
        public void onUnusedSeekBarClick(ScaleAnimSeekBar scaleAnimSeekBar, float x, float y) {
            if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidThreeRefs(scaleAnimSeekBar, x, y, this, getClass(), "4")) {
                return;
            }
            // Taps the bar does not use are passed on as an event carrying the touch coordinates.
            EventBus.getDefault().post(new ProgressUnusedClickEvent(x, y));
        }
    };

    public PhotoSeekBarPresenter() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "1")) {
            return;
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "3")) {
            return;
        }

        super.onBind();

        // Base set of overlay views that a drag hides; the later reco steps may add to it or take
        // views out.
        mHideViewList.add(findViewById(R.id.ksad_photo_detail_bottom_toolbar));
        mHideViewList.add(findViewById(R.id.ksad_bottom_content_container));
        mHideViewList.add(findViewById(R.id.danmaku_enter_layout_container));
        mHideViewList.add(findViewById(R.id.ksad_bottom_shadow));
        // The selection button joins the set only on the EPISODE_SLIDE page.
        if ("EPISODE_SLIDE".equals(mCallerContext.mSlidePage)) {
            mHideViewList.add(findViewById(R.id.open_selection_button));
        }
        // Runs after the base views are in the set, because syncRecoHideList may remove the bottom
        // content and danmaku containers added just above.
        addTubeEndRecoView();
        addSlidePhotoView();

        mSeekBar = mCallerContext.mMilanoProgressView.getSeekBar();
        mVideoDuration = DetailInfoHelper.getVideoDuration(mCallerContext.mAdTemplate);

        mDetailPlayModule = mCallerContext.mDetailPlayModule;

        // Each registration here has a matching removal in onUnbind.
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayStateListener);
        mCallerContext.mSwipeProfileInterceptorList.add(mSlideHomeSwipeProfileInterceptor);

        // Binding starts a guard window as well, so early progress reports for the newly bound
        // content are screened.
        markFreshEpisode();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "2")) {
            return;
        }

        super.onCreate();
        mSeekTipLayout = (ViewGroup) findViewById(R.id.ksad_video_seek_tip_layout);
        mSeekProgress = (TextView) findViewById(R.id.ksad_video_seek_progress);
        mSeekVideoDuration = (TextView) findViewById(R.id.ksad_video_seek_duration);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "5")) {
            return;
        }

        super.onUnbind();
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
        mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListener);
        mCallerContext.mSwipeProfileInterceptorList.remove(mSlideHomeSwipeProfileInterceptor);
    }

    private void markFreshEpisode() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "4")) {
            return;
        }

        // For example, an elapsedRealtime of 100000 sets the deadline to 101500.
        mFreshEpisodeGuardUntilMs = SystemClock.elapsedRealtime() + FRESH_EPISODE_GUARD_MS;
    }

    private void addSlidePhotoView() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "6")) {
            return;
        }

        // Applies only on REC_SLIDE: for serial photo episodes the horizontal tip dots hide during
        // a drag, otherwise they are taken out of the set.
        if ("REC_SLIDE".equals(mCallerContext.mSlidePage)) {
            if (DrawFeedDataSlidePlayManager.INSTANCE.isSerialPhotoEpisode(mCallerContext.mAdTemplate)) {
                mHideViewList.add(findViewById(R.id.slide_horizon_tip_dots));
            } else {
                mHideViewList.remove(findViewById(R.id.slide_horizon_tip_dots));
            }
        }
    }

    private boolean shouldSkipRecoView() {
        Object result = PatchProxy.apply(this, PhotoSeekBarPresenter.class, "7");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }

        // Reco handling is skipped under any one of these: teenage mode, IAA content, a page other
        // than EPISODE_SLIDE, or fewer than 5 episodes in total.
        int tubeTotalEpisodeCount = DetailInfoHelper.getTubeTotalEpisodeCount(mCallerContext.mAdTemplate);
        // 屏蔽条件：青少年模式、IAA 内容、非选集页、总集数少于 5
        boolean skipReco = KvUtils.isOpenTeenageMode()
                || DetailInfoHelper.isTubeIAAContent(mCallerContext.mAdTemplate)
                || !"EPISODE_SLIDE".equals(mCallerContext.mSlidePage)
                || tubeTotalEpisodeCount < 5;
        return skipReco;
    }

    private boolean isContinuePlayNewTube() {
        Object result = PatchProxy.apply(this, PhotoSeekBarPresenter.class, "8");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        String tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate);
        // True when the current tube id is in the caller's set of auto-continue tube ids.
        return mCallerContext.mHomePageHelper.mAutoContinuePlayTubeIds
                .contains(tubeId);
    }

    private void addTubeEndRecoView() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "9")) {
            return;
        }
        if (shouldSkipRecoView()) {
            return;
        }

        // Unlike syncTubeEndRecoViewBySeekBar, this path passes the lookups through without null
        // checks.
        syncRecoHideList(findViewById(R.id.detail_tube_reco_plc_layout),
                findViewById(R.id.slide_detail_tube_reco_side_container),
                findViewById(R.id.ksad_bottom_content_container),
                findViewById(R.id.danmaku_enter_layout_container)
        );
    }

    /**
     * Being in the set means hideViews toggles a view during a drag, and being removed means
     * hideViews leaves it alone. Removals persist, so a base view such as the bottom container
     * stays out of the set until a later call adds it back.
     */
    private void syncRecoHideList(View mTubeRecoPlcLayout, View mTubeRecoSideContainer, View bottomContentContainer, View danmakuLayout) {
        if (PatchProxy.applyVoidFourRefs(mTubeRecoPlcLayout, mTubeRecoSideContainer, bottomContentContainer, danmakuLayout, this, PhotoSeekBarPresenter.class, "13")) {
            return;
        }
        int tubeTotalEpisodeCount = DetailInfoHelper.getTubeTotalEpisodeCount(mCallerContext.mAdTemplate);
        int episodeNumber = DetailInfoHelper.getPhotoInfoEpisodeNumber(mCallerContext.mAdTemplate);
        int recStyle = ConfigManagerSingle.Companion.getInstance().tubeEndRecommendStyle();
        boolean hasReco = !mCallerContext.mHomePageHelper.mRecoItems.isEmpty();
        String tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate);
        // 续看推荐，新样式
        if (ConfigManagerSingle.Companion.getInstance().tubeContinueRecommendSwitch()) {
            // With the continue switch on, episodes 1–3 use only the continue rule below and
            // return early. Later episodes fall through to the end-of-tube rules.
            if (episodeNumber > 3) {
                // 3集后，使用原末尾推荐的逻辑
            } else {
                // For an auto-continued tube the placeholder reco layout hides during a drag while
                // the side container does not; otherwise neither reco view is toggled.
                if (isContinuePlayNewTube()) {
                    mHideViewList.add(mTubeRecoPlcLayout);
                    mHideViewList.remove(mTubeRecoSideContainer);
                } else {
                    mHideViewList.remove(mTubeRecoPlcLayout);
                    mHideViewList.remove(mTubeRecoSideContainer);
                }
                return;
            }
        }
        // Only the last three episodes reach the style rules. With 10 episodes, episodes 1–7
        // return here and 8–10 continue.
        if (episodeNumber < tubeTotalEpisodeCount - 2) {
            mHideViewList.remove(mTubeRecoPlcLayout);
            mHideViewList.remove(mTubeRecoSideContainer);
            return;
        }

        // STYLE_1 on the last episode with reco, side reco already shown and not closed: only the
        // side container hides during a drag. Otherwise, when reco exists, the placeholder, bottom
        // content and danmaku hide instead.
        if (recStyle == TubeEndRecommendStyle.STYLE_1.getValue()) {
            if (episodeNumber == tubeTotalEpisodeCount && hasReco
                    && TubeRecoStateManager.INSTANCE.hasShowedSideReco(tubeId)
                    && !TubeRecoStateManager.INSTANCE.hasClosedReco(tubeId)) {
                mHideViewList.add(mTubeRecoSideContainer);
                mHideViewList.remove(mTubeRecoPlcLayout);
                mHideViewList.remove(bottomContentContainer);
                mHideViewList.remove(danmakuLayout);
            } else if (hasReco) {
                mHideViewList.add(mTubeRecoPlcLayout);
                mHideViewList.remove(mTubeRecoSideContainer);
                mHideViewList.add(bottomContentContainer);
                mHideViewList.add(danmakuLayout);
            } else {
                mHideViewList.remove(mTubeRecoPlcLayout);
                mHideViewList.remove(mTubeRecoSideContainer);
            }

        } else if (recStyle == TubeEndRecommendStyle.STYLE_2.getValue()) {
            // STYLE_2 toggles the placeholder layout whenever reco items exist and never toggles
            // the side container.
            if (hasReco) {
                mHideViewList.add(mTubeRecoPlcLayout);
                mHideViewList.remove(mTubeRecoSideContainer);
            } else {
                mHideViewList.remove(mTubeRecoPlcLayout);
                mHideViewList.remove(mTubeRecoSideContainer);
            }

        } else if (recStyle == TubeEndRecommendStyle.STYLE_3.getValue()) {
            // STYLE_3 acts only on the last episode; on earlier episodes neither reco view is
            // toggled.
            if (episodeNumber != tubeTotalEpisodeCount) {
                mHideViewList.remove(mTubeRecoPlcLayout);
                mHideViewList.remove(mTubeRecoSideContainer);
                return;
            }
            // With reco not closed, the side container hides during a drag; once reco is closed,
            // the placeholder, bottom content and danmaku hide instead. For any style value not
            // matched above, the set stays as it was.
            if (hasReco && !TubeRecoStateManager.INSTANCE.hasClosedReco(tubeId)) {
                mHideViewList.add(mTubeRecoSideContainer);
                mHideViewList.remove(mTubeRecoPlcLayout);
                mHideViewList.remove(bottomContentContainer);
                mHideViewList.remove(danmakuLayout);
            } else if (hasReco) {
                mHideViewList.remove(mTubeRecoSideContainer);
                mHideViewList.add(mTubeRecoPlcLayout);
                mHideViewList.add(bottomContentContainer);
                mHideViewList.add(danmakuLayout);
            } else {
                mHideViewList.remove(mTubeRecoPlcLayout);
                mHideViewList.remove(mTubeRecoSideContainer);
            }
        }
    }

    private void syncTubeEndRecoViewBySeekBar() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "12")) {
            return;
        }
        if (shouldSkipRecoView()) {
            return;
        }

        View bottomContentContainer = findViewById(R.id.ksad_bottom_content_container);
        View danmakuLayout = findViewById(R.id.danmaku_enter_layout_container);
        View mTubeRecoPlcLayout = findViewById(R.id.detail_tube_reco_plc_layout);
        View mTubeRecoSideContainer = findViewById(R.id.slide_detail_tube_reco_side_container);

        // If any of the four views is missing, the hide set is left unchanged for this drag.
        if (mTubeRecoPlcLayout == null || mTubeRecoSideContainer == null
                || bottomContentContainer == null || danmakuLayout == null) {
            return; // 视图未全部创建完成时不处理
        }

        syncRecoHideList(mTubeRecoPlcLayout, mTubeRecoSideContainer, bottomContentContainer, danmakuLayout);
    }

    private void showSeekBar() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "18")) {
            return;
        }

        // On IAA-locked content the bar is hidden and the speed control is disabled; otherwise
        // both are enabled.
        if (DetailInfoHelper.isIAALocked(mCallerContext.mAdTemplate)) {
            mCallerContext.mMilanoProgressView.setSpeedEnable(false);
            mSeekBar.setVisibility(View.GONE);
        } else {
            mCallerContext.mMilanoProgressView.setSpeedEnable(true);
            mSeekBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideSeekBar() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "17")) {
            return;
        }

        // Puts the bar back to zero in its normal state, ready for a new episode.
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
            showNormalSeekBar();
        }
    }

    private void showSeekTip() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "11")) {
            return;
        }

        // Uses the stored duration, so with a 60000 ms video at progress 2500 the tip reads the
        // formatted value of 15000 ms.
        long progress = mVideoDuration * mSeekBar.getProgress() / VIRTUAL_PROGRESS_MAX;
        mSeekProgress.setText(TimeUtil.formatTime(progress));
        // 已经显示则不设置
        if (mSeekTipLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        mSeekVideoDuration.setText(TimeUtil.formatTime(mVideoDuration));
        mSeekTipLayout.setVisibility(View.VISIBLE);
    }

    private void hideSeekTip() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "16")) {
            return;
        }

        mSeekTipLayout.setVisibility(View.GONE);
    }

    private void hideViews(boolean hide) {
        if (PatchProxy.applyVoidBoolean(PhotoSeekBarPresenter.class, "14", this, hide)) {
            return;
        }
        if (mHideViewList == null || mHideViewList.isEmpty()) {
            return;
        }
        for (View v : mHideViewList) {
            if (null == v) {
                continue;
            }
            // Sets visibility outright from the flag, whatever state each view was in before the
            // drag.
            v.setVisibility(hide ? View.GONE : View.VISIBLE);
            Logger.d("TubeReco_SeekBar", "hideViews: hide=" + hide + " view=" + v.getResources().getResourceEntryName(v.getId()));
        }
    }

    private void swipeView(float progress) {
        if (PatchProxy.applyVoidFloat(PhotoSeekBarPresenter.class, "10", this, progress)) {
            return;
        }

        mSeekBar.setAlpha(progress);
        // The thumb is usable only at exactly full swipe progress; any partial value disables it.
        mSeekBar.setThumbEnable(progress == 1.0f);
    }

    private void seekTo() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "19")) {
            return;
        }

        // Target time from bar progress, for example progress 5000 on a 60000 ms video gives
        // 30000.
        long current = mVideoDuration * mSeekBar.getProgress() / VIRTUAL_PROGRESS_MAX;
        Logger.d(TAG, "seekTo position=" + current + "ms mPlayDuration=" + mPlayDuration + " tubeId=" + DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate));
        // The backward or fast-forward flag is set on the caller context only when the target
        // differs from the last reported position; an equal target sets neither.
        if (current < mPlayDuration) {
            mCallerContext.mIsBackwardPlay = true;
        } else if (current > mPlayDuration) {
            mCallerContext.mIsFastForwardPlay = true;
        }
        // Seeks 1 ms before the target, so 30000 becomes 29999; at progress 0 the argument is -1.
        mDetailPlayModule.seekTo(current - 1);

        // Posts a force-play event after each seek.
        EventBus.getDefault().post(new VideoForcePlayEvent(true));
    }

    private void showNormalSeekBar() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "20")) {
            return;
        }

        clearSeekBarRunnable();
        // Cancels any pending runnable first, so a queued restore cannot run after this one.
        mSeekBar.changeToLightState(false);
    }

    private void showNormalSeekBarDelay() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "22")) {
            return;
        }

        clearSeekBarRunnable();
        // post queues the runnable with no delay; it runs on a later pass of the view's message
        // queue.
        mSeekBar.post(mSeerBarNormalRunnable);
    }

    private void showLightSeekBar() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "21")) {
            return;
        }

        clearSeekBarRunnable();
        // Switches the bar to its light state, which a later normal-state call or the queued
        // runnable reverts.
        mSeekBar.changeToLightState(true);
    }

    private void clearSeekBarRunnable() {
        if (PatchProxy.applyVoid(this, PhotoSeekBarPresenter.class, "23")) {
            return;
        }

        mSeekBar.removeCallbacks(mSeerBarNormalRunnable);
    }

    /**
     * Receives setProgressWithAnimation from onStartTrackingTouch: true logs button type PROGRESS,
     * false logs BOTTOM_NAVIGATION, under element TUBE_AWAKE_PROGRESS_BUTTON.
     */
    private void handleSeekBarAwakeEvent(boolean disPlayNavigationBar) {
        if (PatchProxy.applyVoidBoolean(PhotoSeekBarPresenter.class, "15", this, disPlayNavigationBar)) {
            return;
        }

        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mCallerContext.mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mCallerContext.mAdTemplate))
                .setElementName("TUBE_AWAKE_PROGRESS_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(mCallerContext.mAdTemplate)
                        .setShowIndex(mCallerContext.mAdTemplate.showIndex)
                        .setEnterAction("FEED")
                        .setIsFullScreen(mCallerContext.mIsLandscape)
                        .setButtonType(disPlayNavigationBar ? "PROGRESS" : "BOTTOM_NAVIGATION")
                        .build()));
    }
}
