/*
 * Base for detail-page guide animations that react to page visibility and video playback. The
 * constructor creates a TimerHelper when needTimer allows it, registers with the page-visibility
 * helper, and registers with the play module when needRegisterVideoPlayStateListener is true. Page
 * visibility and play start start or resume the timer; invisibility pauses it. Subclasses use
 * progress to decide when to act. show succeeds only while the page is visible, guides are not
 * disabled and no guide is already marked showing. release cancels the animators, unregisters both
 * listeners, resets the flags and removes the pending hide runnable.
 */
package com.kwai.theater.component.slide.detail.photo.guide;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.core.utils.ViewAnimUtil;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.core.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.slide.detail.DetailCallerContext;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.utility.TimerHelper;
import com.kwai.theater.utility.Utils;

public abstract class AbstractPhotoGuideAnimation {
    public DetailCallerContext mDetailCallerContext;
    public boolean mGuideShowing;
    public View mGuideView;
    public ViewStub mGuideViewStub;
    public LottieAnimationView mGuiderAnim;
    public boolean mHasHideGuide;
    /**
     * Set by subclasses once their guide event has been sent, so it is sent only once.
     */
    public boolean mHasSend;
    public ValueAnimator mHideGuideValueAnimator;
    public Runnable mHideRunnable;
    public boolean mPageIsVisible;
    public View mRootView;
    public ValueAnimator mShowGuideValueAnimator;
    public TimerHelper mTimerHelper;
    public FragmentPageVisibleHelper mVisibleHelper;
    private final PageVisibleListener mPageVisibleListener = new PageVisibleListener() {
        @Override
        public void onPageInvisible() {
            AbstractPhotoGuideAnimation.this.onInvisible();
        }

        @Override
        public void onPageVisible() {
            AbstractPhotoGuideAnimation.this.onVisible();
        }
    };
    private final VideoPlayStateListenerAdapter mVideoPlayStateListenerAdapter = new VideoPlayStateListenerAdapter() {
        @Override
        public void onMediaPlayCompleted() {
            AbstractPhotoGuideAnimation.this.mediaPlayCompleted();
        }

        @Override
        public void onMediaPlayProgress(long j8, long j9) {
            AbstractPhotoGuideAnimation.this.mediaPlayProgress(j8, j9);
        }

        @Override
        public void onMediaPlayStart() {
            AbstractPhotoGuideAnimation.this.mediaPlayStart();
        }
    };

    public AbstractPhotoGuideAnimation(DetailCallerContext detailCallerContext, View view) {
        this.mDetailCallerContext = detailCallerContext;
        this.mRootView = view;
        // needTimer and needRegisterVideoPlayStateListener are called from this constructor after
        // mDetailCallerContext is set. Overrides can read that field, but subclass fields are not
        // yet initialized.
        if (needTimer()) {
            this.mTimerHelper = new TimerHelper();
        }
        FragmentPageVisibleHelper fragmentPageVisibleHelper = detailCallerContext.mHomePageHelper.mFragmentPageVisibleHelper;
        this.mVisibleHelper = fragmentPageVisibleHelper;
        fragmentPageVisibleHelper.registerListener(this.mPageVisibleListener);
        // release removes this runnable from the UI thread queue, so a hide that is still pending
        // cannot run after release.
        this.mHideRunnable = new SafeRunnable() {
            @Override
            public void doTask() {
                AbstractPhotoGuideAnimation.this.hideGuideView();
            }
        };
        if (needRegisterVideoPlayStateListener()) {
            this.mDetailCallerContext.mDetailPlayModule.registerVideoPlayStateListener(this.mVideoPlayStateListenerAdapter);
        }
    }

    private void releaseAnim() {
        ValueAnimator valueAnimator = this.mShowGuideValueAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        ValueAnimator valueAnimator2 = this.mHideGuideValueAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.cancel();
        }
    }

    @CallSuper
    public void hideGuideView() {
        // The hide runs at most once until unregisterListeners clears mHasHideGuide. It does
        // nothing while no guide view has been set.
        if (this.mHasHideGuide || this.mGuideView == null) {
            return;
        }
        this.mHasHideGuide = true;
        ViewAnimUtil.newGuideAlphaAnim(this.mGuideView, false).start();
    }

    public abstract String getGuideType();

    public void mediaPlayCompleted() {
        hideGuideView();
    }

    /**
     * Empty by default; subclasses override it to watch playback time.
     */
    public void mediaPlayProgress(long j8, long j9) {
    }

    public void mediaPlayStart() {
        // Playback starting while the page is hidden does not start the timer; onVisible starts it
        // later.
        if (this.mPageIsVisible) {
            startOrResumeTimer();
        }
    }

    public boolean needRegisterVideoPlayStateListener() {
        return true;
    }

    public boolean needTimer() {
        return true;
    }

    @CallSuper
    public void onInvisible() {
        this.mPageIsVisible = false;
        TimerHelper timerHelper = this.mTimerHelper;
        if (timerHelper != null) {
            // Pausing rather than stopping keeps the time already counted, so it continues on the
            // next resume.
            timerHelper.pauseTiming();
        }
    }

    @CallSuper
    public void onVisible() {
        this.mPageIsVisible = true;
        startOrResumeTimer();
    }

    public void release() {
        releaseAnim();
        unregisterListeners();
        Utils.removeUiThreadCallbacks(this.mHideRunnable);
    }

    @CallSuper
    public boolean show() {
        // mGuideShowing is set here and cleared only by unregisterListeners. Until then only one
        // show call on an instance returns true.
        if (this.mDetailCallerContext.mGuideShowDisable || !this.mPageIsVisible || this.mGuideShowing) {
            return false;
        }
        this.mGuideShowing = true;
        return true;
    }

    public void startOrResumeTimer() {
        TimerHelper timerHelper = this.mTimerHelper;
        if (timerHelper == null) {
            return;
        }
        // A timer that has started is resumed so its count carries on; otherwise it starts from
        // the beginning.
        if (timerHelper.isStarting()) {
            this.mTimerHelper.resumeTiming();
        } else {
            this.mTimerHelper.startTiming();
        }
    }

    @CallSuper
    public void unregisterListeners() {
        // Resetting the flags lets this instance show and hide again if it is registered anew.
        this.mPageIsVisible = false;
        this.mGuideShowing = false;
        this.mHasHideGuide = false;
        this.mVisibleHelper.unRegisterListener(this.mPageVisibleListener);
        if (needRegisterVideoPlayStateListener()) {
            this.mDetailCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(this.mVideoPlayStateListenerAdapter);
        }
    }
}
