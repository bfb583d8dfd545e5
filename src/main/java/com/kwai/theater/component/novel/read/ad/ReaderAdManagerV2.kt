/*
 * Runs in-reader ads: it decides whether a chapter's pages get ads, picks an ad strategy for a
 * page by weighted random choice, and loads or reuses ad views keyed by PageAdModel. Loaded views
 * sit in an insertion-ordered map capped at MAX_AD_CACHE; its eviction, remove and clear hooks
 * reset the model and release the view's ad child. Ad loads run on a single-thread "reader_ad"
 * coroutine scope, and clear() cancels those jobs while the scope stays usable. Server replies set
 * adStrategyConfig or notify ReaderAdListener objects, and freeEndTimeStamp, compared with
 * elapsedRealtime, turns ads off for a free period.
 */
package com.kwai.theater.component.novel.read.ad

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.kuaishou.athena.reader_core.delegate.OnAppDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.athena.reader_core.utils.WeightedRandomBag
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.ad.delegate.KnAdManagerDelegate
import com.kuaishou.novel.read.ad.model.PageAdModel
import com.kuaishou.novel.read.ad.strategy.AdStrategy
import com.kuaishou.novel.read.ui.entities.ITextPage
import com.kwai.theater.component.api.rewardAd.RewardAdComponent
import com.kwai.theater.component.base.core.webview.jshandler.model.LinkUrlData
import com.kwai.theater.component.model.request.novel.NovelParam
import com.kwai.theater.component.novel.app.NovelHelper
import com.kwai.theater.component.novel.delegateimpl.AdHelper
import com.kwai.theater.component.novel.delegateimpl.BannerAdManager
import com.kwai.theater.component.novel.monitor.NovelMonitor
import com.kwai.theater.component.novel.read.ad.model.ADStrategyConfig
import com.kwai.theater.component.novel.read.ad.strategy.CoinAdStrategy
import com.kwai.theater.component.novel.read.ad.strategy.CountDownAdStrategy
import com.kwai.theater.component.novel.read.ad.strategy.FreeAdStrategy
import com.kwai.theater.component.novel.read.ad.strategy.MiddleAdStrategy
import com.kwai.theater.component.novel.read.ad.view.InterstitialViewLRUCache
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.model.TubeRewardInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction
import kotlin.text.Charsets
import java.util.Base64
import com.velbeno.utility.NetworkUtilsCached
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.concurrent.Executors
import kotlin.collections.first
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.json.JSONObject

object ReaderAdManagerV2 : KnAdManagerDelegate {

    /**
     * In this object, onStrategyUpdate is called from onAdStrategyUpdate and onDislikeClicked from
     * onDislikeAdClicked; onMoveNextPage and onClearAllAd are not invoked here.
     */
    interface ReaderAdListener {

        fun onMoveNextPage()

        fun onStrategyUpdate()

        fun onDislikeClicked()

        fun onClearAllAd()
    }

    private const val TAG = "ReaderAdManagerV2"

    /**
     * These instances are shared: the weighted bags hand out the same objects, the getters expose
     * them, and clearAllAd nulls the model of COIN, FREE and COUNTDOWN.
     */
    private val MIDDLE = MiddleAdStrategy()
    private val COIN = CoinAdStrategy()
    private val COUNTDOWN = CountDownAdStrategy()
    private val FREE = FreeAdStrategy()

    /**
     * Uptime in milliseconds on the SystemClock.elapsedRealtime clock; 0 or less means no free
     * period. With a value of 5000, needAd is false at uptime 4000 and true from 5000 on.
     */
    internal var freeEndTimeStamp: Long = 0L

    internal var adStrategyConfig: ADStrategyConfig? = null

    private var middlePageAdType: AdStrategy = MIDDLE

    override fun getMiddlePageAdType(): AdStrategy = middlePageAdType

    override fun setMiddlePageAdType(adStrategy: AdStrategy) {
        middlePageAdType = adStrategy
    }

    /**
     * A single thread runs ad loads one at a time, in launch order.
     */
    private val mInnerScope = CoroutineScope(
        Executors.newSingleThreadExecutor {
            Thread(it, "reader_ad")
        }.asCoroutineDispatcher()
    )

    /**
     * Read by needInsertAd(); clearAllAd sets it false, and only updateByGetChapter sets it again,
     * once freeEndTimeStamp is above 0.
     */
    private var needInsertAd = true
    /**
     * With these defaults a chapter gets ads only when its index is at least 3 and it has at least
     * 5 text or text-end pages.
     */
    internal var adLimitPage = 5
    internal var adLimitChapterIndex = 3
    internal var refreshDuration = 10
    /**
     * Held weakly, so this reference alone does not keep the model alive.
     */
    internal var currentAdModelRef: WeakReference<PageAdModel>? = null

    /**
     * Built on first use with equal weights for COIN, COUNTDOWN and FREE; used only for logged-in
     * users.
     */
    internal val weightedRandomBag by lazy {
        WeightedRandomBag<AdStrategy>().apply {
            addEntry(COIN, 25.0)
            addEntry(COUNTDOWN, 25.0)
            addEntry(FREE, 25.0)
        }
    }

    /**
     * Logged-out users can only be given FREE.
     */
    internal val unLoginWeightedRandomBag by lazy {
        WeightedRandomBag<AdStrategy>().apply {
            addEntry(FREE, 100.0)
        }
    }

    /**
     * A plain mutable set with no locking; add and remove go through runCatching.
     */
    internal val listeners = mutableSetOf<ReaderAdListener>()

    /**
     * Default LinkedHashMap order is insertion order, so the eldest entry is the first one put.
     * removeEldestEntry runs after each put: with MAX_AD_CACHE at 10, the 11th entry makes size
     * 11, and the oldest is reset, its view released, and then dropped.
     */
    private var adViewCacheMap: LinkedHashMap<PageAdModel, View> = object : LinkedHashMap<PageAdModel, View>() {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<PageAdModel, View>?): Boolean {
            LogUtils.d(TAG, "adViewCacheMap removeEldestEntry, remove ad cache, page=${eldest?.key?.index}, size=$size")
            val tooMuch = size > MAX_AD_CACHE
            if (tooMuch) {
                eldest?.key?.reset()
                eldest?.value?.let { adViewAbandon(it) }
            }
            return tooMuch
        }

        // Only a key that is present gets its model reset and its view released before the entry
        // is removed.
        override fun remove(key: PageAdModel): View? {
            LogUtils.d(TAG, "adViewCacheMap remove $key")
            if (containsKey(key)) {
                LogUtils.d(TAG, "adViewCacheMap remove containsKey")
                key.reset()
                adViewAbandon(getValue(key))
            }
            return super.remove(key)
        }

        // Every model is reset and every view released before the entries are dropped.
        override fun clear() {
            LogUtils.d(TAG, "adViewCacheMap clear")
            entries.forEach {
                it.key.reset()
                adViewAbandon(it.value)
            }
            super.clear()
        }
    }

    override fun getAdViewCacheMap(): LinkedHashMap<PageAdModel, View> = adViewCacheMap

    /**
     * A map passed here keeps none of the above hooks or the size cap unless it brings its own.
     */
    override fun setAdViewCacheMap(adViewCacheMap: LinkedHashMap<PageAdModel, View>) {
        this.adViewCacheMap = adViewCacheMap
    }

    internal fun onAdStrategyUpdate() {
        listeners.forEach {
            it.onStrategyUpdate()
        }
    }

    /**
     * The success result is ignored; only errors are logged.
     */
    internal fun requestCoinAdFinish(param: NovelParam) {
        NovelHelper.getApiService().requestAdFinish(param)
            .map(ResponseFunction())
            .subscribe({
            }, {
                LogUtils.e("requestAdFinish", "", it)
            })
    }

    /**
     * The cached view must contain fl_ad_container; its first child is the actual ad view passed
     * to AdHelper. Nothing happens if the container is missing or empty.
     */
    fun adViewAbandon(view: View) {
        LogUtils.d(TAG, "adViewAbandon $view")
        val adViewBox = view.findViewById<ViewGroup>(R.id.fl_ad_container)
        adViewBox?.getChildAt(0)?.let { child ->
            AdHelper.onAdViewAbandoned(child)
        }
    }

    /**
     * runCatching makes add and remove swallow any exception.
     */
    fun addListener(l: ReaderAdListener) {
        kotlin.runCatching {
            listeners.add(l)
        }
    }

    /**
     * Only the scope's running jobs are cancelled here; the scope itself stays active, so
     * requestAd() can load new ads after this call.
     */
    fun clear() {
        // The current model is cleared and its reference dropped before the jobs are cancelled and
        // the cache emptied.
        currentAdModelRef?.get()?.clear()
        currentAdModelRef?.clear()
        currentAdModelRef = null

        mInnerScope.coroutineContext.cancelChildren()

        // Each model gets clear() here, and the map's clear() then also resets it and releases its
        // view.
        adViewCacheMap.forEach {
            it.key.clear()
        }
        adViewCacheMap.clear()
    }

    /**
     * Goes beyond clear(): it also stops inserting ads and empties both strategy bags, so
     * randomAdStrategy falls back to FREE or COIN whenever the bag returns null.
     */
    fun clearAllAd() {
        clear()
        BannerAdManager.clearAd()

        needInsertAd = false

        adViewCacheMap.clear()

        weightedRandomBag.clear()
        unLoginWeightedRandomBag.clear()

        COIN.model = null
        FREE.model = null
        COUNTDOWN.model = null
    }

    fun getCOIN(): CoinAdStrategy {
        return COIN
    }

    fun getCOUNTDOWN(): CountDownAdStrategy {
        return COUNTDOWN
    }

    fun getCurrentAdModelRef(): WeakReference<PageAdModel>? {
        return currentAdModelRef
    }

    fun getFREE(): FreeAdStrategy {
        return FREE
    }

    fun getMIDDLE(): MiddleAdStrategy {
        return MIDDLE
    }

    fun getRefreshDuration(): Int {
        return refreshDuration
    }

    fun needAd(): Boolean {
        // True only when there is no free period or it has ended, and the network is connected.
        val need = (freeEndTimeStamp <= 0 || SystemClock.elapsedRealtime() >= freeEndTimeStamp) && NetworkUtilsCached.isNetworkConnected()
        LogUtils.d(TAG, "needAd: $need")
        return need
    }

    override fun needInsertAd(
        book: Book,
        isAppend: Boolean,
        textPages: List<ITextPage>,
        currentChapterIndex: Int
    ): Boolean {
        // Local books, appended page lists and chapters below adLimitChapterIndex never get ads.
        if (needInsertAd && !book.isLocal() && !isAppend && currentChapterIndex >= adLimitChapterIndex) {

            // Only text pages and text-end pages count toward adLimitPage.
            val validPage = textPages.filter { it.isTextPage || it.isTextEndPage }
            if (validPage.size >= adLimitPage) {
                return true
            }
        }
        return false
    }

    fun onAdClicked() {

    }

    fun onAdShow() {

    }

    fun onDislikeAdClicked() {
        listeners.forEach {
            it.onDislikeClicked()
        }
    }

    override fun onPageDestory() {
        InterstitialViewLRUCache.removeAllView()
    }

    override fun randomAdStrategy(index: Int): AdStrategy {
        val delegate = ReaderConfig.getDelegate(OnAppDelegate::class.java)
        // A missing delegate counts as logged out.
        if (delegate?.isLogin() != true) {
            return unLoginWeightedRandomBag.random(index) ?: FREE
        }
        return weightedRandomBag.random(index) ?: COIN
    }

    fun removeListener(l: ReaderAdListener) {
        kotlin.runCatching {
            listeners.remove(l)
        }
    }

    override fun requestAd(
        pageAdModel: PageAdModel,
        onReceiver: (adView: View?, loading: Boolean) -> Unit
    ) {
        // On a cache miss, a new load is launched.
        if (adViewCacheMap[pageAdModel] == null) {
            if (adViewCacheMap.isNotEmpty()) {
                // The first entry is the oldest one cached; its model is reset to stop its
                // request, but the entry stays in the map.
                val outModel = adViewCacheMap.entries.first().key
                outModel.reset()
                LogUtils.d(TAG, "stop ${outModel.index} request")
            }
            // The launch takes mInnerScope's context, so its job is a child of that scope; clear()
            // cancels it, while later launches still run because the scope's own job stays
            // active.
            GlobalScope.launch(mInnerScope.coroutineContext) {
                // This calls the package-level requestAd function, not this method.
                com.kwai.theater.component.novel.read.ad.requestAd(pageAdModel, onReceiver)
            }
        } else {
            // On a cache hit, the model becomes the current one and its cached view is delivered
            // with loading set to true.
            currentAdModelRef = WeakReference(pageAdModel)
            onReceiver(adViewCacheMap[pageAdModel], true)
            LogUtils.d(TAG, "reused ${pageAdModel.index} request")
        }
    }

    /**
     * Reports a finished ad to the server; listeners get onStrategyUpdate only when the mapped
     * response is non-null.
     */
    fun requestAdFinish(
        requestAdType: Int,
        adPositionType: String,
        useCredit: Boolean,
        llsid: String
    ) {
        LogUtils.d(TAG, "requestAdFinish requestAdType: $requestAdType, adPositionType: $adPositionType")
        NovelHelper.getApiService().requestAdFinish(
            AppEnv.getDeviceId(),
            adPositionType,
            useCredit,
            llsid,
            0
        )
            .map(ResponseFunction())
            .subscribe({
                LogUtils.d(TAG, "requestAdFinish requestAdType: $requestAdType result: $it")

                if (it != null) {
                    onAdStrategyUpdate()
                }
            }, {
                LogUtils.e(TAG, "requestAdFinish", it)
            })
    }

    /**
     * Reports the start to the monitor, then stores the returned strategyConfig. Errors are only
     * printed. The outer runCatching catches only failures thrown while the call is set up.
     */
    fun requestAdStrategy() {
        kotlin.runCatching {
            NovelMonitor.reportNovelStrategyRequestStart()

            NovelHelper.getApiService().requestAdStrategy()
                .map(ResponseFunction())
                .subscribe({ config ->
                    kotlin.runCatching {
                        adStrategyConfig = config.strategyConfig
                    }
                }, {
                    kotlin.runCatching {
                        it.printStackTrace()
                    }
                })
        }
    }

    override fun requestCoinAd(pageAdModel: PageAdModel, onReceiver: () -> Unit) {
    }

    /**
     * Any failure in here, including the !! checks on the model, is caught by the outer catch and
     * logged.
     */
    override suspend fun requestIncentiveAd(strategy: AdStrategy) {
        try {
            val linkUrlData: LinkUrlData = LinkUrlData()
            // A non-empty linkUrl is read as Base64 of UTF-8 JSON and parsed into LinkUrlData.
            if (!TextUtils.isEmpty(strategy.model?.linkUrl)) {
                val linkUrlBytes: ByteArray = Base64.getDecoder()
                    .decode(strategy.model?.linkUrl?.toByteArray())
                val linkUrlJson: JSONObject = JSONObject(String(linkUrlBytes, Charsets.UTF_8))
                linkUrlData.parseJson(linkUrlJson)
            }
            // A posId of 0 after parsing means none was given, so the model's posId is used.
            if (linkUrlData.posId == 0L) {
                linkUrlData.posId = strategy.model!!.posId!!
            }

            var adFreeLength = 0
            // An empty linkUrl selects the short-video case: reward style 2 and an ad-free reward.
            val isShortVideo = TextUtils.isEmpty(strategy.model?.linkUrl)
            if (isShortVideo) {
                try {
                    // For every text containing "分钟", all digits are kept and read as minutes; the
                    // last match wins. "免30分钟广告" gives 30, so adFreeLength is set to 1800 seconds.
                    strategy.model?.textList?.forEach { model ->
                        val text = model.text
                        if (text.contains("分钟")) {
                            // 去掉所有非数字字符
                            val newStr = text.replace("[^0-9]".toRegex(), "")
                            if (newStr.isNotEmpty()) {
                                adFreeLength = newStr.toInt()
                            }
                        }
                    }
                } catch (e: Throwable) {
                }
            }
            // Reward style 0 applies when a linkUrl is present, and 2 when it is not.
            val rewardInfo = TubeRewardInfo.obtain()
                .setRewardStyle(if (!isShortVideo) 0 else 2)
                .setAppId(ServiceProvider.getAppId().toLong())
                .setPosId(linkUrlData.posId)
                .setLinkUrl(strategy.model?.linkUrl)
                .setBusinessId(linkUrlData.businessId)
                .setAmount(linkUrlData.amount)
                .setAdFreeLength(adFreeLength * 60)
                .setCountdownTip(if (isShortVideo) "免广告" else "领取观看奖励")
                .setCountdownDoneTip(if (isShortVideo) "已获得免广告奖励" else "可获得奖励")
                .setDialogTitle(if (isShortVideo) "<fontcolor=\"#FF7600\">免30分钟广告</font>" else "可获得奖励")
                .setAbandonText("放弃领奖")

            // The closure receives the strategy and rewardInfo for the result of the reward video.
            ComponentsManager.get(RewardAdComponent::class.java)
                .showRewardVideoAd(ReaderAdManagerV2RequestIncentiveAdClosure3(strategy, rewardInfo), rewardInfo)
        } catch (e: Exception) {
            LogUtils.e(TAG, "requestIncentiveAd", e)
        }
    }

    fun setCurrentAdModelRef(currentAdModelRef: WeakReference<PageAdModel>?) {
        this.currentAdModelRef = currentAdModelRef
    }

    fun setRefreshDuration(refreshDuration: Int) {
        this.refreshDuration = refreshDuration
    }

    /**
     * The check here uses strictly greater than, while needAd uses greater than or equal, so at
     * uptime exactly equal to freeEndTimeStamp needAd is true but needInsertAd becomes false.
     */
    override fun updateByGetChapter() {
        if (freeEndTimeStamp > 0) {
            needInsertAd = SystemClock.elapsedRealtime() > freeEndTimeStamp
            LogUtils.d(TAG, "needInsertAd: $needInsertAd")
        }
    }

    /**
     * The entry limit checked by the cache's removeEldestEntry.
     */
    const val MAX_AD_CACHE = 10
}
