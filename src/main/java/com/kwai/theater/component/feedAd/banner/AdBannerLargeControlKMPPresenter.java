/*
 * Shows a large rotating banner ad under the home detail feed. The page-enter and page-resume
 * callbacks use shouldRequestBannerAd to decide whether to ask AdBiddingProcessor for a bid. The
 * winning IBaseNativeAd arrives on a callback that is reposted to the UI thread, and its
 * AdResultData is rendered by a FeedTKBannerView or, when that is switched off or fails, by one of
 * three native banner views chosen by adType in loadNativeView. Every finished view is added to a
 * BannerFlipperHelper that rotates the ViewFlipper, while mIsRequesting, mHasChangeBannerAd and
 * mCurrentShowPosition are shared across callbacks to stop duplicate requests. onCreate must run
 * before onBind because it looks up the container, close button and flipper that all later code
 * uses.
 */
package com.kwai.theater.component.feedAd.banner;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.kwad.sdk.core.report.AdReportManager;
import com.kwad.sdk.core.report.AdReportInfo;
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd;
import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailPageListenerAdapter;
import com.kwai.theater.component.bannerAd.R;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.model.ThirdAdHelper;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.feedAd.banner.request.manager.AdBiddingProcessor;
import com.kwai.theater.component.feedAd.banner.util.BannerAdCountHelper;
import com.kwai.theater.component.feedAd.banner.view.AdBanner;
import com.kwai.theater.component.feedAd.banner.view.FeedTKBannerView;
import com.kwai.theater.component.feedAd.banner.view.IBannerRenderStatusListener;
import com.kwai.theater.component.feedAd.banner.view.KMPThirdAdBanner;
import com.kwai.theater.component.feedAd.banner.view.UnionAdBanner;
import com.kwai.theater.component.feedAd.banner.widget.BannerAdChangeListener;
import com.kwai.theater.component.feedAd.banner.widget.BannerFlipperHelper;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.utils.SeekBarOnTouchListener;
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockStatusEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.JsonUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AdBannerLargeControlKMPPresenter extends HomeBasePresenter {
    private static final String TAG = "AdBannerLargeControlKMPPresenter";
    /**
     * Runs the async bid; it lives as long as the presenter and is closed in onUnbind.
     */
    private AdBiddingProcessor mAdBiddingProcessor = new AdBiddingProcessor();
    private AdBanner mAdBanner;

    @Nullable
    private AdResultData mAdResultData;

    private ImageView mCloseView;
    private boolean mIsRequesting;
    private View mBannerAdContainer;
    private BannerFlipperHelper mFlipperHelper;
    @Nullable
    private DetailInfo mAdTemplate;
    /**
     * Sentinel meaning no page position has been recorded; onUnbind resets to it so the next page
     * enter never matches a stale position.
     */
    private int DEFAULT_STATE = -99999;
    /**
     * Show position of the last page handled in onPageEnter; shouldRequestBannerAd refuses to
     * request again while the current page has this same position.
     */
    private int mCurrentShowPosition = DEFAULT_STATE;
    /**
     * Cleared while an episode is shown locked, see onEpisodeLockStatusEvent; it blocks both new
     * requests and re-showing the container on resume.
     */
    private boolean mEnableShowBanner = true;
    /**
     * Becomes true once a bid yields an ad and then blocks further requests until the flipper
     * reports a change, the close button is pressed under a strategy of 1 or more, or onUnbind
     * runs.
     */
    private boolean mHasChangeBannerAd;
    @Nullable
    private FeedTKBannerView tkBannerView;
    /**
     * The last winning ad; its origin data becomes mAdResultData, and logAdClose reads its request
     * id for the remaining third-party types.
     */
    private IBaseNativeAd mNativeAd;

    /**
     * Clearing mHasChangeBannerAd on onChange lets the next page enter or resume request a fresh
     * ad once the flipper has moved on.
     */
    private BannerAdChangeListener mAdChangeListener = new BannerAdChangeListener() {
        @Override
        public void onChange() {
            mHasChangeBannerAd = false;
        }

        @Override
        public void onShowEnd() {
        }

        @Override
        public void canShow() {
        }
    };

    private DetailPageListenerAdapter mPageListenerAdapter = new DetailPageListenerAdapter() {
        // The work is posted to the UI thread with a 100 ms delay, and the page is captured only
        // then; the container is hidden when config turns banners off and the page itself is a
        // feed ad.
        @Override
        public void onPageEnter(int position, final DetailInfo adTemplate) {
            super.onPageEnter(position, adTemplate);
            Utils.runOnUiThreadDelay(new SafeRunnable() {
                @Override
                public void doTask() {
                    mAdTemplate = adTemplate;
                    if (mAdTemplate != null) {
                        if (!(ConfigManagerSingle.Companion.getInstance().showBanner())
                                && DetailInfoHelper.isFeedAd(mAdTemplate)) {
                            mBannerAdContainer.setVisibility(View.GONE);
                            return;
                        }
                    }

                    if (!BannerAdCountHelper.canShowBannerAd()) {
                        return;
                    }

                    Logger.d(
                            TAG,
                            "requestBannerAd onPageEnter, "
                                    + mEnableShowBanner);
                    if (shouldRequestBannerAd()) {
                        Logger.d(TAG, "requestBannerAd onPageEnter start");
                        requestKMPBannerAd();
                    }
                    // Recorded after the request decision, so the check compares against the
                    // previous page. For example, entering position 3 from the sentinel -99999 may
                    // request, and entering position 3 again does not.
                    mCurrentShowPosition = mAdTemplate.getShowPosition();
                }
            }, 100);
        }

        @Override
        public void onPageLeave(int position, DetailInfo adTemplate) {
            super.onPageLeave(position, adTemplate);
        }

        @Override
        public void onPagePause(int position, DetailInfo adTemplate) {
            super.onPagePause(position, adTemplate);
            // Pause and resume act only on a flipper that has already started, so rotation follows
            // page visibility.
            if (mFlipperHelper.isHasStarted()) {
                mFlipperHelper.pause();
            }
        }

        @Override
        public void onPageResume(int position, DetailInfo adTemplate) {
            super.onPageResume(position, adTemplate);
            // Unlike onPageEnter, this runs at once without the delay and stores the page before
            // deciding.
            mAdTemplate = adTemplate;
            if (mAdTemplate != null) {
                if (!(ConfigManagerSingle.Companion.getInstance().showBanner())
                        && DetailInfoHelper.isFeedAd(mAdTemplate)) {
                    mBannerAdContainer.setVisibility(View.GONE);
                    return;
                }
            }

            // The container is re-shown only when teenage mode is off, the episode is unlocked,
            // the daily count allows and the flipper already holds a view; otherwise its
            // visibility is left as it was.
            if (!KvUtils.isOpenTeenageMode()) {
                if (mEnableShowBanner && BannerAdCountHelper.canShowBannerAd()) {
                    if (mFlipperHelper.hasContent()) {
                        mBannerAdContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
            Logger.d(TAG, "requestBannerAd onPageResume, " + mEnableShowBanner);
            if (shouldRequestBannerAd()) {
                Logger.d(TAG, "requestBannerAd onPageResume start");
                requestKMPBannerAd();
            }
            if (mFlipperHelper.isHasStarted()) {
                mFlipperHelper.resume();
            }
        }
    };

    private FeedTKBannerView getFeedTkView() {
        return new FeedTKBannerView(getContext());
    }

    /**
     * The global template switch decides first. With it on, adType 1, adType 2 and API third-party
     * types always use the template, and the other types follow a second switch; for example,
     * adType 4 is templated only if CF_ENABLE_BANNER_THIRD_TK_RENDER is true.
     */
    private boolean isNeedToShowTkView(AdResultData adResultData) {
        //如果配置关闭了tk renderer，则直接走native渲染
        if (!SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BANNER_TK_RENDER)) {
            return false;
        }
        if (adResultData.adType == 2 || adResultData.adType == 1 || ThirdAdHelper.isThirdApiAd(adResultData.adType)) {
            //快手广告、联盟广告和api流的三方广告走信息流tk渲染
            return true;
        }
        return SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BANNER_THIRD_TK_RENDER);
    }

    /**
     * Branches are checked in order: adType 2 or an API third-party type uses AdBanner with the
     * parsed ad info, 1 uses UnionAdBanner, and 3 to 6 use KMPThirdAdBanner. Only the first two
     * report a banner show here, and any other type hides the container.
     */
    private void loadNativeView() {
        //不走tk渲染或tk渲染失败时，走老的渲染流程
        if (mAdResultData.adType == 2 || ThirdAdHelper.isThirdApiAd(mAdResultData.adType)) {
            long creativeId = AdInfo2Helper.getCreativeId(mAdResultData.getKwaiAdInfo());
            showKwaiAdBanner(mAdTemplate, mAdResultData.getKwaiAdInfo());
            KCLogReporter.reportBannerShow(2,
                    mAdResultData.llsid, creativeId,
                    mAdResultData.getKwaiAdInfo().adBaseInfo.ecpm);
        } else if (mAdResultData.adType == 1) {
            long creativeId = AdTemplateHelper.getCreativeId(mAdResultData.getFirstAdTemplate());
            showUnionAdBanner(mAdTemplate, mAdResultData.getFirstAdTemplate());
            KCLogReporter.reportBannerShow(1,
                    mAdResultData.llsid, creativeId,
                    mAdResultData.getFirstAdTemplate().mBidEcpm);
        } else if (mAdResultData.adType == 4
                || mAdResultData.adType == 5
                || mAdResultData.adType == 3
                || mAdResultData.adType == 6) {
            Logger.d(TAG, "bannerAd displayInfo "
                    + " width:" + mAdResultData.getThirdAdInfo().imageWidth
                    + " height:" + mAdResultData.getThirdAdInfo().imageHeight
                    + " url:" + mAdResultData.getThirdAdInfo().imageUrl);
            showThirdAdBanner(mAdTemplate, mNativeAd);
        } else {
            mBannerAdContainer.setVisibility(View.GONE);
            return;
        }
        // The close button is shown only after a native view has been added; the template success
        // path shows the container but does not change the close button.
        mCloseView.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the report channel by adType. API third-party ads with a live template view delegate
     * the close, type 1 reports code 69, type 2 and other API third-party ads log action type 243,
     * and the rest use the third-party reporter. The method does nothing before any ad has
     * arrived.
     */
    private void logAdClose() {
        if (mAdResultData == null) return;
        // API 下发的三方广告的关闭事件交给 TK 处理
        if (ThirdAdHelper.isThirdApiAd(mAdResultData.adType) && tkBannerView != null) {
            tkBannerView.notifyCloseEvent();
            return;
        }
        if (mAdResultData.adType == 1) {
            AdReportInfo reportExtData = new AdReportInfo();
            // serialId is added only when a tube id is present; otherwise the report carries no
            // ext data.
            if (mAdTemplate != null && mAdTemplate.tubeInfo != null && !TextUtils.isEmpty(mAdTemplate.tubeInfo.tubeId)) {
                JSONObject ext = new JSONObject();
                JsonUtil.putValue(ext, "serialId", mAdTemplate.tubeInfo.tubeId);
                reportExtData.setExtData(ext.toString());
            }
            reportExtData.setCode(69);
            AdReportManager.reportAdClose(mAdResultData.getFirstAdTemplate(), reportExtData, null);
        } else if (mAdResultData.adType == 2 || ThirdAdHelper.isThirdApiAd(mAdResultData.adType)) {
            AdLogMetaData adLogMetaData = AdLogMetaData.obtainActionType(mAdResultData.getKwaiAdInfo(), 243);
            AdLogExpParam expPaam = AdLogExpParam.obtain();
            // The tube id falls back to an empty string when the page or its tube info is missing.
            AdPbReportManager.reportAdlog(adLogMetaData.setExtData(expPaam.setSerialId(
                    mAdTemplate != null && mAdTemplate.tubeInfo != null
                            ? mAdTemplate.tubeInfo.tubeId
                            : ""
            ).build()));
        } else {
            AdThirdReportManager.reportAdCloseEvent(new AdThirdReportManager.AdReportParamsBuilder(
                    ThirdAdHelper.getAdSource(mAdResultData.getThirdAdInfo().adType),
                    mAdResultData.getThirdAdInfo().posId,
                    mAdResultData.getThirdAdInfo().ecpm)
                    .sessionId(mAdResultData.getThirdAdInfo().sessionId)
                    .tubeId(mAdTemplate != null && mAdTemplate.tubeInfo != null
                            ? mAdTemplate.tubeInfo.tubeId
                            : "")
                    .width(mAdResultData.getThirdAdInfo().imageWidth)
                    .height(mAdResultData.getThirdAdInfo().imageHeight)
                    .displayType(ThirdAdHelper.obtainDisplayType(mAdResultData.getThirdAdInfo()))
                    .setRequestExternalAdvertisingId(mNativeAd.getNativeAdData().getRequestId())
                    .build());
        }
    }

    /**
     * mIsRequesting is set before the async call and cleared on both outcomes, so
     * shouldRequestBannerAd rejects overlapping requests in between. The result is reposted to the
     * UI thread because the handling touches views.
     */
    private void requestKMPBannerAd() {
        mIsRequesting = true;
        // With no current page, the request goes out with an empty tube id.
        String tube_id = mAdTemplate != null ? DetailInfoHelper.getTubeId(mAdTemplate) : "";
        mAdBiddingProcessor.processKmpBidsAsync(getContext(), tube_id, new Consumer<IBaseNativeAd>() {
            @Override
            public void accept(IBaseNativeAd nativeAd) {
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // A null ad, or one without origin data, hides the container and leaves
                        // the previous ad fields as they were.
                        if (nativeAd == null || nativeAd.getOriginAdData() == null) {
                            mIsRequesting = false;
                            mBannerAdContainer.setVisibility(View.GONE);
                            return;
                        }
                        mIsRequesting = false;
                        // Set before rendering, so even a render that ends by hiding the container
                        // still blocks new requests until one of the resets runs.
                        mHasChangeBannerAd = true;
                        mNativeAd = nativeAd;
                        // The cast requires the origin data to be an AdResultData.
                        mAdResultData = (AdResultData) mNativeAd.getOriginAdData();
                        Logger.d(TAG, "showBannerAd: adType=" + mAdResultData.adType);
                        if (isNeedToShowTkView(mAdResultData)) {
                            tkBannerView = getFeedTkView();
                            // On failure the template view is dropped and the native path renders
                            // instead; on success the template view itself is added to the flipper
                            // and the container is shown.
                            tkBannerView.loadTKView(getActivity(), mAdResultData, mAdTemplate, new IBannerRenderStatusListener() {
                                @Override
                                public void onRenderFailed() {
                                    //走native流程兜底渲染
                                    tkBannerView = null;
                                    loadNativeView();
                                }

                                @Override
                                public void onRenderSuccess() {
                                    mBannerAdContainer.setVisibility(View.VISIBLE);
                                    mFlipperHelper.addView(tkBannerView);
                                }
                            });
                        } else {
                            tkBannerView = null;
                            loadNativeView();
                        }
                    }
                });
            }
        });
    }

    /**
     * Acts on the current mAdBanner, so each show method calls it only after assigning its new
     * view.
     */
    private void setUpBannerButtonStyle() {
        mAdBanner.setButtonStyle(0);
    }

    /**
     * Returns false while a shown ad blocks replacement, a request is in flight, the daily count
     * is used up, or the page position is unchanged. Otherwise it requests only when teenage mode
     * is off, the episode is unlocked and the page is visible.
     */
    private boolean shouldRequestBannerAd() {
        if (mHasChangeBannerAd
                || mIsRequesting
                || !(BannerAdCountHelper.canShowBannerAd())) {
            return false;
        }

        if (mAdTemplate != null
                && mCurrentShowPosition == mAdTemplate.getShowPosition()) {
            return false;
        }

        return !KvUtils.isOpenTeenageMode()
                && mEnableShowBanner
                && mCallerContext.mFragmentVisibleHelper.isPageVisible();
    }

    /**
     * Each call creates a new view and adds it to the flipper; mAdBanner keeps only the newest.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showKwaiAdBanner(DetailInfo adTemplate, KwaiAdInfo kwaiAdInfo) {
        mAdBanner = new AdBanner(getContext());
        // The listener is tied to the caller's progress view and given a height range from 0 to 44
        // dp converted to pixels; the other two show methods repeat this setup.
        SeekBarOnTouchListener listener = new SeekBarOnTouchListener(
                getContext(), mCallerContext.mMilanoProgressView);
        listener.setHeightRange(0.0F, ViewUtils.dip2px(getContext(), 44.0F));
        mAdBanner.setOnTouchListener(listener);
        setUpBannerButtonStyle();
        mAdBanner.bindData(adTemplate, kwaiAdInfo);
        mFlipperHelper.addView(mAdBanner);
        //展示广告则显示广告容器
        mBannerAdContainer.setVisibility(View.VISIBLE);
        Logger.d(TAG, "showKwaiAdBanner");
    }

    /**
     * Same setup as showKwaiAdBanner, but a KMPThirdAdBanner is bound to the native ad itself
     * instead of parsed ad info.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showThirdAdBanner(DetailInfo adTemplate, IBaseNativeAd ad) {
        mAdBanner = new KMPThirdAdBanner(getContext());
        SeekBarOnTouchListener listener = new SeekBarOnTouchListener(
                getContext(), mCallerContext.mMilanoProgressView);
        listener.setHeightRange(0.0F, ViewUtils.dip2px(getContext(), 44.0F));
        mAdBanner.setOnTouchListener(listener);
        setUpBannerButtonStyle();
        ((KMPThirdAdBanner) mAdBanner).bindData(adTemplate, ad);
        mFlipperHelper.addView(mAdBanner);
        mBannerAdContainer.setVisibility(View.VISIBLE);
        Logger.d(TAG, "showThirdAdBanner");
    }

    /**
     * Same setup again, with a UnionAdBanner bound to the page and the first AdTemplate of the
     * result.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showUnionAdBanner(DetailInfo adTemplate, AdTemplate adTemplate1) {
        mAdBanner = new UnionAdBanner(getContext());
        SeekBarOnTouchListener listener = new SeekBarOnTouchListener(
                getContext(), mCallerContext.mMilanoProgressView);
        listener.setHeightRange(0.0F, ViewUtils.dip2px(getContext(), 44.0F));
        mAdBanner.setOnTouchListener(listener);
        setUpBannerButtonStyle();
        ((UnionAdBanner) mAdBanner).bindData(adTemplate, adTemplate1);
        mFlipperHelper.addView(mAdBanner);
        mBannerAdContainer.setVisibility(View.VISIBLE);
        Logger.d(TAG, "showUnionAdBanner");
    }

    /**
     * The page listener, close handler and EventBus registration are set up only when teenage mode
     * is off and the daily count allows; otherwise the container is hidden and onUnbind later
     * finds nothing to undo.
     */
    @Override
    public void onBind() {
        super.onBind();
        if (!KvUtils.isOpenTeenageMode() && BannerAdCountHelper.canShowBannerAd()) {
            HomeListenerManager.getInstance().addPageListener(mPageListenerAdapter);

            // A close hides the container and reports it. Under a strategy of 1 or more it clears
            // mHasChangeBannerAd so a later page can request again; with 0 the flag stays set
            // until the flipper changes. saveAdDailyShowCount is called on every close.
            mCloseView.setOnClickListener(new DuplicatedClickListener(v -> {
                mBannerAdContainer.setVisibility(View.GONE);
                logAdClose();
                int strategy = SdkConfigManager.getIntConfig(ConfigList.CF_BANNER_SHOW_STRATEGY);
                if (strategy >= 1) {
                    mHasChangeBannerAd = false;
                }
                BannerAdCountHelper.saveAdDailyShowCount(getContext());
            }));
            EventBus.getDefault().register(this);
            Logger.i("banner_cache", "KMP Presenter bind");
        } else {
            mBannerAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the views and gives the flipper the change listener and the interval from the
     * nextBannerAd config; the close button starts hidden until a native banner is shown.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mBannerAdContainer = findViewById(R.id.ad_banner_container_large);
        ViewFlipper viewFlipper = (ViewFlipper) findViewById(
                R.id.ksad_banner_ad_flipper_large);
        mCloseView = (ImageView) findViewById(R.id.ksad_banner_ad_close_large);
        mCloseView.setVisibility(View.GONE);
        mFlipperHelper = new BannerFlipperHelper(viewFlipper);
        mFlipperHelper.setAdChangeListener(mAdChangeListener);
        mFlipperHelper.setDelayTime(SdkConfigManager.getIntConfig(ConfigList.nextBannerAd));
    }

    /**
     * Delivered on the main thread; events that arrive while the page is invisible are ignored, so
     * the flag keeps its last value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeLockStatusEvent(@NonNull EpisodeLockStatusEvent event) {
        // 页面不可见时不处理事件
        if (mCallerContext.mFragmentVisibleHelper.isPageInVisible()) {
            return;
        }
        // 锁集发生变化时，更新 mEnableShowBanner 的赋值
        mEnableShowBanner = !event.getShowLocking();
    }

    /**
     * Resets the request flags and the position sentinel so a later bind starts fresh, then closes
     * the bidding processor and removes the page listener before unregistering.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        // This mirrors the checks in onBind: cleanup runs only if onBind registered the listeners.
        if (!EventBus.getDefault().isRegistered(this)) {
            return;
        }
        mFlipperHelper.release();
        mIsRequesting = false;
        mHasChangeBannerAd = false;
        mCurrentShowPosition = DEFAULT_STATE;
        mAdBiddingProcessor.close();
        HomeListenerManager.getInstance().removePageListener(mPageListenerAdapter);
        EventBus.getDefault().unregister(this);
    }
}
