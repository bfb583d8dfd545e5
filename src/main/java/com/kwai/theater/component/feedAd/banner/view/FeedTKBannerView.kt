/*
 * Shows a feed banner ad by rendering a TK template into a container it creates, then, for ad
 * types 3, 4 and 5, hands the rendered views to a third-party feed SDK object so that SDK can
 * track shows and clicks. loadTKView creates the container and stores the activity, listener and
 * ad data. It then binds a TKLoadController with this view as the TKLoadInterface, and the
 * controller reports back through onRegisterLifecycleListener, onGetContainerLimited and
 * onTkLoadSuccess or onTkLoadFailed. On success, views tagged "adClicked" are collected and passed
 * to showThirdUnionFeedAd together with the two listener fields. Those listeners send report
 * events and forward download states to the controller's progress handler.
 */
package com.kwai.theater.component.feedAd.banner.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.kuaishou.athena.reader_core.utils.gone
import com.kuaishou.athena.reader_core.utils.visible
import com.kwad.sdk.components.WebCardHandlerRegistry
import com.kwad.sdk.core.webview.WebCardInfo
import com.kwad.sdk.core.webview.jshandler.model.AdClickData
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.base.BuildConfig
import com.kwai.theater.component.base.R
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor
import com.kwai.theater.component.base.ad.union.monitor.model.ThirdAdHelper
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
import com.kwai.theater.component.bannerAd.R as BannerR
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.AppFlavor
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.components.DevelopMangerComponents
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.widget.TouchCoordsHelper
import com.kwai.theater.framework.core.wrapper.WrapperUtils
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils

/**
 * 瀑布流Banner，底TK
 */
class FeedTKBannerView(context: Context) :
    BaseAdBanner(context),
    TKLoadInterface {

    /**
     * Returned from getTkTemplateId so the controller knows which template to render.
     */
    private val TEMPLATE_ID = "CommercialXifanFeedAdBanner"
    /**
     * Set only by onRegisterLifecycleListener; until then the show, hide and page-visible calls in
     * the load callbacks are skipped through the safe calls.
     */
    private var mTKLifeCycleHandler: WebCardRegisterLifecycleListenerHandler? = null
    private var mRenderListener: IBannerRenderStatusListener? = null
    private var mBannerAdController: TKLoadController? = null
    /**
     * Read only in onTkLoadSuccess; when true, the template is also sent a page-visible event
     * after its show events.
     */
    private var hasPageVisibleBeforeTKSuccess: Boolean = false

    private var mAdTemplate: DetailInfo? = null
    private var mAdResultData: AdResultData? = null

    private var mBannerAdContainer: FrameLayout? = null
    private var mActivity: Activity? = null
    /**
     * Carries the ad result data; bind reads the data back from here, so loadTKView sets it before
     * binding.
     */
    private var mJsBridgeContext = WebCardInfo()
    /**
     * Views whose content description contains "adClicked", found after a successful render and
     * passed as click views to the third-party SDK; the list is never cleared.
     */
    private val mTKCovertViews: MutableList<View> = mutableListOf()
    /**
     * Passed to registerViewForInteraction, so the third-party SDK calls it when the ad is shown
     * or clicked.
     */
    private var mFeedAdInteractionListener: FeedAdInteractionListener =
        object : FeedAdInteractionListener {
            override fun onAdClicked() {
                AppFlavor.disableBackgroundAuto(true)
                // tubeId is the empty string when there is no template or it has no tubeInfo.
                val tubeId = if (mAdTemplate != null && mAdTemplate?.tubeInfo != null) mAdTemplate?.tubeInfo?.tubeId else ""
                val adType = mAdResultData?.adType ?: 0
                // The !! reads throw if mAdResultData is null; this listener is registered only
                // after onTkLoadSuccess has checked mAdResultData for null.
                val llsid: Long = mAdResultData!!.mThirdAdInfo.llsid
                val creativeId: Long = mAdResultData!!.mThirdAdInfo.creativeId
                val eCPM: Long = mAdResultData!!.mThirdAdInfo.ecpm
                val posId: String = mAdResultData!!.mThirdAdInfo.posId
                val sessionId: String = mAdResultData!!.mThirdAdInfo.sessionId
                // A click is reported twice: once to KCLogReporter with type, tube and creative,
                // and once to AdThirdReportManager with source, position, eCPM and image size.
                KCLogReporter.reportBannerClick(adType, tubeId, creativeId)
                AdThirdReportManager.reportAdClickEvent(
                    AdThirdReportManager.AdReportParamsBuilder(
                        ThirdAdHelper.getAdSource(adType),
                        posId, eCPM
                    ).sessionId(sessionId)
                        .tubeId(tubeId)
                        .width(mAdResultData?.mThirdAdInfo?.imageWidth)
                        .height(mAdResultData?.mThirdAdInfo?.imageHeight)
                        .displayType("4:5")
                        .setRequestExternalAdvertisingId(mAdResultData?.mThirdAdInfo?.requestExternalAdvertisingId)
                        .build().setDiscountFactor(mAdResultData?.mThirdAdInfo?.discountFactor)
                )
            }

            // Errors from the third-party SDK are ignored here.
            override fun onAdError(code: Int, message: String?) {

            }

            override fun onAdShow() {
                val tubeId = if (mAdTemplate != null && mAdTemplate?.tubeInfo != null) mAdTemplate?.tubeInfo?.tubeId else ""
                val adType = mAdResultData?.adType ?: 0
                val llsid: Long = mAdResultData!!.mThirdAdInfo.llsid
                val creativeId: Long = mAdResultData!!.mThirdAdInfo.creativeId
                val eCPM: Long = mAdResultData!!.mThirdAdInfo.ecpm
                val posId: String = mAdResultData!!.mThirdAdInfo.posId
                val sessionId: String = mAdResultData!!.mThirdAdInfo.sessionId
                // The show report to KCLogReporter carries llsid and eCPM, while the click report
                // carries tubeId and creativeId instead.
                KCLogReporter.reportBannerShow(adType, llsid, creativeId, eCPM)
                AdThirdReportManager.reportAdShowEvent(
                    AdThirdReportManager.AdReportParamsBuilder(
                        ThirdAdHelper.getAdSource(adType),
                        posId, eCPM
                    ).sessionId(sessionId)
                        .tubeId(tubeId)
                        .width(mAdResultData?.mThirdAdInfo?.imageWidth)
                        .height(mAdResultData?.mThirdAdInfo?.imageHeight)
                        .displayType("4:5")
                        .setRequestExternalAdvertisingId(mAdResultData?.mThirdAdInfo?.requestExternalAdvertisingId)
                        .build().setDiscountFactor(mAdResultData?.mThirdAdInfo?.discountFactor)

                )
            }

        }

    /**
     * Passed to the third-party SDK. Each callback moves to the UI thread with Utils.runOnUiThread
     * and then forwards a state code and a progress value to the controller's
     * progressListenerHandler. Nothing happens if the controller or its handler is null.
     */
    private var mFeedAdDownloadListener: FeedAdDownloadListener =
        object : FeedAdDownloadListener {
            override fun onDownloadFailed() {
                Utils.runOnUiThread {
                    if (mBannerAdController?.progressListenerHandler != null) {
                        mBannerAdController?.progressListenerHandler?.notifyDownloadProgress(
                            4,
                            0F
                        )
                    }
                }
            }

            // Only this callback and onAdClicked change the AppFlavor background flag, and they
            // use different calls.
            override fun onDownloadFinished() {
                AppFlavor.disableBackground(true)
                Utils.runOnUiThread {
                    if (mBannerAdController?.progressListenerHandler != null) {
                        mBannerAdController?.progressListenerHandler?.notifyDownloadProgress(
                            5,
                            1F
                        )
                    }
                }
            }

            // The integer progress is passed through unchanged as a float (40 becomes 40.0),
            // whereas onDownloadFinished sends 1.0 and the start and failure states send 0.
            override fun onDownloadPaused(progress: Int) {
                Utils.runOnUiThread {
                    if (mBannerAdController?.progressListenerHandler != null) {
                        mBannerAdController?.progressListenerHandler?.notifyDownloadProgress(
                            3,
                            progress.toFloat()
                        )
                    }
                }
            }

            override fun onDownloadProgress(progress: Int) {
                Utils.runOnUiThread {
                    if (mBannerAdController?.progressListenerHandler != null) {
                        mBannerAdController?.progressListenerHandler?.notifyDownloadProgress(
                            2,
                            progress.toFloat()
                        )
                    }
                }
            }

            override fun onDownloadStarted() {
                Utils.runOnUiThread {
                    if (mBannerAdController?.progressListenerHandler != null) {
                        mBannerAdController?.progressListenerHandler?.notifyDownloadProgress(
                            1,
                            0F
                        )
                    }
                }
            }

            override fun onIdle() {
                Utils.runOnUiThread {
                    if (mBannerAdController?.progressListenerHandler != null) {
                        mBannerAdController?.progressListenerHandler?.notifyDownloadProgress(
                            1,
                            0F
                        )
                    }
                }
            }

            override fun onInstalled() {
                Utils.runOnUiThread {
                    if (mBannerAdController?.progressListenerHandler != null) {
                        mBannerAdController?.progressListenerHandler?.notifyDownloadProgress(
                            6,
                            0F
                        )
                    }
                }
            }

        }

    /**
     * Each call adds a new full-size FrameLayout child to this view and makes it the TK container.
     * The TKLoadController is created once, with arguments 2000 and 0, and reused across calls.
     * Rendering results arrive later via onTkLoadSuccess or onTkLoadFailed.
     */
    fun loadTKView(
        activity: Activity,
        adResultData: AdResultData?,
        adTemplate: DetailInfo,
        renderListener: IBannerRenderStatusListener
    ) {
        // Built with the application-level context from ServiceProvider, not the passed activity,
        // and given a generated id.
        val feedContainer = FrameLayout(ServiceProvider.getContext())
        feedContainer.id = FrameLayout.generateViewId()
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        feedContainer.layoutParams = lp
        addView(feedContainer)

        mActivity = activity
        mRenderListener = renderListener
        mBannerAdContainer = feedContainer
        mAdResultData = adResultData
        mAdTemplate = adTemplate
        mJsBridgeContext.setAdResultData(mAdResultData)
        mBannerAdContainer?.visible()
        if (mBannerAdController == null) {
            mBannerAdController = TKLoadController(context, 2000, 0)
        }
        // The template sees tubeId as the empty string when the detail has no tubeInfo.
        mBannerAdController?.addCustomEnv(
            "tubeId",
            if (mAdTemplate?.tubeInfo == null) "" else mAdTemplate?.tubeInfo?.tubeId
        )
        // Binding starts the render; the ad data is read back from mJsBridgeContext, which was
        // filled just above.
        mBannerAdController?.bind(mActivity, mJsBridgeContext.adResultData, this)
    }

    override fun getTKReaderScene(): String {
        return "TK_FEED_BANNER_AD"
    }

    /**
     * On failure the listener is told first, the template gets hide start and end, the controller
     * is unbound and the container is hidden, so a later loadTKView must bind again.
     */
    override fun onTkLoadFailed(reason: TKRenderFailReason?) {
        mRenderListener?.onRenderFailed()
        mTKLifeCycleHandler?.onHideStart()
        mTKLifeCycleHandler?.onHideEnd()
        mBannerAdController?.unBind()
        mBannerAdContainer?.gone()
    }

    /**
     * On success the listener is told first, the template gets show start and end, and the
     * container and the activity's large close button are made visible. Third-party registration
     * and the debug label run only when ad data exists.
     */
    override fun onTkLoadSuccess() {
        mRenderListener?.onRenderSuccess()
        mTKLifeCycleHandler?.onShowStart()
        mTKLifeCycleHandler?.onShowEnd()
        if (hasPageVisibleBeforeTKSuccess) {
            mTKLifeCycleHandler?.onPageVisiable()
        }
        mBannerAdContainer?.visible()
        // Looked up in the activity, so it is null, and the call below does nothing, when the
        // activity is null or its layout lacks that id.
        val closeView =
            mActivity?.findViewById<ImageView>(BannerR.id.ksad_banner_ad_close_large)
        closeView?.visible()
        // Without ad data there is nothing to register with a third-party SDK, and the debug view
        // is skipped too.
        if (mAdResultData == null) return
        if (mAdResultData?.adType == 4 ||
            mAdResultData?.adType == 5 ||
            mAdResultData?.adType == 3
        ) {
            // Searches from this view's root view, so matching views outside the banner are
            // collected as well.
            this.mTKCovertViews.addAll(
                traverseViews(
                    rootView,
                    "adClicked"
                )
            )
            // The creative list holds a single new View that is not attached anywhere.
            val mCreativeViews: MutableList<View> = mutableListOf()
            mCreativeViews.add(View(context))
            showThirdUnionFeedAd(
                this,
                mCreativeViews,
                this.mTKCovertViews,
                mFeedAdInteractionListener,
                mFeedAdDownloadListener
            )
        }
        addDebugView(mBannerAdContainer)
    }

    /**
     * Only unbinds the controller; the container and stored references stay in place.
     */
    override fun release() {
        mBannerAdController?.unBind()
    }

    /**
     * This callback and the following empty overrides ignore their events.
     */
    override fun onCloseTKDialogClick() {
    }

    override fun onAdClicked(adClickData: AdClickData?) {
    }

    override fun onRegisterWebCardHandler(
        jsInterface: WebCardHandlerRegistry,
        isItReportJsError: WebCardInfo?
    ) {
    }

    override fun onOutCallback(data: AdOutCallbackHandler.AdOutCallbackData?) {
    }

    override fun onRegisterSwipeListener(handler: WebCardHorizontalSwipeHandler?) {
    }

    override fun onRegisterVideoProgressListener(
        handler: JsHandlerRegisterVideoProgressListener?,
        registerVideoPlayStateListener: VideoPlayStateListener?
    ) {
    }

    /**
     * Fills the limit in dp by dividing screen pixels by density and rounding. For example, 1080
     * px at density 2.75 gives 392.7 + 0.5, which becomes 393, and 2400 px gives 872.7 + 0.5,
     * which becomes 873.
     */
    override fun onGetContainerLimited(containerLimit: WebCardGetContainerLimitHandler.ContainerLimit) {
        val density = ViewUtils.getDensity(ServiceProvider.getContext())
        val height = ViewUtils.getScreenHeight(ServiceProvider.getContext())
        containerLimit.width = (ViewUtils.getScreenWidth(ServiceProvider.getContext()) / density + 0.5f).toInt()
        containerLimit.height = (height / density + 0.5f).toInt()
    }

    override fun onRegisterWelfarePopupStatusListener(handler: WelfarePopupStatusListenerHandler?) {
    }

    /**
     * Stored so the load callbacks can drive the template's show, hide and visibility events.
     */
    override fun onRegisterLifecycleListener(cardLifecycleHandler: WebCardRegisterLifecycleListenerHandler) {
        mTKLifeCycleHandler = cardLifecycleHandler
    }

    override fun onRegisterVideoMuteStateListener(handler: JsHandlerRegisterVideoMuteStateHandler?) {
    }

    override fun onUpdateMuteStatus(muteStatus: MuteStatus?) {
    }

    override fun onSkipClick(skipVideoData: SkipVideoData?) {
    }

    override fun pageClose(pageInfo: WebCloseStatus?) {
    }

    override fun getTkTemplateId(): String {
        return TEMPLATE_ID
    }

    override fun getTKContainer(): FrameLayout? {
        return mBannerAdContainer
    }

    /**
     * Returning null gives the controller no touch-coordinate helper.
     */
    override fun getTouchCoordsView(): TouchCoordsHelper? {
        return null
    }

    /**
     * Forwards a close to the template's registered close handler; it does nothing if the
     * controller or the handler is absent.
     */
    fun notifyCloseEvent() {
        mBannerAdController?.registerCloseEventHandler?.onClose()
    }

    // Debug builds only: shows which ad network served the banner when local TK debugging is on
    private fun addDebugView(container: ViewGroup?) {
        // Needs both the develop flag and a stored debug value; the cast throws if that value is
        // not a Boolean.
        if (BuildConfig.isDevelopEnable) {
            val value = ComponentsManager.get(DevelopMangerComponents::class.java)
                .getValue("KEY_TK_LOCAL_DEBUG_VERSION")
            if (value != null) {
                if (value.getValue() as Boolean) {
                    // With a non-null container, inflate attaches the layout and returns the
                    // container itself, so the label is looked up inside the container.
                    val tkDebugContainer = FrameLayout.inflate(
                        WrapperUtils.wrapContextIfNeed(context),
                        R.layout.tk_debug_layout,
                        container
                    ) as ViewGroup
                    val description = tkDebugContainer.findViewById<TextView>(R.id.ad_description)
                    description?.visibility = View.VISIBLE
                    // Labels the ad source from adType; any other value, including null, shows
                    // "UNKNOWN".
                    when (mAdResultData?.adType) {
                        4 -> description?.text = "腾讯广告"
                        5 -> description?.text = "穿山甲广告"
                        3 -> description?.text = "百度广告"
                        6 -> description?.text = "sigmob广告"
                        2 -> description?.text = "快手广告"
                        1 -> description?.text = "快手联盟广告"
                        102 -> description?.text = "OPPO广告"
                        100 -> description?.text = "华为广告"
                        103 -> description?.text = "VIVO广告"
                        101 -> description?.text = "小米广告"
                        104 -> description?.text = "荣耀广告"
                        else -> description?.text = "UNKNOWN"
                    }
                    // Posted to the UI thread so the size is logged after the current work
                    // finishes.
                    Utils.postOnUiThread {
                        Logger.d(
                            "TKDebug",
                            "showTKDebugView" + tkDebugContainer.width + " " + tkDebugContainer.height
                        )
                    }
                }
            }
        }
    }

    /**
     * Walks the tree depth-first and returns matches in pre-order. The root itself is never
     * checked, and matching is a case-sensitive substring test, so a child described
     * "btn_adClicked" matches "adClicked". Non-ViewGroup roots yield an empty list.
     */
    private fun traverseViews(rootView: View, contentDesc: String): List<View> {
        val foundViews = mutableListOf<View>()
        if (rootView is ViewGroup) {
            for (i in 0 until rootView.childCount) {
                val child = rootView.getChildAt(i)
                val desc = child.contentDescription

                if (desc != null && desc.toString().contains(contentDesc)) {
                    foundViews.add(child)
                }
                foundViews.addAll(traverseViews(child, contentDesc))
            }
        }
        return foundViews
    }

    /**
     * Registers the banner with the third-party feed object stored in the ad data for adType 4, 3
     * or 5; any other type does nothing. In each branch, a missing feed object returns without a
     * report. A false result reports pre-show failure with code 101, a true result reports
     * pre-show success, and any throwable, including a failed cast, is logged, reported with code
     * 102 and passed to reportSdkCaughtException.
     */
    fun showThirdUnionFeedAd(
        rootView: ViewGroup?,
        creativeView: List<View>?,
        clickView: List<View>?,
        feedAdInteractionListener: FeedAdInteractionListener,
        feedAdDownloadListener: FeedAdDownloadListener?,
    ) {
        when (mAdResultData?.adType) {
            4 -> {
                try {
                    // The stored object is cast to IHostGdtAdFeed below; a ClassCastException
                    // lands in the catch block.
                    val mGdtFeed = mAdResultData?.getThirdAdInfo()?.ylhLoadAdClass
                    if (mGdtFeed == null) {
                        Utils.postOnUiThread(object : Runnable {
                            override fun run() {
                            }
                        })
                        return
                    }
                    // Only this branch also passes the activity to registerViewForInteraction.
                    if ((mGdtFeed as IHostGdtAdFeed).registerViewForInteraction(
                            rootView,
                            mActivity,
                            creativeView,
                            clickView,
                            feedAdInteractionListener,
                            feedAdDownloadListener
                        )
                    ) {
                        ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(
                            4,
                            null,
                            mAdResultData?.getThirdAdInfo()?.sessionId
                        )
                    } else {
                        ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(
                            4,
                            101,
                            "ylh 注册交互接口异常",
                            mAdResultData?.getThirdAdInfo()?.sessionId
                        )
                    }
                } catch (e: Throwable) {
                    Logger.printStackTrace(e)
                    val message = e.message
                    ThirdUnionFeedAdMonitor.reportFeedAdShowFail(
                        4,
                        102,
                        message,
                        mAdResultData?.getThirdAdInfo()?.sessionId
                    )
                    ServiceProvider.reportSdkCaughtException(e)
                }
            }
            3 -> {
                try {
                    // Cast below to IHostBdAdFeed; same null, false and exception handling as the
                    // branch above.
                    val mBdFeed = mAdResultData?.getThirdAdInfo()?.bqtLoadAdClass
                    if (mBdFeed == null) {
                        Utils.postOnUiThread(object : Runnable {
                            override fun run() {
                            }
                        })
                        return
                    }
                    if ((mBdFeed as IHostBdAdFeed).registerViewForInteraction(
                            rootView,
                            creativeView,
                            clickView,
                            feedAdInteractionListener,
                            feedAdDownloadListener
                        )
                    ) {
                        ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(
                            3,
                            null,
                            mAdResultData?.getThirdAdInfo()?.sessionId
                        )
                    } else {
                        ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(
                            3,
                            101,
                            "bqt 注册交互接口异常",
                            mAdResultData?.getThirdAdInfo()?.sessionId
                        )
                    }
                } catch (e: Throwable) {
                    Logger.printStackTrace(e)
                    val message = e.message
                    ThirdUnionFeedAdMonitor.reportFeedAdShowFail(
                        3,
                        102,
                        message,
                        mAdResultData?.getThirdAdInfo()?.sessionId
                    )
                    ServiceProvider.reportSdkCaughtException(e)
                }
            }
            5 -> {
                try {
                    // Cast below to IHostCsjAdFeed; same null, false and exception handling as the
                    // other two branches.
                    val mCsjFeed = mAdResultData?.getThirdAdInfo()?.csjLoadAdClass
                    if (mCsjFeed == null) {
                        Utils.postOnUiThread(object : Runnable {
                            override fun run() {
                            }
                        })
                        return
                    }
                    if ((mCsjFeed as IHostCsjAdFeed).registerViewForInteraction(
                            rootView,
                            creativeView,
                            clickView,
                            feedAdInteractionListener,
                            feedAdDownloadListener
                        )
                    ) {
                        ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(
                            5,
                            null,
                            mAdResultData?.getThirdAdInfo()?.sessionId
                        )
                    } else {
                        ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(
                            5,
                            101,
                            "csj 注册交互接口异常",
                            mAdResultData?.getThirdAdInfo()?.sessionId
                        )
                    }
                } catch (e: Throwable) {
                    Logger.printStackTrace(e)
                    val message = e.message
                    ThirdUnionFeedAdMonitor.reportFeedAdShowFail(
                        5,
                        102,
                        message,
                        mAdResultData?.getThirdAdInfo()?.sessionId
                    )
                    ServiceProvider.reportSdkCaughtException(e)
                }
            }
        }
    }
}
