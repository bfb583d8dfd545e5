/*
 * Reads a fixed snapshot of SDK configuration values once, when the single instance is built, and
 * hands them to the rest of the app. Each property initializer calls SdkConfigManager with a
 * ConfigList key and stores the result, so later changes inside SdkConfigManager are not seen
 * through this object. Most values are exposed either as a public val or as a private val paired
 * with a same-named function. A few values are derived: descMinLength falls back to 2, the drama
 * board and novel flags invert their disable keys, the game red point also needs the game tab, and
 * the splash strategy substitutes a default. After every initializer has run, the init block logs
 * a selection of the values.
 */
package com.kwai.theater.framework.config.config

import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.item.model.feed.FeedAdInfoConfig
import com.kwai.theater.framework.config.config.item.model.reward.RewardInfoConfig
import com.kwai.theater.framework.config.config.item.model.splash.SplashAdStrategyConfig
import com.kwai.theater.framework.config.config.item.model.splash.SplashInfoConfig

/**
 * The constructor is private, so the only instance in this code is the one built by Holder.
 * Building it performs every config read below, in declaration order, and then the logging in
 * init.
 */
class ConfigManagerSingle private constructor() {
    companion object {
        private const val TAG = "ConfigManagerSingle"

        @JvmField
        val instance: ConfigManagerSingle = Holder.instance

        /** The name most callers use for [instance]. */
        fun getInstance(): ConfigManagerSingle = instance
    }

    /**
     * The setter is private, and no member of this class assigns the property again, so it keeps
     * the value read at construction.
     */
    var clearScreenStyle: Int = SdkConfigManager.getIntConfig(ConfigList.clearScreenStyle)
        private set
    val clearScreenHideTopBar: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.clearScreenHideTopBar)
    /**
     * This is the pattern used by most flags below: a private val holds the value read once, and a
     * same-named function returns it. The function adds no extra logic unless stated.
     */
    private val enableRecommend: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_RECOMMEND)
    fun enableRecommend(): Boolean = enableRecommend
    val isEnableSig4Optimize: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_SIG4_OPTIMIZE)
    /**
     * This is a raw int that no code here checks. Its meaning as a strategy code is left to the
     * callers.
     */
    val bannerShowStrategy: Int =
        SdkConfigManager.getIntConfig(ConfigList.CF_BANNER_SHOW_STRATEGY)
    /**
     * This is an int read straight from config. The code here fixes no unit and no range for it.
     */
    val rewardAdExpireTime: Int = SdkConfigManager.getIntConfig(ConfigList.rewardAdExpireTime)
    private val tubeShowLastWatchViewNewRule: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.tubeShowLastWatchViewNewRule)
    fun tubeShowLastWatchViewNewRule(): Boolean = tubeShowLastWatchViewNewRule
    private val danmakuNewInteraction: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.danmakuNewInteraction)
    fun danmakuNewInteraction(): Boolean = danmakuNewInteraction
    val bannerAdRequestType: Int = SdkConfigManager.getIntConfig(ConfigList.bannerAdRequestType)
    private val openLastTab: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.openLastTab)
    fun openLastTab(): Boolean = openLastTab
    private val oomDataBaseOptimize: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.oomDataBaseOptimize)
    fun oomDataBaseOptimize(): Boolean = oomDataBaseOptimize
    private val pugcVerifySwitch: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.pugcVerifySwitch)
    fun pugcVerifySwitch(): Boolean = pugcVerifySwitch
    /**
     * This is declared nullable, and the private setter is never used here. Callers must handle
     * null for splashConfig, rewardConfig and feedAdConfig alike.
     */
    var splashConfig: SplashInfoConfig? =
        SdkConfigManager.getConfig(ConfigList.CF_SPLASH_INFO_CONFIG)
        private set
    var rewardConfig: RewardInfoConfig? =
        SdkConfigManager.getConfig(ConfigList.CF_REWARD_INFO_CONFIG)
        private set
    var feedAdConfig: FeedAdInfoConfig? =
        SdkConfigManager.getConfig(ConfigList.CF_FEED_INFO_CONFIG)
        private set
    private val recommendBoardExp: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.recommendBoardExp)
    fun recommendBoardExp(): Boolean = recommendBoardExp

    val adPoolOptimize: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.CF_AD_POOL_OPTIMIZE_EXP)
    /**
     * This style code is read once and also appears in the "other" log line.
     */
    private val inspireCoinBoxStyle: Int = SdkConfigManager.getIntConfig(ConfigList.inspireCoinBoxStyle)
    fun inspireCoinBoxStyle(): Int = inspireCoinBoxStyle
    val likeOrCollectTaskManualAward: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.TUBE_LIKE_TASK_MANUAL_AWARD_TAKE)
    /**
     * The stored value is the raw config. The accessor on the next line replaces any value of zero
     * or below with 2: a config of 0 or -3 yields 2, while 5 yields 5.
     */
    private val descMinLength: Int = SdkConfigManager.getIntConfig(ConfigList.descMinLength)
    fun descMinLength(): Int = if (descMinLength <= 0) 2 else descMinLength
    private val speedStrategy: Int = SdkConfigManager.getIntConfig(ConfigList.speedStrategy)
    fun speedStrategy(): Int = speedStrategy

    private val showBanner: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.showBanner)
    fun showBanner(): Boolean = showBanner

    val enableCommonRewardStyle: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_COMMON_REWARD_STYLE)

    val isEnableDetailEnterOptimize: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_DETAIL_ENTER_OPTIMIZE)

    val isEnableHomeTabOptimize: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_HOME_TAB_OPTIMIZE)

    /**
     * This is the raw, nullable object behind splashRequestStrategy. It is read once here, but the
     * fallback default is built only in the getter.
     */
    private val splashRequestStrategyConfig: SplashAdStrategyConfig? =
        SdkConfigManager.getConfig(ConfigList.CF_SPLASH_EXP_CONFIG)

    // Falls back to a fresh default config on each call when none is configured
    val splashRequestStrategy: SplashAdStrategyConfig
        get() = splashRequestStrategyConfig ?: SplashAdStrategyConfig()

    /**
     * This is public and read directly. It is logged in the playback/UI line together with
     * rankLayoutStyle.
     */
    val iaaLabelStyle: Int = SdkConfigManager.getIntConfig(ConfigList.iaaLabelStyle)
    private val rankLayoutStyle: Int = SdkConfigManager.getIntConfig(ConfigList.rankLayoutStyle)
    fun rankLayoutStyle(): Int = rankLayoutStyle

    /**
     * The type is inferred as Int from getIntConfig, which matches the explicit Int return of the
     * accessor below.
     */
    private val thirdFeedAdRenderType = SdkConfigManager.getIntConfig(ConfigList.thirdFeedAdRenderType)
    fun thirdFeedAdRenderType(): Int = thirdFeedAdRenderType

    private val speedHotzoneExpand: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.speedHotzoneExpand)
    fun speedHotzoneExpand(): Boolean = speedHotzoneExpand

    private val progressHotzoneExpand: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.progressHotzoneExpand)
    fun progressHotzoneExpand(): Boolean = progressHotzoneExpand

    private val slideDurationOpt: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.slideDurationOpt)
    fun slideDurationOpt(): Boolean = slideDurationOpt

    private val episodePanelStyle: Int = SdkConfigManager.getIntConfig(ConfigList.episodePanelStyle)
    fun episodePanelStyle(): Int = episodePanelStyle

    val isNewRecStyle: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.isNewRecStyle)

    val isNewAdStyle: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.isNewAdStyle)

    val isNewWelfareStyle: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.isNewWelfareStyle)

    private val findDramaPageEnableLazy: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.findDramaPageEnableLazy)
    fun findDramaPageEnableLazy(): Boolean = findDramaPageEnableLazy

    private val feedRealTimeRequestWithoutKwai: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.feedRealTimeRequestWithoutKwai)
    fun feedRealTimeRequestWithoutKwai(): Boolean = feedRealTimeRequestWithoutKwai

    private val feedRealTimeRequestWithKwai: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.feedRealTimeRequestWithKwai)
    fun feedRealTimeRequestWithKwai(): Boolean = feedRealTimeRequestWithKwai

    private val feedRealTimeNotRestore: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.feedRealTimeNotRestore)
    fun feedRealTimeNotRestore(): Boolean = feedRealTimeNotRestore

    private val createKwaiAdUseReplace: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.createKwaiAdUseReplace)
    fun createKwaiAdUseReplace(): Boolean = createKwaiAdUseReplace

    private val feedAdCacheSwitch: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.feedAdCacheSwitch)
    fun feedAdCacheSwitch(): Boolean = feedAdCacheSwitch

    /**
     * Unlike descMinLength, this size is passed through unchanged, so zero or negative config
     * values reach callers as they are.
     */
    private val feedAdCacheSize: Int = SdkConfigManager.getIntConfig(ConfigList.feedAdCacheSize)
    fun feedAdCacheSize(): Int = feedAdCacheSize

    /**
     * This duration and the four that follow are raw ints, one per ad source. None of them is
     * clamped or converted here.
     */
    private val kwaiAdCacheValidDuration: Int =
        SdkConfigManager.getIntConfig(ConfigList.kwaiAdCacheValidDuration)
    fun kwaiAdCacheValidDuration(): Int = kwaiAdCacheValidDuration

    private val kwaiUnionAdCacheValidDuration: Int =
        SdkConfigManager.getIntConfig(ConfigList.kwaiUnionAdCacheValidDuration)
    fun kwaiUnionAdCacheValidDuration(): Int = kwaiUnionAdCacheValidDuration

    private val csjAdCacheValidDuration: Int =
        SdkConfigManager.getIntConfig(ConfigList.csjAdCacheValidDuration)
    fun csjAdCacheValidDuration(): Int = csjAdCacheValidDuration

    private val ylhAdCacheValidDuration: Int =
        SdkConfigManager.getIntConfig(ConfigList.ylhAdCacheValidDuration)
    fun ylhAdCacheValidDuration(): Int = ylhAdCacheValidDuration

    private val bqtAdCacheValidDuration: Int =
        SdkConfigManager.getIntConfig(ConfigList.bqtAdCacheValidDuration)
    fun bqtAdCacheValidDuration(): Int = bqtAdCacheValidDuration

    private val adInnerLoopOpt: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.adInnerLoopOpt)
    fun adInnerLoopOpt(): Boolean = adInnerLoopOpt

    private val ylhWinNoticeSwitch: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.ylhWinNoticeSwitch)
    fun ylhWinNoticeSwitch(): Boolean = ylhWinNoticeSwitch

    /**
     * This is a public int exposed without an accessor function. Any range check is left to the
     * reader of the value.
     */
    val introduceDetailStyle: Int = SdkConfigManager.getIntConfig(ConfigList.introduceDetailStyle)

    private val feedPanelAdReplaceSwitch: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.feedPanelAdReplaceSwitch)
    fun feedPanelAdReplaceSwitch(): Boolean = feedPanelAdReplaceSwitch

    val xifanRecommendSuggestExp: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.xifanRecommendSuggestExp)

    private val feedContinuedOpt: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.feedContinuedOpt)
    fun feedContinuedOpt(): Boolean = feedContinuedOpt

    //短剧是否显示排行榜
    val showDramaBoard: Boolean = !SdkConfigManager.getBooleanConfig(ConfigList.disableDramaBoard)

    /**
     * This style code and the flags after it follow the private val plus accessor pattern.
     */
    private val recLabelShowStyle: Int = SdkConfigManager.getIntConfig(ConfigList.recLabelShowStyle)
    fun recLabelShowStyle(): Int = recLabelShowStyle

    private val enableFeedAdClientStrategy: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.enableFeedAdClientStrategy)
    fun enableFeedAdClientStrategy(): Boolean = enableFeedAdClientStrategy

    //小说模块是否显示
    val showNovelModule: Boolean = !SdkConfigManager.getBooleanConfig(ConfigList.disableNovel)

    /**
     * This is a raw position value. It is independent of showNovelModule, which is read from a
     * separate disable key just above.
     */
    private val novelPosition: Int = SdkConfigManager.getIntConfig(ConfigList.novelPosition)
    fun novelPosition(): Int = novelPosition

    private val enableRobustHotFix: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.enableRobustHotFix)
    fun enableRobustHotFix(): Boolean = enableRobustHotFix

    private val enableRecSlideColdCache: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.enableRecSlideColdCache)
    fun enableRecSlideColdCache(): Boolean = enableRecSlideColdCache

    /**
     * Besides being read directly, this flag gates showGameRedPoint. The red point getter combines
     * it with the red point config on every call.
     */
    val showGameTab: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.showGameTab)

    /**
     * This raw config value is combined with showGameTab in the showGameRedPoint getter. For
     * example, a config of true with showGameTab false gives false.
     */
    private val showGameRedPointConfig: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.showGameRedPoint)
    /** The red point shows only while the game tab does. */
    val showGameRedPoint: Boolean
        get() = showGameRedPointConfig && showGameTab

    /**
     * This is a raw count with no bound applied here.
     */
    val gameRedPointMaxShowCount: Int = SdkConfigManager.getIntConfig(ConfigList.gameRedPointMaxShowCount)

    private val allLabelAdjustSwitch: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.allLabelAdjustSwitch)
    fun allLabelAdjustSwitch(): Boolean = allLabelAdjustSwitch

    private val feedPhotoKCMPSwitch: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.feedPhotoKCMPSwitch)
    fun feedPhotoKCMPSwitch(): Boolean = feedPhotoKCMPSwitch

    private val enableFloatWindow: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.enableFloatWindow)
    fun enableFloatWindow(): Boolean = enableFloatWindow

    private val ylhImagePosIdSwitch: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.ylhImagePosIdSwitch)
    fun ylhImagePosIdSwitch(): Boolean = ylhImagePosIdSwitch

    private val csjImagePosIdSwitch: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.csjImagePosIdSwitch)
    fun csjImagePosIdSwitch(): Boolean = csjImagePosIdSwitch

    private val bqtImagePosIdSwitch: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.bqtImagePosIdSwitch)
    fun bqtImagePosIdSwitch(): Boolean = bqtImagePosIdSwitch

    private val rewardPlayTime: Int = SdkConfigManager.getIntConfig(ConfigList.rewardPlayTime)
    fun rewardPlayTime(): Int = rewardPlayTime

    private val launchOpt: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.launchOpt)
    fun launchOpt(): Boolean = launchOpt

    private val tubeEndRecommendStyle: Int = SdkConfigManager.getIntConfig(ConfigList.tubeEndRecommendStyle)
    fun tubeEndRecommendStyle(): Int = tubeEndRecommendStyle

    private val tubeContinueRecommendSwitch: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.tubeContinueRecommendSwitch)
    fun tubeContinueRecommendSwitch(): Boolean = tubeContinueRecommendSwitch

    private val feedAdAutoPlaySwitch: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.feedAdAutoPlaySwitch)
    fun feedAdAutoPlaySwitch(): Boolean = feedAdAutoPlaySwitch

    private val feedAdRewardPendantStyle: Int = SdkConfigManager.getIntConfig(ConfigList.feedAdRewardPendantStyle)
    fun feedAdRewardPendantStyle(): Int = feedAdRewardPendantStyle

    private val tubeDefaultTab: Int = SdkConfigManager.getIntConfig(ConfigList.tubeDefaultTab)
    fun tubeDefaultTab(): Int = tubeDefaultTab

    private val userPrefDialogSwitch: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.userPrefDialogSwitch)
    fun userPrefDialogSwitch(): Boolean = userPrefDialogSwitch

    /**
     * The value is stored as the Int the config returns and widened only in the accessor. For
     * example, 1500 becomes 1500L, ready for Long-based delay APIs.
     */
    private val userPrefDialogDelayMs: Int = SdkConfigManager.getIntConfig(ConfigList.userPrefDialogDelayMs)
    fun userPrefDialogDelayMs(): Long = userPrefDialogDelayMs.toLong()

    /**
     * This is the only float read in this class. It is returned unchanged, with no range check.
     */
    private val filingMaskYRatio: Float = SdkConfigManager.getFloatConfig(ConfigList.filingMaskYRatio)
    fun filingMaskYRatio(): Float = filingMaskYRatio

    private val filingMaskShowSwitch: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.filingMaskShowSwitch)
    fun filingMaskShowSwitch(): Boolean = filingMaskShowSwitch

    private val feedSingleLineDescSwitch: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.feedSingleLineDescSwitch)
    fun feedSingleLineDescSwitch(): Boolean = feedSingleLineDescSwitch

    private val trafficSwitch: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.trafficSwitch)
    fun trafficSwitch(): Boolean = trafficSwitch

    private val searchAliasNameSwitch: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.searchAliasNameSwitch)
    fun searchAliasNameSwitch(): Boolean = searchAliasNameSwitch

    private val enableQuickAppIntercept: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_QUICK_APP_INTERCEPT)
    fun enableQuickAppIntercept(): Boolean = enableQuickAppIntercept

    /**
     * Both intercept lists are read once. Together with enableQuickAppIntercept, they appear in
     * the ads/recommendation log line.
     */
    val quickAppInterceptPrefix: List<String> =
        SdkConfigManager.getStringListConfig(ConfigList.CF_QUICK_APP_INTERCEPT_PREFIX)

    val quickAppInterceptContains: List<String> =
        SdkConfigManager.getStringListConfig(ConfigList.CF_QUICK_APP_INTERCEPT_CONTAINS)

    private val dramaListTabOrder: Int = SdkConfigManager.getIntConfig(ConfigList.dramaListTabOrder)
    fun dramaListTabOrder(): Int = dramaListTabOrder

    private val enableShare: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.enableShare)
    fun enableShare(): Boolean = enableShare

    /**
     * Kotlin runs property initializers and init blocks in source order. This block sits after
     * every property, so each value it logs is already set. A property declared below this block
     * would be logged as its default 0, false or null.
     */
    init {
        logAllConfigs()
    }

    /** Writes the snapshot to the log in four grouped lines. */
    private fun logAllConfigs() {
        // The strings read the stored fields directly, not the accessor functions, so the logged
        // values are the raw config values.
        Logger.i(TAG, "实验配置(播放/UI) speedStrategy=$speedStrategy speedHotzoneExpand=$speedHotzoneExpand" +
            " iaaLabelStyle=$iaaLabelStyle rankLayoutStyle=$rankLayoutStyle allLabelAdjustSwitch=$allLabelAdjustSwitch")
        // The showGameRedPoint value logged here comes from its getter, which also reads
        // showGameTab. Both are already set by this point.
        Logger.i(TAG, "实验配置(功能开关) feedPhotoKCMPSwitch=$feedPhotoKCMPSwitch enableFloatWindow=$enableFloatWindow" +
            " tubeEndRecommendStyle=$tubeEndRecommendStyle tubeContinueRecommendSwitch=$tubeContinueRecommendSwitch" +
            " showBanner=$showBanner showDramaBoard=$showDramaBoard showNovelModule=$showNovelModule" +
            " showGameTab=$showGameTab showGameRedPoint=$showGameRedPoint gameRedPointMaxShowCount=$gameRedPointMaxShowCount")
        // This line groups ad and recommendation values, including both string lists, which are
        // printed in List.toString form.
        Logger.i(TAG, "实验配置(广告/推荐) bannerShowStrategy=$bannerShowStrategy bannerAdRequestType=$bannerAdRequestType" +
            " feedAdCacheSize=$feedAdCacheSize feedAdAutoPlaySwitch=$feedAdAutoPlaySwitch" +
            " feedAdRewardPendantStyle=$feedAdRewardPendantStyle feedPanelAdReplaceSwitch=$feedPanelAdReplaceSwitch" +
            " enableFeedAdClientStrategy=$enableFeedAdClientStrategy adInnerLoopOpt=$adInnerLoopOpt" +
            " feedContinuedOpt=$feedContinuedOpt feedRealTimeRequestWithoutKwai=$feedRealTimeRequestWithoutKwai" +
            " feedRealTimeRequestWithKwai=$feedRealTimeRequestWithKwai feedRealTimeNotRestore=$feedRealTimeNotRestore" +
            " enableQuickAppIntercept=$enableQuickAppIntercept quickAppInterceptPrefix=$quickAppInterceptPrefix" +
            " quickAppInterceptContains=$quickAppInterceptContains")
        // The last field is logged under the key tubeLikeTaskManualAwardTake rather than its
        // property name, so log searches must use that key.
        Logger.i(TAG, "实验配置(其他) enableRobustHotFix=$enableRobustHotFix enableRecommend=$enableRecommend" +
            " tubeShowLastWatchViewNewRule=$tubeShowLastWatchViewNewRule oomDataBaseOptimize=$oomDataBaseOptimize" +
            " launchOpt=$launchOpt openLastTab=$openLastTab tubeDefaultTab=$tubeDefaultTab" +
            " findDramaPageEnableLazy=$findDramaPageEnableLazy inspireCoinBoxStyle=$inspireCoinBoxStyle" +
            " tubeLikeTaskManualAwardTake=$likeOrCollectTaskManualAward")
    }

    /**
     * This holder object owns the only construction of ConfigManagerSingle. Its instance is
     * created once, when the holder is first initialized, and is the same object the companion
     * exposes.
     */
    object Holder {
        val instance = ConfigManagerSingle()
    }
}
