/*
 * Shows a Lottie heart where the video container is double-tapped, and lets quick further taps
 * keep liking. Touches reach a custom double-tap detector registered on the video frame in onBind.
 * Its callbacks route into onDoubleTap, onSingleTapUp and onPointerTapUp, which all lead to
 * doubleClickToLike. There the child button presenter records the like, and a pooled animation
 * view is placed and played. A timestamp of the last like and a continuous-like flag link
 * successive taps, and onCreate must run before onBind because it creates the detector and finds
 * the views.
 */
package com.kwai.theater.component.slide.detail.photo.toolbar.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.listener.LikeEventListener;
import com.kwai.theater.component.base.core.listener.TapEventListener;
import com.kwai.theater.component.ct.widget.KsAdFrameLayout;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.photo.widget.CustomDoubleTapGestureDetector;
import com.kwai.theater.component.slide.home.constant.SlideClearPlayMode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 点赞动画处理
 */
public class PhotoLikePresenter extends DetailBasePresenter
        implements LikeEventListener,
        TapEventListener {
    // 连续点击在500ms内完成时，多击可视为连续点赞；
    private static final long CONTINUOUS_DOUBLE_TAP_TIMEOUT = 500L;
    private final Random mRandom = new Random();
    private KsAdFrameLayout mKsAdFrameLayout;
    private PhotoLikeButtonPresenter mPhotoLikeButtonPresenter;
    private SlideClearPlayMode mSlideClearPlayMode;
    private CustomDoubleTapGestureDetector mGestureDetector;
    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;
    private RelativeLayout mLikeImageContainer;
    /**
     * Holds the whole degrees -15 through 14 (30 values), filled in onCreate; a random entry
     * becomes the tilt of a heart shown at a tap point.
     */
    private List<Integer> mLikeRotationRangeList = new ArrayList<>();
    /**
     * Pool of idle animation views that are already children of mLikeImageContainer; a like takes
     * one from the front and its animation end offers it back, so repeated likes reuse children.
     */
    private LinkedList<LottieAnimationView> mCenterLikeViewQueue =
            new LinkedList<>();
    /**
     * Base side length in pixels of a heart, read in onCreate; it stays 0 if there is no context
     * then.
     */
    private int mCenterLikeViewSize;
    /**
     * Once true, onDoubleTap consumes the tap without liking again, because that tap already liked
     * through onSingleTapUp; only a tap-up outside the continuous window clears it.
     */
    private boolean mIsContinuousClickLike;
    private long mLastContinuousClickLikeRealtime;
    /**
     * Restores the detector's standard double-tap timeout; it is posted 500 ms after each like, so
     * the changed timeout lasts only while likes keep coming.
     */
    private final Runnable mResetDoubleTapTimeoutRunnable =
            new Runnable() {
                @Override
                public void run() {
                    mGestureDetector.setDoubleTapTimeout(CustomDoubleTapGestureDetector.DOUBLE_TAP_TIMEOUT);
                }
            };
    /**
     * Added to the shared like listeners while the page is attached; it forwards double-click
     * likes here but reports continuous clicks as not handled.
     */
    private LikeEventListener mLikeEventListener = new LikeEventListener() {
        @Override
        public boolean doubleClickToLike(float x, float y) {
            return PhotoLikePresenter.this.doubleClickToLike(x, y);
        }

        @Override
        public boolean continuousClickToLike(float x, float y) {
            return false;
        }
    };

    private AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected();
            mCallerContext.mLikeEventListeners.add(mLikeEventListener);
        }

        @Override
        public void becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected();
            // Drops any pending reset and restores the timeout at once, so a page left mid-burst
            // does not keep the changed timeout.
            mLikeImageContainer.removeCallbacks(mResetDoubleTapTimeoutRunnable);
            mGestureDetector.setDoubleTapTimeout(
                    CustomDoubleTapGestureDetector.DOUBLE_TAP_TIMEOUT);
            mCallerContext.mLikeEventListeners.remove(mLikeEventListener);
            // Stops any heart still playing before the views are discarded.
            if (mLikeImageContainer != null) {
                for (int i = 0; i < mLikeImageContainer.getChildCount(); i++) {
                    if (mLikeImageContainer.getChildAt(i)
                            instanceof LottieAnimationView &&
                            ((LottieAnimationView) mLikeImageContainer.getChildAt(i)).isAnimating()) {
                        ((LottieAnimationView) mLikeImageContainer.getChildAt(i)).cancelAnimation();
                    }
                }
            }
            // The pool and the container are emptied together, so the pool never holds a view that
            // is no longer a child.
            mCenterLikeViewQueue.clear();
            if (mLikeImageContainer != null) {
                mLikeImageContainer.removeAllViews();
            }
        }
    };

    /**
     * The like button presenter is a child, so it shares this presenter's lifecycle;
     * doubleClickToLike calls it to record each like.
     */
    public PhotoLikePresenter() {
        mPhotoLikeButtonPresenter = new PhotoLikeButtonPresenter();
        addPresenter(mPhotoLikeButtonPresenter);
    }

    /**
     * Creates the listener only once. For single taps it calls this presenter but returns the base
     * class result rather than this presenter's.
     */
    private void initSimpleOnGestureListener() {
        if (mSimpleOnGestureListener == null) {
            mSimpleOnGestureListener =
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent event) {
                            return PhotoLikePresenter.this.onDoubleTap(event);
                        }

                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent event) {
                            PhotoLikePresenter.this.onSingleTapConfirmed(event);
                            return super.onSingleTapConfirmed(event);
                        }

                        @Override
                        public boolean onSingleTapUp(MotionEvent event) {
                            PhotoLikePresenter.this.onSingleTapUp(event);
                            return super.onSingleTapUp(event);
                        }
                    };
        }
    }

    /**
     * Refreshes the timestamp so the window slides with each tap and marks the burst, then likes
     * the same way a double tap does.
     */
    @Override
    public boolean continuousClickToLike(float x, float y) {
        mLastContinuousClickLikeRealtime = SystemClock.elapsedRealtime();
        mIsContinuousClickLike = true;
        return doubleClickToLike(x, y);
    }

    /**
     * Returns true even when clear-screen mode suppresses the like, so the gesture counts as
     * consumed either way.
     */
    @Override
    public boolean doubleClickToLike(float x, float y) {
        mGestureDetector.setDoubleTapTimeout(CONTINUOUS_DOUBLE_TAP_TIMEOUT);
        // Removing the earlier post first means only the latest like's reset runs, 500 ms after
        // that like.
        mLikeImageContainer.removeCallbacks(mResetDoubleTapTimeoutRunnable);
        mLikeImageContainer.postDelayed(
                mResetDoubleTapTimeoutRunnable, CONTINUOUS_DOUBLE_TAP_TIMEOUT);
        if (!mSlideClearPlayMode.isClearScreenModelOpen()) {
            mPhotoLikeButtonPresenter.doubleClickLike();
            playLikeImageViewAnimator(x, y);
        }
        return true;
    }

    /**
     * True while less than the system jump-tap timeout has passed since the last like; for
     * example, a tap-up 100 ms after a double tap counts if that timeout exceeds 100 ms.
     */
    private boolean isContinuousClickLike() {
        return SystemClock.elapsedRealtime() - mLastContinuousClickLikeRealtime
                < ViewConfiguration.getJumpTapTimeout();
    }

    @Override
    public void onBind() {
        super.onBind();
        mSlideClearPlayMode = mCallerContext.mHomePageHelper.mSlideClearPlayMode;
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        mKsAdFrameLayout.registerGestureDetector(mGestureDetector);
        mLikeImageContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the views, reads the heart size and builds the detector; the video container is made
     * clickable so it receives touches.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (getContext() != null) {
            mCenterLikeViewSize =
                    getContext()
                            .getResources()
                            .getDimensionPixelSize(R.dimen.ksad_slide_play_center_like_view_size);
        }
        mLikeImageContainer = (RelativeLayout) findViewById(R.id.ksad_slide_play_like_image);
        mKsAdFrameLayout = (KsAdFrameLayout) findViewById(R.id.ksad_video_container);
        initSimpleOnGestureListener();
        for (int i = -15; i < 15; i++) {
            mLikeRotationRangeList.add(i);
        }

        mKsAdFrameLayout.setClickable(true);
        setDoubleLike();
    }

    @Override
    public void onDestroy() {
        if (mLikeImageContainer != null) {
            // Removes the pending reset so it cannot run after destroy.
            mLikeImageContainer.removeCallbacks(mResetDoubleTapTimeoutRunnable);
        }
        super.onDestroy();
    }

    /**
     * Records the time so later tap-ups can chain as continuous likes; during a running burst the
     * tap is consumed without a second like.
     */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        mLastContinuousClickLikeRealtime = SystemClock.elapsedRealtime();
        return mIsContinuousClickLike || doubleClickToLike(event.getX(), event.getY());
    }

    /**
     * The detector passes a second finger's lift straight here; coordinates come from the lifting
     * pointer's index, not pointer 0.
     */
    @Override
    public boolean onPointerTapUp(MotionEvent event) {
        final int actionIndex = event.getActionIndex();
        if (isContinuousClickLike()) {
            return continuousClickToLike(event.getX(actionIndex), event.getY(actionIndex));
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    /**
     * A tap-up inside the window becomes another like; outside it the burst ends.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (isContinuousClickLike()) {
            return continuousClickToLike(event.getX(), event.getY());
        }
        mIsContinuousClickLike = false;
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }


    /**
     * Reverses onBind and the attach callback: clears the touch listeners, unregisters the
     * detector and drops both listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onUnbind() {
        super.onUnbind();
        getRootView().setOnTouchListener(null);
        mLikeImageContainer.setOnTouchListener(null);
        mKsAdFrameLayout.unregisterGestureDetector(mGestureDetector);
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
        mCallerContext.mLikeEventListeners.remove(mLikeEventListener);
    }


    /**
     * Both coordinates must be above -1 to count as a tap point; otherwise the heart is centered
     * and 1.2 times larger, e.g. a base of 100 px gives 120 px.
     */
    private void playLikeImageViewAnimator(float x, float y) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        boolean hasPosition = (x > -1 && y > -1);
        int likeViewSize =
                hasPosition ? mCenterLikeViewSize : ((int) (mCenterLikeViewSize * 1.2f));
        RelativeLayout.LayoutParams layoutParams;
        // Reuses a pooled view if there is one; a new view is added at base size and enters the
        // pool only after its first animation ends.
        LottieAnimationView likeImageView = mCenterLikeViewQueue.pollFirst();
        if (likeImageView == null) {
            likeImageView = new LottieAnimationView(context);
            likeImageView.k(true);
            layoutParams =
                    new RelativeLayout.LayoutParams(mCenterLikeViewSize, mCenterLikeViewSize);
            mLikeImageContainer.addView(likeImageView, layoutParams);
        }
        // Read back from the view, so pooled and new views are resized the same way.
        layoutParams = (RelativeLayout.LayoutParams) likeImageView.getLayoutParams();
        layoutParams.width = likeViewSize;
        layoutParams.height = likeViewSize;
        // With CENTER_IN_PARENT cleared, translation places the view from the container's origin.
        // For x=300, y=500 and size 100, translationX is 250 and translationY is
        // 500-(50+33.3)=416.7, so the heart's center sits at x and a third of the base size above
        // y.
        if (hasPosition) {
            float offsetX = likeViewSize / 2f;
            likeImageView.setTranslationX(x - offsetX);
            float offsetY = likeViewSize / 2f + mCenterLikeViewSize / 3f;
            likeImageView.setTranslationY(y - offsetY);
            likeImageView.setRotation(
                    mLikeRotationRangeList.get(mRandom.nextInt(mLikeRotationRangeList.size())));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        } else {
            likeImageView.setTranslationX(0f);
            likeImageView.setTranslationY(0f);
            likeImageView.setRotation(0f);
            // Centering comes from the layout rule, so any translation and rotation left from an
            // earlier positioned use are reset to zero.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        likeImageView.setLayoutParams(layoutParams);
        showLikeImageViewAnimator(likeImageView, hasPosition);
    }

    /**
     * Builds the detector only once; ACTION_POINTER_UP goes to onPointerTapUp instead of the base
     * detector, and every other event goes to the base detector.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private void setDoubleLike() {
        if (mGestureDetector == null) {
            if (mSimpleOnGestureListener == null) {
                initSimpleOnGestureListener();
            }
            mGestureDetector =
                    new CustomDoubleTapGestureDetector(
                            getContext(),
                            mSimpleOnGestureListener) {
                        @Override
                        public boolean onTouchEvent(MotionEvent event) {
                            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                                return PhotoLikePresenter.this.onPointerTapUp(event);
                            }
                            return super.onTouchEvent(event);
                        }
                    };
        }
    }

    /**
     * Prepares a view that may be reused: stops its old run, keeps it hidden until the new run
     * starts, loads the animation and attaches a one-shot listener.
     */
    private void showLikeImageViewAnimator(LottieAnimationView likeImageView, final boolean hasPosition) {
        likeImageView.cancelAnimation();
        likeImageView.setVisibility(View.INVISIBLE);
        likeImageView.setAnimation(R.raw.ksad_detail_center_like_anim_new_ui);
        likeImageView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                likeImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The listener removes itself so listeners do not pile up on a view reused many
                // times.
                likeImageView.removeAnimatorListener(this);
                // Only views still in the container return to the pool, so after a detach removes
                // all views a finishing view stays out; the contains check stops a view from being
                // pooled twice.
                if (mLikeImageContainer.indexOfChild(likeImageView) > -1) {
                    likeImageView.setVisibility(View.INVISIBLE);
                    // return the finished view to the pool for reuse
                    if (!mCenterLikeViewQueue.contains(likeImageView)) {
                        mCenterLikeViewQueue.offer(likeImageView);
                    }
                }
            }
        });
        likeImageView.playAnimation();
    }
}
