/*
 * Guides the user to the speed feature in the player's progress bar. It listens to the seek bar
 * and posts its PhotoGuideEvent once, when the user taps the bar or a tracking gesture ends that
 * did not start from a user event. The presenter then calls show, which inflates the stub and
 * plays an animation loaded from the speedGuideAnim config URL over a dimmed root view. The guide
 * is hidden after a delay, on animation end, or on touch. The seek-bar listener is added in the
 * constructor and removed in unregisterListeners.
 */
package com.kwai.theater.component.slide.detail.photo.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.base.core.utils.ViewAnimUtil;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.DetailCallerContext;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.widget.ScaleAnimSeekBar;

import org.greenrobot.eventbus.EventBus;

public class PhotoGuideSpeedAnimation extends AbstractPhotoGuideAnimation {
    private static final String GUIDE_TYPE = "speedGuide";
    /**
     * True when the latest tracking gesture came from a user event. Only onStartTrackingTouch
     * rewrites it, so after a user drag, later taps post nothing until a non-user tracking start
     * clears it.
     */
    private boolean mIsSpeed;

    private final ScaleAnimSeekBar.OnSeekBarChangedListener mOnSeekBarChangedListener =
            new ScaleAnimSeekBar.OnSeekBarChangedListener() {
                @Override
                public void onClickProgress(ScaleAnimSeekBar scaleAnimSeekBar) {
                    // mHasSend, shared with the base class, limits posting to once per instance
                    // across both this callback and onStopTrackingTouch.
                    if (!mHasSend && !mIsSpeed) {
                        mHasSend = true;
                        EventBus.getDefault().post(new PhotoGuideEvent(GUIDE_TYPE));
                    }
                }

                @Override
                public void onStartTrackingTouch(
                        ScaleAnimSeekBar barView,
                        boolean fromSensor,
                        boolean fromUserEvent,
                        boolean valueChanged) {
                    mIsSpeed = fromUserEvent;
                }

                @Override
                public void onProgressChanged(
                        ScaleAnimSeekBar scaleAnimSeekBar, int progress, boolean isLive) {

                }

                @Override
                public void onStopTrackingTouch(ScaleAnimSeekBar scaleAnimSeekBar) {
                    if (!mHasSend && !mIsSpeed) {
                        mHasSend = true;
                        EventBus.getDefault().post(new PhotoGuideEvent(GUIDE_TYPE));
                    }
                }

                @Override
                public void onUnusedSeekBarClick(ScaleAnimSeekBar scaleAnimSeekBar, float x) {
                }
            };

    public PhotoGuideSpeedAnimation(DetailCallerContext callerContext, View rootView) {
        super(callerContext, rootView);
        // Registered at construction rather than in show, because the seek-bar gestures must be
        // able to trigger the event before the guide view exists.
        callerContext.mMilanoProgressView
                .getSeekBar()
                .addOnSeekBarChangeListener(mOnSeekBarChangedListener);
        mGuideViewStub = rootView.findViewById(R.id.ksad_speed_guide_view_stub);
    }

    private void configureAndPlayAnimation() {
        TextView guideTextView = mRootView.findViewById(R.id.ksad_guider_long_click_title);
        TextView guideTextViewNew = mRootView.findViewById(R.id.ksad_guider_long_click_title_new);
        configureNewSettingPanelAnimation(guideTextViewNew);
    }

    private void configureLegacySettingPanelAnimation(TextView guideTextView) {
        mGuiderAnim.setAnimation(R.raw.ksad_detail_guider_speed);
        mGuiderAnim.setRepeatMode(ValueAnimator.RESTART);
        mGuiderAnim.setRepeatCount(ValueAnimator.INFINITE);
        mGuiderAnim.addAnimatorListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        guideTextView.setVisibility(View.VISIBLE);
                        Utils.runOnUiThreadDelay(mHideRunnable, 3000);
                    }
                });
        mGuiderAnim.playAnimation();
        ViewAnimUtil.newGuideAlphaAnim(mGuideView, true).start();
    }

    private void configureNewSettingPanelAnimation(TextView guideTextViewNew) {
        // Unlike the slide-left guide, the animation comes from a URL held in config rather than a
        // bundled raw resource. It is stretched to fill its parent with center crop.
        mGuiderAnim.setAnimationFromUrl(ConfigList.speedGuideAnim.getValue());
        ViewGroup.LayoutParams params = mGuiderAnim.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mGuiderAnim.setLayoutParams(params);
        mGuiderAnim.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Darkens the whole root view behind the guide with a semi-transparent black background.
        mRootView.setBackground(new ColorDrawable(Color.parseColor("#80000000")));
        mGuiderAnim.setRepeatMode(ValueAnimator.RESTART);
        mGuiderAnim.setRepeatCount(ValueAnimator.INFINITE);
        // Each loop stops at 96% of the animation and restarts from 0, so the last 4% is never
        // shown.
        mGuiderAnim.setMinAndMaxProgress(0f, 0.96f);
        mGuiderAnim.addAnimatorListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        guideTextViewNew.setVisibility(View.VISIBLE);
                        // The caption appears when playback starts, and the 3800 hide delay is
                        // counted from that moment rather than from show.
                        Utils.runOnUiThreadDelay(mHideRunnable, 3800);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideGuideView();
                    }
                });
        mGuiderAnim.playAnimation();
    }

    private void initializeViews() {
        // Must run before configureAndPlayAnimation, which uses mGuiderAnim and views that exist
        // only after the stub is inflated.
        mGuideView = mGuideViewStub.inflate();
        mGuiderAnim = mRootView.findViewById(R.id.ksad_guider_long_click_anim);
    }

    @Override
    public void unregisterListeners() {
        super.unregisterListeners();
        mDetailCallerContext
                .mMilanoProgressView
                .getSeekBar()
                .removeSeekBarChangeListener(mOnSeekBarChangedListener);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean show() {
        if (!super.show()) {
            return false;
        }

        // A null parent means the stub was inflated already, so a second show returns false and
        // the presenter leaves mHasShown false.
        if (mGuideViewStub.getParent() == null) {
            return false;
        }

        // The shown flag is written to KvUtils before the views are built and the animation
        // starts.
        KvUtils.setShowSpeedGuiderDisable((mRootView.getContext()));

        initializeViews();
        configureAndPlayAnimation();

        mGuideView.setClickable(true);
        // The container's dispatch result becomes this listener's return value. When it is false,
        // the clickable guide view's own touch handling still runs.
        mGuideView.setOnTouchListener(
                (v, event) -> {
                    hideGuideView();
                    // 同时响应playerContainer的分发事件
                    return mRootView.findViewById(R.id.ksad_video_container).dispatchTouchEvent(event);
                });

        return true;
    }

    @Override
    public String getGuideType() {
        return GUIDE_TYPE;
    }

    @Override
    public boolean needTimer() {
        return false;
    }
}
