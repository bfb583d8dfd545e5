/*
 * Manages the large banner ad on a home detail page: page-enter and page-resume callbacks decide
 * whether to request a banner, a bidding run across a list of ad sources returns one result, and
 * that result is rendered into a ViewFlipper either as a template view or as a native banner
 * picked by its adType. The flags mIsRequesting, mHasChangeBannerAd, mEnableShowBanner and the
 * last entered show position are shared by these callbacks and gate each new request. Closing,
 * through the close view or a forwarded progress-bar click event, hides the container, reports the
 * close for the current result's type and records a daily count. onCreate must run before onBind,
 * because the page listener, close handling and release all use the views and flipper helper found
 * there.
 */
package com.kwai.theater.component.feedAd.banner;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.report.AdReportManager;
import com.kwad.sdk.core.report.AdReportInfo;
import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailPageListenerAdapter;
import com.kwai.theater.component.bannerAd.R;
import com.kwai.theater.component.base.BuildConfig;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.model.ThirdAdHelper;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.base.widget.banner.ProgressUnusedClickEvent;
import com.kwai.theater.component.feedAd.banner.request.manager.AdBiddingProcessor;
import com.kwai.theater.component.feedAd.banner.request.manager.model.AdException;
import com.kwai.theater.component.feedAd.banner.util.BannerAdCountHelper;
import com.kwai.theater.component.feedAd.banner.view.AdBanner;
import com.kwai.theater.component.feedAd.banner.view.FeedTKBannerView;
import com.kwai.theater.component.feedAd.banner.view.IBannerRenderStatusListener;
import com.kwai.theater.component.feedAd.banner.view.ThirdAdBanner;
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
import com.kwai.theater.framework.core.components.DevelopHelper;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.JsonUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.m1_2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AdBannerLargeControlPresenter extends HomeBasePresenter {

    private static final String TAG = "AdBannerLargeControlPresenter";
    /**
     * One processor serves every request of this presenter; onUnbind closes it, except when
     * teenage mode is on at unbind time.
     */
    private final AdBiddingProcessor mAdBiddingProcessor = new AdBiddingProcessor();
    /**
     * Latest bidding result, assigned on the UI thread each time a result arrives; loadNativeView
     * and logAdClose read it, and logAdClose does nothing while it is still null.
     */
    private AdResultData mAdResultData;
    /**
     * Holds the native banner built most recently; each show method replaces it before calling
     * setUpBannerButtonStyle, which acts on whatever is stored here.
     */
    private AdBanner mAdBanner;
    private BannerFlipperHelper mFlipperHelper;

    private View mBannerAdContainer;
    private ImageView mCloseView;
    /**
     * Holds the current page's DetailInfo, set on page enter (after the delay) and on page resume;
     * requests read its tube id and show position.
     */
    private DetailInfo mAdTemplate;
    /**
     * True from the start of requestBannerAd until the continuation's UI task handles any result;
     * while set, shouldRequestBannerAd refuses, so requests never overlap.
     */
    private boolean mIsRequesting;
    private final int DEFAULT_STATE = -99999;
    /**
     * Show position of the last page handled by onPageEnter; starts at DEFAULT_STATE. Example:
     * entering position 3 requests and stores 3, and a later resume of that same page finds 3 == 3
     * and skips the request.
     */
    private int mCurrentShowPosition = DEFAULT_STATE;
    /**
     * Cleared while an episode lock is shown, which blocks requests and keeps onPageResume from
     * showing the container.
     */
    private boolean mEnableShowBanner = true;

    /**
     * Set once a bidding result arrives and blocks further requests until the flipper reports
     * onChange or a close under strategy config 1 or higher clears it.
     */
    private boolean mHasChangeBannerAd;

    private final BannerAdChangeListener mAdChangeListener = new BannerAdChangeListener() {
        @Override
        public void onShowEnd() {
        }

        @Override
        public void onChange() {
            // Clearing the flag lets the next page enter or resume fetch another ad for the
            // flipper.
            mHasChangeBannerAd = false;
        }

        @Override
        public void canShow() {
        }
    };

    private final DetailPageListenerAdapter mPageListenerAdapter =
            new DetailPageListenerAdapter() {
                @Override
                public void onPageEnter(int position, final DetailInfo adTemplate) {
                    super.onPageEnter(position, adTemplate);

                    // Runs 100 ms later on the UI thread; the page's template is captured as
                    // final, so the task works with the page that triggered it.
                    Utils.runOnUiThreadDelay(
                            new SafeRunnable() {
                                @Override
                                public void doTask() {
                                    mAdTemplate = adTemplate;

                                    // 隐藏开关打开的话，且开启广告隐藏，并且列表当前数据是广告则隐藏banner
                                    if (mAdTemplate != null
                                            && !ConfigManagerSingle.Companion.getInstance()
                                                    .showBanner()
                                            && DetailInfoHelper.isFeedAd(mAdTemplate)) {
                                        mBannerAdContainer.setVisibility(View.GONE);
                                        return;
                                    }
                                    // Past the daily limit the method stops here and leaves the
                                    // container's visibility as it was.
                                    if (!BannerAdCountHelper.canShowBannerAd()) {
                                        return;
                                    }
                                    // Unlike onPageResume, this path shows the container without
                                    // checking mEnableShowBanner or teenage mode; those conditions
                                    // only gate the request below.
                                    mBannerAdContainer.setVisibility(View.VISIBLE);
                                    Logger.d(
                                            TAG,
                                            "requestBannerAd onPageEnter, " + mEnableShowBanner);
                                    // Runs before mCurrentShowPosition is updated, so the check
                                    // compares this page's position against the previously entered
                                    // page.
                                    if (shouldRequestBannerAd()) {
                                        Logger.d(TAG, "requestBannerAd onPageEnter start");
                                        requestBannerAd();
                                    }
                                    // Recorded even when no request was made, so staying on this
                                    // position later does not trigger a request from onPageResume.
                                    mCurrentShowPosition = mAdTemplate.getShowPosition();
                                }
                            },
                            100);
                }

                @Override
                public void onPageLeave(int position, DetailInfo adTemplate) {
                    super.onPageLeave(position, adTemplate);
                }

                @Override
                public void onPagePause(int position, DetailInfo adTemplate) {
                    super.onPagePause(position, adTemplate);
                    // Pausing and resuming apply only once flipping has started, so a page pause
                    // before any ad was added does nothing to the flipper.
                    if (mFlipperHelper.isHasStarted()) {
                        mFlipperHelper.pause();
                    }
                }

                @Override
                public void onPageResume(int position, DetailInfo adTemplate) {
                    super.onPageResume(position, adTemplate);
                    // No delay here, and mCurrentShowPosition is not updated, so
                    // shouldRequestBannerAd compares the resumed page with the last entered
                    // position.
                    mAdTemplate = adTemplate;

                    // 隐藏开关打开的话，且开启广告隐藏，并且列表当前数据是广告则隐藏banner
                    if (mAdTemplate != null
                            && !ConfigManagerSingle.Companion.getInstance().showBanner()
                            && DetailInfoHelper.isFeedAd(mAdTemplate)) {
                        mBannerAdContainer.setVisibility(View.GONE);
                        return;
                    }
                    final boolean switchOpen = mEnableShowBanner;

                    // 如果控制条开关打开，则显示
                    if (switchOpen && BannerAdCountHelper.canShowBannerAd()) {
                        if (!KvUtils.isOpenTeenageMode()) {
                            mBannerAdContainer.setVisibility(View.VISIBLE);
                        }
                    }
                    Logger.d(TAG, "requestBannerAd onPageResume, " + mEnableShowBanner);
                    if (shouldRequestBannerAd()) {
                        Logger.d(TAG, "requestBannerAd onPageResume start");
                        requestBannerAd();
                    }
                    if (mFlipperHelper.isHasStarted()) {
                        mFlipperHelper.resume();
                    }
                }
            };

    @Override
    public void onCreate() {
        super.onCreate();
        // All view lookups happen here; the page listener, onBind and the close handling
        // dereference these fields without null checks.
        mBannerAdContainer = findViewById(R.id.ad_banner_container_large);
        final ViewFlipper adFlipper = findViewById(R.id.ksad_banner_ad_flipper_large);
        mCloseView = findViewById(R.id.ksad_banner_ad_close_large);
        mFlipperHelper = new BannerFlipperHelper(adFlipper);
        mFlipperHelper.setAdChangeListener(mAdChangeListener);
        // The interval between banners in the flipper comes from the nextBannerAd integer config.
        mFlipperHelper.setDelayTime(
                SdkConfigManager.getIntConfig(ConfigList.nextBannerAd));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeLockStatusEvent(EpisodeLockStatusEvent event) {
        // Lock events that arrive while the page is invisible are dropped, so the flag keeps the
        // value from the last visible event.
        if (mCallerContext.mFragmentVisibleHelper.isPageInVisible()) {
            return;
        }
        // Showing the lock disables banners and hiding it re-enables them; visibility is not
        // touched here, so the change takes effect on the next enter or resume.
        mEnableShowBanner = !event.getShowLocking();
    }

    /**
     * A fresh view is built for every result and is not kept in a field.
     */
    private FeedTKBannerView getFeedTkView() {
        FeedTKBannerView feedTKBannerView = new FeedTKBannerView(getContext());
        return feedTKBannerView;
    }

    /**
     * Template rendering needs the master switch; adType 1 and 2 then always qualify, while other
     * types also need the third-party switch. Example: master on, adType 4, third switch off gives
     * false, so the native path is used.
     */
    private boolean isNeedToShowTkView(AdResultData mData) {
        if (!SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BANNER_TK_RENDER)) {
            return false;
        }
        if (mData.adType == 2 || mData.adType == 1) return true;
        return SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BANNER_THIRD_TK_RENDER);
    }

    /**
     * Chooses the native banner by adType; a value outside 1 through 5 renders nothing. Show
     * reports are sent here only for types 2 and 1.
     */
    private void loadNativeView() {
        if (mAdResultData.adType == 2) {
            // The creative id is read before showing and passed with llsid and ecpm to the show
            // report.
            long creativeId = AdInfo2Helper.getCreativeId(mAdResultData.getKwaiAdInfo());
            showKwaiAdBanner(mAdTemplate, mAdResultData.getKwaiAdInfo());
            KCLogReporter.reportBannerShow(
                    2,
                    mAdResultData.llsid,
                    creativeId,
                    mAdResultData.getKwaiAdInfo().adBaseInfo.ecpm);
        } else if (mAdResultData.adType == 1) {
            long creativeId = AdTemplateHelper.getCreativeId(mAdResultData.getFirstAdTemplate());
            showUnionAdBanner(mAdTemplate, mAdResultData.getFirstAdTemplate());
            KCLogReporter.reportBannerShow(
                    1,
                    mAdResultData.llsid,
                    creativeId,
                    mAdResultData.getFirstAdTemplate().mBidEcpm);
        } else if (mAdResultData.adType == 4
                || mAdResultData.adType == 5
                || mAdResultData.adType == 3) {
            Logger.d(
                    TAG,
                    "bannerAd displayInfo  width:"
                            + mAdResultData.getThirdAdInfo().imageWidth
                            + " height:"
                            + mAdResultData.getThirdAdInfo().imageHeight
                            + " url:"
                            + mAdResultData.getThirdAdInfo().imageUrl);
            showThirdAdBanner(mAdTemplate, mAdResultData.getThirdAdInfo());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showKwaiAdBanner(DetailInfo adTemplate, KwaiAdInfo kwaiAdInfo) {
        // A new banner is created for every show and added to the flipper instead of replacing the
        // container's content.
        mAdBanner = new AdBanner(getContext());
        // The listener receives the caller's progress view; with progressHotzoneExpand on, its
        // height range becomes 0 to 44 dp converted to pixels.
        final SeekBarOnTouchListener touchListener =
                new SeekBarOnTouchListener(getContext(), mCallerContext.mMilanoProgressView);
        if (ConfigManagerSingle.Companion.getInstance().progressHotzoneExpand()) {
            touchListener.setHeightRange(0.0f, ViewUtils.dip2px(getContext(), 44.0f));
        }
        mAdBanner.setOnTouchListener(touchListener);
        // The button style is applied before bindData, on the banner just stored in mAdBanner.
        setUpBannerButtonStyle();
        mAdBanner.bindData(adTemplate, kwaiAdInfo);
        mFlipperHelper.addView(mAdBanner);
        mBannerAdContainer.setVisibility(View.VISIBLE);
        Logger.d(TAG, "showKwaiAdBanner");
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showUnionAdBanner(DetailInfo adTemplate, AdTemplate adInfoTemplate) {
        // Same steps as showKwaiAdBanner, but with an AdTemplate bound through the UnionAdBanner
        // subtype.
        mAdBanner = new UnionAdBanner(getContext());
        final SeekBarOnTouchListener touchListener =
                new SeekBarOnTouchListener(getContext(), mCallerContext.mMilanoProgressView);
        if (ConfigManagerSingle.Companion.getInstance().progressHotzoneExpand()) {
            touchListener.setHeightRange(0.0f, ViewUtils.dip2px(getContext(), 44.0f));
        }
        mAdBanner.setOnTouchListener(touchListener);
        setUpBannerButtonStyle();
        ((UnionAdBanner) mAdBanner).bindData(adTemplate, adInfoTemplate);
        mFlipperHelper.addView(mAdBanner);
        mBannerAdContainer.setVisibility(View.VISIBLE);
        Logger.d(TAG, "showUnionAdBanner");
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showThirdAdBanner(DetailInfo adTemplate, ThirdAdInfo thirdAdInfo) {
        mAdBanner = new ThirdAdBanner(getContext());
        // Copies the result's llsid onto the third-party info before binding, so the banner gets
        // the id of the request that produced it.
        thirdAdInfo.llsid = ((BaseResultData) mAdResultData).llsid;
        final SeekBarOnTouchListener touchListener =
                new SeekBarOnTouchListener(getContext(), mCallerContext.mMilanoProgressView);
        if (ConfigManagerSingle.Companion.getInstance().progressHotzoneExpand()) {
            touchListener.setHeightRange(0.0f, ViewUtils.dip2px(getContext(), 44.0f));
        }
        mAdBanner.setOnTouchListener(touchListener);
        setUpBannerButtonStyle();
        ((ThirdAdBanner) mAdBanner).bindData(adTemplate, thirdAdInfo);
        mFlipperHelper.addView(mAdBanner);
        mBannerAdContainer.setVisibility(View.VISIBLE);
        Logger.d(TAG, "showThirdAdBanner");
    }

    /**
     * Every native banner goes through this one call, so all three show methods use the same
     * button style.
     */
    private void setUpBannerButtonStyle() {
        mAdBanner.setButtonStyle(0);
    }

    /**
     * Gates in order: the two request flags, the daily limit, then page position, teenage mode,
     * lock switch and page visibility. Example: with no request running and no unchanged result, a
     * new page position on a visible, unlocked page returns true.
     */
    private boolean shouldRequestBannerAd() {
        boolean requestAbleByAd = !mHasChangeBannerAd && !mIsRequesting;
        if (!requestAbleByAd) {
            return false;
        }

        if (!BannerAdCountHelper.canShowBannerAd()) {
            return false;
        }

        // A null template passes the position test, so the remaining checks alone decide.
        return (mAdTemplate == null || mCurrentShowPosition != mAdTemplate.getShowPosition())
                && !KvUtils.isOpenTeenageMode()
                && mEnableShowBanner
                && mCallerContext.mFragmentVisibleHelper.isPageVisible();
    }

    private void requestBannerAd() {
        // Stays empty when there is no current template, and that value is passed to the bidding
        // call.
        String mTubeId = "";
        if (mAdTemplate != null) {
            mTubeId = DetailInfoHelper.getTubeId(mAdTemplate);
        }

        // Set before the asynchronous call, so an enter or resume arriving before the reply sees a
        // request in flight.
        mIsRequesting = true;

        // Source 2 is always first. In a develop build with onlyKwaiAd set it is the only one;
        // otherwise 1 follows, then 4, 5 and 3 unless their limit configs are on. Example: only
        // the YLH limit on gives [2, 1, 5, 3].
        ArrayList<Integer> adSource = new ArrayList<Integer>();
        adSource.add(2);
        if (!(BuildConfig.isDevelopEnable && DevelopHelper.getDevelopConfig("onlyKwaiAd"))) {
            adSource.add(1);
            if (!SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BANNER_YLH_LIMIT)) {
                adSource.add(4);
            }
            if (!SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BANNER_CSJ_LIMIT)) {
                adSource.add(5);
            }
            if (!SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BANNER_BD_LIMIT)) {
                adSource.add(3);
            }
        }
        mAdBiddingProcessor.processBids(
                adSource,
                mTubeId,
                new Continuation<AdResultData>() {
                    @NonNull
                    @Override
                    public CoroutineContext getContext() {
                        // The continuation reports this coroutine context to the bidding call.
                        return m1_2.a.getCoroutineContext();
                    }

                    @Override
                    public void resumeWith(@NonNull final Object resultData) {
                        // resumeWith may be called off the main thread, so every state change and
                        // view update is posted to the UI thread.
                        Utils.runOnUiThread(
                                new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        // All three branches clear mIsRequesting, but only a real
                                        // AdResultData sets mHasChangeBannerAd and replaces the
                                        // stored result.
                                        if (resultData instanceof AdResultData) {
                                            Logger.d(
                                                    TAG,
                                                    "showBannerAd: "
                                                            + ((AdResultData) resultData).adType);
                                            mIsRequesting = false;
                                            mHasChangeBannerAd = true;
                                            mAdResultData = (AdResultData) resultData;
                                            // On a template render failure the native path runs
                                            // with the stored result; on success the template view
                                            // is added to the flipper instead and the container is
                                            // made visible.
                                            if (isNeedToShowTkView(mAdResultData)) {
                                                FeedTKBannerView tkBannerView = getFeedTkView();
                                                tkBannerView.loadTKView(
                                                        getActivity(),
                                                        mAdResultData,
                                                        mAdTemplate,
                                                        new IBannerRenderStatusListener() {
                                                            @Override
                                                            public void onRenderFailed() {
                                                                loadNativeView();
                                                            }

                                                            @Override
                                                            public void onRenderSuccess() {
                                                                mBannerAdContainer.setVisibility(
                                                                        View.VISIBLE);
                                                                mFlipperHelper.addView(
                                                                        tkBannerView);
                                                            }
                                                        });
                                            } else {
                                                loadNativeView();
                                            }
                                        } else if (resultData instanceof AdException) {
                                            AdException adException = (AdException) resultData;
                                            mIsRequesting = false;
                                        } else {
                                            mIsRequesting = false;
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * A sticky main-thread subscription, so a registered subscriber also receives the last posted
     * event of this type.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ProgressUnusedClickEvent event) {
        float offsetX = event.getOffsetX();
        float offsetY = event.getOffsetY();

        Rect rect = new Rect();
        mCloseView.getHitRect(rect);
        // Only the boolean from getLocalVisibleRect is used; the rect itself is not read
        // afterwards.
        boolean visible = mCloseView.getLocalVisibleRect(rect);

        // Only offsetX is tested against the close view's horizontal span, and offsetY is just
        // logged. Example: close view at x 300 with width 40 accepts offsetX 310 but not 345 or
        // exactly 300.
        if (visible
                && mCloseView.isShown()
                && mCloseView.getVisibility() == View.VISIBLE
                && offsetX > mCloseView.getX()
                && offsetX < mCloseView.getX() + mCloseView.getWidth()) {
            performClickAction();
            Logger.d(TAG, "Visible, offsetX: " + offsetX + ", offsetY: " + offsetY);
        } else {
            Logger.d(TAG, "Not Visible, offsetX: " + offsetX + ", offsetY: " + offsetY);
        }
    }

    /**
     * Called by both the close button and the forwarded progress click event, so both close paths
     * behave the same.
     */
    private void performClickAction() {
        mBannerAdContainer.setVisibility(View.GONE);
        logAdClose();
        // 如果开关打开，则重置请求开关
        if (SdkConfigManager.getIntConfig(ConfigList.CF_BANNER_SHOW_STRATEGY) >= 1) {
            mHasChangeBannerAd = false;
        }
        // The close is recorded in the daily counter, whatever type the closed ad was.
        BannerAdCountHelper.saveAdDailyShowCount(getContext());
    }

    private void logAdClose() {
        // Before the first result there is nothing to report, so the close itself still happens
        // but no log is sent.
        if (mAdResultData == null) {
            return;
        }
        // adType 1 reports close code 69, adding a serialId extra only when the tube id is
        // non-empty.
        if (mAdResultData.adType == 1) {
            AdReportInfo reportRequestBuilder = new AdReportInfo();
            if (mAdTemplate != null
                    && mAdTemplate.tubeInfo != null
                    && !TextUtils.isEmpty(mAdTemplate.tubeInfo.tubeId)) {
                JSONObject json = new JSONObject();
                JsonUtil.putValue(json, "serialId", mAdTemplate.tubeInfo.tubeId);
                reportRequestBuilder.setExtData(json.toString());
            }
            reportRequestBuilder.setCode(69);
            AdReportManager.reportAdClose(mAdResultData.getFirstAdTemplate(), reportRequestBuilder, null);
        } else if (mAdResultData.adType == 2) {
            // adType 2 logs action type 243 with the tube id as serial id, or an empty string when
            // no tube info is present.
            AdLogMetaData metaData =
                    AdLogMetaData.obtainActionType(mAdResultData.getKwaiAdInfo(), 243);
            AdLogExpParam expParam =
                    AdLogExpParam.obtain()
                            .setSerialId(
                                    (mAdTemplate != null && mAdTemplate.tubeInfo != null)
                                            ? mAdTemplate.tubeInfo.tubeId
                                            : "");
            AdPbReportManager.reportAdlog(metaData.setExtData(expParam.build()));
        } else {
            // All other types use the third-party close report, with an empty tube id when no
            // tube info is available.
            AdThirdReportManager.reportAdCloseEvent(
                    new AdThirdReportManager.AdReportParamsBuilder(
                                    ThirdAdHelper.getAdSource(
                                            mAdResultData.getThirdAdInfo().adType),
                                    mAdResultData.getThirdAdInfo().posId,
                                    mAdResultData.getThirdAdInfo().ecpm)
                            .tubeId(
                                    (mAdTemplate != null && mAdTemplate.tubeInfo != null)
                                            ? mAdTemplate.tubeInfo.tubeId
                                            : "")
                            .width(mAdResultData.getThirdAdInfo().imageWidth)
                            .height(mAdResultData.getThirdAdInfo().imageHeight)
                            .sessionId(mAdResultData.getThirdAdInfo().sessionId)
                            .displayType(
                                    ThirdAdHelper.obtainDisplayType(
                                            mAdResultData.getThirdAdInfo()))
                            .setRequestExternalAdvertisingId(
                                    mAdResultData.getThirdAdInfo().requestExternalAdvertisingId)
                            .build());
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        // Teenage mode and the daily limit are checked only at bind time; if either fails, the
        // container is hidden and no listeners are attached for this bind.
        if (!KvUtils.isOpenTeenageMode() && BannerAdCountHelper.canShowBannerAd()) {
            HomeListenerManager.getInstance().addPageListener(mPageListenerAdapter);
            mCloseView.setOnClickListener(
                    new DuplicatedClickListener(view -> performClickAction()));
            nn.c_2.c().o(this);
        } else {
            mBannerAdContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // The page listener and the event subscription are always removed, so they do not
        // outlive the bind if teenage mode changes between bind and unbind. The remaining
        // cleanup returns early in teenage mode, mirroring onBind.
        HomeListenerManager.getInstance().removePageListener(mPageListenerAdapter);
        nn.c_2.c().r(this);
        if (KvUtils.isOpenTeenageMode()) {
            return;
        }
        // Releases the flipper, clears the request flag so a new bind can request again, and
        // closes the bidding processor.
        mFlipperHelper.release();
        mIsRequesting = false;
        mAdBiddingProcessor.close();
    }
}
