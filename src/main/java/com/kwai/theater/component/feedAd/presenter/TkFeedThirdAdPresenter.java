/*
 * Shows a third-party feed ad on a detail page, where a TK card rendered by the child
 * TkCardThirdPresenter is the main display and a native action bar is the fallback. When the TK
 * card reports a load failure, handleTkAdFailed builds ActionBarNormalData and shows either the
 * portrait small bar or the landscape default card. The ad's click handling is then registered
 * either on the ad's own nativeAd through PlatformView wrappers or through ThirdUnionFeedAdUtils.
 * mHasHandleError lets the fallback run only once per failure, and a later TK success hides the
 * bars again. onBind resets this state and registers a video listener that reports play events,
 * and onUnbind undoes the registrations and restores the bottom area.
 */
package com.kwai.theater.component.feedAd.presenter;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd;
import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener;
import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener;
import com.kwai.kmp.sdk.platform.PlatformView;
import com.kwai.theater.api.host.ad.FeedAdDownloadListener;
import com.kwai.theater.api.host.ad.FeedAdInteractionListener;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadListener;
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager;
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSetSmallBarHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.listener.AdTkLoadListener;
import com.kwai.theater.component.base.widget.AdDownloadProgressView;
import com.kwai.theater.component.feedAd.R;
import com.kwai.theater.component.feedAd.actionbar.normal.ActionBarNormalData;
import com.kwai.theater.component.feedAd.actionbar.normal.AdSmallActionBar;
import com.kwai.theater.component.feedAd.actionbar.normal.LandscapeAdDefaultCard;
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor;
import com.kwai.theater.component.feedAd.util.ThirdUnionFeedAdUtils;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.AppFlavor;
import com.kwai.theater.framework.core.BuildConfig;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.ad.FeedAd;
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * TK信息流第三方广告Presenter
 */
public final class TkFeedThirdAdPresenter extends DetailBasePresenter {

    /**
     * Log tag for every Logger call made by this presenter and its inner listeners.
     */
    private String TAG = "TkFeedThirdAdPresenter";

    /**
     * Play tip container looked up once in onCreate. onBind shows it when the ad has a video URL
     * and hides it otherwise, and onDestroy leaves it visible.
     */
    private View mErrorView;

    /**
     * Ad template taken from the caller context on bind. The video callbacks, both listener
     * factories, registerAdInteraction and logAdShow all read it at call time, so they see
     * whichever item is currently bound.
     */
    private DetailInfo mDetailInfo;

    /**
     * Holds the child TK presenter. It is created, bound, unbound and destroyed in step with this
     * presenter's own lifecycle calls.
     */
    private Presenter mPresenter;
    /**
     * Landscape fallback card. After onCreate it is used without null checks, so the layout must
     * contain it.
     */
    private LandscapeAdDefaultCard mLandscapeAdDefaultCard;
    /**
     * May be absent from the layout, which is why every use is null-checked.
     */
    @Nullable
    private AdSmallActionBar mSmallActionBar;
    /**
     * Required view: onCreate throws if it is missing. It is toggled by hideBottomArea and
     * showBottomArea and handed to the small bar's bindData.
     */
    private ViewGroup mBottomContentContainer;

    /**
     * Built only in handleTkAdFailed. While it is null, registerAdInteraction returns false and
     * the small-bar listener does nothing, so neither bar can be registered before a TK failure
     * has been handled.
     */
    @Nullable
    private ActionBarNormalData mActionBarNormalData;
    /**
     * Set on bind from the template and replaced by the small-bar listener with the info the TK
     * card supplies. registerAdInteraction and registerKMPViewForInteraction read this field, not
     * the template, to choose and perform the KMP registration.
     */
    @Nullable
    private ThirdAdInfo mThirdAdInfo;
    /**
     * Zero until the first progress callback, and not reset on bind, so a pause or error before
     * any tick on a new item reports the previous value.
     */
    private long mPlayDuration;

    /**
     * True from a handled TK failure until the next TK success or the next bind. Only get and set
     * are used, so its purpose is ordering rather than an atomic check-then-set.
     */
    private AtomicBoolean mHasHandleError = new AtomicBoolean(false);

    /**
     * Elapsed-realtime stamp taken when the fallback starts, so the render-succeed report can
     * measure how long the bar setup took.
     */
    private long mStartTime;
    
    /**
     * Called by the TK card with a holder of fresh ad info. The work is posted to the UI thread
     * because it touches views and rebinds the native bar for the current orientation.
     */
    private WebCardSetSmallBarHandler.SmallBarListener mSmallBarListener = thirdAdInfo -> {
        Utils.postOnUiThread(() -> {
            // mActionBarNormalData is only set by handleTkAdFailed, so this listener only acts
            // after a fallback has run for some item.
            if (thirdAdInfo != null && mActionBarNormalData != null) {
                ThirdAdInfo info = thirdAdInfo.mThirdAdInfo;
                if (info != null) {
                    // Stored before setup because registerAdInteraction decides between the KMP
                    // and union paths by reading this field.
                    TkFeedThirdAdPresenter.this.mThirdAdInfo = info;

                    // The bar is chosen by the same landscape flag that handleTkAdFailed checks.
                    if (!mCallerContext.mHomePageHelper.mIsLandscape) {
                        TkFeedThirdAdPresenter.this.setupSmallActionBar(getFeedAdInteractionListener(), getFeedAdDownloadListener());
                    } else {
                        TkFeedThirdAdPresenter.this.setupHorizontalActionBar(getFeedAdInteractionListener(), getFeedAdDownloadListener());
                    }
                }
            }
        });
    };

    /**
     * Handed to the child presenter in onCreate, so TK load results come back here. A failure
     * starts the native fallback, and a success after a handled failure undoes it.
     */
    private AdTkLoadListener mAdTkLoadListener = new AdTkLoadListener() {
        @Override
        public void onTkLoadFailed(@NotNull String templateId, @NotNull String tkReaderScene) {
            // handleTkAdFailed ignores repeated failures until a success or a new bind clears
            // mHasHandleError.
            TkFeedThirdAdPresenter.this.handleTkAdFailed();
        }

        @Override
        public void onTkLoadSuccess(@NotNull String templateId, long loadCost, long firstFrameCost, long totalCost) {
            // Only acts when a failure was handled first. It forbids auto-hide, clears the flag so
            // a later failure can run the fallback again, and hides the small bar, the landscape
            // card and the bottom toolbar so the TK card is shown alone.
            if (mHasHandleError.get()) {
                if (mSmallActionBar != null) {
                    mSmallActionBar.setForbidHidde(true);
                }

                mHasHandleError.set(false);

                if (mSmallActionBar != null) {
                    mSmallActionBar.setVisibility(View.GONE);
                }
                mLandscapeAdDefaultCard.setVisibility(View.GONE);
                View bottomToolbar = findViewById(R.id.ksad_photo_detail_bottom_toolbar);
                if (bottomToolbar != null) {
                    bottomToolbar.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Only the weak-bar show event does anything here. onAdClick is left empty, and click reports
     * come from the interaction listener built by getFeedAdInteractionListener.
     */
    private AdSmallActionBar.SmallActionBarListener mSmallActionBarListener = new AdSmallActionBar.SmallActionBarListener() {

        @Override
        public void onAdClick(boolean fromClickBtn) {
        }

        @Override
        public void onSmallWeakBarStartShow() {
            // logAdShow keeps a flag on the DetailInfo, so the small bar and the landscape card
            // together report a show at most once per item.
            logAdShow();
        }

        @Override
        public void onSmallWeakLightBarStartShow() {
        }
    };

    /**
     * Landscape counterpart of mSmallActionBarListener: only the card's show event triggers
     * logAdShow.
     */
    private LandscapeAdDefaultCard.HorizontalActionBarListener mHorizontalActionBarListener = new LandscapeAdDefaultCard.HorizontalActionBarListener() {

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdShow() {
            logAdShow();
        }
    };

    /**
     * Registered in onBind and unregistered in onUnbind. Each callback reads the ad info from the
     * template's feedAd, not from mThirdAdInfo, so it is unaffected if the small-bar listener
     * replaces that field.
     */
    private VideoPlayStateListener mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
        @Override
        public void onMediaPlayStart() {
            DetailInfo detailInfo = TkFeedThirdAdPresenter.this.mDetailInfo;
            if (detailInfo != null) {
                FeedAd feedAd = detailInfo.feedAd;
                if (feedAd != null) {
                    ThirdAdInfo thirdAdInfo = feedAd.mThirdAdInfo;
                    if (thirdAdInfo != null) {
                        ThirdUnionFeedAdUtils.Companion.reportVideoStart(thirdAdInfo);
                    }
                }
            }
        }

        // Lives on this single listener instance and carries over between binds. For example, a
        // pause sets it to true, the next progress tick sends one resume report and clears it, and
        // later ticks return early.
        private boolean mHasPaused;

        @Override
        public void onMediaPlayPaused() {
            // Set before the null checks, so a resume is still reported on the next tick even if
            // this pause could not be reported.
            mHasPaused = true;
            DetailInfo detailInfo = TkFeedThirdAdPresenter.this.mDetailInfo;
            if (detailInfo != null) {
                FeedAd feedAd = detailInfo.feedAd;
                if (feedAd != null) {
                    ThirdAdInfo thirdAdInfo = feedAd.mThirdAdInfo;
                    if (thirdAdInfo != null) {
                        ThirdUnionFeedAdUtils.Companion eCompanion = ThirdUnionFeedAdUtils.Companion;
                        // Sends the last value stored by onMediaPlayProgress, which may date from
                        // an earlier tick.
                        eCompanion.reportVideoPause(thirdAdInfo, TkFeedThirdAdPresenter.this.mPlayDuration);
                    }
                }
            }
        }

        @Override
        public void onMediaPlayCompleted() {
            DetailInfo detailInfo = TkFeedThirdAdPresenter.this.mDetailInfo;
            if (detailInfo != null) {
                FeedAd feedAd = detailInfo.feedAd;
                if (feedAd != null) {
                    ThirdAdInfo thirdAdInfo = feedAd.mThirdAdInfo;
                    if (thirdAdInfo != null) {
                        ThirdUnionFeedAdUtils.Companion eCompanion = ThirdUnionFeedAdUtils.Companion;
                        eCompanion.reportVideoCompleted(thirdAdInfo);
                    }
                }
            }
        }

        @Override
        public void onMediaPlayError(int what, int extra) {
            // Logged before the null checks, so the error shows in the log even when there is no
            // third-party ad info to report with.
            Logger.d(TkFeedThirdAdPresenter.this.TAG, "onMediaPlayError: " + what + " extra: " + extra);
            DetailInfo detailInfo = TkFeedThirdAdPresenter.this.mDetailInfo;
            if (detailInfo != null) {
                FeedAd feedAd = detailInfo.feedAd;
                if (feedAd != null) {
                    ThirdAdInfo thirdAdInfo = feedAd.mThirdAdInfo;
                    if (thirdAdInfo != null) {
                        ThirdUnionFeedAdUtils.Companion eCompanion = ThirdUnionFeedAdUtils.Companion;
                        eCompanion.reportVideoError(thirdAdInfo, TkFeedThirdAdPresenter.this.mPlayDuration, what, extra);
                    }
                }
            }
        }

        // mPlayDuration stores the total duration passed in, not currentPosition, and the pause
        // and error reports reuse this value. The resume report is sent only on the first
        // progress tick after a pause.
        @Override
        public void onMediaPlayProgress(long currentPosition, long duration) {
            // Updated before the early return, so every tick refreshes the value that the pause
            // and error reports use.
            TkFeedThirdAdPresenter.this.mPlayDuration = duration;
            if (!mHasPaused) {
                return;
            }
            mHasPaused = false;
            DetailInfo detailInfo = TkFeedThirdAdPresenter.this.mDetailInfo;
            if (detailInfo != null) {
                FeedAd feedAd = detailInfo.feedAd;
                if (feedAd != null) {
                    ThirdAdInfo thirdAdInfo = feedAd.mThirdAdInfo;
                    if (thirdAdInfo != null) {
                        ThirdUnionFeedAdUtils.Companion eCompanion = ThirdUnionFeedAdUtils.Companion;
                        eCompanion.reportVideoResume(thirdAdInfo, TkFeedThirdAdPresenter.this.mPlayDuration);
                    }
                }
            }
        }
    };

    /**
     * Looks up the views once, hides both fallback bars, and then creates the child TK presenter
     * on the same root view. A missing bottom container stops creation with an
     * IllegalStateException.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        mPresenter = new Presenter();

        ViewGroup bottomContentContainer = (ViewGroup) findViewById(R.id.ksad_bottom_content_container);
        if (bottomContentContainer == null) {
            throw new IllegalStateException("Bottom content container not found");
        }
        this.mBottomContentContainer = bottomContentContainer;

        this.mSmallActionBar = (AdSmallActionBar) findViewById(R.id.slide_detail_ad_small_bar);

        LandscapeAdDefaultCard horizontalAdCard = (LandscapeAdDefaultCard) findViewById(R.id.slide_detail_hor_ad_default_card);
        this.mLandscapeAdDefaultCard = horizontalAdCard;
        // The card starts hidden and is only shown by setupHorizontalActionBar after a successful
        // registration.
        this.mLandscapeAdDefaultCard.setVisibility(View.GONE);

        if (this.mSmallActionBar != null) {
            // Same reset as onBind performs, so the small bar is hidden and cannot auto-hide on
            // its own until the fallback shows it.
            this.mSmallActionBar.setForbidHidde(true);
            this.mSmallActionBar.setVisibility(View.GONE);
        }

        // Passing both listeners here is what routes TK load results and small-bar data from the
        // card back to this presenter.
        mPresenter.addPresenter(new TkCardThirdPresenter(mAdTkLoadListener, mSmallBarListener));
        mPresenter.create(getRootView());

        View errorView = findViewById(R.id.ksad_play_tip_container);
        this.mErrorView = errorView;
    }

    /**
     * Resets per-item state before binding the child, so a TK failure reported for the new item
     * runs the fallback again. Then it registers the video listener, hides the bottom area for the
     * TK card, and shows or hides the video by URL.
     */
    @Override
    public void onBind() {
        super.onBind();

        mDetailInfo = mCallerContext != null ? mCallerContext.mAdTemplate : null;
        // Cleared before the child presenter is bound, so a failure from the previous item does
        // not block the fallback for this one.
        mHasHandleError.set(false);

        if (mSmallActionBar != null) {
            mSmallActionBar.setForbidHidde(true);
            mSmallActionBar.setVisibility(View.GONE);
        }

        mLandscapeAdDefaultCard.setVisibility(View.GONE);

        mPresenter.bind(mCallerContext);

        // Null if any link from caller context to ad info is missing. In that case
        // registerAdInteraction takes the union path.
        mThirdAdInfo = mCallerContext != null && mCallerContext.mAdTemplate != null && mCallerContext.mAdTemplate.feedAd != null
                ? mCallerContext.mAdTemplate.feedAd.mThirdAdInfo : null;

        if (mCallerContext != null && mCallerContext.mDetailPlayModule != null) {
            mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayStateListener);
        } else {
            Logger.e(TAG, "Failed to register play state listener");
        }

        // The TK card occupies the page, so the bottom area stays hidden until a portrait failure
        // or unbind calls showBottomArea.
        hideBottomArea();

        // A non-empty video URL shows both the tip container and the video view. Otherwise both
        // are hidden.
        if (StringUtil.isNotEmpty(mCallerContext.mAdTemplate.feedAd.mThirdAdInfo.videoUrl)) {
            this.mErrorView.setVisibility(View.VISIBLE);
            this.mCallerContext.mDetailPlayModule.mDetailVideoView.showVideo();
        } else {
            this.mErrorView.setVisibility(View.GONE);
            this.mCallerContext.mDetailPlayModule.mDetailVideoView.hideVideo();
        }
    }

    /**
     * Destroys the child presenter, drops the TK load listener reference and leaves the tip
     * container visible.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mPresenter.destroy();

        mAdTkLoadListener = null;

        // Undoes a possible hide from onBind, so the container is visible after this presenter is
        // gone.
        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes onBind in reverse: it unbinds the child, releases the ad's view registration,
     * unregisters the video listener and restores the bottom area.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();

        mPresenter.unbind();

        DetailInfo detailInfo = mDetailInfo;
        if (detailInfo != null) {
            // The branch mirrors registerAdInteraction: ads with a nativeAd are released through
            // unregisterView, and all others through the union utility. Here the test uses the
            // template's ad info rather than mThirdAdInfo.
            ThirdAdInfo thirdAdInfo = detailInfo.feedAd.mThirdAdInfo;
            if (thirdAdInfo != null && thirdAdInfo.nativeAd != null) {
                IBaseNativeAd nativeAd = thirdAdInfo.nativeAd;
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }
            } else {
                ThirdUnionFeedAdUtils.Companion eCompanion = ThirdUnionFeedAdUtils.Companion;
                eCompanion.unregisterViewForInteraction(detailInfo);
            }
        }

        // 注销播放状态监听器
        DetailCallerContext caller = this.mCallerContext;
        if (caller != null && caller.mDetailPlayModule != null) {
            caller.mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListener);
        } else {
            Logger.e(TAG, "Failed to unregister play state listener");
        }

        // Restores the bottom area that onBind hid, so the next holder of the view starts from the
        // normal layout.
        showBottomArea();
    }

    /**
     * TK广告加载失败处理方法：上报渲染、隐藏TK区域并改用原生操作栏注册广告交互
     */
    private void handleTkAdFailed() {

        // A second failure before any success or rebind returns here, so the bar is built and
        // reported only once. For example, fail, fail, success, fail runs the fallback twice.
        if (mHasHandleError.get()) {
            return;
        }
        // Only portrait needs the bottom area back, because the small bar is bound into
        // mBottomContentContainer. Landscape uses the separate default card.
        if (!mCallerContext.mHomePageHelper.mIsLandscape) {
            showBottomArea();
        }
        mHasHandleError.set(true);
        // The same literal arguments are passed to the start and succeed reports below, so the two
        // can be paired, and the succeed report gets this time stamp.
        mStartTime = SystemClock.elapsedRealtime();
        if (mCallerContext != null && mCallerContext.mAdTemplate != null) {
            AdFeedMonitor.reportActionBarRenderStart(mCallerContext.mAdTemplate, "", 5, true);
        }
        // Hides the action and card containers again in case anything showed them while the TK
        // card was active.
        View feedAdActionContainer = findViewById(R.id.feed_ad_action_container);
        if (feedAdActionContainer != null) {
            feedAdActionContainer.setVisibility(View.GONE);
        }
        View feedAdCardContainer = findViewById(R.id.feed_ad_card_container);
        if (feedAdCardContainer != null) {
            feedAdCardContainer.setVisibility(View.GONE);
        }
        // The download listener is null for non-download ads. Every consumer checks for this
        // before forwarding.
        FeedAdDownloadListener downloadListener = getFeedAdDownloadListener();
        FeedAdInteractionListener interactionListener = getFeedAdInteractionListener();
        // Must be set before setup: a null value makes registerAdInteraction return false, so
        // neither bar is bound or shown.
        mActionBarNormalData = mCallerContext != null && mCallerContext.mAdTemplate != null
                ? ActionBarNormalData.createFromThirdAd(mCallerContext.mAdTemplate) : null;
        // The same landscape flag that chose whether to restore the bottom area decides which bar
        // to build.
        if (mCallerContext.mHomePageHelper.mIsLandscape) {
            setupHorizontalActionBar(interactionListener, downloadListener);
        } else {
            setupSmallActionBar(interactionListener, downloadListener);
        }
        if (mCallerContext != null && mCallerContext.mAdTemplate != null) {
            // Sent whenever a template exists, because the result of the setup method above is not
            // checked.
            AdFeedMonitor.reportActionBarRenderSucceed(mCallerContext.mAdTemplate, "", 5, true, mStartTime);
        }
    }

    /**
     * Registers a new, unattached View as the container and the card's action button as the only
     * click view, so the ad SDK sees taps on the button alone. The card is bound and shown only
     * when registration succeeds.
     */
    private void setupHorizontalActionBar(FeedAdInteractionListener adInteractionListener, final FeedAdDownloadListener downloadListener) {
        LandscapeAdDefaultCard horizontalAdDefaultCard = mLandscapeAdDefaultCard;
        // Removes any click listener on the card itself, leaving clicks to the registered button.
        horizontalAdDefaultCard.setOnClickListener(null);
        View mockContainer = new View(horizontalAdDefaultCard.getContext());
        List<? extends View> containerViews = new ArrayList<>(Arrays.asList(mockContainer));
        View mockClick = horizontalAdDefaultCard.getMActionBarButton();
        List<? extends View> clickViews = new ArrayList<>(Arrays.asList(mockClick));

        if (registerAdInteraction(containerViews, clickViews, adInteractionListener, downloadListener)) {
            if (mActionBarNormalData != null) {
                // registerAdInteraction already returns false when the data is null, so inside
                // this branch the check always passes.
                horizontalAdDefaultCard.bindData(mActionBarNormalData, mHorizontalActionBarListener);
            }
            horizontalAdDefaultCard.show();
        }
    }

    /**
     * Portrait counterpart of setupHorizontalActionBar, with the bar's mAdBtn as the only click
     * view. The bar is made visible before registration, while bindData and showActionBar run only
     * after registration succeeds.
     */
    private void setupSmallActionBar(FeedAdInteractionListener adInteractionListener, FeedAdDownloadListener downloadListener) {
        AdSmallActionBar smallActionBar = mSmallActionBar;
        if (smallActionBar != null) {
            smallActionBar.setVisibility(View.VISIBLE);
            smallActionBar.setOnClickListener(null);
            View mockContainer = new View(smallActionBar.getContext());
            List<? extends View> containerViews = new ArrayList<>(Arrays.asList(mockContainer));

            View mockClick = smallActionBar.mAdBtn;
            List<? extends View> clickViews = new ArrayList<>(Arrays.asList(mockClick));

            if (registerAdInteraction(containerViews, clickViews, adInteractionListener, downloadListener)) {
                if (mActionBarNormalData != null) {
                    smallActionBar.bindData(mActionBarNormalData, mBottomContentContainer,
                            mSmallActionBarListener);
                    // Set again after bindData so the bar stays up once shown.
                    smallActionBar.setForbidHidde(true);
                    smallActionBar.showActionBar();
                }
            }
        } else {
            // Reached when the layout has no small bar, so a portrait failure shows no native bar.
            Logger.w(TAG, "SmallActionBar not available when handling TK failure");
        }
    }

    /**
     * Returns false without data or detail info. With a nativeAd on mThirdAdInfo it uses the KMP
     * registration and returns its result. Otherwise it hands the views to ThirdUnionFeedAdUtils
     * with the fragment root as parent and counts that as success.
     */
    private boolean registerAdInteraction(List<? extends View> containerViews,
                                          List<? extends View> clickViews,
                                          FeedAdInteractionListener interactionListener,
                                          FeedAdDownloadListener downloadListener) {
        if (mActionBarNormalData == null || mDetailInfo == null) {
            return false;
        }

        boolean registerResult;
        if (mThirdAdInfo != null && mThirdAdInfo.nativeAd != null) {
            registerResult = registerKMPViewForInteraction(containerViews, clickViews, interactionListener, downloadListener);
            if (!registerResult) {
                Logger.w(TAG, "Failed to register KMP view for interaction");
            }
        } else {
            // The fragment's root view is the parent for the union ad. If it is not a ViewGroup,
            // nothing is registered and the caller skips showing the bar.
            View kFragmentView = this.mCallerContext.mKsFragment.getView();
            ViewGroup container = kFragmentView instanceof ViewGroup ? (ViewGroup) kFragmentView : null;
            if (container == null) {
                Logger.w(TAG, "Container view is null");
                return false;
            }
            ThirdUnionFeedAdUtils.Companion eCompanion = ThirdUnionFeedAdUtils.Companion;
            eCompanion.showThirdUnionFeedAd(mActionBarNormalData, mDetailInfo, container, containerViews, clickViews, interactionListener, downloadListener);
            // showThirdUnionFeedAd returns no result here, so registration counts as done once the
            // call returns.
            registerResult = true;
        }

        return registerResult;
    }

    /**
     * Builds a new listener on each call. Its callbacks read mDetailInfo, mActionBarNormalData and
     * mCallerContext when they fire, not when the listener is built.
     */
    private FeedAdInteractionListener getFeedAdInteractionListener() {
        return new FeedAdInteractionListener() {

            /**
             * 广告展示报告方法
             */
            @Override
            public void onAdShow() {
                // Each of these early returns skips every report and the debug log. A show needs
                // detail info, bar data, a bidding list and ad info.
                if (mDetailInfo == null) return;

                ActionBarNormalData actionBarData = mActionBarNormalData;
                if (actionBarData == null) return;

                FeedAd feedAd = mDetailInfo.feedAd;
                List<FeedAdBiddingInfo> biddingInfos = feedAd != null ? feedAd.biddingInfos : null;
                if (biddingInfos == null) return;

                ThirdAdInfo thirdAdInfo = feedAd.mThirdAdInfo;
                if (thirdAdInfo == null) return;

                // 上报广告展示事件
                ThirdUnionFeedAdMonitor.reportAdUnionFeedAdShowSuccess(
                        actionBarData.adType,
                        biddingInfos,
                        thirdAdInfo.sessionId
                );

                // 上报到AdThirdReportManager
                ThirdUnionFeedAdUtils.Companion eCompanion = ThirdUnionFeedAdUtils.Companion;
                // The ad source and position id are both derived from the ad's type, and ecpm and
                // session come from the same ad info.
                AdThirdReportManager.AdReportParamsBuilder builder =
                        AdThirdReportManager.createReportParamsBuilder(
                                eCompanion.getAdSource(thirdAdInfo.adType),
                                eCompanion.getFeedPosId(thirdAdInfo.adType),
                                thirdAdInfo.ecpm
                        ).sessionId(thirdAdInfo.sessionId);
                // The tube id is only sent on the EPISODE_SLIDE page. On any other page, or
                // without tube info, null is passed.
                boolean isEpisodeSlide = "EPISODE_SLIDE".equals(mCallerContext != null && mCallerContext.mHomePageHelper != null ? mCallerContext.mHomePageHelper.mSlidePage : null);
                String tubeId = isEpisodeSlide && mDetailInfo.tubeInfo != null ? mDetailInfo.tubeInfo.tubeId : null;
                AdThirdReportManager.AdReportParamsBuilder builderWithTube = builder.tubeId(tubeId);
                // Derived from the bidding list, which was checked non-null above.
                String lossAdInfo = eCompanion.getLossAdInfo(biddingInfos);

                AdThirdReportManager.reportAdShowEvent(builderWithTube
                        .failedEcpm(lossAdInfo)
                        .jumpSource(mCallerContext.mAdTemplate.mSlideLocalScene.jumpSource)
                        .selectSource(mCallerContext.mAdTemplate.mSelectSourceType)
                        .setRequestExternalAdvertisingId(thirdAdInfo.requestExternalAdvertisingId)
                        .build()
                        .setDiscountFactor(thirdAdInfo.discountFactor));

                // Cleared after the first show report, so later show reports for the same template
                // send -1 as the select source.
                mCallerContext.mAdTemplate.mSelectSourceType = -1;

                // Debug-only summary. For position 2 with two bids the result reads like "onAdShow
                // ---> 3, title：T, ecpm：E[b1, b2]", because the position is printed 1-based.
                if (BuildConfig.isDevelopEnable) {
                    StringBuilder logBuilder = new StringBuilder("onAdShow ---> ");
                    Integer position = mCallerContext != null ? mCallerContext.mPosition + 1 : null;
                    logBuilder.append(position).append(", title：")
                            .append(actionBarData.actionBarTitle);
                    logBuilder.append(", ecpm：").append(DetailInfoHelper.getEcpm(mDetailInfo));
                    logBuilder.append("[");
                    for (FeedAdBiddingInfo info : biddingInfos) {
                        logBuilder.append(info.toString()).append(", ");
                    }
                    if (!biddingInfos.isEmpty()) {
                        // Drops the trailing ", " after the last bid. With an empty list only "[]"
                        // is written, so nothing is cut.
                        logBuilder.setLength(logBuilder.length() - 2);
                    }
                    logBuilder.append("]");
                    Logger.d(TAG, logBuilder.toString());
                }
            }

            /**
             * 广告点击报告方法
             */
            @Override
            public void onAdClicked() {
                // Runs before the null checks, so it happens on every click even when nothing is
                // reported.
                AppFlavor.disableBackgroundAuto(true);

                FeedAd feedAd = mDetailInfo != null ? mDetailInfo.feedAd : null;
                ThirdAdInfo thirdAdInfo = feedAd != null ? feedAd.mThirdAdInfo : null;

                if (thirdAdInfo == null) {
                    return;
                }

                ActionBarNormalData actionBarData = mActionBarNormalData;
                if (actionBarData == null) return;

                // 第三方联盟上报点击
                ThirdUnionFeedAdMonitor.reportFeedAdClick(
                        actionBarData.adType,
                        mDetailInfo != null && mDetailInfo.feedAd != null ?
                                mDetailInfo.feedAd.biddingInfos : null,
                        thirdAdInfo.sessionId
                );

                // 上报到AdThirdReportManager
                ThirdUnionFeedAdUtils.Companion eCompanion = ThirdUnionFeedAdUtils.Companion;
                AdThirdReportManager.AdReportParamsBuilder builder =
                        AdThirdReportManager.createReportParamsBuilder(
                                eCompanion.getAdSource(thirdAdInfo.adType),
                                eCompanion.getFeedPosId(thirdAdInfo.adType),
                                thirdAdInfo.ecpm
                        ).sessionId(thirdAdInfo.sessionId);
                boolean isEpisodeSlide = "EPISODE_SLIDE".equals(mCallerContext != null && mCallerContext.mHomePageHelper != null ? mCallerContext.mHomePageHelper.mSlidePage : null);
                // Same tube rule as onAdShow, with an extra null guard on mDetailInfo.
                String tubeId = isEpisodeSlide ? (mDetailInfo != null && mDetailInfo.tubeInfo != null ? mDetailInfo.tubeInfo.tubeId : null) : null;
                AdThirdReportManager.AdReportParamsBuilder builderWithTube = builder.tubeId(tubeId);
                // Null when there is no bidding list, since getLossAdInfo is only called with a
                // non-null list.
                String lossAdInfo = mDetailInfo != null && mDetailInfo.feedAd != null &&
                        mDetailInfo.feedAd.biddingInfos != null ?
                        eCompanion.getLossAdInfo(mDetailInfo.feedAd.biddingInfos) : null;

                // The click report carries no jump or select source, so mSelectSourceType is left
                // untouched here.
                AdThirdReportManager.reportAdClickEvent(builderWithTube
                        .failedEcpm(lossAdInfo)
                        .setRequestExternalAdvertisingId(thirdAdInfo.requestExternalAdvertisingId)
                        .build()
                        .setDiscountFactor(thirdAdInfo.discountFactor));

                Logger.d(TAG, "onAdClicked：" + actionBarData.actionBarTitle);
            }

            /**
             * 广告错误报告方法
             */
            @Override
            public void onAdError(int code, @NotNull String message) {
                // Never returns early. A missing session becomes "" and missing bar data reports
                // ad type 0.
                FeedAd feedAd = mDetailInfo != null ? mDetailInfo.feedAd : null;
                ThirdAdInfo thirdAdInfo = feedAd != null ? feedAd.mThirdAdInfo : null;
                String sessionId = thirdAdInfo != null && thirdAdInfo.sessionId != null
                        ? thirdAdInfo.sessionId : "";

                ThirdUnionFeedAdMonitor.reportFeedAdShowFail(
                        mActionBarNormalData != null ? mActionBarNormalData.adType : 0,
                        code,
                        message,
                        sessionId
                );
            }
        };
    }

    /**
     * Null for non-download ads. Otherwise it returns a listener that forwards each download state
     * to both the small bar's button and the landscape card's button, so whichever bar is shown
     * stays current.
     */
    private FeedAdDownloadListener getFeedAdDownloadListener() {
        if (mDetailInfo == null ||
                mDetailInfo.feedAd == null ||
                mDetailInfo.feedAd.mThirdAdInfo == null ||
                !mDetailInfo.feedAd.mThirdAdInfo.isDownloadAd) {
            return null;
        }

        return new FeedAdDownloadListener() {
            @Override
            public void onIdle() {
                // The small bar is skipped when absent, but the landscape button is used unchecked
                // below, so the card must exist.
                if (mSmallActionBar != null) {
                    AdDownloadProgressView adBtn = mSmallActionBar.mAdBtn;
                    if (adBtn != null) {
                        AdDownloadListener downloadListener = adBtn.getAppDownloadListener();
                        if (downloadListener != null) {
                            downloadListener.onIdle();
                        }
                    }
                }
                LandscapeAdDefaultCard horizontalAdDefaultCard = mLandscapeAdDefaultCard;
                // Each button's own AdDownloadListener drives its progress display. A button
                // without one is skipped.
                AdDownloadListener horizontalDownloadListener = horizontalAdDefaultCard.getMActionBarButton().getAppDownloadListener();
                if (horizontalDownloadListener != null) {
                    horizontalDownloadListener.onIdle();
                }
            }

            @Override
            public void onDownloadStarted() {
                if (mSmallActionBar != null) {
                    AdDownloadProgressView adBtn = mSmallActionBar.mAdBtn;
                    if (adBtn != null) {
                        AdDownloadListener downloadListener = adBtn.getAppDownloadListener();
                        if (downloadListener != null) {
                            downloadListener.onDownloadStarted();
                        }
                    }
                }
                LandscapeAdDefaultCard horizontalAdDefaultCard = mLandscapeAdDefaultCard;
                AdDownloadListener horizontalDownloadListener = horizontalAdDefaultCard.getMActionBarButton().getAppDownloadListener();
                if (horizontalDownloadListener != null) {
                    horizontalDownloadListener.onDownloadStarted();
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
                if (mSmallActionBar != null) {
                    AdDownloadProgressView adBtn = mSmallActionBar.mAdBtn;
                    if (adBtn != null) {
                        AdDownloadListener downloadListener = adBtn.getAppDownloadListener();
                        if (downloadListener != null) {
                            downloadListener.onDownloadProgress(progress);
                        }
                    }
                }
                LandscapeAdDefaultCard horizontalAdDefaultCard = mLandscapeAdDefaultCard;
                AdDownloadListener horizontalDownloadListener = horizontalAdDefaultCard.getMActionBarButton().getAppDownloadListener();
                if (horizontalDownloadListener != null) {
                    horizontalDownloadListener.onDownloadProgress(progress);
                }
            }

            @Override
            public void onDownloadPaused(int progress) {
                if (mSmallActionBar != null) {
                    AdDownloadProgressView adBtn = mSmallActionBar.mAdBtn;
                    if (adBtn != null) {
                        AdDownloadListener downloadListener = adBtn.getAppDownloadListener();
                        if (downloadListener != null) {
                            downloadListener.onDownloadPaused(progress);
                        }
                    }
                }
                LandscapeAdDefaultCard horizontalAdDefaultCard = mLandscapeAdDefaultCard;
                AdDownloadListener horizontalDownloadListener = horizontalAdDefaultCard.getMActionBarButton().getAppDownloadListener();
                if (horizontalDownloadListener != null) {
                    horizontalDownloadListener.onDownloadPaused(progress);
                }
            }

            @Override
            public void onDownloadFinished() {
                // Called before forwarding, so it runs even when neither button has a download
                // listener.
                AppFlavor.disableBackground(true);
                
                if (mSmallActionBar != null) {
                    AdDownloadProgressView adBtn = mSmallActionBar.mAdBtn;
                    if (adBtn != null) {
                        AdDownloadListener downloadListener = adBtn.getAppDownloadListener();
                        if (downloadListener != null) {
                            downloadListener.onDownloadFinished();
                        }
                    }
                }
                LandscapeAdDefaultCard horizontalAdDefaultCard = mLandscapeAdDefaultCard;
                AdDownloadListener horizontalDownloadListener = horizontalAdDefaultCard.getMActionBarButton().getAppDownloadListener();
                if (horizontalDownloadListener != null) {
                    horizontalDownloadListener.onDownloadFinished();
                }
            }

            @Override
            public void onDownloadFailed() {
                if (mSmallActionBar != null) {
                    AdDownloadProgressView adBtn = mSmallActionBar.mAdBtn;
                    if (adBtn != null) {
                        AdDownloadListener downloadListener = adBtn.getAppDownloadListener();
                        if (downloadListener != null) {
                            downloadListener.onDownloadFailed();
                        }
                    }
                }
                LandscapeAdDefaultCard horizontalAdDefaultCard = mLandscapeAdDefaultCard;
                AdDownloadListener horizontalDownloadListener = horizontalAdDefaultCard.getMActionBarButton().getAppDownloadListener();
                if (horizontalDownloadListener != null) {
                    horizontalDownloadListener.onDownloadFailed();
                }
            }

            @Override
            public void onInstalled() {
                if (mSmallActionBar != null) {
                    AdDownloadProgressView adBtn = mSmallActionBar.mAdBtn;
                    if (adBtn != null) {
                        AdDownloadListener downloadListener = adBtn.getAppDownloadListener();
                        if (downloadListener != null) {
                            downloadListener.onInstalled();
                        }
                    }
                }
                LandscapeAdDefaultCard horizontalAdDefaultCard = mLandscapeAdDefaultCard;
                AdDownloadListener horizontalDownloadListener = horizontalAdDefaultCard.getMActionBarButton().getAppDownloadListener();
                if (horizontalDownloadListener != null) {
                    horizontalDownloadListener.onInstalled();
                }
            }
        };
    }

    /**
     * KMP广告交互注册方法
     */
    private boolean registerKMPViewForInteraction(List<? extends View> containerViews,
                                                  List<? extends View> clickViews,
                                                  FeedAdInteractionListener interactionListener,
                                                  FeedAdDownloadListener downloadListener) {
        // Reads the field, which the small-bar listener may have replaced, rather than the
        // template's ad info.
        ThirdAdInfo thirdAdInfo = mThirdAdInfo;
        if (thirdAdInfo == null) {
            return false;
        }

        IBaseNativeAd kmpAd = thirdAdInfo.nativeAd;
        if (kmpAd == null) return false;

        // The fragment root is the parent view given to the native ad. Without a ViewGroup,
        // registration is skipped and false is returned.
        View kFragmentView = mCallerContext.mKsFragment.getView();
        ViewGroup kmpContainer = kFragmentView instanceof ViewGroup ? (ViewGroup) kFragmentView : null;
        if (kmpContainer == null) return false;

        // Each Android view is wrapped in a PlatformView in the original order, because the native
        // ad takes the platform type.
        List<PlatformView> containerPlatformViews = new ArrayList<>(containerViews.size());
        for (View view : containerViews) {
            containerPlatformViews.add(new PlatformView(view));
        }

        List<PlatformView> clickPlatformViews = new ArrayList<>(clickViews.size());
        for (View view : clickViews) {
            clickPlatformViews.add(new PlatformView(view));
        }

        // Forwards every SDK interaction and download callback to the host listeners built by this
        // presenter.
        kmpAd.registerViewForInteraction(
                new PlatformView(kmpContainer),
                containerPlatformViews,
                clickPlatformViews,
                new INativeAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logger.d(TAG, "third ad show");
                        interactionListener.onAdShow();
                    }

                    @Override
                    public void onAdClicked() {
                        Logger.d(TAG, "third ad clicked");
                        interactionListener.onAdClicked();
                    }

                    @Override
                    public void onAdError(int code, @Nullable String message) {
                        Logger.e(TAG, "third ad error: " + code + ", " + message);
                        // The host error callback takes a non-null message, so a null message from
                        // the SDK is passed on as "".
                        interactionListener.onAdError(code, message != null ? message : "");
                    }
                },
                // 下载状态转发给宿主下载监听（非下载类广告时为null）
                new INativeAdDownloadListener() {
                    @Override
                    public void onIdle() {
                        if (downloadListener != null) {
                            downloadListener.onIdle();
                        }
                    }

                    @Override
                    public void onDownloadStarted() {
                        if (downloadListener != null) {
                            downloadListener.onDownloadStarted();
                        }
                    }

                    @Override
                    public void onDownloadProgress(int progress) {
                        if (downloadListener != null) {
                            downloadListener.onDownloadProgress(progress);
                        }
                    }

                    @Override
                    public void onDownloadPaused(int progress) {
                        if (downloadListener != null) {
                            downloadListener.onDownloadPaused(progress);
                        }
                    }

                    @Override
                    public void onDownloadFinished() {
                        if (downloadListener != null) {
                            downloadListener.onDownloadFinished();
                        }
                    }

                    @Override
                    public void onDownloadFailed() {
                        if (downloadListener != null) {
                            downloadListener.onDownloadFailed();
                        }
                    }

                    @Override
                    public void onInstalled() {
                        if (downloadListener != null) {
                            downloadListener.onInstalled();
                        }
                    }
                }
        );

        // True means the registration call was made. SDK errors arrive later through onAdError.
        return true;
    }

    /**
     * The flag lives on the DetailInfo, so only the first show per item is reported, across
     * rebinds and both bars. It is set before the bar-data check, so a call made while
     * mActionBarNormalData is null still uses up the single report.
     */
    private void logAdShow() {
        DetailInfo detailInfo = mDetailInfo;
        if (detailInfo != null && !detailInfo.mHasThirdUnionReportLogShow) {
            detailInfo.mHasThirdUnionReportLogShow = true;
            ActionBarNormalData normalData = mActionBarNormalData;
            if (normalData != null) {
                // This show report goes through reportFeedAdShowSuccess, while the interaction
                // listener's onAdShow uses reportAdUnionFeedAdShowSuccess.
                ThirdUnionFeedAdMonitor.reportFeedAdShowSuccess(normalData.adType, detailInfo.feedAd.biddingInfos, detailInfo.feedAd.mThirdAdInfo.sessionId);
            }
        }
    }

    /**
     * Hides the action container, the card container, the bottom content container, the big action
     * bar and the bottom toolbar. Only the content container is required, and the other views are
     * skipped if missing.
     */
    private void hideBottomArea() {
        View feedAdActionContainer = findViewById(R.id.feed_ad_action_container);
        if (feedAdActionContainer != null) {
            feedAdActionContainer.setVisibility(View.GONE);
        }

        View feedAdCardContainer = findViewById(R.id.feed_ad_card_container);
        if (feedAdCardContainer != null) {
            feedAdCardContainer.setVisibility(View.GONE);
        }

        mBottomContentContainer.setVisibility(View.GONE);
        View slideDetailAdBigActionBar = findViewById(R.id.slide_detail_ad_big_action_bar);
        if (slideDetailAdBigActionBar != null) {
            slideDetailAdBigActionBar.setVisibility(View.GONE);
        }
        View ksadPhotoDetailBottomToolbar = findViewById(R.id.ksad_photo_detail_bottom_toolbar);
        if (ksadPhotoDetailBottomToolbar != null) {
            ksadPhotoDetailBottomToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Not a full inverse of hideBottomArea: only the bottom content container and the bottom
     * toolbar become visible. The action container, the card container and the big action bar stay
     * hidden.
     */
    private void showBottomArea() {
        View feedAdActionContainer = findViewById(R.id.feed_ad_action_container);
        if (feedAdActionContainer != null) {
            feedAdActionContainer.setVisibility(View.GONE);
        }

        View feedAdCardContainer = findViewById(R.id.feed_ad_card_container);
        if (feedAdCardContainer != null) {
            feedAdCardContainer.setVisibility(View.GONE);
        }

        mBottomContentContainer.setVisibility(View.VISIBLE);
        View slideDetailAdBigActionBar = findViewById(R.id.slide_detail_ad_big_action_bar);
        if (slideDetailAdBigActionBar != null) {
            slideDetailAdBigActionBar.setVisibility(View.GONE);
        }
        View ksadPhotoDetailBottomToolbar = findViewById(R.id.ksad_photo_detail_bottom_toolbar);
        if (ksadPhotoDetailBottomToolbar != null){
            ksadPhotoDetailBottomToolbar.setVisibility(View.VISIBLE);
        }
    }
}
