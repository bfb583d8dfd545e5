/*
 * Collect guide: it waits until enough watch time has built up on an item that is not yet a
 * favorite, then posts a PhotoGuideEvent. When asked to show, it plays a one-shot Lottie animation
 * over the favorite button, followed by a timed BubbleView. The time comes from its own timer on
 * the REC_SLIDE page, and otherwise from the home page's total play timer. While the animation
 * runs the real favorite icon is hidden. On EPISODE_SLIDE, clear-screen mode is forced closed, and
 * its timing is resumed when the animation ends or is cancelled.
 */
package com.kwai.theater.component.slide.detail.detail.photo.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.model.model.ClearScreenModel;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.home.constant.SlideClearPlayMode;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.widget.BubbleView;

import org.greenrobot.eventbus.EventBus;

public class PhotoGuideCollectAnimation extends AbstractPhotoGuideAnimation {
    /**
     * The presenter matches this against PhotoGuideEvent.guideType to pick this animation.
     */
    private static final String GUIDE_TYPE = "collect";
    /**
     * Set by the first animation frame that qualifies, so the bubble is shown only once per
     * instance.
     */
    private boolean mHasShowBubbleView;
    /**
     * Threshold for the reading of whichever timer mediaPlayProgress uses, compared with >=.
     */
    private static final int SHOW_COLLECT_GUIDE_TIME = 120000;
    /**
     * The bubble appears once the Lottie animation's play position, computed as fraction times
     * duration, reaches this value.
     */
    private static final int SHOW_BUBBLE_TIME = 1000;

    public PhotoGuideCollectAnimation(DetailCallerContext callbackContext, View rootView) {
        super(callbackContext, rootView);
    }

    @Override
    public String getGuideType() {
        return GUIDE_TYPE;
    }

    @Override
    public boolean needTimer() {
        // On other pages the base class creates no timer, and mediaPlayProgress falls back to the
        // shared total play timer.
        return "REC_SLIDE".equals(this.mDetailCallerContext.mSlidePage);
    }

    @Override
    public void mediaPlayProgress(long position, long duration) {
        // Returns early once the request is sent or the item is already a favorite, so each
        // instance posts at most one event.
        if (this.mHasSend || this.mDetailCallerContext.mAdTemplate.tubeInfo.isFavorite) {
            return;
        }
        long time = this.mTimerHelper != null ? this.mTimerHelper.getTime() : this.mDetailCallerContext.mHomePageHelper.mTotalPlayTimerHelper.getTime();
        // For example, a reading of 119999 does nothing, while 120000 or more posts the event
        // exactly once.
        if (time >= SHOW_COLLECT_GUIDE_TIME) {
            this.mHasSend = true;
            EventBus.getDefault().post(new PhotoGuideEvent(GUIDE_TYPE));
            if (this.mTimerHelper != null) {
                // Only this instance's own timer is stopped; the shared total play timer keeps
                // running.
                this.mTimerHelper.stopTiming();
            }
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean show() {
        // The base gate also marks the guide as showing, so a second event cannot restart the
        // animation.
        if (!super.show()) return false;
        final boolean clearScreenPlayEnable = "EPISODE_SLIDE".equals(mDetailCallerContext.mSlidePage);
        final SlideClearPlayMode clearPlayMode = mDetailCallerContext.mHomePageHelper.mSlideClearPlayMode;
        // Clear-screen mode is forced closed only on the episode page, and only when it is not
        // already closed.
        if (clearScreenPlayEnable && clearPlayMode.getCurrentClearScreenMode() != ClearScreenModel.CLOSE) {
            clearPlayMode.changeClearScreenMode(ClearScreenModel.CLOSE, true);
        }
        // The shown flag is written to KvUtils before playback starts, so it is stored even if the
        // animation is cut short.
        KvUtils.setShowCollectGuiderDisable(mDetailCallerContext.mKsFragment.getContext());
        this.mGuiderAnim = (LottieAnimationView) mRootView.findViewById(R.id.ksad_photo_collect_guide_animation_view);
        mGuiderAnim.setAnimation(R.raw.ksad_detail_guider_collect);
        final ImageView favoriteIcon = (ImageView) mRootView.findViewById(R.id.slide_detail_favorite_button_img);
        mGuiderAnim.setVisibility(View.VISIBLE);
        // A repeat count of 0 plays the animation once, so onAnimationEnd fires once and tears
        // down the overlay.
        mGuiderAnim.setRepeatCount(0);
        mGuiderAnim.addAnimatorUpdateListener(animation -> {
            // For example, with a duration of 3000 a fraction of 0.34 gives 1020, which reaches
            // SHOW_BUBBLE_TIME and shows the bubble.
            boolean shouldShowBubble = animation.getAnimatedFraction() * animation.getDuration() >= SHOW_BUBBLE_TIME;
            if (shouldShowBubble && !this.mHasShowBubbleView) {
                this.mHasShowBubbleView = true;
                BubbleView bubbleView = (BubbleView) mRootView.findViewById(R.id.ksad_photo_detail_collect_guide_bubble);
                showBubbleAnimation(bubbleView);
            }
        });
        // A touch hides the overlay but returns false, so the event still reaches the views
        // beneath it.
        mGuiderAnim.setOnTouchListener((v, m) -> {
            mGuiderAnim.setVisibility(View.GONE);
            return false;
        });
        mGuiderAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The real icon is hidden while the animation plays and is restored on both end
                // and cancel.
                favoriteIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                favoriteIcon.setVisibility(View.VISIBLE);
                mGuiderAnim.setVisibility(View.GONE);
                // Timing is resumed only on the episode page, which is the only place the mode may
                // have been changed.
                if (clearScreenPlayEnable) {
                    clearPlayMode.resumeTiming();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                favoriteIcon.setVisibility(View.VISIBLE);
                mGuiderAnim.setVisibility(View.GONE);
                if (clearScreenPlayEnable) {
                    clearPlayMode.resumeTiming();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mGuiderAnim.playAnimation();
        return true;
    }

    /**
     * Plays a 200 fade-in, a 2000 hold and a 200 fade-out in sequence, about 2400 in total, and
     * then sets the bubble to GONE.
     */
    private void showBubbleAnimation(final BubbleView bubbleView) {
        ObjectAnimator fadeInObjectAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", 0, 1);
        fadeInObjectAnimator.setDuration(200);

        // Has no listener or target, so it only serves as a 2000 pause between the two fades.
        ValueAnimator stepValueAnimator = ValueAnimator.ofFloat(0, 1);
        stepValueAnimator.setDuration(2000);

        ObjectAnimator fadeOutObjectAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", 1, 0);
        fadeOutObjectAnimator.setDuration(200);
        fadeOutObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bubbleView.setVisibility(View.GONE);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(fadeInObjectAnimator, stepValueAnimator, fadeOutObjectAnimator);
        animatorSet.start();
    }
}
