/*
 * Runs the bottom area of a detail page that carries a third-party feed ad. A child presenter
 * built in onCreate renders the template card. When that presenter reports a load failure through
 * mAdTkLoadListener, handleTkAdFailed shows the bottom container and a small action bar. It
 * registers views with the ad, either through the native ad object or through
 * ThirdUnionFeedAdUtils, and sends show, click, error and download callbacks to monitors, report
 * events and the bar's button. onBind caches the ad data, resets the failure guard and registers a
 * video listener that reports playback events, and onUnbind undoes these registrations the same
 * way.
 */
package com.kwai.theater.component.feedAd.presenter

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener
import com.kwai.kmp.sdk.platform.PlatformView
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor
import com.kwai.theater.component.base.core.video.VideoPlayStateListener
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.base.core.webview.jshandler.WebCardSetSmallBarHandler
import com.kwai.theater.component.base.core.webview.zalnedex.listener.AdTkLoadListener
import com.kwai.theater.component.feedAd.R
import com.kwai.theater.component.feedAd.actionbar.normal.ActionBarNormalData
import com.kwai.theater.component.feedAd.actionbar.normal.AdSmallActionBar
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor
import com.kwai.theater.component.feedAd.util.ThirdUnionFeedAdUtils
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.BuildConfig
import com.kwai.theater.framework.core.mvp.Presenter
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.utility.Utils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * onCreate must run before any bind, because mPresenter and mBottomContentContainer are lateinit
 * and only onCreate sets them. onBind, onUnbind and handleTkAdFailed read them without checks and
 * would throw if called earlier.
 */
class TkFeedThirdAdPresenter : DetailBasePresenter() {
    private val TAG = "TkFeedThirdAdPresenter"

    // 底部区域容器
    private lateinit var mBottomContentContainer: ViewGroup

    // Tachiokma底部承接卡
    private lateinit var mPresenter: Presenter

    // 底部Action
    private var mSmallActionBar: AdSmallActionBar? = null
    /**
     * Stays null until handleTkAdFailed builds it from the ad template. While it is null, the show
     * and click callbacks return without reporting, and onAdError reports adType 0 in its place.
     */
    private var mActionBarNormalData: ActionBarNormalData? = null

    // 事件
    private val mHasHandleError = AtomicBoolean(false)
    /**
     * Only the failure callback does anything. A successful template load leaves the small action
     * bar hidden, as onBind set it, and no fallback views are registered.
     */
    private var mAdTkLoadListener: AdTkLoadListener? =
        object : AdTkLoadListener {
            override fun onTkLoadSuccess(
                templateId: String,
                tkEntrance: Long,
                tkSubpage: Long,
                tkSubBiz: Long
            ) {
            }

            override fun onTkLoadFailed(
                templateId: String,
                tkReaderScene: String
            ) {
                handleTkAdFailed()
            }
        }
    private var mDetailInfo: DetailInfo? = null
    /**
     * Taken from the elapsed-realtime clock when the fallback starts building. It is passed with
     * the render-succeed report at the end of handleTkAdFailed, so both reports refer to the same
     * build.
     */
    private var mStartTime = 0L

    /**
     * Cached in onBind from the caller context's ad template. handleTkAdFailed uses its nativeAd
     * to choose between the native registration path and the utility path.
     */
    private var mThirdAdInfo: ThirdAdInfo? = null
    /**
     * Holds the playDuration from the latest progress tick. Pause and error reports send this
     * value, so they carry the duration at the last tick rather than at the moment of the event.
     */
    private var mPlayDuration = 0L // 以便于后续事件使用
    private val mSmallActionBarListener: AdSmallActionBar.SmallActionBarListener =
        object : AdSmallActionBar.SmallActionBarListener {
            override fun onAdClick(isSubmitted: Boolean) {
            }

            // Reports the show at most once per DetailInfo. The flag is stored on the DetailInfo
            // itself, so showing the weak bar again or rebinding the same item does not report a
            // second time.
            override fun onSmallWeakBarStartShow() {
                mDetailInfo?.let { detailInfo ->
                    if (!detailInfo.mHasThirdUnionReportLogShow) {
                        detailInfo.mHasThirdUnionReportLogShow = true
                        mActionBarNormalData?.let { actionBarNormalData ->
                            ThirdUnionFeedAdMonitor.reportFeedAdShowSuccess(
                                actionBarNormalData.adType,
                                detailInfo.feedAd.biddingInfos,
                                detailInfo.feedAd.mThirdAdInfo.sessionId
                            )
                        }
                    }
                }
            }

            override fun onSmallWeakLightBarStartShow() {
            }
        }

    // smallBar
    private val mSmallBarListener =
        WebCardSetSmallBarHandler.SmallBarListener { data ->
            Utils.postOnUiThread(
                TkFeedThirdAdPresenterMSmallBarListenerClosure1x1(this, data)
            )
        }

    /**
     * Registered in onBind and unregistered in onUnbind. Every report needs the current
     * DetailInfo's ThirdAdInfo and is skipped when any link in that chain is null.
     */
    private val mVideoPlayStateListener: VideoPlayStateListener =
        object : VideoPlayStateListenerAdapter() {
            override fun onMediaPlayCompleted() {
                mDetailInfo?.feedAd?.mThirdAdInfo?.let {
                    ThirdUnionFeedAdUtils.reportVideoCompleted(it)
                }
            }

            override fun onMediaPlayError(
                what: Int,
                extra: Int
            ) {
                Logger.d(TAG, "onMediaPlayError: $what extra: $extra")
                mDetailInfo?.feedAd?.mThirdAdInfo?.let {
                    ThirdUnionFeedAdUtils.reportVideoError(it, mPlayDuration, what, extra)
                }
            }

            // Stored on the listener object, not on the presenter. It carries over between binds
            // and is cleared only by the first progress tick after a pause.
            private var mHasPaused = false

            override fun onMediaPlayPaused() {
                mHasPaused = true
                mDetailInfo?.feedAd?.mThirdAdInfo?.let {
                    ThirdUnionFeedAdUtils.reportVideoPause(it, mPlayDuration)
                }
            }

            override fun onMediaPlayProgress(
                position: Long,
                playDuration: Long
            ) {
                // Updated before the pause check, so every tick refreshes the duration and not
                // just the tick that follows a pause.
                mPlayDuration = playDuration
                if (!mHasPaused) return
                mHasPaused = false
                mDetailInfo?.feedAd?.mThirdAdInfo?.let {
                    // The first progress tick after a pause is reported as a resume, with the current play duration.
                    ThirdUnionFeedAdUtils.reportVideoResume(it, playDuration)
                }
            }

            override fun onMediaPlayStart() {
                mDetailInfo?.feedAd?.mThirdAdInfo?.let {
                    ThirdUnionFeedAdUtils.reportVideoStart(it)
                }
            }
        }

    /**
     * Builds a new object on every read. It returns null when the DetailInfo, feedAd or
     * ThirdAdInfo is missing, or when isDownloadAd is false or null. Otherwise each download event
     * goes to the small bar's ad button listener, and is dropped if the bar, button or listener is
     * null at that moment.
     */
    private val feedAdDownloadListener
        get() =
            if (mDetailInfo == null ||
                mDetailInfo?.feedAd == null ||
                mDetailInfo?.feedAd?.mThirdAdInfo == null ||
                mDetailInfo?.feedAd?.mThirdAdInfo?.isDownloadAd != true
            ) {
                null
            } else {
                object : FeedAdDownloadListener {
                    override fun onDownloadProgress(progress: Int) {
                        mSmallActionBar?.mAdBtn?.appDownloadListener?.onDownloadProgress(progress)
                    }

                    override fun onDownloadFailed() {
                        mSmallActionBar?.mAdBtn?.appDownloadListener?.onDownloadFailed()
                    }

                    override fun onIdle() {
                        mSmallActionBar?.mAdBtn?.appDownloadListener?.onIdle()
                    }

                    override fun onDownloadFinished() {
                        mSmallActionBar?.mAdBtn?.appDownloadListener?.onDownloadFinished()
                    }

                    override fun onDownloadStarted() {
                        mSmallActionBar?.mAdBtn?.appDownloadListener?.onDownloadStarted()
                    }

                    override fun onInstalled() {
                        mSmallActionBar?.mAdBtn?.appDownloadListener?.onInstalled()
                    }

                    override fun onDownloadPaused(progress: Int) {
                        mSmallActionBar?.mAdBtn?.appDownloadListener?.onDownloadPaused(progress)
                    }
                }
            }

    // 广告交互事件
    private val feedAdInteractionListener
        get() =
            object : FeedAdInteractionListener {
                // Any missing piece (DetailInfo, action bar data, bidding list or ThirdAdInfo)
                // ends the call silently. Otherwise the monitor is told first, then a show event
                // is built whose source and position id both come from the ad type, plus the
                // session, ecpm, losing bids and discount factor.
                override fun onAdShow() {
                    val detailInfo = mDetailInfo ?: return
                    val actionBarNormalData = mActionBarNormalData ?: return
                    val biddingInfos = detailInfo.feedAd?.biddingInfos ?: return
                    val thirdAdInfo = detailInfo.feedAd?.mThirdAdInfo ?: return
                    ThirdUnionFeedAdMonitor.reportAdUnionFeedAdShowSuccess(
                        actionBarNormalData.adType,
                        biddingInfos,
                        thirdAdInfo.sessionId
                    )
                    AdThirdReportManager.reportAdShowEvent(
                        AdThirdReportManager
                            .createReportParamsBuilder(
                                ThirdUnionFeedAdUtils.getAdSource(thirdAdInfo.adType),
                                ThirdUnionFeedAdUtils.getFeedPosId(thirdAdInfo.adType),
                                thirdAdInfo.ecpm
                            ).sessionId(
                                thirdAdInfo.sessionId
                            ).tubeId(
                                if ("EPISODE_SLIDE" == mCallerContext?.mHomePageHelper?.mSlidePage) {
                                    // The tube id is sent only when the slide page is
                                    // EPISODE_SLIDE. On any other page, or when the context or
                                    // page helper is null, the event gets null.
                                    detailInfo.tubeInfo?.tubeId
                                } else {
                                    null
                                }
                            ).failedEcpm(
                                ThirdUnionFeedAdUtils.getLossAdInfo(biddingInfos)
                            )
                            .jumpSource(mCallerContext.mAdTemplate.mSlideLocalScene.jumpSource)
                            .selectSource(mCallerContext.mAdTemplate.mSelectSourceType)
                            .setRequestExternalAdvertisingId(
                                thirdAdInfo.requestExternalAdvertisingId
                            )
                            .build()
                            .setDiscountFactor(thirdAdInfo.discountFactor)
                    )
                    // selectSource 已经在前面使用过了
                    mCallerContext.mAdTemplate.mSelectSourceType = -1
                    // Builds a debug-only log line. For mPosition 2, a title T, ecpm 50 and bids a
                    // and b, it reads "onAdShow ---> 3, title：T, ecpm：50[a, b]".
                    if (BuildConfig.isDevelopEnable) {
                        val ecpm = DetailInfoHelper.getEcpm(detailInfo)
                        // Turns the position into a 1-based count. If the caller context is null,
                        // the value is null and is appended as the text null.
                        val getPosition = mCallerContext?.let { it.mPosition + 1 }
                        val actionBarTitle = actionBarNormalData.actionBarTitle
                        val stringBuilder = StringBuilder()
                        stringBuilder.append("onAdShow ---> ")
                        stringBuilder.append(
                            StringBuilder().append(getPosition).append(", title：").toString()
                        )
                        stringBuilder.append(actionBarTitle)
                        stringBuilder.append(", ecpm：")
                        stringBuilder.append(ecpm)
                        stringBuilder.append("[")
                        for (biddingInfo in biddingInfos) {
                            stringBuilder.append(biddingInfo.toString())
                            stringBuilder.append(", ")
                        }
                        // Each bid adds a trailing ", ", so the last two characters are cut. For
                        // two bids, "[a, b, " becomes "[a, b". An empty list skips the cut and
                        // gives "[]".
                        if (biddingInfos.isNotEmpty())
                            stringBuilder.setLength(stringBuilder.length - 2)
                        stringBuilder.append("]")
                        Logger.d(TAG, stringBuilder.toString())
                    }
                }

                // Unlike show and click, this does not return early. A missing session id or
                // missing action bar data is replaced with a default, so a failure is still
                // reported before handleTkAdFailed has built the bar data.
                override fun onAdError(
                    errorCode: Int,
                    errorMsg: String
                ) {
                    val sessionId = mDetailInfo?.feedAd?.mThirdAdInfo?.sessionId ?: ""
                    ThirdUnionFeedAdMonitor.reportFeedAdShowFail(
                        mActionBarNormalData?.adType ?: 0,
                        errorCode,
                        errorMsg,
                        sessionId
                    )
                }

                // Needs the ThirdAdInfo and action bar data. The bidding list may be null, in
                // which case the monitor gets null and failedEcpm is null. No jumpSource or
                // selectSource is added, and mSelectSourceType is left unchanged.
                override fun onAdClicked() {
                    val thirdAdInfo =
                        mDetailInfo?.feedAd?.mThirdAdInfo ?: return
                    val actionBarNormalData =
                        mActionBarNormalData ?: return
                    ThirdUnionFeedAdMonitor.reportFeedAdClick(
                        actionBarNormalData.adType,
                        mDetailInfo?.feedAd?.biddingInfos,
                        thirdAdInfo.sessionId
                    )
                    AdThirdReportManager.reportAdClickEvent(
                        AdThirdReportManager
                            .createReportParamsBuilder(
                                ThirdUnionFeedAdUtils.getAdSource(thirdAdInfo.adType),
                                ThirdUnionFeedAdUtils.getFeedPosId(thirdAdInfo.adType),
                                thirdAdInfo.ecpm
                            ).sessionId(
                                thirdAdInfo.sessionId
                            ).tubeId(
                                if ("EPISODE_SLIDE" == mCallerContext?.mHomePageHelper?.mSlidePage) {
                                    mDetailInfo?.tubeInfo?.tubeId
                                } else {
                                    null
                                }
                            ).failedEcpm(
                                mDetailInfo?.feedAd?.biddingInfos?.let {
                                    ThirdUnionFeedAdUtils.getLossAdInfo(
                                        it
                                    )
                                }
                            ).setRequestExternalAdvertisingId(
                                thirdAdInfo.requestExternalAdvertisingId
                            )
                            .build()
                            .setDiscountFactor(thirdAdInfo.discountFactor)
                    )
                    // The same TAG and title are used for every click, so this line cannot tell
                    // apart clicks that come from the native path and from the utility path.
                    Logger.d(
                        TAG,
                        "onAdClicked：" + actionBarNormalData.actionBarTitle
                    )
                }
            }

    /**
     * Runs once per presenter. The bottom container lookup is required, while a missing small
     * action bar only disables the fallback later.
     */
    override fun onCreate() {
        super.onCreate()
        mPresenter = Presenter()
        // A missing container is fatal here, so layouts used with this presenter must include
        // ksad_bottom_content_container.
        findViewById<ViewGroup>(R.id.ksad_bottom_content_container)?.let {
            mBottomContentContainer = it
        } ?: throw IllegalStateException("Bottom content container not found")
        mSmallActionBar = findViewById(R.id.slide_detail_ad_small_bar)
        // The bar starts gone and flagged as not to be hidden. Only handleTkAdFailed makes it
        // visible.
        mSmallActionBar?.apply {
            this.setForbidHidde(true)
            this.setVisibility(View.GONE)
        }
        // The child is added before create, so it receives the same rootView and follows this
        // presenter's create, bind, unbind and destroy calls.
        mPresenter.addPresenter(TkCardThirdPresenter(mAdTkLoadListener, mSmallBarListener))
        mPresenter.create(rootView)
    }

    /**
     * Resets per-item state before binding the child. If the child reports a failure while it is
     * binding, the guard has already been cleared for this item.
     */
    override fun onBind() {
        super.onBind()
        mDetailInfo = mCallerContext?.mAdTemplate
        // Cleared on every bind, so each item can fall back once, however many failures arrived
        // for the previous item.
        mHasHandleError.set(false)
        mSmallActionBar?.apply {
            this.setForbidHidde(true)
            this.setVisibility(View.GONE)
        }
        mPresenter.bind(mCallerContext)
        mThirdAdInfo = mCallerContext?.mAdTemplate?.feedAd?.mThirdAdInfo
        mCallerContext?.mDetailPlayModule
            ?.registerVideoPlayStateListener(mVideoPlayStateListener)
            ?: Logger.e(TAG, "Failed to register play state listener")
        // isShowFeedAdBottomArea is false for any render type other than 0. In that case the whole
        // bottom area, including the bottom toolbar, is hidden for this bind.
        if (!isShowFeedAdBottomArea()) {
            hideBottomArea()
        }
    }

    /**
     * Undoes onBind in the matching order: child first, then the view registration, then the play
     * listener, then the bottom area.
     */
    override fun onUnbind() {
        super.onUnbind()
        mPresenter.unbind()
        // Follows the two registration paths in handleTkAdFailed. A native ad unregisters its own
        // view, and any other ad goes through ThirdUnionFeedAdUtils.
        mDetailInfo?.let {
            if (it.feedAd.mThirdAdInfo?.nativeAd != null) {
                it.feedAd.mThirdAdInfo?.nativeAd?.unregisterView()
            } else {
                ThirdUnionFeedAdUtils.unregisterViewForInteraction(it)
            }
        }
        mCallerContext?.mDetailPlayModule?.unRegisterVideoPlayStateListener(mVideoPlayStateListener)
            ?: Logger.e(TAG, "Failed to unregister play state listener")
        // Uses the same config test as onBind, so the area hidden at bind is shown again here.
        if (!isShowFeedAdBottomArea()) {
            showBottomArea()
        }
    }

    /**
     * True only when thirdFeedAdRenderType returns 0. onBind and onUnbind act only when it is
     * false.
     */
    private fun isShowFeedAdBottomArea(): Boolean =
        (ConfigManagerSingle.getInstance().thirdFeedAdRenderType() == 0)

    /**
     * Hides every bottom element this presenter touches, including the bottom toolbar.
     */
    private fun hideBottomArea() {
        findViewById<View>(R.id.feed_ad_action_container)?.visibility = View.GONE
        findViewById<View>(R.id.feed_ad_card_container)?.visibility = View.GONE
        mBottomContentContainer.visibility = View.GONE

        findViewById<View>(R.id.slide_detail_ad_big_action_bar)?.visibility = View.GONE
        findViewById<View>(R.id.ksad_photo_detail_bottom_toolbar)?.visibility = View.GONE
    }

    /**
     * Differs from hideBottomArea only in the content container and the bottom toolbar, which
     * become visible. The action container, card container and big action bar stay gone in both
     * methods.
     */
    private fun showBottomArea() {
        findViewById<View>(R.id.feed_ad_action_container)?.visibility = View.GONE
        findViewById<View>(R.id.feed_ad_card_container)?.visibility = View.GONE
        mBottomContentContainer.visibility = View.VISIBLE

        findViewById<View>(R.id.slide_detail_ad_big_action_bar)?.visibility = View.GONE
        findViewById<View>(R.id.ksad_photo_detail_bottom_toolbar)?.visibility = View.VISIBLE
    }

    /**
     * Builds the fallback bar when the template card fails. The sequence is: show the bottom area,
     * report render start, show the small bar, register the ad views, bind and show the bar, then
     * report render success.
     */
    private fun handleTkAdFailed() {
        if (mHasHandleError.get()) return
        // The fallback bottom area is shown before mHasHandleError is set, so the guard above
        // drops every later failure and the fallback bar is built at most once per bind.
        showBottomArea()
        mHasHandleError.set(true)
        // The start time is recorded only after the guard passes, so a repeated failure does not
        // move it.
        mStartTime = SystemClock.elapsedRealtime()
        mCallerContext?.mAdTemplate?.let {
            AdFeedMonitor.reportActionBarRenderStart(
                it,
                "",
                5,
                true
            )
        }
        findViewById<View>(R.id.feed_ad_action_container)?.visibility = View.GONE
        findViewById<View>(R.id.feed_ad_card_container)?.visibility = View.GONE
        val smallActionBar = mSmallActionBar
        if (smallActionBar != null) {
            smallActionBar.visibility = View.VISIBLE
            // Built from the caller context's template, while the registration below uses
            // mDetailInfo and mThirdAdInfo. All of these are set in onBind.
            mActionBarNormalData =
                mCallerContext?.mAdTemplate?.let { ActionBarNormalData.createFromThirdAd(it) }
            // The click list holds one new View made from the bar's context, and the button list
            // holds the bar's ad button. Both lists go to whichever registration path runs below.
            val clickViews: MutableList<View> = ArrayList()
            clickViews.add(View(smallActionBar.context))
            val adBtnViews: MutableList<View> = ArrayList()
            adBtnViews.add(smallActionBar.mAdBtn)
            smallActionBar.setOnClickListener(null)
            // Each property read makes a new object, so both listeners are read once here. The
            // registration then uses the same instances throughout.
            val feedAdDownloadListener: FeedAdDownloadListener? = feedAdDownloadListener
            val feedAdInteractionListener: FeedAdInteractionListener = feedAdInteractionListener

            mActionBarNormalData?.let { actionBarNormalData ->
                mDetailInfo?.let bindAd@{ detailInfo ->
                    if (mThirdAdInfo?.nativeAd != null) {
                        mThirdAdInfo?.let { thirdAdInfo ->
                            // 点击需要客户端注册
                            val platformClickViews: MutableList<PlatformView> =
                                ArrayList<PlatformView>()
                            for (clickView in clickViews) {
                                platformClickViews.add(PlatformView(clickView))
                            }
                            val platformAdBtnViews: MutableList<PlatformView> =
                                ArrayList<PlatformView>()
                            for (adBtnView in adBtnViews) {
                                platformAdBtnViews.add(PlatformView(adBtnView))
                            }
                            // If the fragment's view is not a ViewGroup, return@bindAd skips the
                            // registration and the bar binding and showing below. The
                            // render-succeed report at the end still runs.
                            thirdAdInfo.nativeAd.registerViewForInteraction(
                                PlatformView(
                                    mCallerContext.mKsFragment.view as? ViewGroup ?: return@bindAd
                                ),
                                platformClickViews,
                                platformAdBtnViews,
                                object : INativeAdInteractionListener {
                                    // Callbacks from the native ad are passed to the shared
                                    // interaction listener, so native and utility ads report in
                                    // the same way.
                                    override fun onAdClicked() {
                                        Logger.d(TAG, "third ad show")
                                        feedAdInteractionListener.onAdClicked()
                                    }

                                    override fun onAdError(
                                        errorCode: Int,
                                        message: String?
                                    ) {
                                        // The SDK message may be null. An empty string is passed
                                        // on in that case, as the parameter is non-null String.
                                        feedAdInteractionListener.onAdError(errorCode, message ?: "")
                                    }

                                    override fun onAdShow() {
                                        Logger.d(TAG, "third ad show")
                                        feedAdInteractionListener.onAdShow()
                                    }
                                },
                                TkFeedThirdAdPresenterHandleTkAdFailedClosure2x2x1x1x4(feedAdDownloadListener)
                            )
                        }
                    } else {
                        // Takes the same view lists and listeners as the native path. This is the
                        // case that onUnbind undoes through unregisterViewForInteraction.
                        ThirdUnionFeedAdUtils.showThirdUnionFeedAd(
                            actionBarNormalData,
                            detailInfo,
                            mCallerContext.mKsFragment.view as? ViewGroup ?: return@bindAd,
                            clickViews,
                            adBtnViews,
                            feedAdInteractionListener,
                            feedAdDownloadListener
                        )
                    }
                    // The bar is bound only after registration, with the bottom container and a
                    // listener whose weak-bar show callback sends the once-per-item show report.
                    smallActionBar.bindData(
                        actionBarNormalData,
                        mBottomContentContainer,
                        mSmallActionBarListener
                    )
                    smallActionBar.setForbidHidde(true)
                    smallActionBar.showActionBar()
                }
            }
        } else {
            Logger.w(TAG, "SmallActionBar not available when handling TK failure")
        }
        // Reported with the same arguments as the start report, plus mStartTime. It is sent even
        // when the bar was missing or the bind block returned early.
        mCallerContext?.mAdTemplate?.let {
            AdFeedMonitor.reportActionBarRenderSucceed(
                it,
                "",
                5,
                true,
                mStartTime
            )
        }
    }

    /**
     * Destroys the child presenter and drops this presenter's reference to the template load
     * listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
        mAdTkLoadListener = null
    }
}
