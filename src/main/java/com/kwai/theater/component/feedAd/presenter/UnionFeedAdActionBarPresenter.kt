/*
 * Binds a third-party union feed ad to the two action bars of a detail page and routes the ad
 * SDK's callbacks to those bars and to the ad loggers. onInitViews must run before onBind, because
 * onBind reads the lateinit views to build an ActionBarInfo from the caller's ad template, bind
 * the ad, bind both bars hidden and register page and player listeners. Selecting the page shows
 * the description container and starts the bar countdowns, and unselecting it resets and hides
 * both bars. onUnbind removes the same listener instances and frees the binding through whichever
 * path onBind used.
 */
package com.kwai.theater.component.feedAd.presenter

import android.view.View
import android.view.ViewGroup
import com.kwai.kmp.sdk.business.ad.feed.FeedAdListener
import com.kwai.kmp.sdk.platform.PlatformView
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger
import com.kwai.theater.component.base.ad.union.monitor.feedad.FeedAdPerformanceLogger
import com.kwai.theater.component.base.core.listener.BaseSlideListener
import com.kwai.theater.component.base.core.listener.PageListener
import com.kwai.theater.component.base.core.video.MediaPlayListener
import com.kwai.theater.component.base.core.video.VideoPlayListener
import com.kwai.theater.component.base.widget.AdDownloadProgressView
import com.kwai.theater.component.feedAd.FeedAdResIds
import com.kwai.theater.component.feedAd.actionbar.normal.ActionBarInfo
import com.kwai.theater.component.feedAd.actionbar.normal.AdBigActionBar
import com.kwai.theater.component.feedAd.actionbar.normal.AdSmallActionBar
import com.kwai.theater.component.feedAd.util.ThirdUnionAdUtils
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.DetailPresenter
import com.kwai.theater.core.log.Logger2
import com.kwai.theater.framework.core.CoreConfig

public class UnionFeedAdActionBarPresenter : DetailPresenter() {
    
    private val logTag = "UnionFeedAdActionBarPresenter"
    
    private lateinit var mDescContainer: View
    private lateinit var mBottomContentContainer: ViewGroup
    private lateinit var mSmallActionBar: AdSmallActionBar// 小的actionBar(底部)
    private lateinit var mBigActionBar: AdBigActionBar// 大的actionBar
    /**
     * Last position from onVideoPlayResume, sent with pause and error reports; it stays 0 until
     * the first resume callback.
     */
    private var playPosition: Long = 0
    
    private lateinit var mDetailInfo: DetailInfo
    private lateinit var mActionBarNormalData: ActionBarInfo
    
    public override fun onBind() {
        super.onBind()
        
        mDetailInfo = mCallerContext.mAdTemplate
        mActionBarNormalData = ActionBarInfo.createFromThirdAd(mDetailInfo)
        
        // Holds a single new View made from the presenter context and never added to a layout; it
        // is passed as the click-view list on both binding paths.
        val clickViewList = mutableListOf<View>(
            View(this.context)
        )
        
        // Both bars' download progress buttons are handed to the SDK as interactive views, and the
        // download listener later pushes progress back into these same buttons.
        val interactView = mutableListOf<AdDownloadProgressView>(
            mBigActionBar.mActionbar,
            mSmallActionBar.mAdBtn,
        )
        //此处清除默认的点击事件
        mBigActionBar.setOnClickListener(null)
        // The bars' own click handlers are attached again at the end of onBind, after their data
        // is bound.
        mSmallActionBar.setOnClickListener(null)
        
        // Null when the ad is not a download ad; see createDownloadListener.
        val downloadCallback = createDownloadListener()
        val interactionListener = createInteractionListener()
        
        // With a native ad object, the binding goes straight through it, with the fragment root as
        // container and every view wrapped as a PlatformView. Without one, ThirdUnionAdUtils does
        // the binding. onUnbind makes the same choice to pick release or unregister.
        mDetailInfo.feedAd?.mThirdAdInfo?.nativeAd?.let { nativeAd ->
            nativeAd.bindViews(
                PlatformView(mCallerContext.fragment.view as ViewGroup),
                clickViewList.map { PlatformView(it) },
                interactView.map { PlatformView(it) },
                kwaiFeedAdListener = object : FeedAdListener {
                    // Each SDK callback is forwarded to the shared interaction listener; click and
                    // show also write a log line, errors do not.
                    public override fun onAdClicked() {
                        Logger2.info(logTag, "third ad clicked")
                        interactionListener.onAdClicked()
                    }
                    
                    public override fun onAdError(code: Int, message: String?) {
                        interactionListener.onAdError(code, message)
                    }
                    
                    public override fun onAdShow() {
                        Logger2.info(logTag, "third ad show")
                        interactionListener.onAdShow()
                    }
                },
                downloadListener = DownloadListenerAdapter(downloadCallback)
            )
        } ?: run {
            // 为view绑定第三方sdk数据
            ThirdUnionAdUtils.bindFeedAdView(
                actionBarInfo = mActionBarNormalData,
                mDetailInfo,
                adContainerView = mCallerContext.fragment.view as ViewGroup,
                clickViewList,
                interactView,
                interactionListener = interactionListener,
                downloadListener = downloadCallback
            )
        }
        
        // 小的actionBar
        mSmallActionBar.bindData(mActionBarNormalData, mBottomContentContainer, smallActionBarListener)
        // Both bars start hidden and are shown later by their own countdowns and the big bar
        // callbacks below.
        mSmallActionBar.visibility = View.GONE
        // 大的actionBar
        mBigActionBar.bindData(
            mActionBarNormalData,
            bigActionBarListener
        )
        mBigActionBar.visibility = View.GONE
        // 监听生命周期
        mCallerContext.pageListeners.add(lifecycleListener)
        mCallerContext.videoPlayer.addPlayListener(videoPlayListener)
        
        mSmallActionBar.bindClickListener()
        mBigActionBar.setDownloadClickListener()
    }
    
    /**
     * Resolves the views that every later method reads; nothing here touches ad data.
     */
    override fun onInitViews() {
        super.onInitViews()
        
        mDescContainer = findViewById(FeedAdResIds.transitions_container)
        mBottomContentContainer =
            findViewById(FeedAdResIds.bottom_content_container)
        mSmallActionBar = findViewById(FeedAdResIds.slide_detail_ad_small_bar)
        mBigActionBar = findViewById(FeedAdResIds.detail_ad_big_action_bar)
    }
    
    /**
     * Stops both bars' timers without changing visibility, unlike hideActionBars.
     */
    public override fun onPause() {
        super.onPause()
        mSmallActionBar.reset()
        mBigActionBar.release()
    }
    
    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.pageListeners.remove(lifecycleListener)
        mCallerContext.videoPlayer.removePlayListener(videoPlayListener)
        
        // Same branch as in onBind: a native ad releases itself, otherwise the interaction
        // registered by ThirdUnionAdUtils is unregistered.
        mDetailInfo.feedAd?.mThirdAdInfo?.nativeAd?.let {
            it.release()
        } ?: run {
            ThirdUnionAdUtils.unregisterAdInteraction(mDetailInfo)
        }
    }
    
    /**
     * onStarted reports once per DetailInfo: the flag lives on the DetailInfo, so binding the same
     * item again does not repeat the report.
     */
    private val smallActionBarListener = object : AdSmallActionBar.SmallActionBarCallback {
        override fun onStarted() {
            if (!mDetailInfo.mHasThirdUnionReportLogShow) {
                mDetailInfo.mHasThirdUnionReportLogShow = true
                FeedAdPerformanceLogger.reportAdFail(
                    adType = mActionBarNormalData.adType,
                    biddingInfos = mDetailInfo.feedAd.biddingInfos,
                    sessionId = mDetailInfo.feedAd.mThirdAdInfo.sessionId
                )
            }
        }
        
        override fun onProgressFinished() {
        
        }
        
        override fun onReadyClick(js: Boolean) {
        
        }
        
    }
    
    /**
     * The two bars swap: hiding the big bar brings the small one in with animation, and showing
     * the big bar hides the small one.
     */
    private val bigActionBarListener = object : AdBigActionBar.BigActionBarCallback2 {
        
        public override fun onHidden() {
            mSmallActionBar.showWithAnimation()
        }
        
        public override fun onShown() {
            mSmallActionBar.visibility = View.GONE
        }
        
        public override fun onAdClick() {
        }
        
        // Close report uses the third-party ad info; tubeId is sent only when the page type is
        // EPISODE_SLIDE, otherwise null.
        public override fun onCloseClick() {
            mDetailInfo.feedAd.mThirdAdInfo.run {
                UnionAdLogger.reportAdClose(
                    UnionAdLogger.createBasicAdInfo(
                        ThirdUnionAdUtils.getAdTypeName(adType),
                        posId = ThirdUnionAdUtils.getPosId(adType),
                        ecpm = ecpm,
                        sessionId = sessionId,
                        tubeId = if ("EPISODE_SLIDE" == mCallerContext.homeModel.pageType) {
                            mDetailInfo.tubeInfo.tubeId
                        } else {
                            null
                        },
                        biddingJson = ThirdUnionAdUtils.buildBiddingJson(mDetailInfo.feedAd.biddingInfos)
                    )
                )
            }
        }
        
    }
    
    /**
     * Ties bar timers to page selection so countdowns only run on the page in view.
     */
    private val lifecycleListener: PageListener = object : BaseSlideListener() {
        override fun onPageSelected() {
            super.onPageSelected()
            showActionBars()
        }
        
        override fun onPageUnselected() {
            super.onPageUnselected()
            hideActionBars()
        }
    }
    
    /**
     * Only the description container is made visible here; the bars' own visibility is left to
     * their countdowns.
     */
    private fun showActionBars() {
        mDescContainer.visibility = View.VISIBLE
        mSmallActionBar.startCountdown()
        mBigActionBar.startAutoHideCountdown()
    }
    
    /**
     * Undoes showActionBars and also forces both bars to GONE so none stays on screen after a
     * swipe away.
     */
    private fun hideActionBars() {
        mSmallActionBar.reset()
        mSmallActionBar.visibility = View.GONE
        mBigActionBar.release()
        mBigActionBar.visibility = View.GONE
    }
    
    /**
     * Forwards player events to the ThirdUnionAdUtils reports for the third-party ad info. Pause
     * and error carry playPosition from the last resume, so a resume at 3000 and a pause later
     * both report 3000.
     */
    private val videoPlayListener: MediaPlayListener = object : VideoPlayListener() {
        override fun onMediaPlayError(what: Int, extra: Int) {
            Logger2.info(logTag, "onMediaPlayError: $what extra: $extra")
            ThirdUnionAdUtils.reportVideoError2(mDetailInfo.feedAd.mThirdAdInfo, playPosition, what, extra)
        }
        
        override fun onVideoPlayStart() {
            ThirdUnionAdUtils.reportVideoStart2(mDetailInfo.feedAd.mThirdAdInfo)
        }
        
        override fun onVideoPlayCompleted() {
            ThirdUnionAdUtils.reportVideoCompleted2(mDetailInfo.feedAd.mThirdAdInfo)
        }
        
        override fun onVideoPlayPause() {
            ThirdUnionAdUtils.reportVideoPause2(mDetailInfo.feedAd.mThirdAdInfo, playPosition)
        }
        
        override fun onVideoPlayResume(duration: Long, position: Long) {
            playPosition = position
            ThirdUnionAdUtils.reportVideoResume2(mDetailInfo.feedAd.mThirdAdInfo, position)
        }
    }
    
    /**
     * Returns null if feedAd or its third-party info is missing, or if the ad is not a download
     * ad.
     */
    private fun createDownloadListener(): FeedAdDownloadListener? {
        val tubeFeedAd = mDetailInfo.feedAd
        val thirdAdInfo = tubeFeedAd?.mThirdAdInfo
        if (tubeFeedAd == null || thirdAdInfo == null || !thirdAdInfo.isDownloadAd) return null
        
        // Each download event fans out to the small bar button and the big bar, skipping any null
        // button or listener, so both bars show the same state.
        return object : FeedAdDownloadListener {
            override fun onDownloadFailed() {
                mSmallActionBar.mAdBtn?.appDownloadListener?.onDownloadFailed()
                mBigActionBar.mActionbar?.appDownloadListener?.onDownloadFailed()
            }
            
            override fun onDownloadFinished() {
                mSmallActionBar.mAdBtn?.appDownloadListener?.onDownloadFinished()
                mBigActionBar.mActionbar?.appDownloadListener?.onDownloadFinished()
            }
            
            override fun onDownloadPaused(progress: Int) {
                mSmallActionBar.mAdBtn?.appDownloadListener?.onDownloadPaused(progress)
                mBigActionBar.mActionbar?.appDownloadListener?.onDownloadPaused(progress)
            }
            
            override fun onDownloadProgress(progress: Int) {
                mSmallActionBar.mAdBtn?.appDownloadListener?.onDownloadProgress(progress)
                mBigActionBar.mActionbar?.appDownloadListener?.onDownloadProgress(progress)
            }
            
            override fun onDownloadStarted() {
                mSmallActionBar.mAdBtn?.appDownloadListener?.onDownloadStarted()
                mBigActionBar.mActionbar?.appDownloadListener?.onDownloadStarted()
            }
            
            override fun onIdle() {
                mSmallActionBar.mAdBtn?.appDownloadListener?.onIdle()
                mBigActionBar.mActionbar?.appDownloadListener?.onIdle()
            }
            
            override fun onInstalled() {
                mSmallActionBar.mAdBtn?.appDownloadListener?.onInstalled()
                mBigActionBar.mActionbar?.appDownloadListener?.onInstalled()
            }
        }
    }
    
    /**
     * Shared by both binding paths in onBind; it turns SDK show, error and click events into
     * performance and ad log reports.
     */
    private fun createInteractionListener(): FeedAdInteractionListener = object :
        FeedAdInteractionListener {
        
        override fun onAdShow() {
            // Nothing is reported unless feedAd and its biddingInfos are both present.
            if (mDetailInfo.feedAd != null && mDetailInfo.feedAd.biddingInfos != null) {
                val adInfo = mDetailInfo.feedAd.mThirdAdInfo
                FeedAdPerformanceLogger.reportShowStart(
                    adType = mActionBarNormalData.adType,
                    biddingInfos = mDetailInfo.feedAd.biddingInfos,
                    sessionId = adInfo.sessionId
                )
                // 设置日志
                adInfo.run {
                    // The show report takes its discount factor from the native ad's adInfo, which
                    // may be null, while the click report reads it from mThirdAdInfo.
                    UnionAdLogger.reportAdShow(
                        UnionAdLogger.createBasicAdInfo(
                            ThirdUnionAdUtils.getAdTypeName(adType),
                            posId = ThirdUnionAdUtils.getPosId(adType),
                            ecpm = ecpm,
                            sessionId = sessionId,
                            tubeId = if ("EPISODE_SLIDE" == mCallerContext.homeModel.pageType) {
                                mDetailInfo.tubeInfo.tubeId
                            } else {
                                null
                            },
                            biddingJson = ThirdUnionAdUtils.buildBiddingJson(mDetailInfo.feedAd.biddingInfos)
                        ).setDisCountFactor(mDetailInfo.getNativeAd()?.adInfo?.discountFactor)
                    )
                }
                // Everything below only builds a debug log line and runs only when develop mode is
                // on.
                if (!CoreConfig.isDevelopEnable) return
                StringBuilder().apply {
                    // pageIndex is zero-based, so +1 prints a 1-based position.
                    append("onAdShow ---> ").append(mCallerContext.pageIndex + 1)
                    append(", title：").append(mActionBarNormalData.title)
                    append(", ecpm：").append(DetailInfoHelper.getEcpm(mDetailInfo))
                        .append("[")
                    for (biddingInfo in mDetailInfo.feedAd.biddingInfos) {
                        append(biddingInfo.toString()).append(", ")
                    }
                    // Trims the trailing ", ": two entries give "a, b, " then "a, b". An empty
                    // list appends nothing, skips the trim, and gives "[]".
                    if (mDetailInfo.feedAd.biddingInfos.size != 0) {
                        setLength(length - 2)
                    }
                    append("]")
                }.let {
                    Logger2.info(logTag, it.toString())
                }
            }
        }
        
        // 错误日志上报
        override fun onAdError(code: Int, errorMsg: String) {
            // The error code and message are sent through reportShowClick, keyed by the ad's
            // session id.
            FeedAdPerformanceLogger.reportShowClick(
                adType = mActionBarNormalData.adType,
                showCode = code,
                errorMessage = errorMsg,
                sessionId = mDetailInfo.feedAd.mThirdAdInfo.sessionId
            )
        }
        
        override fun onAdClicked() {
            // Unlike onAdShow, most fields here fall back when the ad info is missing: empty
            // bidding list, AdType.UNKNOWN, ecpm 0, null session and tube ids.
            val tubeFeedAd = mDetailInfo.feedAd
            val thirdAdInfo = tubeFeedAd?.mThirdAdInfo
            
            FeedAdPerformanceLogger.reportCommonFailed(
                adType = mActionBarNormalData.adType,
                biddingInfos = mDetailInfo.feedAd?.biddingInfos ?: listOf(),
                sessionId = thirdAdInfo?.sessionId
            )
            
            // 上报点击日志
            val adType = thirdAdInfo?.adType ?: AdType.UNKNOWN.type
            val adReportParams = UnionAdLogger.createBasicAdInfo(
                ThirdUnionAdUtils.getAdTypeName(adType),
                posId = ThirdUnionAdUtils.getPosId(adType),
                ecpm = thirdAdInfo?.ecpm ?: 0,
                sessionId = thirdAdInfo?.sessionId,
                tubeId = if ("EPISODE_SLIDE" == mCallerContext.homeModel.pageType) {
                    mDetailInfo.tubeInfo?.tubeId
                } else {
                    null
                },
                biddingJson = ThirdUnionAdUtils.buildBiddingJson(mDetailInfo.feedAd.biddingInfos)
            )
            
            // The discount factor is attached to the click params just before reporting; the title
            // log follows the report.
            UnionAdLogger.reportAdClick(
                adReportParams.setDisCountFactor(mDetailInfo.feedAd?.mThirdAdInfo?.discountFactor)
            )
            Logger2.info(logTag, "onAdClicked：${mActionBarNormalData.title}")
        }
    }
}
