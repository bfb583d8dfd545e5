/*
 * Acts as the template-view callback for a self-rendered splash ad drawn into a given container,
 * turning template events into calls on adListener and reports to SplashMonitorReporter.
 * Constructing an instance registers an app lifecycle listener that forwards background and
 * foreground changes to jsHandler. For bidding positions, a splash click finds views in the
 * container whose content description contains "adClicked" and hands them to the third-party feed
 * object chosen by position. dismiss runs its effects once per instance. release unregisters the
 * listener, destroys any third-party feed objects and stops the template video, so it should
 * follow use.
 */
package com.kwai.theater.component.splash.splashad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kwad.sdk.components.JsInterface
import com.kwad.sdk.core.webview.JsBridgeHelper
import com.kwad.sdk.core.webview.jshandler.listener.NativeClickListener
import com.kwad.sdk.core.webview.jshandler.model.JsEventModel
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.base.ad.union.monitor.model.splash.SplashEventInfo
import com.kwai.theater.component.base.ad.union.monitor.splash.SplashMonitorReporter
import com.kwai.theater.component.base.ad.union.widget.UnionAdCallback
import com.kwai.theater.component.base.core.video.MediaPlayListener
import com.kwai.theater.component.base.core.webview.jshandler.CardLifecycleHandler
import com.kwai.theater.component.base.core.webview.jshandler.ContainerLimitHandler.ContainerLimit
import com.kwai.theater.component.base.core.webview.jshandler.NativeClickHandler
import com.kwai.theater.component.base.core.webview.jshandler.NativeJsEvents.NativeEvent
import com.kwai.theater.component.base.core.webview.jshandler.RegisterWelfarePopupStatusHandler
import com.kwai.theater.component.base.core.webview.jshandler.TKPageEvent
import com.kwai.theater.component.base.core.webview.jshandler.VideoPlayListener
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason
import com.kwai.theater.component.base.core.webview.tachikoma.TKViewCallback
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.MuteStateListenerHandler
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.VideoProgressListenerHandler
import com.kwai.theater.component.base.core.webview.tachikoma.data.EnabledData
import com.kwai.theater.component.base.core.webview.tachikoma.data.TaskProgressData
import com.kwai.theater.component.base.core.webview.tachikoma.data.TimingData
import com.kwai.theater.framework.config.config.item.model.RenderType
import com.kwai.theater.framework.config.config.item.model.splash.SplashConfigItem
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus
import com.kwai.theater.framework.core.lifecycle.ActivityLifecycleAdapter
import com.kwai.theater.framework.core.lifecycle.LifecycleManager
import com.kwai.theater.framework.core.report.AdReportHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.utils.SplashControl
import com.kwai.theater.framework.core.widget.TouchCoordsView
import com.kwai.theater.utility.StringUtils
import com.kwai.theater.utility.ViewUtils2

class SplashSelfRenderAd(
    val activity: Activity,
    val container: FrameLayout,
    val adListener: UnionAdCallback?,
    val position: Int,
    val adDate: AdResultData,
    private val isBiddingEnabled: Boolean,
    private val biddingInfos: List<SplashEventInfo>,
    private val splashLaunchFrequencyHelper: SplashControl,
    private val splashInfoConfig: SplashConfigItem
) : TKViewCallback {

    /**
     * Assigned from outside; every use is null-safe, so events arriving before it is set reach
     * only adListener and the reporters.
     */
    override var jsHandler: CardLifecycleHandler? = null

    /**
     * Set by the first dismiss call and never cleared, so onADDismissed reaches adListener at most
     * once per instance.
     */
    private var isDismissed = false
    /**
     * Shared by init and release: registered at construction and unregistered only in release.
     */
    private val lifecycleListener: ActivityLifecycleAdapter =
        object : ActivityLifecycleAdapter() {
            override fun onBackToBackground() {
                jsHandler?.onBackground()
            }

            override fun onBackToForeground() {
                jsHandler?.onForeground()
            }
        }

    init {
        LifecycleManager.getInstance().register(lifecycleListener)
    }

    /**
     * Notifies jsHandler of click start, click end and foreground, then records a launch through
     * the frequency helper before choosing how the load is reported.
     */
    override fun onSplashClick() {
        jsHandler?.onAdClickStart()
        jsHandler?.onAdClickEnd()
        jsHandler?.onForeground()
        splashLaunchFrequencyHelper.recordLaunch(container.context)
        // Bidding positions report onAdLoaded later, from the third-party feed's onAdShow; other
        // positions report it here straight away.
        if (SplashAdConfigHelper.isBiddingAdType(position)) {
            val clickableViews = collectViewsByDescription(container, "adClicked")
            registerInteractionViews(clickableViews)
        } else {
            adListener?.onAdLoaded(position)
        }
        // Counts the show as self-rendered, with the price read from adnConfig for this position.
        SplashMonitorReporter.reportSplashShowTimes(
            position, biddingInfos, isBiddingEnabled,
            RenderType.SELF_RENDER.value,
            SplashAdConfigHelper.getAdnConfigPrice(
                position,
                splashInfoConfig.adnConfig
            )
        )
    }

    /**
     * Stops the template video, then reports error code 106 to both the listener and the monitor;
     * a null reason becomes the text "null" through Kotlin's toString.
     */
    override fun onRenderFail(reason: TKRenderFailReason?) {
        jsHandler?.run {
            pauseVideo()
            stopVideo()
        }
        adListener?.onAdError(position, 106, reason.toString())
        val mSplashInfoConfigString = splashInfoConfig.toString()
        SplashMonitorReporter.reportSplashShowError(
            mSplashInfoConfigString, position, 106,
            reason.toString(), isBiddingEnabled
        )
    }

    /**
     * The listener gets onAdRemoved before dismiss sends onADDismissed.
     */
    override fun onTkPageClose(jsEvent: JsEventModel?) {
        adListener?.onAdRemoved(position)
        dismiss(null)
    }

    override fun onVideoInfoUpdate(
        progressHandler: VideoProgressListenerHandler?,
        playListener: MediaPlayListener?
    ) {
    }

    /**
     * Converts the container's pixel size to dp, truncating; for example 1080 px at density 3.0
     * gives a width of 360. containerLimit must be non-null, while getTKContainer always returns
     * the container.
     */
    override fun fillScreenSize(containerLimit: ContainerLimit?) {
        val density: Float = ViewUtils2.getDensity(container.context)
        containerLimit!!.width = (getTKContainer()!!.width / density).toInt()
        containerLimit.height = (getTKContainer()!!.height / density).toInt()
    }

    override fun onShowAlert(event: TKPageEvent?) {
    }

    override fun onCloseFromWeb(timingData: TimingData?) {
        dismiss(null)
    }

    /**
     * Ignores status. Only the first call notifies the listener and stops the video; later calls
     * return at once.
     */
    override fun dismiss(status: WebCloseStatus?) {
        if (isDismissed) {
            return
        }
        isDismissed = true
        adListener?.onADDismissed(position)
        jsHandler?.run {
            pauseVideo()
            stopVideo()
        }
    }

    override fun getTKContainer(): FrameLayout? {
        return container
    }

    override fun getTKReaderScene(): String? {
        return "tk_splash_ad"
    }

    override fun getTkTemplateId(): String? {
        return "CommercialXifanSplashAd"
    }

    override fun getTouchCoordsView(): TouchCoordsView? {
        return null
    }

    override fun onPageStateChange(registerPopupHandler: RegisterWelfarePopupStatusHandler?) {
    }

    override fun onNativeEvent(event: NativeEvent?) {
    }

    override fun onReady() {
    }

    override fun onPageLoaded(enabledData: EnabledData?) {
    }

    override fun onTkEvent(handler: MuteStateListenerHandler?) {
    }

    /**
     * Registers the given clickable views with the third-party feed object for position 4, 5 or 3;
     * any other position registers nothing. A blank View made from the activity is passed as the
     * only entry of the first list, and only position 4 also passes the activity. The stored
     * object must be of the interface it is cast to, or the cast throws.
     */
    fun registerInteractionViews(clickableViews: List<View>) {
        val views: MutableList<View> = ArrayList()
        val ylhDownloadButton = View(activity)
        views.add(ylhDownloadButton)
        when (position) {
            4 -> {
                // Without third-party info or this feed object the method returns quietly, so no
                // interaction listener is attached and onAdLoaded is not sent on this path.
                val ylhLoadAdClass = adDate.mThirdAdInfo?.ylhLoadAdClass ?: return
                (ylhLoadAdClass as IHostGdtAdFeed).registerViewForInteraction(
                    container, activity,
                    views, clickableViews, object : FeedAdInteractionListener {
                        override fun onAdError(code: Int, message: String?) {
                            adListener?.onAdError(position, code, message)
                        }

                        override fun onAdShow() {
                            adListener?.onAdLoaded(position)
                        }

                        // Clicking the third-party ad counts as leaving the splash: removal is
                        // reported before dismissal, the same order as onTkPageClose.
                        override fun onAdClicked() {
                            adListener?.onAdRemoved(position)
                            dismiss(null)
                        }
                    }, null
                )
            }

            5 -> {
                val csjLoadAdClass = adDate.mThirdAdInfo?.csjLoadAdClass ?: return
                (csjLoadAdClass as IHostCsjAdFeed).registerViewForInteraction(
                    container,
                    views, clickableViews, object : FeedAdInteractionListener {
                        override fun onAdError(code: Int, message: String?) {
                            adListener?.onAdError(position, code, message)
                        }

                        override fun onAdShow() {
                            adListener?.onAdLoaded(position)
                        }

                        override fun onAdClicked() {
                            adListener?.onAdRemoved(position)
                            dismiss(null)
                        }
                    }, null
                )
            }

            3 -> {
                val bqtLoadAdClass = adDate.mThirdAdInfo?.bqtLoadAdClass ?: return
                (bqtLoadAdClass as IHostBdAdFeed).registerViewForInteraction(
                    container,
                    views, clickableViews, object : FeedAdInteractionListener {
                        override fun onAdError(code: Int, message: String?) {
                            adListener?.onAdError(position, code, message)
                        }

                        override fun onAdShow() {
                            adListener?.onAdLoaded(position)
                        }

                        override fun onAdClicked() {
                            adListener?.onAdRemoved(position)
                            dismiss(null)
                        }
                    }, null
                )
            }
        }
    }

    /**
     * Destroys every non-null third-party feed object whatever the position, then stops the video
     * before calling onDestroy on jsHandler.
     */
    fun release() {
        LifecycleManager.getInstance().unregister(lifecycleListener)
        val bqtLoadAdClass = adDate.mThirdAdInfo?.bqtLoadAdClass
        if (bqtLoadAdClass != null) {
            (bqtLoadAdClass as IHostBdAdFeed).destroy()
        }
        val csjLoadAdClass = adDate.mThirdAdInfo?.csjLoadAdClass
        if (csjLoadAdClass != null) {
            (csjLoadAdClass as IHostCsjAdFeed).destroy()
        }
        val ylhLoadAdClass = adDate.mThirdAdInfo?.ylhLoadAdClass
        if (ylhLoadAdClass != null) {
            (ylhLoadAdClass as IHostGdtAdFeed).destroy()
        }
        jsHandler?.run {
            pauseVideo()
            stopVideo()
        }
        jsHandler?.onDestroy()
    }

    // 递归辅助函数，用于查找具有指定描述的视图
    internal fun collectViewsByDescription(root: View, desc: String): List<View> {
        // Walks the tree depth-first in child order and tests each descendant's description for
        // desc as a substring, so "adClicked" also matches "btn_adClicked_1". The root itself is
        // never tested, a root that is not a ViewGroup gives an empty list, and each view is
        // visited once, so no view appears twice.
        val result: MutableList<View> = ArrayList()
        if (root is ViewGroup) {
            val viewGroup = root
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                // 检查子视图的描述是否匹配
                if (child.contentDescription != null && child.contentDescription.toString()
                        .contains(desc)
                ) {
                    result.add(child)
                }
                // 递归检查子视图的子视图
                result.addAll(collectViewsByDescription(child, desc))
            }
        }
        return result
    }

    /**
     * Registers two handlers: one forwarding template video start, progress and end to
     * AdReportHelper, one turning a native click id into a click on a matching container view.
     */
    override fun registerJsHandlers(jsInterface: JsInterface?, helper: JsBridgeHelper?) {
        jsInterface?.registerHandler(object : VideoPlayListener {
            override fun onVideoStart(videoPlayStatus: TaskProgressData) {
                // Each video callback reports only when the ad data carries third-party info;
                // otherwise it does nothing.
                adDate.mThirdAdInfo?.also {
                    AdReportHelper.reportVideoStart(it)
                }
            }

            override fun onVideoProgress(videoPlayStatus: TaskProgressData) {
                adDate.mThirdAdInfo?.also {
                    // Passes the third-party video duration converted to Long, together with the
                    // progress and parsed count from the template's play status.
                    AdReportHelper.reportVideoProgress(
                        it, it.videoDuration.toLong(),
                        videoPlayStatus.progress, videoPlayStatus.parseCount()
                    )
                }
            }

            override fun onVideoEnd(videoPlayStatus: TaskProgressData) {
                adDate.mThirdAdInfo?.also {
                    AdReportHelper.reportVideoEnd(it)
                }
            }
        })

        jsInterface?.registerHandler(NativeClickHandler(object : NativeClickListener {
            override fun onNativeClick(nativeId: String) {
                // Empty ids are ignored, so no view is searched for or clicked.
                if (StringUtils.isEmpty(nativeId)) {
                    return
                }

                val list = collectViewsByDescription(container, nativeId)
                if (list.isNotEmpty()) {
                    // Only the first match in depth-first order is clicked; any further matches
                    // are ignored.
                    list[0].performClick()
                }
            }

        }))
    }
}
