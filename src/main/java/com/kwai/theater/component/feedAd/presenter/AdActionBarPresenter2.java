/*
 * Drives a detail page's ad action bar, from a weak bar to a card bar. When an ad item is bound,
 * both bars get data and the shared event listener, start hidden, and a page listener is
 * registered. Each time the page is selected and the ad passes the action-bar type check, the
 * container and weak bar are shown and two delayed tasks are posted: the container fades out 300
 * ms before displayDuration, then the card bar fades in. Unselecting or unbinding restores the
 * views and removes the pending tasks.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.kwai.theater.component.base.ad.convert.core.AdConvertHandler;
import com.kwai.theater.component.base.ad.convert.core.ConvertBuilder;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.core.listener.BaseSlideListener;
import com.kwai.theater.component.base.core.listener.PageListener;
import com.kwai.theater.component.feedAd.FeedAdResIds;
import com.kwai.theater.component.feedAd.actionbar.inner.AdCardStyleActionBar;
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

/**
 * 详情页广告 actionbar：弱样式展示一段时间后切换为卡片样式
 */
public class AdActionBarPresenter2 extends DetailPresenter {
    public KwaiAdInfo adInfo;
    public DetailInfo detailInfo;

    public View rootView;
    public ViewGroup container;
    public AdWeakStyleActionBar weakActionBar;
    public AdCardStyleActionBar cardActionBar;

    /**
     * Default delay in milliseconds before the card bar appears; onBind replaces it with the ad's
     * own value.
     */
    public long displayDuration = 10000;

    /**
     * Elapsed-realtime stamp of the latest qualifying selection, passed to the duration report.
     */
    public long exposeTime;

    @Override
    public void onBind() {
        super.onBind();
        detailInfo = model.detailInfo;
        // Non-ad items return here with adInfo unset and no listener added; onUnbind makes the
        // same check, so the removal only happens when the add did.
        if (!DetailInfoHelper.isAd(detailInfo)) {
            return;
        }
        adInfo = DetailInfoHelper.getAdInfo(detailInfo);
        // A value under 300 makes the fade-out delay in showAndScheduleTasks negative, which
        // Handler treats as zero, so the fade starts at once.
        displayDuration = AdInfoHelper.getWeakChangeStyleTime(adInfo);
        weakActionBar.bindData(detailInfo, actionBarListener);
        // Both bars stay GONE after binding; they only become visible once the page is selected.
        weakActionBar.setVisibility(View.GONE);
        cardActionBar.bindData(detailInfo, actionBarListener);
        cardActionBar.setVisibility(View.GONE);
        // Paired with the removal in onUnbind so a rebound presenter does not register the same
        // listener twice.
        model.pageListeners.add(playStateListener);
        AdFeedMonitor.reportActionBarApm(detailInfo, "", 2, true);
    }

    @Override
    public void findViews() {
        rootView = findViewById(FeedAdResIds.ROOT_VIEW_ID);
        container = findViewById(FeedAdResIds.CONTAINER_ID);
        weakActionBar = findViewById(FeedAdResIds.WEAK_ACTION_BAR_ID);
        cardActionBar = findViewById(FeedAdResIds.CARD_ACTION_BAR_ID);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (!DetailInfoHelper.isAd(detailInfo)) {
            return;
        }
        model.pageListeners.remove(playStateListener);
        hideAndCancelTasks();
    }

    public final AdEventListener actionBarListener = new AdEventListener() {
        @Override
        public void onAdShown() {
            // A fresh animator is built on each call, so overlapping calls run independent
            // animations on the same views.
            createSwitchToContainerAnimator().start();
        }

        @Override
        public void onAdStatusChanged(int status) {
            // The status value is forwarded as the conversion's Y offset, and the tube id of
            // detailInfo as its source tag.
            AdFeedMonitor.reportActionBarLoadFailed(detailInfo, 2, true);
            AdConvertHandler.convert(ConvertBuilder.create(getActivity())
                    .setDownloadInfo(new AdDownloadHelper(adInfo))
                    .setOffsetY(status)
                    .setSourceTag(detailInfo.tubeInfo.tubeId)
                    .setAdInfo(adInfo));
        }
    };

    /**
     * Runs in two stages of 300 ms each, about 600 ms in all: the card fades from 1 to 0 while
     * sliding 5 dp down, then the container fades from 0 to 1.
     */
    public final Animator createSwitchToContainerAnimator() {
        float startY = 0;
        float endY = ViewUtils2.dp2px(weakActionBar.getContext(), 5);
        ObjectAnimator cardAlpha = ObjectAnimator.ofFloat(cardActionBar, "alpha", 1f, 0);
        cardAlpha.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f));
        cardAlpha.setDuration(300L);

        ObjectAnimator cardY = ObjectAnimator
                .ofFloat(cardActionBar, "translationY", startY, endY);
        cardY.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f));
        cardY.setDuration(300L);

        ObjectAnimator containerAlpha = ObjectAnimator.ofFloat(container, "alpha", 0, 1f);
        containerAlpha.setDuration(300L);
        containerAlpha.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f));
        AnimatorSet moveAnimator = new AnimatorSet();
        moveAnimator.playTogether(cardAlpha, cardY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(moveAnimator, containerAlpha);
        return animatorSet;
    }

    public final Animator createCardShowAnimator() {
        float startY = 0;
        // A negative dp value gives a negative translation, so the card rises 5 dp while fading
        // in.
        float endY = ViewUtils2.dp2px(weakActionBar.getContext(), -5);

        ObjectAnimator cardAlpha = ObjectAnimator.ofFloat(cardActionBar, "alpha", 0, 1f);
        cardAlpha.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f));
        cardAlpha.setDuration(300L);

        ObjectAnimator cardY = ObjectAnimator
                .ofFloat(cardActionBar, "translationY", startY, endY);
        cardY.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f));
        cardY.setDuration(300L);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(cardAlpha, cardY);
        return animatorSet;
    }

    public final Animator createContainerHideAnimator() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(container, "alpha", 1f, 0);
        // Its 300 ms length matches the lead that fadeOutTask gets over fadeInTask, so the
        // container finishes fading just as the card reveal starts.
        alpha.setDuration(300L);
        return alpha;
    }

    public final TaskRunnable fadeOutTask = new TaskRunnable() {
        @Override
        public void doTask() {
            createContainerHideAnimator().start();
        }
    };

    public final TaskRunnable fadeInTask = new TaskRunnable() {
        @Override
        public void doTask() {
            cardActionBar.show();
            createCardShowAnimator().start();
        }
    };

    public final void hideAndCancelTasks() {
        // Forces the container back to visible and fully opaque, undoing a fade-out left part-way
        // by an earlier selection.
        container.setVisibility(View.VISIBLE);
        container.setAlpha(1f);
        weakActionBar.hide();
        cardActionBar.hide();
        weakActionBar.removeCallbacks(fadeOutTask);
        cardActionBar.removeCallbacks(fadeInTask);
    }

    public final void showAndScheduleTasks() {
        container.setAlpha(1f);
        container.setVisibility(View.VISIBLE);
        rootView.setAlpha(1f);
        rootView.setVisibility(View.VISIBLE);
        weakActionBar.show();
        // With displayDuration at 10000, the container fade starts at 9700 ms and the card reveal
        // at 10000 ms, when that fade ends.
        cardActionBar.postDelayed(fadeOutTask, displayDuration - 300L);
        cardActionBar.postDelayed(fadeInTask, displayDuration);
    }

    public final PageListener playStateListener = new BaseSlideListener() {
        @Override
        public void onPageSelected() {
            super.onPageSelected();
            // Only this action-bar type shows the bars and posts the tasks; other types leave
            // everything hidden.
            if (AdInfoHelper.isActionbarTypeOne(adInfo)) {
                exposeTime = SystemClock.elapsedRealtime();
                showAndScheduleTasks();

                AdFeedMonitor.reportActionBarDuration(
                        detailInfo,
                        "",
                        2,
                        true,
                        exposeTime);
            }
        }

        @Override
        public void onPageUnselected() {
            super.onPageUnselected();
            // Runs on every unselect whatever the type check found, so the views are reset and any
            // pending fade tasks are cancelled.
            hideAndCancelTasks();
        }
    };
}
