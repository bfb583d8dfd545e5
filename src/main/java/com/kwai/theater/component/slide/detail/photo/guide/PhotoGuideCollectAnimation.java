/*
 * Favorite guide for the detail page. During playback it checks watch time and, once it reaches
 * 120000 with the item not yet favorited, sends one PhotoGuideEvent of type "collect" through
 * EventBus. show plays a Lottie animation over the favorite button, hides the real button image
 * while the animation runs, and fades a bubble in and out one second into the animation. On the
 * EPISODE_SLIDE page with a non-zero clear-screen style, show leaves clear-screen mode before
 * playing and resumes that mode's timing when the animation ends or is cancelled.
 */
package com.kwai.theater.component.slide.detail.photo.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.photo.widget.BubbleView;
import com.kwai.theater.component.slide.home.constant.SlideClearPlayMode;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.utility.TimerHelper;

import org.greenrobot.eventbus.EventBus;

public class PhotoGuideCollectAnimation extends AbstractPhotoGuideAnimation {
    private static final String GUIDE_TYPE = "collect";
    private static final int SHOW_BUBBLE_TIME = 1000;
    private static final int SHOW_COLLECT_GUIDE_TIME = 120000;
    /**
     * Never reset, so the bubble shows at most once per instance.
     */
    private boolean mHasShowBubbleView;

    public PhotoGuideCollectAnimation(DetailCallerContext detailCallerContext, View view) {
        super(detailCallerContext, view);
    }

    // Shows the bubble once the guide animation has played for one second
    private void onGuideAnimUpdate(ValueAnimator valueAnimator) {
        // Fraction times duration gives the elapsed milliseconds. With a 3000 ms animation at
        // fraction 0.34 that is 1020, which is at least 1000, so the bubble shows.
        if ((long) (valueAnimator.getAnimatedFraction() * valueAnimator.getDuration()) >= 1000L && !mHasShowBubbleView) {
            mHasShowBubbleView = true;
            showBubbleAnimation((BubbleView) mRootView.findViewById(R.id.ksad_photo_detail_collect_guide_bubble));
        }
    }

    private boolean onGuideAnimTouch(View view, MotionEvent motionEvent) {
        // Any touch hides the animation view (8 is GONE). It returns false, so the view's normal
        // touch handling still runs.
        mGuiderAnim.setVisibility(8);
        return false;
    }

    /**
     * Plays in sequence: a 200 ms fade-in, a 2000 ms animator that changes nothing and only holds
     * the bubble, and a 200 ms fade-out, then hides the bubble. That is 2400 ms in total.
     */
    private void showBubbleAnimation(final BubbleView bubbleView) {
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(bubbleView, "alpha", 0.0f, 1.0f);
        ofFloat.setDuration(200L);
        ValueAnimator ofFloat2 = ValueAnimator.ofFloat(0.0f, 1.0f);
        ofFloat2.setDuration(2000L);
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(bubbleView, "alpha", 1.0f, 0.0f);
        ofFloat3.setDuration(200L);
        ofFloat3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                bubbleView.setVisibility(8);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(ofFloat, ofFloat2, ofFloat3);
        animatorSet.start();
    }

    @Override
    public String getGuideType() {
        return "collect";
    }

    @Override
    public void mediaPlayProgress(long j8, long j9) {
        // Stops after the event is sent or when the item is already a favorite.
        // mAdTemplate.tubeInfo must be non-null.
        if (this.mHasSend || this.mDetailCallerContext.mAdTemplate.tubeInfo.isFavorite) {
            return;
        }
        TimerHelper timerHelper = this.mTimerHelper;
        // Uses this guide's own timer when one exists (the REC_SLIDE page); otherwise it uses the
        // page's shared total-play timer.
        if ((timerHelper != null ? timerHelper.getTime() : this.mDetailCallerContext.mHomePageHelper.mTotalPlayTimerHelper.getTime()) >= 120000) {
            this.mHasSend = true;
            EventBus.c().j(new PhotoGuideEvent("collect"));
            TimerHelper timerHelper2 = this.mTimerHelper;
            if (timerHelper2 != null) {
                // The own timer is stopped once the event is sent. The shared timer is left
                // running.
                timerHelper2.stopTiming();
            }
        }
    }

    @Override
    public boolean needTimer() {
        // Only the REC_SLIDE page gets a timer of its own; other pages use the shared total-play
        // timer.
        return "REC_SLIDE".equals(this.mDetailCallerContext.mSlidePage);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean show() {
        boolean z7;
        if (!super.show()) {
            return false;
        }
        // z7 is true only on EPISODE_SLIDE with a non-zero clear-screen style. It controls both
        // the exit here and the resume of timing when the animation finishes.
        if (ConfigManagerSingle.Companion.getInstance().getClearScreenStyle() != 0 && "EPISODE_SLIDE".equals(this.mDetailCallerContext.mSlidePage)) {
            z7 = true;
        } else {
            z7 = false;
        }
        final SlideClearPlayMode slideClearPlayMode = this.mDetailCallerContext.mHomePageHelper.mSlideClearPlayMode;
        if (z7 && slideClearPlayMode.isClearScreenModelOpen()) {
            slideClearPlayMode.exitClearScreenPlayMode(Boolean.FALSE);
        }
        // The KvUtils flag is written before the animation plays, so it is set even if the
        // animation is interrupted.
        KvUtils.setShowCollectGuiderDisable(this.mDetailCallerContext.mKsFragment.getContext());
        LottieAnimationView lottieAnimationView = (LottieAnimationView) this.mRootView.findViewById(R.id.ksad_photo_collect_guide_animation_view);
        this.mGuiderAnim = lottieAnimationView;
        lottieAnimationView.setAnimation(R.raw.ksad_detail_guider_collect);
        final ImageView imageView = (ImageView) this.mRootView.findViewById(R.id.slide_detail_favorite_button_img);
        this.mGuiderAnim.setVisibility(0);
        this.mGuiderAnim.setRepeatCount(0);
        // Each animation frame goes to onGuideAnimUpdate, which checks elapsed time against the
        // bubble delay.
        this.mGuiderAnim.e(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                PhotoGuideCollectAnimation.this.onGuideAnimUpdate(valueAnimator);
            }
        });
        this.mGuiderAnim.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                boolean handled;
                handled = PhotoGuideCollectAnimation.this.onGuideAnimTouch(view, motionEvent);
                return handled;
            }
        });
        // A final copy of z7, so the anonymous listener can read it.
        final boolean z8 = z7;
        this.mGuiderAnim.d(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancel and end both show the real favorite image again (0 is VISIBLE) and hide
                // the animation.
                imageView.setVisibility(0);
                PhotoGuideCollectAnimation.this.mGuiderAnim.setVisibility(8);
                if (z8) {
                    slideClearPlayMode.resumeTiming();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                imageView.setVisibility(0);
                PhotoGuideCollectAnimation.this.mGuiderAnim.setVisibility(8);
                if (z8) {
                    slideClearPlayMode.resumeTiming();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // 4 is INVISIBLE: the button image is hidden but keeps its space while the
                // animation covers it.
                imageView.setVisibility(4);
            }
        });
        this.mGuiderAnim.p();
        return true;
    }
}
