/*
 * Turns touches on a slide detail page into video controls. A tap pauses or resumes, and a long
 * press near the left or right edge plays at twice the stored speed. A long press in the middle
 * opens a settings panel, and a drag along the bottom strip scrubs the progress view. Play state
 * is held in a small state object (loading, playing, paused) in mPhotoVideoState, and every change
 * goes through switchTo, which swaps the object and redraws the play/pause button. onCreate finds
 * views and computes the long-press hotzones, onBind wires two gesture detectors, player
 * listeners, the event bus and a keyboard listener, and onUnbind removes them; player callbacks
 * drive the state object, and the speed-control listener ends long presses and scrubs when the
 * finger lifts.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kwad.library.solder.lib.Logger;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.listener.LikeEventListener;
import com.kwai.theater.component.base.core.listener.OnUserVideoClickListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.component.model.event.SpeedClearScreenEvent;
import com.kwai.theater.component.model.event.VideoClearScreenEvent;
import com.kwai.theater.component.model.model.ClearScreenModel;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.DrawFeedDataSlidePlayManager;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.PhotoSpeedControlHelper;
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSpeedScaleEvent;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.SettingPanelDialog;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.presenter.speed.PlaySpeedManager;
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule;
import com.kwai.theater.component.slide.detail.detail.video.Interceptor;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.event.VideoForcePlayEvent;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.component.slide.detail.home.constant.SlideClearPlayMode;
import com.kwai.theater.framework.base.compact.listener.FragmentVisibleListener;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.widget.swipe.SlideHomeSwipeProfileInterceptor;
import com.kwai.theater.framework.core.widget.swipe.SlideHomeSwipeProfileInterceptorAdapter;
import com.kwai.theater.framework.core.widget.swipe.SwipeToProfileListTouchDetector;
import com.kwai.theater.framework.popup.common.KeyboardVisibilityUtils;
import com.kwai.theater.utility.TimerHelper;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.progress.MilanoProgressView;
import com.kwai.theater.widget.seekbar.IProgressView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoVideoControlPresenter extends DetailBasePresenter {
    private static final long CONTINUOUS_LIKE_PAUSE_GUARD_MS = 1500L;
    private TubeInfo mTubeInfo;
    /**
     * True from the moment a drag that began in the bottom strip passes the touch slop until
     * resetStatus; while true every touch is forwarded to the progress view as a scrub.
     */
    private boolean mIsHorizontalScrolling;
    private Drawable mPlayDrawable;
    private Drawable mPauseDrawable;
    private PhotoSpeedControlHelper mPhotoSpeedControlHelper;
    /**
     * Set by onDown when the touch starts inside the bottom slide area; onScroll only starts a
     * scrub when this is true, and a tap-up or resetStatus clears it.
     */
    private boolean mIsHorizontalArea;
    /**
     * True while a long press holds the player at raised speed; the speed-control listener
     * restores the stored speed when it sees ACTION_UP or ACTION_CANCEL.
     */
    private boolean isPressing;
    /**
     * Records whether clear-screen mode was anything other than OPEN when a speed long press
     * began.
     */
    private boolean mNeedAutoExitCleanScreen;
    /**
     * Left edge, in pixels, of the middle band computed in onCreate; together with mRightBoundary
     * it splits a long press into settings panel (inside) or speed-up (outside).
     */
    private float mLeftBoundary;
    private float mRightBoundary;
    private GestureDetector mGestureDetector;
    private SlideClearPlayMode mSlideClearPlayMode;
    /**
     * Clear-screen mode captured in onDown, so resetStatus can put it back after a scrub or long
     * press has switched it.
     */
    private ClearScreenModel mLastClearScreenState;
    private SlidePlayViewPager mViewPager;
    private SwipeToProfileListTouchDetector mSwipeToProfileListTouchDetector;
    private GestureDetector mVideoStatusGestureDetector;
    /**
     * Player of the bound item, set in onBind; doAction checks it for null, while the gesture and
     * event paths use it directly and so rely on onBind having run.
     */
    @Nullable
    private DetailPlayModule mDetailPlayModule;
    private ImageView mVideoControlButton;
    /**
     * Set just before a tap pauses playback; PausePlayButtonState.refreshUI consumes it, so the
     * play button animates in after a user pause and stays hidden after any other pause.
     */
    private boolean mClickedToPause;
    private String TAG;
    private PhotoSpeedControlFrameLayout mVideoControlMask;
    /**
     * elapsedRealtime of the latest like gesture, or zero once a handled tap clears it; single
     * taps within 1500 ms of it are swallowed so a like does not also pause the video.
     */
    private long mLastLikeGestureRealtime;
    private AttachChangedListener mAttachChangedListener;
    private VideoPlayStateListener mVideoPlayStateListener;
    private Interceptor mVideoInterceptor;
    /**
     * Value the player reads through mVideoInterceptor; raised only by a user pause in doAction,
     * lowered on play start, playing, bind, initVideoControl and resume.
     */
    private boolean mShouldInterceptor;
    private SpeedControlListener mSpeedControlListener;
    private GestureDetector.OnGestureListener mVideoStatusSimpleOnGestureListener;
    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener;
    private KeyboardVisibilityUtils.OnKeyboardVisibilityListener mOnKeyboardVisibilityListener;
    private FragmentVisibleListener mFragmentVisibleListener;
    private SlideHomeSwipeProfileInterceptor mSlideHomeSwipeProfileInterceptor;
    private PhotoSpeedControlFrameLayout mKsAdFrameLayout;
    /**
     * Current play-state object, never null; it starts as loading and is replaced only through
     * switchTo.
     */
    @NonNull
    private IPhotoVideoState mPhotoVideoState;
    /**
     * Allows PlayingNoButtonState to show its pause icon; a tap that leaves translucent mode sets
     * it, while pausing clicks and translucent or open clear-screen events clear it.
     */
    private boolean mEnableShowPauseIcon;
    private LikeEventListener mPauseGuardLikeListener;
    /**
     * View ids inside which a long press does nothing; they are registered with the speed helper
     * on each page attach, but only when the hotzone-expand config is off.
     */
    private ArrayList<Integer> mVideoLongPressViewList;
    /**
     * Measures how long a speed long press lasts; the duration is sent with logTask on release.
     */
    private TimerHelper mTimerHelper;
    /**
     * Follows the keyboard listener; a long press is ignored while the soft keyboard is shown.
     */
    private boolean mIsKeyboardShowing;

    public PhotoVideoControlPresenter() {
        if (PatchProxy.applyVoid(this, PhotoVideoControlPresenter.class, "1")) {
            return;
        }
        this.TAG = "PhotoVideoControlPresenter";
        this.isPressing = false;
        // Starting in the loading state keeps the control button hidden until the player reports
        // playback.
        this.mPhotoVideoState = new VideoLoadingState();
        this.mLastLikeGestureRealtime = 0L;
        // Both like callbacks only stamp the time and return false, so they never consume the
        // like; the stamp is what the tap handler checks to skip pausing right after a like.
        this.mPauseGuardLikeListener = new LikeEventListener() {
            @Override
            public boolean doubleClickToLike(float f, float f2) {
                Object result = PatchProxy.applyFloatFloat(getClass(), "1", this, f, f2);
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                PhotoVideoControlPresenter.this.mLastLikeGestureRealtime = SystemClock.elapsedRealtime();
                return false;
            }

            @Override
            public boolean continuousClickToLike(float f, float f2) {
                Object result = PatchProxy.applyFloatFloat(getClass(), "2", this, f, f2);
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                PhotoVideoControlPresenter.this.mLastLikeGestureRealtime = SystemClock.elapsedRealtime();
                return false;
            }
        };
        // Each id is looked up on the page when it is attached; ids not present in the current
        // layout return null there and are skipped.
        this.mVideoLongPressViewList = new ArrayList<Integer>(Arrays.asList(Integer.valueOf(R.id.danmaku_enter_layout_container), Integer.valueOf(R.id.detail_tube_unlock_plc_container), Integer.valueOf(R.id.ksad_bottom_content_container), Integer.valueOf(R.id.ksad_photo_detail_bottom_toolbar), Integer.valueOf(R.id.open_selection_button)));
        this.mAttachChangedListener = new AttachChangedListenerAdapter() {
            // Runs each time this page becomes the selected one: play state and speed are reset
            // through initVideoControl, then, unless hotzone expansion is on, every listed view
            // found on the page becomes a long-press ignore area.
            @Override
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                PhotoVideoControlPresenter.this.initVideoControl();
                if (ConfigManagerSingle.Companion.getInstance().speedHotzoneExpand()) {
                    return;
                }
                Iterator it = PhotoVideoControlPresenter.this.mVideoLongPressViewList.iterator();
                while (it.hasNext()) {
                    View findViewById = PhotoVideoControlPresenter.this.findViewById(((Integer) it.next()).intValue());
                    if (findViewById != null) {
                        PhotoVideoControlPresenter.this.mPhotoSpeedControlHelper.addLongPressIgnoreView(findViewById);
                    }
                }
            }

            // When the page stops being selected its ignore views are cleared; the next attach
            // registers them again from the id list.
            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                super.becomesDetachedOnPageSelected();
                PhotoVideoControlPresenter.this.mPhotoSpeedControlHelper.clearLongPressIgnoreViews();
            }
        };
        // Player callbacks map onto states: start and playing move to the playing state and lower
        // the interceptor, pause moves to the paused state with the play button, and completion
        // and error go back through initVideoControl to loading.
        this.mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
            @Override
            public void onMediaPlayStart() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                PhotoVideoControlPresenter.this.mPhotoVideoState.switchTo(new PlayingNoButtonState());
                PhotoVideoControlPresenter.this.mShouldInterceptor = false;
            }

            @Override
            public void onMediaPlaying() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                PhotoVideoControlPresenter.this.mPhotoVideoState.switchTo(new PlayingNoButtonState());
                PhotoVideoControlPresenter.this.mShouldInterceptor = false;
            }

            @Override
            public void onMediaPlayPaused() {
                if (PatchProxy.applyVoid(this, getClass(), "3")) {
                    return;
                }
                PhotoVideoControlPresenter.this.mPhotoVideoState.switchTo(new PausePlayButtonState());
            }

            @Override
            public void onMediaPlayCompleted() {
                if (PatchProxy.applyVoid(this, getClass(), "5")) {
                    return;
                }
                PhotoVideoControlPresenter.this.initVideoControl();
            }

            // Progress only promotes the loading state, so a progress tick arriving while paused
            // does not overwrite the paused state or hide its play button.
            @Override
            public void onMediaPlayProgress(long position, long duration) {
                if (PatchProxy.applyVoidLongLong(getClass(), "4", this, position, duration)) {
                    return;
                }
                if (PhotoVideoControlPresenter.this.mPhotoVideoState instanceof VideoLoadingState) {
                    PhotoVideoControlPresenter.this.mPhotoVideoState.switchTo(new PlayingNoButtonState());
                }
            }

            // Errors are logged with the tube id and both codes, then the page drops back to
            // loading and re-applies its speed rules.
            @Override
            public void onMediaPlayError(int code, int extra) {
                if (PatchProxy.applyVoidIntInt(getClass(), "6", this, code, extra)) {
                    return;
                }
                Logger.error("PhotoVideoControlPresenter", "onMediaPlayError tubeId=" + DetailInfoHelper.getTubeId(PhotoVideoControlPresenter.this.mCallerContext.mAdTemplate) + " what=" + code + " extra=" + extra);
                PhotoVideoControlPresenter.this.initVideoControl();
            }
        };
        this.mShouldInterceptor = false;
        // Tells the player whether to hold off playback; it answers true only between a user pause
        // and the next start, bind or resume.
        this.mVideoInterceptor = new Interceptor() {
            @Override
            public boolean intercept() {
                Object result = PatchProxy.apply(this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                return PhotoVideoControlPresenter.this.mShouldInterceptor;
            }
        };
        // Receives raw touches from the root container. A scrub takes priority over a long press;
        // in both cases finger-up or cancel resets the gesture flags first, and the event is still
        // passed to the progress view so it can finish. With neither gesture active it returns
        // false.
        this.mSpeedControlListener = new SpeedControlListener() {
            @Override
            public boolean dispatchEvent(MotionEvent motionEvent) {
                Object result = PatchProxy.applyOneRefs(motionEvent, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                if (PhotoVideoControlPresenter.this.mIsHorizontalScrolling) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        PhotoVideoControlPresenter.this.resetStatus(motionEvent);
                    }
                    return PhotoVideoControlPresenter.this.handleProgressEvent(motionEvent, false);
                } else if (PhotoVideoControlPresenter.this.isPressing) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // On release the player returns to the stored speed, per tube on rec-slide
                        // pages and per template elsewhere; the logged speed is twice that,
                        // matching what the long press set, so a stored 1.5 is reported as 3.0
                        // with the timed duration.
                        float recSlideSpeed = PhotoVideoControlPresenter.this.isRecSlide() ? PlaySpeedManager.Companion.getInstance().getRecSlideSpeed(PhotoVideoControlPresenter.this.mTubeInfo.tubeId) : PlaySpeedManager.Companion.getInstance().getSpeed(PhotoVideoControlPresenter.this.mCallerContext.mAdTemplate);
                        PhotoVideoControlPresenter.this.mDetailPlayModule.setSpeed(recSlideSpeed);
                        // These posts end the speed clear-screen mode and return the danmaku scale
                        // to the restored speed.
                        EventBus.getDefault().post(new SpeedClearScreenEvent(false));
                        EventBus.getDefault().post(new DanmakuSpeedScaleEvent(recSlideSpeed));
                        PhotoVideoControlPresenter.this.logTask(recSlideSpeed * 2.0f, PhotoVideoControlPresenter.this.mTimerHelper.stopTiming());
                        PhotoVideoControlPresenter.this.resetStatus(motionEvent);
                    }
                    return PhotoVideoControlPresenter.this.handleProgressEvent(motionEvent, true);
                } else {
                    return false;
                }
            }
        };
        // Tap detector registered on the video mask; it handles single and double taps, while the
        // root container's detector handles down, scroll and long press.
        this.mVideoStatusSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            public boolean isContinuousClickLike = false;

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // A plain tap-up clears this listener's like flag before the detector decides
                // whether the tap is single or double.
                this.isContinuousClickLike = false;
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                // A double tap counts as a like gesture for the tap guard; on episode and preview
                // pages it also leaves any clear-screen mode by switching to CLOSE. It returns
                // this listener's isContinuousClickLike field.
                Object result = PatchProxy.applyOneRefs(motionEvent, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                Logger.info("PhotoVideoControlPresenter", "mSimpleOnGestureListener.onDoubleTap: x=" + motionEvent.getX() + ", y=" + motionEvent.getY() + ", rawX=" + motionEvent.getRawX() + ", rawY=" + motionEvent.getRawY() + ", isInternalPage=" + PhotoVideoControlPresenter.this.isInternalPage());
                PhotoVideoControlPresenter.this.mLastLikeGestureRealtime = SystemClock.elapsedRealtime();
                if (PhotoVideoControlPresenter.this.isInternalPage() && PhotoVideoControlPresenter.this.mSlideClearPlayMode.getCurrentClearScreenMode() != ClearScreenModel.CLOSE) {
                    Logger.info("PhotoVideoControlPresenter", "mSimpleOnGestureListener.onDoubleTap: triggering clear screen mode close");
                    PhotoVideoControlPresenter.this.mSlideClearPlayMode.changeClearScreenMode(ClearScreenModel.CLOSE, Boolean.FALSE);
                }
                Logger.info("PhotoVideoControlPresenter", "mSimpleOnGestureListener.onDoubleTap: returning " + this.isContinuousClickLike);
                return this.isContinuousClickLike;
            }

            // True while less than 1500 ms have passed since the last like gesture: a like stamped
            // at 10000 suppresses taps up to 11499. With the stamp at zero, any realtime of 1500
            // or more gives false.
            private boolean isContinuousClickLike() {
                Object result = PatchProxy.apply(this, getClass(), "3");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                return SystemClock.elapsedRealtime() - PhotoVideoControlPresenter.this.mLastLikeGestureRealtime < 1500;
            }

            // Ignored while a long press or scrub is active. Otherwise the branches go in order:
            // swallow the tap if a like was just made, close the slide panel when it applies,
            // leave translucent mode and allow the pause icon, or toggle play and pause. Each
            // handled branch clears the like stamp, so the next tap is judged afresh.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                Object result = PatchProxy.applyOneRefs(motionEvent, this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                Logger.info("PhotoVideoControlPresenter", "mSimpleOnGestureListener.onSingleTapConfirmed: x=" + motionEvent.getX() + ", y=" + motionEvent.getY() + ", rawX=" + motionEvent.getRawX() + ", rawY=" + motionEvent.getRawY() + ", isContinuousClickLike=" + isContinuousClickLike());
                if (!PhotoVideoControlPresenter.this.isPressing && !PhotoVideoControlPresenter.this.mIsHorizontalScrolling) {
                    if (isContinuousClickLike()) {
                        Logger.info("PhotoVideoControlPresenter", "mSimpleOnGestureListener.onSingleTapConfirmed: ignored due to continuous click like");
                        return false;
                    } else if (PhotoVideoControlPresenter.this.mSwipeToProfileListTouchDetector != null && (PhotoVideoControlPresenter.this.mViewPager.getSourceType() != 0 || PhotoVideoControlPresenter.this.mSwipeToProfileListTouchDetector.isCloseEnable())) {
                        Logger.info("PhotoVideoControlPresenter", "mSimpleOnGestureListener.onSingleTapConfirmed: closing slide panel");
                        PhotoVideoControlPresenter.this.mSwipeToProfileListTouchDetector.closeSlidePanel();
                        this.isContinuousClickLike = false;
                        PhotoVideoControlPresenter.this.mLastLikeGestureRealtime = 0L;
                        return true;
                    } else {
                        if (PhotoVideoControlPresenter.this.mSlideClearPlayMode.getCurrentClearScreenMode() == ClearScreenModel.TRANSLUCENT) {
                            Logger.info("PhotoVideoControlPresenter", "mSimpleOnGestureListener.onSingleTapConfirmed: translucent mode - closing and showing pause icon");
                            PhotoVideoControlPresenter.this.mSlideClearPlayMode.changeClearScreenMode(ClearScreenModel.CLOSE, Boolean.FALSE);
                            PhotoVideoControlPresenter.this.mEnableShowPauseIcon = true;
                            PhotoVideoControlPresenter.this.mPhotoVideoState.refreshUI();
                        } else {
                            Logger.info("PhotoVideoControlPresenter", "mSimpleOnGestureListener.onSingleTapConfirmed: normal click - toggling pause");
                            // Recorded before the toggle so that PausePlayButtonState.refreshUI
                            // can tell a tap-to-pause from a tap that resumed.
                            PhotoVideoControlPresenter.this.mClickedToPause = PhotoVideoControlPresenter.this.mPhotoVideoState instanceof PlayingNoButtonState;
                            PhotoVideoControlPresenter.this.mPhotoVideoState.onClickSpace();
                        }
                        this.isContinuousClickLike = false;
                        PhotoVideoControlPresenter.this.mLastLikeGestureRealtime = 0L;
                        return true;
                    }
                }
                return true;
            }
        };
        // Detector on the root container; it finds bottom-strip scrubs and long presses, and the
        // speed-control listener ends both.
        this.mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                Object result = PatchProxy.applyOneRefs(motionEvent, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                // Every touch starts with left swipe enabled and right swipe disabled and with the
                // current clear-screen mode saved. A down inside the bottom strip also stops the
                // pager from intercepting and enables both swipes. Every path returns false.
                boolean isInSlideArea = PhotoVideoControlPresenter.this.mPhotoSpeedControlHelper.isInSlideArea(motionEvent);
                PhotoVideoControlPresenter photoVideoControlPresenter = PhotoVideoControlPresenter.this;
                photoVideoControlPresenter.mLastClearScreenState = photoVideoControlPresenter.mSlideClearPlayMode.getCurrentClearScreenMode();
                if (PhotoVideoControlPresenter.this.mCallerContext.mSwipeController != null) {
                    PhotoVideoControlPresenter.this.mCallerContext.mSwipeController.setLeftSwipeDisable(false);
                    PhotoVideoControlPresenter.this.mCallerContext.mSwipeController.setRightSwipeDisable(true);
                }
                PhotoVideoControlPresenter.this.mIsHorizontalArea = false;
                if (isInSlideArea) {
                    PhotoVideoControlPresenter.this.mIsHorizontalArea = true;
                    PhotoVideoControlPresenter.this.mCallerContext.mViewPager.requestDisallowInterceptTouchEvent(true);
                    if (PhotoVideoControlPresenter.this.mCallerContext.mSwipeController != null) {
                        PhotoVideoControlPresenter.this.mCallerContext.mSwipeController.setLeftSwipeDisable(false);
                        PhotoVideoControlPresenter.this.mCallerContext.mSwipeController.setRightSwipeDisable(false);
                        return false;
                    }
                    return false;
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
                if (PatchProxy.isSupport(getClass())) {
                    Object result = PatchProxy.applyFourRefs(motionEvent, motionEvent2, Float.valueOf(f), Float.valueOf(f2), this, getClass(), "3");
                    if (result != PatchProxyResult.class) {
                        return ((Boolean) result).booleanValue();
                    }
                }
                // Feed ads never start a scrub, though the scroll is still reported as handled.
                if (DetailInfoHelper.isFeedAd(PhotoVideoControlPresenter.this.mCallerContext.mAdTemplate)) {
                    return true;
                }
                // A scrub starts when the horizontal travel exceeds the helper's touch slop and
                // the touch began in the strip: with a slop of 24 px, a 30 px drag starts it and a
                // 20 px drag does not.
                if (Math.abs(motionEvent2.getX() - motionEvent.getX()) > PhotoVideoControlPresenter.this.mPhotoSpeedControlHelper.getTouchSlop() && PhotoVideoControlPresenter.this.mIsHorizontalArea) {
                    Logger.info("PhotoVideoControlPresenter", "horizontal scroll");
                    PhotoVideoControlPresenter.this.mIsHorizontalScrolling = true;
                    // The container keeps the gesture, clear-screen mode opens, and the current
                    // event goes to the progress view to begin seeking.
                    PhotoVideoControlPresenter.this.mKsAdFrameLayout.setIntercepted(true);
                    PhotoVideoControlPresenter.this.mSlideClearPlayMode.changeClearScreenMode(ClearScreenModel.OPEN, Boolean.valueOf(PhotoVideoControlPresenter.this.isRecSlide()));
                    PhotoVideoControlPresenter.this.mCallerContext.mMilanoProgressView.handleOutSideTouchEvent(motionEvent2, false);
                    return true;
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                Object result = PatchProxy.applyOneRefs(motionEvent, this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (Boolean) result;
                }
                // A tap that began in the strip without scrolling gives interception back to the
                // pager and restores the default swipe flags.
                if (PhotoVideoControlPresenter.this.mIsHorizontalArea) {
                    PhotoVideoControlPresenter.this.mIsHorizontalArea = false;
                    PhotoVideoControlPresenter.this.mCallerContext.mViewPager.requestDisallowInterceptTouchEvent(false);
                    if (PhotoVideoControlPresenter.this.mCallerContext.mSwipeController != null) {
                        PhotoVideoControlPresenter.this.mCallerContext.mSwipeController.setLeftSwipeDisable(false);
                        PhotoVideoControlPresenter.this.mCallerContext.mSwipeController.setRightSwipeDisable(true);
                        return true;
                    }
                    return true;
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                if (PatchProxy.applyVoidOneRefs(motionEvent, this, getClass(), "4")) {
                    return;
                }
                super.onLongPress(motionEvent);
                if (PhotoVideoControlPresenter.this.mIsHorizontalScrolling) {
                    return;
                }
                if (PhotoVideoControlPresenter.this.mIsKeyboardShowing) {
                    return;
                }
                Logger.info("PhotoVideoControlPresenter", "mSimpleOnGestureListener.onLongPress: x=" + motionEvent.getX() + ", y=" + motionEvent.getY() + ", rawX=" + motionEvent.getRawX() + ", rawY=" + motionEvent.getRawY() + ", isFeedAd=" + DetailInfoHelper.isFeedAd(PhotoVideoControlPresenter.this.mCallerContext.mAdTemplate));
                if (DetailInfoHelper.isFeedAd(PhotoVideoControlPresenter.this.mCallerContext.mAdTemplate)) {
                    return;
                }
                if (PhotoVideoControlPresenter.this.mPhotoSpeedControlHelper.isInLongPressIgnoreArea(motionEvent)) {
                    return;
                }
                // The container takes the gesture and the pager stops intercepting; the settings
                // and not-playing branches release the container right away, and the speed branch
                // releases it in resetStatus on finger-up.
                PhotoVideoControlPresenter.this.mKsAdFrameLayout.setIntercepted(true);
                PhotoVideoControlPresenter.this.mCallerContext.mViewPager.requestDisallowInterceptTouchEvent(true);
                float x = motionEvent.getX();
                Logger.info("PhotoVideoControlPresenter", "mSimpleOnGestureListener.onLongPress: clickX=" + x + ", leftBoundary=" + PhotoVideoControlPresenter.this.mLeftBoundary + ", rightBoundary=" + PhotoVideoControlPresenter.this.mRightBoundary);
                // With a 1080 px screen the middle band is 270 to 810, or 360 to 720 with hotzone
                // expansion; a press at x=500 opens the settings panel and a press at x=900 speeds
                // up playback.
                if (x >= PhotoVideoControlPresenter.this.mLeftBoundary && x <= PhotoVideoControlPresenter.this.mRightBoundary) {
                    Logger.info("PhotoVideoControlPresenter", "mSimpleOnGestureListener.onLongPress: showing setting panel dialog");
                    new SettingPanelDialog().showDialog(PhotoVideoControlPresenter.this.getActivity(), PhotoVideoControlPresenter.this.mCallerContext, "LONG_PRESS_ENTER", false, PhotoVideoControlPresenter.this.mCallerContext.mAdTemplate, null, PhotoVideoControlPresenter.this.getRootView());
                    PhotoVideoControlPresenter.this.logSettingPanelClick();
                    PhotoVideoControlPresenter.this.mKsAdFrameLayout.setIntercepted(false);
                } else if (!PhotoVideoControlPresenter.this.mDetailPlayModule.isPlaying()) {
                    PhotoVideoControlPresenter.this.mKsAdFrameLayout.setIntercepted(false);
                    Logger.info("PhotoVideoControlPresenter", "mSimpleOnGestureListener.onLongPress: video not playing, skipping speed control");
                } else {
                    Logger.info("PhotoVideoControlPresenter", "mSimpleOnGestureListener.onLongPress: starting speed control - video is playing");
                    PhotoVideoControlPresenter.this.isPressing = true;
                    PhotoVideoControlPresenter.this.mCallerContext.mMilanoProgressView.handleOutSideTouchEvent(motionEvent, true);
                    // When DetailInfoHelper.isIAALocked is true, the speed text still shows, but
                    // player speed, timing and danmaku scale stay unchanged.
                    boolean changeSpeed = !DetailInfoHelper.isIAALocked(PhotoVideoControlPresenter.this.mCallerContext.mAdTemplate);
                    PhotoVideoControlPresenter.this.mCallerContext.mMilanoProgressView.setSpeedEnable(changeSpeed);
                    PhotoVideoControlPresenter.this.mCallerContext.mMilanoProgressView.showSpeedText();
                    Utils.vibrate(PhotoVideoControlPresenter.this.getContext(), 30L);
                    // The doubled speed uses the same source as the release path: a stored 1.0
                    // gives 2.0 and a stored 1.25 gives 2.5.
                    float f = PhotoVideoControlPresenter.this.mCallerContext.mSlidePage.equals("REC_SLIDE") || PhotoVideoControlPresenter.this.mCallerContext.mSlidePage.equals("DRAMA_LIST_SLIDE") ? PlaySpeedManager.Companion.getInstance().getRecSlideSpeed(PhotoVideoControlPresenter.this.mTubeInfo.tubeId) : PlaySpeedManager.Companion.getInstance().getSpeed(PhotoVideoControlPresenter.this.mCallerContext.mAdTemplate);
                    float speed = 2.0f * f;
                    Logger.info("PhotoVideoControlPresenter", "mSimpleOnGestureListener.onLongPress: speed=" + speed + ", changeSpeed=" + changeSpeed);
                    PhotoVideoControlPresenter.this.logClick(speed);
                    if (changeSpeed) {
                        PhotoVideoControlPresenter.this.mTimerHelper.startTiming();
                        PhotoVideoControlPresenter.this.mDetailPlayModule.setSpeed(speed);
                        EventBus.getDefault().post(new DanmakuSpeedScaleEvent(speed));
                    }
                    PhotoVideoControlPresenter.this.mNeedAutoExitCleanScreen = PhotoVideoControlPresenter.this.mCallerContext.mHomePageHelper.mSlideClearPlayMode.getCurrentClearScreenMode() != ClearScreenModel.OPEN;
                    // Posted in every speed branch, even when the speed itself was left unchanged;
                    // the release path posts the matching false event.
                    EventBus.getDefault().post(new SpeedClearScreenEvent(true));
                }
            }
        };
        // Only tracks keyboard visibility; onLongPress reads the flag.
        this.mOnKeyboardVisibilityListener = new KeyboardVisibilityUtils.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow(int i) {
                if (PatchProxy.applyVoidInt(getClass(), "1", this, i)) {
                    return;
                }
                PhotoVideoControlPresenter.this.mIsKeyboardShowing = true;
            }

            @Override
            public void onKeyboardHide(int i) {
                if (PatchProxy.applyVoidInt(getClass(), "2", this, i)) {
                    return;
                }
                PhotoVideoControlPresenter.this.mIsKeyboardShowing = false;
            }
        };
        // Added in onBind only for some speed strategies. When the fragment becomes visible, the
        // player takes the rec-slide speed saved for the current tube. Becoming invisible does
        // nothing.
        this.mFragmentVisibleListener = new FragmentVisibleListener() {
            @Override
            public void onInVisible(boolean z) {
            }

            @Override
            public void onVisible(boolean z) {
                if (PatchProxy.applyVoidBoolean(getClass(), "1", this, z)) {
                    return;
                }
                PhotoVideoControlPresenter.this.mCallerContext.mDetailPlayModule.setSpeed(PlaySpeedManager.Companion.getInstance().getRecSlideSpeed(PhotoVideoControlPresenter.this.mCallerContext.mAdTemplate.tubeInfo.tubeId));
            }
        };
        // Forwards swipe progress toward the profile list to swipeView, which fades the control
        // button out.
        this.mSlideHomeSwipeProfileInterceptor = new SlideHomeSwipeProfileInterceptorAdapter() {
            @Override
            public void onSwipeProgressChanged(float f) {
                if (PatchProxy.applyVoidFloat(getClass(), "1", this, f)) {
                    return;
                }
                PhotoVideoControlPresenter.this.swipeView(f);
            }
        };
    }

    /**
     * Applies a PhotoVideoAction: 1 pauses, and any other value resumes. A pause raises the
     * interceptor flag, marks mUserPaused and logs CLICK_TO_PAUSE, while a resume clears both
     * flags. The home page's user click listener, if set, learns which it was. Nothing happens
     * when no player is bound.
     */
    private void doAction(int action) {
        if (PatchProxy.applyVoidInt(PhotoVideoControlPresenter.class, "12", this, action)) {
            return;
        }
        if (this.mDetailPlayModule != null) {
            boolean isPause = false;
            if (action == 1) {
                this.mShouldInterceptor = true;
                this.mDetailPlayModule.pause();
                this.mCallerContext.mUserPaused = true;
                logClickPause();
                isPause = true;
            } else {
                this.mShouldInterceptor = false;
                this.mDetailPlayModule.resume(true);
                this.mCallerContext.mUserPaused = false;
            }
            OnUserVideoClickListener onUserVideoClickListener = this.mCallerContext.mHomePageHelper.mUserVideoClickListener;
            if (onUserVideoClickListener != null) {
                onUserVideoClickListener.onPlayClick(isPause);
            }
        }
    }

    /**
     * Forwards a touch to the progress view, with speedMode telling it whether this is a long
     * press. Without a swipe controller the view's answer is returned as is. With a controller but
     * no view, the default swipe flags are restored and false is returned. With both, the left and
     * right swipes are disabled exactly when the view did not handle the event.
     */
    private boolean handleProgressEvent(MotionEvent motionEvent, boolean speedMode) {
        Object result = PatchProxy.applyObjectBoolean(PhotoVideoControlPresenter.class, "5", this, motionEvent, speedMode);
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (this.mCallerContext.mSwipeController == null) {
            IProgressView iProgressView = this.mCallerContext.mMilanoProgressView;
            if (iProgressView != null) {
                return iProgressView.handleOutSideTouchEvent(motionEvent, speedMode);
            }
            return false;
        } else if (this.mCallerContext.mMilanoProgressView == null) {
            this.mCallerContext.mSwipeController.setLeftSwipeDisable(false);
            this.mCallerContext.mSwipeController.setRightSwipeDisable(true);
            return false;
        } else {
            boolean handleOutSideTouchEvent = this.mCallerContext.mMilanoProgressView.handleOutSideTouchEvent(motionEvent, speedMode);
            this.mCallerContext.mSwipeController.setLeftSwipeDisable(!handleOutSideTouchEvent);
            this.mCallerContext.mSwipeController.setRightSwipeDisable(!handleOutSideTouchEvent);
            return handleOutSideTouchEvent;
        }
    }

    /**
     * Resets play state to loading, lowers the interceptor, and on rec-slide pages re-applies
     * speed by strategy. Strategies 0 and 2 restore the saved speed for serial episodes and force
     * 1.0 for other items. Strategies 1 and 3 restore it only for serial episodes. Other pages and
     * other strategies keep the player's current speed.
     */
    private void initVideoControl() {
        if (PatchProxy.applyVoid(this, PhotoVideoControlPresenter.class, "11")) {
            return;
        }
        this.mPhotoVideoState.switchTo(new VideoLoadingState());
        this.mShouldInterceptor = false;
        boolean isRecSlide = this.mCallerContext.mSlidePage.equals("REC_SLIDE") || this.mCallerContext.mSlidePage.equals("DRAMA_LIST_SLIDE");
        int speedStrategy = ConfigManagerSingle.Companion.getInstance().speedStrategy();
        String tubeId = DetailInfoHelper.getTubeId(this.mCallerContext.mAdTemplate);
        if (isRecSlide) {
            boolean isSerialPhotoEpisode = DrawFeedDataSlidePlayManager.INSTANCE.isSerialPhotoEpisode(this.mCallerContext.mAdTemplate);
            if (speedStrategy == 0 || speedStrategy == 2) {
                if (isSerialPhotoEpisode) {
                    this.mCallerContext.mDetailPlayModule.setSpeed(PlaySpeedManager.Companion.getInstance().getRecSlideSpeed(tubeId));
                    return;
                }
                // Non-serial items under strategies 0 and 2 play at 1.0, and 1.0 is saved as the
                // rec-slide speed for this tube.
                this.mCallerContext.mDetailPlayModule.setSpeed(1.0f);
                PlaySpeedManager.Companion.getInstance().saveRecSlideSpeed(this.mTubeInfo.tubeId, 1.0f);
            } else if ((speedStrategy != 1 && speedStrategy != 3) || !isSerialPhotoEpisode) {
            } else {
                this.mCallerContext.mDetailPlayModule.setSpeed(PlaySpeedManager.Companion.getInstance().getRecSlideSpeed(this.mCallerContext.mAdTemplate.tubeInfo.tubeId));
            }
        }
    }

    /**
     * Episode and preview slide pages count as internal; double-tap clear-screen handling and
     * clear-screen events apply only there.
     */
    private boolean isInternalPage() {
        Object result = PatchProxy.apply(this, PhotoVideoControlPresenter.class, "19");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return this.mCallerContext.mSlidePage.equals("EPISODE_SLIDE") || this.mCallerContext.mSlidePage.equals("PREVIEW_SLIDE");
    }

    /**
     * REC_SLIDE and DRAMA_LIST_SLIDE share the per-tube rec-slide speed instead of the
     * per-template speed.
     */
    private boolean isRecSlide() {
        Object result = PatchProxy.apply(this, PhotoVideoControlPresenter.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return this.mCallerContext.mSlidePage.equals("REC_SLIDE") || this.mCallerContext.mSlidePage.equals("DRAMA_LIST_SLIDE");
    }

    /**
     * Logs the long-press click with the speed it asked for, which is already doubled.
     */
    private void logClick(float f) {
        if (PatchProxy.applyVoidFloat(PhotoVideoControlPresenter.class, "16", this, f)) {
            return;
        }
        DetailInfo detailInfo = this.mCallerContext.mAdTemplate;
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(detailInfo).setPageName(SlideLogHelper.getPageName(detailInfo)).setElementName("TUBE_LONG_PRESS_SPEED_ADJUST").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(detailInfo).setClickSpeed(f).build()));
    }

    /**
     * The show index is one-based, so the item at position 0 is logged as 1.
     */
    private void logClickPause() {
        if (PatchProxy.applyVoid(this, PhotoVideoControlPresenter.class, "13")) {
            return;
        }
        DetailInfo detailInfo = this.mCallerContext.mAdTemplate;
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(detailInfo).setPageName(SlideLogHelper.getPageName(detailInfo)).setElementName("CLICK_TO_PAUSE").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(detailInfo).setShowIndex(this.mCallerContext.mPosition + 1).build()));
    }

    /**
     * Logs the settings panel opening with the episode number of the current photo.
     */
    private void logSettingPanelClick() {
        if (PatchProxy.applyVoid(this, PhotoVideoControlPresenter.class, "18")) {
            return;
        }
        TubeEpisode tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(DetailInfoHelper.getPhotoInfo(this.mCallerContext.mAdTemplate));
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(this.mCallerContext.mAdTemplate).setPageName(SlideLogHelper.getPageName(this.mCallerContext.mAdTemplate)).setElementName("TUBE_LONG_PRESS_FUNC_POPUP").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(this.mCallerContext.mAdTemplate).setTubeNum(tubeEpisode.episodeNumber).build()));
    }

    /**
     * Logs the finished speed long press with its doubled speed and the measured hold duration.
     */
    private void logTask(float f, long duration) {
        if (PatchProxy.isSupport(PhotoVideoControlPresenter.class) && PatchProxy.applyVoidTwoRefs(f, duration, this, PhotoVideoControlPresenter.class, "17")) {
            return;
        }
        DetailInfo detailInfo = this.mCallerContext.mAdTemplate;
        ConanLogReporter.logTaskEvent(TaskMetaData.obtain(detailInfo).setPageName(SlideLogHelper.getPageName(detailInfo)).setElementName("TUBE_LONG_PRESS_SPEED_ADJUST").setElementParams(ConanLogExpParam.obtain().setCtAdTemplate(detailInfo).setClickSpeed(f).setSpeedDuration(duration).build()));
    }

    /**
     * Ends a scrub or long press. It releases the container, restores the clear-screen mode saved
     * in onDown, clears the three gesture flags, lets the pager intercept again, and hides the
     * speed text when the progress view is a MilanoProgressView.
     */
    private void resetStatus(MotionEvent motionEvent) {
        if (PatchProxy.applyVoidOneRefs(motionEvent, this, PhotoVideoControlPresenter.class, "4")) {
            return;
        }
        this.mKsAdFrameLayout.setIntercepted(false);
        this.mSlideClearPlayMode.changeClearScreenMode(this.mLastClearScreenState, Boolean.valueOf(isRecSlide()));
        this.mIsHorizontalArea = false;
        this.mIsHorizontalScrolling = false;
        this.isPressing = false;
        this.mCallerContext.mViewPager.requestDisallowInterceptTouchEvent(false);
        IProgressView iProgressView = this.mCallerContext.mMilanoProgressView;
        if (iProgressView instanceof MilanoProgressView) {
            ((MilanoProgressView) iProgressView).hideSpeedText();
        }
        // Send a cancel event to every child so that no view stays pressed
        for (int i = 0; i < this.mKsAdFrameLayout.getChildCount(); i++) {
            View childAt = this.mKsAdFrameLayout.getChildAt(i);
            // Each child gets its own copy of the event, turned into ACTION_CANCEL at (-1, -1) so
            // it lies outside any child; the copy is recycled after dispatch, and on failure too.
            MotionEvent obtain = MotionEvent.obtain(motionEvent);
            try {
                obtain.setAction(3);
                obtain.setLocation(-1.0f, -1.0f);
                childAt.dispatchTouchEvent(obtain);
            } catch (Throwable throwable) {
                if (obtain != null) {
                    obtain.recycle();
                }
                throw throwable;
            }
            obtain.recycle();
            // The explicit unpress and drawable refresh clear any pressed look the cancel left
            // behind.
            childAt.setPressed(false);
            childAt.refreshDrawableState();
        }
    }

    private void showVideoControlAnim() {
        if (PatchProxy.applyVoid(this, PhotoVideoControlPresenter.class, "15")) {
            return;
        }
        // Control points (0.42, 0, 0.58, 1) give the standard ease-in-out curve; the button
        // shrinks from 1.1 to 1.0 and fades in from 0 over 200 ms.
        PathInterpolator pathInterpolator = new PathInterpolator(0.42f, 0.0f, 0.58f, 1.0f);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.mVideoControlButton, "scaleX", 1.1f, 1.0f);
        ofFloat.setInterpolator(pathInterpolator);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.mVideoControlButton, "scaleY", 1.1f, 1.0f);
        ofFloat2.setInterpolator(pathInterpolator);
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(this.mVideoControlButton, "alpha", 0.0f, 1.0f);
        ofFloat3.setInterpolator(pathInterpolator);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofFloat, ofFloat2, ofFloat3);
        animatorSet.setDuration(200L);
        // States leave the button INVISIBLE, so it is made visible when the animation starts.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (PatchProxy.applyVoidOneRefs(animator, this, getClass(), "1")) {
                    return;
                }
                super.onAnimationStart(animator);
                PhotoVideoControlPresenter.this.mVideoControlButton.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    /**
     * Fades the control button with swipe progress and keeps it clickable only when fully opaque:
     * 0.5 gives a half-transparent button that ignores clicks.
     */
    private void swipeView(float f) {
        if (PatchProxy.applyVoidFloat(PhotoVideoControlPresenter.class, "10", this, f)) {
            return;
        }
        this.mVideoControlButton.setAlpha(f);
        this.mVideoControlButton.setClickable(f == 1.0f);
    }

    /**
     * Makes the bottom 44 dp of the root container the scrub strip: at density 3 with a 2340 px
     * tall container, the strip runs from y=2208 to 2340 across the full width.
     */
    private void updateGestureParams() {
        if (PatchProxy.applyVoid(this, PhotoVideoControlPresenter.class, "2")) {
            return;
        }
        this.mPhotoSpeedControlHelper.setSlideAreaRect(0, this.mKsAdFrameLayout.getHeight() - ViewUtils.dip2px(getContext(), 44.0f), this.mKsAdFrameLayout.getWidth(), this.mKsAdFrameLayout.getHeight());
    }

    /**
     * Wires the presenter to the bound item. mTubeInfo and mSlideClearPlayMode are assigned before
     * initVideoControl and any state redraw, because both read them. A player already playing goes
     * straight to the playing state. The container's size is read on a posted runnable, and the
     * button starts opaque only when the pager's source type is 0.
     */
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PhotoVideoControlPresenter.class, "7")) {
            return;
        }
        super.onBind();
        TubeInfo tubeInfo = this.mCallerContext.mAdTemplate.tubeInfo;
        this.mTubeInfo = tubeInfo;
        HomePageHelper homePageHelper = this.mCallerContext.mHomePageHelper;
        this.mSlideClearPlayMode = homePageHelper.mSlideClearPlayMode;
        this.mShouldInterceptor = false;
        this.mViewPager = this.mCallerContext.mViewPager;
        this.mSwipeToProfileListTouchDetector = homePageHelper.mSwipeToProfileListTouchDetector;
        DetailPlayModule detailPlayModule = this.mCallerContext.mDetailPlayModule;
        this.mDetailPlayModule = detailPlayModule;
        detailPlayModule.addVideoInterceptor(this.mVideoInterceptor);
        this.mDetailPlayModule.registerVideoPlayStateListener(this.mVideoPlayStateListener);
        this.mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
        this.mCallerContext.mLikeEventListeners.add(this.mPauseGuardLikeListener);
        initVideoControl();
        DetailPlayModule detailPlayModule2 = this.mDetailPlayModule;
        // A player that is already running never sends a fresh start callback, so the playing
        // state is set here directly.
        if (detailPlayModule2 != null && detailPlayModule2.isPlaying()) {
            this.mPhotoVideoState.switchTo(new PlayingNoButtonState());
        }
        this.mVideoControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoVideoControlPresenter.this.mPhotoVideoState.onClickVideoControlButton();
            }
        });
        // Two detectors: the tap detector on the video mask and the scroll and long-press detector
        // on the root container, which also feeds the speed-control listener.
        this.mVideoStatusGestureDetector = new GestureDetector(getContext(), this.mVideoStatusSimpleOnGestureListener);
        this.mGestureDetector = new GestureDetector(getContext(), this.mSimpleOnGestureListener);
        this.mKsAdFrameLayout.registerGestureDetector(this.mGestureDetector);
        this.mKsAdFrameLayout.setSpeedControlListener(this.mSpeedControlListener);
        this.mVideoControlMask.registerGestureDetector(this.mVideoStatusGestureDetector);
        // A new speed helper is created on each bind; the attach callback and the gesture handlers
        // all use it.
        this.mPhotoSpeedControlHelper = new PhotoSpeedControlHelper(getContext());
        // Posted so the strip is computed once the container has been laid out and has a real
        // width and height.
        this.mKsAdFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                PhotoVideoControlPresenter.this.updateGestureParams();
            }
        });
        float f = 0.0f;
        if (this.mViewPager.getSourceType() == 0) {
            f = 1.0f;
        }
        swipeView(f);
        EventBus.getDefault().register(this);
        this.mCallerContext.mSwipeProfileInterceptorList.add(this.mSlideHomeSwipeProfileInterceptor);
        int speedStrategy = ConfigManagerSingle.Companion.getInstance().speedStrategy();
        // The fragment listener is added for strategy 3 on any page, and for strategy 1 only
        // outside episode and preview pages.
        if ((!isInternalPage() && speedStrategy == 1) || speedStrategy == 3) {
            this.mCallerContext.mKsFragment.addFragmentVisibleListener(this.mFragmentVisibleListener);
        }
        KeyboardVisibilityUtils.registerListener(getActivity().getWindow(), this.mOnKeyboardVisibilityListener);
    }

    /**
     * Looks up the button, the two touch containers and both icons, and computes the long-press
     * middle band. Expanded mode uses the middle third of the screen width; the default uses the
     * middle half.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PhotoVideoControlPresenter.class, "6")) {
            return;
        }
        super.onCreate();
        this.mTimerHelper = new TimerHelper();
        this.mVideoControlButton = (ImageView) findViewById(R.id.ksad_video_control_button);
        this.mKsAdFrameLayout = (PhotoSpeedControlFrameLayout) findViewById(R.id.slide_detail_photo_root_container);
        this.mVideoControlMask = (PhotoSpeedControlFrameLayout) findViewById(R.id.ksad_video_container);
        this.mVideoControlMask.setClickable(true);
        this.mKsAdFrameLayout.setClickable(true);
        this.mPlayDrawable = ContextCompat.getDrawable(getContext(), R.drawable.slide_photo_video_play_icon);
        this.mPauseDrawable = ContextCompat.getDrawable(getContext(), R.drawable.slide_photo_video_pause_icon);
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        if (ConfigManagerSingle.Companion.getInstance().speedHotzoneExpand()) {
            this.mLeftBoundary = (widthPixels * 1.0f) / 3.0f;
            this.mRightBoundary = (widthPixels * 2.0f) / 3.0f;
            return;
        }
        this.mLeftBoundary = widthPixels * 0.25f;
        this.mRightBoundary = widthPixels * 0.75f;
    }

    /**
     * A forced play request resumes the video only when the player is paused, using the same path
     * as a user resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoForcePlayEvent videoForcePlayEvent) {
        if (!PatchProxy.applyVoidOneRefs(videoForcePlayEvent, this, PhotoVideoControlPresenter.class, "14") && videoForcePlayEvent.isForce() && this.mCallerContext.mDetailPlayModule.isPause()) {
            doAction(0);
        }
    }

    /**
     * Mirrors onBind. The fragment visible listener is removed whatever the speed strategy, even
     * when onBind never added it.
     */
    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PhotoVideoControlPresenter.class, "8")) {
            return;
        }
        super.onUnbind();
        EventBus.getDefault().unregister(this);
        this.mDetailPlayModule.removeVideoInterceptor(this.mVideoInterceptor);
        this.mDetailPlayModule.unRegisterVideoPlayStateListener(this.mVideoPlayStateListener);
        this.mVideoControlButton.setOnClickListener(null);
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
        this.mCallerContext.mLikeEventListeners.remove(this.mPauseGuardLikeListener);
        this.mKsAdFrameLayout.unregisterGestureDetector(this.mGestureDetector);
        this.mVideoControlMask.unregisterGestureDetector(this.mVideoStatusGestureDetector);
        this.mCallerContext.mSwipeProfileInterceptorList.remove(this.mSlideHomeSwipeProfileInterceptor);
        this.mCallerContext.mKsFragment.removeFragmentVisibleListener(this.mFragmentVisibleListener);
        KeyboardVisibilityUtils.unregisterListener(getActivity().getWindow(), this.mOnKeyboardVisibilityListener);
    }

    /**
     * Acts only while the page is visible and internal. Entering translucent mode always hides the
     * pause icon. Opening clear-screen mode hides it only while the video plays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoClearScreenEvent(VideoClearScreenEvent videoClearScreenEvent) {
        if (PatchProxy.applyVoidOneRefs(videoClearScreenEvent, this, PhotoVideoControlPresenter.class, "9")) {
            return;
        }
        if (this.mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.isPageVisible() && isInternalPage()) {
            if (videoClearScreenEvent.getClearScreenMode() == ClearScreenModel.TRANSLUCENT) {
                this.mEnableShowPauseIcon = false;
                this.mPhotoVideoState.refreshUI();
            }
            if (videoClearScreenEvent.getClearScreenMode() == ClearScreenModel.OPEN && this.mDetailPlayModule.isPlaying()) {
                this.mEnableShowPauseIcon = false;
                this.mPhotoVideoState.refreshUI();
            }
        }
    }

    /**
     * Values passed to doAction: 1 pauses and 0 plays.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhotoVideoAction {
        public static final int PAUSE = 1;
        public static final int PLAY = 0;
    }

    /**
     * Base for the three states. switchTo replaces the presenter's current state and then redraws
     * with the new one, so every transition updates the button immediately. The constructor is
     * private, so states are created only inside this presenter.
     */
    public abstract class AbsPhotoVideoState implements IPhotoVideoState {
        private AbsPhotoVideoState() {
        }

        @Override
        public void switchTo(@NonNull IPhotoVideoState iPhotoVideoState) {
            if (PatchProxy.applyVoidOneRefs(iPhotoVideoState, this, AbsPhotoVideoState.class, "1")) {
                return;
            }
            PhotoVideoControlPresenter.this.mPhotoVideoState = iPhotoVideoState;
            iPhotoVideoState.refreshUI();
        }
    }

    /**
     * Shown before playback is confirmed: the button is hidden and both kinds of click are
     * ignored.
     */
    public class VideoLoadingState extends AbsPhotoVideoState {
        private VideoLoadingState() {
            super();
        }

        @Override
        public void onClickSpace() {
        }

        @Override
        public void onClickVideoControlButton() {
        }

        @Override
        public void refreshUI() {
            if (PatchProxy.applyVoid(this, VideoLoadingState.class, "1")) {
                return;
            }
            PhotoVideoControlPresenter.this.mVideoControlButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Playing state: tapping the space or the button pauses the video. Only a button click marks
     * mClickedToPause here; a space tap is marked by the tap handler before it calls onClickSpace.
     */
    public class PlayingNoButtonState extends AbsPhotoVideoState {
        private PlayingNoButtonState() {
            super();
        }

        @Override
        public void onClickSpace() {
            if (PatchProxy.applyVoid(this, PlayingNoButtonState.class, "3")) {
                return;
            }
            PhotoVideoControlPresenter.this.mEnableShowPauseIcon = false;
            PhotoVideoControlPresenter.this.doAction(1);
        }

        @Override
        public void onClickVideoControlButton() {
            if (PatchProxy.applyVoid(this, PlayingNoButtonState.class, "2")) {
                return;
            }
            PhotoVideoControlPresenter.this.mEnableShowPauseIcon = false;
            PhotoVideoControlPresenter.this.mClickedToPause = true;
            PhotoVideoControlPresenter.this.doAction(1);
        }

        /**
         * Always sets the pause icon. Feed ads keep the button hidden. Otherwise the button
         * animates in only when the pause icon is allowed and clear-screen mode is CLOSE or
         * TRANSLUCENT, and stays hidden in every other case.
         */
        @Override
        public void refreshUI() {
            if (PatchProxy.applyVoid(this, PlayingNoButtonState.class, "1")) {
                return;
            }
            PhotoVideoControlPresenter.this.mVideoControlButton.setImageDrawable(PhotoVideoControlPresenter.this.mPauseDrawable);
            if (DetailInfoHelper.isFeedAd(PhotoVideoControlPresenter.this.mCallerContext.mAdTemplate)) {
                PhotoVideoControlPresenter.this.mVideoControlButton.setVisibility(View.INVISIBLE);
            } else if (PhotoVideoControlPresenter.this.mSlideClearPlayMode.getCurrentClearScreenMode() == ClearScreenModel.CLOSE && PhotoVideoControlPresenter.this.mEnableShowPauseIcon) {
                PhotoVideoControlPresenter.this.showVideoControlAnim();
            } else if (PhotoVideoControlPresenter.this.mSlideClearPlayMode.getCurrentClearScreenMode() != ClearScreenModel.TRANSLUCENT || !PhotoVideoControlPresenter.this.mEnableShowPauseIcon) {
                PhotoVideoControlPresenter.this.mVideoControlButton.setVisibility(View.INVISIBLE);
            } else {
                PhotoVideoControlPresenter.this.showVideoControlAnim();
            }
        }
    }

    /**
     * Paused state: tapping the space or the button resumes the video.
     */
    public class PausePlayButtonState extends AbsPhotoVideoState {
        private PausePlayButtonState() {
            super();
        }

        @Override
        public void onClickSpace() {
            if (PatchProxy.applyVoid(this, PausePlayButtonState.class, "3")) {
                return;
            }
            PhotoVideoControlPresenter.this.doAction(0);
        }

        @Override
        public void onClickVideoControlButton() {
            if (PatchProxy.applyVoid(this, PausePlayButtonState.class, "2")) {
                return;
            }
            PhotoVideoControlPresenter.this.doAction(0);
        }

        /**
         * Sets the play icon and keeps it hidden in translucent mode. Otherwise it animates in
         * only after a user pause and consumes the flag, so a second redraw leaves the button
         * hidden.
         */
        @Override
        public void refreshUI() {
            if (PatchProxy.applyVoid(this, PausePlayButtonState.class, "1")) {
                return;
            }
            PhotoVideoControlPresenter.this.mVideoControlButton.setImageDrawable(PhotoVideoControlPresenter.this.mPlayDrawable);
            if (PhotoVideoControlPresenter.this.mSlideClearPlayMode.getCurrentClearScreenMode() == ClearScreenModel.TRANSLUCENT) {
                PhotoVideoControlPresenter.this.mVideoControlButton.setVisibility(View.INVISIBLE);
            } else if (PhotoVideoControlPresenter.this.mClickedToPause) {
                PhotoVideoControlPresenter.this.showVideoControlAnim();
                PhotoVideoControlPresenter.this.mClickedToPause = false;
            } else {
                PhotoVideoControlPresenter.this.mVideoControlButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Contract for play-state objects; all four calls are annotated for the main thread, and the
     * presenter routes taps and player callbacks to them.
     */
    public interface IPhotoVideoState {
        @MainThread
        void onClickSpace();

        @MainThread
        void onClickVideoControlButton();

        @MainThread
        void refreshUI();

        @MainThread
        void switchTo(@NonNull IPhotoVideoState iPhotoVideoState);
    }
}
