/*
 * Shows a TK card for a union ad on a detail slide and reports its render progress. onBind stores
 * the union template, registers an attach listener, reads the block flag, stamps a start time and
 * reports render start. Each page attach runs initActionBar, which binds a new TKLoadController
 * with this presenter as its TKLoadInterface. The success and failure callbacks then drive the
 * card's lifecycle handler, the container's visibility, the monitor reports and the optional outer
 * listener. Detach unbinds the controller, and unbind removes the attach listener.
 */
package com.kwai.theater.component.feedAd.presenter

import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import com.kwad.sdk.components.k_2
import com.kwad.sdk.core.webview.jshandler.model.AdClickData
import com.kwai.theater.component.base.core.listener.AttachChangedListener
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListener
import com.kwai.theater.component.base.core.webview.jshandler.AdOutCallbackHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardGetContainerLimitHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardHorizontalSwipeHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardRegisterLifecycleListenerHandler
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSetSmallBarHandler
import com.kwai.theater.component.base.core.webview.jshandler.WelfarePopupStatusListenerHandler
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController
import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadInterface
import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerGetBottomLimitHeight
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoMuteStateHandler
import com.kwai.theater.component.base.core.webview.tachikoma.bridge.JsHandlerRegisterVideoProgressListener
import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus
import com.kwai.theater.component.base.core.webview.tachikoma.data.SkipVideoData
import com.kwai.theater.component.base.core.webview.zalnedex.listener.AdTkLoadListener
import com.kwai.theater.component.feedAd.R
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.framework.core.commercial.model.WebCloseStatus
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.response.model.AdTemplate
import com.kwai.theater.framework.core.widget.TouchCoordsHelper
import com.kwai.theater.utility.ViewUtils

class TkCardKwaiUnionPresenter(
    private val mAdTkLoadListener: AdTkLoadListener?,
    private val mSmallBarListener: WebCardSetSmallBarHandler.SmallBarListener
) : DetailBasePresenter(), TKLoadInterface {

    /**
     * Detach clears mStartTime, so a success after re-attaching without a new onBind skips the
     * render-succeed report.
     */
    private val mAttachChangedListener: AttachChangedListener =
        object : AttachChangedListenerAdapter() {
            override fun becomesAttachedOnPageSelected() {
                super.becomesAttachedOnPageSelected()
                initActionBar()
            }

            override fun becomesDetachedOnPageSelected() {
                super.becomesDetachedOnPageSelected()
                actionBarLoadController?.unBind()
                mStartTime = -1L
            }
        }

    /**
     * Set in onBind: any blockType other than 0 in the slide page's adBlockConfig counts as
     * blocked.
     */
    private var mIsBlockAd = false
    /**
     * Elapsed-realtime stamp from onBind for the render-succeed report. The value -1 means nothing
     * is pending, and the report runs only while it is positive.
     */
    private var mStartTime = -1L
    private var mContainer: FrameLayout? = null
    private var mUnionAdTemplate: AdTemplate? = null
    /**
     * Set only through onRegisterLifecycleListener. Until then every show or hide call on it is
     * skipped by the null-safe calls.
     */
    var mCardLifecycleHandler: WebCardRegisterLifecycleListenerHandler? = null
    /**
     * A new controller replaces this on every attach; the old one is unbound only in the detach
     * callback.
     */
    private var actionBarLoadController: TKLoadController? = null
    private val tkTemplateId: String = "CommercialXifanKwaiUnionFeedAdCard"

    private fun initActionBar() {
        mContainer?.visibility = View.VISIBLE
        mContainer?.alpha = 1f
        // Relies on onBind having filled mUnionAdTemplate; before that, null is passed here.
        val resultData: AdResultData = AdResultDataHelper.createFromAdTemplate(mUnionAdTemplate)
        resultData.mJumpSource = mCallerContext.mAdTemplate.mSlideLocalScene.jumpSource
        val controller = TKLoadController(context)
        actionBarLoadController = controller
        // Passes this presenter as the TKLoadInterface, whose callbacks below receive the load
        // results.
        controller.bind(activity, resultData, this)
        // The margin env is added after bind. It is 0 only for a blocked ad on REC_SLIDE; a
        // blocked ad on any other scene, or an unblocked one, gets 12.
        val bootLoadController: TKLoadController? = actionBarLoadController
        if (bootLoadController != null) {
            // No bottom margin for a blocked ad on the recommend slide scene
            bootLoadController.addCustomEnv(
                "cardMarginBottom",
                if (mIsBlockAd && "REC_SLIDE" == mCallerContext.mAdTemplate.mSlideLocalScene.mSlideScene) 0 else 12
            )
        }
    }

    /**
     * Null until onCreate has found the container view.
     */
    override fun getTKContainer(): FrameLayout? {
        return mContainer
    }

    override fun getTKReaderScene(): String {
        return "tk_kwai_union_feed_ad_card"
    }

    override fun getTkTemplateId(): String {
        return this.tkTemplateId
    }

    override fun getTouchCoordsView(): TouchCoordsHelper? {
        return null
    }

    override fun onAdClicked(adClickData: AdClickData?) {
        AdFeedMonitor.reportConvertAdUserClicked(mCallerContext.mAdTemplate, 4, false)
    }

    /**
     * The listener is added here and removed in onUnbind, so attach handling only runs between the
     * two.
     */
    override fun onBind() {
        super.onBind()
        mUnionAdTemplate = mCallerContext.mAdTemplate.adTemplate
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        mIsBlockAd =
            mCallerContext.mHomePageHelper.mDataLoader.getSlidePageData().adBlockConfig.blockType != 0
        // Starts the timer later passed to reportActionBarRenderSucceed.
        mStartTime = SystemClock.elapsedRealtime()
        AdFeedMonitor.reportActionBarRenderStart(
            mCallerContext.mAdTemplate,
            this.tkTemplateId,
            4,
            false
        )
    }

    override fun onCreate() {
        super.onCreate()
        // A nullable cast: if the view is missing, the container stays null and every later use is
        // skipped.
        mContainer = findViewById(R.id.feed_ad_card_container) as FrameLayout?
        mContainer?.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Converts the container size from pixels to dp and truncates it. For example, 1081 px at
     * density 3.0 gives 360. Without a container the limit is left unchanged.
     */
    override fun onGetContainerLimited(containerLimit: WebCardGetContainerLimitHandler.ContainerLimit) {
        val container: FrameLayout = mContainer ?: return
        val density: Float = ViewUtils.getDensity(this.context)
        containerLimit.width = (container.width / density).toInt()
        containerLimit.height = (container.height / density).toInt()
    }

    override fun onRegisterLifecycleListener(handler: WebCardRegisterLifecycleListenerHandler?) {
        mCardLifecycleHandler = handler
    }

    /**
     * Adds the small-bar handler with the constructor's listener and a bottom-limit handler that
     * always answers 0.
     */
    override fun onRegisterWebCardHandler(
        jsInterface: k_2,
        bridgeContext: com.kwad.sdk.core.webview.a_2?
    ) {
        jsInterface.j(WebCardSetSmallBarHandler(mSmallBarListener))
        jsInterface.j(JsHandlerGetBottomLimitHeight { 0 })
    }

    /**
     * Runs the hide steps in order and hides the container. Clearing mStartTime stops a later
     * success from reporting a render duration.
     */
    override fun onTkLoadFailed(tkException: TKRenderFailReason) {
        mCardLifecycleHandler?.onHideStart()
        mCardLifecycleHandler?.onHideEnd()
        mStartTime = -1
        mContainer?.visibility = View.GONE

        AdFeedMonitor.reportActionBarRenderFailed(
            mCallerContext.mAdTemplate,
            this.tkTemplateId,
            getTKReaderScene(),
            4,
            false,
            0,
            tkException.toString()
        )
        // The outer listener is told after the monitor report, and only if one was given.
        mAdTkLoadListener?.onTkLoadFailed(this.tkTemplateId, getTKReaderScene())
    }

    /**
     * Show start, show end and page-visible are sent in that order whenever the card exists.
     */
    override fun onTkLoadSuccess() {
        mCardLifecycleHandler?.onShowStart()
        mCardLifecycleHandler?.onShowEnd()
        mCardLifecycleHandler?.onPageVisiable()
        mContainer?.visibility = View.VISIBLE
        // Reset right after reporting, so each onBind yields at most one render-succeed report.
        if (mStartTime > 0) {
            AdFeedMonitor.reportActionBarRenderSucceed(
                mCallerContext.mAdTemplate,
                this.tkTemplateId,
                4,
                false,
                mStartTime
            )
            mStartTime = -1
        }
        // The outer listener is told on every success, reported or not, with zero timing values.
        mAdTkLoadListener?.onTkLoadSuccess(this.tkTemplateId, 0L, 0L, 0L)
    }

    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
    }

    override fun onCloseTKDialogClick() {
    }

    override fun onOutCallback(data: AdOutCallbackHandler.AdOutCallbackData?) {
    }

    override fun onSkipClick(data: SkipVideoData?) {
    }

    override fun onRegisterSwipeListener(handler: WebCardHorizontalSwipeHandler?) {
    }

    override fun onRegisterVideoProgressListener(
        handler: JsHandlerRegisterVideoProgressListener?,
        videoPlayStateListener: VideoPlayStateListener?
    ) {
    }

    override fun onUpdateMuteStatus(muteStatus: MuteStatus?) {
    }

    override fun onRegisterVideoMuteStateListener(handler: JsHandlerRegisterVideoMuteStateHandler?) {
    }

    override fun onRegisterWelfarePopupStatusListener(handler: WelfarePopupStatusListenerHandler?) {
    }

    /**
     * Reports the close and runs the hide steps, but leaves the container's visibility as it is.
     */
    override fun pageClose(closeStatus: WebCloseStatus?) {
        AdFeedMonitor.reportConvertAdUserClose(mCallerContext.mAdTemplate, 4, false)
        mCardLifecycleHandler?.onHideStart()
        mCardLifecycleHandler?.onHideEnd()
    }
}
