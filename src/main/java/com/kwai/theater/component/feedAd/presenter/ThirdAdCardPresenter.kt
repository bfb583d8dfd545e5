/*
 * Shows a third-party union feed ad as a TK card inside a slide detail page, registers the ad's
 * show, click and download callbacks, and reports monitor and log events. onBindDetail captures
 * the detail and third-party ad data and adds a slide listener. onViewCreated finds the container
 * that createTkCard needs when the page is entered. The showAd override registers ad interaction
 * either on the ad's nativeAd or through ThirdUnionAdUtils, and onUnbindDetail undoes whichever
 * path applies. The fields installed, headerBarShown and impressionStartTime are shared between
 * the lifecycle, download, JS and logging callbacks.
 */
package com.kwai.theater.component.feedAd.presenter

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.kwad.sdk.components.JsInterface
import com.kwad.sdk.core.webview.JsBridgeHelper
import com.kwad.sdk.core.webview.jshandler.listener.NativeClickListener
import com.kwad.sdk.core.webview.jshandler.model.JsEventModel
import com.kwai.kmp.sdk.business.ad.feed.FeedAdListener
import com.kwai.kmp.sdk.platform.PlatformView
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger
import com.kwai.theater.component.base.ad.union.monitor.feedad.FeedAdPerformanceLogger
import com.kwai.theater.component.base.core.listener.BaseSlideListener
import com.kwai.theater.component.base.core.video.MediaPlayListener
import com.kwai.theater.component.base.core.webview.jshandler.CardLifecycleHandler
import com.kwai.theater.component.base.core.webview.jshandler.ContainerLimitHandler
import com.kwai.theater.component.base.core.webview.jshandler.JsCallbackHandler
import com.kwai.theater.component.base.core.webview.jshandler.NativeClickHandler
import com.kwai.theater.component.base.core.webview.jshandler.RegisterWelfarePopupStatusHandler
import com.kwai.theater.component.base.core.webview.jshandler.SmallBarStatusHandler
import com.kwai.theater.component.base.core.webview.jshandler.TKPageEvent
import com.kwai.theater.component.base.core.webview.jshandler.UpdateSmallCardHandler
import com.kwai.theater.component.base.core.webview.tachikoma.TKRender
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason
import com.kwai.theater.component.base.core.webview.tachikoma.TKViewCallback
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.MuteStateListenerHandler
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.VideoProgressListenerHandler
import com.kwai.theater.component.base.core.webview.tachikoma.data.EnabledData
import com.kwai.theater.component.base.core.webview.tachikoma.data.TimingData
import com.kwai.theater.component.base.core.webview.tachikoma.listener.TKCardListener
import com.kwai.theater.component.feedAd.FeedAdResIds
import com.kwai.theater.component.feedAd.actionbar.normal.ActionBarInfo
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor
import com.kwai.theater.component.feedAd.util.ThirdUnionAdUtils
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.DetailPresenter
import com.kwai.theater.core.log.Logger2
import com.kwai.theater.framework.core.CoreConfig
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleAdapter
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleListener
import com.kwai.theater.framework.core.lifecycle.LifecycleManager
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.widget.TouchCoordsView
import com.kwai.theater.utility.StringUtils
import com.kwai.theater.utility.ThreadUtils
import com.kwai.theater.utility.ViewUtils2

/**
 * The constructor's tkListener is told when the card shows or fails, keyed by the template id;
 * smallBarListener is passed unchanged to the SmallBarStatusHandler added in registerJsHandlers.
 */
class ThirdAdCardPresenter(
    private val tkListener: TKCardListener?,
    private val smallBarListener: SmallBarStatusHandler.SmallBarListener
) : DetailPresenter(), TKViewCallback {
    private val logTag = "TkCardThirdPresenter"

    /**
     * Built from the detail in onBindDetail; showAd returns before registering anything while it
     * is null.
     */
    private var actionBar: ActionBarInfo? = null
    /**
     * Stays null until onViewCreated and becomes null again in onViewDestroyed; createTkCard and
     * updateContainerLimit do nothing while it is null.
     */
    private var container: FrameLayout? = null
    /**
     * Set only from the JS UpdateSmallCardHandler callback; it chooses the weak or strong style
     * name in the show and click logs.
     */
    private var headerBarShown = false
    /**
     * Becomes true only in onInstalled; every other download state, showAd and a render failure
     * set it back to false.
     */
    private var installed = false
    private var detailInfo: DetailInfo? = null
    private var thirdAdInfo: ThirdAdInfo? = null
    private var tkRender: TKRender? = null

    // false only when the page's ad block config has block type 0
    private var isBlockEnabled = false

    private val tkTemplateId: String = "CommercialXifanThirdFeedAdCard"
    /**
     * A value of -1 means no impression is pending; it is set at bind, used at most once by
     * showAd, and cleared on slide leave or render failure.
     */
    private var impressionStartTime = -1L

    /**
     * Each bind caches the detail and the third-party ad data, because later callbacks read these
     * fields rather than the model.
     */
    override fun onBindDetail() {
        super.onBindDetail()
        detailInfo = model?.detailInfo
        thirdAdInfo = detailInfo?.feedAd?.mThirdAdInfo
        actionBar = detailInfo?.let { ActionBarInfo.fromThirdAdDetail(it) }
        val blockConfig = model?.homeModel?.dataLoader?.getLastResponse()?.adBlockConfig
        // Worked cases: no block config gives true, blockType 0 gives false, blockType 2 gives
        // true.
        isBlockEnabled = !(blockConfig != null && blockConfig.blockType == 0)
        // Registered on every bind and removed in onUnbindDetail, so slide enter and leave create
        // and release the card only while bound.
        model?.pageListeners?.add(detailListener)
        impressionStartTime = SystemClock.elapsedRealtime()
        model?.detailInfo?.let {
            AdFeedMonitor.reportActionBarApm(it, tkTemplateId, 4, false)
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // This lookup must happen before a slide enter, because createTkCard returns early with no
        // container.
        container = findViewById(FeedAdResIds.ksad_container)
        LifecycleManager.get().addListener(foregroundListener)
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // Releasing and dropping the render here means the download and foreground callbacks that
        // use tkRender find null and send nothing.
        tkRender?.release()
        tkRender = null
        container = null
        LifecycleManager.get().removeListener(foregroundListener)
    }

    override fun onUnbindDetail() {
        super.onUnbindDetail()
        // Mirrors the two registration paths in showAd: a native ad is destroyed, otherwise the
        // utility-side interaction is unregistered.
        detailInfo?.let { info ->
            val adInfo = info.feedAd.mThirdAdInfo
            if (adInfo?.nativeAd != null) {
                adInfo?.nativeAd?.destroy()
            } else {
                ThirdUnionAdUtils.unregisterAdInteraction(info)
            }
        }
        model?.pageListeners?.remove(detailListener)
    }

    /**
     * Each slide enter builds a new card. Leaving releases it and clears the impression start, so
     * a later showAd skips the duration report.
     */
    private val detailListener = object : BaseSlideListener() {
        override fun onSlideEnter() {
            super.onSlideEnter()
            createTkCard()
        }

        override fun onSlideLeave() {
            super.onSlideLeave()
            tkRender?.release()
            impressionStartTime = -1L
        }
    }

    /**
     * Order matters: the container is made visible and the pending impression is reported before
     * any early return, so those steps run even when registration is skipped.
     */
    override fun showAd() {
        container?.isVisible = true
        installed = false
        // The receiver passed to the report is the start timestamp itself, not a difference.
        // Example: a bind at elapsed 5000 ms passes 5000, and the field then drops to -1, so only
        // the first showAd after a bind reports.
        impressionStartTime.takeIf { it > 0 }?.run {
            model?.detailInfo?.let {
                AdFeedMonitor.reportActionBarDuration(it, tkTemplateId, 4, false, this)
            }
            impressionStartTime = -1L
        }
        tkTemplateId.takeIf { it.isNotEmpty() }
            ?.let { tkListener?.onTkCardShow(it, 0, 0, 0) }
        // Every view in the container's subtree whose content description contains "adClicked" is
        // registered as a clickable ad view.
        val viewsToRegister = container?.findViewsByDesc("adClicked") ?: emptyList()
        // The tracked list holds a single new View created from the activity.
        val viewsToTrack = mutableListOf<View>().apply {
            add(View(activity))
        }
        // The interaction and download listeners are created before these checks. Registration is
        // skipped when the fragment view, actionBar or detailInfo is null.
        val rootView = model.fragment.view as ViewGroup?
        if (rootView == null) return
        val interactionListener = createInteractionListener()
        val downloadListener: FeedAdDownloadListener? = createDownloadListener()
        if (actionBar == null || detailInfo == null) return
        val nativeAd = thirdAdInfo?.nativeAd
        // A native ad registers directly with an inline FeedAdListener that forwards to the
        // interaction listener. Otherwise the utility binds the views. Both paths share the same
        // listeners.
        if (nativeAd != null) {
            thirdAdInfo?.nativeAd?.registerInteraction(PlatformView(rootView),
                viewsToTrack.map { PlatformView(it) }, viewsToRegister.map { PlatformView(it) },
                object : FeedAdListener {
                    override fun onAdClicked() {
                        Logger2.info(logTag, "third ad clicked")
                        interactionListener.onAdClicked()
                    }

                    override fun onAdError(code: Int, message: String?) {
                        interactionListener.onAdError(code, message)
                    }

                    override fun onAdShow() {
                        Logger2.info(logTag, "third ad show")
                        interactionListener.onAdShow()
                    }
                }, FeedAdDownloadCallbackAdapter(downloadListener))
        } else {
            // The earlier return guarantees that actionBar and detailInfo are non-null here.
            ThirdUnionAdUtils.bindAdView(
                actionBarInfo = actionBar!!,
                detailInfo = detailInfo!!,
                rootView = rootView,
                viewsToTrack = viewsToTrack,
                viewsToRegister = viewsToRegister,
                interactionListener = interactionListener,
                downloadListener = downloadListener
            )
        }
    }

    // Forwards download state to the TK card as (event code, progress ratio)
    private fun createDownloadListener(): FeedAdDownloadListener? {
        // Non-download ads get no listener, so both registration paths receive null.
        val adInfo = thirdAdInfo
        if (adInfo == null || !adInfo.isDownloadAd) return null
        return object : FeedAdDownloadListener {
            override fun onDownloadStarted() {
                // Each callback updates installed on the calling thread but posts the TK event to
                // the UI thread, because the render is a view-side object.
                installed = false
                ThreadUtils.runOnUiThread {
                    tkRender?.eventHandler?.sendEvent(1, 0f)
                }
            }

            /**
             * Progress arrives as a percentage. Multiplying by 1f first avoids integer division,
             * so 37 becomes 0.37f rather than 0.
             */
            override fun onDownloadProgress(progress: Int) {
                installed = false
                ThreadUtils.runOnUiThread {
                    tkRender?.eventHandler?.sendEvent(
                        2,
                        1f * progress / 100
                    )
                }
            }

            override fun onDownloadPaused(progress: Int) {
                installed = false
                ThreadUtils.runOnUiThread {
                    tkRender?.eventHandler?.sendEvent(
                        3,
                        1f * progress / 100
                    )
                }
            }

            override fun onDownloadFinished() {
                installed = false
                ThreadUtils.runOnUiThread {
                    tkRender?.eventHandler?.sendEvent(5, 1f)
                }
            }

            override fun onDownloadFailed() {
                installed = false
                ThreadUtils.runOnUiThread {
                    tkRender?.eventHandler?.sendEvent(4, 0f)
                }
            }

            /**
             * The idle state sends the same event as onDownloadStarted.
             */
            override fun onIdle() {
                installed = false
                ThreadUtils.runOnUiThread {
                    tkRender?.eventHandler?.sendEvent(1, 0f)
                }
            }

            override fun onInstalled() {
                // This is the only place installed becomes true. The foreground listener reads it
                // to resend the same event after the app returns.
                installed = true
                ThreadUtils.runOnUiThread {
                    tkRender?.eventHandler?.sendEvent(6, 1f)
                }
            }
        }
    }

    private fun createInteractionListener(): FeedAdInteractionListener {
        return object : FeedAdInteractionListener {
            /**
             * Show logging needs both the detail and its third-party ad; without either it returns
             * silently.
             */
            override fun onAdShow() {
                val info = detailInfo ?: return
                val adInfo = info.feedAd?.mThirdAdInfo ?: return
                val biddingInfos = detailInfo?.feedAd?.biddingInfos ?: emptyList()
                val adType = adInfo.adType
                FeedAdPerformanceLogger.reportShowFailed(adType, biddingInfos, adInfo.sessionId)
                val adTypeName = ThirdUnionAdUtils.getAdTypeName(adType)
                val posId = adInfo.posId ?: ThirdUnionAdUtils.getPosId(adType)
                val ecpm = adInfo.ecpm
                val sessionId = adInfo.sessionId
                // The biz id is the tube id only on the "EPISODE_SLIDE" page type and null on
                // every other page type.
                val bizId = when (model?.homeModel?.pageType) {
                    "EPISODE_SLIDE" -> detailInfo?.tubeInfo?.tubeId
                    else -> null
                }
                val biddingJson = ThirdUnionAdUtils.buildBiddingJson(biddingInfos)
                // Example: after the JS side reports value 1, shows log "ELEMENT_CARD_WEAK_STYLE";
                // before that, or for any other value, they log "ELEMENT_CARD_STRONG_STYLE".
                val multiStyle = if (headerBarShown) "ELEMENT_CARD_WEAK_STYLE" else "ELEMENT_CARD_STRONG_STYLE"
                UnionAdLogger.reportAdShow(
                    UnionAdLogger.createAdInfoWithDims(
                        adTypeName, posId, ecpm, sessionId, bizId, biddingJson, multiStyle,
                        model.detailInfo.mSlideLocalScene.jumpSource,
                        model.detailInfo.mSelectSourceType
                    ).setDiscountFactor(adInfo.discountFactor)
                )
                // The select source type is sent with this show report and then reset to -1, so a
                // later show on the same detail does not carry it again.
                model.detailInfo.mSelectSourceType = -1
                if (CoreConfig.isDevelopEnable) {
                    // The page index is logged one-based, so index 0 prints as 1.
                    Logger2.info(logTag, "onAdShow ---> ${model?.pageIndex?.plus(1)}, title: $thirdAdInfo, ecpm: ${detailInfo?.let { DetailInfoHelper.getEcpm(it) }}[${biddingInfos.joinToString(", ")}]")
                }
            }

            /**
             * Built like the show report, but it uses createAdInfoWithExtra, which takes no jump
             * source or select source type.
             */
            override fun onAdClicked() {
                val info = detailInfo ?: return
                val adInfo = info.feedAd?.mThirdAdInfo ?: return
                val adType: Int = adInfo.adType
                val biddingInfos = detailInfo?.feedAd?.biddingInfos ?: emptyList()
                actionBar?.let {
                    // Uses actionBar's ad type here, while the click report below uses the
                    // third-party ad's type.
                    FeedAdPerformanceLogger.reportCommonFailed(
                        it.adType,
                        biddingInfos,
                        adInfo.sessionId
                    )
                }
                val adTypeName: String = ThirdUnionAdUtils.getAdTypeName(adType)
                // Falls back to a position id derived from the ad type when the ad carries none.
                val posId: String = adInfo.posId ?: ThirdUnionAdUtils.getPosId(adType)
                val ecpm: Long = adInfo.ecpm
                val sessionId: String? = adInfo.sessionId
                val bizId = when (model?.homeModel?.pageType) {
                    "EPISODE_SLIDE" -> detailInfo?.tubeInfo?.tubeId
                    else -> null
                }
                val biddingJson = ThirdUnionAdUtils.buildBiddingJson(biddingInfos)
                val multiStyle = if (headerBarShown) "ELEMENT_CARD_WEAK_STYLE" else "ELEMENT_CARD_STRONG_STYLE"
                UnionAdLogger.reportAdClick(
                    UnionAdLogger.createAdInfoWithExtra(adTypeName, posId, ecpm, sessionId, bizId, biddingJson, multiStyle)
                        .setDiscountFactor(adInfo.discountFactor)
                )
                Logger2.info(logTag, "onAdClicked: ${actionBar?.title}")
            }

            override fun onAdError(errorCode: Int, errorMsg: String?) {
                // Nothing is reported when no third-party ad data was bound.
                thirdAdInfo?.let {
                    FeedAdPerformanceLogger.reportShowClick(
                        it.adType,
                        errorCode,
                        errorMsg,
                        thirdAdInfo?.sessionId
                    )
                }
            }
        }
    }

    /**
     * Needs both the container and the ad data. It resets visibility and alpha, which undoes the
     * hiding done by onRenderFailed, and it passes this as the TKViewCallback.
     */
    private fun createTkCard() {
        val container = container ?: return
        val adInfo = thirdAdInfo ?: return
        container.isVisible = true
        container.alpha = 1f
        val tkRender = TKRender(context)
        tkRender.render(activity, adInfo.createAdResultData(), this)
        val scene = model?.detailInfo?.mSlideLocalScene?.mSlideScene
        // The margin is 0 only for the "REC_SLIDE" scene with blocking enabled; every other case,
        // including a null scene, gets 12.
        val marginBottom = if (isBlockEnabled && scene == "REC_SLIDE") 0 else 12
        tkRender.setParam("cardMarginBottom", marginBottom)
        // The field is assigned after setParam, so it always holds a render that already has its
        // margin set.
        this.tkRender = tkRender
    }

    /**
     * Searches depth-first and also descends into matching children, so nested matches are all
     * returned in pre-order. The receiver itself is never tested, and a view that is not a
     * ViewGroup yields an empty list.
     */
    private fun View.findViewsByDesc(desc: String): List<View> {
        val views = mutableListOf<View>()
        if (this is ViewGroup) {
            for (i in 0 until this.childCount) {
                val child = this.getChildAt(i)
                if (child.contentDescription != null &&
                    child.contentDescription.toString().contains(desc)
                ) {
                    views.add(child)
                }
                views.addAll(child.findViewsByDesc(desc))
            }
        }
        return views
    }

    /**
     * On return to the foreground, the installed event is resent, but only when an install was
     * already seen and the ad is a download ad.
     */
    private val foregroundListener: ActivityLifecycleListener = object : ActivityLifecycleAdapter() {
        override fun onBackToForeground() {
            super.onBackToForeground()
            if (installed && thirdAdInfo?.isDownloadAd == true) {
                ThreadUtils.runOnUiThread {
                    tkRender?.eventHandler?.sendEvent(6, 1f)
                }
            }
        }
    }

    private val headerBarListener = UpdateSmallCardHandler.SmallCardListener {
        // A null payload or any value other than 1 gives false.
        headerBarShown = it?.value == 1
        Logger2.info(logTag, "updateHeaderBarStatus: $headerBarShown")
    }

    /**
     * This scene name is also used in the failure report and in the tkListener failure callback.
     */
    override fun getTKReaderScene(): String {
        return "tk_third_feed_ad_card"
    }

    override fun getTkTemplateId(): String {
        return this.tkTemplateId
    }

    override fun getTKContainer(): FrameLayout? {
        return container
    }

    /**
     * No touch coordinates view is supplied to the TK layer.
     */
    override fun getTouchCoordsView(): TouchCoordsView? {
        return null
    }

    /**
     * Clearing the start time stops showAd from later reporting a duration for a card that never
     * rendered, and the container is hidden until the next createTkCard.
     */
    override fun onRenderFailed(tkRenderFailReason: TKRenderFailReason) {
        impressionStartTime = -1L
        container?.isVisible = false
        installed = false
        model?.detailInfo?.let {
            AdFeedMonitor.reportActionBarError(it, tkTemplateId, getTKReaderScene(), 4, false, 0, tkRenderFailReason.toString())
        }
        tkTemplateId.takeIf { it.isNotEmpty() }?.let { tkListener?.onTkCardFailed(it, getTKReaderScene()) }
    }

    /**
     * Reports a render failure for every close status; the status value is not read.
     */
    override fun onWebClosed(webCloseStatus: WebCloseStatus) {
        model?.detailInfo?.let {
            AdFeedMonitor.reportActionBarRenderFailed(it, 4, false)
        }
    }

    /**
     * Left empty: this card does not react to page data, timing, video progress, mute, frame, card
     * lifecycle or welfare popup hooks.
     */
    override fun onPageDataChanged(enabledData: EnabledData) {
    }

    override fun onDataUpdate(timingData: TimingData) {
    }

    override fun registerVideoListeners(
        jsHandlerRegisterVideoProgressListener: VideoProgressListenerHandler,
        videoPlayStateListener: MediaPlayListener
    ) {
    }

    override fun setVideoMuteHandler(videoMuteStateHandler: MuteStateListenerHandler) {
    }

    override fun setVideoFrameHandler(handler: TKPageEvent?) {
    }

    override fun setCardLifecycleHandler(cardLifecycleHandler: CardLifecycleHandler) {
    }

    override fun setWelfarePopupHandler(welfarePopupStatusListenerHandler: RegisterWelfarePopupStatusHandler) {
    }

    /**
     * Adds three handlers: small bar status, header bar status, and native clicks that let the
     * card click a native view by id.
     */
    override fun registerJsHandlers(jsInterface: JsInterface, jsBridgeContext: JsBridgeHelper) {
        jsInterface.addHandler(SmallBarStatusHandler(smallBarListener))
        jsInterface.addHandler(UpdateSmallCardHandler(headerBarListener))
        jsInterface.addHandler(
            NativeClickHandler(object : NativeClickListener {
                override fun onNativeIdClick(nativeId: String) {
                    // An empty id is ignored. Otherwise the first container view whose content
                    // description contains the id is clicked, which goes through the click
                    // registration done in showAd; no match does nothing.
                    if (StringUtils.isEmpty(nativeId)) return
                    val clickTargets = getTKContainer()?.findViewsByDesc(nativeId) ?: emptyList()
                    clickTargets.firstOrNull()?.performClick()
                }
            })
        )
    }

    /**
     * Bridge callbacks and card resume need no handling here.
     */
    override fun onBridgeCallback(eventModel: JsEventModel?) {
    }

    override fun onResumeCard() {
    }

    /**
     * Reports the container size in dp by dividing pixels by density and truncating. Example: 1080
     * px at density 3.0 gives 360; 1081 px also gives 360. Without a container the limit is left
     * unchanged.
     */
    override fun updateContainerLimit(containerLimit: ContainerLimitHandler.ContainerLimit) {
        val containerW = container ?: return
        containerW.let { viewW ->
            val density = ViewUtils2.getDensity(context)
            containerLimit.width = (viewW.width / density).toInt()
            containerLimit.height = (viewW.height / density).toInt()
        }
    }

    /**
     * Callback data from JS is not used by this card.
     */
    override fun onCallbackData(callbackData: JsCallbackHandler.CallbackData) {
    }


}
