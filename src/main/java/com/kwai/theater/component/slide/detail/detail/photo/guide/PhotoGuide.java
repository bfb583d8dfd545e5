/*
 * Base class for one-shot guides on a detail page. The constructor registers visibility callbacks,
 * registers player callbacks unless needsPlayerListener is overridden, and creates a StayTimer
 * when usesStayTimer allows it. Visibility and playback events then pause, resume and reset that
 * timer. Subclasses post a GuideEvent when their condition is met and do their showing in
 * tryTrigger, whose shared gates admit only a visible guide that has not yet triggered. release
 * cancels animators and removes the listeners and the delayed task.
 */
package com.kwai.theater.component.slide.detail.detail.photo.guide;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.core.video.VideoPlayListener;
import com.kwai.theater.component.base.utils.ViewAnimUtils;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.slide.detail.detail.DetailPageModel;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.visible.VisibleListener;
import com.kwai.theater.utility.StayTimer;
import com.kwai.theater.utility.ThreadUtils;

public abstract class PhotoGuide {
    public DetailPageModel detailHost;
    public View rootView;
    public ViewStub viewStub;
    public View guideView;
    public LottieAnimationView lottieView;

    // 退出时回收资源
    public ValueAnimator fadeInAnimator;
    public ValueAnimator fadeOutAnimator;

    public Runnable delayedShowTask;
    public boolean visible;
    public boolean triggered;
    /**
     * reset clears triggered but not guideShown, so a guide that has already posted its event will
     * not post it again.
     */
    public boolean guideShown;
    public boolean animationStarted;

    public StayTimer stayTimer;

    public VisibleHelper visibilityHelper;

    public PhotoGuide(DetailPageModel detailPageModel, View root) {
        detailHost = detailPageModel;
        rootView = root;

        // usesStayTimer and needsPlayerListener are called here, before subclass constructors run,
        // so overrides may only read state the base has already set.
        if (usesStayTimer()) {
            stayTimer = new StayTimer();
        }

        visibilityHelper = detailPageModel.homeModel.visibleHelper;
        visibilityHelper.addListener(visibilityListener);

        // Runs startGuideAnimation. Subclasses post it with a delay, and release removes it.
        delayedShowTask = new TaskRunnable() {
            @Override
            public void doTask() {
                startGuideAnimation();
            }
        };

        if (needsPlayerListener()) {
            detailPageModel.videoPlayer.addPlayListener(playerListener);
        }
    }

    /**
     * 淡出引导视图，只执行一次
     */
    @CallSuper
    public void startGuideAnimation() {
        // Returns early when nothing was inflated, and animationStarted turns later calls into
        // no-ops until reset.
        if (animationStarted || guideView == null) {
            return;
        }

        animationStarted = true;

        ViewAnimUtils.fade(guideView, false).start();
    }

    public abstract String getEventName();

    public final VisibleListener visibilityListener = new VisibleListener() {
        @Override
        public void onVisible() {
            PhotoGuide.this.onShown();
        }

        @Override
        public void onInvisible() {
            PhotoGuide.this.onHidden();
        }
    };

    public void onPlayerStart() {
        // Every playback start hides a shown guide; the timer resumes only while the guide is
        // visible.
        startGuideAnimation();
        if (stayTimer != null && visible && !stayTimer.isRunning()) {
            stayTimer.resume();
        }
    }

    public void onPlayerPause() {
        if (stayTimer != null && stayTimer.isRunning()) {
            stayTimer.pause();
        }
    }

    public void onPlayProgress(long currentPlayTime, long totalDuration) {

    }

    public boolean needsPlayerListener() {
        return true;
    }

    public final VideoPlayListener playerListener = new VideoPlayListener() {
        @Override
        public void onPlayerPause() {
            PhotoGuide.this.onPlayerPause();
        }

        @Override
        public void onPlayerStart() {
            PhotoGuide.this.onPlayerStart();
        }

        @Override
        public void onPlayProgress(long currentPlayTime, long totalDuration) {
            PhotoGuide.this.onPlayProgress(currentPlayTime, totalDuration);
        }
    };

    public boolean usesStayTimer() {
        return true;
    }

    @CallSuper
    public void onHidden() {
        visible = false;
        if (stayTimer != null) {
            stayTimer.reset();
        }
    }

    @CallSuper
    public void onShown() {
        visible = true;
        updateTimer();
    }

    public void release() {
        cancelAnimators();
        // reset removes the visibility and player listeners, so after release this guide gets no
        // callbacks from them.
        reset();
        ThreadUtils.removeTask(delayedShowTask);
    }

    public final void cancelAnimators() {
        if (fadeInAnimator != null) {
            fadeInAnimator.cancel();
        }

        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
        }
    }

    @CallSuper
    public boolean tryTrigger() {
        // The gates run in order. A call is refused while detailHost.hasInit is true, while the
        // guide is not visible, or after an earlier trigger; only the first call that passes
        // returns true.
        if (detailHost.hasInit) {
            return false;
        }

        if (!visible) {
            return false;
        }

        if (triggered) {
            return false;
        }

        triggered = true;
        return true;
    }

    /**
     * Toggles rather than sets: pause while running, resume otherwise; onShown relies on this
     * flip.
     */
    public void updateTimer() {
        if (stayTimer == null) {
            return;
        }

        if (stayTimer.isRunning()) {
            stayTimer.pause();
        } else {
            stayTimer.resume();
        }
    }

    @CallSuper
    public void reset() {
        visible = false;
        triggered = false;
        animationStarted = false;
        // Listener removal happens here, so every override must call super or the guide stays
        // attached.
        visibilityHelper.removeListener(visibilityListener);
        if (needsPlayerListener()) {
            detailHost.videoPlayer.removePlayListener(playerListener);
        }
    }
}
