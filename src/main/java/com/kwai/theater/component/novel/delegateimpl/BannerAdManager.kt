/*
 * Keeps a single banner ad for the reader screen in step with its config, page turns, skin changes
 * and screen visibility. init stores weak references to the activity, page delegate and container
 * and registers with EventBus. updateBannerAdConfig picks an ad object for the first configured
 * source, and once onNovelLoaded has run, doUpdateBannerAdConfig decides whether to request an ad
 * now or wait for pageChanged. The ad object reports back through bannerAdDelegateImpl: a finished
 * render starts the show animation, and failures and dislikes lead to the hide or clear paths.
 * Each of these paths posts BannerAdVisibilityEvent when it shows or hides a visible container,
 * and onDestroy resets only for the activity id that last called init.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.model.ReaderEnterLeaveEvent
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.ad.delegate.KnBannerAdDelegate
import com.kuaishou.novel.read.ad.model.BannerAdVisibilityEvent
import com.kuaishou.novel.read.business.utils.AnimUtils
import com.kuaishou.novel.read.data.SkinType
import com.kwai.kmp.sdk.business.ad.aggregation.AggregationSceneConfig
import com.kwai.kmp.sdk.business.ad.aggregation.config.AggregationConfigManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.component.novel.read.ad.BannerAdDelegateV2
import com.kwai.theater.component.novel.read.ad.IBannerAd
import com.kwai.theater.component.novel.read.ad.KSBannerAd
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2
import com.kwai.theater.component.novel.read.ad.model.BannerAdConfig
import com.kwai.theater.framework.core.response.model.AdResultData
import com.velbeno.utility.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object BannerAdManager : KnBannerAdDelegate {
    private val TAG = "BannerAdManager"
    internal var isRefreshBannerAd = false
    private var needInsertAd = true // 是否需要插入广告
    private var hasShowAd = false // 是否展示过广告
    private var viewRenderFinish = false // 广告是否渲染完成
    /**
     * Read once when the object is created; onSkinChanged keeps it current afterwards.
     */
    internal var isCurNightSkin = ReaderSharedPrefUtils.getInstance().skin == SkinType.night.type

    // 日夜间模式的类型
    private var curSkinType = ReaderSharedPrefUtils.getInstance().skin

    // 默认不是全屏插屏广告页面
    private var isInInterstitialAdPage = false

    // 是否进行过加载广告逻辑
    private var hasPageChanged = false

    // 是否在等待展示新广告
    private var waitRequestAd = false

    // 小说是否加载完毕
    private var novelLoaded = false

    // 是否是阅读页
    private var mIsPageVisible = false

    /**
     * Set only by updateBannerAdConfig and cleared by reset; enableBannerAd reads show and the
     * first entry of sources from it.
     */
    internal var bannerAdConfig: BannerAdConfig? = null
    internal var curBannerAd: IBannerAd? = null
    /**
     * Both references are weak, so this singleton does not keep the delegate or container alive;
     * reset clears them.
     */
    private var adDelegateRef: WeakReference<BannerAdDelegateV2>? = null
    private var bannerAdContainerRef: WeakReference<ViewGroup>? = null

    internal var mActivity: WeakReference<Activity>? = null

    // 小说广告相应的banner广告信息
    internal var readerAdBannerInfo: AdResultData? = null

    /**
     * Id passed to the latest init; onDestroy compares against it.
     */
    private var currentActivityId: Int? = null

    var mAdBannerLoaderListener = com.kwai.theater.component.novel.delegateimpl.BannerAdLoaderListener()

    /**
     * 0 means no ad object is selected; otherwise it holds the value the current ad object reports
     * from adSource().
     */
    private var curAdSource = 0

    /**
     * Tracks whether bannerAdDelegateImpl is attached to curBannerAd, so updateBannerAdConfig
     * attaches it only when it is missing.
     */
    private var hasSetDelegate = false

    /**
     * Callbacks handed to the current ad object; they read this object's config and container and
     * feed render, failure and dislike results back into its state.
     */
    private var bannerAdDelegateImpl = object : IBannerAd.Delegate {
        override fun bannerAdConfig(): BannerAdConfig? {
            return bannerAdConfig
        }

        override fun bannerAdContainerView(): ViewGroup? {
            return getBannerAdContainerView()
        }

        // A finished render only starts the show; animShowBanner still checks for a real ad view
        // and for a showing interstitial.
        override fun setViewRenderFinishState(isViewRenderFinish: Boolean) {
            viewRenderFinish = isViewRenderFinish
            if (isViewRenderFinish) {
                animShowBanner()
            }
        }

        override fun onAdClicked() {
        }

        override fun onAdFailed() {
            BannerAdManager.onAdFailed()
        }

        override fun onDislikeClicked() {
            BannerAdManager.onDislikeClicked()
        }
    }

    /**
     * 添加BannerAd
     */
    private fun addBannerAdKMP() {
        // Without a config nothing is requested; the request itself runs in a coroutine on the IO
        // dispatcher.
        val actualBannerAdConfig = bannerAdConfig ?: return
        CoroutineScope(Dispatchers.IO).launch {
            when {
                else -> {
                    // With no ad object selected (source other than 1, or after reset), the
                    // coroutine ends without running the closure.
                    val actualBannerAd = curBannerAd ?: return@launch
                    BannerAdManagerAddBannerAdKMPClosure().invoke(this)
                }
            }
        }
    }

    /**
     * Only a visible container is animated out; a hidden one is left untouched and no event is
     * posted.
     */
    private fun animHideBanner() {
        getBannerAdContainerView()?.let {
            if (it.visibility == View.VISIBLE) {
                LogUtils.d(TAG, "animHideBanner bottomOutAnim hide")
                AnimUtils.bottomOutAnim(
                    view = it,
                    listener = object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            // End, cancel and repeat route here, so the container is set GONE and
                            // the hidden event is posted once the animation has run.
                            onAnimationCancel(animation)
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            // 更新
                            it.visibility = View.GONE
                            EventBus.getDefault()
                                .post(BannerAdVisibilityEvent(show = false))
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                            onAnimationCancel(animation)
                        }
                    },
                )
            }
        }
    }

    /**
     * Shows only when the banner is enabled, the container holds a real ad view, no interstitial
     * is showing and the container is not already visible.
     */
    private fun animShowBanner() {
        getBannerAdContainerView()?.let {
            if (!hasAddedBannerAdView()) {
                LogUtils.d(TAG, "animShowBanner hasAddedBannerAdView false")
                return
            }
            if (isInInterstitialAdPage) {
                LogUtils.d(TAG, "animShowBanner skip: interstitial ad is showing")
                return
            }
            if (it.visibility != View.VISIBLE) {
                // hasShowAd is cleared by clearAd, onAdFailed, onBannerAdClose and the disabled
                // branch of doUpdateBannerAdConfig, so the delegate refresh runs once after each
                // of those.
                if (!hasShowAd) {
                    hasShowAd = true
                    adDelegateRef?.get()?.refresh()
                }
                LogUtils.d(TAG, "animShowBanner bottomInAnim show")
                // Visibility is set and the shown event posted before the slide-in animation
                // starts.
                it.visibility = View.VISIBLE
                EventBus.getDefault()
                    .post(BannerAdVisibilityEvent(show = true))
                AnimUtils.bottomInAnim(
                    view = it,
                )
            }
        }
    }

    /**
     * 更新BannerAd
     */
    private fun doUpdateBannerAdConfig() {
        // When enabled, an ad is requested only after a page change and outside the header page; a
        // missing delegate counts as not in the header page. Otherwise waitRequestAd defers the
        // request to pageChanged.
        if (enableBannerAd()) {
            // 是否在信息流页面
            if (hasPageChanged && adDelegateRef?.get()?.isInHeaderPage() != true) {
                val adContainerView = getBannerAdContainerView()
                // A container with only the Space placeholder counts as empty, so a new request is
                // allowed.
                if (adContainerView != null && !holdsAdView(adContainerView)) {
                    addBannerAdKMP()
                }
            } else {
                // 在信息流中,等到翻页时再申请广告
                waitRequestAd = true
            }
        } else {
            // When disabled, a banner that was shown is removed and the page refreshed; clearAd
            // then runs in every case, which also sets needInsertAd to false.
            if (hasShowAd) {
                hasShowAd = false
                getBannerAdContainerView()?.apply {
                    removeAllViews()
                    if (visibility == View.VISIBLE) {
                        visibility = View.GONE
                        EventBus.getDefault()
                            .post(BannerAdVisibilityEvent(show = false))
                    }
                }
                adDelegateRef?.get()?.refresh()
            }
            clearAd()
        }
    }

    private fun enableBannerAd(): Boolean {
        // Example: show true, needInsertAd true and sources [1] gives true; sources [0, 1], an
        // empty list or a null list gives false.
        return bannerAdConfig?.show == true && needInsertAd && bannerAdConfig?.sources?.isNotEmpty() == true && bannerAdConfig?.sources?.firstOrNull() != 0
    }

    /**
     * 获取三方广告位配置
     */
    fun getAdLoadConfig(novelAdType: Int): AggregationSceneConfig {
        // Uses the stored scene config when one exists, otherwise builds a default one, adding an
        // extra scene only when the third-party ad type matches that one type.
        val defaultBannerSceneConfig =
            AggregationConfigManager.getPosConfigs(AdStyle.NOVEL_BANNER, AdSceneName.BANNER_NOVEL_DEFAULT.sceneName) ?: AggregationSceneConfig(
                AdStyle.NOVEL_BANNER,
                AdSceneName.BANNER_NOVEL_DEFAULT,
            ).also {
                if (AggregationConfigManager.getThirdApiAdType() == AdType.OPPO.type) {
                    it.addScene(
                        AdScene()
                            .setAdType(AdType.OPPO)
                            .setPosId("3354530")
                            .setUseCache(false)
                            .setAdStyle(AdStyle.NOVEL_BANNER)
                            .setExtra(mutableMapOf("posType" to 1)),
                    )
                }
            }
        // Whichever config object was obtained then gets one more scene carrying novelAdType in
        // its extras and the bid discount for that ad type.
        defaultBannerSceneConfig.addScene(
            AdScene()
                .setAdType(AdType.KWAI)
                .setPosId("")
                .setUseCache(false)
                .setAdStyle(AdStyle.NOVEL_BANNER)
                .setExtra(
                    mapOf(
                        "novelAdType" to novelAdType,
                    ),
                )
                .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.KWAI.type)),
        )
        return defaultBannerSceneConfig
    }

    /**
     * BannerAd父布局
     */
    private fun getBannerAdContainerView(): ViewGroup? {
        return bannerAdContainerRef?.get()
    }

    /**
     * False when the banner is disabled, no container is attached, or the container is empty or
     * holds only the placeholder.
     */
    private fun hasAddedBannerAdView(): Boolean {
        if (enableBannerAd()) {
            val container = getBannerAdContainerView() ?: return false
            return holdsAdView(container)
        }
        return false
    }

    /**
     * Whether the container shows a real ad; a lone Space child is the placeholder left by
     * switchAdSource and does not count.
     */
    private fun holdsAdView(container: ViewGroup): Boolean {
        // Example: children [] or [Space] give false; [adView] gives true.
        return container.childCount > 0 && container.getChildAt(0) !is Space
    }

    private fun onAdFailed() {
        LogUtils.d(TAG, "onAdFailed")
        val container = getBannerAdContainerView() ?: return
        // Acts only when the container is visible but holds no real ad view; a failure while an ad
        // view is present leaves the banner as it is.
        if (!holdsAdView(container) && container.visibility == View.VISIBLE) {
            LogUtils.d(TAG, "onAdFailed no ad, refresh page")
            container.removeAllViews()
            container.visibility = View.GONE
            EventBus.getDefault()
                .post(BannerAdVisibilityEvent(show = false))
            hasShowAd = false
            adDelegateRef?.get()?.refresh()
        }
    }

    /**
     * Banner广告关闭
     */
    private fun onBannerAdClose() {
        LogUtils.d(TAG, "onBannerAdClose")
        // Unlike onAdFailed, this goes through clearAd, so needInsertAd stays false until
        // pageChanged or updateBannerAdConfig reads needAd() again.
        hasShowAd = false
        adDelegateRef?.get()?.refresh()
        clearAd()
    }

    private fun switchAdSource(adSource: Int) {
        LogUtils.d(TAG, "switchAdSource adSource=$adSource, curAdSource=$curAdSource")
        // Keeps the current ad object when the source is unchanged and one exists.
        if (adSource == curAdSource && curBannerAd != null) {
            return
        }
        // Inside apply, clearAd and reset resolve to the old ad object's own methods, not this
        // object's. It is detached first so its callbacks no longer reach this object.
        curBannerAd?.apply {
            LogUtils.d(TAG, "switchAdSource curBannerAd clear old $this")
            setDelegate(null)
            hasSetDelegate = false
            clearAd()
            reset()
            // 将banner多余的banner父布局清空
            val bannerAdContainerView = getBannerAdContainerView()
            bannerAdContainerView?.removeAllViews()
            // The Space placeholder leaves the container non-empty while holdsAdView still reports
            // no ad.
            bannerAdContainerView?.addView(Space(bannerAdContainerView.context))
        }
        curBannerAd = null
        curAdSource = 0
        // Only source 1 creates an ad object; any other value leaves curBannerAd null and
        // curAdSource 0.
        when (adSource) {
            1 -> KSBannerAd()
            else -> null
        }?.let {
            curAdSource = it.adSource()
            LogUtils.d(TAG, "switchAdSource curBannerAd get new $it$bannerAdDelegateImpl")
            hasSetDelegate = true
            it.setDelegate(bannerAdDelegateImpl)
            curBannerAd = it
        }
    }

    override fun getBannerAdHeight(): Int {
        return super.getBannerAdHeight()
    }

    /**
     * Passing false only clears the flag; the banner reappears on the next render finish or page
     * turn.
     */
    fun setInterstitialAdShowing(isShowing: Boolean) {
        isInInterstitialAdPage = isShowing
        if (isInInterstitialAdPage) {
            animHideBanner()
        }
    }

    /**
     * The ad object is detached and cleared but stays in curBannerAd; curAdSource returns to 0, so
     * a later switchAdSource for a non-zero source builds a fresh object.
     */
    fun clearAd() {
        LogUtils.d(TAG, "clearAd")
        needInsertAd = false
        hasShowAd = false
        viewRenderFinish = false
        waitRequestAd = false
        hasPageChanged = false
        isInInterstitialAdPage = false
        getBannerAdContainerView()?.let {
            it.removeAllViews()
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
                EventBus.getDefault()
                    .post(BannerAdVisibilityEvent(show = false))
            }
        }
        curAdSource = 0
        curBannerAd?.setDelegate(null)
        curBannerAd?.clearAd()
        hasSetDelegate = false
    }

    /**
     * banner广告是否已经展现出来
     */
    override fun hasShowBannerAdView(): Boolean {
        // Both are needed: the show flag and a real ad view in the container while the banner is
        // enabled.
        return hasShowAd && hasAddedBannerAdView()
    }

    fun onBannerClickEvent(taskName: String) {
    }

    fun onDislikeClicked() {
        EventBus.getDefault().post(
            BannerAdVisibilityEvent(
                false,
            ),
        )
        // onBannerAdClose ends in clearAd, which empties the container and resets all request
        // flags.
        onBannerAdClose()
    }

    override fun onNovelLoaded() {
        // The flag is set on the calling thread, while the view work in doUpdateBannerAdConfig is
        // posted to the UI thread.
        novelLoaded = true
        Utils.runOnUiThread {
            LogUtils.d(TAG, "onNovelLoaded")
            doUpdateBannerAdConfig()
        }
    }

    @SuppressLint("StaticFieldLeak")
    override fun onSkinChanged() {
        // The boolean night flag and the raw skin type are tracked separately; the ad object is
        // told only when the raw type changes.
        val nightSkin = ReaderSharedPrefUtils.getInstance().skin == SkinType.night.type
        if (nightSkin != isCurNightSkin) {
            isCurNightSkin = nightSkin
        }
        if (curSkinType != ReaderSharedPrefUtils.getInstance().skin) {
            curSkinType = ReaderSharedPrefUtils.getInstance().skin
            curBannerAd?.onSkinChanged()
        }
    }

    fun pageChanged(isTextPage: Boolean, showBannerCb: () -> Unit) {
        // Set even before the novel has loaded, so a later doUpdateBannerAdConfig may request
        // right away.
        hasPageChanged = true
        if (!novelLoaded) {
            LogUtils.d(TAG, "doOnPageChanged novelLoaded false")
            return
        }
        LogUtils.d(TAG, "doOnPageChanged isTextPage=$isTextPage")
        // needInsertAd is read again on every page turn, so a value that clearAd set to false can
        // turn true again here.
        needInsertAd = ReaderAdManagerV2.needAd()
        if (needInsertAd) {
            waitRequestAd = true
        }
        // A text page that needs an ad runs the callback and then tries to show; every other page
        // hides the banner.
        if (isTextPage && needInsertAd) {
            showBannerCb.invoke()
            animShowBanner()
        } else {
            animHideBanner()
        }
        if (waitRequestAd) {
            // A missing delegate counts as not in the header page. The wait flag is cleared even
            // when the banner turns out to be disabled.
            if (adDelegateRef?.get()?.isInHeaderPage() == true) {
                // 不能请求广告
            } else {
                waitRequestAd = false
                if (enableBannerAd()) {
                    getBannerAdContainerView()?.let {
                        if (!holdsAdView(it)) {
                            addBannerAdKMP()
                        }
                    }
                }
            }
        }
    }

    /**
     * 主动刷新BannerAd
     */
    @SuppressLint("StaticFieldLeak")
    fun refreshBannerAd() {
        // 如果不在当前翻页范围，则不进行广告刷新动作
        if (mIsPageVisible) {
            // mIsPageVisible follows ReaderEnterLeaveEvent, so refresh requests are ignored while
            // the reader screen is not entered.
            isRefreshBannerAd = true
            addBannerAdKMP()
        }
    }

    fun reset() {
        LogUtils.d(TAG, "reset")
        // clearAd runs first, while the container reference is still set, so the container can be
        // emptied and hidden before the references are dropped.
        clearAd()
        novelLoaded = false
        adDelegateRef?.clear()
        adDelegateRef = null
        bannerAdContainerRef?.clear()
        bannerAdContainerRef = null
        bannerAdConfig = null
        curBannerAd?.reset()
        curBannerAd = null
        readerAdBannerInfo = null
    }

    /**
     * A second init replaces the stored references and activity id; EventBus registration happens
     * only once.
     */
    fun init(
        activity: Activity?,
        activityId: Int,
        adDelegate: BannerAdDelegateV2,
        adContainer: ViewGroup,
    ) {
        LogUtils.d(TAG, "init activityId=$activityId, currentActivityId=$currentActivityId")
        currentActivityId = activityId
        mActivity = WeakReference(activity)
        adDelegateRef = WeakReference(adDelegate)
        bannerAdContainerRef = WeakReference(adContainer)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun onDestroy(activityId: Int) {
        LogUtils.d(
            TAG,
            "onDestroy activityId=$activityId, currentActivityId=$currentActivityId",
        )
        // Only the activity that last called init may reset shared state and unregister the
        // subscriber, so a late onDestroy from an older activity leaves the newer one alone and
        // keeps page-visibility events flowing.
        if (activityId == currentActivityId) {
            reset()
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }

    fun updateBannerAdConfig(bannerAdConfig: BannerAdConfig?) {
        curBannerAd?.apply {
            // The delegate is reattached even when the config turns out unchanged.
            if (!hasSetDelegate) {
                setDelegate(bannerAdDelegateImpl)
                hasSetDelegate = true
            }
        }
        // Example: an equal config returns early; a null stored config never returns here, because
        // the safe call yields null rather than true.
        if (this.bannerAdConfig?.equals(bannerAdConfig) == true) {
            return
        }
        this.bannerAdConfig = bannerAdConfig
        needInsertAd = ReaderAdManagerV2.needAd()
        // 更新广告源
        switchAdSource(this.bannerAdConfig?.sources?.firstOrNull() ?: 0)
        if (!novelLoaded) {
            LogUtils.d(TAG, "updateBannerAdConfig novelLoaded false")
            return
        }
        doUpdateBannerAdConfig()
    }

    /**
     * Delivered on the main thread; enter sets the flag and leave clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: ReaderEnterLeaveEvent) {
        mIsPageVisible = event.enter
    }

    class BannerAdLoaderListener {}
}
