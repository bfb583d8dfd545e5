/*
 * Slide-left guide added by GuideManager only on REC_SLIDE pages. After more than ten seconds of
 * stay it re-enables the view pager and posts "slideLeft". tryTrigger then inflates a looping
 * Lottie hint that fades in, and fades out after three seconds or on touch.
 */
package com.kwai.theater.component.slide.detail.detail.photo.guide;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.kwai.theater.component.base.utils.ViewAnimUtils;
import com.kwai.theater.component.slide.detail.ClearScreenResources;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.DetailPageModel;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.utility.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
/**
 * 左滑指引
 */
public class SlideLeftGuide extends PhotoGuide {
    public final SlidePlayViewPager viewPager;

    public SlideLeftGuide(DetailPageModel detailPageModel, View root) {
        super(detailPageModel, root);
        viewStub = rootView.findViewById(SlideDetailResourceIds.slideLeftGuideStub);
        viewPager = detailPageModel.viewPager;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean tryTrigger() {
        if (!super.tryTrigger()) {
            return false;
        }

        // A ViewStub leaves its parent once inflated, so a null parent means the hint was already
        // shown and the stub cannot inflate again.
        if (viewStub.getParent() == null) {
            return false;
        }

        AppUtils.markSlideLeftGuideShown(rootView.getContext());

        guideView = viewStub.inflate();
        lottieView = rootView.findViewById(SlideDetailResourceIds.slideLeftGuideLottie);
        lottieView.setAnimation(ClearScreenResources.slideLeftGuideAnim);
        lottieView.setRepeatMode(ValueAnimator.RESTART);
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
        lottieView.r();


        fadeInAnimator = ViewAnimUtils.fade(guideView, true);

        fadeInAnimator.start();

        // 3000 ms after the fade-in starts, delayedShowTask begins the fade-out, unless a touch
        // has already started it.
        ThreadUtils.postDelayed(delayedShowTask, 3000);
        guideView.setClickable(true);
        guideView.setOnTouchListener(this::onGuideTouch);
        return true;
    }

    private boolean onGuideTouch(View view, MotionEvent motionEvent) {
        startGuideAnimation();

        // Returning false lets the clickable guide view handle the touch itself.
        return false;
    }

    @Override
    public void onPlayProgress(long currentPlayTime, long totalDuration) {
        // 停留超过10秒后触发
        if (!guideShown && stayTimer.getElapsedTime() > 10_000) {
            guideShown = true;
            stayTimer.stop();
            // Lifts the guide's hold (flag 2) on the pager before the event is posted.
            viewPager.setEnabledWithFlag(true, 2);
            EventBus.getDefault().post(new GuideEvent("slideLeft"));
        }
    }

    @Override
    public String getEventName() {
        return "slideLeft";
    }
}
