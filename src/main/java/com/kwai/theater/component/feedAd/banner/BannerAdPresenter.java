/*
 * Requests, renders and rotates banner ads on a detail screen, keeping the latest bid in bidResult
 * and adResult. onInitView finds the container, flipper and close button that the rest of the
 * class uses. onBind listens for detail state, close clicks and episode lock events. Expanding or
 * collapsing a detail updates detailInfo and the container's visibility, and requests an ad when
 * shouldRequestAd allows. The result is rendered by AdBannerRenderView, or by showAd's per-type
 * native views, and added to the flipper.
 */
package com.kwai.theater.component.feedAd.banner;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.report.ReportBuilder;
import com.kwai.kmp.sdk.business.ad.feed.FeedAd2;
import com.kwai.theater.component.api.detail.DetailEventDispatcher;
import com.kwai.theater.component.api.detail.listener.DetailStateAdapter;
import com.kwai.theater.component.bannerAd.BannerAdIds;
import com.kwai.theater.component.base.ad.union.log.AdReportParams;
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger;
import com.kwai.theater.component.base.ad.union.monitor.model.AdMonitorHelper;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.feedAd.banner.request.manager.AdBiddingProcessor;
import com.kwai.theater.component.feedAd.banner.util.AdBannerUtils;
import com.kwai.theater.component.feedAd.banner.view.AdBannerRenderListener;
import com.kwai.theater.component.feedAd.banner.view.AdBannerRenderView;
import com.kwai.theater.component.feedAd.banner.view.FeedBannerAdView;
import com.kwai.theater.component.feedAd.banner.view.KwaiAdBannerView;
import com.kwai.theater.component.feedAd.banner.view.ThirdBannerView;
import com.kwai.theater.component.feedAd.banner.widget.BannerFlipper;
import com.kwai.theater.component.feedAd.banner.widget.FlipListener;
import com.kwai.theater.component.model.ad.adlog.AdLogBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogParamsBuilder;
import com.kwai.theater.component.model.ad.adlog.AdLogReporter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.utils.DetailTouchListener;
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeUnlockEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomePresenterBase;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.utility.JsonUtils;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;

import events.EventCenter;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.GlobalScope;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BannerAdPresenter extends HomePresenterBase {
    /**
     * Latest successful bid. Third-party banners bind directly to it, while adResult holds its
     * data.
     */
    public FeedAd2 bidResult;
    @Nullable
    public DetailInfo detailInfo;
    @Nullable
    public AdResultData adResult;

    /**
     * Sentinel that no detail is expected to report, so the first position check in
     * shouldRequestAd never matches.
     */
    public final int defaultPosition = -99999;
    /**
     * Set by the collapse task to the current detail's show position. A later request for a detail
     * at the same position is refused, e.g. after collapsing at position 3, expanding a detail at
     * position 3 requests nothing.
     */
    public int showPosition = defaultPosition;

    public BannerFlipper flipperController;

    public final AdBiddingProcessor biddingProcessor = new AdBiddingProcessor();
    public KwaiAdBannerView bannerView;
    public View bannerContainer;
    public ImageView closeButton;

    @Nullable
    public AdBannerRenderView renderView;

    /**
     * Set true as soon as a bid with data arrives, even before anything renders. It blocks new
     * requests until the flipper completes a cycle or, under some strategies, the banner is
     * closed.
     */
    public boolean isShown;
    /**
     * True from requestBannerAd until the result is handled or the presenter unbinds, so only one
     * bid runs at a time.
     */
    public boolean isLoading;

    /**
     * Starts true, so requests are allowed before any lock event is received.
     */
    public boolean episodeUnlocked = true;

    public final FlipListener flipperListener = new FlipListener() {
        @Override
        public void onInEnd() {
        }

        @Override
        public void onOutEnd() {
        }

        // Clearing isShown after a full flip cycle is what lets the next expand or collapse fetch
        // a new banner.
        @Override
        public void onCycle() {
            isShown = false;
        }
    };

    public final DetailStateAdapter detailListener = new DetailStateAdapter() {
        @Override
        public void onDetailShow(int position, DetailInfo detailInfo) {
            super.onDetailShow(position, detailInfo);
        }

        @Override
        public void onDetailHide(int position, DetailInfo detailInfo) {
            super.onDetailHide(position, detailInfo);
            // Flipping is paused while the detail is hidden and resumed in onDetailExpand.
            if (BannerAdPresenter.this.flipperController.isRunning()) {
                BannerAdPresenter.this.flipperController.pauseFlip();
            }
        }

        @Override
        public void onDetailExpand(int position, DetailInfo detailInfo) {
            super.onDetailExpand(position, detailInfo);
            BannerAdPresenter.this.detailInfo = detailInfo;

            // Hiding wins over everything else. The early return skips both the ad request and
            // resuming the flipper.
            if (BannerAdPresenter.this.detailInfo != null && !AppConfig.switchConfig.get().isUnionBannerHidden()
                    && DetailInfoHelper.shouldHideBanner(BannerAdPresenter.this.detailInfo)) {
                bannerContainer.setVisibility(View.GONE);
                return;
            }

            // If any condition fails, visibility is left as it was rather than set to GONE.
            if (episodeUnlocked && AdBannerUtils.isBannerEnabled() && !AppUtils.isBlocked()) {
                bannerContainer.setVisibility(View.VISIBLE);
            }

            Logger2.info("AdBannerLargeControlKMPPresenter", "requestBannerAd onPageResume, " + episodeUnlocked);
            if (BannerAdPresenter.this.shouldRequestAd()) {
                Logger2.info("AdBannerLargeControlKMPPresenter", "requestBannerAd onPageResume start");
                BannerAdPresenter.this.requestBannerAd();
            }

            if (BannerAdPresenter.this.flipperController.isRunning()) {
                BannerAdPresenter.this.flipperController.resumeFlip();
            }
        }

        @Override
        public void onDetailCollapse(int position, DetailInfo detailInfo) {
            super.onDetailCollapse(position, detailInfo);
            // The collapse handling runs 100 units later through ThreadUtils. Unlike the expand
            // path, it makes the container visible checking only isBannerEnabled; shouldRequestAd
            // still checks the lock and blocked states before requesting.
            ThreadUtils.postDelayed(new TaskRunnable() {
                @Override
                public void doTask() {
                    BannerAdPresenter.this.detailInfo = detailInfo;
                    if (BannerAdPresenter.this.detailInfo != null && !AppConfig.switchConfig.get().isUnionBannerHidden()
                            && DetailInfoHelper.shouldHideBanner(BannerAdPresenter.this.detailInfo)) {
                        bannerContainer.setVisibility(View.GONE);
                        return;
                    }

                    if (!AdBannerUtils.isBannerEnabled()) {
                        return;
                    }

                    bannerContainer.setVisibility(View.VISIBLE);

                    Logger2.info("AdBannerLargeControlKMPPresenter", "requestBannerAd onPageEnter, " + episodeUnlocked);
                    if (BannerAdPresenter.this.shouldRequestAd()) {
                        Logger2.info("AdBannerLargeControlKMPPresenter", "requestBannerAd onPageEnter start");
                        BannerAdPresenter.this.requestBannerAd();
                    }

                    // Recorded after the request check, so the next expand or collapse for this
                    // same position will not request again.
                    BannerAdPresenter.this.showPosition = BannerAdPresenter.this.detailInfo.getShowPosition();
                }
            }, 100);
        }
    };

    /**
     * When blocked or disabled, only the container is hidden. No listeners or event subscriptions
     * are registered, so no requests will follow.
     */
    @Override
    public void onBind() {
        super.onBind();
        if (AppUtils.isBlocked() || !AdBannerUtils.isBannerEnabled()) {
            bannerContainer.setVisibility(View.GONE);
            return;
        }
        DetailEventDispatcher.getInstance().addStateListener(detailListener);

        closeButton.setOnClickListener(new SafeClickListener(this::onCloseClick));

        // Registers the @Subscribe handler that tracks episode lock status.
        EventCenter.getInstance().register(this);
    }

    /**
     * Finds the views that onBind, the detail callbacks and the show methods use, and creates the
     * flipper controller wrapping the ViewFlipper.
     */
    @Override
    public void onInitView() {
        super.onInitView();
        bannerContainer = findViewById(BannerAdIds.CONTAINER_ID);

        ViewFlipper flipper = (ViewFlipper) findViewById(BannerAdIds.FLIPPER_ID);
        closeButton = (ImageView) findViewById(BannerAdIds.CLOSE_ID);

        flipperController = new BannerFlipper(flipper);
        flipperController.setListener(flipperListener);

        // The rotation interval comes from the nextBannerAd config value.
        flipperController.setIntervalMillis(SdkConfigManager.getIntConfig(ConfigList.nextBannerAd));
    }

    /**
     * Does nothing while blocked. Otherwise it releases the flipper and cancels any pending bid.
     * It clears isLoading so a rebind can request again.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        if (AppUtils.isBlocked()) {
            return;
        }
        flipperController.release();
        isLoading = false;
        biddingProcessor.cancel();
        DetailEventDispatcher.getInstance().removeStateListener(detailListener);

        EventCenter.getInstance().unregister(this);
    }

    public final AdBannerRenderView createRenderViewInstance() {
        return new AdBannerRenderView(getContext());
    }

    /**
     * Decides whether to try template rendering. With enableBannerTKRender off, the result is
     * always false. Types 1 and 2 and any type isDomesticVendor accepts return true. Every other
     * type follows enableBannerThirdTKRender.
     */
    public final boolean isAdTypeAllowed(AdResultData resultData) {
        if (!SdkConfigManager.getBooleanConfig(ConfigList.enableBannerTKRender)) {
            return false;
        }

        if (resultData.adType != 2 && resultData.adType != 1 && !AdMonitorHelper.isDomesticVendor(resultData.adType)) {
            return SdkConfigManager.getBooleanConfig(ConfigList.enableBannerThirdTKRender);
        }

        return true;
    }

    /**
     * Native fallback that requires adResult to be non-null. Type 2 uses a Kwai view and type 1 a
     * union view, each followed by a commercial report with its creative id and ecpm. Types 3, 4
     * and 5 use a third-party view bound to bidResult. Any other type adds nothing, though isShown
     * is already true.
     */
    public final void showAd() {
        AdResultData resultData = this.adResult;

        if (resultData.adType == 2) {
            long creativeId = AdInfoHelper.getCreativeId(adResult.getKwaiAdInfo());
            showKwaiAdBanner(detailInfo, this.adResult.getKwaiAdInfo());

            CommercialReporter.report(2, adResult.llsid, creativeId, adResult.getKwaiAdInfo().adBaseInfo.ecpm);
        } else if (resultData.adType == 1) {
            long creativeId = AdTemplateHelper.getCreativeId(adResult.getFirstAdTemplate());
            showUnionAdBanner(detailInfo, adResult.getFirstAdTemplate());

            CommercialReporter.report(1, adResult.llsid, creativeId, adResult.getFirstAdTemplate().mBidEcpm);
        } else if (resultData.adType == 4 || resultData.adType == 5 || resultData.adType == 3) {
            Logger2.info("AdBannerLargeControlKMPPresenter", "bannerAd displayInfo"
                    + "  width:" + adResult.getThirdAdInfo().imageWidth
                    + " height:" + adResult.getThirdAdInfo().imageHeight
                    + " url:" + adResult.getThirdAdInfo().imageUrl);

            showThirdAdBanner(detailInfo, bidResult);
        }

    }

    /**
     * Called from the close click. For domestic vendor types, it only releases the render view and
     * reports nothing. Type 1 sends action type 69, adding a serialId extra only for a non-empty
     * tube id. Type 2 sends log 243 with the tube id, or an empty string. Any other type reports a
     * close with the third-party ad's fields.
     */
    public final void reportAdShow() {
        if (this.adResult == null) return;
        if (AdMonitorHelper.isDomesticVendor(adResult.adType)) {
            if (renderView != null) {
                renderView.release();
            }
            return;
        }

        if (adResult.adType == 1) {
            ReportBuilder builder = new ReportBuilder();
            if (detailInfo != null && detailInfo.tubeInfo != null && !TextUtils.isEmpty(detailInfo.tubeInfo.tubeId)) {
                JSONObject object = new JSONObject();
                JsonUtils.putString(object, "serialId", detailInfo.tubeInfo.tubeId);
                builder.setExtraJson(object.toString());
            }
            builder.setActionType(69);
            AdReporter.reportAdTemplate(adResult.getFirstAdTemplate(), builder, null);
        } else if (adResult.adType == 2) {
            AdLogBuilder adLogBuilder = AdLogBuilder.create(adResult.getKwaiAdInfo(), 243);
            AdLogParamsBuilder paramsBuilder = AdLogParamsBuilder.create();
            String tubeId = "";
            if (detailInfo != null && detailInfo.tubeInfo != null) {
                tubeId = detailInfo.tubeInfo.tubeId;
            }
            AdLogReporter.report(adLogBuilder.withParams(paramsBuilder.setTubeId(tubeId).build()));
        } else {
            // As above, the tube id is empty when no detail or tube info is known.
            UnionAdLogger.reportAdClose(new AdReportParams(AdMonitorHelper.getVendorName(adResult.getThirdAdInfo().adType), adResult.getThirdAdInfo().ecpm,
                    adResult.getThirdAdInfo().posId, -1.0D, adResult.getThirdAdInfo().sessionId,
                    detailInfo != null && detailInfo.tubeInfo != null ? detailInfo.tubeInfo.tubeId : "",
                    "", "", adResult.getThirdAdInfo().imageWidth, adResult.getThirdAdInfo().imageHeight,
                    AdMonitorHelper.getAspectRatio(adResult.getThirdAdInfo()), "", -1, -1, "", 0, null, null, null));
        }
    }

    /**
     * Runs on the main thread. Events are dropped while the home view's lock filter is ignoring
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeLockStatusEvent(@NonNull EpisodeUnlockEvent event) {
        if (mHomeView.lockEventFilter.isIgnoring()) {
            return;
        }

        episodeUnlocked = !event.isLocked();
    }

    /**
     * isLoading is set before the bid starts, so shouldRequestAd rejects overlapping requests. The
     * scene id stays empty when no detail is known.
     */
    public final void requestBannerAd() {
        isLoading = true;

        String sceneId = "";
        if (detailInfo != null) {
            sceneId = DetailInfoHelper.getSceneId(detailInfo);
        }

        Continuation<FeedAd2> continuation = new Continuation<FeedAd2>() {
            @NonNull
            @Override
            public CoroutineContext getContext() {
                return GlobalScope.INSTANCE.getCoroutineContext();
            }

            @Override
            public void resumeWith(@NonNull Object result) {
                // The result is handled in a task posted through ThreadUtils, not on the thread
                // that resumes the continuation.
                ThreadUtils.post(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        // A failure result or one without data only clears isLoading. isShown
                        // stays false, so the next expand or collapse can retry.
                        if (!(result instanceof FeedAd2) || ((FeedAd2) result).getData() == null) {
                            isLoading = false;
                            return;
                        }

                        isLoading = false;
                        isShown = true;
                        bidResult = (FeedAd2) result;
                        adResult = (AdResultData) bidResult.getData();
                        Logger2.info("AdBannerLargeControlKMPPresenter", "showBannerAd: adType=" + adResult.adType);

                        // On template render failure the same result falls back to showAd. Either
                        // way a single view per bid is added to the flipper.
                        if (isAdTypeAllowed(adResult)) {
                            renderView = createRenderViewInstance();
                            renderView
                                    .render(getActivity(), adResult, detailInfo, new AdBannerRenderListener() {
                                        @Override
                                        public void onRenderSuccess() {
                                            bannerContainer.setVisibility(View.VISIBLE);
                                            flipperController.addItem(renderView);
                                        }

                                        @Override
                                        public void onRenderFailed() {
                                            showAd();
                                        }
                                    });
                        } else {
                            showAd();
                        }
                    }
                });
            }
        };
        biddingProcessor.processKmpBids(getContext(), sceneId, continuation);
    }

    /**
     * Styles whichever view the calling show method has just stored in bannerView, so that
     * assignment must come first.
     */
    public final void applyButtonStyle() {
        bannerView.setButtonStyle(0);
    }

    /**
     * Checks run in order: already shown, loading or disabled; same show position as the last
     * collapse; app blocked; episode locked. Any hit refuses the request, e.g. isShown true after
     * a bid refuses even for a new position.
     */
    public final boolean shouldRequestAd() {
        if (isShown || isLoading || !AdBannerUtils.isBannerEnabled()) {
            return false;
        }

        if (detailInfo != null && showPosition == detailInfo.getShowPosition()) {
            return false;
        }

        if (AppUtils.isBlocked()) return false;

        if (!episodeUnlocked) return false;

        return true;
    }

    /**
     * Touches on the banner go to a DetailTouchListener targeting the home view's touch target.
     * When the switch is on, the area is expanded by 44 dp converted to pixels, passed as the
     * second argument. The Kwai view then gets the style and data, is added to the flipper, and
     * the container is shown.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void showKwaiAdBanner(DetailInfo detailInfo, KwaiAdInfo kwaiAdInfo) {
        KwaiAdBannerView kwaiAdBannerView = new KwaiAdBannerView(getContext());
        bannerView = kwaiAdBannerView;
        DetailTouchListener detailTouchListener = new DetailTouchListener(
                getContext(),
                mHomeView.touchTarget
        );
        if (AppConfig.switchConfig.get().isExpandTouchArea()) {
            //扩大广告View热区
            detailTouchListener.setExpandArea(0, ViewUtils2.dp2px(getContext(), 44));
        }
        kwaiAdBannerView.setOnTouchListener(detailTouchListener);
        applyButtonStyle();
        kwaiAdBannerView.bindData(detailInfo, kwaiAdInfo);
        flipperController.addItem(bannerView);
        bannerContainer.setVisibility(View.VISIBLE);
        Logger2.info("AdBannerLargeControlKMPPresenter", "showKwaiAdBanner");
    }

    /**
     * Same steps as showKwaiAdBanner, but the third-party view binds to the bid session itself
     * rather than to parsed ad info.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void showThirdAdBanner(DetailInfo detailInfo, FeedAd2 bidSession) {
        ThirdBannerView thirdBannerView = new ThirdBannerView(getContext());
        bannerView = thirdBannerView;
        DetailTouchListener detailTouchListener = new DetailTouchListener(
                getContext(),
                mHomeView.touchTarget
        );
        if (AppConfig.switchConfig.get().isExpandTouchArea()) {
            //扩大广告View热区
            detailTouchListener.setExpandArea(0, ViewUtils2.dp2px(getContext(), 44));
        }
        thirdBannerView.setOnTouchListener(detailTouchListener);
        applyButtonStyle();
        thirdBannerView.bindData(detailInfo, bidSession);
        flipperController.addItem(bannerView);
        bannerContainer.setVisibility(View.VISIBLE);
        Logger2.info("AdBannerLargeControlKMPPresenter", "showThirdAdBanner");
    }

    /**
     * Same steps as showKwaiAdBanner, but binds the union ad's first template to a
     * FeedBannerAdView.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void showUnionAdBanner(DetailInfo detailInfo, AdTemplate adTemplate) {
        FeedBannerAdView feedBannerAdView = new FeedBannerAdView(getContext());
        bannerView = feedBannerAdView;
        DetailTouchListener detailTouchListener = new DetailTouchListener(
                getContext(),
                mHomeView.touchTarget
        );
        if (AppConfig.switchConfig.get().isExpandTouchArea()) {
            //扩大广告View热区
            detailTouchListener.setExpandArea(0, ViewUtils2.dp2px(getContext(), 44));
        }
        feedBannerAdView.setOnTouchListener(detailTouchListener);
        applyButtonStyle();
        feedBannerAdView.bindData(detailInfo, adTemplate);
        flipperController.addItem(bannerView);
        bannerContainer.setVisibility(View.VISIBLE);
        Logger2.info("AdBannerLargeControlKMPPresenter", "showUnionAdBanner");
    }

    /**
     * Hides the banner and sends reportAdShow's per-type report. isShown is reset only when
     * bannerStrategy is at least 1; otherwise it is left for the flipper cycle to clear, and no
     * new request is made until then.
     */
    private void onCloseClick(View v) {
        bannerContainer.setVisibility(View.GONE);
        reportAdShow();
        if (SdkConfigManager.getIntConfig(ConfigList.bannerStrategy) >= 1) {
            isShown = false;
        }
        AdBannerUtils.onBannerClosed(getContext());
    }
}
