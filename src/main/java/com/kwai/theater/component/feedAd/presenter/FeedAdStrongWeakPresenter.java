/*
 * Runs a timed switch from a weak-style to a strong-style ad action bar on a feed detail page. On
 * bind it binds both bars with adEventListener, hides them, reads the switch delay from the ad
 * info and registers visibilityListener. On each page resume for ads of action bar type two,
 * showStyleBars shows the weak bar and posts two tasks: one fades and shifts the weak bar out, and
 * the other shows the strong bar, slides it in and then plays a highlight. Page pause and unbind
 * hide both bars and cancel the pending tasks.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.kwai.theater.component.base.ad.convert.core.AdConvertHandler;
import com.kwai.theater.component.base.ad.convert.core.ConvertBuilder;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.feedAd.FeedAdResIds;
import com.kwai.theater.component.feedAd.actionbar.inner.AdStrongStyleActionBar;
import com.kwai.theater.component.feedAd.actionbar.inner.AdWeakStyleActionBar;
import com.kwai.theater.component.feedAd.listener.AdEventListener;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ViewUtils2;

public class FeedAdStrongWeakPresenter extends DetailPresenter {
    public DetailInfo detailInfo;
    public KwaiAdInfo adInfo;
    public View weakBarView;
    public AdWeakStyleActionBar weakStyleActionBar;
    public AdStrongStyleActionBar strongStyleActionBar;
    /**
     * Bind time; page resume reports the action bar duration from it.
     */
    public long startTime;
    /**
     * Default delay before the strong bar appears; onBind replaces it with the ad's weak change
     * style time.
     */
    public long showDelayMs = 10000L;

    public final PageListener visibilityListener = new BaseSlideListener() {
        @Override
        public void onPageResume() {
            super.onPageResume();
            // Only type-two ads show the bars, while pause hides them for every ad that registered
            // this listener.
            if (AdInfoHelper.isActionbarTypeTwo(adInfo)) {
                showStyleBars();
                AdFeedMonitor.reportActionBarDuration(detailInfo, "", 1, true, startTime);
            }
        }

        @Override
        public void onPagePause() {
            super.onPagePause();
            hideStyleBars();
        }

    };
    public final AdEventListener adEventListener = new AdEventListener() {
        @Override
        public void onAdShown() {
            AdFeedMonitor.reportActionBarRenderFailed(detailInfo, 1, true);
        }

        @Override
        public void onAdStatusChanged(int clickArea) {
            AdFeedMonitor.reportActionBarLoadFailed(detailInfo, 1, true);
            // Clicks from either bar arrive here and start conversion with the reported click area
            // as Y offset and the tube id as source tag.
            AdConvertHandler.convert(
                    ConvertBuilder.create(getActivity())
                            .setDownloadInfo(new AdDownloadHelper(adInfo))
                            .setOffsetY(clickArea)
                            .setSourceTag(detailInfo.tubeInfo.tubeId)
                            .setAdInfo(adInfo));
        }
    };

    public final void hideStyleBars() {
        weakStyleActionBar.hide();
        strongStyleActionBar.hide();

        // Pending tasks are cancelled so a weak fade or strong show posted at resume cannot fire
        // after pause or unbind.
        weakStyleActionBar.removeCallbacks(showWeakTask);
        strongStyleActionBar.removeCallbacks(showStrongTask);
    }

    public final TaskRunnable showWeakTask = new TaskRunnable() {
        @Override
        public void doTask() {
            createWeakHideAnimator().start();
        }
    };

    /**
     * Fades the weak bar from alpha 1 to 0 while moving it 5 dp down, both over 300 ms with the
     * same path interpolator, played together.
     */
    public final Animator createWeakHideAnimator() {
        final ObjectAnimator weakHideFirstAnimator =
                ObjectAnimator.ofFloat(weakStyleActionBar, "alpha", 1f, 0f);
        weakHideFirstAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f));
        weakHideFirstAnimator.setDuration(300);
        final ObjectAnimator weakHideSecondAnimator =
                ObjectAnimator.ofFloat(weakStyleActionBar, "translationY", 0f, ViewUtils2.dp2px(weakStyleActionBar.getContext(), 5));
        weakHideSecondAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f));
        weakHideSecondAnimator.setDuration(300);

        final AnimatorSet weakHideAnimatorSet = new AnimatorSet();
        weakHideAnimatorSet.playTogether(weakHideFirstAnimator, weakHideSecondAnimator);
        return weakHideAnimatorSet;
    }

    public final void showStyleBars() {
        // Alpha and offset are reset because a previous switch left the weak bar faded to 0 and shifted down.
        weakBarView.setAlpha(1f);
        weakStyleActionBar.setAlpha(1f);
        weakStyleActionBar.setTranslationY(0f);
        weakBarView.setVisibility(View.VISIBLE);
        weakStyleActionBar.show();
        // the weak bar starts fading out one animation length before the strong bar appears
        weakStyleActionBar.postDelayed(showWeakTask, showDelayMs - 300);
        // With the default 10000 ms, the weak fade runs from 9700 to 10000 ms and the strong show
        // starts at 10000 ms, ending at 10300 ms before the highlight.
        strongStyleActionBar.postDelayed(showStrongTask, showDelayMs);
    }

    public final TaskRunnable showStrongTask = new TaskRunnable() {
        @Override
        public void doTask() {
            // The bar is shown before its animator starts, and the animator then drives alpha from
            // 0 to 1 while moving the bar 5 dp up.
            strongStyleActionBar.show();
            createStrongShowAnimator().start();
        }
    };

    public final Animator createStrongShowAnimator() {
        final ObjectAnimator strongShowFirstAnimator =
                ObjectAnimator.ofFloat(strongStyleActionBar, "alpha", 0f, 1f);
        strongShowFirstAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f));
        strongShowFirstAnimator.setDuration(300);
        final ObjectAnimator strongShowSecondAnimator =
                ObjectAnimator.ofFloat(strongStyleActionBar, "translationY", 0f, ViewUtils2.dp2px(weakStyleActionBar.getContext(), -5));
        strongShowSecondAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f));
        strongShowSecondAnimator.setDuration(300);

        final AnimatorSet strongShowAnimatorSet = new AnimatorSet();
        strongShowAnimatorSet.playTogether(strongShowFirstAnimator, strongShowSecondAnimator);
        // When both animations finish, the highlight runs with the ad's strong change color and
        // change time, with 300 as the last argument.
        strongShowAnimatorSet.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        strongStyleActionBar.playHighlightAnimation(AdInfoHelper.getStrongChangeColor(adInfo),
                                AdInfoHelper.getStrongColorChangeTime(adInfo),
                                300);
                    }
                });
        return strongShowAnimatorSet;
    }

    @Override
    public void onInit() {
        // Views are looked up once, and onBind and both tasks reuse them.
        weakBarView = findView(FeedAdResIds.weakActionBarLayout);
        weakStyleActionBar = (AdWeakStyleActionBar) findView(FeedAdResIds.weakStyleActionBar);
        strongStyleActionBar = (AdStrongStyleActionBar) findView(FeedAdResIds.strongStyleActionBar);
    }

    @Override
    public void onBind() {
        super.onBind();
        this.detailInfo = model.detailInfo;
        if (!DetailInfoHelper.isAd(detailInfo)) {
            return;
        }
        this.adInfo = DetailInfoHelper.getAdInfo(detailInfo);
        // Replaces the 10000 ms default on every ad bind; a value of 300 or less gives the weak
        // fade a delay of zero or below.
        showDelayMs = AdInfoHelper.getWeakChangeStyleTime(adInfo);
        weakStyleActionBar.bindData(detailInfo, adEventListener);
        // Both bars are bound to the shared adEventListener and left GONE, and they become visible
        // only through the show calls made from page resume and showStrongTask.
        weakStyleActionBar.setVisibility(View.GONE);
        strongStyleActionBar.bindData(detailInfo, adEventListener);
        strongStyleActionBar.setVisibility(View.GONE);
        model.pageListeners.add(visibilityListener);

        startTime = SystemClock.elapsedRealtime();
        AdFeedMonitor.reportActionBarApm(detailInfo, "", 1, true);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Uses the detail kept from the last bind, so only ads that registered the listener
        // unregister it; hideStyleBars then cancels any task still queued.
        if (!DetailInfoHelper.isAd(detailInfo)) {
            return;
        }
        model.pageListeners.remove(visibilityListener);
        hideStyleBars();
    }
}
