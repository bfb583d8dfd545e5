/*
 * Shows a splash ad that is rendered as a TK card inside the given container, and acts as the
 * callback the card calls into. The constructor registers an app lifecycle listener that passes
 * background and foreground changes to the card handler, which arrives later through
 * setCardLifecycleHandler. When the card shows, the presenter either hooks the views marked
 * "adClicked" into the matching feed ad object or reports the show straight to the listener. A
 * close click, a TK result and a feed click all end in dismiss, which runs once. destroyAds
 * unregisters the listener, destroys the feed objects and tears down the card.
 */
package com.kwai.theater.component.splash.splashad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.kwad.sdk.components.AdJsBridge
import com.kwad.sdk.core.webview.JsBridgeContext
import com.kwad.sdk.core.webview.jshandler.listener.JsNativeClickListener
import com.kwad.sdk.core.webview.jshandler.model.JsModel
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.base.ad.union.monitor.model.splash.SplashBiddingInfo
import com.kwai.theater.component.base.ad.union.monitor.splash.SplashMonitor
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener
import com.kwai.theater.component.base.core.video.VideoListener
import com.kwai.theater.component.base.core.webview.jshandler.JsNativeClickHandler
import com.kwai.theater.component.base.core.webview.jshandler.CardLifecycleHandler
import com.kwai.theater.component.base.core.webview.jshandler.TkBridge
import com.kwai.theater.component.base.core.webview.jshandler.UpdateVideoPlayStatusHandler
import com.kwai.theater.component.base.core.webview.jshandler.CallbackDataHandler.CallbackData
import com.kwai.theater.component.base.core.webview.jshandler.ContainerLimitHandler.ContainerLimit
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason
import com.kwai.theater.component.base.core.webview.tachikoma.TkCardCallback
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.RegisterMuteStateBridge
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.RegisterVideoProgressBridge
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStateData
import com.kwai.theater.component.base.core.webview.tachikoma.data.TkResultData
import com.kwai.theater.component.base.core.webview.zalnedex.data.VideoPlayStatus
import com.kwai.theater.framework.config.config.item.model.RenderType
import com.kwai.theater.framework.config.config.item.model.splash.SplashInfoConfig
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleManager
import com.kwai.theater.framework.core.lifecycle.AppLifecycleCallback
import com.kwai.theater.framework.core.report.ThirdAdReporter
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.utils.LaunchFrequencyHelper
import com.kwai.theater.framework.core.widget.TouchCoordsView
import com.kwai.theater.utility.ScreenUtils
import com.kwai.theater.utility.StringUtils

class SplashTkAdPresenter(
    val activity: Activity,
    val container: FrameLayout,
    val adListener: SplashAdListener?,
    val adType: Int,
    private val adDate: AdResultData,
    private val biddingEnabled: Boolean,
    private val biddingInfos: List<SplashBiddingInfo>,
    private val splashLaunchFrequencyHelper: LaunchFrequencyHelper,
    private val splashInfoConfig: SplashInfoConfig
) : TkCardCallback {
    /**
     * Guards dismiss so the listener gets onADDismissed only once, even though a close click, a TK
     * result and a feed click can each call it.
     */
    private var dismissed = false
    /**
     * Stays null until setCardLifecycleHandler is called, and every use is null-safe, so lifecycle
     * calls made before then do nothing.
     */
    var jsHandler: CardLifecycleHandler? = null
        private set
    /**
     * Kept in a field so that destroyAds can pass the same instance to unregisterCallback.
     */
    private val lifecycleListener = object : AppLifecycleCallback {
        override fun onBackToBackground() {
            jsHandler?.onCardPause()
        }

        override fun onBackToForeground() {
            jsHandler?.onCardResume()
        }
    }

    /**
     * Registration happens at construction, and destroyAds is the only place that removes it.
     */
    init {
        ActivityLifecycleManager.getInstance().registerCallback(lifecycleListener)
    }

    /**
     * Stops and detaches the card, then reports fixed code 106 to both the listener and the
     * monitor; a null reason is sent as the text "null".
     */
    override fun onRenderFail(reason: TKRenderFailReason?) {
        jsHandler?.onCardStop()
        jsHandler?.onCardDetach()
        adListener?.onAdError(adType, 106, reason.toString())
        SplashMonitor.reportRenderFail(
            splashInfoConfig.toString(),
            adType,
            106,
            reason.toString(),
            biddingEnabled,
        )
    }

    override fun registerJsHandlers(jsBridge: AdJsBridge?, jsBridgeContext: JsBridgeContext?) {
        jsBridge?.registerJsHandler(object : UpdateVideoPlayStatusHandler() {
            override fun onEnd(videoPlayStatus: VideoPlayStatus) {
                // Video events are reported only when the ad data carries mThirdAdInfo, and are
                // ignored otherwise.
                adDate.mThirdAdInfo?.let {
                    ThirdAdReporter.reportVideoEnd(it)
                }
            }

            override fun onError(videoPlayStatus: VideoPlayStatus) {
                adDate.mThirdAdInfo?.let {
                    // The error report combines the duration from the third-party info with the
                    // play time and progress from the card's status.
                    val progress = videoPlayStatus.playProgress()
                    ThirdAdReporter.reportVideoError(
                        it,
                        it.videoDuration.toLong(),
                        videoPlayStatus.playTime,
                        progress
                    )
                }
            }

            override fun onPlay(videoPlayStatus: VideoPlayStatus) {
                adDate.mThirdAdInfo?.let {
                    ThirdAdReporter.reportVideoPlay(it)
                }
            }
        })
        jsBridge?.registerJsHandler(JsNativeClickHandler(object : JsNativeClickListener {
            override fun onClick(nativeId: String) {
                // Null or empty ids skip the search.
                if (StringUtils.isNullOrEmpty(nativeId)) return
                // Matching is by substring of the content description, so several views can match,
                // and only the first one in parent-before-child order is clicked.
                val views = findChildViews(container, nativeId)
                if (views.isNotEmpty()) {
                    views[0].performClick()
                }
            }
        }))
    }

    /**
     * A close click from the card is reported to the listener as a click before the splash is
     * dismissed.
     */
    override fun onCloseClick(model: JsModel?) {
        adListener?.onAdClicked(adType)
        dismiss(null)
    }

    fun getAdResultData(): AdResultData = adDate

    override fun onPageStart() {
    }

    override fun onMuteState(muteStateData: MuteStateData?) {
    }

    override fun registerMuteState(bridge: RegisterMuteStateBridge?) {
    }

    override fun registerVideoProgress(
        bridge: RegisterVideoProgressBridge?,
        listener: VideoListener?
    ) {
    }

    /**
     * The same container hosts the card, and limitContainer measures its size.
     */
    override fun getTKContainer(): FrameLayout? = container

    override fun getTKReaderScene(): String? {
        return "tk_splash_ad"
    }

    override fun getTkTemplateId(): String? {
        return "CommercialXifanSplashAd"
    }

    override fun getTouchCoordsView(): TouchCoordsView? = null

    override fun bindTkBridge(bridge: TkBridge?) {
    }

    override fun onCallbackData(callbackData: CallbackData?) {
    }

    override fun setCardLifecycleHandler(handler: CardLifecycleHandler?) {
        jsHandler = handler
    }

    /**
     * Converts the container's pixel size to density-independent units and truncates the result,
     * so 1080 px at density 3.0 gives 360. The limit must be non-null, or the !! throws.
     */
    override fun limitContainer(limit: ContainerLimit?) {
        val density = ScreenUtils.getDensity(container.context)
        limit!!.width = (getTKContainer()!!.width / density).toInt()
        limit.height = (getTKContainer()!!.height / density).toInt()
    }

    /**
     * Picks the feed interface by adType: 4, 5 or 3. Any other value registers nothing, and a null
     * load class skips registration too.
     */
    fun registerInteractionViews(views: List<View?>?) {
        val clickViews = mutableListOf<View?>()
        // The first list holds one new View that is created here and not added to the container;
        // the caller's views go in as the second list.
        clickViews.add(View(activity))
        // 4: YLH (GDT) feed, 5: CSJ feed, 3: BQT (Baidu) feed
        when (adType) {
            // Only this branch also passes the activity to registerViewForInteraction.
            4 -> {
                (adDate.mThirdAdInfo?.ylhLoadAdClass as IHostGdtAdFeed?)?.registerViewForInteraction(
                    container,
                    activity,
                    clickViews,
                    views,
                    object : FeedAdInteractionListener {
                        // A feed click is handled like a close click: it is reported, then the
                        // splash is dismissed.
                        override fun onAdClicked() {
                            adListener?.onAdClicked(adType)
                            dismiss(null)
                        }

                        override fun onAdError(code: Int, msg: String?) {
                            adListener?.onAdError(adType, code, msg)
                        }

                        override fun onAdShow() {
                            adListener?.onAdShow(adType)
                        }
                    },
                    null
                )
            }

            5 -> {
                (adDate.mThirdAdInfo?.csjLoadAdClass as IHostCsjAdFeed?)?.registerViewForInteraction(
                    container,
                    clickViews,
                    views,
                    object : FeedAdInteractionListener {
                        override fun onAdClicked() {
                            adListener?.onAdClicked(adType)
                            dismiss(null)
                        }

                        override fun onAdError(code: Int, msg: String?) {
                            adListener?.onAdError(adType, code, msg)
                        }

                        override fun onAdShow() {
                            adListener?.onAdShow(adType)
                        }
                    },
                    null
                )
            }

            3 -> {
                (adDate.mThirdAdInfo?.bqtLoadAdClass as IHostBdAdFeed?)?.registerViewForInteraction(
                    container,
                    clickViews,
                    views,
                    object : FeedAdInteractionListener {
                        override fun onAdClicked() {
                            adListener?.onAdClicked(adType)
                            dismiss(null)
                        }

                        override fun onAdError(code: Int, msg: String?) {
                            adListener?.onAdError(adType, code, msg)
                        }

                        override fun onAdShow() {
                            adListener?.onAdShow(adType)
                        }
                    },
                    null
                )
            }
        }
    }

    /**
     * Unregisters the lifecycle listener, destroys each feed object that is present, then stops,
     * detaches and destroys the card. dismiss does none of this, so this method has to be called
     * separately.
     */
    fun destroyAds() {
        ActivityLifecycleManager.getInstance().unregisterCallback(lifecycleListener)
        (adDate.mThirdAdInfo?.bqtLoadAdClass as IHostBdAdFeed?)?.destroy()
        (adDate.mThirdAdInfo?.csjLoadAdClass as IHostCsjAdFeed?)?.destroy()
        (adDate.mThirdAdInfo?.ylhLoadAdClass as IHostGdtAdFeed?)?.destroy()
        jsHandler?.onCardStop()
        jsHandler?.onCardDetach()
        jsHandler?.onDestroy()
    }

    /**
     * Every show moves the card through visible, start and resume, and records one launch in the
     * frequency helper.
     */
    override fun onCardShow() {
        jsHandler?.onCardVisible()
        jsHandler?.onCardStart()
        jsHandler?.onCardResume()
        splashLaunchFrequencyHelper.recordLaunch(container.context)
        val renderConfig = SplashRenderHelper
        // For self-rendered ads the listener's onAdShow comes from the feed object's callback set
        // up in registerInteractionViews; otherwise it is sent here, so each path gives it once.
        if (renderConfig.isSelfRender(adType)) {
            registerInteractionViews(findChildViews(container, "adClicked"))
        } else {
            adListener?.onAdShow(adType)
        }
        SplashMonitor.reportShow(
            adType,
            biddingInfos,
            biddingEnabled,
            RenderType.SELF_RENDER.value,
            renderConfig.buildReportExtra(adType, splashInfoConfig.configInfo)
        )
    }

    // Recursively collects the descendants whose content description contains desc
    internal fun findChildViews(root: View, desc: String): MutableList<View> {
        // Walks the tree in pre-order, so a parent comes before its descendants. The root itself
        // is never checked, and a root that is not a ViewGroup gives an empty list.
        val views = mutableListOf<View>()
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i)
                if (child.contentDescription != null && child.contentDescription.toString()
                        .contains(desc)
                ) {
                    views.add(child)
                }
                // The search goes into every child, matched or not, so nested matches are also
                // collected.
                views.addAll(findChildViews(child, desc))
            }
        }
        return views
    }

    /**
     * Any TK result dismisses the splash; its content is not read.
     */
    override fun onTkResult(result: TkResultData?) {
        dismiss(null)
    }

    /**
     * Only the first call does any work; the status argument is ignored. The card is stopped and
     * detached here, and destroyAds stops and detaches it again.
     */
    override fun dismiss(status: WebCloseStatus?) {
        if (dismissed) return
        dismissed = true
        adListener?.onADDismissed(adType)
        jsHandler?.onCardStop()
        jsHandler?.onCardDetach()
    }
}
