/*
 * Shows a splash ad through a TK template rendered into the given FrameLayout, serving as the
 * TKLoadInterface callback target for that render. Load success and failure are reported to the
 * SplashAdListener and to UnionSplashMonitor. For third-party ads, views whose content description
 * contains "adClicked" are collected from the container and handed to the matching host feed
 * object, which then reports exposure and clicks. The card lifecycle handler arrives later through
 * onRegisterLifecycleListener and is the shared state that show, hide and visibility events are
 * forwarded to, including app background and foreground events from a listener registered at
 * construction. pageClose acts at most once, and release undoes the registration and destroys any
 * feed objects.
 */
package com.kwai.theater.component.splash.splashad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kwad.sdk.components.WebJsInterface
import com.kwad.sdk.core.webview.WebViewJsBridgeContext
import com.kwad.sdk.core.webview.jshandler.listener.ClickListener
import com.kwad.sdk.core.webview.jshandler.model.WebAdClickData
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashBiddingInfo
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener
import com.kwai.theater.component.base.core.video.VideoPlayStateListener
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler
import com.kwai.theater.component.base.core.webview.jshandler.PerformClickHandler
import com.kwai.theater.component.base.core.webview.jshandler.VideoPlayStatusListenerHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData
import com.kwai.theater.component.base.core.webview.zalnedex.data.VideoPlayStatus
import com.kwai.theater.framework.config.config.item.model.RenderType
import com.kwai.theater.framework.config.config.item.model.splash.SplashInfoConfig
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.lifecycle.LifecycleListenerAdapter
import com.kwai.theater.framework.core.report.UnionVideoLogMonitor
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.utils.FrequencyHelper
import com.kwai.theater.framework.core.widget.TouchCoordsHelper
import com.kwai.theater.utility.TextUtils
import com.kwai.theater.utility.ViewUtils

/**
 * adType picks which feed object in adDate.mThirdAdInfo is used: 3, 4 and 5 are handled, and any
 * other value registers nothing with a feed SDK.
 */
class SplashAdTkLoadInterface(
    val activity: Activity,
    val container: FrameLayout,
    val mSplashAdListener: SplashAdListener?,
    val adType: Int,
    val adDate: AdResultData,
    val isColdLaunchShow: Boolean,
    val biddingInfos: List<UnionSplashBiddingInfo>,
    val splashLaunchFrequencyHelper: FrequencyHelper,
    val splashInfoConfig: SplashInfoConfig
) : TKLoadInterface {
    /**
     * Stays null until onRegisterLifecycleListener stores a handler; every forward checks it
     * first, so card events raised before registration are dropped.
     */
    var mCardLifecycleHandler: WebCardRegisterLifecycleListenerHandler? = null
    /**
     * Set by the first pageClose call, so a click followed by a skip, or repeated clicks, still
     * dismiss only once.
     */
    var mHasCalledClose = false
    /**
     * Maps the whole app moving to background or foreground onto the card being invisible or
     * visible.
     */
    val mLifecycleListenerAdapter: LifecycleListenerAdapter =
        object : LifecycleListenerAdapter() {
            override fun onBackToBackground() {
                if (mCardLifecycleHandler != null) {
                    mCardLifecycleHandler!!.onPageInvisiable()
                }
            }

            override fun onBackToForeground() {
                if (mCardLifecycleHandler != null) {
                    mCardLifecycleHandler!!.onPageVisiable()
                }
            }
        }

    /**
     * Registered with the ActivityContext singleton as soon as the object is built, and paired
     * with the unregister call in release.
     */
    init {
        ActivityContext.getInstance().registerLifecycleListener(mLifecycleListenerAdapter)
    }

    /**
     * The click-view list holds a single new View that is never attached to the container, while
     * viewList carries the template's tagged views. Each SDK callback forwards to the listener,
     * and a click also calls pageClose, so clicking a third-party ad dismisses the splash.
     */
    private fun registerViewForInteraction(viewList: List<View>) {
        val clickView: MutableList<View> = ArrayList()
        val dummyView = View(activity)
        clickView.add(dummyView)

        // Nothing is registered when mThirdAdInfo or the matching load class is null. Only the
        // type 4 feed also receives the activity.
        when (adType) {
            3 -> {
                val bdFeed = adDate.mThirdAdInfo?.bqtLoadAdClass as IHostBdAdFeed?
                bdFeed?.registerViewForInteraction(
                    container, clickView, viewList,
                    object : FeedAdInteractionListener {
                        override fun onAdClicked() {
                            mSplashAdListener?.onADClicked(adType)
                            pageClose(null)
                        }

                        override fun onAdError(errorCode: Int, desc: String?) {
                            mSplashAdListener?.onADError(adType, errorCode, desc)
                        }

                        override fun onAdShow() {
                            mSplashAdListener?.onADExposure(adType)
                        }
                    }, null
                )
            }

            5 -> {
                val csjFeed =
                    adDate.mThirdAdInfo?.csjLoadAdClass as IHostCsjAdFeed? //转换为headLine运行时类型
                csjFeed?.registerViewForInteraction(
                    container, clickView, viewList,
                    object : FeedAdInteractionListener {
                        override fun onAdClicked() {
                            mSplashAdListener?.onADClicked(adType)
                            pageClose(null)
                        }

                        override fun onAdError(errorCode: Int, desc: String?) {
                            mSplashAdListener?.onADError(adType, errorCode, desc)
                        }

                        override fun onAdShow() {
                            mSplashAdListener?.onADExposure(adType)
                        }
                    }, null
                )
            }


            4 -> {
                val gdtFeed =
                    adDate.mThirdAdInfo?.ylhLoadAdClass as IHostGdtAdFeed?
                gdtFeed?.registerViewForInteraction(
                    container, activity, clickView, viewList,
                    object : FeedAdInteractionListener {
                        override fun onAdClicked() {
                            mSplashAdListener?.onADClicked(adType)
                            pageClose(null)
                        }

                        override fun onAdError(errorCode: Int, desc: String?) {
                            mSplashAdListener?.onADError(adType, errorCode, desc)
                        }

                        override fun onAdShow() {
                            mSplashAdListener?.onADExposure(adType)
                        }
                    }, null
                )
            }

        }
    }

    /**
     * Walks the tree depth-first in child order and collects every descendant whose
     * contentDescription contains description as a substring; the root itself is never tested. For
     * example, a child described "adClicked_btn" matches "adClicked". A non-ViewGroup, or a group
     * with no matches, yields an empty list.
     */
    private fun traverseViews(viewGroup: View, description: String): List<View> {
        val views: MutableList<View> = ArrayList()

        if (viewGroup is ViewGroup) {
            val childCount = viewGroup.childCount
            for (i in 0 until childCount) {
                val child = viewGroup.getChildAt(i)
                val contentDescription = child.contentDescription
                if (contentDescription != null && contentDescription.toString().contains(description)) {
                    views.add(child)
                }
                views.addAll(traverseViews(child, description))
            }
        }
        return views
    }

    override fun getTkTemplateId(): String? {
        return "CommercialXifanSplashAd"
    }

    override fun getTKContainer(): FrameLayout? {
        return container
    }

    override fun getTKReaderScene(): String? {
        return "tk_splash_ad"
    }

    /**
     * Returning null supplies no touch-coordinate helper to the TK render.
     */
    override fun getTouchCoordsView(): TouchCoordsHelper? {
        return null
    }

    /**
     * Sends show start, show end and then visible to the card in that order. The daily show count
     * is raised before exposure is decided. Third-party ads get exposure later from the SDK's
     * onAdShow after view registration, while other ads report exposure immediately. Success is
     * always reported as self-rendered.
     */
    override fun onTkLoadSuccess() {
        if (mCardLifecycleHandler != null) {
            mCardLifecycleHandler!!.onShowStart()
        }
        if (mCardLifecycleHandler != null) {
            mCardLifecycleHandler!!.onShowEnd()
        }
        if (mCardLifecycleHandler != null) {
            mCardLifecycleHandler!!.onPageVisiable()
        }
        splashLaunchFrequencyHelper.increaseDailyShowCount(container.context)
        if (SplashAdUtils.isThirdAd(adType)) {
            registerViewForInteraction(traverseViews(container, "adClicked"))
        } else {
            mSplashAdListener?.onADExposure(adType)

        }
        UnionSplashMonitor.reportSplashShowSuccess(
            adType, biddingInfos,
            isColdLaunchShow,
            RenderType.SELF_RENDER.value,
            SplashAdUtils.getInteractionType(adType, splashInfoConfig.adConfig)
        )
    }

    /**
     * Both the listener and the monitor receive error code 106. When reason is null, Kotlin's
     * nullable toString passes the text "null".
     */
    override fun onTkLoadFailed(reason: TKRenderFailReason?) {
        if (mCardLifecycleHandler != null) {
            mCardLifecycleHandler!!.onHideStart()
        }
        if (mCardLifecycleHandler != null) {
            mCardLifecycleHandler!!.onHideEnd()
        }

        mSplashAdListener?.onADError(adType, 106, reason.toString())

        UnionSplashMonitor.reportSplashShowFail(
            splashInfoConfig.toString(), adType, 106, reason.toString(),
            isColdLaunchShow
        )

    }

    override fun onUpdateMuteStatus(status: MuteStatus?) {

    }

    /**
     * The flag is set before any callback runs, so a re-entrant call made from onADDismissed
     * returns immediately.
     */
    override fun pageClose(status: WebCloseStatus?) {
        if (mHasCalledClose) {
            return
        }
        mHasCalledClose = true
        if (mSplashAdListener != null) {
            mSplashAdListener.onADDismissed(adType)
        }
        if (mCardLifecycleHandler != null) {
            mCardLifecycleHandler!!.onHideStart()
        }
        if (mCardLifecycleHandler != null) {
            mCardLifecycleHandler!!.onHideEnd()
        }
    }

    /**
     * Adds two JS handlers: video status events that feed UnionVideoLogMonitor, and a click bridge
     * that lets the template trigger native views by id.
     */
    override fun onRegisterWebCardHandler(
        jsInterface: WebJsInterface?,
        bridgeContext: WebViewJsBridgeContext?
    ) {
        // Each video report is sent only when the ad has third-party info; the error report passes
        // that info's videoDuration as a Long together with the status error code and extra.
        jsInterface?.addJsHandler(object : VideoPlayStatusListenerHandler() {
            override fun onVideoPlayEnd(status: VideoPlayStatus) {
                adDate.mThirdAdInfo?.let {
                    UnionVideoLogMonitor.reportVideoCompleted(it)
                }
            }

            override fun onVideoPlayError(status: VideoPlayStatus) {
                adDate.mThirdAdInfo?.let {
                    UnionVideoLogMonitor.reportVideoError(
                        it,
                        it.videoDuration.toLong(),
                        status.errorCode,
                        status.extra
                    )
                }
            }

            override fun onVideoPlayStart(status: VideoPlayStatus) {
                adDate.mThirdAdInfo?.let {
                    UnionVideoLogMonitor.reportVideoStart(it)
                }
            }
        })
        // The template sends a nativeId. The first view in traversal order whose content
        // description contains it gets performClick, so an id shared by several views triggers
        // only the shallowest, earliest one.
        jsInterface?.addJsHandler(PerformClickHandler(object : ClickListener {
            override fun onClick(nativeId: String) {
                if (TextUtils.isEmpty(nativeId)) {
                    return
                }
                val buttonList = traverseViews(container, nativeId)
                if (!buttonList.isEmpty()) {
                    buttonList[0].performClick()
                }
            }
        }))
    }

    /**
     * Skipping closes the page the same way a click does, but reports no click.
     */
    override fun onSkipClick(data: SkipVideoData?) {
        pageClose(null)
    }

    override fun onRegisterVideoProgressListener(
        handler: JsHandlerRegisterVideoProgressListener?,
        playStateListener: VideoPlayStateListener?
    ) {
    }

    override fun onRegisterVideoMuteStateListener(handler: JsHandlerRegisterVideoMuteStateHandler?) {
    }

    /**
     * Stores the handler that onTkLoadSuccess, onTkLoadFailed, pageClose, the background and
     * foreground adapter, and release forward to.
     */
    override fun onRegisterLifecycleListener(handler: WebCardRegisterLifecycleListenerHandler?) {
        this.mCardLifecycleHandler = handler
    }

    /**
     * A click from the template is reported before the page closes, so the listener sees
     * onADClicked ahead of onADDismissed.
     */
    override fun onAdClicked(data: WebAdClickData?) {
        mSplashAdListener?.onADClicked(adType)
        pageClose(null)
    }

    /**
     * Converts the container size from pixels to density-independent units, truncating toward
     * zero. For example, 1080 by 1920 px at density 3.0 gives 360 by 640. The container must
     * already be laid out for these sizes to be non-zero.
     */
    override fun onGetContainerLimited(limit: WebCardGetContainerLimitHandler.ContainerLimit?) {
        val density: Float = ViewUtils.getDensity(container.context)
        limit!!.width = (getTKContainer()!!.width / density).toInt()
        limit.height = (getTKContainer()!!.height / density).toInt()
    }

    override fun onRegisterSwipeListener(handler: WebCardHorizontalSwipeHandler?) {
    }

    override fun onOutCallback(data: AdOutCallbackHandler.AdOutCallbackData?) {
    }

    override fun onCloseTKDialogClick() {
    }

    override fun onRegisterWelfarePopupStatusListener(handler: WelfarePopupStatusListenerHandler?) {
    }

    /**
     * Destroys every feed object that is present, whatever adType is, after unregistering the
     * lifecycle adapter. It then sends hide start, hide end and destroy to the card. It does not
     * set mHasCalledClose, so onADDismissed is not implied by release.
     */
    fun release() {
        ActivityContext.getInstance().unRegisterLifecycleListener(mLifecycleListenerAdapter)
        adDate.mThirdAdInfo?.bqtLoadAdClass?.let {
            (it as IHostBdAdFeed).destroy()
        }
        adDate.mThirdAdInfo?.csjLoadAdClass?.let {
            (it as IHostCsjAdFeed).destroy()
        }
        adDate.mThirdAdInfo?.ylhLoadAdClass?.let {
            (it as IHostGdtAdFeed).destroy()
        }
        mCardLifecycleHandler?.onHideStart()
        mCardLifecycleHandler?.onHideEnd()
        mCardLifecycleHandler?.onDestroy()

    }
}
