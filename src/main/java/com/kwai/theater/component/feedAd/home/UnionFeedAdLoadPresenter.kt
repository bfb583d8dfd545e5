/*
 * Runs a price comparison for feed ad slots in the home slide pager and swaps in a union ad when
 * it pays at least as much. A DataSetObserver registered in onBind rescans the pager's current and
 * previous items each time the data changes. Each slot that needReplaceAd accepts gets a new
 * session id and its own price as the session's first bid. tryReplaceAd then starts the
 * third-party and Kwai union loads under a 1 s soft and a 6 s hard timeout. The replaceAdIfNeed
 * overloads compare ecpm on the UI thread, rewrite the item's content type and append to the
 * cumulative and per-session bid records, which reportYlhBiddingInfo reports and then clears for
 * that session.
 */
package com.kwai.theater.component.feedAd.home

import android.annotation.SuppressLint
import android.database.DataSetObserver
import android.os.Handler
import android.os.Looper
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.base.ad.splash.kwaiunion.KwaiUnionFeedAdUtils
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor
import com.kwai.theater.component.feedAd.util.FeedYlhBiddingHelper
import com.kwai.theater.component.feedAd.util.ThirdUnionFeedAdUtils
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.response.helper.AdInfoHelper
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.Utils
import java.util.Collections
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class UnionFeedAdLoadPresenter : HomeBasePresenter() {
    companion object {
        private const val TAG = "UnionFeedAdLoadPresenter"

        /**
         * Delay before the soft timeout, which only sets the session's isCountDownFinished flag
         * and dispatches nothing.
         */
        private const val SOFT_TIMEOUT_MS = 1000L
        /**
         * Delay before the hard timeout, which also marks the third-party wait as timed out and
         * reports the session's bids unless hasReported is already set.
         */
        private const val HARD_TIMEOUT_MS = 6000L
    }

    /**
     * Assigned in onBind; reading it before then throws, which onUnbind catches and logs if onBind
     * failed early.
     */
    private lateinit var mViewPager: SlidePlayViewPager
    private lateinit var mSlidePage: String

    /**
     * 上一次的 mData 数据
     */
    private var previousData: List<DetailInfo> = emptyList()

    /**
     * Appends to feedAd.biddingInfos, the list that builds up across every session of the item and
     * is passed whole to reportFeedAdReplaceSuccess.
     */
    private fun addCurrentBidding(
        detailInfo: DetailInfo,
        ecpm: Long,
        adType: Int,
        adTypeStr: String,
        title: String,
        sessionId: String
    ) {
        val feedAdBiddingInfo = FeedAdBiddingInfo()
        feedAdBiddingInfo.ecpm = ecpm
        feedAdBiddingInfo.adType = adType
        feedAdBiddingInfo.adTypeStr = adTypeStr
        feedAdBiddingInfo.title = title
        feedAdBiddingInfo.sessionId = sessionId
        detailInfo.feedAd.biddingInfos.add(feedAdBiddingInfo)
    }

    /**
     * Records one bid under its session id, so each comparison round keeps a list separate from
     * the cumulative biddingInfos.
     */
    private fun addSessionBidding(
        detailInfo: DetailInfo,
        ecpm: Long,
        adType: Int,
        adTypeStr: String,
        title: String,
        sessionId: String
    ) {
        val biddingInfos = detailInfo.feedAd.biddingInfosMap
        var sessionList = biddingInfos[sessionId]
        // The session list is created on its first bid, normally the original slot's price written
        // by tryReplaceAd before any load result arrives.
        if (sessionList == null) {
            sessionList = ArrayList()
            biddingInfos[sessionId] = sessionList
        }

        val feedAdBiddingInfo = FeedAdBiddingInfo()
        feedAdBiddingInfo.ecpm = ecpm
        feedAdBiddingInfo.adType = adType
        feedAdBiddingInfo.adTypeStr = adTypeStr
        feedAdBiddingInfo.title = title
        feedAdBiddingInfo.sessionId = sessionId
        sessionList.add(feedAdBiddingInfo)

        Logger.d(
            TAG,
            "session add bidding sid=$sessionId type=$adType ecpm=$ecpm size=${sessionList.size}"
        )
    }

    /**
     * Returns false once the original slot is marked used, reporting replace-failed code 100 so
     * the caller leaves the item untouched.
     */
    private fun checkOriginBindAndReport(
        originDetailInfo: DetailInfo,
        adType: Int,
        sessionId: String
    ): Boolean {
        if (originDetailInfo.mSlotHasUsed) {
            Logger.d(
                TAG,
                "网络请求成功后原始广告bind，不执行广告替换：index:" +
                        mCallerContext.mDataLoader.indexOf(originDetailInfo) + ", " +
                        DetailInfoHelper.getContextTitle(originDetailInfo)
            )
            ThirdUnionFeedAdMonitor.reportFeedAdReplaceFailed(
                adType,
                100,
                "准备替换时原始广告bind",
                sessionId
            )
            return false
        }
        return true
    }

    /**
     * Returns the two highest-ecpm bids of the session, with null in any position that has no bid.
     */
    private fun getTop2ForSession(
        detailInfo: DetailInfo,
        sessionId: String
    ): Array<FeedAdBiddingInfo?> {
        val biddingInfosMap = detailInfo.feedAd.biddingInfosMap
        val sessionList = biddingInfosMap[sessionId]
        // A missing or empty session list yields [null, null], which the report helpers receive as
        // they are.
        val result: Array<FeedAdBiddingInfo?> = arrayOf(null, null)

        if (sessionList != null && sessionList.isNotEmpty()) {
            val sortedList = ArrayList(sessionList)
            // Sorts a copy in descending ecpm order; Collections.sort is stable, so equal prices
            // keep insertion order. For bids 50, 120, 80 the result is [120, 80].
            Collections.sort(sortedList) { o1, o2 ->
                if (o1.ecpm == o2.ecpm) 0 else if (o1.ecpm < o2.ecpm) 1 else -1
            }

            result[0] = sortedList[0]
            if (sortedList.size > 1) {
                result[1] = sortedList[1]
            }
        }
        return result
    }

    /**
     * 检测当前数据替换为广告
     */
    @SuppressLint("WrongConstant")
    private fun needReplaceAd(detailInfo: DetailInfo): Boolean {
        // Kwai feed ads and union feed ads qualify only when they came from the server list and
        // their slot has not been used yet.
        if (DetailInfoHelper.isKwaiFeedAd(detailInfo) || DetailInfoHelper.isUnionFeedAd(detailInfo)) {
            if (detailInfo.isFromRealTimeRequest) {
                // 客户端实时拉取，就不需要进行广告替换
                return false
            }
            return !detailInfo.mSlotHasUsed
        } else if (DetailInfoHelper.isThirdUnionAd(detailInfo)) {
            if (detailInfo.mSlotHasUsed) {
                return false
            }
            // A third-party union ad that is still valid keeps its place; only an expired one is
            // handed back to the comparison.
            val isValid = ThirdUnionFeedAdUtils.isValid(detailInfo, false)
            // 三方广告失效后、则走快手联盟的逻辑
            if (!isValid) {
                Logger.d(TAG, "三方联盟广告已不可用，还原为原始类型")
                // Side effect of the check: restoring the original content type makes the item a
                // Kwai ad again before tryReplaceAd starts a new round for it.
                detailInfo.contentType = detailInfo.originContentType
                return true
            }
            return false
        }
        return false
    }

    private fun recordOriginBiddingIfNeeded(detailInfo: DetailInfo) {
        // -1 means the item has never been replaced, so only the first win records the original
        // ad's bid.
        if (detailInfo.originContentType == -1) {
            val feedAdBiddingInfo = FeedAdBiddingInfo()
            feedAdBiddingInfo.ecpm = DetailInfoHelper.getEcpm(detailInfo)
            // Main-site ads are typed 2 and everything else 1, the same type 1 the Kwai union
            // replacement path writes.
            feedAdBiddingInfo.adType =
                if (DetailInfoHelper.isKwaiFeedAd(detailInfo)) 2 else 1
            feedAdBiddingInfo.adTypeStr =
                if (DetailInfoHelper.isKwaiFeedAd(detailInfo)) "主站广告" else "快手联盟"
            feedAdBiddingInfo.title = DetailInfoHelper.getContextTitle(detailInfo)
            detailInfo.feedAd.biddingInfos.add(feedAdBiddingInfo)
            // Called before the caller changes contentType, so this stores the pre-replacement
            // type; needReplaceAd later restores from it.
            detailInfo.originContentType = detailInfo.contentType
        }
    }

    /**
     * Runs a replacement pass on every pager data change; onInvalidated only resets the snapshot.
     */
    private val mDataSetObserver: DataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            super.onChanged()
            try {
                val data: List<DetailInfo> = mViewPager.data ?: emptyList()
                // LinkedHashSet removes duplicates while keeping current items first. Items that
                // left the pager but are still in the data loader get checked again.
                val adFeedsSet: MutableSet<DetailInfo> = LinkedHashSet()
                adFeedsSet.addAll(data)
                adFeedsSet.addAll(previousData)

                for (detailInfo in adFeedsSet) {
                    if (needReplaceAd(detailInfo)) {
                        val index: Int = mCallerContext.mDataLoader.indexOf(detailInfo)
                        // An item no longer in the data loader is skipped, and the pass goes on
                        // with the later items.
                        if (index < 0) {
                            Logger.e(TAG, "tryReplaceAd error, index $index")
                            continue
                        }
                        Logger.d(
                            TAG,
                            "tryReplaceAd index: ${mCallerContext.mDataLoader.indexOf(detailInfo)}, title:" +
                                    "${DetailInfoHelper.getContextTitle(detailInfo)}, ecpm:${DetailInfoHelper.getEcpm(detailInfo)} "
                        )
                        tryReplaceAd(detailInfo)
                    }
                }
                // A copy, so later changes to the pager's list do not alter the snapshot compared
                // on the next change.
                previousData = ArrayList(data)
            } catch (t: Throwable) {
                // Any throw ends the whole pass, so items after the failing one are skipped and
                // previousData keeps the older snapshot.
                Logger.printStackTrace(t)
            }
        }

        override fun onInvalidated() {
            super.onInvalidated()
            // After invalidation, the next pass sees only the pager's new data.
            previousData = emptyList()
        }
    }

    /**
     * 发起本轮比价：同时加载三方联盟与快手联盟广告，并设置软/硬超时
     */
    private fun tryReplaceAd(detailInfo: DetailInfo) {
        // 生成本轮比价sessionID
        val sessionId = UUID.randomUUID().toString()
        // The original slot's price, type and title become the first bid of the new session.
        val ecpm = DetailInfoHelper.getEcpm(detailInfo)
        val adType = DetailInfoHelper.getAdType(detailInfo)
        val adTypeStr = DetailInfoHelper.getAdTypeStr(detailInfo)
        // A null title is stored as an empty string so the bid record always has text.
        val title = DetailInfoHelper.getContextTitle(detailInfo) ?: ""

        // 开启本轮比价 session 统计
        addSessionBidding(detailInfo, ecpm, adType, adTypeStr, title, sessionId)

        val unionList = ConfigManagerSingle.instance.feedAdConfig?.adConfig?.unionList
        // One latch count per configured union source; with no config the count is 0 and the latch
        // starts open.
        var latchCount = unionList?.size ?: 0

        val countDownLatch = CountDownLatch(latchCount)
        // These flags, the error code and the ad reference are shared between the third-party
        // listener and the two timeout runnables of this session only.
        val isCountDownFinished = AtomicBoolean(false)
        val isGdtLoaded = AtomicBoolean(false)
        val isGdtWaitTimeout = AtomicBoolean(false)
        val hasReported = AtomicBoolean(false)

        val isGdtError = AtomicBoolean(false)
        val lastGdtErrorCode = AtomicInteger(0)

        // GDT 专用状态
        val gdtAdRef = AtomicReference<IHostGdtAdFeed?>()
        // The listener gets this presenter and the session's shared state, so its callbacks can
        // reach replaceAdIfNeed and reportYlhBiddingInfo.
        val gdtListener = UnionFeedAdLoadPresenterTryReplaceAdThirdUnionFeedAdListenerClosure(
            isGdtLoaded,
            gdtAdRef,
            countDownLatch,
            sessionId,
            this,
            detailInfo,
            isCountDownFinished,
            hasReported,
            isGdtError,
            lastGdtErrorCode
        )
        val kwaiListener =
            UnionFeedAdLoadPresenterTryReplaceAdKwaiUnionFeedAdListenerClosure(countDownLatch, this, detailInfo, sessionId)

        // The timeouts run on the main looper, the same thread replaceAdIfNeed switches to.
        val mainHandler = Handler(Looper.getMainLooper())

        // 软超时：仅标记，不调用 onFinish
        mainHandler.postDelayed({
            // Only flags the session as past its soft deadline; no report or replacement happens
            // here.
            isCountDownFinished.set(true)
            Logger.d(TAG, "soft timeout sid=$sessionId")
        }, SOFT_TIMEOUT_MS)

        // 硬超时：标记 + 兜底分发
        val hardTimeout = Runnable {
            isCountDownFinished.set(true)
            isGdtWaitTimeout.set(true)
            val curAd = gdtAdRef.get()
            Logger.d(
                TAG,
                "hard timeout dispatch sid=$sessionId， has curAd =${curAd != null}"
            )
            // compareAndSet lets only the first holder of hasReported send the report, so a report
            // already sent elsewhere is not repeated here.
            if (hasReported.compareAndSet(false, true)) {
                reportYlhBiddingInfo(
                    detailInfo,
                    isGdtError.get(),
                    curAd,
                    sessionId,
                    lastGdtErrorCode.get()
                )
            }
        }
        // Neither posted runnable is removed, so both still run after the loads finish; the hard
        // timeout then reports nothing only if hasReported is set.
        mainHandler.postDelayed(hardTimeout, HARD_TIMEOUT_MS)
        // Both loads start after the timers are posted and share the same session id.
        ThirdUnionFeedAdUtils.loadThirdUnionFeedAd(gdtListener, sessionId)
        KwaiUnionFeedAdUtils.loadKwaiUnionFeedAd(
            kwaiListener,
            mCallerContext.mEpisodeParam.mJumpSource,
            sessionId
        )
    }

    /**
     * Reads the pager from the caller context and attaches the observer; any failure is logged and
     * the presenter stays unregistered.
     */
    override fun onBind() {
        super.onBind()
        try {
            mViewPager = mCallerContext.mViewPager
            mSlidePage = mCallerContext.mHomePageHelper.mSlidePage
            mViewPager.registerPagerObserver(mDataSetObserver)
        } catch (t: Throwable) {
            Logger.printStackTrace(t)
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        try {
            // Detaches the observer so pager changes after unbind start no more comparison rounds.
            mViewPager.unregisterPagerObserver(mDataSetObserver)
        } catch (t: Throwable) {
            Logger.printStackTrace(t)
        }
    }

    /**
     * 与服务端广告匹配，声明为 internal
     */
    internal fun replaceAdIfNeed(originDetailInfo: DetailInfo, thirdAdInfo: ThirdAdInfo) {
        // Runs on the UI thread, in order with the observer pass and the timeouts, so checks and
        // writes to the item do not interleave.
        Utils.runOnUiThread(object : SafeRunnable() {
            override fun doTask() {
                try {
                    // 0.替换广告之前确认原广告未显示或bind
                    if (!checkOriginBindAndReport(
                            originDetailInfo,
                            thirdAdInfo.adType,
                            thirdAdInfo.sessionId
                        )
                    ) {
                        return
                    }
                    // 1. 比价
                    thirdAdInfo.photoId = DetailInfoHelper.getPhotoId(originDetailInfo)
                    // photoId is set from the original before the price check, so the third-party
                    // ad info carries it even when it loses.
                    Logger.d(
                        TAG,
                        "当前广告类型：${thirdAdInfo.adTypeStr}, ecpm: ${thirdAdInfo.ecpm}, 原广告ecpm: ${
                            DetailInfoHelper.getEcpm(originDetailInfo)
                        }"
                    )

                    // 原始广告价格高，则展示原始广告
                    if (thirdAdInfo.ecpm < DetailInfoHelper.getEcpm(originDetailInfo)) {
                        // Equal prices fall through and replace: a third-party ecpm of 300 against
                        // an original 300 replaces it, while 299 keeps the original.
                        return
                    }

                    // 2. 替换
                    originDetailInfo.feedAd.mThirdAdInfo = thirdAdInfo

                    // 3. 记录替换标识
                    recordOriginBiddingIfNeeded(originDetailInfo)

                    // 3.1 原始广告与联盟比价记录更新
                    addCurrentBidding(
                        originDetailInfo,
                        thirdAdInfo.ecpm, thirdAdInfo.adType,
                        thirdAdInfo.adTypeStr,
                        thirdAdInfo.title,
                        thirdAdInfo.sessionId
                    )

                    // 3.2 session 比价更新
                    addSessionBidding(
                        originDetailInfo,
                        thirdAdInfo.ecpm, thirdAdInfo.adType,
                        thirdAdInfo.adTypeStr,
                        thirdAdInfo.title,
                        thirdAdInfo.sessionId
                    )

                    // 4 替换
                    originDetailInfo.contentType = -102

                    // 5. 记录本轮比价成功
                    val bidMethodIndex = originDetailInfo.feedAd.replaceCount + 1
                    // Each win raises replaceCount by one and reports the new value, so an item's
                    // second replacement reports index 2.
                    originDetailInfo.feedAd.replaceCount = bidMethodIndex
                    // The success report gets the whole cumulative bid list, not only this
                    // session's.
                    ThirdUnionFeedAdMonitor.reportFeedAdReplaceSuccess(
                        thirdAdInfo.adType,
                        bidMethodIndex,
                        originDetailInfo.feedAd.biddingInfos,
                        originDetailInfo.feedAd.mThirdAdInfo.sessionId
                    )
                    Logger.d(
                        TAG,
                        "比价成功，替换广告-->${thirdAdInfo.adTypeStr}, index:" +
                                "${mCallerContext.mDataLoader.indexOf(originDetailInfo)}, title:" +
                                "${thirdAdInfo.title}，替换次数：${originDetailInfo.feedAd.replaceCount}，当前替换信息：${originDetailInfo.feedAd.biddingInfos}"
                    )
                } catch (t: Throwable) {
                    Logger.printStackTrace(t)
                    // Exceptions report code 101, apart from code 100 for a slot that was already
                    // bound.
                    ThirdUnionFeedAdMonitor.reportFeedAdReplaceFailed(
                        thirdAdInfo.adType,
                        101,
                        t.message,
                        thirdAdInfo.sessionId
                    )
                }
            }
        })
    }

    /**
     * 与联盟广告匹配，声明为 internal
     */
    internal fun replaceAdIfNeed(originDetailInfo: DetailInfo, adResultData: AdResultData, sessionId: String) {
        Utils.runOnUiThread(object : SafeRunnable() {
            override fun doTask() {
                try {
                    // 0.替换广告之前确认原广告未显示或bind
                    if (!checkOriginBindAndReport(
                            originDetailInfo,
                            1,
                            sessionId
                        )
                    ) {
                        return
                    }
                    // 1. 比价
                    val adInfo = AdTemplateHelper.getAdInfo(adResultData.firstAdTemplate)
                    // The union ecpm is written onto the template before the comparison, so it is
                    // set even when the union ad loses.
                    adResultData.firstAdTemplate.mBidEcpm = AdInfoHelper.getECPM(adInfo)
                    Logger.d(
                        TAG,
                        "当前广告类型：联盟广告, ecpm: ${
                            AdInfoHelper.getECPM(adInfo)
                        }, 原广告ecpm: ${DetailInfoHelper.getEcpm(originDetailInfo)}"
                    )
                    // Ties go to the union ad here too: a union ecpm of 200 against an original
                    // 200 replaces it.
                    if (AdInfoHelper.getECPM(adInfo) >= DetailInfoHelper.getEcpm(originDetailInfo)) {// 联盟ecpm高，则展示联盟广告
                        // 3. 记录替换标识
                        recordOriginBiddingIfNeeded(originDetailInfo)
                        // 2. 替换
                        originDetailInfo.adTemplate = adResultData.firstAdTemplate
                        // 3.1 原始广告与联盟比价记录更新
                        addCurrentBidding(
                            originDetailInfo,
                            AdInfoHelper.getECPM(adInfo),
                            1,
                            "快手联盟",
                            AdInfoHelper.getProductName(adInfo),
                            sessionId
                        )

                        // 3.2 session比价更新
                        addSessionBidding(
                            originDetailInfo,
                            AdInfoHelper.getECPM(adInfo),
                            1,
                            "快手联盟",
                            AdInfoHelper.getProductName(adInfo),
                            sessionId
                        )

                        // 4 替换
                        originDetailInfo.contentType = -100
                        // 5. 记录本轮比价成功
                        val bidMethodIndex = originDetailInfo.feedAd.replaceCount + 1
                        // Same counter as the third-party path, so replacements of either kind
                        // share one sequence per item.
                        originDetailInfo.feedAd.replaceCount = bidMethodIndex
                        ThirdUnionFeedAdMonitor.reportFeedAdReplaceSuccess(
                            1,
                            bidMethodIndex,
                            originDetailInfo.feedAd.biddingInfos,
                            sessionId
                        )
                        Logger.d(
                            TAG,
                            "比价成功，替换广告-->联盟广告, index:" +
                                    "${mCallerContext.mDataLoader.indexOf(originDetailInfo)}, title:" +
                                    "${AdInfoHelper.getProductName(adInfo)}，替换次数：${originDetailInfo.feedAd.replaceCount}，当前替换信息：${originDetailInfo.feedAd.biddingInfos}"
                        )
                    }
                } catch (t: Throwable) {
                    Logger.printStackTrace(t)
                    // The Kwai union path always reports type 1, matching the type written into
                    // its bid records.
                    ThirdUnionFeedAdMonitor.reportFeedAdReplaceFailed(
                        1,
                        101,
                        t.message,
                        sessionId
                    )
                }
            }
        })
    }

    /**
     * 供三方联盟广告加载回调及硬超时调用，声明为 internal
     */
    internal fun reportYlhBiddingInfo(
        originDetailInfo: DetailInfo,
        isYlhError: Boolean,
        ylhAd: IHostGdtAdFeed?,
        sessionId: String,
        ylhErrorCode: Int
    ) {
        // The top bids are read before the session list is removed below, so a later call with the
        // same session gets [null, null].
        val topInfos = getTop2ForSession(originDetailInfo, sessionId)
        // A missing ad counts as a load error even when isYlhError is false, and goes to the error
        // report with the last recorded code.
        if (isYlhError || ylhAd == null) {
            FeedYlhBiddingHelper.reportYlhLoadErrorAdResult(ylhErrorCode, topInfos, ylhAd)
        } else {
            FeedYlhBiddingHelper.reportYlhLoadCompleteBidResult(topInfos, sessionId, ylhAd)
        }
        // 清除 session 缓存
        originDetailInfo.feedAd.biddingInfosMap.remove(sessionId)
    }
}
