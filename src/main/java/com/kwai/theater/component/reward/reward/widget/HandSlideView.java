/*
 * Plays a hint animation in which a hand slides upward and a tail behind it grows and fades in,
 * and then both fade out. init inflates the hand and tail views and reads the slide distance and
 * tail heights. startSlideAnimation builds one combined animator and replays it until the loop
 * limit is reached, then notifies the listener. destroy cancels the animator and clears the
 * started flag. The running AnimatorSet is shared by the replay listener and destroy through
 * mHandUpSet.
 */
package com.kwai.theater.component.reward.reward.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.kwai.theater.component.reward.R;
import com.kwai.theater.framework.core.widget.KSFrameLayout;

public class HandSlideView extends KSFrameLayout {

    public interface HandSlideListener {
        void onHandSlideLoopEnd();
    }

    /**
     * These views and sizes are filled by init, and createHandSlideAnimator reads them on every
     * start.
     */
    private ImageView mHandView;
    private View mTailView;
    private float mSlideUpTrans;
    private float mTailHeightStart;
    private float mTailHeightEnd;
    private long mUpSlideDuration = 600L;
    private long mFadeDuration = 500L;
    /**
     * With a limit of 3 and a count starting at 0, the ends at counts 1 and 2 restart the set, and
     * the third end stops it. That gives three plays in all, about 3 × (600 + 500) = 3300 ms.
     */
    private int mAnimLoopMaxCount = 3;
    /**
     * The loop count is reset on each start, so every start plays up to the loop limit.
     */
    private int mAnimLoopCount = 0;
    private AnimatorSet mHandUpSet;

    private boolean started = false;

    public HandSlideView(@NonNull Context context) {
        super(context);
    }

    public HandSlideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HandSlideView(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns an animated float into the target view's layout height, truncating it to an int on
     * every frame. If the view has no layout params, nothing is changed.
     */
    @NonNull
    private static ValueAnimator.AnimatorUpdateListener createHeightAnimationListener(
            final View targetView) {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float height = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = (int) height;
                    targetView.setLayoutParams(layoutParams);
                }
            }
        };
    }

    /**
     * One play has two phases. First the hand rises by mSlideUpTrans (negative translationY is
     * upward) and rotates to 30 degrees while the hand and tail fade in and the tail grows from
     * its start height to its end height. Then both views fade out. Both phases use a curve with a
     * fast start and an eased finish.
     */
    private AnimatorSet createHandSlideAnimator(final View handView, final View tailView) {
        ObjectAnimator handUpAnim = ObjectAnimator.ofFloat(handView, "translationY", 0, -mSlideUpTrans);
        ObjectAnimator handRotate = ObjectAnimator.ofFloat(handView, "rotation", 30);
        ObjectAnimator handAlphaIn = ObjectAnimator.ofFloat(handView, "alpha", 0f, 1f);
        handAlphaIn.setDuration(10);

        ValueAnimator tailHeightAnim = ValueAnimator.ofFloat(mTailHeightStart, mTailHeightEnd);
        tailHeightAnim.addUpdateListener(createHeightAnimationListener(tailView));

        ObjectAnimator tailAlphaIn = ObjectAnimator.ofFloat(tailView, "alpha", 0f, 1f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(mUpSlideDuration);
        animSet.playTogether(handUpAnim, handRotate, handAlphaIn, tailHeightAnim, tailAlphaIn);
        animSet.setInterpolator(PathInterpolatorCompat.create(0, 0, 0.2f, 1));

        AnimatorSet fadeOutSet = new AnimatorSet();
        ObjectAnimator handFade = ObjectAnimator.ofFloat(handView, "alpha", 1f, 0);
        ObjectAnimator tailFade = ObjectAnimator.ofFloat(tailView, "alpha", 1f, 0);
        fadeOutSet.playTogether(handFade, tailFade);
        fadeOutSet.setDuration(mFadeDuration);
        fadeOutSet.setInterpolator(PathInterpolatorCompat.create(0, 0, 0.2f, 1));

        AnimatorSet playSet = new AnimatorSet();
        playSet.playSequentially(animSet, fadeOutSet);
        return playSet;
    }

    /**
     * Listeners are removed before cancel, because cancel also ends the set. Otherwise the end
     * callback would count a loop, and could restart the set or notify the listener.
     */
    public void destroy() {
        started = false;
        if (mHandUpSet != null) {
            mHandUpSet.removeAllListeners();
            mHandUpSet.cancel();
            mHandUpSet = null;
        }
    }

    /**
     * Inflates the hand-slide layout into this view and reads the sizes for the animation in
     * pixels. startSlideAnimation relies on these values being set.
     */
    @Override
    public void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        super.init(context, attrs);
        inflate(getContext(), R.layout.ksad_hand_slide, this);
        mHandView = (ImageView) findViewById(R.id_2.ksad_hand_slide_hand);
        mTailView = findViewById(R.id_2.ksad_hand_slide_tail);
        mSlideUpTrans = getContext().getResources().getDimension(R.dimen.ksad_hand_slide_up);
        mTailHeightStart =
                getContext()
                        .getResources()
                        .getDimension(R.dimen.ksad_hand_slide_tail_height_start);
        mTailHeightEnd = getContext().getResources().getDimension(R.dimen.ksad_hand_slide_tail_height_end);
    }

    /**
     * Becomes true at startSlideAnimation and turns false only in destroy. It stays true after the
     * loops have finished.
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * Starting resets the loop count and builds a new set each time, so the views and dimensions
     * read in init must already be present.
     */
    public void startSlideAnimation(@Nullable HandSlideListener listener) {
        started = true;
        mAnimLoopCount = 0;
        mHandUpSet = createHandSlideAnimator(mHandView, mTailView);

        // Replays the animation until the loop limit is reached, then notifies the listener.
        mHandUpSet.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // destroy sets the field to null, so an end callback arriving after that
                        // is ignored.
                        if (mHandUpSet == null) {
                            return;
                        }
                        mAnimLoopCount++;
                        if (mAnimLoopCount < mAnimLoopMaxCount) {
                            mHandUpSet.start();
                        } else {
                            // The listener removes itself after the last loop, so starting this
                            // set again would not loop or notify.
                            mHandUpSet.removeListener(this);
                            if (listener != null) {
                                listener.onHandSlideLoopEnd();
                            }
                        }
                    }
                });

        mHandUpSet.start();
    }
}
