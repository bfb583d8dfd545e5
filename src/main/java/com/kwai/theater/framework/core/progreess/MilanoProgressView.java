/*
 * Hosts a progress seek bar and a looping loading animation, both inflated from one layout. Touch
 * events are passed to the seek bar. Its listener callbacks lock the bar while the user drags and
 * schedule an unlock after the drag stops or is cancelled, then relay each callback to an optional
 * outer listener. showProgress and hideProgress toggle the loading container and start or stop the
 * animation, while show and hide toggle the whole view. The constructor looks up the seek bar, its
 * container and the animation view, so the other methods rely on the layout supplying them.
 */
package com.kwai.theater.framework.core.progreess;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.kwad.sdk.base.ui.UiUtils;
import com.kwad.sdk.core.view.RunnableWrapper;
import com.kwad.sdk.core.view.ScaleAnimSeekBar;
import com.kwad.sdk.core.view.seekbar.SeekBarHost;
import com.kwai.theater.framework.core.LayoutIds;
import com.kwai.theater.framework.core.RawIds;
import com.kwai.theater.framework.core.Styleables;
import com.kwai.theater.framework.core.ViewIds;

public class MilanoProgressView extends FrameLayout implements SeekBarHost {
    /**
     * Loading layout that showProgress makes visible and hideProgress removes; the seek bar is not
     * inside this toggle.
     */
    public LinearLayout container;
    public LottieAnimationView lottieView;
    private boolean animatorListenerAdded;
    /**
     * Pixel height forced onto the seek bar container; it comes from the styled attribute, or 78
     * px when the attribute is absent.
     */
    public int layoutHeight;
    public FrameLayout seekBarContainer;
    /**
     * May stay null; every forwarding call checks it, so the lock and unlock logic works without
     * an outer listener.
     */
    public ScaleAnimSeekBar.SeekBarListener outerSeekBarListener;
    /**
     * Registered on the seek bar in the constructor; each callback does its own lock or unlock
     * work before forwarding.
     */
    public ScaleAnimSeekBar.SeekBarListener seekBarListener = new ScaleAnimSeekBar.SeekBarListener() {
        @Override
        public void onProgressChanged(ScaleAnimSeekBar scaleAnimSeekBar, int progress, boolean fromUser) {
            if (outerSeekBarListener != null) {
                outerSeekBarListener.onProgressChanged(scaleAnimSeekBar, progress, fromUser);
            }
        }

        @Override
        public void onStopTrackingTouch(ScaleAnimSeekBar scaleAnimSeekBar) {
            // The unlock is delayed, not immediate; a new drag that starts before it fires cancels
            // it through lockSeekBar.
            scheduleUnlock();
            if (outerSeekBarListener != null) {
                outerSeekBarListener.onStopTrackingTouch(scaleAnimSeekBar);
            }
        }

        @Override
        public void onTrackingCancelled(ScaleAnimSeekBar scaleAnimSeekBar) {
            scheduleUnlock();
            if (outerSeekBarListener != null) {
                outerSeekBarListener.onTrackingCancelled(scaleAnimSeekBar);
            }
        }

        @Override
        public void onTrackingStarted(ScaleAnimSeekBar scaleAnimSeekBar, boolean isInnerDrag, boolean showThumb, boolean showStyle) {
            // Locking cancels any pending unlock, so a delayed unlock left by an earlier gesture
            // cannot release the bar mid-drag.
            lockSeekBar();
            if (outerSeekBarListener != null) {
                outerSeekBarListener.onTrackingStarted(scaleAnimSeekBar, isInnerDrag, showThumb, showStyle);
            }
        }
    };

    public ScaleAnimSeekBar seekBar;
    public Runnable unlockRunnable = new Runnable() {
        @Override
        public void run() {
            unlockSeekBar();
        }
    };
    /**
     * This one wrapper instance is both posted and removed, which lets removeCallbacks match it;
     * posting a fresh object each time would leave earlier posts uncancelled.
     */
    public Runnable delayedUnlockRunnable = new RunnableWrapper(unlockRunnable);

    public MilanoProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MilanoProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MilanoProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflation must happen before the findViewById calls below, which would otherwise find
        // nothing.
        FrameLayout.inflate(getContext(), getLayoutId(), this);
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.progressView);
        layoutHeight = ta.getDimensionPixelSize(Styleables.progressViewHeight, 78);
        ta.recycle();

        setBackgroundColor(Color.TRANSPARENT);
        setFocusable(true);
        seekBar = findViewById(ViewIds.seekBar);
        // Progress on this bar runs against a maximum of 10000, so callers work on that scale.
        seekBar.setMaxProgress(10000);
        seekBar.setSeekBarListener(seekBarListener);
        seekBarContainer = findViewById(ViewIds.seekBarContainer);
        // The cast requires the container's parent to give it FrameLayout parameters; its height
        // is then replaced, for example with 78 px when no attribute is set.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) seekBarContainer.getLayoutParams();
        layoutParams.height = layoutHeight;
        seekBarContainer.setLayoutParams(layoutParams);

        TextView textView = findViewById(ViewIds.progressText);
        container = findViewById(ViewIds.loadingLayout);
        UiUtils.adjustView(null, container);
        lottieView = findViewById(ViewIds.loadingAnimation);
    }

    private int getLayoutId() {
        return LayoutIds.milanoProgressView;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event, boolean onlySeekBarRangeEvent) {
        return seekBar.handleTouchEvent(event, onlySeekBarRangeEvent);
    }

    public void stopAnimation() {
        if (lottieView.p()) {
            lottieView.j();
        }
    }

    public final void cancelScheduledUnlock() {
        // The unlock is posted on the seek bar, so it must be removed from the seek bar too.
        seekBar.removeCallbacks(delayedUnlockRunnable);
    }

    @Override
    public ScaleAnimSeekBar getSeekBar() {
        return seekBar;
    }

    public void hideProgress() {
        this.container.setVisibility(View.GONE);
        stopAnimation();
    }

    @Override
    public void hide() {
        // Hides the whole view, unlike hideProgress, which hides only the loading container.
        this.setVisibility(View.GONE);
    }

    public final void startAnimation() {
        lottieView.j();
        lottieView.setSpeed(1.0f);
        lottieView.m(true);
        lottieView.setAnimation(RawIds.loadingAnimation);
        lottieView.setVisibility(VISIBLE);
        // Restart mode with an infinite count loops the animation until stopAnimation or
        // hideProgress ends it.
        lottieView.setRepeatMode(ValueAnimator.RESTART);
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
        // The listener is added only once, so repeated starts do not accumulate listeners.
        if (!animatorListenerAdded) {
            animatorListenerAdded = true;
            lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }
            });
        }

        lottieView.r();
    }

    public final void lockSeekBar() {
        // Cancelling first keeps a pending unlock from clearing this lock later.
        cancelScheduledUnlock();
        seekBar.setLocked(true);
    }

    public final void unlockSeekBar() {
        // Also the body of the delayed runnable; cancelling here drops any other pending unlock so
        // no stale one follows.
        cancelScheduledUnlock();
        seekBar.setLocked(false);
    }

    // Unlocks the seek bar after a one second delay.
    public final void scheduleUnlock() {
        cancelScheduledUnlock();
        // Cancelling first keeps only the latest request: two stops 300 ms apart unlock 1000 ms
        // after the second.
        seekBar.postDelayed(delayedUnlockRunnable, 1000L);
    }

    public void showProgress() {
        this.container.setVisibility(View.VISIBLE);
        startAnimation();
    }

    public void setInteractionType(int interactionType) {
        // Passes the value through unchanged and does nothing if the seek bar lookup returned
        // null.
        if (seekBar != null) {
            seekBar.setInteractionType(interactionType);
        }
    }

    /**
     * Can be replaced or set to null at any time; the internal locking continues either way.
     */
    public void setOuterSeekBarListener(ScaleAnimSeekBar.SeekBarListener outerSeekBarListener) {
        this.outerSeekBarListener = outerSeekBarListener;
    }

    public void setShowStyle(int showStyle) {
        if (seekBar != null) {
            seekBar.setShowStyle(showStyle);
        }
    }

    @Override
    public void show() {
        this.setVisibility(View.VISIBLE);
    }
}
