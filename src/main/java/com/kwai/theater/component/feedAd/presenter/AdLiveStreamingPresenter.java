/*
 * Runs a two-stage action bar for live-streaming feed ads: a weak-style bar appears when the page
 * is selected and is later replaced by a strong-style bar. onCreate must have found the views
 * before onBind reads the change time from the ad info, binds both bars hidden and registers an
 * attach listener. On attach, the weak bar is shown and two delayed runnables are posted. One
 * fades the weak bar out; the other shows and fades in the strong bar, after which the strong
 * bar's button animation starts. Detach and unbind release both bars and drop the pending
 * runnables.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.kwai.theater.component.base.ad.convert.core.AdConvertConfig;
import com.kwai.theater.component.base.ad.convert.core.AdConvertHelper;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.actionbar.inner.AdStrongStyleActionBar;
import com.kwai.theater.component.feedAd.actionbar.inner.AdWeakStyleActionBar;
import com.kwai.theater.component.feedAd.listener.IAdActionBarClickListener;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ViewUtils;

public class AdLiveStreamingPresenter extends DetailBasePresenter {
    /**
     * Length in milliseconds of every fade and slide here; the hide step is scheduled this much
     * before the change time so that it ends just as the strong bar appears.
     */
    private static final long ANIMATOR_DURATION = 300;
    private KwaiAdInfo mAdInfo;
    private AdStrongStyleActionBar mAdStrongStyleActionBar;
    private DetailInfo mAdTemplate;
    private AdWeakStyleActionBar mAdWeakStyleActionBar;
    private View mDescContainer;
    /**
     * Delay in milliseconds from showing the weak bar to showing the strong one; the 10 s default
     * is replaced in onBind for feed ads.
     */
    private long mShowStyleChangeTime = 10 * 1000L;
    /**
     * Taken in onBind, so the render-succeed report measures from bind until the page is selected.
     */
    private long mStartTime;

    private final AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected();
            if (AdInfo2Helper.isInnerLoopLiveStreamingAd(mAdInfo)) {
                tryShowActionBar();
                // The value 1 is the one this presenter passes to every monitor call.
                AdFeedMonitor.reportActionBarRenderSucceed(mAdTemplate, "", 1, true, mStartTime);
            }
        }

        @Override
        public void becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected();
            resetViewStatus();
        }
    };
    private final IAdActionBarClickListener mAdActionBarClickListener = new IAdActionBarClickListener() {
        @Override
        public void onAdClick(int i) {
            AdFeedMonitor.reportConvertAdUserClicked(mAdTemplate, 1, true);
            AdConvertHelper.handlerAdClick(AdConvertConfig.obtain(getActivity()).setAdDownloadHelper(new AdDownloadHelper(mAdInfo)).setItemClickType(i).setTubeId(mAdTemplate.tubeInfo.tubeId).setAdInfo(mAdInfo));
        }

        @Override
        public void onAdCloseClick() {
            AdFeedMonitor.reportConvertAdUserClose(mAdTemplate, 1, true);
        }
    };
    /**
     * Posted on the weak bar; fades it out and slides it down at the same time.
     */
    private final SafeRunnable mHideRunnable = new SafeRunnable() {
        @Override
        public void doTask() {
            createHideAnimator().start();
        }
    };
    /**
     * Makes the strong bar visible before animating it, so its fade-in from alpha 0 can be seen.
     */
    private final SafeRunnable mShowStrongStyleRunnable = new SafeRunnable() {
        @Override
        public void doTask() {
            mAdStrongStyleActionBar.show();
            createShowAnimator().start();
        }
    };

    private Animator createHideAnimator() {
        // Both animations share one cubic-bezier curve and one duration, so alpha and position
        // move in step.
        PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAdWeakStyleActionBar, "alpha", 1f, 0f);
        animator.setInterpolator(pathInterpolator);
        animator.setDuration(ANIMATOR_DURATION);

        // Moves down by 5 dp, converted to pixels for the device density, while fading out.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mAdWeakStyleActionBar, "translationY", 0f, ViewUtils.dip2px(mAdWeakStyleActionBar.getContext(), 5f));
        animator2.setInterpolator(pathInterpolator);
        animator2.setDuration(ANIMATOR_DURATION);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator2);
        return set;
    }

    private Animator createShowAnimator() {
        PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);

        ObjectAnimator animator = ObjectAnimator.ofFloat(mAdStrongStyleActionBar, "alpha", 0f, 1f);
        animator.setInterpolator(pathInterpolator);
        animator.setDuration(ANIMATOR_DURATION);

        // Negative offset: the strong bar rises 5 dp while fading in. The weak bar's context is
        // only used for the density conversion.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mAdStrongStyleActionBar, "translationY", 0f, ViewUtils.dip2px(mAdWeakStyleActionBar.getContext(), -5f));
        animator2.setInterpolator(pathInterpolator);
        animator2.setDuration(ANIMATOR_DURATION);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator2);
        // The button animation starts only after the 300 ms entry ends. It uses the change color
        // and change time from the ad info, plus the same duration.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAdStrongStyleActionBar.startBtnAnimator(AdInfo2Helper.getStrongStyleInfoActionbarChangeColor(mAdInfo), AdInfo2Helper.getStrongStyleInfoActionbarColorChangeTime(mAdInfo), ANIMATOR_DURATION);
            }
        });
        return set;
    }

    private void resetViewStatus() {
        mAdWeakStyleActionBar.release();
        mAdStrongStyleActionBar.release();
        // Removes style changes still queued, so a page that is left before the change time does
        // not switch styles afterwards.
        mAdWeakStyleActionBar.removeCallbacks(mHideRunnable);
        mAdStrongStyleActionBar.removeCallbacks(mShowStrongStyleRunnable);
    }

    private void tryShowActionBar() {
        // The description container is made fully opaque and visible each time the bars start.
        this.mDescContainer.setAlpha(1f);
        this.mDescContainer.setVisibility(View.VISIBLE);
        mAdWeakStyleActionBar.show();
        // Example: with a change time of 10000 ms, the weak bar starts fading at 9700 ms and
        // finishes at 10000 ms, exactly when the strong bar is shown.
        mAdWeakStyleActionBar.postDelayed(mHideRunnable, mShowStyleChangeTime - ANIMATOR_DURATION);
        mAdStrongStyleActionBar.postDelayed(mShowStrongStyleRunnable, mShowStyleChangeTime);
    }

    @Override
    public void onBind() {
        super.onBind();
        mAdTemplate = mCallerContext.mAdTemplate;
        if (!DetailInfoHelper.isKwaiFeedAd(mAdTemplate)) {
            return;
        }
        mAdInfo = DetailInfoHelper.getAdInfo2(mAdTemplate);
        mShowStyleChangeTime = AdInfo2Helper.getWeakStyleInfoChangeStyleTime(mAdInfo);
        mAdWeakStyleActionBar.bindData(mAdTemplate, mAdActionBarClickListener);
        mAdWeakStyleActionBar.setVisibility(View.GONE);
        mAdStrongStyleActionBar.bindData(mAdTemplate, mAdActionBarClickListener);
        mAdStrongStyleActionBar.setVisibility(View.GONE);
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        mStartTime = SystemClock.elapsedRealtime();
        AdFeedMonitor.reportActionBarRenderStart(mAdTemplate, "", 1, true);
    }

    @Override
    public void onCreate() {
        mDescContainer = findViewById(R.id.transitions_container);
        mAdWeakStyleActionBar = (AdWeakStyleActionBar) findViewById(R.id.slide_detail_ad_weak_style_layout);
        mAdStrongStyleActionBar = (AdStrongStyleActionBar) findViewById(R.id.slide_detail_ad_strong_style_layout);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Same check as onBind, since the listener and runnables are only set up for feed ads.
        if (!DetailInfoHelper.isKwaiFeedAd(mAdTemplate)) {
            return;
        }
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
        resetViewStatus();
    }
}
