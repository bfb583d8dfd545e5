package com.kwai.theater.framework.config.config

import com.kwai.theater.framework.config.config.item.model.feed.FeedAdInfoConfig
import com.kwai.theater.framework.config.config.item.model.reward.RewardInfoConfig
import com.kwai.theater.framework.config.config.item.model.splash.SplashAdStrategyConfig
import com.kwai.theater.framework.config.config.item.model.splash.SplashInfoConfig

/**
 * Holds config values read once from SdkConfigManager when the single instance is built, so later
 * config changes are not seen by these fields.
 */
class ConfigManagerSingle private constructor() {
    companion object {
        /**
         * Reading this creates the Holder instance, so every value below is fixed from the config
         * state at that moment.
         */
        val instance: ConfigManagerSingle = Holder.instance
    }

    /**
     * The setter is private and no code in this class assigns it, so the value stays as read at
     * construction.
     */
    var clearScreenStyle: Int = SdkConfigManager.getIntConfig(ConfigList.clearScreenStyle)
        private set
    val clearScreenHideTopBar: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.clearScreenHideTopBar)
    /**
     * Private fields with function accessors return the value read at construction on every call,
     * without reading the config again.
     */
    private val enableRecommend: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_RECOMMEND)
    fun enableRecommend(): Boolean = enableRecommend
    val isEnableSig4Optimize: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_SIG4_OPTIMIZE)
    val bannerShowStrategy: Int =
        SdkConfigManager.getIntConfig(ConfigList.CF_BANNER_SHOW_STRATEGY)
    /**
     * Returned as stored, with no default applied when the value is zero or negative.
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
     * Null when no splash config is stored; callers must handle null because no default is
     * supplied.
     */
    var splashConfig: SplashInfoConfig? =
        SdkConfigManager.getConfig(ConfigList.CF_SPLASH_INFO_CONFIG)
        private set
    /**
     * Null when no reward config is stored, with no fallback.
     */
    var rewardConfig: RewardInfoConfig? =
        SdkConfigManager.getConfig(ConfigList.CF_REWARD_INFO_CONFIG)
        private set
    /**
     * Null when no feed ad config is stored, with no fallback.
     */
    var feedAdConfig: FeedAdInfoConfig? =
        SdkConfigManager.getConfig(ConfigList.CF_FEED_INFO_CONFIG)
        private set
    private val recommendBoardExp: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.recommendBoardExp)
    fun recommendBoardExp(): Boolean = recommendBoardExp

    val adPoolOptimize: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.CF_AD_POOL_OPTIMIZE_EXP)
    private val inspireCoinBoxStyle: Int = SdkConfigManager.getIntConfig(ConfigList.inspireCoinBoxStyle)
    fun inspireCoinBoxStyle(): Int = inspireCoinBoxStyle
    val likeOrCollectTaskManualAward: Boolean =
        SdkConfigManager.getBooleanConfig(ConfigList.TUBE_LIKE_TASK_MANUAL_AWARD_TAKE)
    private val descMinLength: Int = SdkConfigManager.getIntConfig(ConfigList.descMinLength)
    /**
     * A stored value of zero or below, including an unset value, is replaced by 2, so callers
     * always get at least 1; for example, -1 gives 2 and 5 gives 5.
     */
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
     * Kept nullable here; callers use splashRequestStrategy, which never returns null.
     */
    private val splashRequestStrategyConfig: SplashAdStrategyConfig? =
        SdkConfigManager.getConfig(ConfigList.CF_SPLASH_EXP_CONFIG)

    // Falls back to a fresh default config on each call when none is configured
    val splashRequestStrategy: SplashAdStrategyConfig
        get() = splashRequestStrategyConfig ?: SplashAdStrategyConfig()

    val iaaLabelStyle: Int = SdkConfigManager.getIntConfig(ConfigList.iaaLabelStyle)
    private val rankLayoutStyle: Int = SdkConfigManager.getIntConfig(ConfigList.rankLayoutStyle)
    fun rankLayoutStyle(): Int = rankLayoutStyle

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
     * Returned as stored, with no lower bound applied, unlike descMinLength.
     */
    private val feedAdCacheSize: Int = SdkConfigManager.getIntConfig(ConfigList.feedAdCacheSize)
    fun feedAdCacheSize(): Int = feedAdCacheSize

    /**
     * Returned as stored; zero or negative values are passed through unchanged.
     */
    private val kwaiAdCacheValidDuration: Int =
        SdkConfigManager.getIntConfig(ConfigList.kwaiAdCacheValidDuration)
    fun kwaiAdCacheValidDuration(): Int = kwaiAdCacheValidDuration

    private val kwaiUnionAdCacheValidDuration: Int =
        SdkConfigManager.getIntConfig(ConfigList.kwaiUnionAdCacheValidDuration)
    fun kwaiUnionAdCacheValidDuration(): Int = kwaiUnionAdCacheValidDuration

    /**
     * The per-source cache durations below are also returned unchanged, with no bounds applied.
     */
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

    val introduceDetailStyle: Int = SdkConfigManager.getIntConfig(ConfigList.introduceDetailStyle)

    private val feedPanelAdReplaceSwitch: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.feedPanelAdReplaceSwitch)
    fun feedPanelAdReplaceSwitch(): Boolean = feedPanelAdReplaceSwitch

    val xifanRecommendSuggestExp: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.xifanRecommendSuggestExp)

    private val feedContinuedOpt: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.feedContinuedOpt)
    fun feedContinuedOpt(): Boolean = feedContinuedOpt

    //短剧是否显示排行榜
    val showDramaBoard: Boolean = !SdkConfigManager.getBooleanConfig(ConfigList.disableDramaBoard)

    private val recLabelShowStyle: Int = SdkConfigManager.getIntConfig(ConfigList.recLabelShowStyle)
    fun recLabelShowStyle(): Int = recLabelShowStyle

    private val enableFeedAdClientStrategy: Boolean = SdkConfigManager.getBooleanConfig(ConfigList.enableFeedAdClientStrategy)
    fun enableFeedAdClientStrategy(): Boolean = enableFeedAdClientStrategy

    //小说模块是否显示
    val showNovelModule: Boolean = !SdkConfigManager.getBooleanConfig(ConfigList.disableNovel)

    /**
     * The nested holder object is initialized on first access, which defers building the instance
     * and reading every config value until instance is first used.
     */
    object Holder {
        val instance = ConfigManagerSingle()
    }
}
