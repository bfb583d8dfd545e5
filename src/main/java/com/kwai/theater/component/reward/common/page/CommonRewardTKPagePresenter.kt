/*
 * Hosts a template-rendered reward ad page, routes template bridge events to the reward listener,
 * and after a successful render hands the rendered views to a third-party feed ad SDK. onCreate
 * builds the lifecycle helper and load controller and finds the container. onBind takes the caller
 * context, registers listeners and binds the controller with this presenter as its
 * TKLoadInterface, so the controller calls back into the overrides below. On load success, for
 * adType 3, 4 or 5, views are collected by content description and registered for interaction,
 * using lazily cached listeners for show/click reports and download progress. onUnbind reverses
 * the bind steps, and mHasUnbind makes late load callbacks return early.
 */
package com.kwai.theater.component.reward.common.page

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.kwad.sdk.components.k_2
import com.kwad.sdk.core.webview.jshandler.listener.SeeOneMoreListener
import com.kwad.sdk.core.webview.jshandler.model.AdClickData
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.feed.INativeAdDownloadListener
import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener
import com.kwai.kmp.sdk.platform.PlatformView
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.base.R
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor
import com.kwai.theater.component.base.core.video.VideoPlayStateListener
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler
import com.kwai.theater.component.base.core.webview.jshandler.RewardGetSeeAgainHandler
import com.kwai.theater.component.base.core.webview.jshandler.VideoPlayStatusListenerHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSeeOneMoreHandler
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerGetTubeRewardInfoHandler
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.RegisterBackPressedHandler
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData
import com.kwai.theater.component.base.core.webview.zalnedex.data.VideoPlayStatus
import com.kwai.theater.component.reward.bridge.JsHandlerCloseVideo
import com.kwai.theater.component.reward.bridge.JsHandlerHasReward
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.components.DevelopMangerComponents
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.mvp.Presenter
import com.kwai.theater.framework.core.proxy.back.BackPressable
import com.kwai.theater.framework.core.report.UnionVideoLogMonitor
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.core.widget.TouchCoordsHelper
import com.kwai.theater.framework.core.wrapper.WrapperUtils
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils
import com.tk.core.component.c_2

/**
 * Many TKLoadInterface callbacks are empty here, so the controller's calls for those events have
 * no effect on this page.
 */
class CommonRewardTKPagePresenter : Presenter(), TKLoadInterface {
    companion object {
        private const val TAG = "TkRewardPagePresenter"
    }

    /**
     * Set false in onBind and true in onUnbind. Both load callbacks check it, so a result arriving
     * after unbind neither touches views nor finishes the activity.
     */
    private var mHasUnbind = false
    /**
     * Null when callerContext is not a CommonRewardCallerContext. Every use goes through a safe
     * call, so such a bind leaves the presenter doing nothing instead of throwing.
     */
    private var mCallerContext: CommonRewardCallerContext? = null
    /**
     * Created in onCreate, bound in onBind and unbound in onUnbind. Its progressListenerHandler
     * also receives the download states sent by the download listener.
     */
    private var mTKLoadController: TKLoadController? = null
    /**
     * Created once in onCreate and then added to and removed from the page life on each bind
     * cycle. It receives the template's lifecycle handler and the load result.
     */
    private var mKSRewardTkPageLifecycleHelper: CommonRewardTKPageLifecycle? = null
    /**
     * Built lazily by getFeedAdInteractionListener and kept for the presenter's lifetime. Unbind
     * does not reset it.
     */
    private var mFeedAdInteractionListener: FeedAdInteractionListener? = null
    /**
     * Built lazily by getFeedAdDownloadListener. A null value is not cached, so the eligibility
     * check runs again on every call until a listener has been built.
     */
    private var mFeedAdDownloadListener: FeedAdDownloadListener? = null
    /**
     * Looked up in onCreate. It is the container the controller renders into, the size source for
     * onGetContainerLimited, and the parent of the debug view.
     */
    private var mTKViewContainer: FrameLayout? = null
    /**
     * Refilled on each load success with every view whose contentDescription contains "adClicked".
     * These are passed to the ad SDKs as creative views.
     */
    private val mTKCovertViews = mutableListOf<View>()

    /**
     * Taken from the caller context in onBind. Reward-related template events and ad clicks are
     * forwarded to it.
     */
    private var mRewardListenerHelper: CommonRewardListenerHelper? = null

    /**
     * Replaced each time web card handlers are registered. Until then it is null, and a back press
     * is consumed without doing anything.
     */
    private var mRegisterBackPressedHandler: RegisterBackPressedHandler? = null

    /**
     * Debug-only label showing the ad type. It appears only when AppEnv.DEBUG is on and the
     * developer toggle KEY_TK_LOCAL_DEBUG_VERSION reads true.
     */
    private fun addDebugView(viewGroup: ViewGroup?) {
        if (AppEnv.DEBUG) {
            // The value is safe-cast to Boolean?. A missing component, key or non-boolean value
            // gives null, which is not true, so nothing is added.
            val localDebugVersion =
                ComponentsManager.get(DevelopMangerComponents::class.java)
                    ?.getValue("KEY_TK_LOCAL_DEBUG_VERSION")?.value as Boolean?
            if (localDebugVersion == true) {
                // With a non-null root, inflate attaches the layout to viewGroup and returns
                // viewGroup itself. findViewById therefore searches the whole container for the
                // label.
                val view =
                    View.inflate(
                        WrapperUtils.wrapContextIfNeed(activity),
                        R.layout.tk_debug_layout,
                        viewGroup
                    )
                val adDescription = (view as? ViewGroup)?.findViewById<TextView>(
                    R.id.ad_description
                )
                adDescription?.visibility = View.VISIBLE
                // Each listed adType gets its own fixed label. Any other value, including a null
                // adType or missing caller context, shows "UNKNOWN".
                when (mCallerContext?.mAdResultData?.adType) {
                    1 -> {
                        adDescription?.text = "快手联盟广告"
                    }

                    2 -> {
                        adDescription?.text = "快手广告"
                    }

                    3 -> {
                        adDescription?.text = "百度广告"
                    }

                    4 -> {
                        adDescription?.text = "腾讯广告"
                    }

                    5 -> {
                        adDescription?.text = "穿山甲广告"
                    }

                    100 -> {
                        adDescription?.text = "华为广告"
                    }

                    101 -> {
                        adDescription?.text = "小米广告"
                    }

                    102 -> {
                        adDescription?.text = "OPPO广告"
                    }

                    103 -> {
                        adDescription?.text = "VIVO广告"
                    }

                    104 -> {
                        adDescription?.text = "荣耀广告"
                    }

                    else -> {
                        adDescription?.text = "UNKNOWN"
                    }
                }
            }
        }
    }

    /**
     * Always returns true, so the fragment treats every back press as handled. The press goes to
     * the template through the handler registered in onRegisterWebCardHandler.
     */
    private val mBackPressable: BackPressable = object : BackPressable {
        override fun onBackPressed(): Boolean {
            mRegisterBackPressedHandler?.sendBackPressed()
            return true
        }
    }

    /**
     * The caller context must be read first, because the next steps take the page life, the ad
     * data and the fragment from it.
     */
    override fun onBind() {
        super.onBind()
        mHasUnbind = false
        mCallerContext = callerContext as? CommonRewardCallerContext
        mRewardListenerHelper = mCallerContext?.mRewardListenerHelper
        // Uses the helper created in onCreate, so onCreate must have run before the first bind.
        mCallerContext?.mPageLife?.addRewardPageLifeListener(mKSRewardTkPageLifecycleHelper)
        // Passes this presenter as the TKLoadInterface, which is how the controller's register,
        // load-success and load-failure callbacks reach this class.
        mTKLoadController?.bind(activity, mCallerContext?.mAdResultData, this)
        mCallerContext?.mRewardFragment?.addBackPressable(mBackPressable)
    }

    override fun onUnbind() {
        super.onUnbind()
        // The flag is set before anything is released, so a load callback arriving during or after
        // teardown returns early.
        mHasUnbind = true
        mKSRewardTkPageLifecycleHelper?.release()
        mCallerContext?.mPageLife?.removeRewardPageLifeListener(mKSRewardTkPageLifecycleHelper)
        mCallerContext?.mRewardFragment?.removeBackPressable(mBackPressable)
        // Still reads mCallerContext, which is not cleared on unbind, so the host SDK objects of
        // the last bound ad get unregistered.
        unregisterViewForInteraction()
        mTKLoadController?.unBind()
    }

    /**
     * Objects created here survive across bind/unbind cycles and are reused on the next bind.
     */
    override fun onCreate() {
        super.onCreate()
        mKSRewardTkPageLifecycleHelper = CommonRewardTKPageLifecycle()
        mTKLoadController = TKLoadController(context)
        mTKViewContainer = findViewById(com.kwai.theater.component.reward.R.id.ks_reward_tk_container)
    }

    /**
     * Depth-first, pre-order search that returns the first descendant whose contentDescription
     * contains the given text. The root itself is never tested, and a non-ViewGroup root gives
     * null. Example: for a container holding A (no description) and B, where B holds C described
     * "csjPlayer_main", the loop checks A, recurses into A, checks B, then finds C inside B.
     */
    private fun findTargetView(root: View, targetDescription: String): View? {
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i)
                if (child.contentDescription != null && child.contentDescription.toString()
                        .contains(targetDescription)
                ) {
                    return child
                }
                val result = findTargetView(child, targetDescription)
                if (result != null) {
                    return result
                }
            }
            return null
        } else {
            return null
        }
    }

    /**
     * Collects every matching descendant, not just the first. Recursion continues below a matching
     * view, so a match nested inside another match is added too. The root itself is not tested.
     */
    private fun traverseViews(v: View, description: String, covertViews: List<View>) {
        if (v is ViewGroup) {
            val parent = v
            //遍历子节点
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                Logger.d(TAG, "dbg111 View: ${child.contentDescription}")
                if (child.contentDescription != null && child.contentDescription.toString()
                        .contains(description)
                ) {
                    (covertViews as MutableList<View>).add(child)
                    Logger.d(TAG, "View return: ${child.contentDescription}")
                }
                traverseViews(child, description, covertViews)
            }
        } else {
            Logger.d(TAG, "View: $v")
        }
    }

    /**
     * Registers each bridge handler on jsInterface through j. Each handler turns a template event
     * into a call on the reward listener, the caller context or the log monitor.
     */
    override fun onRegisterWebCardHandler(
        jsInterface: k_2,
        webViewJsBridgeContext: com.kwad.sdk.core.webview.a_2?
    ) {
        // Both reward-info handlers get the mTubeRewardInfo present at registration time, or null
        // if the caller context is missing.
        jsInterface.j(JsHandlerGetTubeRewardInfoHandler(mCallerContext?.mTubeRewardInfo))
        jsInterface.j(RewardGetSeeAgainHandler(mCallerContext?.mTubeRewardInfo))
        jsInterface.j(WebCardSeeOneMoreHandler(object : SeeOneMoreListener {
            override fun onSeeOneMore(enableSeeOneMore: Boolean) {
                mRewardListenerHelper?.onClickSeeOneMore(enableSeeOneMore)
            }
        }))
        // rewardType is ignored. Any reward callback from the template triggers onRewardVerify.
        jsInterface.j(
            JsHandlerHasReward(object : JsHandlerHasReward.CallBackListener {
                override fun onCallBack(rewardType: Int) {
                    Logger.d(TAG, "jsHandlerHasReward onCallBack")
                    mRewardListenerHelper?.onRewardVerify()
                }
            })
        )
        // The base callBack runs first. The activity is then closed whatever hasReward holds.
        jsInterface.j(object : JsHandlerCloseVideo() {
            override fun callBack(hasReward: Boolean) {
                super.callBack(hasReward)
                Logger.d(TAG, "jsHandlerCloseVideo onCallBack ")
                mCallerContext?.finishActivity()
            }
        })
        // Start, error and end go to the reward listener and, when third ad info exists, to the
        // video log monitor. Progress only runs the base behaviour.
        jsInterface.j(object : VideoPlayStatusListenerHandler() {
            override fun onVideoPlayStart(videoPlayStatus: VideoPlayStatus?) {
                super.onVideoPlayStart(videoPlayStatus)
                mRewardListenerHelper?.onVideoPlayStart()
                mCallerContext?.mAdResultData?.getThirdAdInfo()?.let {
                    UnionVideoLogMonitor.reportVideoStart(it)
                }
            }

            override fun onVideoPlayProgress(videoPlayStatus: VideoPlayStatus?) {
                super.onVideoPlayProgress(videoPlayStatus)
            }

            override fun onVideoPlayError(videoPlayStatus: VideoPlayStatus) {
                super.onVideoPlayError(videoPlayStatus)
                mRewardListenerHelper?.onVideoPlayError(videoPlayStatus.errorCode, videoPlayStatus.extra)
                mCallerContext?.mAdResultData
                    ?.getThirdAdInfo()?.let {
                        UnionVideoLogMonitor.reportVideoError(
                            it,
                            videoPlayStatus.extra,
                            videoPlayStatus.errorCode,
                            videoPlayStatus.extra
                        )
                    }
            }

            override fun onVideoPlayEnd(videoPlayStatus: VideoPlayStatus?) {
                super.onVideoPlayEnd(videoPlayStatus)
                mRewardListenerHelper?.onVideoPlayEnd()
                mCallerContext?.mAdResultData?.getThirdAdInfo()?.let {
                    UnionVideoLogMonitor.reportVideoCompleted(it)
                }
            }
        })
        // The new handler is stored so that mBackPressable forwards back presses to the one most
        // recently registered.
        mRegisterBackPressedHandler = RegisterBackPressedHandler()
        jsInterface.j(mRegisterBackPressedHandler)
    }

    override fun onRegisterVideoProgressListener(
        jsHandlerRegisterVideoProgressListener: JsHandlerRegisterVideoProgressListener?,
        videoPlayStateListener: VideoPlayStateListener?
    ) {
    }

    override fun onRegisterSwipeListener(webCardHorizontalSwipeHandler: WebCardHorizontalSwipeHandler?) {
    }

    override fun onRegisterVideoMuteStateListener(mJsHandlerRegisterVideoMuteStateHandler: JsHandlerRegisterVideoMuteStateHandler?) {
    }

    override fun getTouchCoordsView(): TouchCoordsHelper? {
        return null
    }

    override fun onRegisterWelfarePopupStatusListener(welfarePopupStatusListenerHandler: WelfarePopupStatusListenerHandler?) {
    }

    /**
     * Connects the template's lifecycle handler to the helper that listens to the reward page's
     * life events.
     */
    override fun onRegisterLifecycleListener(webCardRegisterLifecycleListenerHandler: WebCardRegisterLifecycleListenerHandler?) {
        mKSRewardTkPageLifecycleHelper?.setTKLifeCycleHandler(webCardRegisterLifecycleListenerHandler)
    }

    override fun pageClose(webCloseStatus: WebCloseStatus?) {
    }

    /**
     * Reports the container size in dp by dividing pixels by density and truncating. Example: 1080
     * px at density 3.0 gives 360. A missing container gives 0, as does one not yet measured.
     */
    override fun onGetContainerLimited(containerLimit: WebCardGetContainerLimitHandler.ContainerLimit) {
        val density = ViewUtils.getDensity(context)
        containerLimit.width = (mTKViewContainer?.width?.let { (it / density).toInt() } ?: 0)
        containerLimit.height = (mTKViewContainer?.height?.let { (it / density).toInt() } ?: 0)
    }

    /**
     * Fixed scene string returned to the controller for this page.
     */
    override fun getTKReaderScene(): String {
        return "tk_common_reward"
    }

    override fun getTKContainer(): FrameLayout? {
        return mTKViewContainer
    }

    /**
     * Fixed template id returned to the controller, the same for every ad type.
     */
    override fun getTkTemplateId(): String {
        return "CommercialXifanKwaiNeoCard"
    }

    override fun onSkipClick(skipVideoData: SkipVideoData?) {
    }

    /**
     * actionData is only logged. Every click is reported to the reward listener the same way.
     */
    override fun onAdClicked(actionData: AdClickData?) {
        Logger.d(TAG, "onAdClicked actionData: $actionData")
        mRewardListenerHelper?.onAdClicked()
    }

    override fun onUpdateMuteStatus(muteStatus: MuteStatus?) {
    }

    override fun onOutCallback(outCallbackData: AdOutCallbackHandler.AdOutCallbackData?) {
    }

    override fun onCloseTKDialogClick() {
    }

    /**
     * Runs when the template has rendered. It returns early after unbind or when the fragment has
     * no view. In both cases neither the lifecycle helper nor the impression is notified.
     */
    override fun onTkLoadSuccess() {
        if (mHasUnbind) {
            return
        }
        val renderContainer =
            mCallerContext?.mRewardFragment?.view ?: return
        mKSRewardTkPageLifecycleHelper?.onTkLoadSuccess()
        mRewardListenerHelper?.onAdImpression()
        val adType = mCallerContext?.mAdResultData?.adType
        // Only adType 3, 4 and 5 get SDK interaction binding. All other types skip straight to the
        // debug view.
        if (adType == 4 || adType == 5 || adType == 3) {

            // Cleared first so a repeated success does not keep views from an earlier render.
            mTKCovertViews.clear()
            // Searches this presenter's rootView, while the SDK container passed below is the
            // fragment's view.
            traverseViews(rootView, "adClicked", mTKCovertViews)
            //csj  容器大小处理
            val csjView = findTargetView(rootView, "csjPlayer")
            // Needs host API support level 22 and a found view of type c_2. Only for adType 5 is
            // csjView.b called, with the ad's customPlayerView and a Yoga style whose flexGrow and
            // flexShrink are 1.
            if (AppEnv.isHostApiSupport(22) && csjView != null) {
                if (csjView is c_2) {
                    if (adType == 5) {
                        val layoutStyle = com.kwad.yoga.YogaNodeJNIBase().apply {
                            flexGrow = 1f
                            flexShrink = 1f
                        }
                        csjView.b(
                            mCallerContext?.mAdResultData?.getThirdAdInfo()?.customPlayerView,
                            layoutStyle
                        )
                    }
                }
            }

            // The click list holds only a new View that is never added to the hierarchy. The views
            // actually found are passed as creative views.
            val otherClickViews = mutableListOf<View>()
            // 添加一个临时View作为替代点击区域
            val dummyClickView = View(context)
            otherClickViews.add(dummyClickView)

            // A native ad object takes priority. Otherwise the host SDK object chosen by adType is
            // used.
            if (nativeAd != null) {
                bindActionForNativeAd(renderContainer)
            } else {
                showThirdUnionFeedAd(
                    renderContainer as? ViewGroup,
                    otherClickViews,
                    mTKCovertViews,
                    getFeedAdInteractionListener(),
                    getFeedAdDownloadListener()
                )
            }
        }
        // 添加Debug视图
        addDebugView(mTKViewContainer)
    }

    /**
     * Recomputed on each access, so it always reflects the current caller context's ad data.
     */
    private val nativeAd: IBaseNativeAd? get() = mCallerContext?.mAdResultData?.mThirdAdInfo?.nativeAd

    /**
     * Registers the whole fragment view as the container, mTKCovertViews as creative views and an
     * empty click list. Callbacks go to the same cached listeners the host SDK path uses, so
     * reporting and download progress behave the same. If getFeedAdDownloadListener returns null,
     * download callbacks are dropped.
     */
    private fun bindActionForNativeAd(view: View) {

        nativeAd?.registerViewForInteraction(
            PlatformView(view),
            mTKCovertViews.filterNotNull().map { PlatformView(it) },
            ArrayList(),
            object : INativeAdInteractionListener {
                override fun onAdShow() {
                    Logger.d(TAG, "third ad show")
                    getFeedAdInteractionListener()?.onAdShow()
                }

                override fun onAdClicked() {
                    Logger.d(TAG, "third ad clicked")
                    getFeedAdInteractionListener()?.onAdClicked()
                }

                override fun onAdError(code: Int, message: String?) {
                    getFeedAdInteractionListener()?.onAdError(code, message)
                }
            },
            object : INativeAdDownloadListener {
                override fun onIdle() {
                    getFeedAdDownloadListener()?.onIdle()
                }

                override fun onDownloadStarted() {
                    getFeedAdDownloadListener()?.onDownloadStarted()
                }

                override fun onDownloadProgress(progress: Int) {
                    getFeedAdDownloadListener()?.onDownloadProgress(progress)
                }

                override fun onDownloadFinished() {
                    getFeedAdDownloadListener()?.onDownloadFinished()
                }

                override fun onDownloadFailed() {
                    getFeedAdDownloadListener()?.onDownloadFailed()
                }

                override fun onDownloadPaused(progress: Int) {
                    getFeedAdDownloadListener()?.onDownloadPaused(progress)
                }

                override fun onInstalled() {
                    getFeedAdDownloadListener()?.onInstalled()
                }
            })
    }

    /**
     * Ignored after unbind. Otherwise the helper is told, a toast is shown and the page is closed.
     * The failure reason is not used.
     */
    override fun onTkLoadFailed(error: TKRenderFailReason?) {
        if (mHasUnbind) {
            return
        }
        Logger.d(TAG, "onTkLoadFailed")
        mKSRewardTkPageLifecycleHelper?.onTkLoadFailed()
        AppToastUtil.showToast("广告加载失败，请稍后重试")
        mCallerContext?.finishActivity()
    }

    /**
     * Builds the interaction listener on first call and caches it, so every later call returns the
     * same instance.
     */
    private fun getFeedAdInteractionListener(): FeedAdInteractionListener? {
        if (mFeedAdInteractionListener != null) {
            return mFeedAdInteractionListener
        }
        if (mCallerContext == null
            || mCallerContext?.mAdResultData == null
            || (mCallerContext?.mAdResultData?.adType == 1) ||
            (mCallerContext?.mAdResultData?.adType == 2) ||
            (mCallerContext?.mAdResultData?.getThirdAdInfo()?.isDownloadAd != true)
        ) {
            mFeedAdInteractionListener = null
        }
        mFeedAdInteractionListener = object : FeedAdInteractionListener {
            // Reports a show event built from the third ad info. The adRequestId step sits in its
            // own try block so a failure there does not stop the show report.
            override fun onAdShow() {
                mCallerContext?.mAdResultData?.apply {
                    getThirdAdInfo()?.let { thirdAdInfo ->
                        try {
                            val adRequestId = thirdAdInfo.adExt["adRequestId"]
                            if (adRequestId != null) {
                                UnionRewardMonitor.reportRewardErrorDeepSeek(
                                    adRequestId,
                                    thirdAdInfo.adType,
                                    thirdAdInfo.ecpm
                                )
                            }
                        } catch (e: Throwable) {
                        }
                        // The source comes from getAdSource, and posId is sent as a string. tubeId
                        // is set only when rewardStyle is 3 and tubeInfo exists, otherwise "".
                        // Example: rewardStyle 2 sends "". Missing amount or businessId become 0.
                        val reportParams = AdThirdReportManager.createReportParamsBuilder(
                            getAdSource(this@CommonRewardTKPagePresenter.mCallerContext?.mAdResultData?.adType ?: 0),
                            thirdAdInfo.posId.toString(),
                            thirdAdInfo.ecpm
                        )
                            .sessionId(thirdAdInfo.sessionId)
                            .tubeId(
                                if (this@CommonRewardTKPagePresenter.mCallerContext?.mTubeRewardInfo?.rewardStyle == 3) {
                                    if (this@CommonRewardTKPagePresenter.mCallerContext?.mTubeRewardInfo?.tubeInfo != null) this@CommonRewardTKPagePresenter.mCallerContext?.mTubeRewardInfo?.tubeInfo?.tubeId else ""
                                } else ""
                            )
                            .randomRequestId(this@CommonRewardTKPagePresenter.mCallerContext?.mTubeRewardInfo?.randomRequestId)
                            .amount(this@CommonRewardTKPagePresenter.mCallerContext?.mTubeRewardInfo?.amount ?: 0)
                            .coinsValueHitRules(this@CommonRewardTKPagePresenter.mCallerContext?.mTubeRewardInfo?.hitRules)
                            .taskValueProcess(this@CommonRewardTKPagePresenter.mCallerContext?.mTubeRewardInfo?.taskValueProcess)
                            .taskId(this@CommonRewardTKPagePresenter.mCallerContext?.mTubeRewardInfo?.businessId ?: 0)
                            .setRequestExternalAdvertisingId(this@CommonRewardTKPagePresenter.mCallerContext?.mAdResultData?.getThirdAdInfo()?.requestExternalAdvertisingId)
                        // The show event takes its discount factor from mAdResultData, while the
                        // click event below takes it from the third ad info.
                        AdThirdReportManager.reportAdShowEvent(reportParams.build().setDiscountFactor(this@CommonRewardTKPagePresenter.mCallerContext?.mAdResultData?.discountFactor))
                    }
                }
            }

            // Same report fields as the show event, except tubeId and amount are not set.
            override fun onAdClicked() {
                mCallerContext?.mAdResultData?.apply {
                    getThirdAdInfo()?.let { thirdAdInfo ->
                        val build = AdThirdReportManager.createReportParamsBuilder(
                            getAdSource(this@CommonRewardTKPagePresenter.mCallerContext?.mAdResultData?.adType ?: 0),
                            thirdAdInfo.posId.toString(),
                            thirdAdInfo.ecpm
                        )
                            .sessionId(thirdAdInfo.sessionId)
                            .randomRequestId(this@CommonRewardTKPagePresenter.mCallerContext?.mTubeRewardInfo?.randomRequestId)
                            .coinsValueHitRules(this@CommonRewardTKPagePresenter.mCallerContext?.mTubeRewardInfo?.hitRules)
                            .taskValueProcess(this@CommonRewardTKPagePresenter.mCallerContext?.mTubeRewardInfo?.taskValueProcess)
                            .taskId(this@CommonRewardTKPagePresenter.mCallerContext?.mTubeRewardInfo?.businessId ?: 0)
                            .setRequestExternalAdvertisingId(this@CommonRewardTKPagePresenter.mCallerContext?.mAdResultData?.getThirdAdInfo()?.requestExternalAdvertisingId)
                        AdThirdReportManager.reportAdClickEvent(build.build().setDiscountFactor(thirdAdInfo.discountFactor))
                    }
                }
            }

            // Errors from the ad are not reported.
            override fun onAdError(code: Int, message: String?) {
            }
        }
        return mFeedAdInteractionListener
    }

    /**
     * Returns null when there is no caller context or ad data, when adType is 1 or 2, or when the
     * ad is not a download ad. Otherwise the listener it builds sends each download state to the
     * template as a numeric state and a fraction from 0 to 1.
     */
    private fun getFeedAdDownloadListener(): FeedAdDownloadListener? {
        if (mFeedAdDownloadListener != null) {
            return mFeedAdDownloadListener
        }
        mFeedAdDownloadListener = if (mCallerContext == null
            || mCallerContext?.mAdResultData == null
            || (mCallerContext?.mAdResultData?.adType == 1) ||
            (mCallerContext?.mAdResultData?.adType == 2) ||
            (mCallerContext?.mAdResultData?.getThirdAdInfo()?.isDownloadAd != true)

        ) {
            null
        } else {
            object : FeedAdDownloadListener {
                override fun onIdle() {
                    mTKLoadController?.progressListenerHandler?.notifyDownloadProgress(
                        1,
                        0f
                    )
                }

                override fun onDownloadStarted() {
                    mTKLoadController?.progressListenerHandler?.notifyDownloadProgress(
                        2,
                        0f
                    )
                }

                /**
                 * SDK progress is a percentage turned into a fraction. Example: 45 gives 0.45.
                 * Paused progress below uses the same state code 2.
                 */
                override fun onDownloadProgress(progress: Int) {
                    mTKLoadController?.progressListenerHandler?.notifyDownloadProgress(
                        2,
                        progress * 1f / 100
                    )
                }

                override fun onDownloadFinished() {
                    mTKLoadController?.progressListenerHandler?.notifyDownloadProgress(
                        5,
                        1f
                    )
                }

                override fun onDownloadFailed() {
                    mTKLoadController?.progressListenerHandler?.notifyDownloadProgress(
                        4,
                        0f
                    )
                }

                override fun onDownloadPaused(progress: Int) {
                    mTKLoadController?.progressListenerHandler?.notifyDownloadProgress(
                        2,
                        progress * 1f / 100
                    )
                }

                override fun onInstalled() {
                    mTKLoadController?.progressListenerHandler?.notifyDownloadProgress(
                        6,
                        1f
                    )
                }

            }
        }
        return mFeedAdDownloadListener
    }

    /**
     * Registers the rendered views with the host SDK object that matches adType 5, 4 or 3. A
     * missing SDK object posts a toast and finish to the UI thread. A false or failed registration
     * is reported with code 101, and any throwable with code 102 plus an SDK exception report.
     */
    fun showThirdUnionFeedAd(
        container: ViewGroup?,
        clickViews: List<View>?,
        creativeViews: List<View>?,
        feedAdInteractionListener: FeedAdInteractionListener?,
        feedAdDownloadListener: FeedAdDownloadListener?
    ) {
        mCallerContext?.mAdResultData?.apply {
            getThirdAdInfo()?.let { thirdAdInfo ->
                try {
                    when (mCallerContext?.mAdResultData?.adType) {
                        5 -> {
                            if (thirdAdInfo.csjLoadAdClass == null) {
                                Utils.postOnUiThread(object : SafeRunnable() {
                                    override fun doTask() {
                                        AppToastUtil.showToast("广告加载失败，请稍后重试")
                                        mCallerContext?.finishActivity()
                                    }
                                })
                                // This return is non-local, since let and apply are inline, so it
                                // leaves the whole method.
                                return
                            }
                            // A failed cast makes this false, so it is reported as a failure.
                            // Unlike types 4 and 3, this branch registers even with a null
                            // interaction listener.
                            val registerViewForInteraction =
                                (thirdAdInfo.csjLoadAdClass as? IHostCsjAdFeed)?.registerViewForInteraction(
                                    container,
                                    clickViews,
                                    creativeViews,
                                    feedAdInteractionListener,
                                    feedAdDownloadListener
                                ) ?: false
                            if (registerViewForInteraction) {
                                ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(
                                    5,
                                    null,
                                    thirdAdInfo.sessionId
                                )
                            } else {
                                ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(
                                    5,
                                    101,
                                    "csj 注册交互接口异常", thirdAdInfo.sessionId
                                )
                            }
                        }

                        4 -> {
                            if (thirdAdInfo.ylhLoadAdClass == null) {
                                Utils.postOnUiThread(object : SafeRunnable() {
                                    override fun doTask() {
                                        AppToastUtil.showToast("广告加载失败，请稍后重试")
                                        mCallerContext?.finishActivity()
                                    }
                                })
                                return
                            }
                            // Needs a non-null interaction listener or it counts as a failure.
                            // This is the only branch that also passes the activity.
                            val registerViewForInteraction =
                                if (feedAdInteractionListener != null) {
                                    (thirdAdInfo.ylhLoadAdClass as?
                                            IHostGdtAdFeed)?.registerViewForInteraction(
                                        container,
                                        activity,
                                        clickViews,
                                        creativeViews,
                                        feedAdInteractionListener,
                                        feedAdDownloadListener
                                    ) ?: false
                                } else false
                            if (registerViewForInteraction) {
                                ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(
                                    4,
                                    null,
                                    thirdAdInfo.sessionId
                                )
                            } else {
                                ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(
                                    4,
                                    101,
                                    "ylh 注册交互接口异常", thirdAdInfo.sessionId
                                )
                            }
                        }

                        3 -> {
                            if (thirdAdInfo.bqtLoadAdClass == null) {
                                Utils.postOnUiThread(object : SafeRunnable() {
                                    override fun doTask() {
                                        AppToastUtil.showToast("广告加载失败，请稍后重试")
                                        mCallerContext?.finishActivity()
                                    }
                                })
                                return
                            }
                            // As with type 4, a null interaction listener counts as a failed
                            // registration.
                            val registerViewForInteraction =
                                if (feedAdInteractionListener != null) {
                                    (thirdAdInfo.bqtLoadAdClass as?
                                            IHostBdAdFeed)?.registerViewForInteraction(
                                        container,
                                        clickViews,
                                        creativeViews,
                                        feedAdInteractionListener,
                                        feedAdDownloadListener
                                    ) ?: false
                                } else false
                            if (registerViewForInteraction) {
                                ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(
                                    3,
                                    null,
                                    thirdAdInfo.sessionId
                                )
                            } else {
                                ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(
                                    3,
                                    101,
                                    "bqt 注册交互接口异常", thirdAdInfo.sessionId
                                )
                            }
                        }

                        else -> {
                        }
                    }
                } catch (e: Throwable) {
                    Logger.printStackTrace(e)
                    ThirdUnionFeedAdMonitor.reportFeedAdShowFail(
                        mCallerContext?.mAdResultData?.adType ?: 0,
                        102,
                        e.message, thirdAdInfo.sessionId
                    )
                    ServiceProvider.reportSdkCaughtException(e)
                }
            }
        }
    }

    /**
     * For any adType other than 1 or 2 with third ad info, every host SDK object present is
     * unregistered, whichever one was registered.
     */
    fun unregisterViewForInteraction() {
        val localAdType = mCallerContext?.mAdResultData?.adType

        if (localAdType != 1 &&
            localAdType != 2 &&
            mCallerContext?.mAdResultData?.getThirdAdInfo() != null
        ) {
            mCallerContext?.mAdResultData?.getThirdAdInfo()?.let { localThirdAdInfo ->
                localThirdAdInfo.bqtLoadAdClass?.let {
                    (it as? IHostBdAdFeed)?.unregisterViewForInteraction()
                }
                localThirdAdInfo.csjLoadAdClass?.let {
                    (it as? IHostCsjAdFeed)?.unregisterViewForInteraction()
                }
                localThirdAdInfo.ylhLoadAdClass?.let {
                    (it as? IHostGdtAdFeed)?.unregisterViewForInteraction()
                }
            }
        }
    }

    /**
     * Maps adType to the source label used in show and click reports. The value 0, passed when
     * adType is null, falls through to "UNKNOWN".
     */
    fun getAdSource(adType: Int): String {
        return when (adType) {
            5 -> "BYTEDANCE"
            4 -> "TENCENT"
            3 -> "BAIDU"
            else -> "UNKNOWN"
        }
    }
}
