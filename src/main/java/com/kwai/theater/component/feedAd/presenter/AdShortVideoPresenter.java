/*
 * Drives the action bars of short-video feed ads. A weak-style bar is shown when the page is
 * selected; after a configurable time the bottom content fades out and a card-style bar fades in.
 * onCreate must have found the views before onBind loads the change time from the ad info, binds
 * both bars hidden and registers an attach listener. Closing the card fades it away and then fades
 * the bottom content back in. Detach and unbind restore the bottom content and release both bars.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.kwai.theater.component.base.ad.convert.core.AdConvertConfig;
import com.kwai.theater.component.base.ad.convert.core.AdConvertHelper;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.actionbar.inner.AdCardStyleActionBar;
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

public class AdShortVideoPresenter extends DetailBasePresenter {
    private static final long ANIMATOR_DURATION = 300;
    private AdCardStyleActionBar mAdCardStyleActionBar;
    private KwaiAdInfo mAdInfo;
    private DetailInfo mAdTemplate;
    private AdWeakStyleActionBar mAdWeakStyleActionBar;
    private ViewGroup mBottomContentContainer;
    private View mDescContainer;
    /**
     * Delay in milliseconds from showing the weak bar to showing the card; the 10 s default is
     * replaced in onBind for feed ads.
     */
    private long mShowStyleChangeTime = 10 * 1000L;
    private long mStartTime;

    private final IAdActionBarClickListener mAdActionBarClickListener = new IAdActionBarClickListener() {

        @Override
        public void onAdClick(int i) {
            // The value 2 is the one this presenter passes to every monitor call.
            AdFeedMonitor.reportConvertAdUserClicked(mAdTemplate, 2, true);
            AdConvertHelper.handlerAdClick(AdConvertConfig.obtain(getActivity()).setAdDownloadHelper(new AdDownloadHelper(mAdInfo)).setItemClickType(i).setTubeId(mAdTemplate.tubeInfo.tubeId).setAdInfo(mAdInfo));
        }

        @Override
        public void onAdCloseClick() {
            // After reporting the close, plays the card's exit and then the bottom content's
            // return.
            AdFeedMonitor.reportConvertAdUserClose(mAdTemplate, 2, true);
            createCardCloseClickAnimator().start();
        }
    };
    private final AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected();
            if (AdInfo2Helper.isInnerLoopShortVideoAd(mAdInfo)) {
                // Unlike the other presenters, the start time is taken on each attach right before
                // showing, so render-succeed timing covers only the show call.
                mStartTime = SystemClock.elapsedRealtime();
                tryShowActionBar();
                AdFeedMonitor.reportActionBarRenderSucceed(mAdTemplate, "", 2, true, mStartTime);
            }
        }

        @Override
        public void becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected();
            resetViewStatus();
        }
    };
    /**
     * Fades the whole bottom content container out; it stays at alpha 0 until tryShowActionBar or
     * resetViewStatus restores it.
     */
    private final SafeRunnable mHideRunnable = new SafeRunnable() {
        @Override
        public void doTask() {
            createHideAnimator().start();
        }
    };

    private final SafeRunnable mShowCardRunnable = new SafeRunnable() {
        @Override
        public void doTask() {
            // Makes the card visible before animating it, so its fade-in from alpha 0 can be seen.
            mAdCardStyleActionBar.show();
            createCardShowAnimator().start();
        }
    };

    /**
     * The card fades out and slides down 5 dp together for 300 ms. Only then does the bottom
     * content fade from 0 back to 1, so the whole exit takes 600 ms.
     */
    private Animator createCardCloseClickAnimator() {
        PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAdCardStyleActionBar, "alpha", 1f, 0f);
        animator.setInterpolator(pathInterpolator);
        animator.setDuration(ANIMATOR_DURATION);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mAdCardStyleActionBar, "translationY", 0f, ViewUtils.dip2px(mAdWeakStyleActionBar.getContext(), 5f));
        animator2.setInterpolator(pathInterpolator);
        animator2.setDuration(ANIMATOR_DURATION);

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(mBottomContentContainer, "alpha", 0f, 1f);
        animator4.setDuration(ANIMATOR_DURATION);
        animator4.setInterpolator(pathInterpolator);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator2);
        AnimatorSet set3 = new AnimatorSet();
        set3.playSequentially(set, animator4);
        return set3;
    }

    private Animator createCardShowAnimator() {
        PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAdCardStyleActionBar, "alpha", 0f, 1f);
        animator.setInterpolator(pathInterpolator);
        animator.setDuration(ANIMATOR_DURATION);

        // The card rises 5 dp, converted to pixels for the device density, while fading in.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mAdCardStyleActionBar, "translationY", 0f, ViewUtils.dip2px(mAdWeakStyleActionBar.getContext(), -5f));
        animator2.setInterpolator(pathInterpolator);
        animator2.setDuration(ANIMATOR_DURATION);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator2);
        return set;
    }

    private Animator createHideAnimator() {
        // No interpolator is set here, so this fade uses the animator's default curve rather than
        // the shared bezier.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBottomContentContainer, "alpha", 1f, 0f);
        animator.setDuration(ANIMATOR_DURATION);
        return animator;
    }

    private void resetViewStatus() {
        // Restores what the hide animation changes, so the next selection starts with visible
        // bottom content.
        mBottomContentContainer.setVisibility(View.VISIBLE);
        mBottomContentContainer.setAlpha(1f);
        mAdWeakStyleActionBar.release();
        mAdCardStyleActionBar.release();
        mAdWeakStyleActionBar.removeCallbacks(mHideRunnable);
        mAdCardStyleActionBar.removeCallbacks(mShowCardRunnable);
    }

    private void tryShowActionBar() {
        // Alpha is forced back to 1 because an earlier hide animation may have left it at 0.
        mBottomContentContainer.setAlpha(1f);
        mBottomContentContainer.setVisibility(View.VISIBLE);
        mDescContainer.setAlpha(1f);
        mDescContainer.setVisibility(View.VISIBLE);
        mAdWeakStyleActionBar.show();
        // Both steps are posted on the card bar. Example: with a 10000 ms change time, the bottom
        // content fades from 9700 ms to 10000 ms, when the card appears and then takes 300 ms more
        // to fade in.
        mAdCardStyleActionBar.postDelayed(mHideRunnable, mShowStyleChangeTime - ANIMATOR_DURATION);
        mAdCardStyleActionBar.postDelayed(mShowCardRunnable, mShowStyleChangeTime);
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
        mAdCardStyleActionBar.bindData(mAdTemplate, mAdActionBarClickListener);
        mAdCardStyleActionBar.setVisibility(View.GONE);
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        // No start time is taken here; it is taken on attach instead.
        AdFeedMonitor.reportActionBarRenderStart(mAdTemplate, "", 2, true);
    }

    @Override
    public void onCreate() {
        mDescContainer = findViewById(R.id.transitions_container);
        mBottomContentContainer = (ViewGroup) findViewById(R.id.ksad_bottom_content_container);
        mAdWeakStyleActionBar = (AdWeakStyleActionBar) findViewById(R.id.slide_detail_ad_weak_style_layout);
        mAdCardStyleActionBar = (AdCardStyleActionBar) findViewById(R.id.slide_detail_ad_card_style_layout);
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
