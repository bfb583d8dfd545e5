/*
 * Renders a template card for a third-party feed ad in a detail page slot and connects the
 * third-party ad's exposure, click and download callbacks to that card. onBind loads the ad data
 * from the caller context, stamps a render start time and registers an attach listener; when the
 * page becomes attached, initActionBar binds a TKLoadController that calls back into this
 * presenter through TKLoadInterface. On onTkLoadSuccess, views in the container whose content
 * description contains "adClicked" become click targets and are registered either with the ad's
 * nativeAd or through ThirdUnionFeedAdUtils. Download callbacks and returning to the foreground
 * push states into the card through the controller's progress handler, and mIsAppInstalled and
 * mIsSmallCardShowing are shared by those callbacks and the report builders. onUnbind, detach and
 * onDestroy undo what bind, attach and onCreate set up.
 */
package com.kwai.theater.component.feedAd.presenter

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kwad.sdk.components.WebJsInterface
import com.kwad.sdk.core.webview.WebViewJsBridgeContext
import com.kwad.sdk.core.webview.jshandler.listener.PerformClickListener
import com.kwad.sdk.core.webview.jshandler.model.WebAdClickData
import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener
import com.kwai.kmp.sdk.platform.PlatformView
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListener
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler
import com.kwai.theater.component.base.core.webview.jshandler.PerformClickHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSetSmallBarHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSmallCardStatusHandler
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData
import com.kwai.theater.component.base.core.webview.zalnedex.listener.AdTkLoadListener
import com.kwai.theater.component.feedAd.R
import com.kwai.theater.component.feedAd.actionbar.normal.ActionBarNormalData
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor
import com.kwai.theater.component.feedAd.util.ThirdUnionFeedAdUtils
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.BuildConfig
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.widget.TouchCoordsHelper
import com.kwai.theater.utility.TextUtils
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils

/**
 * Presenter for one feed ad slot, acting as its own TK load callback; mAdTkLoadListener is told of
 * template load success or failure, and mSmallBarListener is handed to the small-bar JS handler in
 * onRegisterWebCardHandler.
 */
class TkCardThirdPresenter(
    private val mAdTkLoadListener: AdTkLoadListener?,
    private val mSmallBarListener: WebCardSetSmallBarHandler.SmallBarListener
) : DetailBasePresenter(), TKLoadInterface {
    private val TAG = "TkCardThirdPresenter"

    /**
     * Template id used in every render monitor report, in the load listener callbacks and as the
     * value of getTkTemplateId.
     */
    private val tkTemplateId = "CommercialXifanThirdFeedAdCard"

    /**
     * Looked up in onCreate and cleared in onDestroy; while null, initActionBar and
     * onGetContainerLimited return early and no click views are collected.
     */
    private var mContainer: FrameLayout? = null
    /**
     * These three are refreshed together in onBind from the caller context's ad template;
     * mActionBarNormalData is built from mDetailInfo, so it is null whenever mDetailInfo is.
     */
    private var mDetailInfo: DetailInfo? = null
    private var mThirdAdInfo: ThirdAdInfo? = null
    private var mActionBarNormalData: ActionBarNormalData? = null

    /**
     * Written only by mSmallCardListener and read when building show and click reports to pick the
     * weak or strong card style.
     */
    private var mIsSmallCardShowing = false // 滑动卡片小窗是否出现
    /**
     * Set in onBind; together with the REC_SLIDE scene it makes initActionBar pass a bottom margin
     * of 0 instead of 12.
     */
    private var mIsBlockAd: Boolean = false // 是否会拦截滑动广告
    /**
     * Becomes true only in onInstalled; every other download callback and both load results reset
     * it, and mLifecycleListener re-sends the installed state only while it is true.
     */
    private var mIsAppInstalled = false

    /**
     * Replaced by a new controller on each attach, unbound on detach and unbound and cleared in
     * onDestroy.
     */
    private var actionBarLoadController: TKLoadController? = null

    /**
     * Render start time from SystemClock.elapsedRealtime; -1 means no measurement is pending, so
     * only the first load success after onBind reports it.
     */
    private var mStartTime = -1L

    /**
     * Registered in onCreate and removed in onDestroy; after the app returns to the foreground it
     * re-sends the same code 6, full-progress update that onInstalled sends, so the card keeps
     * showing the installed state.
     */
    private val mLifecycleListener = object : LifecycleListenerAdapter() {
        override fun onBackToForeground() {
            super.onBackToForeground()
            if (mIsAppInstalled && mThirdAdInfo?.isDownloadAd == true) {
                Utils.runOnUiThread {
                    actionBarLoadController?.progressListenerHandler?.notifyDownloadProgress(6, 1f)
                }
            }
        }
    }

    /**
     * Added in onBind and removed in onUnbind; attach builds a fresh controller, detach unbinds it
     * and clears mStartTime so a render after re-attach reports no render time until the next
     * onBind.
     */
    private val mAttachChangedListener = object : AttachChangedListenerAdapter() {
        override fun becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected()
            initActionBar()
        }

        override fun becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected()
            actionBarLoadController?.unBind()
            mStartTime = -1L
        }
    }

    /**
     * A visibility of 1 marks the small card as shown; any other value or null data marks it
     * hidden.
     */
    private val mSmallCardListener = WebCardSmallCardStatusHandler.SmallCardListener { data ->
        mIsSmallCardShowing = data?.visibility == 1
        Logger.d(TAG, "updateHeaderBarStatus: $mIsSmallCardShowing")
    }

    /**
     * Returns null for ads that are not download ads, and the null is passed on to both
     * registration paths in onTkLoadSuccess. Each callback posts one status code and a 0..1
     * progress to the card through Utils.runOnUiThread, reading actionBarLoadController when the
     * posted block runs, so updates after onDestroy are dropped.
     */
    private fun getFeedAdDownloadListener(): FeedAdDownloadListener? {
        val thirdAdInfo = mThirdAdInfo
        if (thirdAdInfo == null || !thirdAdInfo.isDownloadAd) {
            return null
        }
        return object : FeedAdDownloadListener {
            override fun onIdle() {
                // 下载前的状态也要显示下载进度，0%
                mIsAppInstalled = false
                Utils.runOnUiThread {
                    actionBarLoadController?.progressListenerHandler?.notifyDownloadProgress(1, 0f)
                }
            }

            override fun onDownloadStarted() {
                mIsAppInstalled = false
                Utils.runOnUiThread {
                    actionBarLoadController?.progressListenerHandler?.notifyDownloadProgress(1, 0f)
                }
            }

            /**
             * The percent becomes a fraction, for example 45 gives 45 * 1.0f / 100 = 0.45f; the
             * float multiply keeps it from truncating to 0.
             */
            override fun onDownloadProgress(progress: Int) {
                mIsAppInstalled = false
                Utils.runOnUiThread {
                    actionBarLoadController?.progressListenerHandler?.notifyDownloadProgress(
                        2,
                        progress * 1.0f / 100
                    )
                }
            }

            override fun onDownloadPaused(progress: Int) {
                mIsAppInstalled = false
                Utils.runOnUiThread {
                    actionBarLoadController?.progressListenerHandler?.notifyDownloadProgress(
                        3,
                        progress * 1.0f / 100
                    )
                }
            }

            override fun onDownloadFailed() {
                mIsAppInstalled = false
                Utils.runOnUiThread {
                    actionBarLoadController?.progressListenerHandler?.notifyDownloadProgress(4, 0f)
                }
            }

            override fun onDownloadFinished() {
                mIsAppInstalled = false
                Utils.runOnUiThread {
                    actionBarLoadController?.progressListenerHandler?.notifyDownloadProgress(5, 1f)
                }
            }

            /**
             * The only callback that sets mIsAppInstalled to true, which lets a later return to
             * the foreground repeat this update.
             */
            override fun onInstalled() {
                mIsAppInstalled = true
                Utils.runOnUiThread {
                    actionBarLoadController?.progressListenerHandler?.notifyDownloadProgress(6, 1f)
                }
            }
        }
    }

    /**
     * A new listener is built on each load success; it reads mDetailInfo, mIsSmallCardShowing and
     * mCallerContext when an event fires, not when it is built.
     */
    private fun getFeedAdInteractionListener(): FeedAdInteractionListener {
        return object : FeedAdInteractionListener {
            /**
             * Takes the ad info from mDetailInfo's feedAd and skips all reporting when it is
             * missing; biddingInfos falls back to an empty list, so the loss info and the log use
             * no bids.
             */
            override fun onAdShow() {
                val detailInfo = mDetailInfo
                val thirdAdInfo = detailInfo?.feedAd?.mThirdAdInfo ?: return
                val biddingInfos = detailInfo.feedAd?.biddingInfos ?: listOf()
                // 广告曝光上报
                val adType = thirdAdInfo.adType
                ThirdUnionFeedAdMonitor.reportAdUnionFeedAdShowSuccess(
                    adType,
                    biddingInfos,
                    thirdAdInfo.sessionId
                )
                val adSource = ThirdUnionFeedAdUtils.getAdSource(adType)
                // When the ad has no posId, the default feed position for its ad type is used.
                val paramBuilder =
                    AdThirdReportManager.createReportParamsBuilder(
                        adSource,
                        thirdAdInfo.posId ?: ThirdUnionFeedAdUtils.getFeedPosId(adType),
                        thirdAdInfo.ecpm
                    )
                        .sessionId(thirdAdInfo.sessionId)
                // The tube id is reported only on the EPISODE_SLIDE page; other pages send null.
                val slideScene = mCallerContext?.mHomePageHelper?.mSlidePage
                val tubeId = if (slideScene == "EPISODE_SLIDE") {
                    if (mDetailInfo != null) mDetailInfo?.tubeInfo?.tubeId else null
                } else null
                // The card type reflects the small card state at the moment of exposure, for
                // example ELEMENT_CARD_WEAK_STYLE when the last small-card status had visibility
                // 1.
                val reportParams = paramBuilder
                    .tubeId(tubeId)
                    .failedEcpm(
                        ThirdUnionFeedAdUtils.getLossAdInfo(
                            biddingInfos
                        )
                    )
                    .commonCardType(
                        if (mIsSmallCardShowing) "ELEMENT_CARD_WEAK_STYLE"
                        else "ELEMENT_CARD_STRONG_STYLE"
                    )
                    .jumpSource(mCallerContext.mAdTemplate.mSlideLocalScene.jumpSource)
                    .selectSource(mCallerContext.mAdTemplate.mSelectSourceType)
                    .setRequestExternalAdvertisingId(thirdAdInfo.requestExternalAdvertisingId)
                    .build()
                    .setDiscountFactor(thirdAdInfo.discountFactor)
                AdThirdReportManager.reportAdShowEvent(reportParams)
                // Cleared after the report, so later exposures send -1 as the select source unless
                // something sets it again.
                mCallerContext.mAdTemplate.mSelectSourceType = -1
                // Debug log in develop builds only, printing the 1-based slot position, the ad
                // info, the ecpm and the bids.
                if (BuildConfig.isDevelopEnable) {
                    val sb = StringBuilder()
                    sb.append("onAdShow ").append("---> ")
                    sb.append(mCallerContext?.let { it.mPosition + 1 })
                    sb.append(", title: ")
                    sb.append(mThirdAdInfo)
                    sb.append(", ecpm: ")
                    sb.append(mDetailInfo?.let { DetailInfoHelper.getEcpm(it) })
                    sb.append("[")
                    biddingInfos.forEachIndexed { i, info ->
                        if (i > 0) {
                            sb.append(", ")
                        }
                        sb.append(info.toString())
                    }
                    sb.append("]")
                    Logger.d(TAG, sb.toString())
                }
            }

            /**
             * The monitor click report runs only when mActionBarNormalData exists and uses its
             * adType; the event report below sends no jump or select source, unlike onAdShow.
             */
            override fun onAdClicked() {
                val detailInfo = mDetailInfo
                val thirdAdInfo = detailInfo?.feedAd?.mThirdAdInfo ?: return
                val adType = thirdAdInfo.adType
                val biddingInfos = detailInfo.feedAd?.biddingInfos ?: listOf()
                mActionBarNormalData?.let {
                    ThirdUnionFeedAdMonitor.reportFeedAdClick(
                        it.adType,
                        biddingInfos,
                        thirdAdInfo.sessionId
                    )
                }
                val adSource = ThirdUnionFeedAdUtils.getAdSource(adType)
                val paramsBuilder = AdThirdReportManager.createReportParamsBuilder(
                    adSource,
                    thirdAdInfo.posId ?: ThirdUnionFeedAdUtils.getFeedPosId(adType),
                    thirdAdInfo.ecpm
                ).sessionId(thirdAdInfo.sessionId)
                val slideScene = mCallerContext?.mHomePageHelper?.mSlidePage
                val tubeId = if (slideScene == "EPISODE_SLIDE") {
                    if (mDetailInfo != null) mDetailInfo?.tubeInfo?.tubeId else null
                } else null
                val params = paramsBuilder
                    .tubeId(tubeId)
                    .failedEcpm(ThirdUnionFeedAdUtils.getLossAdInfo(biddingInfos))
                    .commonCardType(
                        if (mIsSmallCardShowing) "ELEMENT_CARD_WEAK_STYLE"
                        else "ELEMENT_CARD_STRONG_STYLE"
                    )
                    .setRequestExternalAdvertisingId(thirdAdInfo.requestExternalAdvertisingId)
                    .build()
                    .setDiscountFactor(thirdAdInfo.discountFactor)
                AdThirdReportManager.reportAdClickEvent(params)
                Logger.d(TAG, "onAdClicked: ${mActionBarNormalData?.actionBarTitle}")
            }

            /**
             * Uses mThirdAdInfo from onBind and reports nothing when it is null.
             */
            override fun onAdError(code: Int, message: String?) {
                val thirdAdInfo = mThirdAdInfo ?: return
                val adType = thirdAdInfo.adType
                ThirdUnionFeedAdMonitor.reportFeedAdShowFail(
                    adType,
                    code,
                    message,
                    thirdAdInfo.sessionId
                )
            }
        }
    }

    /**
     * Needs both the container and the ad info; the container is made visible and fully opaque
     * before binding, and onTkLoadFailed hides it again.
     */
    private fun initActionBar() {
        val container = mContainer ?: return
        val thirdAdInfo = mThirdAdInfo ?: return
        container.run {
            visibility = View.VISIBLE
            alpha = 1f
        }
        val tkController = TKLoadController(context)
        tkController.bind(activity, thirdAdInfo.createAdResultData(), this@TkCardThirdPresenter)
        val slideScene = mCallerContext?.mAdTemplate?.mSlideLocalScene?.mSlideScene
        // Bottom margin example: a blocking config on REC_SLIDE gives 0, any other combination
        // gives 12.
        if (mIsBlockAd && slideScene == "REC_SLIDE") {
            tkController.addCustomEnv("cardMarginBottom", 0)
        } else {
            tkController.addCustomEnv("cardMarginBottom", 12)
        }
        actionBarLoadController = tkController
    }

    /**
     * Depth-first search of the descendants of view, not the view itself, for a content
     * description containing keyword; a match's children are still searched, so nested matches are
     * all returned, each parent before its children. A view that is not a ViewGroup yields an
     * empty list.
     */
    private fun traverseViews(view: View, keyword: String): List<View> {
        val result = mutableListOf<View>()
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val childView = view.getChildAt(i)
                if (childView.contentDescription != null &&
                    childView.contentDescription.toString().contains(keyword)
                ) {
                    result.add(childView)
                }
                val childViews = traverseViews(childView, keyword)
                result.addAll(childViews)
            }

        }
        return result
    }

    /** start implement TkLoadInterface. */

    override fun getTKContainer(): FrameLayout? = mContainer

    /**
     * Scene name also sent with render failure reports and the load-failed listener call.
     */
    override fun getTKReaderScene(): String = "tk_third_feed_ad_card"

    /**
     * Shows the container, reports render success at most once per onBind and then registers the
     * card's views for exposure and clicks with the third-party ad.
     */
    override fun onTkLoadSuccess() {
        val container = mContainer
        container?.visibility = View.VISIBLE

        mIsAppInstalled = false

        // Example: after onBind stamps the time, the first success reports it and sets -1, so a
        // second success or one after detach reports nothing.
        if (mStartTime > 0L) {
            mCallerContext?.mAdTemplate?.let {
                AdFeedMonitor.reportActionBarRenderSucceed(
                    it,
                    tkTemplateId,
                    4,
                    false,
                    mStartTime
                )
            }
            mStartTime = -1L
        }
        val templateId: String? = tkTemplateId.takeIf {
            it.isNotEmpty()
        }
        if (templateId != null) {
            mAdTkLoadListener?.onTkLoadSuccess(templateId, 0, 0, 0)
        }

        // Click targets are the card views tagged "adClicked"; with no container the list is
        // empty.
        val adClickNodes = container?.let {
            traverseViews(it, "adClicked")
        } ?: emptyList()
        val adShowNodes = mutableListOf<View>()
        // 传入一个空View作为曝光视图
        adShowNodes.add(View(activity))

        // The fragment root must be a ViewGroup, because the cast throws otherwise; with no root
        // view nothing is registered.
        val fragmentRootView = mCallerContext.mKsFragment.view
        if (fragmentRootView != null) {
            val fragmentRoot = fragmentRootView as ViewGroup
            val feedAdInteractionListener = getFeedAdInteractionListener()
            val feedAdDownloadListener = getFeedAdDownloadListener()
            val thirdAdInfo = mThirdAdInfo
            val actionBarNormalData = mActionBarNormalData
            val detailInfo = mDetailInfo
            // Registration happens only when both the action bar data and the detail info exist.
            if (actionBarNormalData != null && detailInfo != null) {
                // Without a nativeAd the utility path is used; onUnbind makes the same choice when
                // unregistering, so both must stay in sync.
                if (thirdAdInfo?.nativeAd == null) {
                    ThirdUnionFeedAdUtils.showThirdUnionFeedAd(
                        actionBarNormalData,
                        detailInfo,
                        fragmentRoot,
                        adShowNodes,
                        adClickNodes,
                        feedAdInteractionListener,
                        feedAdDownloadListener
                    )
                } else thirdAdInfo.nativeAd.registerViewForInteraction(
                    PlatformView(fragmentRoot),
                    adShowNodes.map { PlatformView(it) },
                    adClickNodes.map { PlatformView(it) },
                    object :
                        INativeAdInteractionListener {
                        // Wraps the shared listener so both registration paths report through the
                        // same show, click and error code.
                        override fun onAdShow() {
                            Logger.d(TAG, "third ad show")
                            feedAdInteractionListener.onAdShow()
                        }

                        override fun onAdClicked() {
                            Logger.d(TAG, "third ad clicked")
                            feedAdInteractionListener.onAdClicked()
                        }

                        override fun onAdError(code: Int, message: String?) {
                            feedAdInteractionListener.onAdError(code, message)
                        }

                    },
                    TkCardThirdPresenterOnTkLoadSuccessClosure4x1x1x4(feedAdDownloadListener)
                )
            }
        }
    }

    /**
     * Clears mStartTime so no later success reports a render time, hides the container and reports
     * the failure with the template id and reader scene.
     */
    override fun onTkLoadFailed(failReason: TKRenderFailReason) {
        mStartTime = -1L

        mContainer?.visibility = View.GONE
        mIsAppInstalled = false

        mCallerContext?.mAdTemplate?.let {
            AdFeedMonitor.reportActionBarRenderFailed(
                it,
                tkTemplateId,
                getTKReaderScene(),
                4,
                false,
                0,
                failReason.toString()
            )
        }
        val templateId: String? = tkTemplateId.takeIf {
            it.isNotEmpty()
        }
        if (templateId != null) {
            mAdTkLoadListener?.onTkLoadFailed(templateId, getTKReaderScene())
        }
    }

    /**
     * Card clicks, out callbacks and dialog-close events from the card are ignored by this
     * presenter.
     */
    override fun onAdClicked(parseWebData: WebAdClickData?) {}
    override fun onOutCallback(callbackData: AdOutCallbackHandler.AdOutCallbackData) {}
    override fun onCloseTKDialogClick() {}
    /**
     * Registers the small-bar, small-card status and perform-click handlers with the card's JS
     * interface.
     */
    override fun onRegisterWebCardHandler(
        jsInterface: WebJsInterface,
        jsBridgeContext: WebViewJsBridgeContext
    ) {
        jsInterface.registerHandler(
            WebCardSetSmallBarHandler(
                mSmallBarListener
            )
        )
        jsInterface.registerHandler(WebCardSmallCardStatusHandler(mSmallCardListener))
        jsInterface.registerHandler(PerformClickHandler(
            object : PerformClickListener {
                // Clicks the first view in the container whose content description contains
                // nativeId; an empty id or no match does nothing.
                override fun onClick(nativeId: String) {
                    if (TextUtils.isEmpty(nativeId)) {
                        return
                    }
                    val target = mutableListOf<View>()
                    val tkContainer = getTKContainer()
                    if (tkContainer != null) {
                        target.addAll(traverseViews(tkContainer, nativeId))
                    }
                    target.firstOrNull()?.performClick()
                }
            }
        ))
    }
    /**
     * Reports the container size in density-independent units, truncated; for example 1080 by 600
     * px at density 3.0 gives 360 by 200.
     */
    override fun onGetContainerLimited(containerLimit: WebCardGetContainerLimitHandler.ContainerLimit) {
        val container = mContainer ?: return
        val density = ViewUtils.getDensity(context)
        containerLimit.width = (container.width / density).toInt()
        containerLimit.height = (container.height / density).toInt()
    }

    override fun getTkTemplateId(): String {
        return tkTemplateId
    }

    /**
     * No view is supplied for touch coordinates.
     */
    override fun getTouchCoordsView(): TouchCoordsHelper? {
        return null
    }

    /**
     * The lifecycle, welfare popup, swipe and skip hooks are not used by this card.
     */
    override fun onRegisterLifecycleListener(cardLifecycleHandler: WebCardRegisterLifecycleListenerHandler) {}
    override fun onRegisterWelfarePopupStatusListener(welfarePopupStatusListenerHandler: WelfarePopupStatusListenerHandler) {}
    override fun onRegisterSwipeListener(handler: WebCardHorizontalSwipeHandler?) {}
    override fun onSkipClick(data: SkipVideoData) {}
    /**
     * Any close of the card page is reported as a user close of the ad, whatever the close status.
     */
    override fun pageClose(webCloseStatus: WebCloseStatus) {
        mCallerContext?.mAdTemplate?.let {
            AdFeedMonitor.reportConvertAdUserClose(
                it,
                4,
                false
            )
        }
    }

    /**
     * Video progress and mute hooks are not used by this card.
     */
    override fun onRegisterVideoProgressListener(
        jsHandlerRegisterVideoProgressListener: JsHandlerRegisterVideoProgressListener,
        videoPlayStateListener: VideoPlayStateListener
    ) {
    }

    override fun onUpdateMuteStatus(data: MuteStatus) {}
    override fun onRegisterVideoMuteStateListener(videoMuteStateHandler: JsHandlerRegisterVideoMuteStateHandler) {
    }

    /**
     * The container lookup and lifecycle listener registration are undone in onDestroy.
     */
    override fun onCreate() {
        super.onCreate()
        mContainer = findViewById(R.id.feed_ad_card_container)
        ActivityContext.getInstance().registerLifecycleListener(mLifecycleListener)
    }

    /**
     * Loads the ad data first, then adds the attach listener, then stamps the start time and sends
     * the render start report that the later success or failure report completes.
     */
    override fun onBind() {
        super.onBind()
        mDetailInfo = mCallerContext?.mAdTemplate
        mThirdAdInfo = mDetailInfo?.feedAd?.mThirdAdInfo
        mActionBarNormalData = mDetailInfo?.let { ActionBarNormalData.createFromThirdAd(it) }
        val blockConfig = mCallerContext?.mHomePageHelper?.mDataLoader?.slidePageData?.adBlockConfig
        // Any block type other than 0 marks the slot as blocking.
        mIsBlockAd = blockConfig?.blockType != 0
        mCallerContext?.mAttachChangedListeners?.add(mAttachChangedListener)
        mStartTime = SystemClock.elapsedRealtime()
        mCallerContext?.mAdTemplate?.let {
            AdFeedMonitor.reportActionBarRenderStart(
                it,
                tkTemplateId,
                4,
                false
            )
        }
    }

    /**
     * Unregisters the views through the same path onTkLoadSuccess used; the controller is not
     * released here but on detach and in onDestroy.
     */
    override fun onUnbind() {
        super.onUnbind()
        mDetailInfo?.let {
            if (it.feedAd.mThirdAdInfo?.nativeAd != null) {
                it.feedAd.mThirdAdInfo?.nativeAd?.unregisterView()
            } else {
                ThirdUnionFeedAdUtils.unregisterViewForInteraction(it)
            }
        }
        mCallerContext?.mAttachChangedListeners?.remove(mAttachChangedListener)
    }

    /**
     * Releases the controller and container and removes the lifecycle listener registered in
     * onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        actionBarLoadController?.unBind()
        actionBarLoadController = null
        mContainer = null
        ActivityContext.getInstance().unRegisterLifecycleListener(mLifecycleListener)
    }
}
