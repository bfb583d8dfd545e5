/*
 * Teaches swiping left to the next item. Once the watch timer passes a threshold, it re-enables
 * paging and posts its event. The presenter answers by calling show, which inflates the overlay,
 * plays a looping animation, and hides the overlay after a delay or on touch.
 */
package com.kwai.theater.component.slide.detail.photo.guide;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;

import com.kwai.theater.component.base.core.utils.ViewAnimUtil;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.utility.Utils;

import org.greenrobot.eventbus.EventBus;

public class PhotoGuideSlideLeftAnimation extends AbstractPhotoGuideAnimation {
    private static final String GUIDE_TYPE = "slideLeft";
    /**
     * Compared with mTimerHelper.getTime(), not with the playback position passed to
     * mediaPlayProgress: 10 * 1000 = 10000.
     */
    private static final int SHOW_GUIDE_TIME = 10 * 1000;
    private final SlidePlayViewPager mViewPager;

    public PhotoGuideSlideLeftAnimation(DetailCallerContext callerContext, View rootView) {
        super(callerContext, rootView);
        mGuideViewStub = rootView.findViewById(R.id.ksad_slide_left_guide_view_stub);
        mViewPager = callerContext.mViewPager;
    }

    @Override
    public void mediaPlayProgress(long position, long duration) {
        // 播放观看达到 SHOW_GUIDE_TIME 时，页面滚动打开
        if (!mHasSend && mTimerHelper.getTime() > SHOW_GUIDE_TIME) {
            // Setting mHasSend and stopping the timer make this fire once per instance, even
            // though progress callbacks keep arriving.
            mHasSend = true;
            mTimerHelper.stopTiming();
            mViewPager.setEnabledWithFlag(true, 2);
            EventBus.getDefault().post(new PhotoGuideEvent(GUIDE_TYPE));
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean show() {
        if (!super.show()) {
            return false;
        }

        // A ViewStub leaves its parent once it is inflated, so a null parent means this guide was
        // already shown and show reports failure.
        if (mGuideViewStub.getParent() == null) {
            return false;
        }

        KvUtils.setShowSlideLeftGuiderDisable((mRootView.getContext()));

        mGuideView = mGuideViewStub.inflate();
        mGuiderAnim = mRootView.findViewById(R.id.ksad_guider_left_anim);

        mGuiderAnim.setAnimation(R.raw.ksad_detail_guider_slide_left);
        mGuiderAnim.setRepeatMode(ValueAnimator.RESTART);
        mGuiderAnim.setRepeatCount(ValueAnimator.INFINITE);
        mGuiderAnim.playAnimation();

        // The overlay fades in while the looping animation plays; mHideRunnable removes it after
        // the 3000 delay unless a touch hides it first.
        mShowGuideValueAnimator = ViewAnimUtil.newGuideAlphaAnim(mGuideView, true);
        mShowGuideValueAnimator.start();

        Utils.runOnUiThreadDelay(mHideRunnable, 3000);
        mGuideView.setClickable(true);
        // Returning false lets the clickable guide view's own touch handling take the event. Any
        // touch therefore hides the guide without passing through to views beneath.
        mGuideView.setOnTouchListener(
                (v, event) -> {
                    hideGuideView();
                    return false;
                });

        return true;
    }

    @Override
    public String getGuideType() {
        return GUIDE_TYPE;
    }
}
