/*
 * Shows a template-rendered interstitial ad inside this FrameLayout. loadTKView builds a
 * fixed-size child container, puts the ad data into the JS bridge context, and binds a
 * TKLoadController that renders into the container returned by getTKContainer. The controller
 * reports back through the TKLoadInterface callbacks. Load success or failure goes to the
 * registered render listener, to the lifecycle handler the template registered, and to
 * NovelMonitor. A ViewVisibleHelper watches the container and passes page visible or invisible
 * events to that same lifecycle handler.
 */
package com.kwai.theater.component.novel.read.ad.view

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.utils.DensityUtil
import com.kuaishou.novel.read.utils.gone
import com.kuaishou.novel.read.utils.visible
import com.kwad.sdk.components.WebJsInterface
import com.kwad.sdk.core.webview.WebViewJsBridgeContext
import com.kwad.sdk.core.webview.jshandler.model.WebAdClickData
import com.kwai.theater.component.base.core.video.VideoPlayStateListener
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper
import com.kwai.theater.component.novel.monitor.NovelMonitor
import com.kwai.theater.component.novel.read.ad.view.listener.IBannerRenderStatusListener
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter
import com.kwai.theater.framework.core.widget.TouchCoordsHelper
import com.kwai.theater.utility.ViewUtils

class KSTKInterstitialAdView(context: Context) : FrameLayout(context), TKLoadInterface {

    private val TEMPLATE_ID = "CommercialXifanNovelAdInterstitial"

    /**
     * Created on the first loadTKView call and reused by later calls, so each call binds the same
     * controller again.
     */
    private var mInterstitialController: TKLoadController? = null

    private var mRenderListener: IBannerRenderStatusListener? = null

    private var mBannerAdContainer: FrameLayout? = null

    /**
     * Set only when the template calls onRegisterLifecycleListener. Until then, show, hide and
     * visibility events are skipped by the null-safe calls.
     */
    private var mTKLifeCycleHandler: WebCardRegisterLifecycleListenerHandler? = null

    private var mJsBridgeContext: WebViewJsBridgeContext = WebViewJsBridgeContext()

    private var mVisibleHelper: ViewVisibleHelper? = null

    /**
     * Passed to the controller as the novelAdType environment value and sent with every render
     * success or failure report.
     */
    private var mNovelAdType = 0

    private var mActivity: Activity? = null

    override fun getTKContainer(): FrameLayout? {
        return mBannerAdContainer
    }

    override fun getTkTemplateId(): String {
        return TEMPLATE_ID
    }

    override fun getTKReaderScene(): String {
        return "tk_novel_tk_interstitial"
    }

    fun loadTKView(activity: Activity, bannerAdResultData: AdResultData?, novelAdType: Int) {
        val dynamicContainer = FrameLayout(ServiceProvider.getContext())
        mNovelAdType = novelAdType

        // The width is the full screen width and the height is 560 dp in pixels, the same size
        // that onGetContainerLimited reports to the template.
        dynamicContainer.layoutParams = ViewGroup.LayoutParams(
            DensityUtil.getScreenWidth(ServiceProvider.getContext()),
            DensityUtil.dip2px(560F)
        )
        addView(dynamicContainer)

        mActivity = activity
        mBannerAdContainer = dynamicContainer
        mJsBridgeContext.setAdResultData(bannerAdResultData)
        mBannerAdContainer?.visible()

        // 15s load timeout, no memory check interval
        mInterstitialController = mInterstitialController ?: TKLoadController(
            activity,
            15000,
            0
        )
        // Both custom environment values are added before bind, so they are already set when the
        // controller is bound with this view as its callback target.
        mInterstitialController?.addCustomEnv("novelSkinColorType", ReaderSharedPrefUtils.getInstance().getSkin())
        mInterstitialController?.addCustomEnv("novelAdType", novelAdType)
        mInterstitialController?.bind(activity, mJsBridgeContext.getAdResultData(), this)

        // This cannot be null because the container was assigned a few lines above.
        val container = mBannerAdContainer!!
        // The helper observes the container and notifies the listener property declared at the end
        // of the class. That property is set at construction, so it already exists here.
        mVisibleHelper = ViewVisibleHelper(container, 70).apply {
            startObserveViewVisible()
        }
        mVisibleHelper?.registerListener(listener)
    }

    /**
     * These interface callbacks are left empty, so this view does nothing for web handlers, video
     * progress, swipe, welfare popups, mute state, out-callbacks, skip, close or ad clicks.
     */
    override fun onRegisterWebCardHandler(
        jsInterface: WebJsInterface,
        context: WebViewJsBridgeContext?
    ) {
    }

    override fun onRegisterVideoProgressListener(
        listener: JsHandlerRegisterVideoProgressListener?,
        videoPlayStateListener: VideoPlayStateListener?
    ) {
    }

    override fun onRegisterSwipeListener(listener: WebCardHorizontalSwipeHandler?) {
    }

    override fun onRegisterWelfarePopupStatusListener(listener: WelfarePopupStatusListenerHandler?) {
    }

    override fun onUpdateMuteStatus(muteStatus: MuteStatus?) {
    }

    override fun onRegisterLifecycleListener(cardLifecycleHandler: WebCardRegisterLifecycleListenerHandler) {
        // The handler is stored so that load results and page visibility changes can be forwarded
        // to the template.
        mTKLifeCycleHandler = cardLifecycleHandler
    }

    override fun onTkLoadSuccess() {
        mRenderListener?.onRenderSuccess()
        // On success, the start and end of showing are sent right away and in this order. The
        // failure path does the same with the hide pair.
        mTKLifeCycleHandler?.onShowStart()
        mTKLifeCycleHandler?.onShowEnd()
        mBannerAdContainer?.visible()

        NovelMonitor.reportNovelRenderSuccess(mNovelAdType, tkTemplateId)
    }

    override fun onTkLoadFailed(tkRenderFailReason: TKRenderFailReason?) {
        mRenderListener?.onRenderFailed()
        mTKLifeCycleHandler?.onHideStart()
        mTKLifeCycleHandler?.onHideEnd()
        // A failed load unbinds the controller and hides the container. The controller object is
        // kept, so a later loadTKView reuses it.
        mInterstitialController?.unBind()

        mBannerAdContainer?.gone()

        NovelMonitor.reportNovelRenderFailed(
            mNovelAdType, tkTemplateId, tkRenderFailReason?.name ?: ""
        )
    }

    fun setLoadStatusListener(listener: IBannerRenderStatusListener) {
        mRenderListener = listener
    }

    override fun onOutCallback(data: AdOutCallbackHandler.AdOutCallbackData?) {
    }

    override fun onRegisterVideoMuteStateListener(listener: JsHandlerRegisterVideoMuteStateHandler?) {
    }

    /**
     * No touch-coordinate view is supplied to the template.
     */
    override fun getTouchCoordsView(): TouchCoordsHelper? {
        return null
    }

    /**
     * Converts pixels to dp, and the + 0.5f rounds to the nearest whole number. For example, a
     * 1080 px screen at density 3.0 gives a width of 360, and 560 dp (1680 px) gives a height of
     * 560. The container must already exist, so loadTKView has to run first.
     */
    override fun onGetContainerLimited(containerLimit: WebCardGetContainerLimitHandler.ContainerLimit) {
        val density = ViewUtils.getDensity(ServiceProvider.getContext())
        val width = DensityUtil.getScreenWidth(mBannerAdContainer!!.context)
        val height = DensityUtil.dip2px(mBannerAdContainer!!.context, 560F)
        containerLimit.width = (width / density + 0.5f).toInt()
        containerLimit.height = (height / density + 0.5f).toInt()
    }

    override fun onSkipClick(skipVideoData: SkipVideoData?) {
    }

    override fun pageClose(closeStatus: WebCloseStatus?) {
    }

    override fun onAdClicked(webAdClickData: WebAdClickData?) {
    }

    /**
     * Lets the owner release the binding. A later loadTKView call binds again.
     */
    fun unBind() {
        mInterstitialController?.unBind()
    }

    override fun onCloseTKDialogClick() {
    }

    /**
     * Forwards page visibility changes from the ViewVisibleHelper to the template's lifecycle
     * handler. Nothing is forwarded until that handler is registered.
     */
    private var listener = object : PageVisibleListenerAdapter() {
        override fun onPageInvisible() {
            super.onPageInvisible()
            mTKLifeCycleHandler?.onPageInvisiable()
        }

        override fun onPageVisible() {
            super.onPageVisible()
            mTKLifeCycleHandler?.onPageVisiable()
        }
    }

}
