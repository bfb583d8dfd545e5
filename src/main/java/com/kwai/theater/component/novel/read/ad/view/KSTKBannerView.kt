/*
 * Hosts a banner ad drawn by a template engine through TKLoadController, with this view as the
 * TKLoadInterface callback. loadTKView builds a full-size child container tinted for the reader
 * skin, stores the activity and ad data, creates the controller once and binds it. The controller
 * then asks for the container and its size limit, hands over a lifecycle handler, and reports
 * success or failure. Those results drive the render listener, lifecycle show and hide events,
 * container visibility and monitoring reports. unBind and notifyCloseEvent forward to the
 * controller, and many overridden callbacks have empty bodies.
 */
package com.kwai.theater.component.novel.read.ad.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.novel.read.data.SkinType
import com.kuaishou.novel.read.utils.gone
import com.kuaishou.novel.read.utils.visible
import com.kwad.sdk.components.WebCardHandlerRegistry
import com.kwad.sdk.core.webview.WebCardInfo
import com.kwad.sdk.core.webview.jshandler.model.AdClickData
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
import com.kwai.theater.component.novel.home.R
import com.kwai.theater.component.novel.monitor.NovelMonitor
import com.kwai.theater.component.feedAd.banner.view.IBannerRenderStatusListener
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.widget.TouchCoordsHelper
import com.kwai.theater.utility.ViewUtils

class KSTKBannerView(context: Context) : FrameLayout(context), TKLoadInterface {

    /**
     * Returned by getTkTemplateId and sent with every render success or failure report.
     */
    private val TEMPLATE_ID = "CommercialXifanNovelAdBanner"

    /**
     * Its adResultData is replaced on each load and then passed to bind.
     */
    private var mJsBridgeContext = WebCardInfo()

    /**
     * Created on the first loadTKView call and reused by later calls.
     */
    private var mBannerAdController: TKLoadController? = null

    private var mRenderListener: IBannerRenderStatusListener? = null

    private var mBannerAdContainer: FrameLayout? = null

    private var mActivity: Activity? = null

    /**
     * Stays null until the controller calls onRegisterLifecycleListener, so the safe calls skip
     * any lifecycle event that comes first.
     */
    private var mTKLifeCycleHandler: WebCardRegisterLifecycleListenerHandler?=null

    /**
     * Read only in onTkLoadSuccess, where true adds a page-visible event after the show events.
     */
    private var hasPageVisibleBeforeTKSuccess = false;

    /**
     * Set by loadTKView and used both as a custom env value and in the monitor reports.
     */
    private var mNovelAdType: Int = 0

    override fun getTKContainer(): FrameLayout? {
        return mBannerAdContainer;
    }

    override fun getTkTemplateId(): String {
        return TEMPLATE_ID;
    }


    override fun getTKReaderScene(): String {
        return "tk_novel_tk_banner"
    }

    override fun getTouchCoordsView(): TouchCoordsHelper? {
        return null
    }

    /**
     * Each call adds another container as a child, and the earlier ones stay attached.
     * mBannerAdContainer always points to the newest container, and that is what getTKContainer
     * hands to the controller.
     */
    fun loadTKView(activity: Activity, data: AdResultData?, novelAdType: Int) {
        val container = FrameLayout(ServiceProvider.getContext())
        mNovelAdType = novelAdType
        container.id = View.generateViewId()
        container.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.setBackgroundResource(R.drawable.novel_banner_ad_bg)
        // Replaces the background resource set on the line above with the same drawable, its fill
        // set to the skin color.
        setViewBackground(container, getBannerBgColor())
        addView(container)
        mActivity = activity
        mBannerAdContainer = container
        mJsBridgeContext.adResultData = data
        mBannerAdContainer?.visible()
        if (mBannerAdController == null) {
            mBannerAdController = TKLoadController(mActivity, 15000, 0)
        }
        // Both env values are added before bind is called, and bind starts the render.
        mBannerAdController?.addCustomEnv("novelSkinColorType",ReaderSharedPrefUtils.getInstance().skin)
        mBannerAdController?.addCustomEnv("novelAdType",mNovelAdType)
        // Passes this view as the callback, so the outcome arrives in onTkLoadSuccess or
        // onTkLoadFailed.
        mBannerAdController?.bind(mActivity, mJsBridgeContext.adResultData, this)
    }

    fun notifyCloseEvent() {
        mBannerAdController?.registerCloseEventHandler?.onClose()
    }

    /**
     * Reports the full screen size in density-independent units, rounding by adding 0.5 and
     * truncating. For example, a width of 1080 at density 2.75 gives 392.7 + 0.5 = 393.2, which
     * becomes 393. A height of 2400 gives 873.
     */
    override fun onGetContainerLimited(containerLimit: WebCardGetContainerLimitHandler.ContainerLimit) {
        val displayDensity = ViewUtils.getDensity(ServiceProvider.getContext())
        val bannerHeight = ViewUtils.getScreenHeight(ServiceProvider.getContext()).toFloat()
        val adWidth = (ViewUtils.getScreenWidth(ServiceProvider.getContext()) / displayDensity + 0.5f).toInt()
        val adHeight = (bannerHeight / displayDensity + 0.5f).toInt()
        containerLimit.width = adWidth
        containerLimit.height = adHeight
    }

    override fun onRegisterSwipeListener(horizontalSwipeHandler: WebCardHorizontalSwipeHandler?) {

    }

    override fun onRegisterLifecycleListener(cardLifecycleHandler: WebCardRegisterLifecycleListenerHandler) {
        mTKLifeCycleHandler = cardLifecycleHandler
    }

    override fun onRegisterWebCardHandler(jsInterface: WebCardHandlerRegistry, info: WebCardInfo?) {

    }

    override fun onRegisterWelfarePopupStatusListener(welfarePopupStatusListenerHandler: WelfarePopupStatusListenerHandler?) {

    }


    override fun onRegisterVideoProgressListener(handler: JsHandlerRegisterVideoProgressListener?, videoPlayStateListener: VideoPlayStateListener?) {

    }

    override fun onRegisterVideoMuteStateListener(handler: JsHandlerRegisterVideoMuteStateHandler?) {

    }

    override fun onAdClicked(adClickData: AdClickData?) {
    }

    /**
     * Tells the listener, then sends hide start and end in that order. It unbinds the controller
     * and hides the container. A null reason is reported as an empty string.
     */
    override fun onTkLoadFailed(err: TKRenderFailReason?) {
        mRenderListener?.onRenderFailed()
        mTKLifeCycleHandler?.onHideStart()
        mTKLifeCycleHandler?.onHideEnd()
        mBannerAdController?.unBind()
        mBannerAdContainer?.gone()
        NovelMonitor.reportNovelRenderFailed(mNovelAdType, tkTemplateId,err?.name?:"")
    }

    /**
     * Mirrors the failure path: it sends show start and end, then page visible if flagged, and
     * makes the container visible.
     */
    override fun onTkLoadSuccess() {
        mRenderListener?.onRenderSuccess()
        mTKLifeCycleHandler?.onShowStart()
        mTKLifeCycleHandler?.onShowEnd()
        if (hasPageVisibleBeforeTKSuccess) {
            mTKLifeCycleHandler?.onPageVisiable()
        }
        mBannerAdContainer?.visible()
        NovelMonitor.reportNovelRenderSuccess(mNovelAdType, tkTemplateId)
    }

    override fun pageClose(type: WebCloseStatus?) {
    }

    override fun onSkipClick(skipVideoData: SkipVideoData?) {
    }

    override fun onUpdateMuteStatus(muteStatus: MuteStatus?) {
    }

    override fun onOutCallback(adOutCallbackData: AdOutCallbackHandler.AdOutCallbackData?) {
    }

    override fun onCloseTKDialogClick() {
    }

    fun setLoadStatusListener(listener: IBannerRenderStatusListener) {
        mRenderListener = listener
    }

    /**
     * Only the controller is unbound. The containers, the listener and the activity reference stay
     * as they are.
     */
    fun unBind() {
        mBannerAdController?.unBind()
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed string. The colors here are
     * #AARRGGBB, so "#0D004D6E" has an alpha of 0x0D, about 5 percent.
     */
    private fun setViewBackground(view: View, backgroundColor: String) {
        val drawable = ContextCompat.getDrawable(view.context, R.drawable.novel_banner_ad_bg) as GradientDrawable
        val color = Color.parseColor(backgroundColor)
        drawable.setColor(color)
        view.background = drawable
    }

    /**
     * Maps the stored skin to a faint ARGB tint. Any skin that is not blue, green, yellow or night
     * falls through to the gray default.
     */
    private fun getBannerBgColor():String{
        val skinType = ReaderSharedPrefUtils.getInstance().skin
        if (skinType == SkinType.blue.type){
            return "#0D004D6E"
        }
        if (skinType == SkinType.green.type){
            return "#0D496E00"
        }
        if (skinType == SkinType.yellow.type){
            return "#0D945800"
        }
        if (skinType == SkinType.night.type){
            return "#0AFFFFFF"
        }
        return "#146D6D6E"
    }
}
