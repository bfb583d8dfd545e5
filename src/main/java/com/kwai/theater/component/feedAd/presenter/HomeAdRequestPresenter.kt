/*
 * Runs a fresh ad auction for the feed-ad slot two pages ahead whenever an episode-slide page is
 * selected or an episode-unlock event fires. replaceAd opens a session keyed by a random UUID,
 * stores the slot's current bid as the baseline, and starts parallel requests: a third-party union
 * load, an optional replaceKwaiAd request gated by config, and a KwaiUnionFeedAdUtils load. Each
 * success callback compares the new ecpm with the slot's current ecpm and, when it is not lower,
 * swaps the new ad into the DetailInfo and appends bids. Bids go to two places: a per-session list
 * in biddingInfosMap, which feeds the top-two report, and the flat biddingInfos list. Atomic flags
 * are created per session and shared by two main-looper timers, the third-party listener closure
 * and reportYlhBiddingInfo, so that at most one report is sent per session.
 */
package com.kwai.theater.component.feedAd.presenter

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.base.ad.splash.kwaiunion.KwaiUnionFeedAdUtils
import com.kwai.theater.component.feedAd.loader.AdFeedLoader
import com.kwai.theater.component.feedAd.loader.AdRequestParam
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor
import com.kwai.theater.component.feedAd.util.FeedYlhBiddingHelper
import com.kwai.theater.component.feedAd.util.ThirdUnionFeedAdUtils
import com.kwai.theater.component.model.ad.request.AdRequestListener
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.EpisodeUnlockListener
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.EpisodeUnlockNotifier
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.model.FeedJumpSource
import com.kwai.theater.framework.core.model.TubeAdParam
import com.kwai.theater.framework.core.model.TubeParam
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.response.ad.listener.KwaiUnionFeedAdListener
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper
import com.kwai.theater.framework.core.response.helper.AdInfoHelper
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class HomeAdRequestPresenter : HomeBasePresenter() {

    companion object {
        private const val TAG = "HomeAdRequestPresenter"
    }

    /**
     * Owned by this presenter and used only by replaceKwaiAd; each call starts its own request on
     * it.
     */
    private val mAdFeedLoader: AdFeedLoader = AdFeedLoader()

    /**
     * All three callback arguments are ignored, so any unlock notification runs the same
     * look-ahead check as a page change.
     */
    private val mEpisodeChooseListener: EpisodeUnlockListener = EpisodeUnlockListener { _, _, _ ->
        replaceAdIfNeed()
    }

    /**
     * Looks two real positions ahead of the current page, e.g. real position 5 checks item 7. A
     * null template or a non-feed-ad item is skipped, so only feed-ad slots are re-auctioned.
     */
    private fun replaceAdIfNeed() {
        val adTemplate =
            mCallerContext.mViewPager.adapter.getAdTemplate(mCallerContext.mViewPager.realPosition + 2)
        if (adTemplate != null && DetailInfoHelper.isFeedAd(adTemplate)) {
            replaceAd(adTemplate)
        }
    }

    private val mPageChangeListener: ViewPager.SimpleOnPageChangeListener =
        object : ViewPager.SimpleOnPageChangeListener() {
            // The selected position is ignored; replaceAdIfNeed reads realPosition from the pager
            // instead.
            override fun onPageSelected(position: Int) {
                replaceAdIfNeed()
            }
        }

    /**
     * Both registrations depend on mSlidePage being "EPISODE_SLIDE", and onUnbind checks the same
     * condition. Each add is paired with a remove only while mSlidePage keeps its value between
     * bind and unbind.
     */
    override fun onBind() {
        super.onBind()
        if ("EPISODE_SLIDE" == mCallerContext.mSlidePage) {
            mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener)
        }
        if ("EPISODE_SLIDE" == mCallerContext.mSlidePage) {
            EpisodeUnlockNotifier.getInstance().register(mEpisodeChooseListener)
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        if ("EPISODE_SLIDE" == mCallerContext.mSlidePage) {
            mCallerContext.mViewPager.removeOnPageChangeListener(mPageChangeListener)
        }
        if ("EPISODE_SLIDE" == mCallerContext.mSlidePage) {
            EpisodeUnlockNotifier.getInstance().unRegister(mEpisodeChooseListener)
        }
    }

    /**
     * Sorts a copy of the session's bids by ecpm, highest first. For example, ecpms 30, 50, 40
     * give [50, 40]. A single bid gives [bid, null], and a missing or empty list gives [null,
     * null]. The sort is stable, so equal ecpms keep the order in which they were added, with the
     * baseline bid first.
     */
    private fun getTop2ForSession(info: DetailInfo, sessionId: String): Array<FeedAdBiddingInfo?> {
        val list = info.feedAd.biddingInfosMap[sessionId]
        val result = arrayOfNulls<FeedAdBiddingInfo>(2)
        if (!list.isNullOrEmpty()) {
            // Copying leaves the stored session list in insertion order.
            val sorted = ArrayList(list)
            sorted.sortWith { a, b ->
                when {
                    a.ecpm == b.ecpm -> 0
                    a.ecpm > b.ecpm -> -1
                    else -> 1
                }
            }
            result[0] = sorted[0]
            if (sorted.size > 1) result[1] = sorted[1]
        }
        return result
    }

    /**
     * Creates the session's list on first use and stores it in info's map, so bids from every
     * source of one session collect together until reportYlhBiddingInfo removes the entry.
     */
    private fun addSessionBidding(info: DetailInfo, ecpm: Long, adType: Int, adTypeStr: String, title: String, sessionId: String) {
        val map = info.feedAd.biddingInfosMap
        var list = map[sessionId]
        if (list == null) {
            list = mutableListOf()
            map[sessionId] = list
        }
        val bid = FeedAdBiddingInfo().apply {
            this.sessionId = sessionId
            this.ecpm = ecpm
            this.adType = adType
            this.adTypeStr = adTypeStr
            this.title = title
        }
        list.add(bid)
    }

    /**
     * Unlike addSessionBidding, this appends to a list with no session id, and the report never
     * clears it.
     */
    private fun addCurrentBidding(info: DetailInfo, ecpm: Long, adType: Int, adTypeStr: String, title: String) {
        val bid = FeedAdBiddingInfo()
        bid.ecpm = ecpm
        bid.adType = adType
        bid.adTypeStr = adTypeStr
        bid.title = title
        info.feedAd.biddingInfos.add(bid)
    }

    private fun recordOriginBiddingIfNeeded(info: DetailInfo) {
        // -1 marks an origin that has not been recorded yet. Setting originContentType at the end
        // makes every later call return here, so only the first winning replacement records the
        // origin bid.
        if (info.originContentType != -1) return

        val bidInfo = FeedAdBiddingInfo().apply {
            ecpm = DetailInfoHelper.getEcpm(info)
            // The adType values 2 and 1 match the ones that replaceKwaiAdIfNeed and
            // replaceKwaiUnionAdIfNeed use for their bids.
            adType = if (DetailInfoHelper.isKwaiFeedAd(info)) 2 else 1
            adTypeStr = if (DetailInfoHelper.isKwaiFeedAd(info)) "主站广告" else "快手联盟"
            title = DetailInfoHelper.getContextTitle(info)
        }
        info.feedAd.biddingInfos.add(bidInfo)
        info.originContentType = info.contentType
    }

    @SuppressLint("WrongConstant")
    private fun replaceAd(info: DetailInfo) {
        // Once the slot has been used, no auction starts, and each result callback makes the same
        // check again before touching info.
        if (info.mSlotHasUsed) {
            return
        }
        // An invalid third-party union ad has its contentType restored to the recorded origin
        // before this session reads its baseline ecpm.
        if (DetailInfoHelper.isThirdUnionAd(info) && !ThirdUnionFeedAdUtils.isValid(info, false)) {
            info.contentType = info.originContentType
            Logger.d(TAG, "third ad invalid, restore origin")
        }
        // Each call gets a new UUID, so overlapping auctions for the same slot keep separate bid
        // lists and separate reports.
        val sessionId = UUID.randomUUID().toString()
        Logger.d(TAG, "begin replace ad:$sessionId")

        val curEcpm = DetailInfoHelper.getEcpm(info)
        val adType = DetailInfoHelper.getAdType(info)
        val adTypeStr = DetailInfoHelper.getAdTypeStr(info)
        val title = DetailInfoHelper.getContextTitle(info)
        // The baseline bid is recorded first, so the top-two report includes the current ad even
        // if no new source wins. A null title is stored as "".
        addSessionBidding(info, curEcpm, adType, adTypeStr, title ?: "", sessionId)

        // These values live only for this session. They are passed by reference to the timers, the
        // listener closure and reportYlhBiddingInfo, which run on different callbacks.
        val isCountDownFinished = AtomicBoolean(false)
        val hasThirdAdResult = AtomicBoolean(false)
        val isGdtError = AtomicBoolean(false)
        val hasReported = AtomicBoolean(false)
        val curGdtAd = AtomicReference<IHostGdtAdFeed?>()
        val lastGdtErrorCode = AtomicInteger(0)
        val handler = Handler(Looper.getMainLooper())
        // After one second the flag is true, so any later reportYlhBiddingInfo call for this
        // session gets past its first check.
        handler.postDelayed({
            isCountDownFinished.set(true)
            Logger.d(TAG, "soft timeout sid=$sessionId")
        }, 1000L)

        // After three seconds this timer sets the flag itself and attempts the report. hasReported
        // lets only the first caller report, so this call does nothing if a report was already
        // made.
        handler.postDelayed({
            isCountDownFinished.set(true)
            reportYlhBiddingInfo(
                info,
                sessionId,
                isCountDownFinished,
                hasReported,
                isGdtError,
                curGdtAd,
                lastGdtErrorCode,
            )
        }, 3000L)

        Logger.d(TAG, "begin load third ad:$sessionId")
        // The third-party load always starts first. The replaceKwaiAd request depends on config,
        // and the KwaiUnionFeedAdUtils load always runs.
        replaceThirdAd(info, sessionId, isCountDownFinished, hasThirdAdResult, isGdtError, hasReported, curGdtAd, lastGdtErrorCode)
        if (ConfigManagerSingle.getInstance().feedRealTimeRequestWithKwai()) {
            Logger.d(TAG, "begin load kwai ad:$sessionId")
            replaceKwaiAd(info, sessionId)
        }
        Logger.d(TAG, "begin load kwai union ad:$sessionId")
        replaceKwaiUnionAd(info, sessionId)

        // Reported once all requests are dispatched, without waiting for any result.
        AdFeedMonitor.reportReplaceAdStart(info)
    }

    private fun replaceKwaiAd(info: DetailInfo, sessionId: String) {
        // Asks for a single ad for this slot's tube, tagged with the FEED_REAL_TIME_REQUEST jump
        // source. Errors are ignored, so the slot keeps its current ad.
        val tubeParam = TubeParam.obtain()
            .setJumpSource(FeedJumpSource.FEED_REAL_TIME_REQUEST.value)
            .setTubeId(info.tubeInfo.tubeId)
        val tubeAdParam = TubeAdParam.obtain()
            .setAdNum(1)

        val adRequestParam = AdRequestParam.obtain()
            .setRequestKwaiAd(true)
            .setTubeParam(tubeParam)
            .setTubeAdParam(tubeAdParam)
        mAdFeedLoader.requestAd(adRequestParam, object : AdRequestListener<AdResultData> {
            override fun onSuccess(data: AdResultData) {
                replaceKwaiAdIfNeed(info, data, sessionId)
            }

            override fun onError(code: Int, msg: String?) {}
        })
    }

    private fun replaceKwaiAdIfNeed(info: DetailInfo, data: AdResultData, sessionId: String) {
        try {
            if (info.mSlotHasUsed) {
                return
            }
            Logger.d(TAG, "finish load kwaiad:$sessionId, ${data.kwaiAdInfo.adBaseInfo.ecpm}, ${DetailInfoHelper.getEcpm(info)}")
            // The comparison is >=, so an equal ecpm also replaces; e.g. 100 against a current 100
            // wins.
            if (data.kwaiAdInfo.adBaseInfo.ecpm >= DetailInfoHelper.getEcpm(info)) {
                addSessionBidding(info, data.kwaiAdInfo.adBaseInfo.ecpm, 2, "主站广告", "", sessionId)
                // The count is raised before the branch, so the new template in the else branch
                // copies the updated value.
                val count = info.feedAd.replaceCount + 1
                info.feedAd.replaceCount = count
                // One mode changes info in place: contentType depends on whether the ad is live,
                // and the ad list and llsid are replaced. The other mode builds a new template,
                // puts it at info's index in the adapter data and refreshes the whole adapter.
                if (ConfigManagerSingle.getInstance().createKwaiAdUseReplace()) {
                    if (AdInfo2Helper.isLiveAd(data.mKwaiAdInfo)) {
                        info.contentType = -101
                    } else {
                        info.contentType = 3
                    }
                    info.feedAd.adInfoList = listOf(data.mKwaiAdInfo)
                    info.llsid = data.llsid
                } else {
                    val createCtAdTemplate = DetailInfo.createCtAdTemplate(data)
                    createCtAdTemplate.isFromRealTimeRequest = true
                    createCtAdTemplate.sessionId = sessionId
                    createCtAdTemplate.tubeInfo = info.tubeInfo
                    createCtAdTemplate.mSlideLocalScene = info.mSlideLocalScene
                    createCtAdTemplate.feedAd.replaceCount = info.feedAd.replaceCount
                    val index = mCallerContext.mViewPager.getAdapter()!!.getData().indexOf(info)
                    mCallerContext.mViewPager.getAdapter()!!.getData()[index] =
                        createCtAdTemplate
                    mCallerContext.mViewPager.getAdapter()!!.notifyDataSetChanged()
                }
                // Success is reported on the original info object, even when the adapter now holds
                // the new template.
                AdFeedMonitor.reportReplaceAdSuccess(info, 2)
                Logger.d(TAG, "主站广告替换成功！")
            }
        } catch (e: Throwable) {
            Logger.printStackTrace(e)
        }
    }

    private fun replaceKwaiUnionAd(info: DetailInfo, sessionId: String) {
        val listener = object : KwaiUnionFeedAdListener {
            override fun onAdError(errorCode: Int, errorMsg: String?) {
                Logger.d(TAG, "快手联盟广告加载失败，不替换广告")
            }

            override fun onAdLoad(loadTime: Long, data: AdResultData) {
                Logger.d(TAG, "快手联盟广告加载成功，尝试替换广告")
                replaceKwaiUnionAdIfNeed(info, data, sessionId)
            }
        }
        KwaiUnionFeedAdUtils.loadKwaiUnionFeedAd(
            listener,
            mCallerContext.mEpisodeParam.mJumpSource,
            sessionId
        )
    }

    private fun replaceKwaiUnionAdIfNeed(info: DetailInfo, data: AdResultData, sessionId: String) {
        try {
            if (info.mSlotHasUsed) {
                return
            }
            // The bid ecpm is written onto the template before the comparison, so the template
            // carries its ecpm whether or not it wins.
            val adInfo = AdTemplateHelper.getAdInfo(data.firstAdTemplate)
            data.firstAdTemplate.mBidEcpm = AdInfoHelper.getECPM(adInfo)
            Logger.d(
                TAG,
                "finish load kwai union ad:$sessionId, ${data.firstAdTemplate.mBidEcpm}, ${DetailInfoHelper.getEcpm(info)}",
            )
            // Ties replace here as well. The order matters: first record the origin bid, then assign
            // the template, then add the new bid, and only then change contentType.
            if (AdInfoHelper.getECPM(adInfo) >= DetailInfoHelper.getEcpm(info)) {
                // This must run before contentType changes below, because it copies the current
                // contentType into originContentType. Calling it after the assignment on the next
                // lines would record -100 as the origin.
                recordOriginBiddingIfNeeded(info)
                info.adTemplate = data.firstAdTemplate
                addCurrentBidding(info, AdInfoHelper.getECPM(adInfo), 1, "快手联盟", AdInfoHelper.getProductName(adInfo))
                addSessionBidding(info, AdInfoHelper.getECPM(adInfo), 1, "快手联盟", AdInfoHelper.getProductName(adInfo), sessionId)
                info.contentType = -100
                info.feedAd.apply { replaceCount += 1 }
                AdFeedMonitor.reportReplaceAdSuccess(info, 1)
                Logger.d(TAG, "快手联盟广告替换成功！")
            }
        } catch (e: Exception) {
            // Exceptions are printed directly, and any other Throwable goes through Logger.
            e.printStackTrace()
        } catch (e: Throwable) {
            Logger.printStackTrace(e)
        }
    }

    private fun replaceThirdAd(info: DetailInfo, sessionId: String, isCountDownFinished: AtomicBoolean, hasThirdAdResult: AtomicBoolean, isGdtError: AtomicBoolean, hasReported: AtomicBoolean, curGdtAd: AtomicReference<IHostGdtAdFeed?>, lastGdtErrorCode: AtomicInteger) {
        // The closure receives the session id, this presenter, info and all shared flags. Its
        // callbacks are the only users of hasThirdAdResult, which is passed to no other method.
        val thirdUnionFeedAdListener: HomeAdRequestPresenterReplaceThirdAdThirdUnionFeedAdListenerClosure =
            HomeAdRequestPresenterReplaceThirdAdThirdUnionFeedAdListenerClosure(
                hasThirdAdResult,
                curGdtAd,
                sessionId,
                this,
                info,
                isCountDownFinished,
                hasReported,
                isGdtError,
                lastGdtErrorCode,
            )
        ThirdUnionFeedAdUtils.loadThirdUnionFeedAd(thirdUnionFeedAdListener, sessionId)
    }

    /**
     * Internal so that the listener closure can call it. photoId is copied onto thirdAdInfo even
     * when the bid loses.
     */
    internal fun replaceThirdAdIfNeed(info: DetailInfo, thirdAdInfo: ThirdAdInfo, sessionId: String) {
        try {
            if (info.mSlotHasUsed) {
                return
            }
            Logger.d(TAG, "finish load third ad:$sessionId, ${thirdAdInfo.ecpm}")
            thirdAdInfo.photoId = DetailInfoHelper.getPhotoId(info)
            // On a win the steps follow the union path: record the origin before contentType
            // changes, then append both bids. Success is reported with the third-party ad's own
            // adType, not a fixed value.
            if (thirdAdInfo.ecpm >= DetailInfoHelper.getEcpm(info)) {
                info.feedAd.mThirdAdInfo = thirdAdInfo
                thirdAdInfo.sessionId = sessionId
                recordOriginBiddingIfNeeded(info)
                addCurrentBidding(info, thirdAdInfo.ecpm, thirdAdInfo.adType, thirdAdInfo.adTypeStr, thirdAdInfo.title)
                addSessionBidding(info, thirdAdInfo.ecpm, thirdAdInfo.adType, thirdAdInfo.adTypeStr, thirdAdInfo.title, sessionId)
                info.contentType = -102
                info.feedAd.apply { replaceCount += 1 }
                AdFeedMonitor.reportReplaceAdSuccess(info, thirdAdInfo.adType)
                Logger.d(TAG, "三方广告替换成功！")
            } else {
                Logger.d(
                    TAG,
                    "third ad bidding failed:$sessionId, ${thirdAdInfo.ecpm}, ${DetailInfoHelper.getEcpm(info)}",
                )
            }
        } catch (e: Exception) {
            // Only Exception is caught here, so other Throwables reach the caller, unlike in the
            // two other result handlers.
            e.printStackTrace()
        }
    }

    internal fun reportYlhBiddingInfo(info: DetailInfo, sessionId: String, isCountDownFinished: AtomicBoolean, hasReported: AtomicBoolean, isGdtError: AtomicBoolean, curGdtAd: AtomicReference<IHostGdtAdFeed?>, lastGdtErrorCode: AtomicInteger) {
        // 检查 isCountDownFinished 是否已经被设置为 true
        if (!isCountDownFinished.get()) {
            return
        }
        // Reads the top two bids from every source that had added a session bid by this point;
        // later results do not appear in the report.
        val top2 = getTop2ForSession(info, sessionId)
        val curAd = curGdtAd.get()
        Logger.d(
            TAG,
            "dispatch sid=$sessionId " +
                    "top1=${top2[0]?.adType},${top2[0]?.ecpm} " +
                    "top2=${top2[1]?.adType},${top2[1]?.ecpm} " +
                    "curAd=${curAd != null}",
        )

        // compareAndSet lets only one caller report: the first call flips false to true and gets
        // true, and every later call gets false. A completed-bid report needs no error and a
        // non-null ad. Otherwise the error report uses lastGdtErrorCode, which stays 0 if no error
        // was stored.
        val isFirst = hasReported.compareAndSet(false, true)
        if (isFirst) {
            if (!isGdtError.get() && curAd != null) {
                FeedYlhBiddingHelper.reportYlhLoadCompleteBidResult(top2, sessionId, curAd)
            } else {
                FeedYlhBiddingHelper.reportYlhLoadErrorAdResult(lastGdtErrorCode.get(), top2, curAd)
            }
            // 用完就删
            info.feedAd.biddingInfosMap.remove(sessionId)
        }
    }
}
