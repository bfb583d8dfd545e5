/*
 * Drives the playback progress bar of a slide detail item. Player progress is mirrored onto a
 * ScaleAnimSeekBar on a 0..10000 scale, drags and taps on the bar become player seeks, and the bar
 * switches between a light and a normal look while a seek tip is shown or hidden. onBind fetches
 * the bar from mMilanoProgressView and registers an attach listener, a video-state listener and a
 * swipe interceptor on the caller context. The bar's own change listener is added only when the
 * page becomes attached and removed when it detaches. The player callbacks write the cached
 * duration, position and pause flag, and the seek path reads them.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp;

import android.view.View;

import com.kwai.kmp.sdk.business.slide.vm.SlideVideoStateListener;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.widget.banner.ProgressUnusedClickEvent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.listener.SlideVideoStateListenerWrapper;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.event.VideoForcePlayEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.widget.swipe.SlideHomeSwipeProfileInterceptor;
import com.kwai.theater.framework.core.widget.swipe.SlideHomeSwipeProfileInterceptorAdapter;
import com.kwai.theater.widget.ScaleAnimSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KCMPPhotoVideoSeekBarPresenter extends DetailBasePresenter {

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    private static final String TAG = "KCMPPhotoVideoSeekBarPresenter";

    /**
     * Fetched in onBind from mMilanoProgressView and null before then; each access in this class
     * checks for null first.
     */
    @Nullable
    private ScaleAnimSeekBar mSeekBar;
    /**
     * Video length in ms. It is seeded from the ad template in onBind and replaced by each nonzero
     * duration the player reports; seekTo scales bar progress by it.
     */
    private long mVideoDuration;
    /**
     * Last position reported by the player. seekTo compares the seek target with it to decide
     * between the backward and fast-forward flags.
     */
    private long mPlayDuration;
    /**
     * Set by onPause and cleared by onPlayStart and onProgress. The posted normal-look runnable
     * acts only while this is false.
     */
    private boolean mVideoPause;

    /**
     * Resolution of the bar. A 90000 ms video at 45000 ms shows progress 5000, and the same scale
     * is used to turn progress back into a seek position and a tip fraction.
     */
    private int VIRTUAL_PROGRESS_MAX;

    /**
     * Restores the normal look unless playback is paused. showNormalSeekBarDelay posts it, and
     * clearSeekBarRunnable and the detach callback cancel it.
     */
    @NotNull
    private Runnable mSeerBarNormalRunnable;

    @NotNull
    private AttachChangedListener mAttachChangedListener;

    @NotNull
    private SlideHomeSwipeProfileInterceptor mSlideHomeSwipeProfileInterceptor;

    @NotNull
    private SlideVideoStateListener videoPlayStateListener;

    @NotNull
    private ScaleAnimSeekBar.OnSeekBarChangedListener mOnSeekBarChangeListener;

    public KCMPPhotoVideoSeekBarPresenter() {
        // Each method in these files first offers the call to PatchProxy and returns at once when
        // that reports it handled it; the body below runs only otherwise.
        if (PatchProxy.applyVoid(this, KCMPPhotoVideoSeekBarPresenter.class, "1")) {
            return;
        }

        VIRTUAL_PROGRESS_MAX = 10000;

        mSeerBarNormalRunnable = () -> {
            KCMPPhotoVideoSeekBarPresenter presenter = KCMPPhotoVideoSeekBarPresenter.this;

            if (PatchProxy.applyVoidOneRefsWithListener(
                    this, null, KCMPPhotoVideoSeekBarPresenter.class, "15")) {
                return;
            }

            if (!presenter.mVideoPause) {
                presenter.showNormalSeekBar();
            }

            PatchProxy.onMethodExit(KCMPPhotoVideoSeekBarPresenter.class, "15");
        };

        // Paging hooks. On attach the bar is reset, faded according to source type and wired to
        // its change listener; on detach it is unwired, its pending restore is dropped and it is
        // hidden.
        mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(
                        this, KCMPPhotoVideoSeekBarPresenter$mAttachChangedListener$1.class, "1")) {
                    return;
                }

                super.becomesDetachedOnPageSelected();
                KCMPPhotoVideoSeekBarPresenter.this.hideSeekTip();
                KCMPPhotoVideoSeekBarPresenter.this.hideSeekBar();
                SlidePlayViewPager mViewPager = mCallerContext.mViewPager;
                // Source type 0 gives alpha 1 with the thumb enabled; any other type gives alpha 0
                // with the thumb disabled, until swipe progress sets a new value.
                KCMPPhotoVideoSeekBarPresenter.this.swipeView(mViewPager.getSourceType() == 0 ? 1 : 0);
                if (mSeekBar != null) {
                    // Keeps the bar on the same 0..10000 scale that onProgress writes and that
                    // seekTo and showSeekTip read.
                    mSeekBar.setMaxProgress(VIRTUAL_PROGRESS_MAX);
                }
                ScaleAnimSeekBar scaleAnimSeekBar = KCMPPhotoVideoSeekBarPresenter.this.mSeekBar;
                if (scaleAnimSeekBar != null) {
                    scaleAnimSeekBar.addOnSeekBarChangeListener(
                            KCMPPhotoVideoSeekBarPresenter.this.mOnSeekBarChangeListener);
                }
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(
                        this, KCMPPhotoVideoSeekBarPresenter$mAttachChangedListener$1.class, "2")) {
                    return;
                }

                super.becomesDetachedOnPageSelected();
                View view = KCMPPhotoVideoSeekBarPresenter.this.mSeekBar;
                if (view != null) {
                    // Drops a queued normal-look restore so it cannot run against a page that has
                    // just detached.
                    view.removeCallbacks(KCMPPhotoVideoSeekBarPresenter.this.mSeerBarNormalRunnable);
                }

                ScaleAnimSeekBar scaleAnimSeekBar = KCMPPhotoVideoSeekBarPresenter.this.mSeekBar;
                if (scaleAnimSeekBar != null) {
                    scaleAnimSeekBar.removeSeekBarChangeListener(
                            KCMPPhotoVideoSeekBarPresenter.this.mOnSeekBarChangeListener);
                }

                View view2 = KCMPPhotoVideoSeekBarPresenter.this.mSeekBar;
                if (view2 != null) {
                    // 8 is View.GONE, so a detached page leaves no visible bar.
                    view2.setVisibility(8);
                }
            }
        };

        mSlideHomeSwipeProfileInterceptor =
                new SlideHomeSwipeProfileInterceptorAdapter() {
                    // Swipe progress is used directly as the bar's alpha, and only an exact 1.0
                    // re-enables the thumb.
                    @Override
                    public void onSwipeProgressChanged(float progress) {
                        if (PatchProxy.applyVoidFloat(
                                KCMPPhotoVideoSeekBarPresenter$mSlideHomeSwipeProfileInterceptor$1.class,
                                "1", this, progress)) {
                            return;
                        }

                        KCMPPhotoVideoSeekBarPresenter.this.swipeView(progress);
                    }
                };

        videoPlayStateListener =
                new SlideVideoStateListenerWrapper() {
                    @Override
                    public void onPlayStart() {
                        if (PatchProxy.applyVoid(
                                this,
                                KCMPPhotoVideoSeekBarPresenter$videoPlayStateListener$1.class,
                                "1")) {
                            return;
                        }
                        // A fresh start clears the pause flag before showing the bar, so a posted
                        // normal-look restore is allowed to act.
                        KCMPPhotoVideoSeekBarPresenter.this.mVideoPause = false;
                        KCMPPhotoVideoSeekBarPresenter.this.showSeekBar();
                    }

                    @Override
                    public void onPause(boolean flag) {
                        if (PatchProxy.applyVoidBoolean(
                                KCMPPhotoVideoSeekBarPresenter$videoPlayStateListener$1.class,
                                "2", this, flag)) {
                            return;
                        }
                        KCMPPhotoVideoSeekBarPresenter.this.mVideoPause = true;
                    }

                    @Override
                    public void onProgress(long currentPosition, long duration) {
                        if (PatchProxy.applyVoidLongLong(
                                KCMPPhotoVideoSeekBarPresenter$videoPlayStateListener$1.class,
                                "3", this, currentPosition, duration)) {
                            return;
                        }

                        // A zero duration is skipped so it never reaches the division below and
                        // never overwrites the stored duration.
                        if (duration == 0) {
                            return;
                        }
                        KCMPPhotoVideoSeekBarPresenter.this.mVideoDuration = duration;
                        KCMPPhotoVideoSeekBarPresenter.this.mPlayDuration = currentPosition;
                        KCMPPhotoVideoSeekBarPresenter.this.mVideoPause = false;
                        // Example: position 45000 of 90000 ms gives 45000 * 1.0 * 10000 / 90000 =
                        // 5000. The bar's visibility is refreshed on every tick.
                        int progress = (int) ((currentPosition * 1.0f * VIRTUAL_PROGRESS_MAX) /
                                duration);
                        KCMPPhotoVideoSeekBarPresenter.this.showSeekBar();
                        if (!KCMPPhotoVideoSeekBarPresenter.this.mVideoPause) {
                            ScaleAnimSeekBar scaleAnimSeekBar = KCMPPhotoVideoSeekBarPresenter.this.mSeekBar;
                            boolean notFinished = false;
                            // Progress is written only when the bar exists and isFinished()
                            // returns true; otherwise this tick's position is not applied.
                            if (scaleAnimSeekBar != null && !scaleAnimSeekBar.isFinished()) {
                                notFinished = true;
                            }
                            if (!notFinished) {
                                ScaleAnimSeekBar scaleAnimSeekBar2 = KCMPPhotoVideoSeekBarPresenter.this.mSeekBar;
                                if (scaleAnimSeekBar2 != null) {
                                    scaleAnimSeekBar2.setProgress(progress);
                                }
                            }
                        }
                    }
                };

        mOnSeekBarChangeListener =
                new ScaleAnimSeekBar.OnSeekBarChangedListener() {

                    @Override
                    public void onClickProgress(@NotNull ScaleAnimSeekBar seekBar) {
                        if (PatchProxy.applyVoidOneRefs(
                                seekBar,
                                this,
                                KCMPPhotoVideoSeekBarPresenter$mOnSeekBarChangeListener$1.class,
                                "5")) {
                            return;
                        }
                        KCMPPhotoVideoSeekBarPresenter.this.hideSeekTip();
                        KCMPPhotoVideoSeekBarPresenter.this.seekTo();
                        KCMPPhotoVideoSeekBarPresenter.this.showNormalSeekBarDelay();
                    }

                    @Override
                    public void onProgressChanged(
                            @NotNull ScaleAnimSeekBar seekBar, int progress, boolean fromUser) {
                        if (PatchProxy.applyVoidObjectIntBoolean(
                                KCMPPhotoVideoSeekBarPresenter$mOnSeekBarChangeListener$1.class,
                                "1", this, seekBar, progress, fromUser)) {
                            return;
                        }
                        // Only changes flagged fromUser refresh and show the seek tip.
                        if (fromUser) {
                            KCMPPhotoVideoSeekBarPresenter.this.showSeekTip();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(
                            @NotNull ScaleAnimSeekBar seekBar,
                            boolean flag,
                            boolean silent,
                            boolean fromProgress) {
                        if (PatchProxy.isSupport(
                                        KCMPPhotoVideoSeekBarPresenter$mOnSeekBarChangeListener$1.class)
                                && PatchProxy.applyVoidFourRefs(
                                        seekBar,
                                        flag,
                                        silent,
                                        fromProgress,
                                        this,
                                        KCMPPhotoVideoSeekBarPresenter$mOnSeekBarChangeListener$1.class,
                                        "2")) {
                            return;
                        }
                        // silent suppresses both the tip and the click log, but the light look is
                        // applied in every case. fromProgress chooses PROGRESS or
                        // BOTTOM_NAVIGATION as the logged button type.
                        if (!silent) {
                            KCMPPhotoVideoSeekBarPresenter.this.showSeekTip();
                        }
                        KCMPPhotoVideoSeekBarPresenter.this.showLightSeekBar();
                        if (!silent) {
                            KCMPPhotoVideoSeekBarPresenter.this.handleSeekBarAwakeEvent(fromProgress);
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(@NotNull ScaleAnimSeekBar seekBar) {
                        if (PatchProxy.applyVoidOneRefs(
                                seekBar,
                                this,
                                KCMPPhotoVideoSeekBarPresenter$mOnSeekBarChangeListener$1.class,
                                "3")) {
                            return;
                        }
                        KCMPPhotoVideoSeekBarPresenter.this.hideSeekTip();
                        KCMPPhotoVideoSeekBarPresenter.this.seekTo();
                        KCMPPhotoVideoSeekBarPresenter.this.showNormalSeekBarDelay();
                    }

                    @Override
                    public void onUnusedSeekBarClick(
                            @NotNull ScaleAnimSeekBar seekBar, float x, float y) {
                        if (PatchProxy.isSupport(
                                        KCMPPhotoVideoSeekBarPresenter$mOnSeekBarChangeListener$1.class)
                                && PatchProxy.applyVoidThreeRefs(
                                        seekBar,
                                        x,
                                        y,
                                        this,
                                        KCMPPhotoVideoSeekBarPresenter$mOnSeekBarChangeListener$1.class,
                                        "4")) {
                            return;
                        }
                        // Taps the bar does not use are rebroadcast with their coordinates on the
                        // default EventBus.
                        EventBus.getDefault().post(new ProgressUnusedClickEvent(x, y));
                    }
                };
    }

    private final void clearSeekBarRunnable() {
        if (PatchProxy.applyVoid(this, KCMPPhotoVideoSeekBarPresenter.class, "14")) {
            return;
        }

        View mSeekBar = this.mSeekBar;
        if (mSeekBar != null) {
            // Every look change goes through here first, so at most one restore is posted at a
            // time.
            mSeekBar.removeCallbacks(mSeerBarNormalRunnable);
        }
    }

    private final void handleSeekBarAwakeEvent(boolean fromProgress) {
        if (!PatchProxy.applyVoidBoolean(KCMPPhotoVideoSeekBarPresenter.class, "6", this, fromProgress)) {
            // Logs a click on the TUBE_AWAKE_PROGRESS_BUTTON element with the template's page name
            // and show index and enter action FEED. Unlike the other methods, the body runs when
            // PatchProxy does not take the call.
            ConanLogReporter.logClickEvent(
                    ClickMetaData.obtain(mCallerContext.mAdTemplate)
                            .setPageName(SlideLogHelper.getPageName(mCallerContext.mAdTemplate))
                            .setElementName("TUBE_AWAKE_PROGRESS_BUTTON")
                            .setElementParams(
                                    ConanLogExpParam.obtain()
                                            .setCtAdTemplate(mCallerContext.mAdTemplate)
                                            .setShowIndex(mCallerContext.mAdTemplate.showIndex)
                                            .setEnterAction("FEED")
                                            .setButtonType(
                                                    fromProgress ? "PROGRESS" : "BOTTOM_NAVIGATION")
                                            .build()));
        }
    }

    private final void hideSeekBar() {
        if (PatchProxy.applyVoid(this, KCMPPhotoVideoSeekBarPresenter.class, "8")) {
            return;
        }
        ScaleAnimSeekBar mSeekBar = this.mSeekBar;
        if (mSeekBar != null) {
            if (mSeekBar != null) {
                // Resets progress to 0 and restores the normal look; visibility is left as it is.
                mSeekBar.setProgress(0);
            }
            showNormalSeekBar();
        }
    }

    private final void hideSeekTip() {
        if (PatchProxy.applyVoid(this, KCMPPhotoVideoSeekBarPresenter.class, "7")) {
            return;
        }

        // Writes false to the caller context's isShowSeekTip value. Unlike showSeekTip, this does
        // not check whether the handler is active.
        mCallerContext.mKCMPCallerContext.isShowSeekTip().setValue(Boolean.FALSE);
    }

    private final void seekTo() {
        if (PatchProxy.applyVoid(this, KCMPPhotoVideoSeekBarPresenter.class, "10")) {
            return;
        }
        // Seeks are ignored while the KCMP caller context is inactive.
        if (!mCallerContext.mKCMPCallerContext.isActive()) {
            return;
        }
        // Example: a duration of 120000 ms and bar progress 2500 give 120000 * 2500 / 10000 =
        // 30000 ms; a null bar gives 0.
        long position = this.mVideoDuration * (mSeekBar != null ? mSeekBar.getProgress() : 0) /
                VIRTUAL_PROGRESS_MAX;
        Logger.d(
                TAG,
                "seekTo position=" + position + "ms mPlayDuration=" + this.mPlayDuration + " tubeId=" +
                        DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate));
        long playDuration = this.mPlayDuration;
        // If the target is earlier than the last reported position, mIsBackwardPlay is set; if it
        // is later, mIsFastForwardPlay is set; if they are equal, neither is. This code only sets
        // these flags.
        if (position < playDuration) {
            mCallerContext.mIsBackwardPlay = true;
        } else if (position > playDuration) {
            mCallerContext.mIsFastForwardPlay = true;
        }
        // The player is sent to one ms before the computed target (29999 in the example), and then
        // a VideoForcePlayEvent(true) is posted.
        mCallerContext.getPlayModuleWrapper().seekTo(position - 1);
        EventBus.getDefault().post(new VideoForcePlayEvent(true));
    }

    private final void showLightSeekBar() {
        if (PatchProxy.applyVoid(this, KCMPPhotoVideoSeekBarPresenter.class, "12")) {
            return;
        }
        // Cancels any posted restore first so a queued normal look cannot override the light look
        // during a drag.
        clearSeekBarRunnable();
        ScaleAnimSeekBar mSeekBar = this.mSeekBar;
        if (mSeekBar != null) {
            mSeekBar.changeToLightState(true);
        }
    }

    private final void showNormalSeekBar() {
        if (PatchProxy.applyVoid(this, KCMPPhotoVideoSeekBarPresenter.class, "11")) {
            return;
        }
        clearSeekBarRunnable();
        ScaleAnimSeekBar mSeekBar = this.mSeekBar;
        if (mSeekBar != null) {
            mSeekBar.changeToLightState(false);
        }
    }

    private final void showNormalSeekBarDelay() {
        if (PatchProxy.applyVoid(this, KCMPPhotoVideoSeekBarPresenter.class, "13")) {
            return;
        }
        clearSeekBarRunnable();
        View mSeekBar = this.mSeekBar;
        if (mSeekBar != null) {
            // Uses post without a delay, so the restore runs on a later turn of the bar's message
            // queue, and only if playback is not paused by then.
            mSeekBar.post(mSeerBarNormalRunnable);
        }
    }

    private final void showSeekBar() {
        if (PatchProxy.applyVoid(this, KCMPPhotoVideoSeekBarPresenter.class, "9")) {
            return;
        }
        // When the template is IAA-locked, the speed control is disabled and the bar is set to
        // GONE. Otherwise speed is enabled and the bar becomes VISIBLE (0). Because onProgress
        // calls this on every tick, the bar follows the lock state.
        if (DetailInfoHelper.isIAALocked(mCallerContext.mAdTemplate)) {
            mCallerContext.mMilanoProgressView.setSpeedEnable(false);
            View mSeekBar = this.mSeekBar;
            if (mSeekBar != null) {
                mSeekBar.setVisibility(8);
            }
            return;
        }
        mCallerContext.mMilanoProgressView.setSpeedEnable(true);
        View mSeekBar2 = this.mSeekBar;
        if (mSeekBar2 != null) {
            mSeekBar2.setVisibility(0);
        }
    }

    private final void showSeekTip() {
        if (PatchProxy.applyVoid(this, KCMPPhotoVideoSeekBarPresenter.class, "5")) {
            return;
        }

        ScaleAnimSeekBar mSeekBar = this.mSeekBar;
        // Fraction for the tip: progress 2500 gives 2500 / 10000 = 0.25, and a null bar gives 0.
        // The fraction and the show flag are published only while mContextCodeHandler is active.
        float progress =
                (mSeekBar != null ? mSeekBar.getProgress() : 0) / ((float) VIRTUAL_PROGRESS_MAX);
        if (mCallerContext.mContextCodeHandler.isActive()) {
            mCallerContext.mKCMPCallerContext.getSeekProgress().setValue(progress);
            mCallerContext.mKCMPCallerContext.isShowSeekTip().setValue(Boolean.TRUE);
        }
    }

    private final void swipeView(float alpha) {
        if (PatchProxy.applyVoidFloat(KCMPPhotoVideoSeekBarPresenter.class, "4", this, alpha)) {
            return;
        }
        ScaleAnimSeekBar mSeekBar = this.mSeekBar;
        if (mSeekBar != null) {
            mSeekBar.setAlpha(alpha);
        }
        ScaleAnimSeekBar mSeekBar2 = this.mSeekBar;
        if (mSeekBar2 != null) {
            mSeekBar2.setThumbEnable(alpha == 1.0f);
        }
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, KCMPPhotoVideoSeekBarPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // The bar is fetched before the listeners are registered because their callbacks act on
        // mSeekBar. The duration is seeded from the template so a seek can work before the first
        // progress callback arrives.
        this.mSeekBar = mCallerContext.mMilanoProgressView.getSeekBar();
        this.mVideoDuration = DetailInfoHelper.getVideoDuration(mCallerContext.mAdTemplate);
        mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
        mCallerContext.mKCMPCallerContext.addVideoStateListener(this.videoPlayStateListener);
        mCallerContext.mSwipeProfileInterceptorList.add(this.mSlideHomeSwipeProfileInterceptor);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, KCMPPhotoVideoSeekBarPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        // Undoes the three registrations made in onBind. The bar's change listener is removed by
        // the detach callback instead.
        mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
        mCallerContext.mKCMPCallerContext.removeVideoStateListener(this.videoPlayStateListener);
        mCallerContext.mSwipeProfileInterceptorList.remove(this.mSlideHomeSwipeProfileInterceptor);
    }

    public static final class Companion {
        private Companion() {}
    }
}
