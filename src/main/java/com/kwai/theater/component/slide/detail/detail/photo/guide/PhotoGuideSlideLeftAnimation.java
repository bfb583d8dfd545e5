/*
 * Shows a one-time slide-left guide over the detail page and later announces that the guide is
 * due. show() first defers to the base class check, then inflates the stub, records the guide as
 * shown via KvUtils, loops a bundled Lottie animation and fades the overlay in. The overlay hides
 * after a delay or on the first touch. Separately, mediaPlayProgress polls mTimerHelper; once its
 * time passes SHOW_GUIDE_TIME, it re-enables the view pager and posts a "slideLeft"
 * PhotoGuideEvent, both only once.
 */
package com.kwai.theater.component.slide.detail.detail.photo.guide;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.base.utils.ViewAnimUtil;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.utility.Utils;

import org.greenrobot.eventbus.EventBus;

public class PhotoGuideSlideLeftAnimation extends AbstractPhotoGuideAnimation {
    /**
     * Compared with mTimerHelper.getTime() in mediaPlayProgress, not with the media progress; the
     * event fires only once the timer is strictly greater than this.
     */
    private static final int SHOW_GUIDE_TIME = 10000;
    /**
     * Carried by each posted PhotoGuideEvent and returned by getGuideType, so subscribers can tell
     * this guide from the "speedGuide" one.
     */
    private static final String GUIDE_TYPE = "slideLeft";

    private SlidePlayViewPager mViewPager;

    public PhotoGuideSlideLeftAnimation(DetailCallerContext callerContext, View rootView) {
        super(callerContext, rootView);
        mGuideViewStub = (ViewStub) rootView.findViewById(R.id.ksad_slide_left_guide_view_stub);
        mViewPager = callerContext.mViewPager;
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
        // A ViewStub loses its parent once inflated, so this branch runs at most once per stub and
        // any later show() returns false.
        if (mGuideViewStub.getParent() != null) {
            // The flag is written before the view is inflated, so the guide counts as shown as
            // soon as this branch is entered.
            KvUtils.setShowSlideLeftGuiderDisable(mRootView.getContext());
            mGuideView = mGuideViewStub.inflate();
            mGuiderAnim =
                    (LottieAnimationView) mRootView.findViewById(R.id.ksad_guider_left_anim);
            mGuiderAnim.setAnimation(R.raw.ksad_detail_guider_slide_left);
            mGuiderAnim.setRepeatMode(ValueAnimator.RESTART);
            mGuiderAnim.setRepeatCount(ValueAnimator.INFINITE);
            mGuiderAnim.playAnimation();
            mShowGuideValueAnimator = ViewAnimUtil.newGuideAlphaAnim(mGuideView, true);
            mShowGuideValueAnimator.start();
            // Auto-hide is scheduled regardless of whether the user touches the overlay.
            Utils.runOnUiThreadDelay(mHideRunnable, 3000);
            mGuideView.setClickable(true);
            // Returning false lets the view's own onTouchEvent run; because the view was made
            // clickable, that consumes the gesture, so it does not reach views underneath.
            mGuideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideGuideView();
                    return false;
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void mediaPlayProgress(long progress, long duration) {
        // mHasSend makes this fire at most once; progress and duration are not used.
        if (!mHasSend && mTimerHelper.getTime() > SHOW_GUIDE_TIME) {
            mHasSend = true;
            mTimerHelper.stopTiming();
            // The pager is switched back on here, in the same step that posts the event.
            mViewPager.setEnabledWithFlag(true,
                    2);
            EventBus.getDefault().post(new PhotoGuideEvent(GUIDE_TYPE));
        }
    }
}
