/*
 * Shows a small ad action bar on a feed detail page once an ad card renders. onInit builds a child
 * presenter group of an action presenter and a card presenter, handing both zalnedexListener and
 * pageVisibilityListener. A render success calls showActionBar, and hasShown limits that to one
 * run per bind. pageVisibilityListener fades the ad info view and toggles the overlay and weak bar
 * layouts. onBind and onUnbind bracket the child presenters and, for ads with neither a bottom
 * area nor an action bar template, hide and later restore the bar area views, while
 * actionBarListener turns bar progress and clicks into ad logs and conversion.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.animation.ObjectAnimator;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.kwai.theater.component.base.ad.convert.core.AdConvertHandler;
import com.kwai.theater.component.base.ad.convert.core.ConvertBuilder;
import com.kwai.theater.component.base.core.webview.jshandler.JsVisibilityHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.listener.ZalnedexListener;
import com.kwai.theater.component.feedAd.FeedAdResIds;
import com.kwai.theater.component.feedAd.actionbar.normal.ActionBarInfo;
import com.kwai.theater.component.feedAd.actionbar.normal.AdSmallActionBar;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.model.ad.adlog.AdLogBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamsBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.detail.DetailPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FeedAdSmallBarPresenter extends DetailPresenter {
    /**
     * Reset to false on every bind so the next bound ad can show its bar once.
     */
    public AtomicBoolean hasShown = new AtomicBoolean(false);
    public KwaiAdInfo adInfo;
    public long showTime;
    public ViewGroup container;
    public AdSmallActionBar actionBar;
    /**
     * Stays null until showActionBar has run, and onReadyClick reads its downloadInfo.
     */
    public ActionBarInfo actionBarData;
    public Presenter presenter;

    public final JsVisibilityHandler.VisibilityListener pageVisibilityListener = new JsVisibilityHandler.VisibilityListener() {
        @Override
        public void onVisibilityChanged(final JsVisibilityHandler.VisibilityInfo visibilityInfo) {
            // View changes are posted through ThreadUtils.runOnUiThread because Android views may
            // only be changed on the UI thread.
            ThreadUtils.runOnUiThread(new TaskRunnable() {
                @Override
                public void doTask() {
                    final ObjectAnimator objectAnimator;
                    // A visibility of 1 fades the info view in from alpha 0 to 1 over 300 ms; any
                    // other value fades it out from 1 to 0.
                    if (visibilityInfo.visibility == 1) {
                        objectAnimator = ObjectAnimator.ofFloat(findView(FeedAdResIds.adInfoView), "alpha", 0f, 1f);
                    } else {
                        objectAnimator = ObjectAnimator.ofFloat(findView(FeedAdResIds.adInfoView), "alpha", 1f, 0f);
                    }
                    objectAnimator.setDuration(300);
                    objectAnimator.setInterpolator(new AccelerateInterpolator());
                    objectAnimator.start();
                    if (visibilityInfo.visibility == 1) {
                        View visibilityTask = null;
                        // Only views in the opposite state are switched, so GONE views stay GONE.
                        // If the weak bar layout is not found, visibilityTask still holds the
                        // overlay, and the second check leaves it alone because it is already
                        // VISIBLE.
                        if (findView(FeedAdResIds.adOverlayView) != null) {
                            visibilityTask = findView(FeedAdResIds.adOverlayView);
                        }
                        if (visibilityTask != null && visibilityTask.getVisibility() == View.INVISIBLE) {
                            visibilityTask.setVisibility(View.VISIBLE);
                        }

                        if (findView(FeedAdResIds.weakActionBarLayout) != null) {
                            visibilityTask = findView(FeedAdResIds.weakActionBarLayout);
                        }

                        if (visibilityTask != null && visibilityTask.getVisibility() == View.INVISIBLE) {
                            visibilityTask.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Mirror of the branch above: VISIBLE views become INVISIBLE and keep
                        // their layout space, while INVISIBLE or GONE views are left as they are.
                        View visibilityTask = null;
                        if (findView(FeedAdResIds.adOverlayView) != null) {
                            visibilityTask = findView(FeedAdResIds.adOverlayView);
                        }
                        if (visibilityTask != null && visibilityTask.getVisibility() == View.VISIBLE) {
                            visibilityTask.setVisibility(View.INVISIBLE);
                        }
                        if (findView(FeedAdResIds.weakActionBarLayout) != null) {
                            visibilityTask = findView(FeedAdResIds.weakActionBarLayout);
                        }

                        if (visibilityTask != null && visibilityTask.getVisibility() == View.VISIBLE) {
                            visibilityTask.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }
    };

    /**
     * Runs at most once per bind, guarded by hasShown; later render successes return at once.
     */
    public final void showActionBar() {
        if (hasShown.get()) {
            return;
        }
        // showAdViews makes the bar container and area view visible before the bar itself is
        // filled in.
        showAdViews();
        hasShown.set(true);
        // Stamped before binding and countdown, so the duration reported at the end covers those
        // steps.
        showTime = SystemClock.elapsedRealtime();
        AdFeedMonitor.reportActionBarApm(model.detailInfo, "", 5, true);

        findView(FeedAdResIds.adInfoView).setVisibility(View.GONE);
        findView(FeedAdResIds.adExtraView).setVisibility(View.GONE);
        actionBar.setVisibility(View.VISIBLE);
        // Data is rebuilt from the bound detail's ad info on each show, and the container found in
        // onInit is passed along with it.
        actionBarData = ActionBarInfo.fromKwaiAdInfo(DetailInfoHelper.getAdInfo(model.detailInfo));
        actionBar.bindData(actionBarData, container, actionBarListener);
        actionBar.setForbidHidde(true);
        actionBar.startCountdown();
        actionBar.bindClickListener();
        AdFeedMonitor.reportActionBarDuration(model.detailInfo, "", 5, true, showTime);
    }

    /**
     * Differs from showAdViews only in the bar container and area view, which become GONE here;
     * the info, extra and cover views are GONE in both.
     */
    public final void hideAdViews() {
        findView(FeedAdResIds.adInfoView).setVisibility(View.GONE);
        findView(FeedAdResIds.adExtraView).setVisibility(View.GONE);

        findView(FeedAdResIds.actionBarContainer).setVisibility(View.GONE);
        findView(FeedAdResIds.adCoverView).setVisibility(View.GONE);

        findView(FeedAdResIds.actionBarAreaView).setVisibility(View.GONE);
    }

    public final void showAdViews() {
        findView(FeedAdResIds.adInfoView).setVisibility(View.GONE);
        findView(FeedAdResIds.adExtraView).setVisibility(View.GONE);
        findView(FeedAdResIds.actionBarContainer).setVisibility(View.VISIBLE);
        findView(FeedAdResIds.adCoverView).setVisibility(View.GONE);
        findView(FeedAdResIds.actionBarAreaView).setVisibility(View.VISIBLE);
    }

    public ZalnedexListener zalnedexListener = new ZalnedexListener() {
        @Override
        public void onRenderSuccess(String templateId, String componentId) {
            showActionBar();
        }

        @Override
        public void onRenderProgress(String templateId, long currentPostion, long duration, long remaining) {

        }
    };

    @Override
    public void onInit() {
        super.onInit();
        // Container and bar are looked up once, and the bar starts GONE until showActionBar makes
        // it visible.
        container = (ViewGroup) findView(FeedAdResIds.actionBarContainer);
        actionBar = (AdSmallActionBar) findView(FeedAdResIds.smallActionBar);
        actionBar.setForbidHidde(true);
        actionBar.setVisibility(View.GONE);
        // Both children get the same presenter args and the same listener objects, so either can
        // call back into this presenter through them.
        presenter = new Presenter();
        presenter.addPresenter(new FeedAdActionPresenter(zalnedexListener));
        presenter.addPresenter(new FeedAdCardPresenter(zalnedexListener, pageVisibilityListener));
        presenter.create(getPresenterArgs());
    }

    @Override
    public void onBind() {
        super.onBind();
        // Undoes what a previous showActionBar left: the bar is hidden again and hasShown is
        // cleared before the children are bound.
        actionBar.setForbidHidde(true);
        actionBar.setVisibility(View.GONE);
        hasShown.set(false);
        // Children bind first, and adInfo is read from the model afterwards.
        presenter.bind(model);
        this.adInfo = DetailInfoHelper.getAdInfo(model.detailInfo);
        // With neither a feed bottom area nor an action bar template, the container and area view
        // are hidden for this ad; onUnbind tests the same condition to restore them.
        if (!AdInfoHelper.isShowFeedAdBottomArea(adInfo)
                && !AdInfoHelper.hasActionBarTemplate(adInfo)) {
            hideAdViews();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        presenter.unbind();
        // Uses the adInfo from the last bind, so this restore pairs with the hide done at bind.
        if (!AdInfoHelper.isShowFeedAdBottomArea(adInfo)
                && !AdInfoHelper.hasActionBarTemplate(adInfo)) {
            showAdViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the child group created in onInit.
        presenter.destroy();
        zalnedexListener = null;
    }

    public final AdSmallActionBar.SmallActionBarCallback actionBarListener =
            new AdSmallActionBar.SmallActionBarCallback() {
                @Override
                public void onProgressFinished() {
                    KwaiAdInfo adInfo = DetailInfoHelper.getAdInfo(model.detailInfo);
                    // Logs event 729 with the bound tube id when the bar's progress finishes;
                    // onStarted below logs 808 the same way.
                    AdLogReporter.report(AdLogBuilder.create(adInfo, 729).setParams(AdLogParamsBuilder.newBuilder()
                            .setTubeId(model.detailInfo.tubeInfo.tubeId).build()));
                }

                @Override
                public void onStarted() {
                    KwaiAdInfo adInfo = DetailInfoHelper.getAdInfo(model.detailInfo);
                    AdLogReporter.report(AdLogBuilder.create(adInfo, 808).setParams(AdLogParamsBuilder.newBuilder()
                            .setTubeId(model.detailInfo.tubeInfo.tubeId).build()));
                }

                @Override
                public void onReadyClick(boolean isReadyClick) {
                    // Conversion uses the download info captured in actionBarData, with Y offset
                    // 51 for a ready click and 1 otherwise; for example, isReadyClick false gives
                    // 1.
                    AdFeedMonitor.reportActionBarLoadFailed(model.detailInfo, 5, true);
                    KwaiAdInfo adInfo = DetailInfoHelper.getAdInfo(model.detailInfo);
                    AdConvertHandler.convert(ConvertBuilder.create(getContext())
                            .setDownloadInfo(actionBarData.downloadInfo)
                            .setOffsetY(isReadyClick ? 51 : 1)
                            .setSourceTag(model.detailInfo.tubeInfo.tubeId)
                            .setAdInfo(adInfo));
                }
            };
}
