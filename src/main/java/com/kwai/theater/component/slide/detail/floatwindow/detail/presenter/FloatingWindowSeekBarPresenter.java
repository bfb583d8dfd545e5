/*
 * Drives the thin progress bar of a floating-window video page from player callbacks. onBind takes
 * the ScaleAnimSeekBar from the caller context's progress view, styles it, and registers an attach
 * listener and a play-state listener; onUnbind removes both and cancels pending work. Progress
 * callbacks scale the player position into a 0 to 10000 range. Pause, start and playing events
 * toggle mVideoPause, which gates both progress updates and the delayed switch back to the bar's
 * normal state. The attach listener resets the bar when the page is selected and hides it when the
 * page is left.
 */
package com.kwai.theater.component.slide.detail.floatwindow.detail.presenter;

import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.widget.ScaleAnimSeekBar;
import com.kwai.theater.widget.seekbar.IProgressView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FloatingWindowSeekBarPresenter extends FloatingWindowBasePresenter {
    /**
     * Virtual range the bar works in; setMaxProgress and the position scaling each use the literal
     * 10000, and a position maps to the right fraction of the bar only while those two values
     * match.
     */
    private static final int VIRTUAL_PROGRESS_MAX = 10000;

    @NotNull
    private static final String TAG = "FW_SeekBarPresenter";

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Null until onBind finds a progress view in the caller context; every use is null-checked, so
     * callbacks that arrive before binding or without a progress view leave the bar alone.
     */
    @Nullable
    private ScaleAnimSeekBar mSeekBar;

    /**
     * Posted to the seek bar's message queue by showNormalSeekBarDelay; removeCallbacks in
     * clearSeekBarRunnable, on page detach and in onUnbind cancels it while it is still pending.
     */
    @NotNull
    private Runnable mSeekBarNormalRunnable;

    /**
     * Set by onMediaPlayPaused and cleared by start and playing events; while true, progress
     * updates are skipped and the posted runnable leaves the bar state unchanged.
     */
    private boolean mVideoPause;
    private boolean isAttached;

    /**
     * Initialised from the detail info in onBind and overwritten by each progress callback with a
     * non-zero duration.
     */
    private long mVideoDuration;

    @Nullable
    private DetailMediaPlayerImpl mMediaPlayerImpl;

    @NotNull
    private AttachChangedListenerAdapter mAttachChangedListener;

    @NotNull
    private VideoPlayStateListenerAdapter mVideoPlayStateListener;

    /**
     * Builds the three callbacks once per presenter, so onBind registers the same instances that
     * onUnbind later removes.
     */
    public FloatingWindowSeekBarPresenter() {
        if (PatchProxy.applyVoid(this, FloatingWindowSeekBarPresenter.class, "1")) {
            return;
        }
        this.mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                Logger.i("FW_SeekBarPresenter", "becomesAttachedOnPageSelected");
                FloatingWindowSeekBarPresenter.this.isAttached = true;
                // Resets progress to 0 and drops any pending delayed switch, so the bar starts in
                // its normal state for the newly selected page.
                FloatingWindowSeekBarPresenter.this.hideSeekBar();
                ScaleAnimSeekBar scaleAnimSeekBar = FloatingWindowSeekBarPresenter.this.mSeekBar;
                if (scaleAnimSeekBar != null) {
                    // Matches the 10000 scale used in onMediaPlayProgress, so a position equal to
                    // the duration fills the bar.
                    scaleAnimSeekBar.setMaxProgress(10000);
                }
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                Logger.i("FW_SeekBarPresenter", "becomesDetachedOnPageSelected");
                FloatingWindowSeekBarPresenter.this.isAttached = false;
                ScaleAnimSeekBar scaleAnimSeekBar = FloatingWindowSeekBarPresenter.this.mSeekBar;
                if (scaleAnimSeekBar != null) {
                    // Cancels a pending normal-state switch so it cannot touch the bar once the
                    // page is no longer selected; the bar is then hidden entirely.
                    scaleAnimSeekBar.removeCallbacks(FloatingWindowSeekBarPresenter.this.mSeekBarNormalRunnable);
                }
                ScaleAnimSeekBar scaleAnimSeekBar2 = FloatingWindowSeekBarPresenter.this.mSeekBar;
                if (scaleAnimSeekBar2 != null) {
                    scaleAnimSeekBar2.setVisibility(View.GONE);
                }
            }
        };
        this.mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
            @Override
            public void onMediaPlayStart() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                FloatingWindowSeekBarPresenter.this.mVideoPause = false;
                FloatingWindowSeekBarPresenter.this.showSeekBar();
            }

            @Override
            public void onMediaPlaying() {
                if (PatchProxy.applyVoid(this, getClass(), "4")) {
                    return;
                }
                FloatingWindowSeekBarPresenter.this.mVideoPause = false;
                FloatingWindowSeekBarPresenter.this.showSeekBar();
                // Unlike onMediaPlayStart, a playing event also posts the switch back to the
                // normal state onto the bar's message queue.
                FloatingWindowSeekBarPresenter.this.showNormalSeekBarDelay();
            }

            @Override
            public void onMediaPlayProgress(long duration, long position) {
                if (PatchProxy.applyVoidLongLong(getClass(), "1", this, duration, position)) {
                    return;
                }
                // Guards the division below; a zero duration leaves both the stored duration and
                // the bar unchanged.
                if (duration == 0) {
                    return;
                }
                FloatingWindowSeekBarPresenter.this.mVideoDuration = duration;
                // Scale the playback position into the seek bar's virtual range
                int progress = (int) ((position * 10000) / duration);
                FloatingWindowSeekBarPresenter.this.showSeekBar();
                // While paused the bar is still made visible, but its progress stays at the last
                // written value.
                if (FloatingWindowSeekBarPresenter.this.mVideoPause) {
                    return;
                }
                ScaleAnimSeekBar scaleAnimSeekBar = FloatingWindowSeekBarPresenter.this.mSeekBar;
                // Progress is written only when the bar reports isFinished(); otherwise this tick
                // is dropped and a later one catches up.
                if (scaleAnimSeekBar != null && scaleAnimSeekBar.isFinished()) {
                    ScaleAnimSeekBar scaleAnimSeekBar2 = FloatingWindowSeekBarPresenter.this.mSeekBar;
                    if (scaleAnimSeekBar2 == null) {
                        return;
                    }
                    scaleAnimSeekBar2.setProgress(progress);
                }
            }

            @Override
            public void onMediaPlayPaused() {
                if (PatchProxy.applyVoid(this, getClass(), "3")) {
                    return;
                }
                FloatingWindowSeekBarPresenter.this.mVideoPause = true;
            }
        };
        this.mSeekBarNormalRunnable = new Runnable() {
            @Override
            public final void run() {
                FloatingWindowSeekBarPresenter.mSeekBarNormalRunnable$lambda$0(FloatingWindowSeekBarPresenter.this);
            }
        };
    }

    /**
     * Body of mSeekBarNormalRunnable; it checks mVideoPause again at run time because a pause can
     * arrive between posting and running, and in that case the bar keeps its current state.
     */
    private static final void mSeekBarNormalRunnable$lambda$0(FloatingWindowSeekBarPresenter presenter) {
        if (PatchProxy.applyVoidOneRefsWithListener(presenter, null, FloatingWindowSeekBarPresenter.class, "9")) {
            return;
        }
        if (!presenter.mVideoPause) {
            presenter.showNormalSeekBar();
        }
        PatchProxy.onMethodExit(FloatingWindowSeekBarPresenter.class, "9");
    }

    private final void clearSeekBarRunnable() {
        if (PatchProxy.applyVoid(this, FloatingWindowSeekBarPresenter.class, "8")) {
            return;
        }
        ScaleAnimSeekBar scaleAnimSeekBar = this.mSeekBar;
        if (scaleAnimSeekBar != null) {
            scaleAnimSeekBar.removeCallbacks(this.mSeekBarNormalRunnable);
        }
    }

    /**
     * Returns the bar to progress 0 and the normal state; visibility is not changed here.
     */
    private final void hideSeekBar() {
        if (PatchProxy.applyVoid(this, FloatingWindowSeekBarPresenter.class, "4")) {
            return;
        }
        ScaleAnimSeekBar scaleAnimSeekBar = this.mSeekBar;
        if (scaleAnimSeekBar != null) {
            scaleAnimSeekBar.setProgress(0);
        }
        showNormalSeekBar();
    }

    /**
     * Cancels any pending delayed call first, so a queued runnable cannot repeat the switch later,
     * then calls changeToLightState(false) at once.
     */
    private final void showNormalSeekBar() {
        if (PatchProxy.applyVoid(this, FloatingWindowSeekBarPresenter.class, "6")) {
            return;
        }
        clearSeekBarRunnable();
        ScaleAnimSeekBar scaleAnimSeekBar = this.mSeekBar;
        if (scaleAnimSeekBar != null) {
            scaleAnimSeekBar.changeToLightState(false);
        }
    }

    /**
     * Removing before posting keeps at most one copy of the runnable queued, however many playing
     * events arrive.
     */
    private final void showNormalSeekBarDelay() {
        if (PatchProxy.applyVoid(this, FloatingWindowSeekBarPresenter.class, "7")) {
            return;
        }
        clearSeekBarRunnable();
        ScaleAnimSeekBar scaleAnimSeekBar = this.mSeekBar;
        if (scaleAnimSeekBar != null) {
            scaleAnimSeekBar.post(this.mSeekBarNormalRunnable);
        }
    }

    private final void showSeekBar() {
        if (PatchProxy.applyVoid(this, FloatingWindowSeekBarPresenter.class, "5")) {
            return;
        }
        ScaleAnimSeekBar scaleAnimSeekBar = this.mSeekBar;
        if (scaleAnimSeekBar != null) {
            scaleAnimSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before the callbacks can reach the bar: it picks up the seek bar, disables its
     * thumb and sets a 2.0f progress height.
     */
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, FloatingWindowSeekBarPresenter.class, "2")) {
            return;
        }
        super.onBind();
        Logger.i("FW_SeekBarPresenter", "onBind: position=" + getMCallerContext().mPosition);
        IProgressView iProgressView = getMCallerContext().mMilanoProgressView;
        if (iProgressView != null) {
            this.mSeekBar = iProgressView.getSeekBar();
        }
        ScaleAnimSeekBar scaleAnimSeekBar = this.mSeekBar;
        if (scaleAnimSeekBar != null) {
            scaleAnimSeekBar.setThumbEnable(false);
        }
        ScaleAnimSeekBar scaleAnimSeekBar2 = this.mSeekBar;
        if (scaleAnimSeekBar2 != null) {
            scaleAnimSeekBar2.setProgressHeight(2.0f);
        }
        DetailInfo mAdTemplate = getMCallerContext().mAdTemplate;
        this.mVideoDuration = DetailInfoHelper.getVideoDuration(mAdTemplate);
        // Cached so onUnbind unregisters from the same player this method registered with.
        this.mMediaPlayerImpl = getMCallerContext().mDetailMediaPlayerImpl;
        // The attach listener is registered before the player check, so page attach and detach are
        // still handled when the context has no media player.
        getMCallerContext().mAttachChangedListeners.add(this.mAttachChangedListener);
        DetailMediaPlayerImpl detailMediaPlayerImpl = this.mMediaPlayerImpl;
        if (detailMediaPlayerImpl == null) {
            return;
        }
        detailMediaPlayerImpl.registerVideoPlayStateListener(this.mVideoPlayStateListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, FloatingWindowSeekBarPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        Logger.i("FW_SeekBarPresenter", "onUnbind");
        getMCallerContext().mAttachChangedListeners.remove(this.mAttachChangedListener);
        DetailMediaPlayerImpl detailMediaPlayerImpl = this.mMediaPlayerImpl;
        if (detailMediaPlayerImpl != null) {
            detailMediaPlayerImpl.unRegisterVideoPlayStateListener(this.mVideoPlayStateListener);
        }
        ScaleAnimSeekBar scaleAnimSeekBar = this.mSeekBar;
        if (scaleAnimSeekBar != null) {
            scaleAnimSeekBar.removeCallbacks(this.mSeekBarNormalRunnable);
        }
        // Clearing the player reference and isAttached lets a later onBind start again from the
        // caller context.
        this.mMediaPlayerImpl = null;
        this.isAttached = false;
    }

    public static final class Companion {
        private Companion() {}
    }
}
