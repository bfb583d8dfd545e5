/*
 * Runs playback controls for a landscape detail page. Single taps show the operation bar or toggle
 * pause and play, a double tap pauses, and a long press plays at double the saved speed until the
 * finger lifts. A small state object (loading, playing, paused) decides what taps and the control
 * button do and which icon the button shows. Play-state callbacks from the play module switch that
 * state, and progress callbacks act as the clock that hides the operation bar. onCreate must look
 * up the views before onBind wires the listeners, and onUnbind removes what onBind registered.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.landscape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSpeedScaleEvent;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoSpeedControlFrameLayout;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.SpeedControlListener;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.presenter.speed.PlaySpeedManager;
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule;
import com.kwai.theater.component.slide.detail.detail.video.Interceptor;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.event.HideHorCoverEvent;
import com.kwai.theater.component.slide.detail.event.HideOperationBarEvent;
import com.kwai.theater.component.slide.detail.event.VideoForcePlayEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.swipe.SlideHomeSwipeProfileInterceptor;
import com.kwai.theater.framework.core.widget.swipe.SlideHomeSwipeProfileInterceptorAdapter;
import com.kwai.theater.framework.core.widget.swipe.SwipeToProfileListTouchDetector;
import com.kwai.theater.utility.TimerHelper;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.ScaleAnimSeekBar;
import com.kwai.theater.widget.progress.MilanoProgressView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter whose lifecycle runs onCreate, then onBind and onUnbind for each item bound. The state
 * classes and listeners below are inner classes that read and write its fields directly.
 */
public class LandscapePhotoVideoControlPresenter extends DetailBasePresenter {
    /**
     * Its visibility is the main switch for gestures. A tap while it is hidden only shows it, a
     * double tap pauses only while it is GONE, and a long press checks the press height only while
     * it is VISIBLE.
     */
    private FrameLayout mOperationBarContainer;
    private DetailPlayModule mDetailPlayModule;
    private ScaleAnimSeekBar mSeekBar;

    private ImageView mVideoControlButton;
    private String TAG = "HorizontalPhotoVideoControlPresenter";
    // 判断是否按压快进
    private boolean isPressing = false;
    /**
     * Measures how long a speed-up press lasts. onLongPress starts it, and the release in
     * mSpeedControlListener stops it and logs the elapsed time.
     */
    private TimerHelper mTimerHelper;
    /**
     * Touch events reach the gesture detector and the speed listener through this container, and
     * onBind registers both on it.
     */
    private PhotoSpeedControlFrameLayout mKsAdFrameLayout;
    private ViewGroup mSpeedContainer;

    private TubeInfo mTubeInfo;
    private SlidePlayViewPager mViewPager;
    private SwipeToProfileListTouchDetector mSwipeToProfileListTouchDetector;

    //是否屏蔽操作控件
    private boolean mShouldInterceptor;

    private float mLeftBoundary;
    private float mRightBoundary;

    /**
     * Counts how long the operation bar has been visible. onMediaPlayProgress hides the bar once
     * the count reaches 3000 ms, and seek-bar dragging pauses the count.
     */
    private TimerHelper mOperationBarTimerHelper;

    private GestureDetector mGestureDetector;

    private LottieAnimationView mSpeedAnim;
    private TextView mSpeedTextView;

    /**
     * Set just before a click-driven pause and cleared by PausePlayButtonState.refreshUI, so only
     * that pause plays the button animation.
     */
    private boolean mClickedToPause;

    private Drawable mPlayDrawable;
    private Drawable mPauseDrawable;

    /**
     * Starts in the loading state, where every click is ignored. It changes only through switchTo.
     */
    @NonNull
    private IPhotoVideoState mPhotoVideoState = new VideoLoadingState();

    private AttachChangedListener mAttachChangedListener;

    /**
     * On page selection, attaching resets the control state and adds the seek-bar listener, and
     * detaching removes that listener. Both callbacks use mSeekBar, which onBind assigns, so they
     * depend on onBind having run first.
     */
    public LandscapePhotoVideoControlPresenter() {
        mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                initVideoControl();
                mSeekBar.addOnSeekBarChangeListener(mOnSeekBarChangeListener);
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                super.becomesDetachedOnPageSelected();
                mSeekBar.removeSeekBarChangeListener(mOnSeekBarChangeListener);
            }
        };
    }

    /**
     * Drops back to the loading state so that taps and button clicks do nothing until the next
     * play callback, and clears the interceptor flag. It is called on bind, on attach, on
     * completion and on error.
     */
    private void initVideoControl() {
        mPhotoVideoState.switchTo(new VideoLoadingState());
        mShouldInterceptor = false;
    }

    /**
     * The button is clickable only at full opacity. For example, an alpha of 0.5 during a swipe
     * leaves it faded and not clickable, and only 1.0 makes it respond again.
     */
    private void swipeView(@NonNull float alpha) {
        mVideoControlButton.setAlpha(alpha);
        mVideoControlButton.setClickable(alpha == 1.0f);
    }

    //seekbar的中position有变化时的回调
    @NonNull
    private ScaleAnimSeekBar.OnSeekBarChangedListener mOnSeekBarChangeListener =
            new ScaleAnimSeekBar.OnSeekBarChangedListener() {
                @Override
                public void onUnusedSeekBarClick(
                        ScaleAnimSeekBar seekBar, float x, float downX) {
                }

                @Override
                public void onStartTrackingTouch(ScaleAnimSeekBar bar, boolean cancelable,
                                                 boolean cancelAnim, boolean adjustStart) {
                    mOperationBarTimerHelper.pauseTiming();
                }

                @Override
                public void onProgressChanged(ScaleAnimSeekBar seekBar, int progress,
                                              boolean fromUser) {
                    if (fromUser) {
                        mOperationBarTimerHelper.pauseTiming();
                    }
                }

                @Override
                public void onStopTrackingTouch(ScaleAnimSeekBar seekBar) {
                    mOperationBarTimerHelper.resumeTiming();
                }

                @Override
                public void onClickProgress(ScaleAnimSeekBar seekBar) {

                }
            };

    @NonNull
    private SpeedControlListener mSpeedControlListener = new SpeedControlListener() {

        @Override
        public boolean dispatchEvent(MotionEvent event) {
            if (isPressing) {
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {

                    // Uses the same page test as onLongPress, so the speed restored is exactly the
                    // one that was doubled. For example, a saved speed of 1.25 was boosted to 2.5
                    // and goes back to 1.25 here.
                    boolean isSlideRecotmend = mCallerContext.mSlidePage.equals("REC_SLIDE") || mCallerContext.mSlidePage.equals(
                            "DRAMA_LIST_SLIDE");

                    float speed = isSlideRecotmend ? PlaySpeedManager.Companion.getInstance().getRecSlideSpeed(mTubeInfo.tubeId) :
                            PlaySpeedManager.Companion.getInstance().getSpeed(mCallerContext.mAdTemplate);

                    mDetailPlayModule.setSpeed(speed);
                    // Passing 1.0f only sets the text of a tip that this call hides anyway.
                    showSpeedTip(false, 1.0f);
                    EventBus.getDefault().post(new DanmakuSpeedScaleEvent(speed));
                    logTask(2.0f * speed, mTimerHelper.stopTiming());
                    isPressing = false;
                    // Undoes the requestDisallowInterceptTouchEvent(true) made in onLongPress, so
                    // the pager can swipe again.
                    mCallerContext.mViewPager.requestDisallowInterceptTouchEvent(false);
                    if (mCallerContext.mMilanoProgressView instanceof MilanoProgressView) {
                        ((MilanoProgressView) mCallerContext.mMilanoProgressView).hideSpeedText();
                    }
                }

                // While the press lasts, every event is forwarded to the progress view. When a
                // swipe controller exists, an event the view handles re-enables both swipe
                // directions and is consumed. Otherwise right swipes stay disabled and the event
                // is not consumed.
                if (mCallerContext.mSwipeController == null) {
                    if (mCallerContext.mMilanoProgressView != null) {
                        return mCallerContext.mMilanoProgressView
                                .handleOutSideTouchEvent(event, true);
                    }
                } else {
                    if (mCallerContext.mMilanoProgressView != null) {
                        if (mCallerContext.mMilanoProgressView.handleOutSideTouchEvent(event, true)) {
                            mCallerContext.mSwipeController.setLeftSwipeDisable(false);
                            mCallerContext.mSwipeController.setRightSwipeDisable(false);
                            return true;
                        } else {
                            mCallerContext.mSwipeController.setLeftSwipeDisable(false);
                            mCallerContext.mSwipeController.setRightSwipeDisable(true);
                        }
                    }
                }
            }
            // Returning false when no press is active, or when the event was not consumed, leaves
            // the event to normal touch handling.
            return false;
        }
    };


    /**
     * The speed argument is the boosted speed, and totalTime is the value returned when the press
     * timer is stopped.
     */
    private void logTask(float speed, long totalTime) {
        DetailInfo adTemplate = mCallerContext.mAdTemplate;

        String typePage = SlideLogHelper.getPageName(adTemplate);

        ConanLogReporter.logTaskEvent(
                TaskMetaData.obtain(adTemplate)
                        .setPageName(typePage)
                        .setElementName("TUBE_LONG_PRESS_SPEED_ADJUST")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(adTemplate)
                                        .setClickSpeed(speed)
                                        .setSpeedDuration(totalTime)
                                        .build()));
    }

    /**
     * Logged when the press starts, with the doubled speed that is about to be applied.
     */
    private void logClick(float nowSpeed) {
        DetailInfo adTemplate = mCallerContext.mAdTemplate;

        String typePage = SlideLogHelper.getPageName(adTemplate);

        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(adTemplate)
                        .setPageName(typePage)
                        .setElementName("TUBE_LONG_PRESS_SPEED_ADJUST")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(adTemplate)
                                        .setClickSpeed(nowSpeed)
                                        .build()));
    }

    /**
     * Source-only int constants for doAction. Any value other than PAUSE is treated as play.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhotoVideoAction {
        int PLAY = 0;
        int PAUSE = 1;
    }

    @NonNull
    private Interceptor mVideoInterceptor = new Interceptor() {
        @Override
        public boolean intercept() {
            return mShouldInterceptor;
        }
    };

    //父类检测到点击之后的实现
    @NonNull
    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener =
            new GestureDetector.SimpleOnGestureListener() {
                private boolean isContinuousClickLike = false;
                // Holds the time of the last double tap. Single-tap confirmations that arrive soon
                // after it are ignored, and the field is reset to 0 after a tap is handled.
                private long lastContinuousClickLikeRealtime;

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    lastContinuousClickLikeRealtime = SystemClock.elapsedRealtime();

                    if (mOperationBarContainer.getVisibility() == View.GONE) {
                        doAction(PhotoVideoAction.PAUSE);
                        logDoubleClickPause();
                        showOperationBar();
                        mVideoControlButton.setVisibility(View.VISIBLE);
                        mVideoControlButton.setImageDrawable(mPlayDrawable);
                        return true;
                    } else {
                        return isContinuousClickLike;
                    }
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    isContinuousClickLike = false;
                    return true;
                }

                // True while less than the jump-tap timeout has passed since the last double tap.
                // For example, with a 500 ms timeout, a tap confirmed 300 ms after a double tap is
                // ignored. After a reset to 0, the elapsed time is large, so the result is false.
                private boolean isContinuousClickLike() {
                    return SystemClock.elapsedRealtime() - lastContinuousClickLikeRealtime
                            < ViewConfiguration.getJumpTapTimeout();
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (mOperationBarContainer.getVisibility() != View.VISIBLE) {
                        showOperationBar();
                        mOperationBarTimerHelper.reset();
                        mOperationBarTimerHelper.startTiming();
                        return true;
                    }


                    if (!isContinuousClickLike()) {

                        // When a swipe detector exists and either the source type is non-zero or
                        // closing is enabled, the tap closes the side panel and does not toggle
                        // play.
                        if (mSwipeToProfileListTouchDetector != null && (mViewPager.getSourceType() != 0
                                || mSwipeToProfileListTouchDetector.isCloseEnable())) {
                            mSwipeToProfileListTouchDetector.closeSlidePanel();
                        } else {
                            // Set only for a tap that pauses, before onClickSpace, so that
                            // PausePlayButtonState.refreshUI plays the button animation once the
                            // pause callback arrives.
                            mClickedToPause = mPhotoVideoState instanceof PlayingNoButtonState;
                            mPhotoVideoState.onClickSpace();
                        }

                        // Clears the double-tap window so that the next single tap is handled
                        // normally.
                        isContinuousClickLike = false;
                        lastContinuousClickLikeRealtime = 0;
                        return true;
                    }
                    // Returning false reports that a tap falling inside the double-tap window was
                    // not handled.
                    return false;
                }

                @Override
                @SuppressWarnings("SuspiciousNameCombination")
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                    if (!DetailInfoHelper.isFeedAd(mCallerContext.mAdTemplate)) {
                        mCallerContext.mViewPager.requestDisallowInterceptTouchEvent(true);

                        float y = e.getY();
                        if ((mOperationBarContainer.getVisibility() == View.VISIBLE
                                && (y
                                < ViewUtils.dip2px(getContext(), 53f)
                                || y
                                > ViewUtils.dip2px(getContext(), 297f)))) {
                            return;
                        }

                        if (mDetailPlayModule.isPlaying()) {
                            isPressing = true;
                            mCallerContext.mMilanoProgressView.handleOutSideTouchEvent(e, true);
                            if (mCallerContext.mMilanoProgressView instanceof MilanoProgressView) {
                                ((MilanoProgressView) mCallerContext.mMilanoProgressView).showSpeedText();
                            }
                            Utils.vibrate(getContext(), 30l);

                            boolean isSlideRecotmend = mCallerContext.mSlidePage.equals("REC_SLIDE") || mCallerContext.mSlidePage.equals("DRAMA_LIST_SLIDE");

                            // Doubles the saved speed, so 1.5 becomes 3.0. The release handler
                            // restores the undoubled value.
                            float speed = isSlideRecotmend ? 2 * PlaySpeedManager.Companion.getInstance().getRecSlideSpeed(mTubeInfo.tubeId)
                                    : 2 * PlaySpeedManager.Companion.getInstance().getSpeed(mCallerContext.mAdTemplate);

                            logClick(speed);

                            mTimerHelper.startTiming();
                            mDetailPlayModule.setSpeed(speed);

                            // The tip stays hidden while the bar is visible. hideOperationBar
                            // shows it later if the press is still held.
                            if (mOperationBarContainer.getVisibility() == View.GONE) {
                                showSpeedTip(true, speed);
                            }
                            // Tells danmaku listeners the new speed so their scale keeps pace with
                            // playback.
                            EventBus.getDefault().post(new DanmakuSpeedScaleEvent(speed));
                        }
                    }
                }
            };

    /**
     * The text is the float followed by a suffix, so 2.0f gives "2.0x播放中". The Lottie animation
     * repeats without end, as set in onCreate, until it is cancelled here.
     */
    private void showSpeedTip(boolean show, float speed) {
        mSpeedContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        mSpeedTextView.setText(speed + "x播放中");
        if (show) {
            mSpeedAnim.playAnimation();
        } else {
            mSpeedAnim.cancelAnimation();
        }
    }

    /**
     * Does nothing while mDetailPlayModule is null. A pause marks the interceptor flag and
     * mUserPaused before telling the listener, and a play clears both, so later code sees a
     * consistent user-pause state.
     */
    private void doAction(@PhotoVideoAction int action) {
        if (mDetailPlayModule != null) {
            boolean isPause;
            if (action == PhotoVideoAction.PAUSE) {
                isPause = true;
                mShouldInterceptor = true;
                mDetailPlayModule.pause();
                mCallerContext.mUserPaused = true;
            } else {
                isPause = false;
                mShouldInterceptor = false;
                mDetailPlayModule.resume(true);
                mCallerContext.mUserPaused = false;
            }

            if (mCallerContext.mHomePageHelper.mUserVideoClickListener != null) {
                mCallerContext.mHomePageHelper.mUserVideoClickListener.onPlayClick(isPause);
            }
        }
    }

    /**
     * Reports a 1-based show index taken from mPosition, so position 0 is logged as 1.
     */
    private void logDoubleClickPause() {
        DetailInfo adTemplate = mCallerContext.mAdTemplate;
        String typePage = SlideLogHelper.getPageName(adTemplate);

        String tubeStartTag = "DOUBLE_CLICK_TO_PAUSE";

        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(adTemplate)
                        .setPageName(typePage)
                        .setElementName(tubeStartTag)
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(adTemplate)
                                        .setShowIndex(mCallerContext.mPosition + 1)
                                        .setIsFullScreen(true)
                                        .build()));
    }

    private void logVideoControlClick() {
        DetailInfo adTemplate = mCallerContext.mAdTemplate;
        String typePage = SlideLogHelper.getPageName(adTemplate);

        String tubeStartTag = "PAUSE_BUTTOM";

        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(adTemplate)
                        .setPageName(typePage)
                        .setElementName(tubeStartTag)
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setCtAdTemplate(adTemplate)
                                        .setShowIndex(mCallerContext.mPosition + 1)
                                        .setIsFullScreen(true)
                                        .build()));
    }

    /**
     * Passes the swipe progress straight to swipeView, so the button fades and loses its
     * clickability during a profile swipe.
     */
    @NonNull
    private SlideHomeSwipeProfileInterceptor mSlideHomeSwipeProfileInterceptor =
            new SlideHomeSwipeProfileInterceptorAdapter() {
                @Override
                public void onSwipeProgressChanged(float swipeRate) {
                    swipeView(swipeRate);
                }
            };

    @Override
    public void onCreate() {
        super.onCreate();
        mTimerHelper = new TimerHelper();
        mOperationBarTimerHelper = new TimerHelper();

        mVideoControlButton = (ImageView) findViewById(R.id.hor_video_control_button);

        mKsAdFrameLayout = (PhotoSpeedControlFrameLayout) findViewById(R.id.ksad_video_container);
        mOperationBarContainer = (FrameLayout) findViewById(R.id.operation_bar_container);

        mKsAdFrameLayout.setClickable(true);

        mPlayDrawable = ContextCompat.getDrawable(getContext(), R.drawable.slide_photo_video_play_icon_hor);
        mPauseDrawable = ContextCompat.getDrawable(getContext(), R.drawable.slide_photo_video_pause_icon_hor);

        mSpeedContainer = (ViewGroup) findViewById(R.id.speed_layout);
        mSpeedAnim = (LottieAnimationView) findViewById(R.id.speed_anim);
        mSpeedTextView = (TextView) findViewById(R.id.speed_text);

        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

        float screenWidth = displayMetrics.widthPixels;
        mLeftBoundary = 0.25f * screenWidth;
        mRightBoundary = 0.75f * screenWidth;

        mSpeedAnim.setAnimation(R.raw.ksad_milano_spped_animation);
        mSpeedAnim.setRepeatMode(ValueAnimator.RESTART);
        mSpeedAnim.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public void onBind() {
        super.onBind();
        mTubeInfo = mCallerContext.mAdTemplate.tubeInfo;
        mSeekBar = mCallerContext.mMilanoProgressView.getSeekBar();
        mShouldInterceptor = false;
        mViewPager = mCallerContext.mViewPager;
        mSwipeToProfileListTouchDetector = mCallerContext.mHomePageHelper.mSwipeToProfileListTouchDetector;
        mDetailPlayModule = mCallerContext.mDetailPlayModule;
        mDetailPlayModule.addVideoInterceptor(mVideoInterceptor);
        mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayStateListener);

        // A home-parameter speed above -1 is applied once, saved for this tube, and then reset to
        // -1, so later binds use the saved speed. For example, 1.5 is applied and saved, and the
        // parameter goes back to -1.
        if (mCallerContext.mHomePageHelper.mEpisodeHomeParam.speed > -1) {
            mDetailPlayModule.setSpeed(mCallerContext.mHomePageHelper.mEpisodeHomeParam.speed);
            PlaySpeedManager.Companion.getInstance().saveSpeed(mTubeInfo.tubeId, mCallerContext.mHomePageHelper.mEpisodeHomeParam.speed);
            mCallerContext.mHomePageHelper.mEpisodeHomeParam.speed = -1;
        } else {
            mDetailPlayModule.setSpeed(PlaySpeedManager.Companion.getInstance().getSpeed(mCallerContext.mAdTemplate));
        }
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);

        // Starts in the loading state, so clicks are ignored until the play module reports play.
        initVideoControl();

        //切换视频外层播放暂停
        mVideoControlButton.setOnClickListener(v -> {
            logVideoControlClick();
            mPhotoVideoState.onClickVideoControlButton();
        });

        mGestureDetector = new GestureDetector(getContext(), mSimpleOnGestureListener);

        mKsAdFrameLayout.registerGestureDetector(mGestureDetector);
        mKsAdFrameLayout.setSpeedControlListener(mSpeedControlListener);

        // Source type 0 shows the button fully and lets it be clicked. Any other source type hides
        // it and makes it not clickable.
        swipeView(mViewPager.getSourceType() == 0 ? 1 : 0);

        // Needed for VideoForcePlayEvent, and onUnbind unregisters it.
        EventBus.getDefault().register(this);

        mCallerContext.mSwipeProfileInterceptorList.add(mSlideHomeSwipeProfileInterceptor);

        // The bar starts hidden, which also posts a hide event and hides the progress view.
        hideOperationBar();

    }

    private void showOperationBar() {
        mOperationBarContainer.setVisibility(View.VISIBLE);

        mCallerContext.mMilanoProgressView.show();
        EventBus.getDefault().post(new HideOperationBarEvent(false, 1));
    }

    /**
     * A speed tip kept hidden while the bar was visible is shown here, but only while a press is
     * held at a speed other than 1.0. For example, a press at 2.0 shows "2.0x播放中" when the bar
     * hides.
     */
    private void hideOperationBar() {
        mOperationBarContainer.setVisibility(View.GONE);

        mCallerContext.mMilanoProgressView.hide();
        if (!(mDetailPlayModule.getCurrentSpeed() == 1.0f) && isPressing) {
            showSpeedTip(true, mDetailPlayModule.getCurrentSpeed());
        }
        EventBus.getDefault().post(new HideOperationBarEvent(true, 1));
    }

    /**
     * A forced play resumes only a paused video, and going through doAction clears the user-pause
     * flags as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoForcePlayEvent event) {
        if (event.isForce()) {
            if (mCallerContext.mDetailPlayModule.isPause()) {
                doAction(PhotoVideoAction.PLAY);
            }
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        EventBus.getDefault().unregister(this);

        mDetailPlayModule.removeVideoInterceptor(mVideoInterceptor);
        mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListener);
        mVideoControlButton.setOnClickListener(null);
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);

        mKsAdFrameLayout.unregisterGestureDetector(mGestureDetector);

        mCallerContext.mSwipeProfileInterceptorList.remove(mSlideHomeSwipeProfileInterceptor);
    }

    @NonNull
    private VideoPlayStateListener mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
        @Override
        public void onMediaPlayStart() {
            // Switching state refreshes the button to the pause icon. Posting the hide event makes
            // other listeners hide the bar as well.
            mPhotoVideoState.switchTo(new PlayingNoButtonState());
            mShouldInterceptor = false;
            EventBus.getDefault().post(new HideHorCoverEvent());
            EventBus.getDefault().post(new HideOperationBarEvent(true, 1));
        }

        @Override
        public void onMediaPlaying() {
            mPhotoVideoState.switchTo(new PlayingNoButtonState());
            mShouldInterceptor = false;
        }

        @Override
        public void onMediaPlayPaused() {
            mPhotoVideoState.switchTo(new PausePlayButtonState());
            mOperationBarTimerHelper.stopTiming();
            mOperationBarTimerHelper.reset();
        }

        @Override
        public void onMediaPlayProgress(long position, long duration) {
            if (mOperationBarTimerHelper.getTime() >= 3000) {
                mOperationBarTimerHelper.stopTiming();
                mOperationBarTimerHelper.reset();
                hideOperationBar();
            } else {
                if (mOperationBarContainer.getVisibility()
                        == View.VISIBLE) {
                    if (mOperationBarTimerHelper.isStarting()) {
                        mOperationBarTimerHelper.resumeTiming();
                    } else {
                        mOperationBarTimerHelper.startTiming();
                    }
                } else {
                    mOperationBarTimerHelper.stopTiming();
                    mOperationBarTimerHelper.reset();
                }
            }
        }

        @Override
        public void onMediaPlayCompleted() {
            initVideoControl();
        }

        @Override
        public void onMediaPlayError(int what, int extra) {
            Logger.e(TAG, "横屏 onMediaPlayError"
                    + " tubeId=" + DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate)
                    + " what=" + what
                    + " extra=" + extra);
            initVideoControl();
        }
    };

    /**
     * switchTo replaces the presenter's current state and calls refreshUI on the new state,
     * whichever state object it is called on.
     */
    public abstract class AbsPhotoVideoState implements IPhotoVideoState {
        private AbsPhotoVideoState() {
        }

        @MainThread
        @Override
        public void switchTo(@NonNull IPhotoVideoState videoState) {
            mPhotoVideoState = videoState;
            videoState.refreshUI();
        }
    }

    /**
     * Every method does nothing, so taps and button clicks are ignored until a play callback
     * switches state.
     */
    public class VideoLoadingState extends AbsPhotoVideoState {
        private VideoLoadingState() {
        }

        @Override
        public void refreshUI() {

        }

        @Override
        public void onClickSpace() {

        }

        @Override
        public void onClickVideoControlButton() {

        }

    }

    /**
     * Over 200 ms, the button fades in from transparent and shrinks from 110 percent to its normal
     * size on an ease-in-out curve. It becomes visible as the animation starts.
     */
    private void showVideoControlAnim() {
        PathInterpolator pathInterpolator = new PathInterpolator(0.42f, 0.00f, 0.58f, 1.00f);
        ObjectAnimator scaleAnimatorX =
                ObjectAnimator.ofFloat(mVideoControlButton, "scaleX", 1.1f, 1f);
        scaleAnimatorX.setInterpolator(pathInterpolator);
        ObjectAnimator scaleAnimatorY =
                ObjectAnimator.ofFloat(mVideoControlButton, "scaleY", 1.1f, 1f);
        scaleAnimatorY.setInterpolator(pathInterpolator);
        ObjectAnimator alphaAnimatorY =
                ObjectAnimator.ofFloat(mVideoControlButton, "alpha", 0f, 1f);
        alphaAnimatorY.setInterpolator(pathInterpolator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimatorX, scaleAnimatorY, alphaAnimatorY);
        animatorSet.setDuration(200L);
        animatorSet.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mVideoControlButton.setVisibility(View.VISIBLE);
                    }
                });
        animatorSet.start();
    }

    /**
     * A state gives the control button its icon and decides what a tap on empty space and a button
     * click do. All calls are made on the main thread.
     */
    public interface IPhotoVideoState {

        @MainThread
        void refreshUI();

        @MainThread
        void switchTo(@NonNull IPhotoVideoState videoState);

        @MainThread
        void onClickSpace();

        @MainThread
        void onClickVideoControlButton();
    }

    /**
     * The playing state shows the pause icon. A tap on empty space or a button click pauses the
     * video.
     */
    public class PlayingNoButtonState extends AbsPhotoVideoState {
        private PlayingNoButtonState() {
        }

        @Override
        public void refreshUI() {
            mVideoControlButton.setImageDrawable(mPauseDrawable);
        }

        @Override
        public void onClickSpace() {
            doAction(PhotoVideoAction.PAUSE);
        }

        @Override
        public void onClickVideoControlButton() {
            // Set before pausing, so the paused state's refreshUI, run when the paused callback
            // arrives, animates the button.
            mClickedToPause = true;
            doAction(PhotoVideoAction.PAUSE);
        }
    }

    /**
     * The paused state shows the play icon and animates the button only for a click-driven pause.
     * It clears the flag so that a later pause from elsewhere does not animate.
     */
    public class PausePlayButtonState extends AbsPhotoVideoState {
        private PausePlayButtonState() {
        }

        @Override
        public void refreshUI() {
            mVideoControlButton.setImageDrawable(mPlayDrawable);
            if (mClickedToPause) {
                showVideoControlAnim();
                mClickedToPause = false;
            }
        }

        @Override
        public void onClickSpace() {
            doAction(PhotoVideoAction.PLAY);
        }

        @Override
        public void onClickVideoControlButton() {
            doAction(PhotoVideoAction.PLAY);
        }
    }
}
