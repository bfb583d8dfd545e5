/*
 * Hosts a reward page that renders a TK template in a FrameLayout, wires the template's JS bridge
 * to the page callbacks, and registers the rendered views with a third-party ad SDK for click,
 * show and download tracking. onCreate builds the TKRender and finds the container. onBind takes
 * the RewardPageController from callerContext and binds the renderer with this presenter as its
 * TKViewCallback. When the render succeeds, views whose contentDescription contains "adClicked"
 * are collected and handed to either the FeedAd2 native ad or the per-SDK loader class. onUnbind
 * marks the presenter paused, detaches listeners, unregisters the ad views and releases the
 * renderer.
 */
package com.kwai.theater.component.reward.common.page

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.kwad.sdk.components.JsInterface
import com.kwad.sdk.core.webview.JsBridgeHelper
import com.kwad.sdk.core.webview.jshandler.listener.MuteStateListener
import com.kwad.sdk.core.webview.jshandler.model.JsEventModel
import com.kwad.yoga.YogaNodeJNIBase
import com.kwai.kmp.sdk.business.ad.feed.FeedAd2
import com.kwai.kmp.sdk.business.ad.feed.FeedAdDownloadCallback
import com.kwai.kmp.sdk.business.ad.feed.FeedAdInteractionCallback
import com.kwai.kmp.sdk.platform.KmpView
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.base.ResourceIds
import com.kwai.theater.component.base.LayoutIds
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor
import com.kwai.theater.component.base.ad.union.monitor.feedad.FeedAdPerformanceLogger
import com.kwai.theater.component.base.core.video.MediaPlayListener
import com.kwai.theater.component.base.core.webview.jshandler.CardLifecycleHandler
import com.kwai.theater.component.base.core.webview.jshandler.ContainerLimitHandler
import com.kwai.theater.component.base.core.webview.jshandler.JsAdHandler
import com.kwai.theater.component.base.core.webview.jshandler.MuteStateHandler
import com.kwai.theater.component.base.core.webview.jshandler.RegisterWelfarePopupStatusHandler
import com.kwai.theater.component.base.core.webview.jshandler.TKPageEvent
import com.kwai.theater.component.base.core.webview.jshandler.TubeRewardInfoHandler
import com.kwai.theater.component.base.core.webview.jshandler.VideoPlayStatusHandler
import com.kwai.theater.component.base.core.webview.tachikoma.TKRender
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason
import com.kwai.theater.component.base.core.webview.tachikoma.TKViewCallback
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.BackPressedListenerHandler
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.GetRewardTheaterInfoBridge
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.MuteStateListenerHandler
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.VideoProgressListenerHandler
import com.kwai.theater.component.base.core.webview.tachikoma.data.EnabledData
import com.kwai.theater.component.base.core.webview.tachikoma.data.TaskProgressData
import com.kwai.theater.component.base.core.webview.tachikoma.data.TimingData
import com.kwai.theater.component.reward.RewardViewIds
import com.kwai.theater.component.reward.bridge.CloseVideoHandler
import com.kwai.theater.component.reward.bridge.JsHandlerHasReward
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.components.DevelopMangerComponents
import com.kwai.theater.framework.core.logging.SdkVersion
import com.kwai.theater.framework.core.mvp.Presenter
import com.kwai.theater.framework.core.proxy.back.BackPressHandler
import com.kwai.theater.framework.core.report.AdReporter
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.framework.core.widget.TouchCoordsView
import com.kwai.theater.framework.core.wrapper.ContextUtils
import com.kwai.theater.core.log.Logger2
import com.kwai.theater.utility.ThreadUtils
import com.kwai.theater.utility.ViewUtils2
import com.tk.core.component.TkComponent

/**
 * Acts both as an MVP Presenter driven by the framework's onCreate/onBind/onUnbind and as the
 * TKViewCallback that TKRender calls during loading, rendering and JS handler registration.
 */
class TkRewardPagePresenter : Presenter(), TKViewCallback {
    /**
     * Created in onCreate and bound in onBind; onUnbind releases it but keeps the reference.
     */
    private var tkView: TKRender? = null
    private var tkContainer: FrameLayout? = null
    /**
     * Taken from callerContext in onBind; null when the caller context is not a
     * RewardPageController, in which case most steps below do nothing.
     */
    private var pageInfo: RewardPageController? = null
    private var pageCallback: RewardPageCallbackProxy? = null
    /**
     * Created in onCreate, so onCreate must run before onBind adds it to the lifecycle dispatcher;
     * it receives the CardLifecycleHandler through onCardLifecycle.
     */
    private var trackHelper: RewardPageLifecycleHandler? = null

    /**
     * Cached after the first createInteractionListener call so that every SDK callback reaches the
     * same instance.
     */
    private var interactionListener: FeedAdInteractionListener? = null
    /**
     * Cached only when a download listener is actually built; a null result is recomputed on each
     * createDownloadListener call.
     */
    private var downloadListener: FeedAdDownloadListener? = null

    /**
     * Refilled on each successful render with the views whose contentDescription contains
     * "adClicked"; they become the click views given to the ad SDK.
     */
    private val adViews: MutableList<View> = ArrayList()
    /**
     * Set in registerJsHandlers and read by backListener to forward back presses into the
     * template.
     */
    private var jsBridge: BackPressedListenerHandler? = null

    /**
     * Returns true, so the back press is consumed even while jsBridge is still null and nothing is
     * forwarded.
     */
    private val backListener: BackPressHandler = object : BackPressHandler() {
        override fun onBackPressed(): Boolean {
            jsBridge?.triggerBackPressed()
            return true
        }
    }

    /**
     * Resets paused so that a render finishing after a rebind is handled again.
     */
    override fun onBind() {
        super.onBind()
        paused = false
        // A safe cast, so an unexpected caller context leaves pageInfo null and not a
        // ClassCastException.
        pageInfo = callerContext as? RewardPageController
        pageCallback = pageInfo?.pageCallback
        pageInfo?.let {
            it.lifecycleDispatcher?.addListener(trackHelper)
        }
        // Passing this as the callback is what routes onTkRenderSuccess, onTkLoadFailed,
        // registerJsHandlers and the other overrides back into this presenter.
        tkView?.bind(activity, pageInfo?.adResultData, this)
        // Registers backListener with the reward presenter; onUnbind removes the same instance.
        pageInfo?.rewardPresenter?.addBackPressable(backListener)
    }

    /**
     * Runs before onBind and builds the objects that onBind and the render callbacks use.
     */
    override fun onCreate() {
        super.onCreate()
        trackHelper = RewardPageLifecycleHandler()

        tkView = TKRender(context)
        // Looked up by RewardViewIds.rewardViewId2; getTKContainer and fillContainerLimit read it
        // later, and both handle null.
        tkContainer = findViewById(RewardViewIds.rewardViewId2)
    }

    /**
     * Undoes onBind in reverse and unregisters the SDK views before releasing the renderer.
     */
    override fun onUnbind() {
        super.onUnbind()
        // Set first, so a render success arriving after this point returns early and does not
        // register views on a page that is being torn down.
        paused = true
        trackHelper?.resetJsHandler()
        pageInfo?.let { it.lifecycleDispatcher?.removeListener(trackHelper) }
        pageInfo?.rewardPresenter?.removeBackPressable(backListener)
        unregisterAdViews()
        tkView?.release()
    }

    /**
     * Shows the ad type only when debug logging is enabled and the developer component holds true
     * for KEY_TK_LOCAL_DEBUG_VERSION; otherwise nothing is inflated.
     */
    private fun showAdTypeLabel(tkContainer: ViewGroup?) {
        // debug版本，显示广告类型
        if (SdkVersion.isDebugEnabled) {
            val components =
                ComponentManager.getComponent(DevelopMangerComponents::class.java)
            // A null component or a missing key both skip the label.
            val value = components?.getValue("KEY_TK_LOCAL_DEBUG_VERSION")
            if (value != null) {
                val isOpen = value.value as Boolean?
                if (isOpen == true) {
                    // 本地调试免items更新才显示广告类型
                    val view = View.inflate(
                        ContextUtils.wrapContext(activity),
                        LayoutIds.tkDebugVersion,
                        tkContainer
                    )
                    // With a non-null root View.inflate attaches the layout and returns the root,
                    // so this is normally tkContainer itself and findViewById searches the whole
                    // container.
                    val debugContainer = view as? ViewGroup
                    val debugVersionLabel =
                        debugContainer?.findViewById<TextView>(ResourceIds.debugVersionLabel)
                    debugVersionLabel?.visibility = View.VISIBLE

                    val adTypeLabel: String
                    // Any adType not listed here, and a null adType, shows "UNKNOWN".
                    when (pageInfo?.adResultData?.adType) {
                        4 -> adTypeLabel = "腾讯广告"
                        5 -> adTypeLabel = "穿山甲广告"
                        3 -> adTypeLabel = "百度广告"
                        2 -> adTypeLabel = "快手广告"
                        1 -> adTypeLabel = "快手联盟广告"
                        102 -> adTypeLabel = "OPPO广告"
                        103 -> adTypeLabel = "VIVO广告"
                        100 -> adTypeLabel = "华为广告"
                        101 -> adTypeLabel = "小米广告"
                        104 -> adTypeLabel = "荣耀广告"
                        else -> adTypeLabel = "UNKNOWN"
                    }
                    debugVersionLabel?.setText(adTypeLabel)
                }
            }
        }
    }

    /**
     * Hands the views collected in adViews to the FeedAd2 native ad as click views; the view
     * passed in is wrapped as the container.
     */
    private fun registerNativeAd(view: View) {
        val nativeAd = getNativeAd()
        if (nativeAd != null) {
            // Each collected view is wrapped in KmpView, keeping the order of adViews.
            val clickViews: MutableList<KmpView> = ArrayList()
            for (clickView in adViews) {
                clickViews.add(KmpView(clickView))
            }
            // No creative views are passed, so the list stays empty.
            val creativeViews: MutableList<KmpView?> = ArrayList<KmpView?>()
            // Each callback fetches its listener through createInteractionListener or
            // createDownloadListener at call time, so a null download listener turns that event
            // into a no-op.
            nativeAd.registerViewForInteraction(
                KmpView(view),
                clickViews,
                creativeViews,
                object : FeedAdInteractionCallback {
                    override fun onAdClicked() {
                        Logger2.info(TAG, "third ad clicked")
                        createInteractionListener()?.onAdClicked()
                    }

                    override fun onAdShow() {
                        Logger2.info(TAG, "third ad show")
                        createInteractionListener()?.onAdShow()
                    }

                    override fun onAdError(errorCode: Int, errorMsg: String?) {
                        createInteractionListener()?.onAdError(errorCode, errorMsg)
                    }
                },
                object : FeedAdDownloadCallback {
                    override fun onIdle() {
                        createDownloadListener()?.onIdle()
                    }

                    override fun onDownloadStarted() {
                        createDownloadListener()?.onDownloadStarted()
                    }

                    override fun onDownloadProgress(progress: Int) {
                        createDownloadListener()?.onDownloadProgress(progress)
                    }

                    override fun onDownloadPaused(progress: Int) {
                        createDownloadListener()?.onDownloadPaused(progress)
                    }

                    override fun onDownloadFinished() {
                        createDownloadListener()?.onDownloadFinished()
                    }

                    override fun onDownloadFailed() {
                        createDownloadListener()?.onDownloadFailed()
                    }

                    override fun onInstalled() {
                        createDownloadListener()?.onInstalled()
                    }
                })
        }
    }


    /**
     * Guards onTkRenderSuccess against renders that complete after onUnbind.
     */
    private var paused = false

    /**
     * Depth-first, pre-order search that returns the first descendant whose contentDescription
     * contains the text; root itself is never tested, and a non-ViewGroup root gives null.
     */
    private fun findViewByDescription(root: View, contentDescription: String): View? {
        if (root is ViewGroup) {
            for (i in 0..<root.childCount) {
                val child = root.getChildAt(i)
                // A substring test, so a description such as "csjPlayerMain" also matches
                // "csjPlayer".
                if (child.contentDescription != null && child.contentDescription.toString()
                        .contains(contentDescription)
                ) {
                    return child
                }
                if (child is ViewGroup) {
                    val result = findViewByDescription(child, contentDescription)
                    if (result != null) {
                        return result
                    }
                }
            }
        }
        return null
    }

    /**
     * Does the post-render work: resumes play through trackHelper, reports an impression, and for
     * adType 3, 4 and 5 registers the template views with the third-party ad, then adds the debug
     * label.
     */
    override fun onTkRenderSuccess() {
        if (paused) {
            return
        }
        // Needs the reward presenter's root view as the SDK container; without it nothing is
        // reported or registered.
        val contentView = pageInfo?.rewardPresenter?.view ?: return
        trackHelper?.resumePlay()
        pageCallback?.notifyAdImpression()
        val adType = pageInfo?.adResultData?.adType
        // Only these three adType values reach SDK registration; types 1 and 2 and any other value
        // skip straight to the debug label.
        if ((adType == 4) || (adType == 5) || (adType == 3)) {
            // adViews is cleared before it is filled again, so a second successful render does
            // not append the same views twice.
            adViews.clear()
            collectViewsByDescription(getRootView(), "adClicked", adViews)
            // Searches from the same root for the view that can host a native player.
            val csjVideoView = findViewByDescription(getRootView(), "csjPlayer")
            // The native player is only inserted when this log level check passes, the found view
            // is a TkComponent, and adType is 5.
            if (SdkVersion.isLogEnabled(22)) {
                if (csjVideoView != null && csjVideoView is TkComponent) {
                    // 指定 Flex 属性
                    if (pageInfo?.adResultData?.adType == 5) {
                        // The Yoga node carries flex settings so the inserted player fills the
                        // space the template gives it.
                        val layoutParams: YogaNodeJNIBase = YogaNodeJNIBase()
                        layoutParams.setFlexGrow(1.0F) // 等同于 flexGrow: 1
                        layoutParams.setFlexShrink(1.0F) // 等同于 flexShrink: 1
                        csjVideoView.addNativeView(
                            pageInfo?.adResultData?.thirdAdInfo?.customPlayerView,
                            layoutParams
                        )
                    }
                }
            }
            // A single fresh View, not attached to any layout, is passed as the trigger views
            // list.
            val triggerViews: MutableList<View> = ArrayList()
            triggerViews.add(View(context))
            // A FeedAd2 on the ad data takes precedence; otherwise registration goes through the
            // loader class for the ad type.
            if (getNativeAd() != null) {
                registerNativeAd(contentView)
            } else {
                registerAdInteraction(
                    contentView as? ViewGroup,
                    triggerViews,
                    adViews,
                    createInteractionListener(),
                    createDownloadListener()
                )
            }
        }
        // Runs for every ad type, including those that skipped registration.
        showAdTypeLabel(tkContainer)
    }

    /**
     * Maps the SDK download events to status and progress values sent to the template's progress
     * handler; returns null for adType 1 or 2 and for ads that are not download ads.
     */
    private fun createDownloadListener(): FeedAdDownloadListener? {
        if (downloadListener != null) {
            return downloadListener
        }
        if ((pageInfo?.adResultData?.adType == 1)
            || (pageInfo?.adResultData?.adType == 2)
        ) {
            downloadListener = null
            return downloadListener
        }

        // A missing thirdAdInfo counts as not a download ad.
        val isDownloadAd = pageInfo?.adResultData?.thirdAdInfo?.isDownloadAd ?: false
        if (isDownloadAd) {
            downloadListener = object : FeedAdDownloadListener {
                override fun onDownloadStarted() {
                    tkView?.getProgressHandler()?.sendStatus(
                        2,
                        0f
                    )
                }

                override fun onDownloadProgress(progress: Int) {
                    // SDK progress is scaled from 0..100 to a fraction, for example 45 becomes
                    // 0.45f; paused uses the same scaling with the same status code as started and
                    // progress.
                    tkView?.getProgressHandler()?.sendStatus(
                        2,
                        progress * 1f / 100
                    )
                }

                override fun onDownloadPaused(progress: Int) {
                    tkView?.getProgressHandler()?.sendStatus(
                        2,
                        progress * 1f / 100
                    )
                }

                override fun onIdle() {
                    tkView?.getProgressHandler()?.sendStatus(
                        1, 0f
                    )
                }

                // Finished and installed both send a fraction of 1f, with different status codes.
                override fun onDownloadFinished() {
                    tkView?.getProgressHandler()?.sendStatus(
                        5,
                        1f
                    )
                }

                override fun onInstalled() {
                    tkView?.getProgressHandler()?.sendStatus(6, 1f)
                }

                override fun onDownloadFailed() {
                    tkView?.getProgressHandler()?.sendStatus(
                        4, 0f
                    )
                }
            }
        } else {
            downloadListener = null
        }
        return downloadListener
    }

    override fun onRegisterWelfarePopup(welfarePopupStatusHandler: RegisterWelfarePopupStatusHandler?) {}

    /**
     * Releases the card's JS handler, shows a failure toast and closes the page, so a failed
     * template never stays on screen empty.
     */
    override fun onTkLoadFailed(reason: TKRenderFailReason?) {
        Logger2.info(TAG, "onTkLoadFailed")
        trackHelper?.releaseJsHandler()
        ToastUtils.showToast("广告加载失败，请稍后重试")
        pageInfo?.finishPage()
    }


    override fun onTkPageEvent(event: TKPageEvent?) {}

    /**
     * Builds the listener that reports ad show and click events to UnionAdLogger using data from
     * pageInfo and thirdAdInfo; the result is cached in interactionListener.
     */
    private fun createInteractionListener(): FeedAdInteractionListener? {
        if (interactionListener != null) {
            return interactionListener
        }
        if ((pageInfo?.adResultData?.adType == 1)
            || (pageInfo?.adResultData?.adType == 2)
        ) {
            interactionListener = null
        } else {
            val isDownloadAd = pageInfo?.adResultData?.thirdAdInfo?.isDownloadAd ?: false
            if (!isDownloadAd) {
                interactionListener = null
            }
        }

        interactionListener = object : FeedAdInteractionListener {
            // Reports only when pageInfo and thirdAdInfo are both present; the adRequestId report
            // goes first and any exception it throws is swallowed so the show report still runs.
            override fun onAdShow() {
                if (pageInfo != null) {
                    val thirdAdInfo = pageInfo!!.adResultData?.thirdAdInfo

                    if (thirdAdInfo != null) {
                        try {
                            val adRequestId =
                                thirdAdInfo.adExt.get("adRequestId")
                            if (adRequestId != null) {
                                UnionRewardMonitor.reportRewardError(
                                    adRequestId, thirdAdInfo.adType, thirdAdInfo.ecpm
                                )
                            }
                        } catch (t: Throwable) {
                        }

                        val platformName =
                            getAdPlatformName(pageInfo?.adResultData?.adType ?: 0)
                        val posId = thirdAdInfo.posId.toString()
                        val ecpm = thirdAdInfo.ecpm
                        val sessionId = thirdAdInfo.sessionId

                        // Only a rewardStyle of 3 puts the tube ID into the report; any other
                        // style, or a missing tubeInfo, reports an empty string.
                        val isTaskPage =
                            pageInfo?.tubeRewardInfo?.rewardStyle == 3

                        val pageId = if (isTaskPage) {
                            if (pageInfo?.tubeRewardInfo?.tubeInfo != null) {
                                pageInfo?.tubeRewardInfo?.tubeInfo?.tubeId
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }

                        val discountMultiply =
                            thirdAdInfo.ecpmDiscountMultiply.toString()
                        val randomRequestId =
                            pageInfo?.tubeRewardInfo?.randomRequestId
                        // A missing reward info reports an amount of 0 and a taskId of 0.
                        val amount =
                            pageInfo?.tubeRewardInfo?.amount ?: 0
                        val hitRules =
                            pageInfo?.tubeRewardInfo?.hitRules
                        val taskValues =
                            pageInfo?.tubeRewardInfo?.taskValueProcess
                        val taskId =
                            pageInfo?.tubeRewardInfo?.businessId ?: 0

                        val adInfo = UnionAdLogger.createDetailedAdInfo(
                            platformName,
                            posId,
                            ecpm,
                            sessionId,
                            pageId,
                            "",
                            discountMultiply,
                            0.0,
                            randomRequestId,
                            amount,
                            hitRules,
                            taskValues,
                            taskId
                        )
                        // The discount factor for the show report comes from adResultData, while
                        // the click report takes it from thirdAdInfo.
                        UnionAdLogger.reportAdShow(
                            adInfo.setDisCountFactor(this@TkRewardPagePresenter.pageInfo?.adResultData?.discountFactor)
                        )
                    }
                }
            }

            override fun onAdError(errorCode: Int, errorMsg: String?) {
            }

            // Builds the same detailed info as onAdShow but always with an empty page ID and an
            // amount of 0.
            override fun onAdClicked() {
                if (pageInfo != null) {
                    val thirdAdInfo = pageInfo!!.adResultData?.thirdAdInfo

                    if (thirdAdInfo != null) {
                        val platformName = getAdPlatformName(
                            pageInfo?.adResultData?.adType ?: 0
                        )
                        val posId = thirdAdInfo.posId.toString()
                        val ecpm = thirdAdInfo.ecpm
                        val sessionId = thirdAdInfo.sessionId
                        val discountMultiply =
                            thirdAdInfo.ecpmDiscountMultiply.toString()
                        val randomRequestId =
                            pageInfo?.tubeRewardInfo?.randomRequestId
                        val hitRules =
                            pageInfo?.tubeRewardInfo?.hitRules
                        val taskValues =
                            pageInfo?.tubeRewardInfo?.taskValueProcess
                        val taskId =
                            pageInfo?.tubeRewardInfo?.businessId ?: 0

                        val adInfo = UnionAdLogger.createDetailedAdInfo(
                            platformName,
                            posId,
                            ecpm,
                            sessionId,
                            "",
                            "",
                            discountMultiply,
                            0.0,
                            randomRequestId,
                            0,
                            hitRules,
                            taskValues,
                            taskId
                        )
                        UnionAdLogger.reportAdClick(adInfo.setDisCountFactor(thirdAdInfo.discountFactor))
                    }
                }
            }
        }
        return interactionListener
    }

    /**
     * Template clicks only notify the page callback; SDK click reporting goes through the
     * interaction listener instead.
     */
    override fun onJsAdClicked(actionData: JsEventModel?) {
        Logger2.info(TAG, "onAdClicked actionData: " + actionData)
        pageCallback?.notifyAdClicked()
    }

    /**
     * Reads mThirdAdInfo, while the other methods read thirdAdInfo.
     */
    private fun getNativeAd(): FeedAd2? {
        return pageInfo?.adResultData?.mThirdAdInfo?.nativeAd
    }

    /**
     * Registers the views with the SDK loader class that matches adType (5, 4 or 3) and reports
     * success or failure to FeedAdPerformanceLogger; any other adType registers nothing.
     */
    private fun registerAdInteraction(
        container: ViewGroup?,
        triggerViews: MutableList<View>?,
        clickViews: MutableList<View>?,
        interactionListener: FeedAdInteractionListener?,
        downloadListener: FeedAdDownloadListener?
    ) {
        // Without third-party ad info there is nothing to register and nothing is reported.
        val thirdAdInfo = pageInfo?.adResultData?.thirdAdInfo
        if (thirdAdInfo == null) {
            return
        }
        // Assigned in each branch before it is read, which is why the when has no else.
        val sdkRegisted: Boolean
        when (pageInfo?.adResultData?.adType) {
            5 -> {
                try {
                    val adLoadClass = thirdAdInfo.csjLoadAdClass
                    // A missing loader class posts a task that shows a failure toast and finishes
                    // the page, then returns without reporting to FeedAdPerformanceLogger.
                    if (adLoadClass == null) {
                        ThreadUtils.post(object : TaskRunnable() {
                            override fun doTask() {
                                ToastUtils.showToast("广告加载失败，请稍后重试")
                                pageInfo?.finishPage()
                            }
                        })
                        return
                    }
                    // If the loader class is not an IHostCsjAdFeed, registration counts as failed;
                    // in this branch a null listener is still passed to the SDK.
                    sdkRegisted = (if (adLoadClass as? IHostCsjAdFeed != null) (adLoadClass as IHostCsjAdFeed).registerViewForInteraction(
                        container,
                        triggerViews,
                        clickViews,
                        interactionListener,
                        downloadListener
                    ) else false)!!
                    // Success reports the show; a false result reports an error with code 101 and
                    // an explanatory message.
                    if (sdkRegisted) {
                        FeedAdPerformanceLogger.reportShowSuccess(
                            5,
                            null,
                            thirdAdInfo.sessionId
                        )
                    } else {
                        FeedAdPerformanceLogger.reportShowError(
                            5, 101,
                            "csj 注册交互接口异常",
                            thirdAdInfo.sessionId
                        )
                    }
                } catch (t: Throwable) {
                    // A throwable during registration is logged, reported through
                    // FeedAdPerformanceLogger with code 102 and the exception message, and passed
                    // to ServiceProvider, so it does not reach the render callback.
                    Logger2.error(t)
                    FeedAdPerformanceLogger.reportShowClick(
                        5, 102, t.message,
                        thirdAdInfo.sessionId
                    )
                    ServiceProvider.reportException(t)
                }
            }

            4 -> {
                try {
                    val adLoadClass = thirdAdInfo.ylhLoadAdClass
                    if (adLoadClass == null) {
                        ThreadUtils.post(object : TaskRunnable() {
                            override fun doTask() {
                                ToastUtils.showToast("广告加载失败，请稍后重试")
                                pageInfo?.finishPage()
                            }
                        })
                        return
                    }
                    // Unlike adType 5, this branch registers only when an interaction listener
                    // exists, and a null result from the SDK counts as failure; this variant also
                    // passes the activity.
                    if (interactionListener != null) sdkRegisted = (
                            if (adLoadClass as? IHostGdtAdFeed != null) (adLoadClass as IHostGdtAdFeed).registerViewForInteraction(
                                container, activity, triggerViews, clickViews, interactionListener, downloadListener
                            ) else false) ?: false
                    else sdkRegisted = false
                    if (sdkRegisted) {
                        FeedAdPerformanceLogger.reportShowSuccess(
                            4,
                            null,
                            thirdAdInfo.sessionId
                        )
                    } else {
                        FeedAdPerformanceLogger.reportShowError(
                            4, 101, "ylh 注册交互接口异常",
                            thirdAdInfo.sessionId
                        )
                    }
                } catch (t: Throwable) {
                    Logger2.error(t)
                    FeedAdPerformanceLogger.reportShowClick(
                        4, 102, t.message, thirdAdInfo.sessionId
                    )
                    ServiceProvider.reportException(t)
                }
            }

            // Follows the same rules as the adType 4 branch, using bqtLoadAdClass and
            // IHostBdAdFeed.
            3 -> {
                try {
                    val adLoadClass = thirdAdInfo.bqtLoadAdClass
                    if (adLoadClass == null) {
                        ThreadUtils.post(object : TaskRunnable() {
                            override fun doTask() {
                                ToastUtils.showToast("广告加载失败，请稍后重试")
                                pageInfo?.finishPage()
                            }
                        })
                        return
                    }
                    if (interactionListener != null) sdkRegisted = (
                            if (adLoadClass as? IHostBdAdFeed != null) (adLoadClass as IHostBdAdFeed).registerViewForInteraction(
                                container,
                                triggerViews,
                                clickViews,
                                interactionListener,
                                downloadListener
                            ) else false) ?: false
                    else sdkRegisted = false
                    if (sdkRegisted) {
                        FeedAdPerformanceLogger.reportShowSuccess(
                            3,
                            null,
                            thirdAdInfo.sessionId
                        )
                    } else {
                        FeedAdPerformanceLogger.reportShowError(
                            3, 101, "bqt 注册交互接口异常",
                            thirdAdInfo.sessionId
                        )
                    }
                } catch (t: Throwable) {
                    Logger2.error(t)
                    FeedAdPerformanceLogger.reportShowClick(
                        3, 102, t.message, thirdAdInfo.sessionId
                    )
                    ServiceProvider.reportException(t)
                }
            }
        }
    }


    //去遍历View树，找到contentDescription包含指定文本的所有View
    private fun collectViewsByDescription(
        root: View, contentDescription: String, result: MutableList<View>?
    ) {
        //遍历View树
        if (root is ViewGroup) {
            // Unlike findViewByDescription, this keeps descending after a match, so a matching
            // view and its matching descendants are all added in pre-order.
            for (i in 0..<root.childCount) {
                val child = root.getChildAt(i)
                Logger2.info(TAG, "dev111 View: " + child.contentDescription)
                //检查当前View的contentDescription
                if (child.contentDescription != null && child.contentDescription.toString()
                        .contains(contentDescription)
                ) {
                    // result must be non-null whenever a match exists; the caller passes adViews.
                    result!!.add(child)
                    Logger2.info(TAG, "View return: " + child.contentDescription)
                }
                //递归遍历子View
                collectViewsByDescription(child, contentDescription, result)
            }
        } else {
            Logger2.info(TAG, "View: " + root)
        }
    }

    // 第三方广告平台（非快手）释放已注册的交互视图
    private fun unregisterAdViews() {
        // Types 1 and 2 never register with a loader class, so there is nothing to undo for them.
        val adType = pageInfo?.adResultData?.adType
        if ((adType == 1) || (adType == 2)) {
            return
        }
        // Calls unregister on every loader class that is set and has the expected interface,
        // without checking which adType registered.
        val thirdAdInfo = pageInfo?.adResultData?.thirdAdInfo ?: return
        (thirdAdInfo.bqtLoadAdClass as? IHostBdAdFeed)?.unregisterViewForInteraction()
        (thirdAdInfo.csjLoadAdClass as? IHostCsjAdFeed)?.unregisterViewForInteraction()
        (thirdAdInfo.ylhLoadAdClass as? IHostGdtAdFeed)?.unregisterViewForInteraction()
    }

    override fun onAdEvent(adEventListener: JsAdHandler.AdEventListener?) {}
    override fun onEnabledData(enabledData: EnabledData?) {}
    override fun onTimingData(timingData: TimingData?) {}
    /**
     * Gives trackHelper the card lifecycle handler; onUnbind resets it and onTkLoadFailed releases
     * it.
     */
    override fun onCardLifecycle(handler: CardLifecycleHandler?) {
        trackHelper?.setJsHandler(handler)
    }

    override fun onWebClose(webCloseStatus: WebCloseStatus?) {}
    override fun onMuteListener(muteStateListenerHandler: MuteStateListenerHandler?) {}
    override fun onRenderFinish() {}

    /**
     * A fixed template ID and reader scene, so every ad type renders the same template.
     */
    override fun getTkTemplateId(): String? {
        return "CommercialXifanKwaiNeoCard"
    }

    override fun getTKReaderScene(): String? {
        return "tk_common_reward"
    }

    override fun getTouchCoordsView(): TouchCoordsView? {
        return null
    }

    /**
     * Supplies the view that TKRender renders into; this is null if onCreate did not find the
     * view.
     */
    override fun getTKContainer(): FrameLayout? {
        return tkContainer
    }

    /**
     * Converts the container size from pixels to dp and truncates, for example 1080 px at density
     * 3.0 gives 360; a missing container, or one not laid out yet, gives 0.
     */
    override fun fillContainerLimit(containerLimit: ContainerLimitHandler.ContainerLimit) {
        val density = ViewUtils2.getDensity(context)
        containerLimit.width = (if (tkContainer != null) (tkContainer!!.width / density).toInt() else 0)
        containerLimit.height =
            (if (tkContainer != null) (tkContainer!!.height / density).toInt() else 0)
    }

    /**
     * Each JS handler added here turns a template event into a pageCallback notification, a report
     * to AdReporter, or a page finish, and the back-press bridge is kept for backListener.
     */
    override fun registerJsHandlers(jsInterface: JsInterface, bridge: JsBridgeHelper?) {
        // Both reward-info handlers get pageInfo's tubeRewardInfo as it stands when the handlers
        // are registered.
        jsInterface.addHandler(GetRewardTheaterInfoBridge(pageInfo?.tubeRewardInfo))
        jsInterface.addHandler(TubeRewardInfoHandler(pageInfo?.tubeRewardInfo))
        // Mute changes in the template are passed on to the page callback as the reward state.
        jsInterface.addHandler(MuteStateHandler(object : MuteStateListener {
            override fun onMuteStateChanged(isMute: Boolean) {
                pageCallback?.notifyRewardState(isMute)
            }
        }))
        // The check result and both info strings are ignored; any callback is reported as skipped.
        jsInterface.addHandler(JsHandlerHasReward(object : JsHandlerHasReward.CallBackListener {
            override fun onCallBack(severCheckResult: Int, extInfo: String, bidInfo: String) {
                Logger2.info(TAG, "jsHandlerHasReward onCallBack")
                pageCallback?.notifySkipped()
            }
        }))
        // The superclass call runs first, then the page finishes whatever the isClose value is.
        jsInterface.addHandler(object : CloseVideoHandler() {
            override fun onCloseVideo(isClose: Boolean) {
                super.onCloseVideo(isClose)
                Logger2.info(TAG, "jsHandlerCloseVideo onCallBack ")
                pageInfo?.finishPage()
            }
        })
        // Forwards play progress, pause, close and finish from the template to the page callback
        // and, when third-party info exists, to AdReporter.
        jsInterface.addHandler(object : VideoPlayStatusHandler() {
            override fun onPlayProgress(videoPlayStatus: TaskProgressData) {
                super.onPlayProgress(videoPlayStatus)
                pageCallback?.notifyProgress(
                    videoPlayStatus.progress,
                    videoPlayStatus.parseCount()
                )

                // parseCount() is passed for both the count and the last argument of
                // reportPlayProgress.
                val thirdAdInfo =
                    pageInfo?.adResultData?.thirdAdInfo
                if (thirdAdInfo != null) {
                    AdReporter.reportPlayProgress(
                        thirdAdInfo,
                        videoPlayStatus.parseCount(),
                        videoPlayStatus.progress,
                        videoPlayStatus.parseCount()
                    )
                }
            }

            override fun onPlayPaused(videoPlayStatus: TaskProgressData?) {
                super.onPlayPaused(videoPlayStatus)
            }

            // Both page close and play finish report play end, so one playback can report it
            // twice.
            override fun onPageClosed(videoPlayStatus: TaskProgressData?) {
                super.onPageClosed(videoPlayStatus)
                pageCallback?.notifyPageClosed()

                val thirdAdInfo =
                    pageInfo?.adResultData?.thirdAdInfo
                if (thirdAdInfo != null) {
                    AdReporter.reportPlayEnd(thirdAdInfo)
                }
            }

            override fun onPlayFinished(videoPlayStatus: TaskProgressData?) {
                super.onPlayFinished(videoPlayStatus)
                pageCallback?.notifyPlayEnd()
                val thirdAdInfo =
                    pageInfo?.adResultData?.thirdAdInfo
                if (thirdAdInfo != null) {
                    AdReporter.reportPlayEnd(thirdAdInfo)
                }
            }
        })

        // Created here, so back presses before this call have no bridge to reach.
        jsBridge = BackPressedListenerHandler()
        jsInterface.addHandler(jsBridge)
    }

    override fun setVideoListeners(listener: VideoProgressListenerHandler?, listener2: MediaPlayListener?) {
    }

    /**
     * Maps adType 3, 4 and 5, the types handled by registerAdInteraction, to platform name strings
     * for UnionAdLogger; any other value, including the 0 used for a null adType, gives "UNKNOWN".
     */
    fun getAdPlatformName(adType: Int): String {
        when (adType) {
            3 -> return "BAIDU"
            4 -> return "TENCENT"
            5 -> return "BYTEDANCE"
        }
        return "UNKNOWN"
    }

    companion object {
        private const val TAG = "TkRewardPagePresenter"
    }
}
