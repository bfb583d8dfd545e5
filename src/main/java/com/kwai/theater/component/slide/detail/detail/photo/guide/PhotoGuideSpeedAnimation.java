/*
 * Shows a one-time overlay that teaches long-press speed playback. The constructor adds a seek bar
 * listener to the progress view, and unregisterListeners removes it, so the two must pair up.
 * show() checks the base class first and inflates the stub only once, recording the guide as shown
 * via KvUtils. It then plays a Lottie animation loaded from a configured URL over a darkened root
 * and hides on touch while passing the touch on to the video container. needTimer returns false,
 * so this guide's events come only from the seek bar listener. That listener posts "speedGuide"
 * PhotoGuideEvents on every stop of tracking, and once on a click that did not start as a
 * double-tap.
 */
package com.kwai.theater.component.slide.detail.detail.photo.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.widget.ScaleAnimSeekBar;

import org.greenrobot.eventbus.EventBus;

public class PhotoGuideSpeedAnimation extends AbstractPhotoGuideAnimation {
    private static final String GUIDE_TYPE = "speedGuide";

    /**
     * Overwritten from isDoubleTap at each start of tracking; onClickProgress reads it to skip
     * posting for double-tap gestures.
     */
    private boolean mIsSpeed;

    public PhotoGuideSpeedAnimation(DetailCallerContext callerContext, View rootView) {
        super(callerContext, rootView);
        // The seek bar keeps this listener until unregisterListeners removes it.
        callerContext.mMilanoProgressView.getSeekBar().addOnSeekBarChangeListener(
                mOnSeekBarChangedListener);
        mGuideViewStub = (ViewStub) rootView.findViewById(R.id.ksad_speed_guide_view_stub);
    }

    @Override
    public String getGuideType() {
        return GUIDE_TYPE;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean show() {
        if (!super.show()) {
            return false;
        }
        if (mGuideViewStub.getParent() != null) {

            KvUtils.setShowSpeedGuiderDisable(mRootView.getContext());

            initializeViews();
            configureAndPlayAnimation();

            mGuideView.setClickable(true);
            // The touch that hides the guide is re-dispatched to the video container, so the same
            // press still reaches the player; if no container is found, the event is consumed by
            // returning true.
            mGuideView.setOnTouchListener((v, event) -> {
                hideGuideView();
                View videoContainer = mRootView.findViewById(R.id.ksad_video_container);
                if (videoContainer != null) {
                    return videoContainer.dispatchTouchEvent(event);
                }
                return true;
            });

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void unregisterListeners() {
        super.unregisterListeners();
        mDetailCallerContext.mMilanoProgressView.getSeekBar().removeSeekBarChangeListener(
                mOnSeekBarChangedListener);
    }

    @Override
    public boolean needTimer() {
        return false;
    }

    private void initializeViews() {
        mGuideView = mGuideViewStub.inflate();
        mGuiderAnim =
                (LottieAnimationView) mRootView.findViewById(R.id.ksad_guider_long_click_anim);
    }

    private void configureAndPlayAnimation() {
        TextView guideTextViewNew =
                (TextView) mRootView.findViewById(R.id.ksad_guider_long_click_title_new);
        configureNewSettingPanelAnimation(guideTextViewNew);
    }

    @SuppressLint("SetTextI18n")
    private void configureNewSettingPanelAnimation(TextView guideTextViewNew) {
        // The animation comes from a URL held in ConfigList.speedGuideAnim rather than a bundled
        // raw resource.
        mGuiderAnim.setAnimationFromUrl(ConfigList.speedGuideAnim.getValue());
        // With speedHotzoneExpand on, the text changes and no repeat is set, so the animation
        // plays once and onAnimationEnd hides the guide. With it off, it loops over 0 to 0.96 of
        // the clip, and only mHideRunnable or a touch hides it.
        if (ConfigManagerSingle.Companion.getInstance().speedHotzoneExpand()) {
            guideTextViewNew.setText("长按两侧区域 2.0x播放");
        }
        ViewGroup.LayoutParams layoutParams = mGuiderAnim.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mGuiderAnim.setLayoutParams(layoutParams);
        mGuiderAnim.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The whole root gets a half-transparent black backdrop (alpha 0x80 = 128 of 255) behind
        // the full-size, center-cropped animation.
        mRootView.setBackground(new ColorDrawable(Color.parseColor("#80000000")));
        if (!ConfigManagerSingle.Companion.getInstance().speedHotzoneExpand()) {
            mGuiderAnim.setMinAndMaxProgress(0f, 0.96f);
            mGuiderAnim.setRepeatMode(ValueAnimator.RESTART);
            mGuiderAnim.setRepeatCount(ValueAnimator.INFINITE);
        }
        mGuiderAnim.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                guideTextViewNew.setVisibility(View.VISIBLE);
                // The 3800 delay is counted from the animation start, not from show(); the text
                // also stays hidden until then.
                Utils.runOnUiThreadDelay(mHideRunnable, 3800);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideGuideView();
            }
        });
        mGuiderAnim.playAnimation();
    }

    private ScaleAnimSeekBar.OnSeekBarChangedListener mOnSeekBarChangedListener = new ScaleAnimSeekBar.OnSeekBarChangedListener() {
        @Override
        public void onStartTrackingTouch(ScaleAnimSeekBar scaleAnimSeekBar, boolean fromUser, boolean isDoubleTap, boolean isLongPress) {
            mIsSpeed = isDoubleTap;
        }

        @Override
        public void onProgressChanged(ScaleAnimSeekBar scaleAnimSeekBar, int i, boolean b) {
        }

        @Override
        public void onStopTrackingTouch(ScaleAnimSeekBar scaleAnimSeekBar) {
            // Posts on every stop of tracking without checking mHasSend, so this can post more
            // than once.
            EventBus.getDefault().post(new PhotoGuideEvent(GUIDE_TYPE));
        }

        @Override
        public void onClickProgress(ScaleAnimSeekBar scaleAnimSeekBar) {
            // Posts at most once, and only when the tracked gesture did not start as a double-tap.
            if (!mHasSend && !mIsSpeed) {
                mHasSend = true;
                EventBus.getDefault().post(new PhotoGuideEvent(GUIDE_TYPE));
            }
        }

        @Override
        public void onUnusedSeekBarClick(ScaleAnimSeekBar scaleAnimSeekBar, float x, float y) {
        }
    };
}
