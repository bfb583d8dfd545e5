/*
 * Watches the slide pager's data set and, for each item that newly appears and qualifies, requests
 * a third-party union feed ad and swaps it into that item when its ecpm is at least the item's
 * own. onBind registers the observer on the pager taken from the caller context, and onUnbind
 * removes it. onChanged compares the current list against the previousData snapshot. tryReplaceAd
 * then starts a load under a fresh session id, and its listener hands each loaded ad to
 * replaceAdIfNeed, which compares and mutates the item on the UI thread. All replacement
 * bookkeeping lives on the item itself: bidding history, replace count and originContentType.
 */
package com.kwai.theater.component.feedAd.home

import android.annotation.SuppressLint
import android.database.DataSetObserver

import com.kwai.theater.component.feedAd.util.ThirdUnionFeedAdUtils
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.response.ad.listener.ThirdUnionFeedAdListener
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor
import com.kwai.theater.utility.Utils

import java.util.UUID

class ThirdUnionFeedAdLoadPresenter : HomeBasePresenter() {

    private lateinit var mViewPager: SlidePlayViewPager
    private lateinit var mSlidePage: String
    /**
     * Pager data as seen after the last successful onChanged, so each item is examined only when
     * it first appears; it is cleared on invalidation so every item is examined again on the next
     * change.
     */
    private var previousData: List<DetailInfo> = emptyList()
    private val mDataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            super.onChanged()
            try {
                val detailInfoList = (mViewPager.data ?: emptyList())
                // only items that were not present in the previous data set
                val map = detailInfoList - previousData
                for (item in map) {
                    if (needReplaceAd(item)) {
                        // The position is looked up in the data loader, not in the pager list; an
                        // item the loader does not hold is logged and skipped without a load
                        // request.
                        val index = mCallerContext.mDataLoader.indexOf(item)
                        if (index < 0) {
                            Logger.e(TAG, "tryReplaceAd error, index $index")
                            continue
                        }
                        Logger.d(
                            TAG,
                            "tryReplaceAd index: ${mCallerContext.mDataLoader.indexOf(item)}, title:${
                                DetailInfoHelper.getContextTitle(item)
                            }, ecpm:${DetailInfoHelper.getEcpm(item)} "
                        )
                        tryReplaceAd(item)
                    }
                }
                // toList stores a separate list as the snapshot; if anything above throws, this
                // line is skipped and the same items are examined again on the next change.
                previousData = detailInfoList.toList()
            } catch (e: Throwable) {
                Logger.printStackTrace(e)
            }
        }

        override fun onInvalidated() {
            super.onInvalidated()
            previousData = emptyList()
        }
    }

    @SuppressLint("WrongConstant")
    private fun needReplaceAd(detailInfo: DetailInfo): Boolean {
        if (DetailInfoHelper.isKwaiFeedAd(detailInfo) || DetailInfoHelper.isUnionFeedAd(detailInfo)) {
            return !detailInfo.hasUsed
        }
        if (!DetailInfoHelper.isThirdUnionAd(detailInfo)) {
            return false
        }
        if (detailInfo.hasUsed) {
            return false
        }
        //三方广告失效
        if (!ThirdUnionFeedAdUtils.isValid(detailInfo, false)) {
            Logger.d(TAG, "三方联盟广告已不可用，还原为原始类型")
            detailInfo.contentType = detailInfo.originContentType
            return true
        }
        return false
    }

    /**
     * The check and mutation run on the UI thread. An item already used is left alone and reported
     * with code 100. The new ad wins on ties: ecpm 50 against 50 replaces, while 49 against 50
     * returns without any report.
     */
    fun replaceAdIfNeed(detailInfo: DetailInfo, thirdAdInfo: ThirdAdInfo) {
        Utils.runOnUiThread(
            object : SafeRunnable() {
                override fun doTask() {
                    try {
                        if (detailInfo.hasUsed) {
                            Logger.d(
                                TAG,
                                "网络请求成功后原始广告bind，不执行广告替换：index:${mCallerContext.mDataLoader.indexOf(detailInfo)}, ${DetailInfoHelper.getContextTitle(detailInfo)}"
                            )
                            ThirdUnionFeedAdMonitor.reportFeedAdReplaceFailed(
                                thirdAdInfo.adType,
                                100,
                                "准备替换时原始广告bind",
                                thirdAdInfo.sessionId
                            )
                            return
                        }
                        thirdAdInfo.photoId = DetailInfoHelper.getPhotoId(detailInfo)
                        Logger.d(
                            TAG,
                            "当前广告类型：${thirdAdInfo.adTypeStr}, ecpm: ${thirdAdInfo.ecpm}, 原广告ecpm: ${
                                DetailInfoHelper.getEcpm(detailInfo)
                            }"
                        )
                        if (thirdAdInfo.ecpm < DetailInfoHelper.getEcpm(detailInfo)) {
                            return
                        }

                        detailInfo.feedAd.mThirdAdInfo = thirdAdInfo
                        //记录初始广告类型
                        if (detailInfo.originContentType == -1) {
                            val feedAdBiddingInfo = FeedAdBiddingInfo()
                            feedAdBiddingInfo.ecpm = DetailInfoHelper.getEcpm(detailInfo)
                            feedAdBiddingInfo.adType =
                                if (DetailInfoHelper.isKwaiFeedAd(detailInfo)) 2 else 1
                            feedAdBiddingInfo.adTypeStr = if (DetailInfoHelper.isKwaiFeedAd(
                                    detailInfo
                                )
                            ) "主站广告" else "快手联盟"
                            feedAdBiddingInfo.title = DetailInfoHelper.getContextTitle(detailInfo)
                            detailInfo.feedAd.biddingInfos.add(feedAdBiddingInfo)
                            //默认为-1就是常规分页广告，记录contentType
                            detailInfo.originContentType = detailInfo.contentType
                        }
                        // Each win appends the new ad. After two replacements, biddingInfos holds
                        // the original entry plus two more, and replaceCount is 2.
                        val feedAdBiddingInfo = FeedAdBiddingInfo()
                        feedAdBiddingInfo.ecpm = thirdAdInfo.ecpm
                        feedAdBiddingInfo.adType = thirdAdInfo.adType
                        feedAdBiddingInfo.adTypeStr = thirdAdInfo.adTypeStr
                        feedAdBiddingInfo.title = thirdAdInfo.title
                        detailInfo.feedAd.biddingInfos.add(feedAdBiddingInfo)

                        //-102表示是三方联盟广告类型
                        detailInfo.contentType = -102
                        detailInfo.feedAd.replaceCount++
                        ThirdUnionFeedAdMonitor.reportFeedAdReplaceSuccess(
                            thirdAdInfo.adType,
                            detailInfo.feedAd.replaceCount,
                            detailInfo.feedAd.biddingInfos,
                            detailInfo.feedAd.mThirdAdInfo.sessionId
                        )
                        Logger.d(
                            TAG,
                            "比价成功，替换广告-->${thirdAdInfo.adTypeStr}, index:${
                                mCallerContext.mDataLoader.indexOf(detailInfo)
                            }, title:${thirdAdInfo.title}，替换次数：${detailInfo.feedAd.replaceCount}，当前替换信息：${detailInfo.feedAd.biddingInfos}"
                        )
                    } catch (e: Throwable) {
                        // Any exception during replacement is reported with code 101 and its
                        // message, under the same session id.
                        Logger.printStackTrace(e)
                        ThirdUnionFeedAdMonitor.reportFeedAdReplaceFailed(
                            thirdAdInfo.adType,
                            101,
                            e.message,
                            thirdAdInfo.sessionId
                        )
                    }
                }
            }
        )
    }

    private fun tryReplaceAd(detailInfo: DetailInfo) {
        // One id per load attempt, stamped on the loaded ad so load and replace reports for this
        // item share it.
        val sessionId = UUID.randomUUID().toString()
        ThirdUnionFeedAdUtils.loadThirdUnionFeedAd(
            object : ThirdUnionFeedAdListener {
                override fun onAdLoad(thirdAdInfo: ThirdAdInfo) {
                    thirdAdInfo.sessionId = sessionId
                    replaceAdIfNeed(detailInfo, thirdAdInfo)
                }

                // Load errors are ignored, so the item keeps its current ad.
                override fun onAdError(errorCode: Int, errorMessage: String?) {
                }
            }, sessionId
        )
    }

    override fun onBind() {
        super.onBind()
        try {
            // A failure here is only logged, leaving the observer unregistered; onUnbind would
            // then fail too and only log.
            mViewPager = mCallerContext.mViewPager
            mSlidePage = mCallerContext.mHomePageHelper.mSlidePage
            mViewPager.registerPagerObserver(mDataSetObserver)
        } catch (e: Throwable) {
            Logger.printStackTrace(e)
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        try {
            mViewPager.unregisterPagerObserver(mDataSetObserver)
        } catch (e: Throwable) {
            Logger.printStackTrace(e)
        }
    }

    companion object {
        private const val TAG = "UnionFeedAdLoadPresenter"
    }
}
