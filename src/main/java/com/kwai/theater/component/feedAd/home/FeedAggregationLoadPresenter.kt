/*
 * Keeps the feed ad slots of a sliding video pager filled with the highest-priced native ads from
 * the FEED_DEFAULT aggregation cache. Callbacks for page selection, scrolling, episode unlock and
 * data-set changes call tryReplaceAd for nearby positions. tryReplaceAd takes the top-priced
 * cached ad, compares it with the slot's current ad, and then writes it into the DetailInfo, hands
 * it back, or removes a low-priced slot from the feed. Each finished data load is also scanned for
 * items whose config asks for an ad after them but have none. Those gaps are queued in
 * pendingAdSlots, a preload is started for them, and tryInsertPendingAds later fills them from the
 * cache in one feed update. Shared index and slot-key sets keep the same position or gap from
 * being handled twice, and every path relies on the fields onBind sets.
 */
package com.kwai.theater.component.feedAd.home

import android.database.DataSetObserver

import androidx.viewpager.widget.ViewPager

import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.aggregation.log.FeedCacheReportMsg
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.components.config.KMPConfigManager
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.component.base.ad.union.model.WinNoticeDataModel
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor
import com.kwai.theater.component.base.ad.union.monitor.model.ThirdAdHelper
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter
import com.kwai.theater.component.feedAd.loader.KwaiNativeAdUtils
import com.kwai.theater.component.feedAd.util.FeedAdPreloadManager
import com.kwai.theater.component.feedAd.util.FeedAdRewardPendantManager
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.request.TubeDataCacheManager
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.EpisodeUnlockListener
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.EpisodeUnlockNotifier
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper
import com.kwai.theater.framework.core.response.helper.AdInfoHelper
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.response.model.AdTemplate
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.Utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Listeners are created as property initializers, so they exist before onBind registers them. The
 * pager and data-loader callbacks all funnel into the two paths above: tryReplaceAd for existing
 * slots and tryInsertPendingAds for gaps.
 */
class FeedAggregationLoadPresenter : HomeBasePresenter() {

    companion object {
        private const val TAG = "FeedAggregationLoadPresenter"
    }

    /**
     * Read by generateSlotKey and findIndexBySlotKey to pick their matching rule. Because it is
     * lateinit, both throw if onBind failed before assigning it, and the surrounding runCatching
     * blocks then report the exception.
     */
    private lateinit var mSlidePage: String
    lateinit var mViewPager: SlidePlayViewPager
    /**
     * True only on EPISODE_SLIDE and LANDSCAPE_EPISODE_SLIDE. It gates the look-ahead preload that
     * runs on page selection.
     */
    private var hasInstantLoad = false

    /**
     * A snapshot of the pager list taken at the end of the previous onChanged. Merging it with the
     * new list lets items that just left the list still get their ads created and preloaded.
     * onInvalidated resets it to empty.
     */
    private var previousData: List<DetailInfo> = emptyList()

    /**
     * Holds the adapter positions (not real positions) already passed to tryReplaceAd. onChanged
     * clears it because after a data change the same position can point at a different item.
     */
    private val processedIndexes = LinkedHashSet<Int>()
    /**
     * Describes a gap found after a content item. tubeId and photoId are copied at scan time so
     * that findIndexBySlotKey can find the item again after insertions have shifted the list.
     */
    data class MissingAdSlotInfo(
        val slotKey: String,           // 插槽唯一标识
        val insertAfterDetailInfo: DetailInfo,  // 在哪个DetailInfo之后
        val tubeId: String,
        val photoId: Long
    )

    // 待填充的广告缺口插槽集合(插槽key -> MissingAdSlotInfo)
    private val pendingAdSlots = LinkedHashMap<String, MissingAdSlotInfo>()

    // 正在预加载的插槽集合(防止重复请求)
    private val preloadingSlots = LinkedHashSet<String>()

    /**
     * A value of -1 means no check is posted. Any other value is the position the posted runnable
     * will check, which lets onPageScrolled skip reposting for the same target.
     */
    private var lastCheckedPosition = -1

    /**
     * Runs on the pager's message queue after a scroll frame. It resets the marker to -1 so a
     * later drag toward the same position can post again. Repeated checks are still cheap because
     * tryReplaceAd returns early for processed positions.
     */
    private val pendingCheckRunnable = Runnable {
        lastCheckedPosition.takeIf { it >= 0 }?.let { safePos ->
            tryReplaceAd(safePos)
            lastCheckedPosition = -1
        }
    }

    override fun onBind() {
        super.onBind()
        Logger.d(TAG, "on bind" + mCallerContext.mHomePageHelper.mSlidePage)
        // A failure at any step is reported, and the registrations after that step are then
        // skipped for this bind.
        runCatching {
            mViewPager = mCallerContext.mViewPager
            mSlidePage = mCallerContext.mHomePageHelper.mSlidePage
            mViewPager.registerPagerObserver(mDataSetObserver)
            hasInstantLoad =
                "EPISODE_SLIDE" == mCallerContext.mSlidePage || "LANDSCAPE_EPISODE_SLIDE" == mCallerContext.mSlidePage
            // Only these three pages get the page-change, data-loader and episode-unlock
            // listeners. Other pages only get the data-set observer, so replacement there is
            // driven by onChanged alone. The check reads mCallerContext.mSlidePage, while
            // mSlidePage above comes from the home page helper.
            if ("EPISODE_SLIDE" == mCallerContext.mSlidePage || "REC_SLIDE" == mCallerContext.mSlidePage || "LANDSCAPE_EPISODE_SLIDE" == mCallerContext.mSlidePage) {
                mCallerContext.mViewPager.addOnPageChangeListener(mPageChangeListener)
                mCallerContext.mDataLoader.registerDataFetcherListener(
                    mDataFetcherListener
                )
                EpisodeUnlockNotifier.getInstance().register(mEpisodeChooseListener)
            }
        }.onFailure {
            ServiceProvider.reportSdkCaughtException(it)
        }

    }

    /**
     * Removes the data-set observer and the data-loader listener.
     */
    override fun onUnbind() {
        super.onUnbind()
        runCatching {
            mViewPager.unregisterPagerObserver(mDataSetObserver)
            mCallerContext.mDataLoader.unRegisterDataFetcherListener(
                mDataFetcherListener
            )
        }.onFailure {
            ServiceProvider.reportSdkCaughtException(it)
        }
    }

    private val mPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        // Order matters here. The selected page's own ad is settled first, then the item two ahead
        // is preloaded on episode pages, and finally any cached ads are placed into queued gaps.
        override fun onPageSelected(position: Int) {
            runCatching {
                tryReplaceAd(position)
                Logger.d(TAG, "page selected:" + mViewPager.getRealPosition(position))
                if (hasInstantLoad) {
                    preloadNextAdIfNeed()
                }
                tryInsertPendingAds()
            }.onFailure {
                ServiceProvider.reportSdkCaughtException(it)
            }
        }

        // When the pager settles, both neighbours are prepared so the next swipe in either
        // direction lands on an already decided ad. Pending gaps are retried because new ads may
        // have reached the cache while the user was scrolling.
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                runCatching {
                    Logger.d(TAG, "page idle:" + mViewPager.getRealPosition(mViewPager.currentItem))
                    tryReplaceAd(mViewPager.currentItem - 1)
                    tryReplaceAd(mViewPager.currentItem + 1)
                    tryInsertPendingAds()
                }.onFailure { ServiceProvider.reportSdkCaughtException(it) }
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // Example: dragging from position 4 with an offset of 0.35 posts a check for position
            // 5. Later frames with the same target do not repost while lastCheckedPosition is 5.
            // Removing the earlier callback before posting cancels a check whose target has
            // changed before it ran.
            if (positionOffset > 0.2f) {
                runCatching {
                    (position + 1).takeIf { it != lastCheckedPosition }?.let { safePos ->
                        mViewPager.removeCallbacks(pendingCheckRunnable)
                        lastCheckedPosition = safePos
                        mViewPager.post(pendingCheckRunnable)
                    }
                }.onFailure { ServiceProvider.reportSdkCaughtException(it) }
            }
        }
    }

    /**
     * Runs after an episode is chosen or unlocked. It settles both neighbours and preloads ahead
     * without the hasInstantLoad check used on page selection, although the listener is only
     * registered on the three slide pages.
     */
    private val mEpisodeChooseListener =
        EpisodeUnlockListener { tubeInfo, episode, oldEpisode ->
            runCatching {
                tryReplaceAd(mViewPager.currentItem - 1)
                tryReplaceAd(mViewPager.currentItem + 1)
                preloadNextAdIfNeed()
            }.onFailure {
                ServiceProvider.reportSdkCaughtException(it)
            }
        }

    private val mDataFetcherListener =
        object : DataFetcherListenerAdapter() {
            override fun onFinishLoading(
                success: Boolean,
                code: Int,
                count: Int,
                hasMore: Boolean,
                resultData: List<DetailInfo>
            ) {
                // Only the batch just loaded is scanned, not the whole pager list. Its last item
                // is never compared with whatever follows it outside the batch.
                super.onFinishLoading(success, code, count, hasMore, resultData)
                // 数据加载完成后在主线程扫描缺失的广告位
                Utils.postOnUiThread { scanAndFixMissingAdSlots(resultData) }
            }
        }

    private val mDataSetObserver = object : DataSetObserver() {
        // Works as a full re-scan after the pager data changes. Processed positions are reset, the
        // current page is settled, and every replaceable ad item in the new and previous lists
        // gets a native ad and a preload.
        override fun onChanged() {
            super.onChanged()
            runCatching {
                processedIndexes.clear()
                tryReplaceAd(mViewPager.currentItem)
                val currentData = mViewPager.data ?: emptyList()
                // The current list comes first, followed by the previous snapshot. An item present
                // in both is visited twice, but mHasSaveToCache keeps it from getting a second
                // native ad.
                val allData = currentData + previousData
                allData.forEach { detailInfo ->
                    if (needReplaceAd(detailInfo)) {
                        // The index is taken from the data loader rather than the pager, so items
                        // the loader no longer holds are skipped and only logged.
                        val index = mCallerContext.mDataLoader.indexOf(detailInfo)
                        if (index < 0) {
                            Logger.e(TAG, "preload ad error, item not found:$index")
                            return@forEach
                        }
                        Logger.d(
                            TAG,
                            "data set changed: preload ad for index: ${
                                mCallerContext.mDataLoader.indexOf(
                                    detailInfo
                                )
                            }, title:${
                                DetailInfoHelper.getContextTitle(
                                    detailInfo
                                )
                            }, ecpm:${DetailInfoHelper.getEcpm(detailInfo)} "
                        )
                        // 仅在添加 NativeAd 时加入缓存
                        if (!detailInfo.mHasSaveToCache && !AppEnv.DEBUG) {
                            // The flag is set before the IO coroutine starts, so a repeat visit
                            // during this pass or a later change does not create another native ad
                            // for the same item. Debug builds skip this step entirely.
                            detailInfo.mHasSaveToCache = true
                            val nativeAd = KwaiNativeAdUtils.createNativeAd(detailInfo)
                            detailInfo.nativeAd = nativeAd
                            CoroutineScope(Dispatchers.IO).launch(block = FeedAggregationLoadPresenterMDataSetObserverOnChangedClosure1x1x1(nativeAd))
                        }


                        // Passes false for useRealTimeRequest, so these preloads never ask for a
                        // real-time request.
                        preloadAdForTemplate(detailInfo, false)
                    }
                }
                // toList makes a copy, so later changes to the pager's list do not change the
                // snapshot that the next onChanged merges.
                previousData = currentData.toList()
            }.onFailure {
                ServiceProvider.reportSdkCaughtException(it)
            }
        }

        override fun onInvalidated() {
            super.onInvalidated()
            previousData = emptyList()  // 清理旧数据
        }
    }

    private fun preloadNextAdIfNeed() {
        // Looks two real positions ahead; for example, at real position 7 it checks the item at 9.
        // A preload with a real-time request is started only if that item is a feed ad whose slot
        // has not been used yet.
        mCallerContext.mViewPager.adapter?.getAdTemplate(mCallerContext.mViewPager.realPosition + 2)
            ?.takeIf {
                DetailInfoHelper.isFeedAd(it)
            }
            ?.takeIf { needReplaceAd(it) }
            ?.let { templateInfo ->
                Logger.d(
                    TAG,
                    "next 2 item is ad, perform preload:${mCallerContext.mViewPager.realPosition + 2}"
                )
                preloadAdForTemplate(templateInfo, true)
            }
    }

    /**
     * Fills a blank DetailInfo built for a gap insert. The type dispatch is the same as in
     * performAdReplacement, but cache-use and bidding reports are left to tryInsertPendingAds,
     * which sends them after the insert succeeds. mSlideLocalScene is set only here.
     */
    private fun formatAdData(detailInfo: DetailInfo, nativeAd: IBaseNativeAd) {
        val data = nativeAd.getOriginAdData()
        if (data !is AdResultData) {
            Logger.e(TAG, "formatAdData: Invalid ad data, not AdResultData")
            return
        }
        Logger.d(TAG, "ad format, ecpm:${nativeAd.getEcpmForBid()} " +
                        "adDesc:${nativeAd.getAdDesc()} " +
                        "posid:${nativeAd.adScene.posId}")

        // 根据广告类型处理不同的广告数据
        val processed = when {
            // The branch order decides the handler: KWAI and third-party API ads both use the Kwai
            // handler, UNION uses its own handler, and every other type is treated as a
            // third-party ad.
            nativeAd.adScene.adType == AdType.KWAI ||
            ThirdAdHelper.isThirdApiAd(nativeAd.adScene.adType.type) ->
                handleKwaiAd(detailInfo, data, nativeAd)

            nativeAd.adScene.adType == AdType.UNION ->
                handleUnionAd(detailInfo, data)

            else ->
                handleThirdAd(detailInfo, data, nativeAd)
        }

        if (!processed) {
            Logger.e(TAG, "formatAdData: Failed to process ad data")
            return
        }

        // Incremented only after a handler succeeds, so failed attempts do not count as
        // replacements.
        detailInfo.feedAd.replaceCount++
        detailInfo.nativeAd = nativeAd
        detailInfo.mSlideLocalScene = mCallerContext.mSlideScene
    }


    /**
     * Removes one ad item from the pager by rebuilding the list without it and handing it to
     * updateFeed.
     */
    private fun removeAdSlot(detailInfo: DetailInfo) {
        val viewPager = mViewPager
        val originDataList = viewPager.data ?: return
        if (originDataList.isEmpty()) return

        // indexOf uses equality, while the filter below compares by identity. The index is only
        // used in the log.
        val removeIndex = originDataList.indexOf(detailInfo)
        val newDataList = originDataList.filter { it !== detailInfo }

        // 未找到目标广告直接返回
        if (newDataList.size == originDataList.size) {
            Logger.e(TAG, "removeAdSlot: ad not found in data list")
            return
        }

        Logger.i(
            TAG, "removeAdSlot: removing ad at index=$removeIndex, " +
                    "ecpm=${DetailInfoHelper.getEcpm(detailInfo)}, " +
                    "photoId=${DetailInfoHelper.getPhotoId(detailInfo)}, " +
                    "tubeName=${DetailInfoHelper.getTubeName(detailInfo)}"
        )

        mCallerContext.mViewPager.updateFeed(newDataList)
    }

    /**
     * Decides what happens to an existing slot given the ad taken from the cache. There are three
     * outcomes: a cache miss, invalid cache data, or a price comparison whose winner is either
     * swapped in or returned.
     */
    private fun replaceCachedAd(detailInfo: DetailInfo, nativeAd: IBaseNativeAd?) {
        // 如果缓存无广告
        if (nativeAd == null) {
            // Example: with a filter of 50, a slot priced 30 is removed. A slot priced 60 stays
            // and keeps its own ad, and the miss is reported in both cases.
            if (DetailInfoHelper.getEcpm(detailInfo) < KMPConfigManager.cpmFilterValue) {
                removeAdSlot(detailInfo)
            }
            reportCacheMissed(detailInfo)
            return
        }

        // 广告数据无效
        val adData = nativeAd.getOriginAdData()
        if (adData !is AdResultData) {
            reportInvalidAdData(detailInfo)
            return
        }

        // When the cached ad loses, the slot's own ad is flagged as used, which makes
        // shouldReplaceAd return true the next time this slot is compared.
        if (!shouldReplaceAd(detailInfo, nativeAd)) {
            markDefaultAdAsUsed(detailInfo)
            // The cached ad was taken out by getTopPriceAd but lost the price comparison, so it is
            // handed back through FeedAggregationLoadPresenterReplaceCachedAdClosure to be added to the FEED_DEFAULT cache again rather than
            // discarded.
            CoroutineScope(Dispatchers.IO).launch(block = FeedAggregationLoadPresenterReplaceCachedAdClosure(nativeAd))
            Logger.d(
                TAG, "price compare failed: ${getAdTypeForLog(detailInfo)} " +
                        "photoId:${DetailInfoHelper.getPhotoId(detailInfo)} " +
                        "price:${DetailInfoHelper.getEcpm(detailInfo)} " +
                        "newad ecpm:${nativeAd.getEcpm()}" +
                        " oldad has used:${detailInfo.isAdHasUsed}"
            )

            return
        }

        // 执行广告替换
        performAdReplacement(detailInfo, nativeAd, adData)
    }

    // 收集缺口广告插槽信息
    private fun scanAndFixMissingAdSlots(data: List<DetailInfo>) {
        runCatching {
            val missingSlotsInBatch = ArrayList<MissingAdSlotInfo>()

            // 扫描所有非广告item
            for (i in data.indices) {
                val currentItem = data[i]

                // 跳过广告item
                if (DetailInfoHelper.isFeedAd(currentItem)) {
                    continue
                }

                // 检查配置中是否需要下一个位置有广告
                if (!currentItem.adLoadConfig.nextPositionHasAd) {
                    continue
                }
                // 边界检查
                val nextIndex = i + 1
                if (nextIndex >= data.size) {
                    continue
                }

                // 检查下一个位置是否已有广告
                val nextItem = data[nextIndex]
                if (DetailInfoHelper.isFeedAd(nextItem)) {
                    Logger.d(TAG, "scanAndFixMissingAdSlots: position $nextIndex already has ad")
                    continue
                }

                // 检查是否已经处理过（避免重复处理）
                val slotKey = generateSlotKey(currentItem)
                // A slot key is skipped if it was marked by this scan, by an earlier scan, or by a
                // successful insert.
                if (processedMissingSlots.contains(slotKey)) {
                    Logger.d(
                        TAG,
                        "scanAndFixMissingAdSlots: slot $slotKey already processed"
                    )
                    continue
                }
                // 发现缺口
                Logger.d(
                    TAG,
                    "scanAndFixMissingAdSlots: Found pos $nextIndex missing! " +
                            "pre pos slotKey=$slotKey,tubeName=${DetailInfoHelper.getTubeName(currentItem)}, " +
                            "tubeNum=${DetailInfoHelper.getPhotoInfoEpisodeNumber(currentItem)} "
                )

                // 创建插槽信息
                val slotInfo = MissingAdSlotInfo(
                    slotKey = slotKey,
                    insertAfterDetailInfo = currentItem,
                    tubeId = DetailInfoHelper.getTubeId(currentItem),
                    photoId = DetailInfoHelper.getPhotoId(currentItem)
                )
                missingSlotsInBatch.add(slotInfo)
                processedMissingSlots.add(slotKey)
            }

            // 统一处理收集到的所有插槽
            if (missingSlotsInBatch.isNotEmpty()) {
                Logger.w(
                    TAG,
                    "scanAndFixMissingAdSlots: Total ${missingSlotsInBatch.size} missing slots"
                )
                // All gaps in the batch are handed over together so the cache-size cap applies
                // across the whole batch.
                handleMissingAdSlots(missingSlotsInBatch)
            }

        }.onFailure {
            ServiceProvider.reportSdkCaughtException(it)
        }
    }

    /**
     * 为缺口插槽触发预加载，并加入待填充队列
     */
    private fun handleMissingAdSlots(missingSlots: List<MissingAdSlotInfo>) {
        // Only the first feedAdCacheSize gaps are queued. The rest are already marked processed
        // and are not found again by later scans. Example: with a cache size of 3 and 5 gaps, 3
        // are queued and 2 are dropped. A negative size makes take throw, and the caller's
        // runCatching reports it.
        val feedAdCacheSize = ConfigManagerSingle.getInstance().feedAdCacheSize()
        val slotsToProcess = missingSlots.take(feedAdCacheSize)
        if (missingSlots.size > feedAdCacheSize) {
            Logger.d(TAG, "handleMissingAdSlots: Too many (${missingSlots.size}), process first $feedAdCacheSize")
        }
        for (slotInfo in slotsToProcess) {
            // preloadingSlots keeps each slot to one preload request. The preload is marked as a
            // tube-missing preload and uses the preceding item's tube id.
            if (!preloadingSlots.contains(slotInfo.slotKey)) {
                preloadingSlots.add(slotInfo.slotKey)
                Logger.d(TAG, "handleMissingAdSlots: Start preloading for slot ${slotInfo.slotKey}")
                preloadAdForTemplate(slotInfo.insertAfterDetailInfo, true, true)
            }
            // A slot stays in the pending queue until tryInsertPendingAds fills it or
            // prepareAdForSlot drops it.
            if (!pendingAdSlots.containsKey(slotInfo.slotKey)) {
                pendingAdSlots[slotInfo.slotKey] = slotInfo
                Logger.d(TAG, "handleMissingAdSlots: Add slot ${slotInfo.slotKey} to pending queue")
            }
        }
        Logger.d(TAG, "handleMissingAdSlots: Triggered preloading for ${slotsToProcess.size} slots")
    }

    /**
     * 生成插槽唯一标识
     */
    private fun generateSlotKey(detailInfo: DetailInfo): String {
        val tubeId = DetailInfoHelper.getTubeId(detailInfo)
        val photoId = DetailInfoHelper.getPhotoId(detailInfo)
        // Example: on EPISODE_SLIDE, tube "t1" and photo 42 give "t1_42". On every other page,
        // including LANDSCAPE_EPISODE_SLIDE, the key is the tube id alone, so only one gap per
        // tube is tracked there.
        return if ("EPISODE_SLIDE" == mSlidePage) {
            "${tubeId}_${photoId}"
        } else {
            tubeId
        }
    }

    // 已处理的广告缺口插槽标记（防止重复处理）
    private val processedMissingSlots = LinkedHashSet<String>()

    /**
     * 执行广告替换操作
     */
    private fun performAdReplacement(
        detailInfo: DetailInfo,
        nativeAd: IBaseNativeAd,
        adData: AdResultData
    ) {
        // 记录替换日志
        val adDesc = getAdDescription(detailInfo)
        Logger.d(
            TAG, "ad replaced, new ecpm:${nativeAd.getEcpmForBid()} " +
                    "nativead:${nativeAd.adScene.adType}:${nativeAd.getAdDesc()} " +
                    "posid:${nativeAd.adScene.posId} " +
                    "desc:${adDesc}"
        )

        // 根据广告类型处理不同的广告数据
        val processed = when {

            nativeAd.adScene.adType == AdType.KWAI ||
            ThirdAdHelper.isThirdApiAd(nativeAd.adScene.adType.type) ->
                handleKwaiAd(detailInfo, adData, nativeAd)

            nativeAd.adScene.adType == AdType.UNION ->
                handleUnionAd(detailInfo, adData)

            else ->
                handleThirdAd(detailInfo, adData, nativeAd)
        }

        if (!processed) {
            Logger.e(TAG, "performAdReplacement: Failed to process ad data")
            return
        }

        detailInfo.feedAd.replaceCount++
        detailInfo.nativeAd = nativeAd

        // 上报缓存使用情况并记录竞价信息
        NativeAdAggregationManager.reportAdCacheUsed(
            AdSceneName.FEED_DEFAULT,
            nativeAd,
        )
        reportBiddingInfo(nativeAd, detailInfo)
    }

    /**
     * 获取广告描述
     */
    private fun getAdDescription(detailInfo: DetailInfo): String? {
        // Only used for logging. It prefers the Kwai ad's title, then its description, and
        // otherwise falls back to the union ad's title. The result can be null.
        return if (DetailInfoHelper.getAdInfo2(detailInfo) != null) {
            DetailInfoHelper.getAdInfo2(detailInfo).adBaseInfo.let { adInfo ->
                adInfo.adTitle ?: adInfo.adDescription
            }
        } else {
            DetailInfoHelper.getUnionAd(detailInfo)?.let { AdTemplateHelper.getAdTitle(it) }
        }
    }

    /**
     * 获取广告类型用于日志记录
     */
    private fun getAdTypeForLog(detailInfo: DetailInfo): AdType {
        // Anything that is not a Kwai feed ad is logged as UNION, including third-party ads.
        return if (DetailInfoHelper.isKwaiFeedAd(detailInfo)) {
            AdType.KWAI
        } else {
            AdType.UNION
        }
    }

    /**
     * 判断是否应该替换广告
     */
    private fun shouldReplaceAd(detailInfo: DetailInfo, newAd: IBaseNativeAd): Boolean {
        // Returns true when the slot's current ad exists but is invalid, when the slot's ad is
        // already used, or when the new bid is strictly higher. A missing old ad counts as a price
        // of 0. Example: an old ad at 120 and a new one at 120 gives false unless the old ad is
        // invalid or used.
        Logger.d(
            TAG, "begin compare, ad:${newAd} new ecpm:${newAd.getEcpmForBid()} " +
                    "nativead:${newAd.adScene.adType}:${newAd.getAdDesc()} " +
                    "origin ad:${detailInfo.nativeAd} used=${detailInfo.isAdHasUsed} " +
                    "isvalid:${detailInfo.nativeAd?.isValid()} " +
                    "oldad ecpm:${detailInfo.nativeAd?.getEcpmForBid()}"
        )
        val oldAd = detailInfo.nativeAd
        return (oldAd != null && !oldAd.isValid()) || detailInfo.isAdHasUsed ||
                (oldAd?.getEcpmForBid() ?: 0L) < newAd.getEcpmForBid()
    }

    private fun reportBiddingInfo(nativeAd: IBaseNativeAd, detailInfo: DetailInfo) {
        // This runs after the winner has been taken out of the cache, so these are the two best
        // ads still waiting. The first of them is treated as the runner-up in the win/loss notice.
        val topNAd = NativeAdAggregationManager.getTopNAd(AdSceneName.FEED_DEFAULT, 2)
        val biddingInfoList = ArrayList<FeedAdBiddingInfo>()
        for (cachedAd in topNAd) {
            val feedAdBiddingInfo = FeedAdBiddingInfo()
            feedAdBiddingInfo.adType = cachedAd.adScene.adType.ordinal
            feedAdBiddingInfo.ecpm = cachedAd.getEcpm()
            biddingInfoList.add(feedAdBiddingInfo)
        }
        ThirdUnionFeedAdMonitor.reportFeedAdReplaceSuccess(
            nativeAd.adScene.adType.ordinal,
            detailInfo.feedAd.replaceCount,
            biddingInfoList,
            detailInfo.feedAd.mThirdAdInfo.sessionId
        )
        if (topNAd.isNotEmpty()) {
            reportYLHBiddingInfo(nativeAd, topNAd[0])
        }
    }

    private fun reportYLHBiddingInfo(
        winAd: IBaseNativeAd,
        loserAd: IBaseNativeAd
    ) {
        Logger.d(
            TAG,
            "winAdType: ${winAd.adScene.adType}, loserAdType: ${loserAd.adScene.adType}"
        )

        // A notice is sent only when the YLH type is on one side. If neither ad is YLH, nothing is
        // reported. AdType is compared by enum order, so "<= KWAI" covers KWAI and every type
        // declared before it.
        when {
            // 优量汇胜出
            winAd.adScene.adType == AdType.YLH -> {
                winAd.reportBiddingWinLoss(
                    bidResult = 0,
                    adLoggerJson = WinNoticeDataModel(
                        winAd.getEcpm(), loserAd.getEcpm(), -1,
                        winAd.adScene.posId
                    ).toJson().toString(),
                )
                Logger.d(TAG, "reportBiddingWinLoss REPORT_BIDDING_WIN")
            }

            // 优量汇失败
            loserAd.adScene.adType == AdType.YLH -> {
                if (winAd.adScene.adType <= AdType.KWAI) {
                    // 内部广告
                    loserAd.reportBiddingWinLoss(
                        bidResult = 1,
                        adLoggerJson = WinNoticeDataModel(
                            winAd.getEcpm(),
                            -1L,
                            3,
                            loserAd.adScene.posId
                        ).toJson().toString(),
                    )
                    Logger.d(TAG, "reportBiddingWinLoss REPORT_BIDDING_LOSS inner ad")
                } else {
                    // 第三方广告
                    loserAd.reportBiddingWinLoss(
                        bidResult = 1,
                        adLoggerJson = WinNoticeDataModel(
                            winAd.getEcpm(),
                            -1L,
                            2,
                            loserAd.adScene.posId
                        ).toJson().toString(),
                    )
                    Logger.d(TAG, "reportBiddingWinLoss REPORT_BIDDING_LOSS third ad")
                }
            }
        }
    }

    /**
     * Settles one adapter position at most once per data-set version. Non-ad items are marked
     * processed without further work.
     */
    private fun tryReplaceAd(position: Int) {
        if (processedIndexes.contains(position)) {
            return
        }
        processedIndexes.add(position)

        val item = mCallerContext.mViewPager.adapter?.getData(position)
        Logger.d(TAG, "intercept item atindex:" + mCallerContext.mViewPager.adapter?.getRealPosition(position))

        if (item?.let { DetailInfoHelper.isFeedAd(it) } == true) {
            val ecpmValue = DetailInfoHelper.getEcpm(item)
            // getTopPriceAd removes the ad from the cache, so every path after this must either
            // use the ad or hand it back.
            val cachedAd = NativeAdAggregationManager.getTopPriceAd(AdSceneName.FEED_DEFAULT)

            // 低于过滤价且缓存无广告时移除该广告位
            val needProcess = ecpmValue >= KMPConfigManager.cpmFilterValue || cachedAd != null
            
            if (!needProcess) {
                // Identity check: the ad currently on screen is never removed under the user, and
                // the position stays marked processed.
                if (mCallerContext.mViewPager.currentData === item) {
                    Logger.w(TAG, "tryReplaceAd: Skip removing current displaying ad, ecpm=$ecpmValue")
                    return
                }
                Logger.d(TAG, "tryReplaceAd: remove ad slot, ecpm=$ecpmValue, cache top ecpm=${cachedAd?.getEcpmForBid()}")
                removeAdSlot(item)
                return
            }

            Logger.d(TAG, "tryReplaceAd: will show feed ad")
            if (!needReplaceAd(item)) {
                // The ad taken from the cache above is not used, so it is handed back.
                cachedAd?.let {
                    CoroutineScope(Dispatchers.IO).launch(block = FeedAggregationLoadPresenterReplaceCachedAdClosure(it))
                }
                return
            }
            // Set before the replacement runs, so needReplaceAd rejects this slot from now on
            // whether the cached ad wins, loses or turns out to be invalid.
            item.mSlotHasUsed = true
            Logger.d(
                TAG, "tryReplaceAd: replace cached ad" 
            )
            replaceCachedAd(item, cachedAd)
        }
    }

    private fun needReplaceAd(item: DetailInfo): Boolean {
        // Only Kwai and union feed ads can be replaced, and each only until its slot is first
        // used.
        return (DetailInfoHelper.isKwaiFeedAd(item) || DetailInfoHelper.isUnionFeedAd(item)) && !item.mSlotHasUsed
    }

    /**
     * 标记数据为已经使用过
     */
    private fun markDefaultAdAsUsed(detailInfo: DetailInfo) {
        // Marks the ad already in the slot as used. It checks the Kwai ad info first and then the
        // union ad, and does nothing if the slot has neither.
        if (DetailInfoHelper.getAdInfo2(detailInfo) != null) {
            DetailInfoHelper.getAdInfo2(detailInfo).hasUsed = true
        } else {
            if (DetailInfoHelper.getUnionAd(detailInfo) != null) {
                DetailInfoHelper.getUnionAd(detailInfo).hasUsed = true
            }
        }
    }

    /**
     * 增加缓存miss上报
     */
    private fun reportCacheMissed(detailInfo: DetailInfo) {
        // Reported when the cache has no ad for a slot that still needs one. The message carries
        // the slot's logged type, FEED style, used flag, photo id and cache scene name.
        val reportMsg = FeedCacheReportMsg()

        reportMsg.ad_type = getAdTypeForLog(detailInfo).type
        reportMsg.ad_style = AdStyle.FEED.style
        reportMsg.has_used = detailInfo.isAdHasUsed
        reportMsg.photo_id = DetailInfoHelper.getPhotoId(detailInfo)
        reportMsg.cache_key = AdSceneName.FEED_DEFAULT.sceneName
        NativeAdAggregationManager.reportAdCacheMissed(reportMsg)
        Logger.d(
            TAG, "cache missed: ${getAdTypeForLog(detailInfo)} " +
                    "photoId:${DetailInfoHelper.getPhotoId(detailInfo)} " +
                    "hasused:${detailInfo.isAdHasUsed} " +
                    "newad isvalid:true"
        )

    }

    /**
     * 增加缓存miss上报 adResultData不合法
     */
    private fun reportInvalidAdData(detailInfo: DetailInfo) {
        // Builds the same report as reportCacheMissed and sends it through the same cache-miss
        // channel, for a cached ad whose origin data is not an AdResultData. Only the log level
        // and text differ.
        val reportMsg = FeedCacheReportMsg()

        reportMsg.ad_type = getAdTypeForLog(detailInfo).type
        reportMsg.ad_style = AdStyle.FEED.style
        reportMsg.has_used = detailInfo.isAdHasUsed
        reportMsg.photo_id = DetailInfoHelper.getPhotoId(detailInfo)
        reportMsg.cache_key = AdSceneName.FEED_DEFAULT.sceneName
        NativeAdAggregationManager.reportAdCacheMissed(reportMsg)

        Logger.e(
            TAG, "adresultdata invalid: ${getAdTypeForLog(detailInfo)} " +
                    "photoId:${DetailInfoHelper.getPhotoId(detailInfo)} " +
                    "hasused:${detailInfo.isAdHasUsed} " +
                    "newad isvalid:false"
        )
    }

    /**
     * 批量准备广告数据,仅构建数据，不执行 UI 插入操作
     */
    private fun prepareAdForSlot(
        slotInfo: MissingAdSlotInfo,
        currentData: List<DetailInfo>
    ): Pair<Int, DetailInfo>? {
        // Returns null for three reasons, each handled differently: if the preceding item is gone,
        // the slot is dropped; if an ad already follows it, the slot is dropped and marked
        // processed; if the cache is empty, the slot is kept for a later try.
        try {
            // 1.查找插槽位置
            val baseIndex = findIndexBySlotKey(currentData, slotInfo)
            if (baseIndex < 0) {
                Logger.w(TAG, "prepareAdForSlot: Cannot find slot ${slotInfo.slotKey}, remove from queue")
                pendingAdSlots.remove(slotInfo.slotKey)
                preloadingSlots.remove(slotInfo.slotKey)
                return null
            }
    
            // 2.计算插槽位置
            val insertPosition = baseIndex + 1
    
            // 3.边界检查
            if (insertPosition < 0 || insertPosition > currentData.size) {
                Logger.e(TAG, "prepareAdForSlot: Invalid position $insertPosition for slot ${slotInfo.slotKey}")
                return null
            }
    
            // 4.检查插槽是否已有广告
            val existingItem = currentData.getOrNull(insertPosition)
            if (existingItem != null && DetailInfoHelper.isFeedAd(existingItem)) {
                Logger.d(TAG, "prepareAdForSlot: Position $insertPosition already has ad, remove from queue")
                pendingAdSlots.remove(slotInfo.slotKey)
                preloadingSlots.remove(slotInfo.slotKey)
                processedMissingSlots.add(slotInfo.slotKey)
                return null
            }
    
            // 5.从缓存获取广告
            val adData = NativeAdAggregationManager.getTopPriceAd(AdSceneName.FEED_DEFAULT)
            if (adData == null) {
                Logger.d(TAG, "prepareAdForSlot: No ad in cache for slot ${slotInfo.slotKey}, keep in queue")
                return null
            }
    
            // 6. 构建广告数据
            val adDetailInfo = DetailInfo()
            formatAdData(adDetailInfo, adData)
    
            // 7. 返回插入位置和广告数据，供批量插入使用
            return Pair(insertPosition, adDetailInfo)
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
            return null
        }
    }

    /**
     * 批量尝试插入待填充的广告
     * 优化：一次性构建完集合正确顺序，只通知一次UI更新
     */
    private fun tryInsertPendingAds() {
        // Fills as many queued gaps as the cache allows in one pass.
        if (pendingAdSlots.isEmpty()) {
            return
        }

        Logger.d(TAG, "tryInsertPendingAds: Pending slots count=${pendingAdSlots.size}")

        val viewPager = mViewPager
        val currentData = viewPager.data ?: return
        val newDataList = ArrayList(currentData)

        // 收集本批次成功插入的插槽和广告详情
        val insertedSlots = ArrayList<Pair<MissingAdSlotInfo, DetailInfo>>()
        var successCount = 0

        // 从后往前插入，避免前面的插入影响后面的位置
        pendingAdSlots.values
            .sortedByDescending { findIndexBySlotKey(currentData, it) }
            .forEach { slotInfo ->
                val result = prepareAdForSlot(slotInfo, currentData)
                if (result != null) {
                    val (insertPosition, adDetailInfo) = result
                    // The price must be strictly above the filter. Example: with a filter of 50,
                    // an ad priced 50 is handed back, and its slot stays pending for the next try.
                    if (DetailInfoHelper.getEcpm(adDetailInfo) > KMPConfigManager.cpmFilterValue) {
                        // 立即插入到正确位置
                        newDataList.add(insertPosition, adDetailInfo)
                        insertedSlots.add(Pair(slotInfo, adDetailInfo))
                        successCount++
                        Logger.d(
                            TAG,
                            "tryInsertPendingAds: Prepared ad at $insertPosition for ${slotInfo.slotKey}"
                        )
                    } else {
                        adDetailInfo.nativeAd?.let {
                            CoroutineScope(Dispatchers.IO).launch(block = FeedAggregationLoadPresenterReplaceCachedAdClosure(it))
                        }
                    }
                }
            }

        // 只通知一次UI更新
        if (successCount > 0) {
            // All accepted ads reach the pager through a single updateFeed call with the rebuilt
            // list.
            mCallerContext.mViewPager.updateFeed(newDataList)
            Logger.d(TAG, "tryInsertPendingAds: Batch inserted $successCount ads, updated feed once")

            // 逐个上报和清理日志
            insertedSlots.forEach { (slotInfo, adDetailInfo) ->
                adDetailInfo.nativeAd?.let {
                    NativeAdAggregationManager.reportAdCacheUsed(
                        AdSceneName.FEED_DEFAULT,
                        it,
                    )
                    reportBiddingInfo(it, adDetailInfo)
                }
                // 填充缺口插入的广告。只缓存在剧集里
                if ("EPISODE_SLIDE" == mCallerContext.mHomePageHelper.mSlidePage
                    || "LANDSCAPE_EPISODE_SLIDE" == mCallerContext.mHomePageHelper.mSlidePage) {
                    // The inserted ad is stored in the tube cache under the preceding item's tube
                    // id, page cursor and photo id.
                    TubeDataCacheManager.getInstance().insert(
                        DetailInfoHelper.getTubeId(slotInfo.insertAfterDetailInfo),
                        DetailInfoHelper.getPcursor(slotInfo.insertAfterDetailInfo),
                        DetailInfoHelper.getPhotoId(slotInfo.insertAfterDetailInfo),
                        adDetailInfo
                    )
                }
                
                // 清理状态
                pendingAdSlots.remove(slotInfo.slotKey)
                preloadingSlots.remove(slotInfo.slotKey)
                processedMissingSlots.add(slotInfo.slotKey)

                Logger.d(
                    TAG,
                    "tryInsertPendingAds: Processed slot ${slotInfo.slotKey}, " +
                            "tubeName=${DetailInfoHelper.getTubeName(slotInfo.insertAfterDetailInfo)}, " +
                            "tubeNum=${DetailInfoHelper.getPhotoInfoEpisodeNumber(slotInfo.insertAfterDetailInfo)}"
                )
            }
        } else {
            Logger.d(
                TAG,
                "tryInsertPendingAds: No ads ready to insert, pending count=${pendingAdSlots.size}"
            )
        }
    }

    /**
     * 根据插槽key查找对应的item位置
     */
    private fun findIndexBySlotKey(
        data: List<DetailInfo>,
        slotInfo: MissingAdSlotInfo
    ): Int {
        // 通过DetailInfo的标识找到其位置
        val tubeId = slotInfo.tubeId
        val photoId = slotInfo.photoId

        return when {
            "EPISODE_SLIDE" == mSlidePage || "LANDSCAPE_EPISODE_SLIDE" == mSlidePage -> {
                // 剧集页：通过tubeId和photoId匹配
                data.indexOfFirst { item ->
                    !DetailInfoHelper.isFeedAd(item) &&
                            DetailInfoHelper.getTubeId(item) == tubeId &&
                            DetailInfoHelper.getPhotoId(item) == photoId
                }
            }

            "REC_SLIDE" == mSlidePage -> {
                // 推荐页：通过photoId匹配
                data.indexOfFirst { item ->
                    !DetailInfoHelper.isFeedAd(item) &&
                            DetailInfoHelper.getPhotoId(item) == photoId
                }
            }

            else -> {
                -1
            }
        }
    }

    /**
     * Converts a Kwai or third-party API ad into the slot's data. It marks the ad info as used,
     * chooses the content type with the live-ad test, wraps the single ad info in a list, and
     * copies llsid.
     */
    private fun handleKwaiAd(
        detailInfo: DetailInfo,
        adResultData: AdResultData,
        nativeAd: IBaseNativeAd
    ): Boolean {
        val kwaiAdInfo = adResultData.mKwaiAdInfo
        if (kwaiAdInfo == null) {
            Logger.e(TAG, "adResultData.mKwaiAdInfo is null, ad type: ${nativeAd.adScene.adType}, cannot process ad")
            return false
        }

        kwaiAdInfo.hasUsed = true
        detailInfo.contentType = if (AdInfo2Helper.isLiveAd(kwaiAdInfo)) -101 else 3

        if (ThirdAdHelper.isThirdApiAd(nativeAd.adScene.adType.type)) {
            try {
                // Only third-party API ads get this card template. If setting it fails, the
                // failure is logged and reported, and the ad is still accepted.
                kwaiAdInfo.adMatrixInfo?.adDataV2?.xifanCardInfo?.templateId =
                    "CommercialXifanKwaiFeedAdCard3"
            } catch (e: Exception) {
                Logger.e(TAG, "Failed to set templateId for third api ad: ${e.message}")
                ServiceProvider.reportSdkCaughtException(e)
            }
        }

        val kwaiAdInfoList = mutableListOf<KwaiAdInfo?>()
        kwaiAdInfoList.add(kwaiAdInfo)
        detailInfo.feedAd.adInfoList = kwaiAdInfoList
        detailInfo.llsid = adResultData.llsid
        
        // 清空挂件相关状态
        detailInfo.mHasShowPendant = false
        detailInfo.mElapsedPlayMs = 0L
        detailInfo.mElapsedSaveTimeMs = 0L
        detailInfo.mHasShownFullScreenLottie = false
        detailInfo.mPendantClaimed = false
        detailInfo.mPendantResult = null
        FeedAdRewardPendantManager.clearUnclaimedCompletedTask(detailInfo)
        return true
    }

    private fun handleUnionAd(detailInfo: DetailInfo, adResultData: AdResultData): Boolean {
        // Fails when the result holds no default template. Otherwise the template is marked used
        // and its bid price is copied from its ad info before it is attached.
        val adTemplate = AdResultDataHelper.getDefaultAdTemplate<AdResultData, AdTemplate>(adResultData)
        if (adTemplate == null) {
            Logger.e(TAG, "adTemplate is null, cannot process union ad")
            return false
        }

        adTemplate.hasUsed = true
        // 设置ECPM
        val adInfo = AdTemplateHelper.getAdInfo(adTemplate)
        adTemplate.mBidEcpm = AdInfoHelper.getECPM(adInfo)
        
        detailInfo.adTemplate = adTemplate
        detailInfo.contentType = -100
        
        // 清空挂件相关状态
        detailInfo.mHasShowPendant = false
        detailInfo.mElapsedPlayMs = 0L
        detailInfo.mElapsedSaveTimeMs = 0L
        detailInfo.mHasShownFullScreenLottie = false
        detailInfo.mPendantClaimed = false
        detailInfo.mPendantResult = null
        FeedAdRewardPendantManager.clearUnclaimedCompletedTask(detailInfo)
        return true
    }

    /**
     * Stores the third-party info on the slot and reads the Kwai llsid from the ad scene's extras.
     */
    private fun handleThirdAd(
        detailInfo: DetailInfo,
        adResultData: AdResultData,
        nativeAd: IBaseNativeAd
    ): Boolean {
        val thirdAdInfo = adResultData.mThirdAdInfo
        if (thirdAdInfo == null) {
            Logger.e(TAG, "adResultData.mThirdAdInfo is null, ad type: ${nativeAd.adScene.adType}, cannot process ad")
            return false
        }

        detailInfo.feedAd.mThirdAdInfo = thirdAdInfo
        // The value must already be a Long: for example, an Int stored under this key fails the
        // as? cast and becomes 0.
        val kwaiAdLlsid = (nativeAd.adScene.extra?.get("kwaiAdLlsid") as? Long) ?: 0L
        detailInfo.feedAd.mThirdAdInfo.mKwaiAdLlsid = kwaiAdLlsid
        Logger.d(TAG, "handleThirdAd: kwaiAdLlsid=$kwaiAdLlsid")
        detailInfo.contentType = -102
        
        // 清空挂件相关状态
        detailInfo.mHasShowPendant = false
        detailInfo.mElapsedPlayMs = 0L
        detailInfo.mElapsedSaveTimeMs = 0L
        detailInfo.mHasShownFullScreenLottie = false
        detailInfo.mPendantClaimed = false
        detailInfo.mPendantResult = null
        FeedAdRewardPendantManager.clearUnclaimedCompletedTask(detailInfo)
        return true
    }

    /**
     * 根据竞价配置，提前预加载广告数据
     */
    private fun preloadAdForTemplate( detailInfo: DetailInfo?, useRealTimeRequest: Boolean,  isTubeMissingPreload: Boolean = false) {
        runCatching {
            NativeAdAggregationManager.setMaxCacheSize(
                AdSceneName.FEED_DEFAULT,
                maxOf(ConfigManagerSingle.getInstance().feedAdCacheSize(), 10)
            )
            FeedAdPreloadManager.preload(
                getContext(),
                detailInfo?.tubeInfo?.tubeId,
                useRealTimeRequest && ConfigManagerSingle.getInstance().feedRealTimeRequestWithKwai(),
                false,
                isTubeMissingPreload
            )
        }.onFailure {
            ServiceProvider.reportSdkCaughtException(it)
            Logger.e(TAG, "preloadAdForTemplate: 启动预加载异常", it)
        }
    }

}
