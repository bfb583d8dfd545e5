/*
 * Drives the play/pause control of a landscape ad detail page. One current state field holds one
 * of three state objects: loading, playing with the button hidden, or paused with a play button.
 * Playback callbacks from the play module switch that state. Taps on the video container and on
 * the control button are sent to whichever state is current. A user pause raises a flag that the
 * video interceptor reports back to the play module until playback resumes, starts or is reset.
 * onCreate must run before onBind, which finds the views it wires, and onUnbind removes what
 * onBind registered.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.kwad.library.solder.lib.Logger;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.listener.OnUserVideoClickListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.presenter.PhotoSpeedControlFrameLayout;
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule;
import com.kwai.theater.component.slide.detail.detail.video.Interceptor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps its state in instance fields that the inner state classes and the listeners read and write
 * directly, so all of them share one presenter's view of the current state and flags.
 */
public final class LandscapeAdOperationBarPresenter extends DetailBasePresenter {
    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private static final String TAG = "AdHorizontalOperationBarPresenter";

    /**
     * Set to true only when the user pauses from the playing state. The next
     * PausePlayButtonState.refreshUI reads it to fade the button in and then clears it.
     */
    private boolean mClickedToPause;

    @Nullable
    private DetailPlayModule mDetailPlayModule;

    @Nullable
    private Drawable mPlayDrawable;


    /**
     * True only from a user pause in doAction(1) until a resume, a playback start or playing
     * callback, or initVideoControl. The interceptor reports this value.
     */
    private boolean mShouldInterceptor;

    /**
     * Built again on each onBind and unregistered from the container in onUnbind.
     */
    @Nullable
    private GestureDetector mVideoStatusGestureDetector;

    private ImageView mBackImg;

    @Nullable
    private ImageView mVideoControlButton;

    @Nullable
    private PhotoSpeedControlFrameLayout mVideoControlMask;

    /**
     * Starts as the loading state and is replaced only through switchTo, which also refreshes the
     * new state's UI.
     */
    @NotNull
    private IPhotoVideoState mPhotoVideoState = new LandscapeAdOperationBarPresenter.VideoLoadingState();

    @NotNull
    private GestureDetector.SimpleOnGestureListener mVideoStatusSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Fires only once the tap cannot become a double tap. The flag is cleared before the state
        // handles the tap.
        @Override
        public boolean onSingleTapConfirmed(@NotNull MotionEvent event) {
            Intrinsics.checkNotNullParameter(event, "event");
            Logger.log("AdHorizontalOperationBarPresenter", "onSingleTapConfirmed: x=" + event.getX() + ", y=" + event.getY() + ", rawX=" + event.getRawX() + ", rawY=" + event.getRawY());
            LandscapeAdOperationBarPresenter.this.mClickedToPause = false;
            LandscapeAdOperationBarPresenter.this.mPhotoVideoState.onClickSpace();
            return true;
        }

        // Returns true for the tap-up but does nothing here; the action waits for
        // onSingleTapConfirmed, so a double tap never toggles playback.
        @Override
        public boolean onSingleTapUp(@NotNull MotionEvent event) {
            Intrinsics.checkNotNullParameter(event, "event");
            return true;
        }
    };

    @NotNull
    private AttachChangedListenerAdapter mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            LandscapeAdOperationBarPresenter.this.initVideoControl();
        }
    };

    @NotNull
    private VideoPlayStateListenerAdapter mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
        @Override
        public void onMediaPlayStart() {
            LandscapeAdOperationBarPresenter.IPhotoVideoState iPhotoVideoState;
            iPhotoVideoState = LandscapeAdOperationBarPresenter.this.mPhotoVideoState;
            iPhotoVideoState.switchTo(new LandscapeAdOperationBarPresenter.PlayingNoButtonState());
            LandscapeAdOperationBarPresenter.this.mShouldInterceptor = false;
        }

        @Override
        public void onMediaPlayPaused() {
            LandscapeAdOperationBarPresenter.IPhotoVideoState iPhotoVideoState;
            iPhotoVideoState = LandscapeAdOperationBarPresenter.this.mPhotoVideoState;
            iPhotoVideoState.switchTo(new LandscapeAdOperationBarPresenter.PausePlayButtonState());
        }

        @Override
        public void onMediaPlayCompleted() {
            LandscapeAdOperationBarPresenter.this.initVideoControl();
        }

        @Override
        public void onMediaPlayError(int code, int extra) {
            LandscapeAdOperationBarPresenter.this.initVideoControl();
        }

        @Override
        public void onMediaPlaying() {
            LandscapeAdOperationBarPresenter.IPhotoVideoState iPhotoVideoState;
            iPhotoVideoState = LandscapeAdOperationBarPresenter.this.mPhotoVideoState;
            iPhotoVideoState.switchTo(new LandscapeAdOperationBarPresenter.PlayingNoButtonState());
            LandscapeAdOperationBarPresenter.this.mShouldInterceptor = false;
        }
    };

    // Holds playback back while the user has paused the video
    @NotNull
    private Interceptor mVideoInterceptor = () -> shouldInterceptVideo(this);

    /**
     * Action codes for doAction, where PLAY is 0 and PAUSE is 1. They exist only in source, so the
     * state classes pass the plain literals.
     */
    @Retention(RetentionPolicy.SOURCE)
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    public @interface PhotoVideoAction {

        @NotNull
        public static final Companion Companion = PhotoVideoAction.Companion.$$INSTANCE;
        public static final int PAUSE = 1;
        public static final int PLAY = 0;

        public static final class Companion {
            public static final int PAUSE = 1;
            public static final int PLAY = 0;

            @NotNull
            public static final Companion $$INSTANCE = new Companion();

            private Companion() {
            }

        }
    }

    /**
     * switchTo is called on the current state, but it only writes the new state into the
     * presenter's field and refreshes it. Each switch builds a fresh instance, so states carry no
     * data of their own.
     */
    public abstract class AbsPhotoVideoState implements IPhotoVideoState {
        public AbsPhotoVideoState() {
        }

        @Override
        public void switchTo(@NonNull @NotNull IPhotoVideoState newState) {
            Intrinsics.checkNotNullParameter(newState, "newState");
            LandscapeAdOperationBarPresenter.this.mPhotoVideoState = newState;
            newState.refreshUI();
        }
    }

    /**
     * Any tap, on the container or on the button, resumes playback with doAction(0) and sets no
     * pause flag.
     */
    public final class PausePlayButtonState extends AbsPhotoVideoState {
        public PausePlayButtonState() {
            super();
        }

        @Override
        public void refreshUI() {

            ImageView imageView = LandscapeAdOperationBarPresenter.this.mVideoControlButton;
            if (imageView != null) {
                imageView.setImageDrawable(LandscapeAdOperationBarPresenter.this.mPlayDrawable);
            }
            // Otherwise the button is made invisible rather than gone, so it keeps its layout space.
            if (LandscapeAdOperationBarPresenter.this.mClickedToPause) {
                // The fade-in runs only for a pause the user started. Clearing the flag means a
                // later pause from another source does not animate.
                LandscapeAdOperationBarPresenter.this.showVideoControlAnim();
                LandscapeAdOperationBarPresenter.this.mClickedToPause = false;
            } else {
                ImageView imageView2 = LandscapeAdOperationBarPresenter.this.mVideoControlButton;
                if (imageView2 != null) {
                    imageView2.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onClickSpace() {
            LandscapeAdOperationBarPresenter.this.doAction(0);
        }

        @Override
        public void onClickVideoControlButton() {
            LandscapeAdOperationBarPresenter.this.doAction(0);
        }
    }

    /**
     * A tap pauses playback. The flag is set before doAction(1) so that the refreshUI call for the
     * later pause callback sees it and animates the button in.
     */
    public final class PlayingNoButtonState extends AbsPhotoVideoState {
        public PlayingNoButtonState() {
            super();
        }

        @Override
        public void refreshUI() {

            ImageView imageView = LandscapeAdOperationBarPresenter.this.mVideoControlButton;
            if (imageView != null) {
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClickSpace() {
            LandscapeAdOperationBarPresenter.this.mClickedToPause = true;
            LandscapeAdOperationBarPresenter.this.doAction(1);
        }

        @Override
        public void onClickVideoControlButton() {
            LandscapeAdOperationBarPresenter.this.mClickedToPause = true;
            LandscapeAdOperationBarPresenter.this.doAction(1);
        }
    }

    /**
     * Taps are ignored while the video loads, after completion and after an error, so the user
     * cannot pause or resume until a start or playing callback arrives.
     */
    public final class VideoLoadingState extends AbsPhotoVideoState {
        public VideoLoadingState() {
            super();
        }

        @Override
        public void refreshUI() {

            ImageView imageView = LandscapeAdOperationBarPresenter.this.mVideoControlButton;
            if (imageView != null) {
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClickSpace() {
        }

        @Override
        public void onClickVideoControlButton() {
        }
    }

    /**
     * Pauses when i is 1 and resumes for any other value. When no play module is bound, it does
     * nothing and the home page listener is not told. For example, a tap while playing gives
     * doAction(1), which sets the flag, pauses the module and calls onPlayClick(true).
     */
    private final void doAction(int i) {
        DetailPlayModule detailPlayModule = this.mDetailPlayModule;
        if (detailPlayModule != null) {
            boolean isPause = false;
            if (i == 1) {
                // The flag is raised so the interceptor reports true while the user holds the
                // video paused.
                this.mShouldInterceptor = true;
                detailPlayModule.pause();
                isPause = true;
            } else {
                // Cleared before the resume so the interceptor reports false while playback
                // restarts.
                this.mShouldInterceptor = false;
                detailPlayModule.resume(true);
            }
            OnUserVideoClickListener onUserVideoClickListener = this.mCallerContext.mHomePageHelper.mUserVideoClickListener;
            if (onUserVideoClickListener != null) {
                onUserVideoClickListener.onPlayClick(isPause);
            }
        }
    }

    private final void initVideoControl() {
        // Resets to loading and clears the interceptor flag. It is used on bind, on page attach,
        // on completion and on error.
        this.mPhotoVideoState.switchTo(new VideoLoadingState());
        this.mShouldInterceptor = false;
    }

    /**
     * Backs the interceptor lambda and returns the current user-pause flag.
     */
    private static final boolean shouldInterceptVideo(LandscapeAdOperationBarPresenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        return presenter.mShouldInterceptor;
    }

    /**
     * Finishes the hosting activity. onBind wraps it in DuplicatedClickListener.
     */
    private static final void onBackClick(LandscapeAdOperationBarPresenter presenter, View view) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.getActivity().finish();
    }

    private static final void onVideoControlClick(LandscapeAdOperationBarPresenter presenter, View view) {
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        presenter.mPhotoVideoState.onClickVideoControlButton();
    }

    /**
     * Plays scaleX and scaleY from 1.1 down to 1.0 together with alpha from 0 up to 1, over 200
     * ms, on a cubic ease-in-out curve with control points (0.42, 0) and (0.58, 1). It does
     * nothing when the button view is absent.
     */
    private final void showVideoControlAnim() {
        ImageView imageView = this.mVideoControlButton;
        if (imageView != null) {
            PathInterpolator pathInterpolator = new PathInterpolator(0.42f, 0.0f, 0.58f, 1.0f);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.1f, 1.0f);
            scaleX.setInterpolator(pathInterpolator);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.1f, 1.0f);
            scaleY.setInterpolator(pathInterpolator);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 0.0f, 1.0f);
            alpha.setInterpolator(pathInterpolator);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY, alpha);
            animatorSet.setDuration(200L);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(@NotNull Animator animation) {
                    Intrinsics.checkNotNullParameter(animation, "animation");
                    super.onAnimationStart(animation);
                    // Visibility is set when the animation starts, so the
                    // button never appears at full alpha before the fade.
                    imageView.setVisibility(View.VISIBLE);
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Wiring runs in this order: back listener, play module hookup, attach listener, state reset,
     * button click, then the gesture detector.
     */
    @Override
    public void onBind() {
        super.onBind();
        ImageView imageView = this.mBackImg;
        if (imageView == null) {
            // Throws when onCreate has not assigned the back image, which is the only view this
            // presenter requires.
            Intrinsics.throwUninitializedPropertyAccessException("mBackImg");
            imageView = null;
        }

        imageView.setOnClickListener(new DuplicatedClickListener(view -> onBackClick(this, view)));
        this.mShouldInterceptor = false;
        // The module is cached in a field so that onUnbind removes the interceptor and listener
        // from the same instance they were added to.
        DetailPlayModule detailPlayModule = this.mCallerContext.mDetailPlayModule;
        this.mDetailPlayModule = detailPlayModule;
        if (detailPlayModule != null) {
            detailPlayModule.addVideoInterceptor(this.mVideoInterceptor);
        }
        DetailPlayModule detailPlayModule2 = this.mDetailPlayModule;
        if (detailPlayModule2 != null) {
            detailPlayModule2.registerVideoPlayStateListener(this.mVideoPlayStateListener);
        }
        this.mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
        // Starts every bind in the loading state with the flag cleared, whatever state a previous
        // bind left behind.
        initVideoControl();
        ImageView imageView3 = this.mVideoControlButton;
        if (imageView3 != null) {
            imageView3.setOnClickListener(view -> onVideoControlClick(this, view));
        }
        // The detector passes taps to the listener above, which forwards each confirmed single tap
        // to the current state.
        GestureDetector gestureDetector = new GestureDetector(getContext(), this.mVideoStatusSimpleOnGestureListener);
        this.mVideoStatusGestureDetector = gestureDetector;
        PhotoSpeedControlFrameLayout photoSpeedControlFrameLayout = this.mVideoControlMask;
        if (photoSpeedControlFrameLayout != null) {
            photoSpeedControlFrameLayout.registerGestureDetector(gestureDetector);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View findViewById = findViewById(R.id.hor_back_img);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.hor_back_img)");
        this.mBackImg = (ImageView) findViewById;
        this.mVideoControlButton = (ImageView) findViewById(R.id.ksad_video_control_button);
        PhotoSpeedControlFrameLayout photoSpeedControlFrameLayout = (PhotoSpeedControlFrameLayout) findViewById(R.id.ksad_video_container);
        this.mVideoControlMask = photoSpeedControlFrameLayout;
        if (photoSpeedControlFrameLayout != null) {
            // The container is made clickable so it takes touches for the registered gesture
            // detector.
            photoSpeedControlFrameLayout.setClickable(true);
        }
        // This may be null if the drawable cannot be loaded. The paused state then sets a null
        // image on the button.
        this.mPlayDrawable = ContextCompat.getDrawable(getContext(), R.drawable.slide_photo_video_play_icon);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        DetailPlayModule detailPlayModule = this.mDetailPlayModule;
        if (detailPlayModule != null) {
            detailPlayModule.removeVideoInterceptor(this.mVideoInterceptor);
        }
        DetailPlayModule detailPlayModule2 = this.mDetailPlayModule;
        if (detailPlayModule2 != null) {
            detailPlayModule2.unRegisterVideoPlayStateListener(this.mVideoPlayStateListener);
        }
        ImageView imageView = this.mVideoControlButton;
        if (imageView != null) {
            imageView.setOnClickListener(null);
        }
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
        PhotoSpeedControlFrameLayout photoSpeedControlFrameLayout = this.mVideoControlMask;
        if (photoSpeedControlFrameLayout != null) {
            photoSpeedControlFrameLayout.unregisterGestureDetector(this.mVideoStatusGestureDetector);
        }
    }

    /**
     * One implementation per control state. Every call is marked for the main thread because each
     * one touches views.
     */
    public interface IPhotoVideoState {
        @MainThread
        void onClickSpace();

        @MainThread
        void onClickVideoControlButton();

        @MainThread
        void refreshUI();

        @MainThread
        void switchTo(@NonNull @NotNull IPhotoVideoState iPhotoVideoState);
    }

    /**
     * Holder for static members. The outer static field builds it through the marker constructor,
     * passing null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
