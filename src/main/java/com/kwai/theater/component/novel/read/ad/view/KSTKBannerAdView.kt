/*
 * Shows a novel-reader banner ad by rendering a TK template inside a child container whose faint
 * background tint follows the reader skin. bindAd builds that container, stores the ad data in a
 * JsBridgeHelper and starts TKRender with this view as its TKViewCallback. The renderer reports
 * back through the callbacks, and onRenderSuccess or onRenderFail then notify the
 * AdStatusListener, the handler given to setCardLifecycleHandler and NovelPerformanceMonitor.
 * pause and destroyTk do nothing until bindAd has created the renderer.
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
import com.kwad.sdk.components.JsInterface
import com.kwad.sdk.core.webview.JsBridgeHelper
import com.kwad.sdk.core.webview.jshandler.model.JsEventModel
import com.kwai.theater.component.base.core.video.MediaPlayListener
import com.kwai.theater.component.base.core.webview.jshandler.CardLifecycleHandler
import com.kwai.theater.component.base.core.webview.jshandler.ContainerLimitHandler
import com.kwai.theater.component.base.core.webview.jshandler.JsHandler
import com.kwai.theater.component.base.core.webview.jshandler.RegisterWelfarePopupStatusHandler
import com.kwai.theater.component.base.core.webview.jshandler.TKPageEvent
import com.kwai.theater.component.base.core.webview.tachikoma.TKRender
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason
import com.kwai.theater.component.base.core.webview.tachikoma.TKViewCallback
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.MuteStateListenerHandler
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.VideoProgressListenerHandler
import com.kwai.theater.component.base.core.webview.tachikoma.data.EnabledData
import com.kwai.theater.component.base.core.webview.tachikoma.data.TimingData
import com.kwai.theater.component.novel.home.R
import com.kwai.theater.component.novel.monitor.NovelPerformanceMonitor
import com.kwai.theater.component.novel.read.ad.view.listener.AdStatusListener
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.widget.TouchCoordsView
import com.kwai.theater.utility.ViewUtils2

/**
 * 小说banner广告
 */
class KSTKBannerAdView(context: Context) : FrameLayout(context), TKViewCallback {


    /**
     * Stays null until the renderer calls setCardLifecycleHandler, and until then render results
     * skip lifecycle notifications.
     */
    private var cardLifecycleHandler: CardLifecycleHandler? = null

    /**
     * Built on the first bindAd and reused by later binds, which only update its params.
     */
    private var tkRender: TKRender? = null
    private var needsPause = false
    /**
     * The newest container added by bindAd; getTKContainer hands it to the renderer, and the
     * render callbacks show or hide it.
     */
    private var tkContainer: FrameLayout? = null
    private var activity: Activity? = null
    private var loadStatusListener: AdStatusListener? = null
    private var adType = 0

    /**
     * TK 模板 id
     */
    private val tkTemplateId = "CommercialXifanNovelAdBanner"

    private var jsBridge: JsBridgeHelper = JsBridgeHelper()

    /**
     * Maps the current reader skin to an #AARRGGBB string for Color.parseColor, with a small
     * leading alpha byte so the banner is only lightly tinted; any unknown skin falls back to the
     * last value.
     */
    private fun getBannerBgColor(): String {
        val skinType = ReaderSharedPrefUtils.getInstance().skin
        val bgColorString = when (skinType) {
            SkinType.blue.type -> "#0D004D6E"
            SkinType.green.type -> "#0D496E00"
            SkinType.yellow.type -> "#0D945800"
            // 夜间模式
            SkinType.night.type -> "#0AFFFFFF"
            else -> "#146D6D6E"
        }
        return bgColorString
    }

    /**
     * 绑定广告
     */
    fun bindAd(activity: Activity, data: AdResultData?, adType: Int) {
        // Each call creates and adds a fresh container, and tkContainer then points to the newest
        // one.
        val adContainer = FrameLayout(ServiceProvider.getContext())
        this.adType = adType
        adContainer.id = View.generateViewId()
        // -1 is MATCH_PARENT, so the container fills this view both ways.
        adContainer.layoutParams = ViewGroup.LayoutParams(-1, -1)
        adContainer.setBackgroundResource(R.drawable.read_novel_ad_bg)
        //banner背景
        setBannerBackground(adContainer, getBannerBgColor())
        addView(adContainer)
        this.activity = activity
        this.tkContainer = adContainer
        jsBridge.setAdResultData(data)
        tkContainer?.visible()
        // 创建 TK 渲染器
        if (tkRender == null) {
            tkRender = TKRender(activity, 15000, 0)
        }
        // 设置 tk 模板 js 的参数
        tkRender?.setParam("novelSkinColorType", ReaderSharedPrefUtils.getInstance().skin)
        tkRender?.setParam("novelAdType", adType)

        tkRender?.render(activity, jsBridge.getAdResultData(), this)
    }

    override fun setCardLifecycleHandler(cardLifecycleHandler: CardLifecycleHandler) {
        this.cardLifecycleHandler = cardLifecycleHandler
    }

    override fun getTKContainer(): FrameLayout? {
        return tkContainer
    }

    override fun getTkTemplateId(): String {
        return tkTemplateId
    }

    /**
     * Reports the full screen size in dp, dividing pixels by density and rounding to nearest via
     * +0.5 and truncation; for example 1080 px at density 2.75 gives 392.73 + 0.5 = 393.23, so
     * 393.
     */
    override fun updateContainerLimit(containerLimit: ContainerLimitHandler.ContainerLimit) {
        val density = ViewUtils2.getDensity(ServiceProvider.getContext())
        val screenHeight = ViewUtils2.getScreenHeight(ServiceProvider.getContext())
        containerLimit.width = (ViewUtils2.getScreenWidth(ServiceProvider.getContext()) / density + 0.5f).toInt()
        containerLimit.height = (screenHeight / density + 0.5f).toInt()
    }

    fun pause() {
        // The null checks make this a no-op before bindAd or when the renderer has no pause
        // handler.
        tkRender?.getPauseHandler()?.pause()
    }

    /**
     * The drawable resource must be a GradientDrawable or the cast throws, and bgColor must be a
     * colour string Color.parseColor accepts, or it throws.
     */
    fun setBannerBackground(view: View, bgColor: String) {
        val context = view.context
        val sharedDrawable = ContextCompat.getDrawable(context, R.drawable.read_novel_ad_bg) as GradientDrawable
        sharedDrawable.setColor(Color.parseColor(bgColor))
        view.background = sharedDrawable
    }


    /**
     * On failure it notifies the listener, then load-fail and close on the lifecycle handler, then
     * destroys the renderer and hides the container; a null reason reports an empty reason name.
     */
    override fun onRenderFail(reason: TKRenderFailReason?) {
        loadStatusListener?.onRenderFailed()
        cardLifecycleHandler?.notifyLoadFail()
        cardLifecycleHandler?.notifyClose()
        tkRender?.destroy()
        tkContainer?.gone()
        val reasonName = reason?.name
        NovelPerformanceMonitor.reportTemplateError(
            adType,
            getTkTemplateId(),
            reasonName ?: ""
        )
    }

    override fun onRenderSuccess() {
        loadStatusListener?.onRenderSuccess()
        cardLifecycleHandler?.notifyLoadSuccess()
        cardLifecycleHandler?.notifyShow()
        if (needsPause) {
            cardLifecycleHandler?.notifyPause()
        }
        // The container is made visible here as well as in bindAd, so a successful render leaves
        // it shown.
        tkContainer?.visible()
        NovelPerformanceMonitor.reportTemplateLoaded(
            adType,
            getTkTemplateId()
        )
    }

    override fun getTouchCoordsView(): TouchCoordsView? {
        return null
    }

    override fun getTKReaderScene(): String {
        return "tk_novel_tk_banner"
    }

    /**
     * This hook and the ones below are empty, so the banner ignores page, JS, timing, message,
     * close and media events from the template.
     */
    override fun onTkPageEvent(tkPageEvent: TKPageEvent?) {

    }

    override fun onJsEvent(eventModel: JsEventModel?) {
    }

    override fun onTkData(timingData: TimingData?) {

    }

    override fun onTkResume() {

    }

    override fun onTkState(welfarePopupStatusHandler: RegisterWelfarePopupStatusHandler?) {

    }

    override fun onTkMessage(jsMessage: JsHandler.JsMessage?) {

    }

    override fun bindJsInterface(jsInterface: JsInterface, bridge: JsBridgeHelper?) {

    }

    override fun onWebClose(closeStatus: WebCloseStatus?) {

    }

    override fun onTkNotify(enabledData: EnabledData?) {

    }

    override fun onTkBridge(muteStateListenerHandler: MuteStateListenerHandler?) {

    }

    override fun onTkEvent(
        videoProgressListenerHandler: VideoProgressListenerHandler?,
        callback: MediaPlayListener?
    ) {

    }

    /**
     * Releases the renderer only; the container stays attached and tkRender keeps its reference.
     */
    fun destroyTk() {
        tkRender?.destroy()
    }

    /**
     * Only outcomes reported after this call reach the listener, since earlier ones are not
     * replayed.
     */
    fun setLoadStatusListener(listener: AdStatusListener) {
        loadStatusListener = listener
    }

}
