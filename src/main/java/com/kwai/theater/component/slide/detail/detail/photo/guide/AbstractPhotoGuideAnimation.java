/*
 * Base class for one-shot guide animations on a detail page. It tracks whether the host page is
 * visible and runs an optional timer that counts only while the page is visible and the video
 * plays. It also gates showing so that a guide starts at most once until its listeners are
 * unregistered. The constructor subscribes to page visibility and, unless a subclass opts out, to
 * video play state; those callbacks forward to overridable hooks that drive the timer or hide the
 * guide. Overrides of show() and hideGuideView() must call super, and the owner calls release() to
 * cancel animators, drop both listeners and remove the pending hide task.
 */
package com.kwai.theater.component.slide.detail.detail.photo.guide;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.utils.ViewAnimUtil;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.utility.TimerHelper;
import com.kwai.theater.utility.Utils;

public abstract class AbstractPhotoGuideAnimation {
    public DetailCallerContext mDetailCallerContext;
    public View mRootView;
    public View mGuideView;
    public ViewStub mGuideViewStub;
    public ValueAnimator mShowGuideValueAnimator;
    public ValueAnimator mHideGuideValueAnimator;
    public LottieAnimationView mGuiderAnim;
    /**
     * Latches hideGuideView so the fade-out runs only once; unregisterListeners clears it again.
     */
    public boolean mHasHideGuide;
    /**
     * Left for subclasses to mark that their guide request has been posted, so it is sent only
     * once.
     */
    public boolean mHasSend;
    /**
     * True from a successful show() until unregisterListeners, which makes repeated show() calls
     * return false.
     */
    public boolean mGuideShowing;
    public FragmentPageVisibleHelper mVisibleHelper;
    /**
     * Only the visibility callbacks set this, so it stays false until the first onPageVisible;
     * show() and mediaPlayStart both depend on it.
     */
    public boolean mPageIsVisible;
    public TimerHelper mTimerHelper;
    public Runnable mHideRunnable;
    private PageVisibleListener mPageVisibleListener = new PageVisibleListener() {
        @Override
        public void onPageVisible() {
            onVisible();
        }

        @Override
        public void onPageInvisible() {
            onInvisible();
        }
    };
    private VideoPlayStateListenerAdapter mVideoPlayStateListenerAdapter = new VideoPlayStateListenerAdapter() {
        @Override
        public void onMediaPlayStart() {
            mediaPlayStart();
        }

        @Override
        public void onMediaPlayProgress(long position, long duration) {
            mediaPlayProgress(position, duration);
        }

        @Override
        public void onMediaPlayCompleted() {
            mediaPlayCompleted();
        }
    };

    public AbstractPhotoGuideAnimation(DetailCallerContext detailCallerContext, View rootView) {
        this.mDetailCallerContext = detailCallerContext;
        this.mRootView = rootView;
        // needTimer runs inside this constructor, so an override may only use fields assigned
        // above this point (the context and root view), not its own subclass fields.
        if (needTimer()) {
            this.mTimerHelper = new TimerHelper();
        }
        // The visibility helper is shared through the home page helper, and the same instance is
        // used to unregister in unregisterListeners.
        this.mVisibleHelper = this.mDetailCallerContext.mHomePageHelper.mFragmentPageVisibleHelper;
        this.mVisibleHelper.registerListener(this.mPageVisibleListener);
        // Wraps hideGuideView in a SafeRunnable; release removes it from the UI thread queue in
        // case it was posted.
        this.mHideRunnable = new SafeRunnable() {

            @Override
            public void doTask() {
                hideGuideView();
            }
        };
        if (this.needRegisterVideoPlayStateListener()) {
            this.mDetailCallerContext.getPlayModuleWrapper().registerVideoPlayStateListener(mVideoPlayStateListenerAdapter);
        }
    }

    public boolean needRegisterVideoPlayStateListener() {
        return true;
    }

    public boolean needTimer() {
        return true;
    }

    public abstract String getGuideType();

    @CallSuper
    public void onVisible() {
        this.mPageIsVisible = true;
        // Becoming visible starts counting even if the video is paused; mediaPlayStart covers
        // playback that begins later.
        this.startOrResumeTimer();
    }

    @CallSuper
    public void onInvisible() {
        this.mPageIsVisible = false;
        if (this.mTimerHelper != null) {
            this.mTimerHelper.pauseTiming();
        }
    }

    public void mediaPlayStart() {
        // Playback alone does not start the timer while the page is hidden, so only visible time
        // is counted.
        if (this.mPageIsVisible) {
            this.startOrResumeTimer();
        }
    }

    /**
     * Empty by default; subclasses override it to act on elapsed time.
     */
    public void mediaPlayProgress(long position, long duration) {
    }

    public void mediaPlayCompleted() {
        this.hideGuideView();
    }

    public void startOrResumeTimer() {
        if (this.mTimerHelper == null) {
            return;
        }
        // After a pause the timer is resumed rather than restarted, so elapsed time keeps
        // accumulating across visibility changes.
        if (this.mTimerHelper.isStarting()) {
            this.mTimerHelper.resumeTiming();
        } else {
            this.mTimerHelper.startTiming();
        }
    }

    /**
     * Returns true only if guides are not disabled on the context, the page is visible and no
     * guide is already showing, and in that case it marks the guide as showing. Overrides must
     * call this first and stop when it returns false.
     */
    @CallSuper
    public boolean show() {
        if (this.mDetailCallerContext.mGuideShowDisable) {
            return false;
        }
        if (!this.mPageIsVisible) {
            return false;
        }
        if (mGuideShowing) {
            return false;
        }
        mGuideShowing = true;
        return true;
    }

    public void release() {
        this.releaseAnim();
        this.unregisterListeners();
        Utils.removeUiThreadCallbacks(mHideRunnable);
    }

    private void releaseAnim() {
        if (this.mShowGuideValueAnimator != null) {
            this.mShowGuideValueAnimator.cancel();
        }
        if (this.mHideGuideValueAnimator != null) {
            this.mHideGuideValueAnimator.cancel();
        }
    }

    @CallSuper
    public void unregisterListeners() {
        // Clearing mPageIsVisible makes show() return false from here on, because the visibility
        // listener is removed just below.
        this.mPageIsVisible = false;
        this.mGuideShowing = false;
        this.mHasHideGuide = false;
        this.mVisibleHelper.unRegisterListener(this.mPageVisibleListener);
        // Uses the same condition as the constructor, so the play listener is unregistered only
        // when it was registered.
        if (this.needRegisterVideoPlayStateListener()) {
            this.mDetailCallerContext.getPlayModuleWrapper().unRegisterVideoPlayStateListener(mVideoPlayStateListenerAdapter);
        }
    }

    @CallSuper
    public void hideGuideView() {
        // Does nothing while mGuideView is null, so a subclass must assign it for the fade-out to
        // run.
        if (!this.mHasHideGuide && this.mGuideView != null) {
            this.mHasHideGuide = true;
            ViewAnimUtil.newGuideAlphaAnim(mGuideView, false).start();
        }
    }
}
