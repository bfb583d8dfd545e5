/*
 * Drives the action bars of a third-party union feed ad on a slide detail page. onCreate looks up
 * the views. onBind takes the ad template, builds action bar data and registers a placeholder
 * click view plus both bar buttons for ad interaction, either with the native ad itself or through
 * ThirdUnionFeedAdUtils, then binds both bars hidden. Page attach shows the bars and detach
 * releases and hides them. Video, show, click, close and error callbacks go to
 * ThirdUnionFeedAdUtils, ThirdUnionFeedAdMonitor and AdThirdReportManager, and onUnbind undoes the
 * registrations made in onBind.
 */
package com.kwai.theater.component.feedAd.presenter

import android.view.View
import android.view.ViewGroup
import com.kwai.kmp.sdk.business.ad.feed.INativeAdInteractionListener
import com.kwai.kmp.sdk.platform.PlatformView
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.feedAd.R
import com.kwai.theater.component.feedAd.actionbar.normal.ActionBarNormalData
import com.kwai.theater.component.feedAd.actionbar.normal.AdBigActionBar
import com.kwai.theater.component.feedAd.actionbar.normal.AdSmallActionBar
import com.kwai.theater.component.feedAd.util.ThirdUnionFeedAdUtils
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.BuildConfig

class AdActionBarThirdUnionPresenter : DetailBasePresenter(){

    private val TAG = "UnionFeedAdActionBarPresenter"

    /**
     * Set from mCallerContext.mAdTemplate in onBind, so every listener below may only fire after
     * binding.
     */
    private lateinit var mDetailInfo: DetailInfo

    private lateinit var mActionBarNormalData: ActionBarNormalData
    private lateinit var mDescContainer: View
    private lateinit var mBottomContentContainer: ViewGroup

    private lateinit var mSmallActionBar: AdSmallActionBar
    private lateinit var mBigActionBar: AdBigActionBar

    /**
     * Last duration passed to onMediaPlayProgress, reused by the pause and error reports; it stays
     * 0 if playback pauses or fails before the first progress tick.
     */
    private var mPlayDuration: Long = 0L

    private val mVideoPlayStateListener = object : VideoPlayStateListenerAdapter() {
        override fun onMediaPlayStart() {
            val thirdAdInfo = mDetailInfo.feedAd.mThirdAdInfo
            ThirdUnionFeedAdUtils.reportVideoStart(thirdAdInfo)
        }

        override fun onMediaPlayPaused() {
            val thirdAdInfo = mDetailInfo.feedAd.mThirdAdInfo
            ThirdUnionFeedAdUtils.reportVideoPause(thirdAdInfo, mPlayDuration)
        }

        override fun onMediaPlayCompleted() {
            val thirdAdInfo = mDetailInfo.feedAd.mThirdAdInfo
            ThirdUnionFeedAdUtils.reportVideoCompleted(thirdAdInfo)
        }

        // Each progress tick stores the duration and reports a resume with it, so a resume report
        // goes out on every tick, not only after a pause.
        override fun onMediaPlayProgress(position: Long, duration: Long) {
            mPlayDuration = duration
            val thirdAdInfo = mDetailInfo.feedAd.mThirdAdInfo
            ThirdUnionFeedAdUtils.reportVideoResume(thirdAdInfo, duration)
        }

        override fun onMediaPlayError(what: Int, extra: Int) {
            Logger.d(TAG, "onMediaPlayError: $what extra: $extra")
            val thirdAdInfo = mDetailInfo.feedAd.mThirdAdInfo
            ThirdUnionFeedAdUtils.reportVideoError(thirdAdInfo, mPlayDuration, what, extra)
        }
    }

    private val mSmallActionBarListener = object : AdSmallActionBar.SmallActionBarListener {
        override fun onSmallWeakBarStartShow() {
            // The flag lives on the DetailInfo, not on the presenter, so the show report goes out
            // once per ad item even if this presenter is bound to it again.
            if (!mDetailInfo.mHasThirdUnionReportLogShow) {
                mDetailInfo.mHasThirdUnionReportLogShow = true
                val adType = mActionBarNormalData.adType
                //feed广告展示上报
                ThirdUnionFeedAdMonitor.reportFeedAdShowSuccess(
                    adType,
                    mDetailInfo.feedAd.biddingInfos,
                    mDetailInfo.feedAd.mThirdAdInfo.sessionId
                )
            }
        }

        override fun onAdClick(clicked: Boolean) {
            return
        }

        override fun onSmallWeakLightBarStartShow() {

        }

    }

    private val mBigActionBarListener = object : AdBigActionBar.BigActionBarListener {
        // The two bars are never visible together: showing the big bar hides the small one, and
        // once the big bar finishes hiding the small bar fades back in with alpha only.
        override fun onActionBarShow() {
            mSmallActionBar.visibility = View.GONE
        }

        override fun onActionBarHideEnd() {
            mSmallActionBar.showSmallActionBarOnlyWithAlpha()
        }

        // A close click builds a report from the third-party ad info; the tube id is attached only
        // when the slide page is "EPISODE_SLIDE" and is null otherwise.
        override fun onCloseClick() {
            val thirdAdInfo = mDetailInfo.feedAd.mThirdAdInfo
            val adType = thirdAdInfo.adType
            val tubeId: String? =
                if ("EPISODE_SLIDE" == mCallerContext.mHomePageHelper.mSlidePage) {
                    mDetailInfo.tubeInfo.tubeId
                } else {
                    null
                }
            // Source and position id both derive from the ad type, and the loss info comes from
            // the competing bidding infos of the same feed ad.
            val reportParams = AdThirdReportManager.createReportParamsBuilder(
                ThirdUnionFeedAdUtils.getAdSource(adType),
                ThirdUnionFeedAdUtils.getFeedPosId(adType),
                thirdAdInfo.ecpm
            ).sessionId(thirdAdInfo.sessionId)
                .tubeId(tubeId)
                .failedEcpm(
                    ThirdUnionFeedAdUtils.getLossAdInfo(
                        mDetailInfo.feedAd.biddingInfos
                    )
                )
                .setRequestExternalAdvertisingId(thirdAdInfo.requestExternalAdvertisingId)
                .build()
            AdThirdReportManager.reportAdCloseEvent(reportParams)
        }

        override fun onAdClick() {
            return
        }

    }

    private val mAttachChangedListener = object : AttachChangedListenerAdapter() {
        override fun becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected()
            tryShowActionBar()
        }

        override fun becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected()
            resetViewStatus()
        }
    }

    /**
     * Called when the page becomes detached; releases both bars and hides them so the next attach
     * starts from a hidden state.
     */
    private fun resetViewStatus() {
        mSmallActionBar.release()
        mSmallActionBar.visibility = View.GONE
        mBigActionBar.release()
        mBigActionBar.visibility = View.GONE
    }

    /**
     * Called when the page becomes attached; makes the description container visible and lets each
     * bar run its own show logic.
     */
    private fun tryShowActionBar() {
        mDescContainer.visibility = View.VISIBLE
        mSmallActionBar.showActionBar()
        mBigActionBar.showActionBar()
    }

    /**
     * Returns null when there is no third-party ad info or the ad is not a download ad, so only
     * download ads get progress updates on their buttons.
     */
    private fun getFeedAdDownloadListener(): FeedAdDownloadListener? {
        val thirdAdInfo = mDetailInfo.feedAd?.mThirdAdInfo

        if (thirdAdInfo == null || !thirdAdInfo.isDownloadAd) {
            return null
        }

        // Fans each download state out to both the small bar's button and the big bar's action
        // bar; a call is skipped for a bar whose view or download listener is null.
        return object : FeedAdDownloadListener {

            override fun onIdle() {
                mSmallActionBar.mAdBtn?.appDownloadListener?.onIdle()
                mBigActionBar.mActionbar?.appDownloadListener?.onIdle()
            }

            override fun onDownloadStarted() {
                mSmallActionBar.mAdBtn?.appDownloadListener?.onDownloadStarted()
                mBigActionBar.mActionbar?.appDownloadListener?.onDownloadStarted()
            }

            override fun onDownloadProgress(percent: Int) {
                mSmallActionBar.mAdBtn?.appDownloadListener?.onDownloadProgress(percent)
                mBigActionBar.mActionbar?.appDownloadListener?.onDownloadProgress(percent)
            }

            override fun onDownloadPaused(percent: Int) {
                mSmallActionBar.mAdBtn?.appDownloadListener?.onDownloadPaused(percent)
                mBigActionBar.mActionbar?.appDownloadListener?.onDownloadPaused(percent)
            }

            override fun onInstalled() {
                mSmallActionBar.mAdBtn?.appDownloadListener?.onInstalled()
                mBigActionBar.mActionbar?.appDownloadListener?.onInstalled()
            }

            override fun onDownloadFailed() {
                mSmallActionBar.mAdBtn?.appDownloadListener?.onDownloadFailed()
                mBigActionBar.mActionbar?.appDownloadListener?.onDownloadFailed()
            }

            override fun onDownloadFinished() {
                mSmallActionBar.mAdBtn?.appDownloadListener?.onDownloadFinished()
                mBigActionBar.mActionbar?.appDownloadListener?.onDownloadFinished()
            }
        }
    }

    override fun onBind() {
        super.onBind()
        val mAdTemplate = mCallerContext.mAdTemplate
        // The template is stored as the DetailInfo that all listeners read, and the action bar
        // data is derived from the same template.
        mDetailInfo = mAdTemplate
        mActionBarNormalData = ActionBarNormalData.createFromThirdAd(mAdTemplate)

        // 添加一个空的 view 作为点击 view
        val clickViewList: MutableList<View> = ArrayList()
        clickViewList.add(View(context))
        val actionBarViewList: MutableList<View> = ArrayList()
        // The big bar's action view comes before the small bar's button; both are passed as the
        // action-bar views, separate from the placeholder click view.
        actionBarViewList.add(mBigActionBar.mActionbar)
        actionBarViewList.add(mSmallActionBar.mAdBtn)
        // Any existing click listeners on the bars are cleared here; new ones are set by
        // initClickListener only at the end of onBind, after bindData.
        mBigActionBar.setOnClickListener(null)
        mSmallActionBar.setOnClickListener(null)

        val feedAdDownloadListener: FeedAdDownloadListener? = this.getFeedAdDownloadListener()
        val feedAdInteractionListener: FeedAdInteractionListener = this.getFeedAdInteractionListener()
        // Two registration paths: if the third-party ad carries a native ad, its views are
        // registered directly, wrapped in PlatformView with the fragment's root view as container;
        // otherwise ThirdUnionFeedAdUtils registers the same views.
        if (mDetailInfo.feedAd?.mThirdAdInfo?.nativeAd != null) {
            val nativeAd = mDetailInfo.feedAd?.mThirdAdInfo?.nativeAd
            if (nativeAd != null) {
                nativeAd.registerViewForInteraction(
                    PlatformView(mCallerContext.mKsFragment.view as ViewGroup),
                    clickViewList.map {
                        PlatformView(it)
                    },
                    actionBarViewList.map {
                        PlatformView(it)
                    },
                    object : INativeAdInteractionListener {
                        // The native ad callbacks only log and forward to the shared interaction
                        // listener, so both registration paths report the same way.
                        override fun onAdClicked() {
                            Logger.d(TAG, "third ad clicked")
                            feedAdInteractionListener.onAdClicked()
                        }

                        override fun onAdShow() {
                            Logger.d(TAG, "third ad show")
                            feedAdInteractionListener.onAdShow()
                        }

                        override fun onAdError(code: Int, message: String?) {
                            feedAdInteractionListener.onAdError(code, message)
                        }
                    },
                    AdActionBarThirdUnionPresenterOnBindClosure1x2(feedAdDownloadListener)
                )
            }
        } else {
            if (mDetailInfo != null) {
                ThirdUnionFeedAdUtils.showThirdUnionFeedAd(
                    mActionBarNormalData,
                    mDetailInfo,
                    mCallerContext.mKsFragment.view as ViewGroup,
                    clickViewList,
                    actionBarViewList,
                    feedAdInteractionListener,
                    feedAdDownloadListener
                )
            }
        }

        // init bar
        mSmallActionBar.bindData(
            mActionBarNormalData,
            mBottomContentContainer,
            mSmallActionBarListener
        )
        mSmallActionBar.visibility = View.GONE

        mBigActionBar.bindData(
            mActionBarNormalData,
            mBigActionBarListener
        )
        mBigActionBar.visibility = View.GONE

        // These registrations are removed in onUnbind; skipping that would leave callbacks
        // pointing at this presenter after it is unbound.
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayStateListener)
        mSmallActionBar.initClickListener()
        mBigActionBar.initClickListener()
    }

    /**
     * Builds the listener used by both registration paths to report show, click and error events.
     */
    private fun getFeedAdInteractionListener(): FeedAdInteractionListener {

        return object : FeedAdInteractionListener {
            override fun onAdShow() {
                // The show report is sent only when the feed ad and its bidding infos are both
                // non-null; otherwise onAdShow does nothing.
                if(mDetailInfo.feedAd != null){
                    if(mDetailInfo.feedAd.biddingInfos != null){
                        val thirdAdInfo = mDetailInfo.feedAd.mThirdAdInfo
                        //feed广告展示上报
                        ThirdUnionFeedAdMonitor.reportAdUnionFeedAdShowSuccess(
                            mActionBarNormalData.adType,
                            mDetailInfo.feedAd?.biddingInfos,
                            thirdAdInfo.sessionId
                        )
                        val thirdAdInfo2 = mDetailInfo.feedAd.mThirdAdInfo
                        val adType = thirdAdInfo2.adType
                        val tubeId: String? =
                            if ("EPISODE_SLIDE" == mCallerContext.mHomePageHelper.mSlidePage) {
                                mDetailInfo.tubeInfo.tubeId
                            } else {
                                null
                            }
                        // Unlike the close and click reports, the request id and discount factor
                        // here are read from mDetailInfo.nativeAd rather than from the third-party
                        // ad info.
                        val reportParams = AdThirdReportManager.createReportParamsBuilder(
                            ThirdUnionFeedAdUtils.getAdSource(adType),
                            ThirdUnionFeedAdUtils.getFeedPosId(adType),
                            thirdAdInfo2.ecpm
                        ).sessionId(thirdAdInfo2.sessionId)
                            .tubeId(tubeId)
                            .failedEcpm(
                                ThirdUnionFeedAdUtils.getLossAdInfo(
                                    mDetailInfo.feedAd.biddingInfos
                                )
                            )
                            .setRequestExternalAdvertisingId(mDetailInfo.nativeAd?.nativeAdData?.requestId)
                            .build()
                            .setDiscountFactor(mDetailInfo.nativeAd?.adScene?.bidDiscount)
                        AdThirdReportManager.reportAdShowEvent(reportParams)
                        // Debug-only log. For position 2 with bidding infos a and b it yields
                        // "onAdShow ---> 3, title：T, ecpm：E[a, b]", because the position is
                        // printed 1-based.
                        if (BuildConfig.isDevelopEnable) {
                            val biddingInfos = mDetailInfo.feedAd.biddingInfos
                            val sb = StringBuilder()
                            sb.append("onAdShow ---> ")
                            sb.append(mCallerContext.mPosition + 1)
                            sb.append(", title：")
                            sb.append(mActionBarNormalData.actionBarTitle)
                            sb.append(", ecpm：")
                            sb.append(DetailInfoHelper.getEcpm(mDetailInfo))
                            sb.append("[")
                            for (info in biddingInfos) {
                                sb.append(info.toString()).append(", ")
                            }
                            // Removes the trailing ", " after the last bidding info; an empty list
                            // leaves just "[]".
                            if (!biddingInfos.isEmpty()) {
                                sb.setLength(sb.length - 2)
                            }
                            sb.append("]")
                            Logger.d(TAG, sb.toString())
                        }
                    }
                }
            }

            /**
             * Click reporting tolerates missing ad info: the monitor gets an empty bidding list,
             * the type falls back to AdType.UNKNOWN and the ecpm to 0.
             */
            override fun onAdClicked() {
                val thirdAdInfo = mDetailInfo.feedAd?.mThirdAdInfo
                //feed广告点击上报
                ThirdUnionFeedAdMonitor.reportFeedAdClick(mActionBarNormalData.adType, mDetailInfo.feedAd?.biddingInfos ?: emptyList(), thirdAdInfo?.sessionId)
                val adType = thirdAdInfo?.adType ?: AdType.UNKNOWN.type
                val tubeId: String? =
                    if ("EPISODE_SLIDE" == mCallerContext.mHomePageHelper.mSlidePage) {
                        mDetailInfo.tubeInfo?.tubeId
                    } else {
                        null
                    }
                val reportParams = AdThirdReportManager.createReportParamsBuilder(
                    ThirdUnionFeedAdUtils.getAdSource(adType),
                    ThirdUnionFeedAdUtils.getFeedPosId(adType),
                    thirdAdInfo?.ecpm ?: 0L
                ).sessionId(thirdAdInfo?.sessionId)
                    .tubeId(tubeId)
                    .failedEcpm(
                        ThirdUnionFeedAdUtils.getLossAdInfo(
                            mDetailInfo.feedAd.biddingInfos
                        )
                    )
                    .setRequestExternalAdvertisingId(thirdAdInfo?.requestExternalAdvertisingId)
                    .build()
                    .setDiscountFactor(mDetailInfo.feedAd?.mThirdAdInfo?.discountFactor)
                AdThirdReportManager.reportAdClickEvent(reportParams)
                Logger.d(TAG, "onAdClicked：" + mActionBarNormalData.actionBarTitle)
            }

            /**
             * A failed show is reported with the type from the action bar data and the third-party
             * ad's session id.
             */
            override fun onAdError(errorCode: Int, errorMsg: String) {
                val adType = mActionBarNormalData.adType
                ThirdUnionFeedAdMonitor.reportFeedAdShowFail(
                    adType,
                    errorCode,
                    errorMsg,
                    mDetailInfo.feedAd.mThirdAdInfo.sessionId
                )
            }

        }
    }

    /**
     * The four views are looked up here, and all of them are lateinit, so onCreate must run before
     * onBind or any listener touches them.
     */
    override fun onCreate() {
        super.onCreate()
        mDescContainer =
            findViewById(R.id.transitions_container)
        mBottomContentContainer =
            findViewById(R.id.ksad_bottom_content_container)
        mSmallActionBar =
            findViewById(R.id.slide_detail_ad_small_bar)
        mBigActionBar =
            findViewById(R.id.slide_detail_ad_big_action_bar)
    }

    /**
     * Releases both bars when the presenter is destroyed, the same release as on page detach.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSmallActionBar.release()
        mBigActionBar.release()
    }

    /**
     * Mirrors onBind: the attach and play listeners are removed, and views are unregistered
     * through the native ad if one exists, otherwise through ThirdUnionFeedAdUtils, matching the
     * path chosen at bind time.
     */
    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListener)
        mDetailInfo.feedAd?.mThirdAdInfo?.nativeAd?.let {
            it.unregisterView()
        }?: run{ ThirdUnionFeedAdUtils.unregisterViewForInteraction(mDetailInfo) }
    }

}
