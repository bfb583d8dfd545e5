/*
 * Wraps a ScaleAnimSeekBar in a frame that also holds a speed hint and a looping Lottie animation.
 * The constructor inflates the layout, reads the container height, landscape and thumb attributes,
 * and registers an internal listener that toggles the bar's light state and forwards each callback
 * to an optional outer listener. Starting a drag switches the bar to light at once, while stopping
 * or clicking posts a runnable that switches it back after a delay, and each new post first
 * removes the pending one. Outside touches reach the bar only while it is visible and not
 * forbidden, a flag that the show and hide calls manage.
 */
package com.kwai.theater.widget.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.library.widget.R;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.ScaleAnimSeekBar;
import com.kwai.theater.widget.seekbar.IProgressView;

public class MilanoProgressView extends FrameLayout implements IProgressView {
    /**
     * Maximum set on the seek bar in the constructor, so progress values forwarded through the
     * internal listener are on this scale.
     */
    private static final int VIRTUAL_PROGRESS_MAX = 10000;
    /**
     * seekbar 浅色主题播放时，自动隐藏的时间
     */
    private static final long SEEK_BAR_HIDE_LIGHT_TIME = 1000;

    private ScaleAnimSeekBar mSeekBar;
    private TextView mHintText;
    private FrameLayout mSeekBarContainer;
    private LinearLayout mHintContainer;
    /**
     * Height applied to the seek bar container's layout params, read from the seekContainerHeight
     * attribute and 78 pixels when the attribute is absent.
     */
    private int mSeekBarContainerHeight;
    private LottieAnimationView mSpeedLottieAnimationView;

    /**
     * Read once from XML. setIsLandscape forwards only to the seek bar and does not change this
     * field, so showSpeedText and hideSpeedText keep following the XML value.
     */
    private boolean mIsLandscape;
    private boolean mEnableExtendTouch;
    /**
     * Set by hideAndForbidScroll and cleared by show; while true, handleOutSideTouchEvent returns
     * false without consulting the seek bar.
     */
    private boolean mForbidden;
    private boolean mEnableSeek;

    /**
     * Single optional receiver for seek bar callbacks; a new call to setOuterSeekBarListener
     * replaces it, and null stops forwarding.
     */
    @Nullable
    private ScaleAnimSeekBar.OnSeekBarChangedListener mOuterSeekBarListener;

    public MilanoProgressView(@NonNull Context context) {
        this(context, null);
    }

    public MilanoProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MilanoProgressView(@NonNull Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors end here. The layout is inflated before any findViewById call, and
     * the TypedArray is recycled once its three values are read.
     */
    public MilanoProgressView(@NonNull Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);if(PatchProxy.isSupport(MilanoProgressView.class)&&PatchProxy.applyVoidFourRefs(context,attrs,defStyleAttr,defStyleRes,this,MilanoProgressView.class,"1")){return;}
        inflate(getContext(), getLayoutId(), this);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.MilanoProgressView);
        mSeekBarContainerHeight = ta.getDimensionPixelSize(R.styleable
                .MilanoProgressView_seekContainerHeight, 78);
        mIsLandscape = ta.getBoolean(R.styleable.MilanoProgressView_isLandscape, false);
        boolean mThumbVisible =
                ta.getBoolean(R.styleable.MilanoProgressView_thumbVisible, true);
        ta.recycle();

        setBackgroundColor(Color.TRANSPARENT);
        setFocusable(true);
        mSeekBar = (ScaleAnimSeekBar) findViewById(R.id.milano_seek_bar);
        mSeekBar.setMaxProgress(VIRTUAL_PROGRESS_MAX);
        mSeekBar.setIsLandscape(mIsLandscape);
        mSeekBar.setThumbVisible(mThumbVisible);
        // mOnSeekBarChangeListener is a field initializer, which runs before this constructor
        // body, so it is already non-null here.
        mSeekBar.addOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mSeekBarContainer = (FrameLayout) findViewById(R.id.seek_bar_container);

        // Relies on the inflated container having FrameLayout params; only the height is replaced
        // before they are set back.
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) mSeekBarContainer.getLayoutParams();
        params.height = mSeekBarContainerHeight;
        mSeekBarContainer.setLayoutParams(params);

        mHintText = (TextView) findViewById(R.id.milano_hint_text);
        mHintContainer = (LinearLayout) findViewById(R.id.milano_hint_container);
        ViewUtils.bindOnClickListener(null, mHintContainer);
        mSpeedLottieAnimationView = findViewById(R.id.speed_animation_view);
        // The listener is added once, here, so repeated starts do not accumulate listeners; it only
        // calls the superclass methods.
        mSpeedLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                    if(PatchProxy.applyVoidOneRefs(animation, this, getClass(), "1")) return;super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                    if(PatchProxy.applyVoidOneRefs(animation, this, getClass(), "2")) return;super.onAnimationEnd(animation);
            }
        });
        // In landscape the hint is hidden here, and showSpeedText and hideSpeedText return early,
        // so it stays hidden.
        if (mIsLandscape) {
            mHintContainer.setVisibility(GONE);
        }
    }

    /**
     * Cancels a pending return to the normal state and detaches the internal listener, so the
     * outer listener gets no further callbacks; hiding the bar also makes handleOutSideTouchEvent
     * return false until the bar is made visible again.
     */
    public void unbindListener() {
        if(PatchProxy.applyVoid(this, MilanoProgressView.class, "9")) return;mSeekBar.removeCallbacks(mSeerBarNormalRunnable);
        mSeekBar.removeSeekBarChangeListener(mOnSeekBarChangeListener);
        mSeekBar.setVisibility(GONE);
    }

    /**
     * Checks the seek bar's own visibility, not this view's: after hide() the bar keeps VISIBLE
     * and events are still forwarded, while hideAndForbidScroll stops them through mForbidden.
     */
    @Override
    public boolean handleOutSideTouchEvent(
            @NonNull MotionEvent event, boolean isOutSide) {
            Object _result = PatchProxy.applyObjectBoolean(MilanoProgressView.class, "17", this, event, isOutSide);
            if(_result != PatchProxyResult.class) return (Boolean)_result;if (mSeekBar.getVisibility() == VISIBLE && !mForbidden) {
            return mSeekBar.handleOutSideTouchEvent(event, isOutSide);
        } else {
            return false;
        }
    }

    @Override
    public void hide() {
        if(PatchProxy.applyVoid(this, MilanoProgressView.class, "7")) return;setVisibility(GONE);
    }

    /**
     * Unlike hide, also blocks outside touches until show is called.
     */
    @Override
    public void hideAndForbidScroll() {
        if(PatchProxy.applyVoid(this, MilanoProgressView.class, "8")) return;setVisibility(GONE);
        mForbidden = true;
    }

    @Override
    public void setIsLandscape(boolean isLandscape) {
        if(PatchProxy.applyVoidBoolean(MilanoProgressView.class, "3", this, isLandscape)) return;if (mSeekBar != null) {
            mSeekBar.setIsLandscape(isLandscape);
        }
    }

    public void setShowStyle(int showStyle) {
        if(PatchProxy.applyVoidInt(MilanoProgressView.class, "2", this, showStyle)) return;if (mSeekBar != null) {
            mSeekBar.setShowStyle(showStyle);
        }
    }

    @Override
    public ScaleAnimSeekBar getSeekBar() {
        return mSeekBar;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setSpeedEnable(boolean enable) {
        // Only sets the hint text; whether it is seen depends on showSpeedText and hideSpeedText.
        // True picks the 2.0x-playing text, false the text saying locked episodes cannot
        // fast-forward.
        if(PatchProxy.applyVoidBoolean(MilanoProgressView.class, "11", this, enable)) return;if (enable) {
            mHintText.setText("2.0x播放中");
        } else {
            mHintText.setText("未解锁剧集暂不支持快进");
        }
    }

    @Override
    public void show() {
        // Clearing mForbidden lets outside touches reach the seek bar again, provided the bar
        // itself is visible.
        if(PatchProxy.applyVoid(this, MilanoProgressView.class, "6")) return;setVisibility(VISIBLE);
        mForbidden = false;
    }

    @Override
    public void showSpeedText() {
        // No-op in landscape; otherwise shows the hint and restarts the looping animation from its
        // first frame.
        if(PatchProxy.applyVoid(this, MilanoProgressView.class, "12")) return;if (mIsLandscape) {
            return;
        }
        mHintContainer.setVisibility(VISIBLE);
        playSpeedAnimation();
    }

    public void hideSpeedText() {
        if(PatchProxy.applyVoid(this, MilanoProgressView.class, "10")) return;if (mIsLandscape) {
            return;
        }
        // Hides the container, but cancelAnimator only stops playback and leaves the animation
        // view's own visibility as playSpeedAnimation set it.
        mHintContainer.setVisibility(GONE);
        cancelAnimator();
    }

    /**
     * Forwards every callback to the outer listener when one is set, after adjusting the light
     * state: a drag start switches to light immediately, while a drag stop or a progress click
     * schedules the return to normal. Progress changes and unused clicks are passed on unchanged.
     */
    private ScaleAnimSeekBar.OnSeekBarChangedListener mOnSeekBarChangeListener =
            new ScaleAnimSeekBar.OnSeekBarChangedListener() {
                @Override
                public void onProgressChanged(ScaleAnimSeekBar seekBar, int progress,
                        boolean fromUser) {
                        if(PatchProxy.applyVoidObjectIntBoolean(getClass(), "1", this, seekBar, progress, fromUser)) return;if (mOuterSeekBarListener != null) {
                        mOuterSeekBarListener.onProgressChanged(seekBar, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(ScaleAnimSeekBar seekBar,
                        boolean userInteraction,
                        boolean seekable,
                        boolean cantUse) {
                        if(PatchProxy.isSupport(getClass())&&PatchProxy.applyVoidFourRefs(seekBar,userInteraction,seekable,cantUse,this,getClass(),"2")){return;}
                    // Runs before the outer callback, so the bar is already light and any pending
                    // revert is cancelled by the time the outer listener sees the drag start.
                    showLightSeekBar();
                    if (mOuterSeekBarListener != null) {
                        mOuterSeekBarListener.onStartTrackingTouch(seekBar,
                                userInteraction,
                                seekable,
                                cantUse);
                    }
                }

                @Override
                public void onStopTrackingTouch(ScaleAnimSeekBar seekBar) {
                        // Example: a stop at 0 ms and then a click at 600 ms cancel the first post
                        // and repost it, so the bar turns normal at 1600 ms.
                        if(PatchProxy.applyVoidOneRefs(seekBar, this, getClass(), "3")) return;showNormalSeekBarDelay();
                    if (mOuterSeekBarListener != null) {
                        mOuterSeekBarListener.onStopTrackingTouch(seekBar);
                    }
                }

                @Override
                public void onUnusedSeekBarClick(ScaleAnimSeekBar seekBar, float x, float y) {
                        if(PatchProxy.isSupport(getClass())&&PatchProxy.applyVoidThreeRefs(seekBar,x,y,this,getClass(),"4")){return;}
                    if (mOuterSeekBarListener != null) {
                        mOuterSeekBarListener.onUnusedSeekBarClick(seekBar, x, y);
                    }
                }

                @Override
                public void onClickProgress(ScaleAnimSeekBar seekBar) {
                        if(PatchProxy.applyVoidOneRefs(seekBar, this, getClass(), "5")) return;showNormalSeekBarDelay();
                    if (mOuterSeekBarListener != null) {
                        mOuterSeekBarListener.onClickProgress(seekBar);
                    }
                }
            };

    public void setOuterSeekBarListener(
            @Nullable ScaleAnimSeekBar.OnSeekBarChangedListener listener) {
        mOuterSeekBarListener = listener;
    }

    private int getLayoutId() {
        return R.layout.ksad_milano_progress_layout;
    }

    private void clearSeekBarRunnable() {
        // The runnable is posted on mSeekBar, so it must be removed from that same view.
        if(PatchProxy.applyVoid(this, MilanoProgressView.class, "15")) return;mSeekBar.removeCallbacks(mSeerBarNormalRunnable);
    }

    private void showLightSeekBar() {
        // Removing the pending revert first keeps an earlier stop or click from turning the bar
        // normal in the middle of a new drag.
        if(PatchProxy.applyVoid(this, MilanoProgressView.class, "16")) return;clearSeekBarRunnable();
        mSeekBar.changeToLightState(true);
    }

    private void showNormalSeekBar() {
        if(PatchProxy.applyVoid(this, MilanoProgressView.class, "14")) return;clearSeekBarRunnable();
        mSeekBar.changeToLightState(false);
    }

    /**
     * Created once, so removeCallbacks can match the exact instance posted by
     * showNormalSeekBarDelay.
     */
    private Runnable mSeerBarNormalRunnable = new Runnable() {
        @Override
        public void run() {
            if(PatchProxy.applyVoid(this, getClass(), "1")) return;showNormalSeekBar();
        }
    };

    private void showNormalSeekBarDelay() {
        // Clearing first leaves at most one pending revert, and each call restarts the
        // SEEK_BAR_HIDE_LIGHT_TIME wait.
        if(PatchProxy.applyVoid(this, MilanoProgressView.class, "18")) return;clearSeekBarRunnable();
        mSeekBar.postDelayed(mSeerBarNormalRunnable, SEEK_BAR_HIDE_LIGHT_TIME);
    }

    private void swipeView(float alpha) {
        // The thumb is enabled only at exactly full opacity: 1.0f enables it, while 0.99f or 0.5f
        // disables it.
        if(PatchProxy.applyVoidFloat(MilanoProgressView.class, "13", this, alpha)) return;mSeekBar.setAlpha(alpha);
        mSeekBar.setThumbEnable(alpha == 1);
    }

    private void playSpeedAnimation() {
        if(PatchProxy.applyVoid(this, MilanoProgressView.class, "4")) return;// 让动画重头开始
        // Cancelling before reloading drops any running loop, and the animation resource is set
        // again on every call.
        mSpeedLottieAnimationView.cancelAnimation();
        mSpeedLottieAnimationView.setSpeed(1.0f);
        mSpeedLottieAnimationView.enableMergePathsForKitKatAndAbove(true);
        mSpeedLottieAnimationView.setAnimation(R.raw.ksad_milano_spped_animation);
        mSpeedLottieAnimationView.setVisibility(VISIBLE);
        // RESTART with an INFINITE count loops from the first frame without end; in this class it
        // stops only through cancelAnimator or the cancel at the start of this method.
        mSpeedLottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
        mSpeedLottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        mSpeedLottieAnimationView.playAnimation();
    }

    public void cancelAnimator() {
        // Cancels only while animating, so calling it when nothing plays does nothing.
        if(PatchProxy.applyVoid(this, MilanoProgressView.class, "5")) return;if (mSpeedLottieAnimationView.isAnimating()) {
            mSpeedLottieAnimationView.cancelAnimation();
        }
    }
}
