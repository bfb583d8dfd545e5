/*
 * Shows a TK ad card inside a feed detail page's container and reports its loading, rendering and
 * timing to AdFeedMonitor. onBind reads the ad template, sets the render start time and registers
 * detailListener. onViewCreated finds the container. Each page show then builds a fresh TKRender,
 * which reports back through the TKViewCallback methods here. renderStartTime is shared across
 * bind, hide, success and failure, so at most one render duration is reported per bind. The
 * CardLifecycleHandler passed in through setTkStatusListener is driven by the success, failure and
 * web-close callbacks.
 */
package com.kwai.theater.component.feedAd.presenter

import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import com.kwad.sdk.components.JsInterface
import com.kwad.sdk.core.webview.JsBridgeHelper
import com.kwad.sdk.core.webview.jshandler.model.JsEventModel
import com.kwai.theater.component.base.core.listener.BaseSlideListener
import com.kwai.theater.component.base.core.listener.PageListener
import com.kwai.theater.component.base.core.video.MediaPlayListener
import com.kwai.theater.component.base.core.webview.jshandler.CardLifecycleHandler
import com.kwai.theater.component.base.core.webview.jshandler.ContainerLimitHandler
import com.kwai.theater.component.base.core.webview.jshandler.JsCallbackHandler
import com.kwai.theater.component.base.core.webview.jshandler.RegisterWelfarePopupStatusHandler
import com.kwai.theater.component.base.core.webview.jshandler.SmallBarHandler
import com.kwai.theater.component.base.core.webview.jshandler.TKPageEvent
import com.kwai.theater.component.base.core.webview.tachikoma.TKRender
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason
import com.kwai.theater.component.base.core.webview.tachikoma.TKViewCallback
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.BottomLimitHeightHandler
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.MuteStateListenerHandler
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.VideoProgressListenerHandler
import com.kwai.theater.component.base.core.webview.tachikoma.data.EnabledData
import com.kwai.theater.component.base.core.webview.tachikoma.data.TimingData
import com.kwai.theater.component.base.core.webview.tachikoma.listener.TKRenderListener
import com.kwai.theater.component.feedAd.FeedAdResIds
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor
import com.kwai.theater.component.slide.detail.detail.DetailPresenter
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus
import com.kwai.theater.framework.core.response.helper.AdInfoConverter
import com.kwai.theater.framework.core.response.model.AdTemplate
import com.kwai.theater.framework.core.widget.TouchCoordsView
import com.kwai.theater.utility.ViewUtils

class FeedAdTkCardPresenter(
    val listener: TKRenderListener?,
    private val mSmallBarListener: SmallBarHandler.SmallBarListener
) : DetailPresenter(), TKViewCallback {
    /**
     * The same id is returned as tkTemplateId and sent with every monitor report.
     */
    private val templateId: String = "CommercialXifanKwaiUnionFeedAdCard"

    private var container: FrameLayout? = null
    private var tkPage: TKRender? = null
    private var adTemplate: AdTemplate? = null

    /**
     * This stays null until setTkStatusListener is called, so lifecycle calls made before then do
     * nothing.
     */
    private var tkStatusListener: CardLifecycleHandler? = null
    /**
     * This is true for any nonzero blockType and is read once per bind.
     */
    private var isBlocked = false
    /**
     * startTime = -1时，说明该TK页面没触发过首屏渲染了
     */
    private var renderStartTime: Long = -1L
    /**
     * The template and start time must be set here, before detailListener can fire renderTkCard on
     * page show.
     */
    override fun onBind() {
        super.onBind()
        adTemplate = mCallerContext.mAdTemplate.adTemplate
        mCallerContext.pageListeners.add(detailListener)
        isBlocked = mCallerContext.homeModel.pageData.currentPageInfo.blockInfo.blockType != 0
        // Only the first render after bind is timed, because onPageHide and every render result
        // reset this to -1 and nothing sets it again until the next bind.
        renderStartTime = SystemClock.elapsedRealtime()
        AdFeedMonitor.reportActionBarApm(
            mCallerContext.mAdTemplate,
            templateId,
            4,
            false
        )
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // The container may be null, and every later use of it checks for null.
        container = findViewById(FeedAdResIds.K_AD_FEED_TK_CARD_CONTAINER)
        container?.visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onUnbind() {
        super.onUnbind()
        // Without this removal, later page shows would keep calling renderTkCard on this presenter
        // after unbind.
        mCallerContext.pageListeners.remove(detailListener)
    }

    private val detailListener: PageListener = object : BaseSlideListener() {
        override fun onPageShow() {
            super.onPageShow()
            renderTkCard()
        }

        override fun onPageHide() {
            super.onPageHide()
            // Clearing the start time here means a render after the page is shown again reports no
            // duration.
            tkPage?.pause()
            renderStartTime = -1L
        }
    }

    private fun renderTkCard() {
        // Visibility and alpha are restored because onRenderFailed sets the container to GONE.
        container?.visibility = View.VISIBLE
        container?.alpha = 1f
        val tkContainerConfig = AdInfoConverter.convert(adTemplate)
        tkContainerConfig.mJumpSource = mCallerContext.mAdTemplate.mSlideLocalScene.jumpSource

        // Each show creates a new TKRender, and tkPage then refers only to the newest one, which
        // is the one onPageHide pauses.
        tkPage = TKRender(context)
        tkPage?.render(activity, tkContainerConfig, this)

        //非首页信息流联盟广告，或者信息流非阻断态，传入12的底部间距
        val bottomMargin = if (!isBlocked
            || "REC_SLIDE" != mCallerContext.mAdTemplate.mSlideLocalScene.mSlideScene
        ) {
            12
        } else {
            0
        }
        tkPage?.setParam("cardMarginBottom", bottomMargin)
    }

    override val tkTemplateId: String
        get() = templateId

    override val tKContainer: FrameLayout?
        get() = container

    /**
     * Reports a render failure and pauses and stops the card lifecycle, but leaves the container
     * visible.
     */
    override fun onWebClose(status: WebCloseStatus?) {
        AdFeedMonitor.reportActionBarRenderFailed(
            mCallerContext.mAdTemplate,
            4,
            false
        )
        tkStatusListener?.onPause()
        tkStatusListener?.onStop()
    }

    /**
     * Every page event is reported as a load failure, whatever the data contains.
     */
    override fun onTkPageEvent(data: JsEventModel?) {
        AdFeedMonitor.reportActionBarLoadFailed(
            mCallerContext.mAdTemplate,
            4, false
        )
    }

    override fun registerJsHandlers(
        jsInterface: JsInterface,
        helper: JsBridgeHelper?
    ) {
        // Small bar events are routed to the listener supplied by the constructor.
        jsInterface.addHandler(SmallBarHandler(mSmallBarListener))
        // The bottom limit height is always reported as 0.
        jsInterface.addHandler(BottomLimitHeightHandler { 0 })
    }

    override fun onJsMessage(params: TKPageEvent?) {
    }

    override fun onJsEvent(data: RegisterWelfarePopupStatusHandler?) {
    }

    override fun onJsEvent(callback: JsCallbackHandler.Callback?) {
    }

    override fun onBridgeEvent(
        data: VideoProgressListenerHandler?,
        data2: MediaPlayListener?
    ) {
    }

    override fun onBridgeEvent(data: MuteStateListenerHandler?) {
    }

    /**
     * Clears the timer so that no duration is reported later, hides the card, sends the reason
     * string to the monitor, and then notifies the external listener.
     */
    override fun onRenderFailed(failReason: TKRenderFailReason) {
        tkStatusListener?.onPause()
        tkStatusListener?.onStop()
        renderStartTime = -1L
        container?.visibility = View.GONE
        AdFeedMonitor.reportActionBarError(
            mCallerContext.mAdTemplate,
            templateId, tKReaderScene,
            4,
            false, 0, failReason.toString()
        )
        listener?.onRenderFailed(templateId, tKReaderScene)
    }

    override fun onRenderSuccess() {
        // The card lifecycle is started in the order attach, show, start.
        tkStatusListener?.onAttach()
        tkStatusListener?.onShow()
        tkStatusListener?.onStart()
        container?.visibility = View.VISIBLE
        // Example: if bind sets renderStartTime to 5000 (elapsed ms), the first success reports
        // from 5000 and resets it to -1, so a second success skips this report.
        if (renderStartTime > 0L) {
            AdFeedMonitor.reportActionBarDuration(
                mCallerContext.mAdTemplate,
                templateId,
                4,
                false,
                renderStartTime
            )
            renderStartTime = -1L
        }
        // The external listener receives zero for all three timing values.
        listener?.onRenderSuccess(templateId, 0L, 0L, 0L)
    }

    override val tKReaderScene: String
        get() = "tk_kwai_union_feed_ad_card"

    override val touchCoordsView: TouchCoordsView?
        get() = null

    /**
     * Converts the container size from pixels to dp, truncating the result. For example, 1080 px
     * at density 3.0 gives 360. If the container is null, the limit is left unchanged.
     */
    override fun fillContainerLimit(containerLimit: ContainerLimitHandler.ContainerLimit) {
        val tkContainer = container ?: return
        val density = ViewUtils.getDensity(context)
        containerLimit.width = (tkContainer.width / density).toInt()
        containerLimit.height = (tkContainer.height / density).toInt()
    }

    /**
     * The handler stored here is driven by onRenderSuccess, onRenderFailed and onWebClose.
     */
    override fun setTkStatusListener(listener: CardLifecycleHandler?) {
        tkStatusListener = listener
    }

    override fun onAttached() {
    }

    override fun onTKDataChanged(data: TimingData?) {
    }

    override fun onTKConfigChanged(data: EnabledData?) {
    }
}
