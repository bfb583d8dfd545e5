/*
 * Decides when to splice feed ads into the detail ViewPager, driven by page attach and detach
 * events, data-loader finish callbacks and video playback callbacks. onBind checks for a valid
 * strategy, IAA content outside REC_SLIDE and teenage mode; if all pass, it creates the watch-time
 * manager, watch-number manager and state machine and registers listeners, and onUnbind repeats
 * the same checks before removing them. Each attach re-checks protection and special rules, then
 * either inserts at once or resets per-page state and hooks playback. Progress callbacks then
 * drive handleWatchTime, handleMaxSingleEpisodeTime and handleAdGapTimerStart, any of which can
 * reach insertAd. The gap timer is taken from the home page helper rather than created here.
 */
package com.kwai.theater.component.feedAd.presenter

import android.annotation.SuppressLint
import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.strategy.AdInsertStateMachine
import com.kwai.kmp.sdk.business.ad.feed.strategy.FeedAdStrategyCore
import com.kwai.kmp.sdk.business.ad.feed.strategy.FeedStrategyManager
import com.kwai.kmp.sdk.business.ad.feed.strategy.WatchNumManager
import com.kwai.kmp.sdk.business.ad.feed.strategy.WatchNumResult
import com.kwai.kmp.sdk.business.ad.feed.strategy.WatchTimeManager
import com.kwai.kmp.sdk.business.ad.feed.strategy.WatchTimeResult
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter
import com.kwai.theater.component.feedAd.monitor.AdFeedMonitor
import com.kwai.theater.component.feedAd.util.FeedAdPreloadManager
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.model.response.model.SlidePageData
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.utils.AdFreeFilter
import com.kwai.theater.component.slide.detail.home.HomePageHelper
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.model.TubeEpisode
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.utility.TimerHelper

class DetailAdStrategyPresenter : DetailBasePresenter() {

    /**
     * Per-page video timer, rebuilt on every attach that reaches the timing path and stopped on
     * detach; null until then. Its reading is compared against getMinVideoTime before any
     * gap-timer or watch-number bookkeeping happens.
     */
    private var mVideoTimerHelper: TimerHelper? = null
    /**
     * True when the helper's slide page is "REC_SLIDE". Passed to nearly every strategy call to
     * pick that page kind's rules; when true, new ads are not cached through setInsertAd and no
     * data-fetcher listener is registered.
     */
    private var mIsRecSlidePage = false
    /**
     * Set in onBind before any early return, so insertAd and the listeners can read it; reading it
     * before onBind throws.
     */
    private lateinit var mTubeEpisode: TubeEpisode
    private lateinit var mAdTemplate: DetailInfo
    /**
     * True when the bound template's content type is 4; together with mIsRecSlidePage being false
     * it blocks binding, unbinding work and every insertion.
     */
    private var mIsIAA = false
    /**
     * Latest result of checkProtectionRules, written both by the data-fetcher callback and by
     * onAttached.
     */
    private var mIsHitProtectionRules = false
    private lateinit var mHomePageHelper: HomePageHelper
    /**
     * Assigned only after onBind's early returns, so it stays uninitialised on pages that returned
     * early; the listeners that read it are registered only on the same path.
     */
    private lateinit var mAdGapPlayTimeHelper: TimerHelper
    /**
     * Gap-timer reading taken at the end of onAttached.
     */
    private var mEnterTime: Long = 0
    /**
     * Read from the data loader on bind; null when the helper has no loader.
     */
    private var mSlidePageData: SlidePageData? = null
    /**
     * These three stay null when onBind returns early, and the handle methods return at once when
     * their manager is null.
     */
    private var watchTimeManager: WatchTimeManager? = null
    private var watchNumManager: WatchNumManager? = null
    private var stateMachine: AdInsertStateMachine? = null

    /**
     * Scans the current pager list for an item that is both a feed ad and marked as
     * client-inserted; a null list counts as no ad. insertAd uses this to refuse a new insertion
     * while such an item is still present.
     */
    private fun checkHasAd(): Boolean {

        val list = mCallerContext.mViewPager.data
        if (list == null) {
            return false
        }
        for (item in list) {
            if (DetailInfoHelper.isFeedAd(item) && item.mIsClientInsertAd) {
                return true
            }
        }
        return false
    }

    /**
     * Resumes when the timer has already started, so time gathered on earlier episodes is kept;
     * otherwise starts it.
     */
    private fun startOrResumeAdGapTimer() {
        val timerHelper = mAdGapPlayTimeHelper
        if (timerHelper.isStarting) {
            timerHelper.resumeTiming()
        } else {
            timerHelper.startTiming()
        }
    }

    /**
     * Pauses without resetting, so the gap time keeps accumulating across episodes until
     * handleWatchTime resets it.
     */
    private fun pauseAdGapTimer() {
        val timerHelper = mAdGapPlayTimeHelper
        timerHelper.pauseTiming()
    }

    /**
     * Runs on every progress callback. It hands the gap timer's reading and the configured
     * mAdGapTime to the manager. SHOULD_INSERT_AD inserts and then resets. TIME_SATISFIED_ONLY
     * only resets. Any other result leaves the timer running.
     */
    private fun handleWatchTime() {
        val timeManager = watchTimeManager ?: return
        val currentGapTime = mAdGapPlayTimeHelper.time
        val timeResult = timeManager.handleWatchTime(currentGapTime, mHomePageHelper.mAdGapTime)
        when (timeResult) {
            WatchTimeResult.SHOULD_INSERT_AD -> {
                // insertAd can still decline (existing ad, rules, filters), but the reset below
                // runs either way, so the gap count restarts even when nothing was inserted.
                insertAd()
                // 同时满足时间和集数要求，重置时间计数并停止计时器
                timeManager.resetForStop()
                // Stop and reset together, so the gap count begins again from the next start.
                mAdGapPlayTimeHelper.stopTiming()
                mAdGapPlayTimeHelper.reset()
            }

            WatchTimeResult.TIME_SATISFIED_ONLY -> {
                // 时间满足但集数不满足时，仅重置时间计数（停止计时）
                timeManager.resetForStop()
                mAdGapPlayTimeHelper.stopTiming()
                mAdGapPlayTimeHelper.reset()
            }

            else -> {}
        }
    }

    /**
     * Reached only once per attach, because handleAdGapTimerStart marks the state machine before
     * calling it.
     */
    private fun handleWatchNum() {
        val numManager = watchNumManager ?: return
        val watchResult = numManager.handleWatchNum()
        when (watchResult) {
            WatchNumResult.SHOULD_INSERT_AD -> {
                insertAd()
            }

            else -> {}
        }
    }


    /**
     * Requests a preload for the series being watched, with fixed arguments. Called on bind, after
     * every successful insertion and whenever an ad lookup returns null.
     */
    private fun preload() {
        FeedAdPreloadManager.preloadIfNeeded(
            context,
            mCallerContext.mAdTemplate.tubeInfo.tubeId,
            true,
            2,
            false,
        )
    }

    /**
     * Inserts only when FeedStrategyManager already holds a cached DetailInfo; the data-fetcher
     * callback uses it so newly loaded data can receive that cached ad.
     */
    private fun insertAdIfNeeded() {
        if (FeedStrategyManager.getInsetAd() is DetailInfo) {
            insertAd()
        }
    }

    /**
     * Returns null when the aggregation manager has no top-price ad for FEED_DEFAULT. Otherwise
     * the new item takes the current template's slide local scene and series info. Outside
     * REC_SLIDE it also replaces whatever ad FeedStrategyManager had cached.
     */
    private fun createNewAdDetailInfo(): DetailInfo? {
        // 用出价最高的广告建立一个广告详情信息
        val nativeInfo = NativeAdAggregationManager
            .getTopPriceAd(AdSceneName.FEED_DEFAULT)
        val newAdDetailInfo = nativeInfo?.let {
            DetailInfo.createDetailInfo(
                it,
                mCallerContext.mAdTemplate.mSlideLocalScene,
            )
        }
        if (newAdDetailInfo != null) {
            newAdDetailInfo.tubeInfo = mCallerContext.mAdTemplate.tubeInfo
            if (!mIsRecSlidePage) {
                FeedStrategyManager.setInsertAd(newAdDetailInfo)
            }
        }
        return newAdDetailInfo
    }

    /**
     * Reuses the cached insert ad if there is one; otherwise builds a new DetailInfo from the current top-price ad.
     */
    private fun getOrCreateAdDetailInfo(): DetailInfo? {
        // Anything stored there that is not a DetailInfo, including null, counts as no cache.
        val cachedAd = FeedStrategyManager.getInsetAd()
        if (cachedAd is DetailInfo) {
            return cachedAd
        }
        return createNewAdDetailInfo()
    }

    @SuppressLint("LongLogTag")
    private fun insertAdToViewPager(adDetailInfo: DetailInfo?, singleAdDetailInfo: DetailInfo?) {
        val list = mCallerContext.mViewPager.data ?: return


        val currentItem =
            mCallerContext.mViewPager.getRealPosition()

        val newList: ArrayList<DetailInfo>
        // With zero or one item nothing is inserted or reported; only a later data-fetcher
        // callback with a cached ad retries.
        if (list.size > 1) {
            if (singleAdDetailInfo != null && adDetailInfo != null) {
                newList = ArrayList(list)
                // With both ads the single ad goes before the current item and the other right
                // after it. Example: list A,B,C with current 1: adding S at 1 gives A,S,B,C, so B
                // moves to 2, and adding M at 3 gives A,S,B,M,C.
                newList.add(currentItem, singleAdDetailInfo)
                newList.add(currentItem + 2, adDetailInfo)
            } else if (singleAdDetailInfo != null) {
                newList = ArrayList(list)
                // A lone ad of either kind goes directly after the current item.
                newList.add(currentItem + 1, singleAdDetailInfo)
            } else if (adDetailInfo != null) {
                newList = ArrayList(list)
                newList.add(currentItem + 1, adDetailInfo)
            } else {
                return
            }
            // updateFeed is posted to run later on the pager, while the log, report and preload
            // below run at once, before the list changes.
            mCallerContext.mViewPager.post {
                mCallerContext.mViewPager.updateFeed(newList)
            }
            Logger.d(TAG, "插入广告成功")
            AdFeedMonitor.reportClientInsertAd(mAdTemplate, 2, mIsRecSlidePage)
            preload()
        } else {
            Logger.d(TAG, "当前列表数据小于等于1条，等待数据返回后插入广告")
        }
    }


    @SuppressLint("LongLogTag")
    private fun insertAd() {
        try {
            Logger.d(TAG, "准备插入广告")
            if (checkHasAd()) {
                Logger.d(TAG, "准备插入时列表已有广告，不插入广告")
                return
            }

            // A protection-rule hit blocks insertion unless the special rules also hit; the empty
            // branch means insertion continues.
            if (FeedAdStrategyCore.checkProtectionRules(
                    mTubeEpisode.episodeNumber,
                    mIsRecSlidePage
                )
            ) {
                // 准备插入前一定要判断是否命中特殊规则，命中的话直接规则里面有插入
                val totalEpisodes = mCallerContext.mAdTemplate.tubeInfo.totalEpisodeCount
                val currentEpisodeNumber = mTubeEpisode.episodeNumber
                if (FeedAdStrategyCore
                        .checkSpecialRules(
                            totalEpisodes,
                            currentEpisodeNumber,
                            mIsRecSlidePage
                        )
                ) {
                } else {
                    Logger.d(TAG, "准备插入前命中保护规则，不插入广告")
                    return
                }
            }
            if (shouldSkipAdInsertion()) {
                return
            }

            // Reported before it is known whether any ad is available.
            AdFeedMonitor.reportClientInsertAd(mAdTemplate, 1, mIsRecSlidePage)


            // The first call reuses the cached insert ad if there is one, else asks the aggregation
            // manager for its top-price ad; the second always asks the manager. Either may
            // be null, and the insertion goes ahead with whichever is non-null. On non-REC_SLIDE
            // pages each newly created result is also passed to FeedStrategyManager.setInsertAd, so the
            // single ad is passed last.
            val multipleAdDetailInfo: DetailInfo? = getOrCreateAdDetailInfo()
            // A missing ad only triggers a preload and a report of value 3; insertion still
            // continues with the other result, and insertAdToViewPager returns when both are null.
            if (multipleAdDetailInfo == null) {
                Logger.d(TAG, "准备插入时未获取到广告，预加载一些广告")
                preload()
                AdFeedMonitor.reportClientInsertAd(
                    mAdTemplate,
                    3,
                    mIsRecSlidePage
                )
            }
            val singleAdDetailInfo: DetailInfo? = createNewAdDetailInfo()
            if (singleAdDetailInfo == null) {
                Logger.d(TAG, "准备插入时未获取到广告，预加载一些广告")
                preload()
                AdFeedMonitor.reportClientInsertAd(
                    mAdTemplate,
                    3,
                    mIsRecSlidePage
                )
            }

            insertAdToViewPager(multipleAdDetailInfo, singleAdDetailInfo)
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }


    /**
     * 统一的广告插入逻辑判断
     * @return true 表示应该跳过插入广告, false 表示不跳过
     */
    private fun shouldSkipAdInsertion(): Boolean {
        // 判断是否为无广模型
        if (AdFreeFilter.INSTANCE.getIsAdFree()) {
            return true
        }
        if (!mIsRecSlidePage && mIsIAA) {
            return true
        }
        // 青少年模式
        if (KvUtils.isOpenTeenageMode()) {
            return true
        }
        return false
    }

    /**
     * The flags, template, episode and helper are set before the early returns, so onUnbind and
     * shouldSkipAdInsertion can evaluate the same conditions for this page.
     */
    override fun onBind() {
        super.onBind()
        mIsRecSlidePage =
            "REC_SLIDE" == mCallerContext.mHomePageHelper.mSlidePage
        mAdTemplate = mCallerContext.mAdTemplate
        mTubeEpisode = DetailInfoHelper.getTubeEpisode(mCallerContext.mAdTemplate)
        mIsIAA =
            mCallerContext.mAdTemplate.contentType == 4
        mHomePageHelper = mCallerContext.mHomePageHelper
        // Any early return here leaves the managers null, leaves the gap helper unassigned and
        // registers no listeners, so no insertion logic runs for this page.
        if (!FeedAdStrategyCore.hasValidStrategy(mIsRecSlidePage)) {
            return
        }

        if (!mIsRecSlidePage && mIsIAA) {
            return
        }
        // 青少年模式
        if (KvUtils.isOpenTeenageMode()) {
            return
        }

        // 初始化策略管理器
        watchTimeManager = WatchTimeManager(mIsRecSlidePage)
        watchNumManager = WatchNumManager(mIsRecSlidePage)
        stateMachine = AdInsertStateMachine()

        mSlidePageData =
            mHomePageHelper.mDataLoader?.slidePageData
        mAdGapPlayTimeHelper = mHomePageHelper.mAdGapPlayTimerHelper

        // The attach listener is what starts the per-page timing path; the data-fetcher listener
        // is registered only outside REC_SLIDE.
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        if (!mIsRecSlidePage) {
            mHomePageHelper.mDataLoader?.registerDataFetcherListener(
                mDataFetcherListener,
            )
        }
        // Preloads on bind so an ad may already be available when a rule first allows insertion.
        preload()
    }

    override fun onUnbind() {
        super.onUnbind()
        // Uses the same checks as onBind so that it removes only the listeners onBind added under
        // the same conditions.
        if (!FeedAdStrategyCore.hasValidStrategy(mIsRecSlidePage)) {
            Logger.d(TAG, "无有效策略")
            return
        }
        if (!mIsRecSlidePage && mIsIAA) {
            return
        }
        // 青少年模式
        if (KvUtils.isOpenTeenageMode()) {
            return
        }
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        if (!mIsRecSlidePage) {
            mHomePageHelper.mDataLoader?.unRegisterDataFetcherListener(
                mDataFetcherListener,
            )
        }
    }

    private val mDataFetcherListener: DataFetcherListenerAdapter =
        object : DataFetcherListenerAdapter() {
            // Does not look at isSuccess or dataList. For type 10 it recomputes protection rules
            // and inserts a cached ad only when both protection and special rules hit; when
            // protection does not hit, nothing happens for that type. Every other type inserts a
            // cached ad if one exists.
            override fun onFinishLoading(
                isSuccess: Boolean,
                errorCode: Int,
                type: Int,
                hasMore: Boolean,
                dataList: List<DetailInfo>?
            ) {
                if (type == 10) {
                    mIsHitProtectionRules = FeedAdStrategyCore
                        .checkProtectionRules(
                            mTubeEpisode.episodeNumber,
                            mIsRecSlidePage
                        )
                    if (!mIsRecSlidePage && mIsIAA) {
                        return
                    }
                    // 青少年模式
                    if (KvUtils.isOpenTeenageMode()) {
                        return
                    }
                    // 保护规则下，需要检查特殊规则
                    if (mIsHitProtectionRules) {
                        val totalEpisodes = mAdTemplate.tubeInfo.totalEpisodeCount
                        val currentEpisodeNumber = mTubeEpisode.episodeNumber
                        if (FeedAdStrategyCore.checkSpecialRules(
                                totalEpisodes,
                                currentEpisodeNumber,
                                mIsRecSlidePage
                            )
                        ) {
                            insertAdIfNeeded()
                        }
                    }
                } else {
                    // 其他情况，按需插入
                    insertAdIfNeeded()
                }
            }
        }

    private val mAttachChangedListener: AttachChangedListenerAdapter =
        object : AttachChangedListenerAdapter() {
            // Set only by onAttached outside REC_SLIDE, so on REC_SLIDE it stays false. onDetached
            // reads it because the special-rule path returns before the playback listener and
            // video timer are set up.
            private var isHitSpecialRules = false
            override fun becomesAttachedOnPageSelected() {
                super.becomesAttachedOnPageSelected()
                onAttached()
            }

            // Outside REC_SLIDE it may insert at once: either a cached ad with no protection hit,
            // or a posted insert when special rules hit. Both paths return before the per-page
            // timing setup. Otherwise it applies the strategy's gap time and valid episodes,
            // resets the state machine and hooks playback.
            private fun onAttached() {
                try {
                    if (shouldSkipAdInsertion()) {
                        return
                    }
                    // 不是推荐页面的话，重新判断保护规则和特殊规则
                    if (!mIsRecSlidePage) {
                        mIsHitProtectionRules = FeedAdStrategyCore
                            .checkProtectionRules(
                                mTubeEpisode.episodeNumber,
                                false
                            )
                        // 未命中保护规则且有缓存广告的话，立马插广告
                        if (!mIsHitProtectionRules) {
                            // The size check matches insertAdToViewPager's need for more than one
                            // item; with fewer items, evaluation falls through to the special-rule
                            // check.
                            if ((mCallerContext.mViewPager.data?.size ?: 0) > 1 && FeedStrategyManager.getInsetAd() is DetailInfo) {
                                insertAd()
                                return
                            }
                        }
                        // 判断是否命中特殊规则
                        val totalEpisodes: Int = mAdTemplate.tubeInfo.totalEpisodeCount
                        val currentEpisodeNumber: Int = mTubeEpisode.episodeNumber
                        isHitSpecialRules = FeedAdStrategyCore
                            .checkSpecialRules(
                                totalEpisodes,
                                currentEpisodeNumber,
                                mIsRecSlidePage
                            )

                        if (isHitSpecialRules) {
                            // 命中特殊规则的话，直接尝试插入广告
                            mCallerContext.mViewPager.post {
                                Logger.d(TAG, "命中特殊规则")
                                insertAd()
                            }
                            return
                        }
                    }

                    // 其他情况，进行策略判断后，记录数据。
                    val dynamicGapTime = FeedAdStrategyCore.getTotalDurationRule(mIsRecSlidePage)
                    // Only positive values override; zero or negative keep the previous
                    // mAdGapTime, and the same applies to valid episodes below.
                    if (dynamicGapTime > 0) {
                        mHomePageHelper.mAdGapTime = dynamicGapTime
                    }

                    val validEpisodes = FeedAdStrategyCore.getValidEpisodesRule(mIsRecSlidePage)
                    if (validEpisodes > 0) {
                        FeedStrategyManager.setValidEpisodes(
                            validEpisodes,
                            mIsRecSlidePage
                        )
                    }

                    // The state machine is reset and the time manager given the current gap
                    // reading, so the start, record and pause marks are fresh for each attached
                    // page.
                    stateMachine?.reset()
                    watchTimeManager?.onEnter(mAdGapPlayTimeHelper.time)

                    // A fresh timer per attach means the minimum-video-time check below measures
                    // only this episode's play.
                    mVideoTimerHelper = TimerHelper()
                    val detailPlayModule = mCallerContext.mDetailPlayModule
                    // Without a play module no playback listener is registered, so no
                    // progress-driven checks run on this page.
                    if (detailPlayModule != null) {
                        mAdTemplate.apply {
                            mMediaPlayerType = detailPlayModule.getMediaPlayerType()
                        }

                        detailPlayModule.registerVideoPlayStateListener(
                            mVideoPlayStateListenerAdapter
                        )
                    }
                    mEnterTime = mAdGapPlayTimeHelper.time
                } catch (e: Throwable) {
                    ServiceProvider.reportSdkCaughtException(e)
                }
            }

            override fun becomesDetachedOnPageSelected() {
                super.becomesDetachedOnPageSelected()
                onDetached()
            }

            // Skips when the latest special-rule check hit, or when insertion is filtered, because
            // neither path set up playback. Otherwise it unregisters playback, stops this page's
            // video timer and only pauses the gap timer, so the gap time carries over to the next
            // page.
            private fun onDetached() {
                try {
                    if (isHitSpecialRules) {
                        return
                    }
                    if (shouldSkipAdInsertion()) {
                        return
                    }
                    val detailPlayModule = mCallerContext.mDetailPlayModule
                    if (detailPlayModule != null) {
                        detailPlayModule.unRegisterVideoPlayStateListener(
                            mVideoPlayStateListenerAdapter
                        )
                    }
                    mVideoTimerHelper?.stopTiming()
                    pauseAdGapTimer()
                } catch (e: Throwable) {
                    ServiceProvider.reportSdkCaughtException(e)
                }
            }
        }

    private val mVideoPlayStateListenerAdapter: VideoPlayStateListenerAdapter =
        object : VideoPlayStateListenerAdapter() {
            // Once this episode's video time passes the minimum, the state machine allows at most
            // one gap-timer start and one watch-number record per attach. The start is skipped
            // when total watch time is already satisfied. The start also adds the episode's played
            // time to the gap timer so play before the threshold counts. Example: gap 30000 and
            // video time 5000 set the length to 35000.
            private fun handleAdGapTimerStart() {
                val currentVideoTime = if (mVideoTimerHelper != null) {
                    mVideoTimerHelper!!.time
                } else {
                    0L
                }
                val minTime = FeedAdStrategyCore.getMinVideoTime(mIsRecSlidePage)
                if (currentVideoTime > minTime) {
                    if (stateMachine?.shouldStartAdGapTimer() == true) {
                        // 集数满足且时间未满足时，启动计时器
                        if (!FeedStrategyManager.isSatisfyWatchTime(mIsRecSlidePage)) {
                            startOrResumeAdGapTimer()
                            stateMachine?.markAdGapTimerStarted()
                            mAdGapPlayTimeHelper.setTimeLength(
                                mAdGapPlayTimeHelper.time + currentVideoTime)
                        }
                    }

                    if (stateMachine?.shouldRecordWatchNum() == true) {
                        stateMachine?.markWatchNumRecorded()
                        handleWatchNum()
                    }
                }
            }

            // Pauses the gap timer, and marks the state machine, only when the state machine
            // allows a pause and the manager reports that this episode's play has exceeded the
            // maximum single-episode time.
            private fun handleMaxSingleEpisodeTime(currentTime: Long) {
                val timeManager = watchTimeManager
                if (timeManager != null && stateMachine?.shouldPauseAdGapTimer() == true) {
                    // 只有在时间满足且集数满足时，才需要检测是否超过最大单集播放时间
                    if (timeManager.isExceedMaxSingleTime(
                            mAdGapPlayTimeHelper.time,
                            currentTime
                        )
                    ) {
                        stateMachine?.markAdGapTimerPaused()
                        mAdGapPlayTimeHelper.pauseTiming()
                    }
                }
            }

            // Resumes the video timer if it was already started, else starts it; total watch time
            // is started either way.
            override fun onMediaPlaying() {
                if (mVideoTimerHelper != null) {
                    if (mVideoTimerHelper!!.isStarting) {
                        mVideoTimerHelper!!.resumeTiming()
                    } else {
                        mVideoTimerHelper!!.startTiming()
                    }
                }
                FeedStrategyManager.startTotalTime()
            }

            // Pause, completion and error are handled identically: the video, gap and total timers
            // are paused, none reset.
            override fun onMediaPlayPaused() {
                if (mVideoTimerHelper != null) {
                    mVideoTimerHelper!!.pauseTiming()
                }
                pauseAdGapTimer()
                FeedStrategyManager.pauseTotalTime()
            }

            override fun onMediaPlayCompleted() {
                if (mVideoTimerHelper != null) {
                    mVideoTimerHelper!!.pauseTiming()
                }
                pauseAdGapTimer()
                FeedStrategyManager.pauseTotalTime()
            }

            override fun onMediaPlayError(what: Int, extra: Int) {
                if (mVideoTimerHelper != null) {
                    mVideoTimerHelper!!.pauseTiming()
                }
                pauseAdGapTimer()
                FeedStrategyManager.pauseTotalTime()
            }

            // Runs on every progress tick in this order: watch-time check with possible insert,
            // max-single-time pause, then gap-timer start and watch-number record.
            override fun onMediaPlayProgress(currentTime: Long, duration: Long) {
                handleWatchTime()
                handleMaxSingleEpisodeTime(currentTime)
                handleAdGapTimerStart()

            }
        }

    companion object {
        private const val TAG = "DetailAdStrategyPresenter"
    }
}
