/*
 * Speed guide triggered by a long press on the player seek bar, which posts "speedGuide".
 * tryTrigger inflates the stub, loads a remote Lottie animation over a dimmed root and shows a
 * hint. The guide fades on touch, 3800 ms after the animation starts, or when a non-looping
 * animation ends. It keeps no StayTimer, and reset also detaches the seek bar listener added in
 * the constructor.
 */
package com.kwai.theater.component.slide.detail.detail.photo.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.DetailPageModel;
import com.kwai.theater.framework.config.config.ConfigItems;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.widget.ScaleAnimSeekBar;

import org.greenrobot.eventbus.EventBus;
/**
 * 2.0 x 播放指引
 */
public class SpeedGuide extends PhotoGuide {
    /**
     * Mirrors fastForwardShown from the latest long-press state change.
     */
    public boolean twoXActive;

    public final ScaleAnimSeekBar.SeekBarListener seekBarListener = new ScaleAnimSeekBar.SeekBarListener() {
        @Override
        public void onDrag(ScaleAnimSeekBar bar, float oldProgress, float newProgress) {
        }

        @Override
        public void onLongPress(ScaleAnimSeekBar bar) {
            // The event goes through GuideManager, which calls tryTrigger only if no other guide
            // has fired yet.
            EventBus.getDefault().post(new GuideEvent("speedGuide"));
        }

        @Override
        public void onProgressChanged(ScaleAnimSeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onLongPressStateChanged(ScaleAnimSeekBar seekBar, boolean valid, boolean fastForwardShown, boolean speedShown) {
            twoXActive = fastForwardShown;
        }

    };

    public SpeedGuide(DetailPageModel detailPageModel, View root) {
        super(detailPageModel, root);
        // 监听二倍速播放事件
        detailHost.seekBarState.getSeekBar().addSeekBarListener(seekBarListener);
        viewStub = rootView.findViewById(SlideDetailResourceIds.speedGuideStub);
    }

    @Override
    public boolean usesStayTimer() {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean tryTrigger() {
        if (!super.tryTrigger()) {
            return false;
        }

        // A null parent means the stub was already inflated, so the guide is not shown twice.
        if (viewStub.getParent() == null) {
            return false;
        }

        AppUtils.markSpeedGuideShown(rootView.getContext());

        // inflateGuideView must run before showHint, because showHint uses the lottieView that
        // inflateGuideView looks up.
        inflateGuideView();
        showHint();
        guideView.setClickable(true);
        guideView.setOnTouchListener(this::onGuideTouch);
        return true;
    }

    private boolean onGuideTouch(View view, MotionEvent motionEvent) {
        startGuideAnimation();
        View guidePanel = rootView.findViewById(SlideDetailResourceIds.playerTouchArea);
        // The touch that dismisses the guide is passed on to the player touch area, so the same
        // press can still drive the player.
        return guidePanel.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void reset() {
        super.reset();
        // Also drops the seek bar listener added in the constructor, which the base reset does not
        // handle.
        detailHost.seekBarState.getSeekBar().removeSeekBarListener(seekBarListener);
    }

    public final void showHint() {
        TextView hint = rootView.findViewById(SlideDetailResourceIds.speedGuideHint);
        setupHintText(hint);
    }

    @SuppressLint("SetTextI18n")
    public final void setupHintText(final TextView hint) {
        lottieView.setAnimationFromUrl(ConfigList.speedGuideAnim.getUrl());

        // The hint text is set only when two-x long press is enabled; otherwise the text is left
        // unchanged.
        if (ConfigItems.holder.get().isTwoXLongPressEnabled()) {
            hint.setText("长按两侧区域 2.0x播放");
        }
        ViewGroup.LayoutParams params = lottieView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lottieView.setLayoutParams(params);
        lottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rootView.setBackground(new ColorDrawable(Color.parseColor("#80000000")));

        // With long press disabled, the animation loops forever over its first 96 percent, so it
        // never ends by itself. In that case only the delayed task or a touch hides the guide.
        if (!ConfigItems.holder.get().isTwoXLongPressEnabled()) {
            lottieView.setMinAndMaxProgress(0, 0.96f);
            lottieView.setRepeatMode(ValueAnimator.RESTART);
            lottieView.setRepeatCount(ValueAnimator.INFINITE);
        }

        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                hint.setVisibility(View.VISIBLE);

                // 1200 * 3 + 200 gives 3800 ms after the animation starts, at which point the
                // guide fades out.
                ThreadUtils.postDelayed(delayedShowTask, 1200 * 3 + 200);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached when a single-run animation finishes. The animationStarted flag in
                // startGuideAnimation keeps this call and the delayed task from fading the guide
                // twice.
                startGuideAnimation();

            }
        });

        lottieView.r();
    }

    public final void inflateGuideView() {
        guideView = viewStub.inflate();
        lottieView = rootView.findViewById(SlideDetailResourceIds.speedGuideLottie);
    }

    @Override
    public String getEventName() {
        return "speedGuide";
    }
}
