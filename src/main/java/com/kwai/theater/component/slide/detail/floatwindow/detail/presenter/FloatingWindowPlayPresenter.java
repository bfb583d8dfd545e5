/*
 * Creates and drives the media player for one episode page inside the floating window. onBind
 * builds a DetailMediaPlayerImpl on the page's video view and publishes it in the caller context
 * for other presenters. It then chooses a start position and attaches play-state hooks that drive
 * the watch timer, the welfare component and the home listeners. Finally it initializes the player
 * and starts asynchronous preparation. The isAttached flag, set by page-selection and scroll-end
 * callbacks, decides whether preparation completing or the activity resuming actually resumes
 * playback; detach and activity pause always pause. onUnbind unregisters the listeners, clears the
 * shared reference and releases the player.
 */
package com.kwai.theater.component.slide.detail.floatwindow.detail.presenter;

import android.app.Activity;
import android.os.PowerManager;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.video.IHostMediaPlayer;
import com.kwai.theater.api.host.video.info.HostVideoInfo;
import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.core.video.VideoHelper;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.home.WatchTubeCountDownTimer;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.presenter.speed.PlaySpeedManager;
import com.kwai.theater.component.slide.detail.detail.video.VideoResumeManager;
import com.kwai.theater.component.slide.detail.floatwindow.FloatingWindowManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter;
import com.kwai.theater.framework.core.service.ServiceProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 小窗剧集内 播放器维护点
 * 负责：
 * - 播放器初始化（DetailMediaPlayerImpl）
 * - 播放起止、滑到下一集时的恢复/暂停
 * - 生命周期与 isAttached 同步
 */
public final class FloatingWindowPlayPresenter extends FloatingWindowBasePresenter {
    @NotNull
    private static final String TAG = "FW_PlayPresenter";
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * True while this page is the attached one. Only the attach callbacks write it, and onUnbind
     * resets it. It is read by onActivityResumed and by the prepared listener to decide whether to
     * resume.
     */
    private boolean isAttached;

    @Nullable
    private DetailMediaPlayerImpl mediaPlayerImpl;

    @NotNull
    private LifecycleListenerAdapter lifecycleListener;

    @NotNull
    private AttachChangedListener attachChangedListener;

    public FloatingWindowPlayPresenter() {
        if (PatchProxy.applyVoid(this, FloatingWindowPlayPresenter.class, "1")) {
            return;
        }
        this.lifecycleListener = new LifecycleListenerAdapter() {
            @Override
            public void onActivityResumed(@NotNull Activity activity) {
                if (PatchProxy.applyVoidOneRefs(activity, this, getClass(), "1")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(activity, "activity");
                Logger.i("FW_PlayPresenter", "onActivityResumed: isAttached=" + FloatingWindowPlayPresenter.this.isAttached);
                // Only an attached page resumes, so a page that is bound but not selected stays
                // paused when the activity comes back.
                if (FloatingWindowPlayPresenter.this.isAttached) {
                    DetailMediaPlayerImpl detailMediaPlayerImpl = FloatingWindowPlayPresenter.this.mediaPlayerImpl;
                    if (detailMediaPlayerImpl != null) {
                        detailMediaPlayerImpl.resume();
                    }
                }
            }

            @Override
            public void onActivityPaused(@NotNull Activity activity) {
                if (PatchProxy.applyVoidOneRefs(activity, this, getClass(), "2")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(activity, "activity");
                Logger.i("FW_PlayPresenter", "onActivityPaused");
                // Pauses whatever isAttached says; the later resume is the step gated by the flag.
                DetailMediaPlayerImpl detailMediaPlayerImpl = FloatingWindowPlayPresenter.this.mediaPlayerImpl;
                if (detailMediaPlayerImpl != null) {
                    detailMediaPlayerImpl.pause();
                }
            }
        };
        this.attachChangedListener = new AttachChangedListener() {
            @Override
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                StringBuilder append = new StringBuilder().append("becomesAttachedOnPageSelected: isAttached=").append(FloatingWindowPlayPresenter.this.isAttached).append(" impl=").append(FloatingWindowPlayPresenter.this.mediaPlayerImpl).append(" iMediaPlayer=");
                DetailMediaPlayerImpl detailMediaPlayerImpl = FloatingWindowPlayPresenter.this.mediaPlayerImpl;
                Logger.i("FW_PlayPresenter", append.append(detailMediaPlayerImpl != null ? detailMediaPlayerImpl.getIMediaPlayer() : null).toString());
                // Set before the null check so the attached state is recorded even when no player
                // exists yet.
                FloatingWindowPlayPresenter.this.isAttached = true;
                DetailMediaPlayerImpl detailMediaPlayerImpl2 = FloatingWindowPlayPresenter.this.mediaPlayerImpl;
                if (detailMediaPlayerImpl2 == null) {
                    Logger.w("FW_PlayPresenter", "becomesAttachedOnPageSelected: impl is null, skip");
                    return;
                }
                PlaySpeedManager companion = PlaySpeedManager.Companion.getInstance();
                DetailInfo mAdTemplate = FloatingWindowPlayPresenter.this.getMCallerContext().mAdTemplate;
                Intrinsics.checkNotNullExpressionValue(mAdTemplate, "mCallerContext.mAdTemplate");
                // Reapplies the per-episode speed held by PlaySpeedManager each time the page
                // becomes attached.
                float speed = companion.getSpeed(mAdTemplate);
                detailMediaPlayerImpl2.setSpeed(speed);
                Logger.i("FW_PlayPresenter", "becomesAttachedOnPageSelected: setSpeed=" + speed);
                // A missing host player means preparation has to run again; the prepared listener
                // then resumes it, because isAttached is already true. Otherwise playback resumes
                // directly.
                if (detailMediaPlayerImpl2.getIMediaPlayer() == null) {
                    Logger.i("FW_PlayPresenter", "becomesAttachedOnPageSelected: iMediaPlayer==null, calling prepareAsync");
                    detailMediaPlayerImpl2.prepareAsync();
                } else {
                    Logger.i("FW_PlayPresenter", "becomesAttachedOnPageSelected: calling resume()");
                    detailMediaPlayerImpl2.resume();
                }
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                Logger.i("FW_PlayPresenter", "becomesDetachedOnPageSelected: isAttached=" + FloatingWindowPlayPresenter.this.isAttached);
                FloatingWindowPlayPresenter.this.isAttached = false;
                DetailMediaPlayerImpl detailMediaPlayerImpl = FloatingWindowPlayPresenter.this.mediaPlayerImpl;
                if (detailMediaPlayerImpl != null) {
                    detailMediaPlayerImpl.pause();
                }
            }

            @Override
            public void attachedOnScrollEnd() {
                if (PatchProxy.applyVoid(this, getClass(), "3")) {
                    return;
                }
                Logger.i("FW_PlayPresenter", "attachedOnScrollEnd");
                // Scroll-end attach reuses the page-selected path, so speed, preparation and
                // resume behave the same either way.
                becomesAttachedOnPageSelected();
            }

            @Override
            public void detachedOnScrollEnd() {
                if (PatchProxy.applyVoid(this, getClass(), "4")) {
                    return;
                }
                Logger.i("FW_PlayPresenter", "detachedOnScrollEnd");
                // Scroll-end detach reuses the page-selected path: the flag is cleared and the
                // player paused.
                becomesDetachedOnPageSelected();
            }
        };
    }

    /**
     * Asks PowerManager.isInteractive and, when the screen is not interactive, has
     * FloatingWindowManager pause for screen-off. A missing power service, or one that is not a
     * PowerManager, skips the check.
     */
    private final void checkAndPauseIfScreenOff() {
        if (PatchProxy.applyVoid(this, FloatingWindowPlayPresenter.class, "4")) {
            return;
        }
        Object systemService = ServiceProvider.getContext().getSystemService("power");
        PowerManager powerManager;
        if (systemService instanceof PowerManager) {
            powerManager = (PowerManager) systemService;
        } else {
            powerManager = null;
        }
        if (powerManager == null) {
            return;
        }
        if (!powerManager.isInteractive()) {
            Logger.i(TAG, "checkAndPauseIfScreenOff: screen is off, pause");
            FloatingWindowManager.Companion.getInstance().pauseForScreenOff();
        }
    }

    /**
     * Prepared callback: resumes only if the page is attached when preparation completes, so
     * preparing a page that is not selected does not start it playing.
     */
    private static final void onBind$lambda$0(FloatingWindowPlayPresenter presenter, DetailMediaPlayerImpl impl, IHostMediaPlayer iHostMediaPlayer) {
        if (PatchProxy.applyVoidThreeRefsWithListener(presenter, impl, iHostMediaPlayer, null, FloatingWindowPlayPresenter.class, "5")) {
            return;
        }
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        Intrinsics.checkNotNullParameter(impl, "$impl");
        Logger.i("FW_PlayPresenter", "onPrepared: isAttached=" + presenter.isAttached);
        if (presenter.isAttached) {
            Logger.i("FW_PlayPresenter", "onPrepared: calling resume()");
            impl.resume();
        }
        PatchProxy.onMethodExit(FloatingWindowPlayPresenter.class, "5");
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, FloatingWindowPlayPresenter.class, "2")) {
            return;
        }
        super.onBind();
        DetailVideoView detailVideoView = getMCallerContext().mDetailVideoView;
        final DetailInfo detailInfo = getMCallerContext().mAdTemplate;
        Intrinsics.checkNotNullExpressionValue(detailInfo, "mCallerContext.mAdTemplate");
        int position = getMCallerContext().mPosition;
        String videoUrl = DetailInfoHelper.getVideoUrl(detailInfo);
        Logger.i(TAG, "onBind: position=" + position + " videoUrl=" + videoUrl);
        final DetailMediaPlayerImpl detailMediaPlayerImpl = new DetailMediaPlayerImpl(detailVideoView, position);
        this.mediaPlayerImpl = detailMediaPlayerImpl;
        getMCallerContext().mDetailMediaPlayerImpl = detailMediaPlayerImpl;
        // Start position: a positive resumePlayPosition from the episode home params wins;
        // otherwise the position stored in VideoResumeManager is used. For example, 30000 starts
        // there, while 0 or -1 falls back to the stored value.
        HostVideoInfo info = HostVideoInfo.obtain().setVideoUrl(videoUrl).setManifest(CtPhotoInfoHelper.getManifest(DetailInfoHelper.getPhotoInfo(detailInfo))).setPlayPosition(getMCallerContext().mHomePageHelper.mEpisodeHomeParam.resumePlayPosition > 0 ? getMCallerContext().mHomePageHelper.mEpisodeHomeParam.resumePlayPosition : VideoResumeManager.getInstance().getVideoPlayPosition(detailInfo, false)).setVideoLogParams(VideoHelper.buildKsPlayerLogParams(detailInfo));
        // Reset to -1 right after it is read, so the one-shot position applies only to this bind
        // and later binds use the stored positions.
        getMCallerContext().mHomePageHelper.mEpisodeHomeParam.resumePlayPosition = -1L;
        final FloatingWindowPlayPresenter presenter = this;
        // Added before initMediaPlayer and prepareAsync, so the listener is already in place when
        // preparation is started.
        detailMediaPlayerImpl.addOnPreparedListener(iHostMediaPlayer -> onBind$lambda$0(presenter, detailMediaPlayerImpl, iHostMediaPlayer));
        detailMediaPlayerImpl.registerVideoPlayStateListener(new VideoPlayStateListenerAdapter() {
            @Override
            public void onMediaPlayStart() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Playback start runs the watch timer and the welfare view for this episode and
                // tells home listeners the page's position.
                WatchTubeCountDownTimer.getInstance().startTimer(FloatingWindowPlayPresenter.this.getMCallerContext().mAdTemplate);
                ComponentsManager.get(WelfareComponent.class).notifyWelfareViewStart(FloatingWindowPlayPresenter.this.getMCallerContext().mAdTemplate);
                HomeListenerManager.getInstance().notifyVideoPlayStart(FloatingWindowPlayPresenter.this.getMCallerContext().mPosition, FloatingWindowPlayPresenter.this.getMCallerContext().mAdTemplate, FloatingWindowPlayPresenter.this.getActivity());
            }

            @Override
            public void onMediaPlayPaused() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                // Pausing stops the watch timer and the welfare view together, so they stay in
                // step with playback.
                WatchTubeCountDownTimer.getInstance().pauseTimer();
                ComponentsManager.get(WelfareComponent.class).notifyWelfareViewPause();
            }

            @Override
            public void onMediaPlaying() {
                if (PatchProxy.applyVoid(this, getClass(), "3")) {
                    return;
                }
                WatchTubeCountDownTimer.getInstance().startTimer(FloatingWindowPlayPresenter.this.getMCallerContext().mAdTemplate);
                ComponentsManager.get(WelfareComponent.class).notifyWelfareViewStart(FloatingWindowPlayPresenter.this.getMCallerContext().mAdTemplate);
                // Every playing report also checks the screen, so playback reported while the
                // screen is off is paused through FloatingWindowManager.
                FloatingWindowPlayPresenter.this.checkAndPauseIfScreenOff();
            }

            @Override
            public void onMediaPlayCompleted() {
                if (PatchProxy.applyVoid(this, getClass(), "4")) {
                    return;
                }
                Logger.i("FW_PlayPresenter", "onMediaPlayCompleted: position=" + FloatingWindowPlayPresenter.this.getMCallerContext().mPosition);
                WatchTubeCountDownTimer.getInstance().pauseTimer();
                ComponentsManager.get(WelfareComponent.class).notifyWelfareViewPause();
            }

            @Override
            public void onMediaPlayProgress(long duration, long curPlayTime) {
                if (PatchProxy.applyVoidLongLong(getClass(), "5", this, duration, curPlayTime)) {
                    return;
                }
                super.onMediaPlayProgress(duration, curPlayTime);
                // Writes the latest play time onto the episode object captured at bind time, not
                // onto whatever the context holds later.
                detailInfo.mCurPlayTime = curPlayTime;
            }

            @Override
            public void onMediaPlayError(int what, int extra) {
                if (PatchProxy.applyVoidIntInt(getClass(), "6", this, what, extra)) {
                    return;
                }
                Logger.e("FW_PlayPresenter", "onMediaPlayError: position=" + FloatingWindowPlayPresenter.this.getMCallerContext().mPosition + " what=" + what + " extra=" + extra);
            }
        });
        Logger.i(TAG, "onBind: calling initMediaPlayer");
        // The player is initialized with the video info and view before prepareAsync starts; the
        // prepared listener then decides whether to resume.
        detailMediaPlayerImpl.initMediaPlayer(info, detailVideoView);
        Logger.i(TAG, "onBind: calling prepareAsync");
        detailMediaPlayerImpl.prepareAsync();
        // Both listeners are registered last, and onUnbind removes both.
        ActivityContext.getInstance().registerLifecycleListener(this.lifecycleListener);
        getMCallerContext().mAttachChangedListeners.add(this.attachChangedListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, FloatingWindowPlayPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        Logger.i(TAG, "onUnbind");
        ActivityContext.getInstance().unRegisterLifecycleListener(this.lifecycleListener);
        getMCallerContext().mAttachChangedListeners.remove(this.attachChangedListener);
        // The shared reference is cleared before the player is released. isAttached is reset at
        // the end so a later bind starts out detached.
        getMCallerContext().mDetailMediaPlayerImpl = null;
        DetailMediaPlayerImpl detailMediaPlayerImpl = this.mediaPlayerImpl;
        if (detailMediaPlayerImpl != null) {
            detailMediaPlayerImpl.release();
        }
        this.mediaPlayerImpl = null;
        this.isAttached = false;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
