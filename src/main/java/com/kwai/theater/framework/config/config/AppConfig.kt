/*
 * Reads SDK settings from ConfigManager into one shared object, one key per field, all at
 * construction. Callers reach it through the companion's instance, which is the single AppConfig
 * built by the private SingletonHolder, so each setting is read once per process. Values fixed at
 * construction do not follow later ConfigManager changes, and only the var fields can be
 * reassigned afterwards. Two getters adjust the stored value on read, putting a default in place
 * of a non-positive or null setting.
 */
package com.kwai.theater.framework.config.config

import com.kwai.theater.framework.config.config.item.model.feed.FeedAdConfig
import com.kwai.theater.framework.config.config.item.model.reward.RewardInfo
import com.kwai.theater.framework.config.config.item.model.splash.SplashInfo
import com.kwai.theater.framework.config.config.item.model.splash.SplashSetting

class AppConfig {
    /**
     * Declared var, so unlike most settings here it can be overwritten at runtime through the
     * shared instance.
     */
    var adCacheSize = ConfigManager.getInt(SdkConfigs.clearScreenStyleNew)

    //本地缓存开关
    val useLocalCache: Boolean = ConfigManager.getBoolean(SdkConfigs.clearScreenHideTopBar)

    //sdk配置网络缓存开关，true：优先用网络缓存、false：优先用内置文件缓存
    val useNetworkCache: Boolean = ConfigManager.getBoolean(SdkConfigs.enableRecommend)

    //最大请求投放页size
    val maxPageCount: Int = ConfigManager.getInt(SdkConfigs.enterEpisodePromptShowType)

    val refreshInterval: Int = ConfigManager.getInt(SdkConfigs.bannerStrategy)

    //预加载数量
    val preloadCount: Int = ConfigManager.getInt(SdkConfigs.rewardAdExpireTime)

    //是否显示优惠券
    val showCoupon: Boolean = ConfigManager.getBoolean(SdkConfigs.tubeShowLastWatchViewNewRule)

    //是否自动播放
    val autoPlay: Boolean = ConfigManager.getBoolean(SdkConfigs.danmakuNewInteraction)

    //加载超时时间
    val loadTimeout: Int = ConfigManager.getInt(SdkConfigs.bannerAdRequestType)

    //是否跳过广告
    val skipAd: Boolean = ConfigManager.getBoolean(SdkConfigs.openLastTab)

    //是否跳过开屏广告
    val skipSplash: Boolean = ConfigManager.getBoolean(SdkConfigs.oomDataBaseOptimize)

    private val extraCountdownTime: Boolean = ConfigManager.getBoolean(SdkConfigs.launchAuthPopSwitch)
    /**
     * Typed nullable, so readers must handle null; like the two fields below, it can be reassigned
     * on the shared instance.
     */
    var splashInfo: SplashInfo? = ConfigManager.getConfig(SdkConfigs.splashInfoConfig)
    var rewardInfo: RewardInfo? = ConfigManager.getConfig(SdkConfigs.rewardInfoConfig)
    var feedInfo: FeedAdConfig? = ConfigManager.getConfig(SdkConfigs.modelConfig)
    private val configEnabled: Boolean = ConfigManager.getBoolean(SdkConfigs.pugcVerifySwitch)
    val splashEnabled: Boolean = ConfigManager.getBoolean(SdkConfigs.recommendBoardExp)
    val maxRetry: Int = ConfigManager.getInt(SdkConfigs.adPoolOptimizeExp)
    val feedEnabled: Boolean = ConfigManager.getBoolean(SdkConfigs.inspireCoinBoxStyle)
    /**
     * The getter replaces any value of zero or less with 2, e.g. stored 0 gives 2, stored -1 gives
     * 2, stored 5 gives 5; the backing field keeps the raw value.
     */
    val retryWindow: Int = ConfigManager.getInt(SdkConfigs.tubeLikeTaskAwardManualTake)
        get() = if (field <= 0) 2 else field
    val minRewardTime: Int = ConfigManager.getInt(SdkConfigs.descMinLength)
    val allowBackground: Boolean = ConfigManager.getBoolean(SdkConfigs.speedStrategy)
    val skipRewardCheck: Boolean = ConfigManager.getBoolean(SdkConfigs.showBanner)
    val useAltImage: Boolean = ConfigManager.getBoolean(SdkConfigs.enableCommonRewardStyle)
    val enableCountdown: Boolean = ConfigManager.getBoolean(SdkConfigs.accoutOptimizedSwitch)
    private val contentPlayMaxInterrupted: Boolean = ConfigManager.getBoolean(SdkConfigs.loginAuthPopSwitch)
    /**
     * When the stored setting is null, each read returns a new default SplashSetting, so changes
     * made to that returned object are not kept between reads.
     */
    val splashStyle: SplashSetting? = ConfigManager.getConfig(SdkConfigs.splashModelConfig)
        get() = field ?: SplashSetting()
    val bannerCount: Int = ConfigManager.getInt(SdkConfigs.iaaLabelStyle)
    val maxRewardCount: Int = ConfigManager.getInt(SdkConfigs.rankLayoutStyle)
    val splashTimeout: Int = ConfigManager.getInt(SdkConfigs.thirdFeedAdRenderType)
    private val lastScreenDanmakuEnable: Boolean = ConfigManager.getBoolean(SdkConfigs.speedHotzoneExpand)
    private val resumeFromCache: Boolean = ConfigManager.getBoolean(SdkConfigs.progressHotzoneExpand)
    val enableDeepLink: Boolean = ConfigManager.getBoolean(SdkConfigs.slideDurationOpt)
    val pageSize: Int = ConfigManager.getInt(SdkConfigs.episodePanelStyle)
    /**
     * Inverted: the button shows when the read flag is false.
     */
    val showSkipButton: Boolean = !ConfigManager.getBoolean(SdkConfigs.disableNovel)

    /**
     * Constant false, not read from ConfigManager; the same holds for isTestMode.
     */
    val isDebugMode: Boolean
        get() = false

    val isTestMode: Boolean
        get() = false

    companion object AppConfigAccessor {

        val instance = SingletonHolder.defaultConfig
    }

    /**
     * The JVM initializes a Kotlin object once, on first use, so this one AppConfig is the
     * instance every caller of AppConfigAccessor.instance shares.
     */
    private object SingletonHolder {
        val defaultConfig: AppConfig = AppConfig()
    }
}
