/*
 * Runs the ad shown in a slide detail page. On bind it resets the one-shot show flag, keeps the
 * small action bar gone, passes the model to a composite of two child presenters, and hides the ad
 * views unless the ad is native-style or web-style. A string event reaching zalnedexListener from
 * either child calls showAd. showAd reveals the ad views, binds the action bar to an ActionBarInfo
 * built from the ad, and reports show start and end. jsEventListener fades a view and toggles two
 * others, and actionBarListener reports logs and starts conversion. onInitView must run before
 * onBindData, because it creates presenter and looks up actionBar and adContainer.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.animation.ObjectAnimator;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.kwai.theater.component.base.core.webview.jshandler.SetSmallBarHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.listener.WebEventListener;
import com.kwai.theater.component.feedAd.FeedAdIds;
import com.kwai.theater.component.feedAd.actionbar.normal.ActionBarInfo;
import com.kwai.theater.component.feedAd.actionbar.normal.AdSmallActionBar;
import com.kwai.theater.component.feedAd.monitor.AdMonitor;
import com.kwai.theater.component.model.ad.adlog.AdLogBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamsBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.component.base.ad.convert.core.AdConvertHelper;
import com.kwai.theater.component.base.ad.convert.core.ConvertParams;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.detail.SlideDetailPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.utils.DelayedTask;
import com.kwai.theater.utility.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FeedAdPresenter extends SlideDetailPresenter {

    /**
     * Re-read on every bind; onPause uses it to decide whether to show the ad views.
     */
    public KwaiAdInfo adInfo;
    public Presenter presenter;

    /**
     * 只进行一次曝光/展示上报
     */
    public AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Taken from the monotonic elapsedRealtime clock in showAd and passed to reportShowEnd.
     */
    public long startTime;

    @Override
    public void onBindData() {
        super.onBindData();
        // Cleared so that showAd can run once more for the newly bound model.
        started.set(false);
        actionBar.setForbidHidde(true);
        // The bar stays gone until showAd makes it visible.
        actionBar.setVisibility(View.GONE);

        // The child presenters get the model before adInfo is recomputed below.
        presenter.bindData(model);

        adInfo = DetailInfoHelper.getKwaiAdInfo(model.detailInfo);
        // Ads that are neither native-style nor web-style get their ad views hidden here; onPause
        // shows them again under the same test.
        if (!AdInfoHelper.isNativeStyleAd(adInfo) && !AdInfoHelper.isWebStyleAd(adInfo)) {
            hideAdViews();
        }
    }

    /**
     * Posted to the UI thread through ThreadUtils because it changes view alpha and visibility.
     */
    public final SetSmallBarHandler.SmallBarCallback jsEventListener =
            new SetSmallBarHandler.SmallBarCallback() {
                @Override
                public void accept(final SetSmallBarHandler.SmallBarParams params) {
                    ThreadUtils.runOnUiThread(new DelayedTask() {
                        @Override
                        public void doTask() {
                            ObjectAnimator animator;
                            // Height 1 fades the fade view in (alpha 0 to 1); any other value, for
                            // example 0, fades it out (1 to 0) over the same 300 ms.
                            if (params.height == 1) {
                                animator = ObjectAnimator
                                        .ofFloat(findViewById(FeedAdIds.fadeView),
                                                 "alpha", 0f, 1f);
                            } else {
                                animator = ObjectAnimator
                                        .ofFloat(findViewById(FeedAdIds.fadeView),
                                                 "alpha", 1f, 0f);
                            }
                            animator.setDuration(300);
                            animator.setInterpolator(new AccelerateInterpolator());
                            animator.start();
                            if (params.height == 1) {
                                // Each toggle view is checked for null and changed only from the
                                // opposite state; INVISIBLE keeps its layout space, unlike GONE.
                                if (findViewById(FeedAdIds.firstToggleView) != null && findViewById(FeedAdIds.firstToggleView).getVisibility() == View.INVISIBLE) {
                                    findViewById(FeedAdIds.firstToggleView).setVisibility(View.VISIBLE);
                                }
                                if (findViewById(FeedAdIds.secondToggleView) != null && findViewById(FeedAdIds.secondToggleView).getVisibility() == View.INVISIBLE) {
                                    findViewById(FeedAdIds.secondToggleView).setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (findViewById(FeedAdIds.firstToggleView) != null && findViewById(FeedAdIds.firstToggleView).getVisibility() == View.VISIBLE) {
                                    findViewById(FeedAdIds.firstToggleView).setVisibility(View.INVISIBLE);
                                }
                                if (findViewById(FeedAdIds.secondToggleView) != null && findViewById(FeedAdIds.secondToggleView).getVisibility() == View.VISIBLE) {
                                    findViewById(FeedAdIds.secondToggleView).setVisibility(View.INVISIBLE);
                                }
                            }

                        }
                    });
                }
            };

    /**
     * Progress events are ignored; any string event, whatever its status, calls showAd.
     */
    public WebEventListener zalnedexListener = new WebEventListener() {
        @Override
        public void onProgressEvent(String status, long curProgress, long totalProgress, long extra) {
        }

        @Override
        public void onStringEvent(String status, String msg) {
            showAd();
        }
    };

    @Override
    public void onInitView() {
        super.onInitView();
        // The views are looked up before the child presenters are built.
        adContainer = (ViewGroup) findViewById(FeedAdIds.adContainer);
        actionBar = (AdSmallActionBar) findViewById(FeedAdIds.smallActionBar);
        actionBar.setForbidHidde(true);
        actionBar.setVisibility(View.GONE);

        // Both child presenters share zalnedexListener, so either one can trigger showAd.
        presenter = new Presenter();
        presenter.addPresenter(new FeedAdActionPresenter(zalnedexListener));
        presenter.addPresenter(new FeedAdCardPresenter(
                zalnedexListener, jsEventListener));
        // The children initialise against the same root view as this presenter.
        presenter.initView(getRootView());
    }

    @Override
    public void onUnbindData() {
        super.onUnbindData();
        presenter.unbindData();
        zalnedexListener = null;
    }

    /**
     * Passed to actionBar.bind in showAd; each callback reads model.detailInfo when it fires, so
     * it follows the model bound at that time.
     */
    public final AdSmallActionBar.SmallActionListener actionBarListener =
            new AdSmallActionBar.SmallActionListener() {
                @Override
                public void onHidden() {
                    // Reports a log built from the current ad info with a fixed event code and the
                    // tube id as a parameter.
                    AdLogReporter.report(
                            AdLogBuilder.create(
                                    DetailInfoHelper
                                            .getKwaiAdInfo(model.detailInfo),
                                    729)
                                    .setParams(AdLogParamsBuilder.create()
                                            .setTubeId(model.detailInfo.tubeInfo.tubeId)
                                            .build()));
                }

                @Override
                public void onProgressStart() {
                    AdLogReporter.report(
                            AdLogBuilder.create(
                                    DetailInfoHelper
                                            .getKwaiAdInfo(model.detailInfo),
                                    808)
                                    .setParams(AdLogParamsBuilder.create()
                                               .setTubeId(model.detailInfo.tubeInfo.tubeId)
                                               .build()));
                }

                @Override
                public void onDownloadClick(boolean isSecondary) {
                    // The click is reported first, then conversion starts with the download helper
                    // from actionBarModel, which showAd sets.
                    AdMonitor.reportClick(model.detailInfo,
                                5, true);
                    KwaiAdInfo adInfo = DetailInfoHelper.getKwaiAdInfo(model.detailInfo);
                    // A secondary click uses page type 51; a primary click uses 1. The tube id
                    // serves as the session id.
                    AdConvertHelper.convert(ConvertParams.create(getContext())
                                                    .setDownloadHandler(actionBarModel.downloadHelper)
                                                    .setPageType(isSecondary ? 51 : 1)
                                                    .setSessionId(model.detailInfo.tubeInfo.tubeId)
                                                    .setAdInfo(adInfo));
                }
            };

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
        // This reverses the hiding done in onBindData for the same ad types.
        if (!AdInfoHelper.isNativeStyleAd(adInfo) && !AdInfoHelper.isWebStyleAd(adInfo)) {
            showAdViews();
        }
    }

    /**
     * Runs at most once per bind: started is reset in onBindData, so each bound model reports its
     * show once.
     */
    public final void showAd() {
        if (started.get()) {
            return;
        }
        // The flag is read, and only set after the views are shown.
        showAdViews();
        started.set(true);
        startTime = SystemClock.elapsedRealtime();
        // Show start and show end are both reported in this call, with end carrying startTime.
        AdMonitor.reportShowStart(model.detailInfo, "", 5, true);
        findViewById(FeedAdIds.fadeView).setVisibility(View.GONE);
        findViewById(FeedAdIds.fadeExtraView).setVisibility(View.GONE);
        actionBar.setVisibility(View.VISIBLE);
        // The chained assignment also stores the info in actionBarModel, which onDownloadClick
        // reads.
        ActionBarInfo actionBarInfo = actionBarModel =
                ActionBarInfo.fromAdInfo(DetailInfoHelper.getKwaiAdInfo(model.detailInfo));
        // The bar is bound before the countdown and click listener start.
        actionBar.bind(actionBarInfo, adContainer, actionBarListener);
        actionBar.setForbidHidde(true);
        actionBar.startDownloadCountdown();
        actionBar.setClickListener();

        AdMonitor.reportShowEnd(model.detailInfo, "", 5, true, startTime);
    }

    /**
     * Hides all five ad views; showAdViews differs only in making adContainer and adExtraView
     * visible.
     */
    public final void hideAdViews() {
        findViewById(FeedAdIds.fadeView).setVisibility(View.GONE);
        findViewById(FeedAdIds.fadeExtraView).setVisibility(View.GONE);
        findViewById(FeedAdIds.adContainer).setVisibility(View.GONE);
        findViewById(FeedAdIds.hiddenView).setVisibility(View.GONE);
        findViewById(FeedAdIds.adExtraView).setVisibility(View.GONE);
    }

    public final void showAdViews() {
        findViewById(FeedAdIds.fadeView).setVisibility(View.GONE);
        findViewById(FeedAdIds.fadeExtraView).setVisibility(View.GONE);
        findViewById(FeedAdIds.adContainer).setVisibility(View.VISIBLE);
        findViewById(FeedAdIds.hiddenView).setVisibility(View.GONE);
        findViewById(FeedAdIds.adExtraView).setVisibility(View.VISIBLE);
    }

    public ViewGroup adContainer;

    public AdSmallActionBar actionBar;

    public ActionBarInfo actionBarModel;
}
