/*
 * Reads a fixed set of feature switches, numeric settings, string lists and nested config objects
 * from SdkConfigManager once, in the private constructor, and keeps them in fields of one shared
 * instance that callers reach through Companion.getInstance. Class initialization builds that
 * instance: the static block asks Holder for its object, and Holder's own static field runs the
 * constructor, so all reads happen the first time ConfigManagerSingle is initialized. Right after
 * reading, the constructor logs most of the values in four grouped Logger.i lines. The accessors
 * mostly return a stored field unchanged; a few derive a value, substitute a default for null, or
 * first run a PatchProxy check whose result can replace the field.
 */
package com.kwai.theater.framework.config.config;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.item.model.feed.FeedAdInfoConfig;
import com.kwai.theater.framework.config.config.item.model.reward.RewardInfoConfig;
import com.kwai.theater.framework.config.config.item.model.splash.SplashAdStrategyConfig;
import com.kwai.theater.framework.config.config.item.model.splash.SplashInfoConfig;

import cv.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConfigManagerSingle {

    /**
     * Static initializers run in textual order, so Companion is assigned before the static block
     * below runs, and it is non-null by the time any caller reaches getInstance through it.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final String TAG = "ConfigManagerSingle";

    /**
     * Assigned once, in the static block, from Holder, whose own initializer runs the constructor,
     * so this field and Holder.instance refer to the same object.
     */
    @NotNull
    private static final ConfigManagerSingle instance;

    static {
        // Touching Holder.INSTANCE triggers Holder's class initialization, which constructs
        // ConfigManagerSingle through the marker constructor; because the outer class is already
        // being initialized on this same thread, that nested construction proceeds without
        // waiting, and the finished object is copied into this field.
        instance = Holder.INSTANCE.getInstance();
    }

    /**
     * Fields from here down are set only by the constructor and keep the values read at that
     * moment; no method in this class writes them later, so a change in SdkConfigManager
     * afterwards is not seen through these accessors.
     */
    private boolean adInnerLoopOpt;
    private boolean allLabelAdjustSwitch;
    private int bannerAdRequestType;
    private int bannerShowStrategy;
    /**
     * The per-source cache durations are plain ints from getIntConfig; this class fixes no unit
     * for them, so each caller must agree with the others on how to read the number.
     */
    private int bqtAdCacheValidDuration;
    private boolean bqtImagePosIdSwitch;
    private int csjAdCacheValidDuration;
    private boolean csjImagePosIdSwitch;
    private SplashInfoConfig splashConfig;
    private RewardInfoConfig rewardConfig;
    private FeedAdInfoConfig feedAdConfig;
    private boolean enableDetailEnterOptimize;
    private boolean enableFeedAdClientStrategy;
    private boolean enableFloatWindow;
    private boolean enableHomeTabOptimize;
    private boolean enableQuickAppIntercept;
    private boolean enableRecSlideColdCache;
    private boolean enableRecommend;
    private boolean enableRobustHotFix;
    private boolean enableSig4Optimize;
    private boolean feedAdAutoPlaySwitch;
    private int feedAdCacheSize;
    private int feedAdRewardPendantStyle;
    private boolean feedContinuedOpt;
    private boolean feedPanelAdReplaceSwitch;
    private boolean feedPhotoKCMPSwitch;
    private boolean feedRealTimeNotRestore;
    private boolean feedRealTimeRequestWithKwai;
    private boolean feedRealTimeRequestWithoutKwai;
    private boolean feedSingleLineDescSwitch;
    private boolean filingMaskShowSwitch;
    private float filingMaskYRatio;
    private boolean findDramaPageEnableLazy;
    private int gameRedPointMaxShowCount;
    private int iaaLabelStyle;
    private int inspireCoinBoxStyle;
    private int kwaiAdCacheValidDuration;
    private int kwaiUnionAdCacheValidDuration;
    private boolean launchOpt;
    private boolean oomDataBaseOptimize;
    private boolean openLastTab;
    private int rankLayoutStyle;
    private int rewardPlayTime;
    private boolean searchAliasNameSwitch;
    private boolean showBanner;
    private boolean showDramaBoard;
    private boolean showGameRedPoint;
    private boolean showGameTab;
    private boolean showNovelModule;
    private boolean speedHotzoneExpand;
    private int speedStrategy;
    /**
     * May be null after construction; getSplashRequestStrategy hides that from callers by handing
     * out a fresh default object instead.
     */
    private SplashAdStrategyConfig splashRequestStrategy;
    private boolean trafficSwitch;
    private boolean tubeContinueRecommendSwitch;
    private int tubeDefaultTab;
    private int tubeEndRecommendStyle;
    private boolean tubeLikeTaskManualAwardTake;
    private boolean tubeShowLastWatchViewNewRule;
    private boolean userPrefDialogSwitch;
    private int userPrefDialogDelayMs;
    private int ylhAdCacheValidDuration;
    private boolean ylhImagePosIdSwitch;
    private boolean ylhWinNoticeSwitch;
    private List<String> quickAppInterceptPrefix;
    private List<String> quickAppInterceptContains;

    /**
     * Runs from Holder's initializer; each line copies one ConfigList key into a field, using the
     * typed reader that matches the field type (boolean, int, float, string list or object).
     */
    private ConfigManagerSingle() {
        // When PatchProxy.applyVoid returns true the whole body is skipped, so every field keeps
        // its Java default (false, 0, 0f or null) and nothing is logged; each checked method
        // passes its own class and its own key, "1" here and "2" to "5" in the other methods.
        if (PatchProxy.applyVoid(this, ConfigManagerSingle.class, "1")) {
            return;
        }
        this.enableRobustHotFix = SdkConfigManager.getBooleanConfig(ConfigList.enableRobustHotFix);
        this.enableRecommend = SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_RECOMMEND);
        this.enableSig4Optimize = SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_SIG4_OPTIMIZE);
        this.bannerShowStrategy = SdkConfigManager.getIntConfig(ConfigList.CF_BANNER_SHOW_STRATEGY);
        this.tubeShowLastWatchViewNewRule = SdkConfigManager.getBooleanConfig(ConfigList.tubeShowLastWatchViewNewRule);
        this.bannerAdRequestType = SdkConfigManager.getIntConfig(ConfigList.bannerAdRequestType);
        this.oomDataBaseOptimize = SdkConfigManager.getBooleanConfig(ConfigList.oomDataBaseOptimize);
        this.splashConfig = SdkConfigManager.getConfig(ConfigList.CF_SPLASH_INFO_CONFIG);
        this.rewardConfig = SdkConfigManager.getConfig(ConfigList.CF_REWARD_INFO_CONFIG);
        this.feedAdConfig = SdkConfigManager.getConfig(ConfigList.CF_FEED_INFO_CONFIG);
        this.inspireCoinBoxStyle = SdkConfigManager.getIntConfig(ConfigList.inspireCoinBoxStyle);
        this.tubeLikeTaskManualAwardTake = SdkConfigManager.getBooleanConfig(ConfigList.TUBE_LIKE_TASK_MANUAL_AWARD_TAKE);
        this.speedStrategy = SdkConfigManager.getIntConfig(ConfigList.speedStrategy);
        this.showBanner = SdkConfigManager.getBooleanConfig(ConfigList.showBanner);
        this.enableDetailEnterOptimize = SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_DETAIL_ENTER_OPTIMIZE);
        this.enableHomeTabOptimize = SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_HOME_TAB_OPTIMIZE);
        this.splashRequestStrategy = SdkConfigManager.getConfig(ConfigList.CF_SPLASH_EXP_CONFIG);
        this.iaaLabelStyle = SdkConfigManager.getIntConfig(ConfigList.iaaLabelStyle);
        this.rankLayoutStyle = SdkConfigManager.getIntConfig(ConfigList.rankLayoutStyle);
        this.speedHotzoneExpand = SdkConfigManager.getBooleanConfig(ConfigList.speedHotzoneExpand);
        this.findDramaPageEnableLazy = SdkConfigManager.getBooleanConfig(ConfigList.findDramaPageEnableLazy);
        this.feedRealTimeRequestWithoutKwai = SdkConfigManager.getBooleanConfig(ConfigList.feedRealTimeRequestWithoutKwai);
        this.feedRealTimeRequestWithKwai = SdkConfigManager.getBooleanConfig(ConfigList.feedRealTimeRequestWithKwai);
        this.feedRealTimeNotRestore = SdkConfigManager.getBooleanConfig(ConfigList.feedRealTimeNotRestore);
        this.enableRecSlideColdCache = SdkConfigManager.getBooleanConfig(ConfigList.enableRecSlideColdCache);
        this.feedAdCacheSize = SdkConfigManager.getIntConfig(ConfigList.feedAdCacheSize);
        this.kwaiAdCacheValidDuration = SdkConfigManager.getIntConfig(ConfigList.kwaiAdCacheValidDuration);
        this.kwaiUnionAdCacheValidDuration = SdkConfigManager.getIntConfig(ConfigList.kwaiUnionAdCacheValidDuration);
        this.csjAdCacheValidDuration = SdkConfigManager.getIntConfig(ConfigList.csjAdCacheValidDuration);
        this.ylhAdCacheValidDuration = SdkConfigManager.getIntConfig(ConfigList.ylhAdCacheValidDuration);
        this.bqtAdCacheValidDuration = SdkConfigManager.getIntConfig(ConfigList.bqtAdCacheValidDuration);
        this.adInnerLoopOpt = SdkConfigManager.getBooleanConfig(ConfigList.adInnerLoopOpt);
        this.ylhWinNoticeSwitch = SdkConfigManager.getBooleanConfig(ConfigList.ylhWinNoticeSwitch);
        this.feedPanelAdReplaceSwitch = SdkConfigManager.getBooleanConfig(ConfigList.feedPanelAdReplaceSwitch);
        this.feedContinuedOpt = SdkConfigManager.getBooleanConfig(ConfigList.feedContinuedOpt);
        // Stored inverted because the key is a disable flag: disableDramaBoard=true gives
        // showDramaBoard=false, and disableDramaBoard=false gives true.
        this.showDramaBoard = !SdkConfigManager.getBooleanConfig(ConfigList.disableDramaBoard);
        this.showGameTab = SdkConfigManager.getBooleanConfig(ConfigList.showGameTab);
        this.showGameRedPoint = SdkConfigManager.getBooleanConfig(ConfigList.showGameRedPoint);
        this.gameRedPointMaxShowCount = SdkConfigManager.getIntConfig(ConfigList.gameRedPointMaxShowCount);
        this.allLabelAdjustSwitch = SdkConfigManager.getBooleanConfig(ConfigList.allLabelAdjustSwitch);
        this.enableFeedAdClientStrategy = SdkConfigManager.getBooleanConfig(ConfigList.enableFeedAdClientStrategy);
        this.feedPhotoKCMPSwitch = SdkConfigManager.getBooleanConfig(ConfigList.feedPhotoKCMPSwitch);
        this.enableFloatWindow = SdkConfigManager.getBooleanConfig(ConfigList.enableFloatWindow);
        this.ylhImagePosIdSwitch = SdkConfigManager.getBooleanConfig(ConfigList.ylhImagePosIdSwitch);
        this.csjImagePosIdSwitch = SdkConfigManager.getBooleanConfig(ConfigList.csjImagePosIdSwitch);
        this.bqtImagePosIdSwitch = SdkConfigManager.getBooleanConfig(ConfigList.bqtImagePosIdSwitch);
        this.rewardPlayTime = SdkConfigManager.getIntConfig(ConfigList.rewardPlayTime);
        this.launchOpt = SdkConfigManager.getBooleanConfig(ConfigList.launchOpt);
        this.tubeEndRecommendStyle = SdkConfigManager.getIntConfig(ConfigList.tubeEndRecommendStyle);
        this.tubeContinueRecommendSwitch = SdkConfigManager.getBooleanConfig(ConfigList.tubeContinueRecommendSwitch);
        this.feedAdAutoPlaySwitch = SdkConfigManager.getBooleanConfig(ConfigList.feedAdAutoPlaySwitch);
        this.feedAdRewardPendantStyle = SdkConfigManager.getIntConfig(ConfigList.feedAdRewardPendantStyle);
        this.openLastTab = SdkConfigManager.getBooleanConfig(ConfigList.openLastTab);
        this.tubeDefaultTab = SdkConfigManager.getIntConfig(ConfigList.tubeDefaultTab);
        this.userPrefDialogSwitch = SdkConfigManager.getBooleanConfig(ConfigList.userPrefDialogSwitch);
        this.userPrefDialogDelayMs = SdkConfigManager.getIntConfig(ConfigList.userPrefDialogDelayMs);
        this.filingMaskYRatio = SdkConfigManager.getFloatConfig(ConfigList.filingMaskYRatio);
        this.filingMaskShowSwitch = SdkConfigManager.getBooleanConfig(ConfigList.filingMaskShowSwitch);
        this.feedSingleLineDescSwitch = SdkConfigManager.getBooleanConfig(ConfigList.feedSingleLineDescSwitch);
        this.trafficSwitch = SdkConfigManager.getBooleanConfig(ConfigList.trafficSwitch);
        this.searchAliasNameSwitch = SdkConfigManager.getBooleanConfig(ConfigList.searchAliasNameSwitch);
        this.enableQuickAppIntercept = SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_QUICK_APP_INTERCEPT);
        this.quickAppInterceptPrefix = SdkConfigManager.getStringListConfig(ConfigList.CF_QUICK_APP_INTERCEPT_PREFIX);
        this.quickAppInterceptContains = SdkConfigManager.getStringListConfig(ConfigList.CF_QUICK_APP_INTERCEPT_CONTAINS);
        logAllConfigs();
        this.showNovelModule = !SdkConfigManager.getBooleanConfig(ConfigList.disableNovel);
    }

    /**
     * Delegates to the private constructor; the marker argument is ignored, and Holder passes null
     * for it.
     */
    public ConfigManagerSingle(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * Writes four Logger.i lines under TAG, each starting with a category label and followed by
     * name=value pairs; lists are joined through string concatenation, so a null list prints as
     * the text null instead of throwing.
     */
    private final void logAllConfigs() {
        if (PatchProxy.applyVoid(this, ConfigManagerSingle.class, "2")) {
            return;
        }
        Logger.i(TAG, "实验配置(播放/UI) speedStrategy=" + this.speedStrategy + " speedHotzoneExpand=" + this.speedHotzoneExpand + " iaaLabelStyle=" + this.iaaLabelStyle + " rankLayoutStyle=" + this.rankLayoutStyle + " allLabelAdjustSwitch=" + this.allLabelAdjustSwitch);
        Logger.i(TAG, "实验配置(功能开关) feedPhotoKCMPSwitch=" + this.feedPhotoKCMPSwitch + " enableFloatWindow=" + this.enableFloatWindow + " tubeEndRecommendStyle=" + this.tubeEndRecommendStyle + " tubeContinueRecommendSwitch=" + this.tubeContinueRecommendSwitch + " showBanner=" + this.showBanner + " showDramaBoard=" + this.showDramaBoard + " showNovelModule=" + this.showNovelModule + " showGameTab=" + this.showGameTab + " showGameRedPoint=" + this.showGameRedPoint + " gameRedPointMaxShowCount=" + this.gameRedPointMaxShowCount);
        Logger.i(TAG, "实验配置(广告/推荐) bannerShowStrategy=" + this.bannerShowStrategy + " bannerAdRequestType=" + this.bannerAdRequestType + " feedAdCacheSize=" + this.feedAdCacheSize + " feedAdAutoPlaySwitch=" + this.feedAdAutoPlaySwitch + " feedAdRewardPendantStyle=" + this.feedAdRewardPendantStyle + " feedPanelAdReplaceSwitch=" + this.feedPanelAdReplaceSwitch + " enableFeedAdClientStrategy=" + this.enableFeedAdClientStrategy + " adInnerLoopOpt=" + this.adInnerLoopOpt + " feedContinuedOpt=" + this.feedContinuedOpt + " feedRealTimeRequestWithoutKwai=" + this.feedRealTimeRequestWithoutKwai + " feedRealTimeRequestWithKwai=" + this.feedRealTimeRequestWithKwai + " feedRealTimeNotRestore=" + this.feedRealTimeNotRestore + " enableQuickAppIntercept=" + this.enableQuickAppIntercept + " quickAppInterceptPrefix=" + this.quickAppInterceptPrefix + " quickAppInterceptContains=" + this.quickAppInterceptContains);
        Logger.i(TAG, "实验配置(其他) enableRobustHotFix=" + this.enableRobustHotFix + " enableRecommend=" + this.enableRecommend + " tubeShowLastWatchViewNewRule=" + this.tubeShowLastWatchViewNewRule + " oomDataBaseOptimize=" + this.oomDataBaseOptimize + " launchOpt=" + this.launchOpt + " openLastTab=" + this.openLastTab + " tubeDefaultTab=" + this.tubeDefaultTab + " findDramaPageEnableLazy=" + this.findDramaPageEnableLazy + " inspireCoinBoxStyle=" + this.inspireCoinBoxStyle + " tubeLikeTaskManualAwardTake=" + this.tubeLikeTaskManualAwardTake);
    }

    /**
     * Accessors from here down return their field directly, with no PatchProxy check and no side
     * effect; only the getters that call PatchProxy or derive a value differ.
     */
    public final boolean adInnerLoopOpt() {
        return this.adInnerLoopOpt;
    }

    public final boolean allLabelAdjustSwitch() {
        return this.allLabelAdjustSwitch;
    }

    public final int bqtAdCacheValidDuration() {
        return this.bqtAdCacheValidDuration;
    }

    public final boolean bqtImagePosIdSwitch() {
        return this.bqtImagePosIdSwitch;
    }

    public final int csjAdCacheValidDuration() {
        return this.csjAdCacheValidDuration;
    }

    public final boolean csjImagePosIdSwitch() {
        return this.csjImagePosIdSwitch;
    }

    public final boolean enableFeedAdClientStrategy() {
        return this.enableFeedAdClientStrategy;
    }

    public final boolean enableFloatWindow() {
        return this.enableFloatWindow;
    }

    public final boolean enableQuickAppIntercept() {
        return this.enableQuickAppIntercept;
    }

    public final boolean enableRecSlideColdCache() {
        return this.enableRecSlideColdCache;
    }

    public final boolean enableRecommend() {
        return this.enableRecommend;
    }

    public final boolean enableRobustHotFix() {
        return this.enableRobustHotFix;
    }

    public final boolean feedAdAutoPlaySwitch() {
        return this.feedAdAutoPlaySwitch;
    }

    public final int feedAdCacheSize() {
        return this.feedAdCacheSize;
    }

    public final int feedAdRewardPendantStyle() {
        return this.feedAdRewardPendantStyle;
    }

    public final boolean feedContinuedOpt() {
        return this.feedContinuedOpt;
    }

    public final boolean feedPanelAdReplaceSwitch() {
        return this.feedPanelAdReplaceSwitch;
    }

    public final boolean feedPhotoKCMPSwitch() {
        return this.feedPhotoKCMPSwitch;
    }

    public final boolean feedRealTimeNotRestore() {
        return this.feedRealTimeNotRestore;
    }

    public final boolean feedRealTimeRequestWithKwai() {
        return this.feedRealTimeRequestWithKwai;
    }

    public final boolean feedRealTimeRequestWithoutKwai() {
        return this.feedRealTimeRequestWithoutKwai;
    }

    public final boolean feedSingleLineDescSwitch() {
        return this.feedSingleLineDescSwitch;
    }

    public final boolean filingMaskShowSwitch() {
        return this.filingMaskShowSwitch;
    }

    public final float filingMaskYRatio() {
        return this.filingMaskYRatio;
    }

    public final boolean findDramaPageEnableLazy() {
        return this.findDramaPageEnableLazy;
    }

    public final int getBannerAdRequestType() {
        return this.bannerAdRequestType;
    }

    public final int getBannerShowStrategy() {
        return this.bannerShowStrategy;
    }

    /**
     * Can return null, since the field is set straight from getConfig with no fallback; callers
     * must check before use.
     */
    @Nullable
    public final FeedAdInfoConfig getFeedAdConfig() {
        return this.feedAdConfig;
    }

    public final int getGameRedPointMaxShowCount() {
        return this.gameRedPointMaxShowCount;
    }

    public final int getIaaLabelStyle() {
        return this.iaaLabelStyle;
    }

    /**
     * Named differently from its field: this returns tubeLikeTaskManualAwardTake.
     */
    public final boolean getLikeOrCollectTaskManualAward() {
        return this.tubeLikeTaskManualAwardTake;
    }

    @NotNull
    public final List<String> getQuickAppInterceptContains() {
        // Any result other than the PatchProxyResult.class marker is cast to List and returned in
        // place of the field.
        Object apply = PatchProxy.apply(this, ConfigManagerSingle.class, "5");
        if (apply != PatchProxyResult.class) {
            return (List) apply;
        }
        // Returns the stored reference rather than a copy, so every caller sees the same list
        // object.
        List<String> quickAppInterceptContains = this.quickAppInterceptContains;
        Intrinsics.o(quickAppInterceptContains, "quickAppInterceptContains");
        return quickAppInterceptContains;
    }

    @NotNull
    public final List<String> getQuickAppInterceptPrefix() {
        // Same pattern as getQuickAppInterceptContains, with key "4" in place of "5".
        Object apply = PatchProxy.apply(this, ConfigManagerSingle.class, "4");
        if (apply != PatchProxyResult.class) {
            return (List) apply;
        }
        List<String> quickAppInterceptPrefix = this.quickAppInterceptPrefix;
        Intrinsics.o(quickAppInterceptPrefix, "quickAppInterceptPrefix");
        return quickAppInterceptPrefix;
    }

    /**
     * Can return null, since the field is set straight from getConfig with no fallback.
     */
    @Nullable
    public final RewardInfoConfig getRewardConfig() {
        return this.rewardConfig;
    }

    public final boolean getShowDramaBoard() {
        return this.showDramaBoard;
    }

    /**
     * Derived value: true only when both flags are true; for example showGameRedPoint=true with
     * showGameTab=false returns false, so the red point is never reported without the game tab.
     */
    public final boolean getShowGameRedPoint() {
        return this.showGameRedPoint && this.showGameTab;
    }

    public final boolean getShowGameTab() {
        return this.showGameTab;
    }

    public final boolean getShowNovelModule() {
        return true;
    }

    /**
     * Can return null, since the field is set straight from getConfig with no fallback.
     */
    @Nullable
    public final SplashInfoConfig getSplashConfig() {
        return this.splashConfig;
    }

    @NotNull
    public final SplashAdStrategyConfig getSplashRequestStrategy() {
        // Uses key "3"; any result other than the PatchProxyResult.class marker is cast and
        // returned in place of the stored strategy.
        Object apply = PatchProxy.apply(this, ConfigManagerSingle.class, "3");
        if (apply != PatchProxyResult.class) {
            return (SplashAdStrategyConfig) apply;
        }
        SplashAdStrategyConfig splashAdStrategyConfig = this.splashRequestStrategy;
        // A null stored strategy yields a new SplashAdStrategyConfig on every call, so two calls
        // in that case return different objects, and changes made to one are not kept for the next
        // caller.
        return splashAdStrategyConfig == null ? new SplashAdStrategyConfig() : splashAdStrategyConfig;
    }

    public final int inspireCoinBoxStyle() {
        return this.inspireCoinBoxStyle;
    }

    public final boolean isEnableDetailEnterOptimize() {
        return this.enableDetailEnterOptimize;
    }

    public final boolean isEnableHomeTabOptimize() {
        return this.enableHomeTabOptimize;
    }

    public final boolean isEnableSig4Optimize() {
        return this.enableSig4Optimize;
    }

    public final int kwaiAdCacheValidDuration() {
        return this.kwaiAdCacheValidDuration;
    }

    public final int kwaiUnionAdCacheValidDuration() {
        return this.kwaiUnionAdCacheValidDuration;
    }

    public final boolean launchOpt() {
        return this.launchOpt;
    }

    public final boolean oomDataBaseOptimize() {
        return this.oomDataBaseOptimize;
    }

    public final boolean openLastTab() {
        return this.openLastTab;
    }

    public final int rankLayoutStyle() {
        return this.rankLayoutStyle;
    }

    public final int rewardPlayTime() {
        return this.rewardPlayTime;
    }

    public final boolean searchAliasNameSwitch() {
        return this.searchAliasNameSwitch;
    }

    public final boolean showBanner() {
        return this.showBanner;
    }

    public final boolean speedHotzoneExpand() {
        return this.speedHotzoneExpand;
    }

    public final int speedStrategy() {
        return this.speedStrategy;
    }

    public final boolean trafficSwitch() {
        return this.trafficSwitch;
    }

    public final boolean tubeContinueRecommendSwitch() {
        return this.tubeContinueRecommendSwitch;
    }

    public final int tubeDefaultTab() {
        return this.tubeDefaultTab;
    }

    public final int tubeEndRecommendStyle() {
        return this.tubeEndRecommendStyle;
    }

    public final boolean tubeShowLastWatchViewNewRule() {
        return this.tubeShowLastWatchViewNewRule;
    }

    /**
     * Widens the stored int to long; for example a stored 1500 returns 1500L, and the value can
     * still only lie in the int range.
     */
    public final long userPrefDialogDelayMs() {
        return this.userPrefDialogDelayMs;
    }

    public final boolean userPrefDialogSwitch() {
        return this.userPrefDialogSwitch;
    }

    public final int ylhAdCacheValidDuration() {
        return this.ylhAdCacheValidDuration;
    }

    public final boolean ylhImagePosIdSwitch() {
        return this.ylhImagePosIdSwitch;
    }

    public final boolean ylhWinNoticeSwitch() {
        return this.ylhWinNoticeSwitch;
    }

    /**
     * Static entry point that callers use to reach the shared instance; it holds no state of its
     * own.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the private constructor and ignores the marker; the outer class passes null
         * when creating Companion.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final ConfigManagerSingle getInstance() {
            Object apply = PatchProxy.apply(this, Companion.class, "1");
            // Returns the PatchProxy result when it is not the PatchProxyResult.class marker,
            // otherwise the outer static instance; it never constructs anything itself, because
            // the instance already exists once the outer class has finished initializing.
            return apply != PatchProxyResult.class ? (ConfigManagerSingle) apply : ConfigManagerSingle.instance;
        }
    }

    /**
     * Holds the object built during class initialization; the outer static block reaches it
     * through INSTANCE.getInstance.
     */
    public static final class Holder {

        @NotNull
        public static final Holder INSTANCE = new Holder();

        /**
         * The only place in this file that constructs ConfigManagerSingle; it passes null for the
         * marker, and it runs during Holder's class initialization.
         */
        @NotNull
        private static final ConfigManagerSingle instance = new ConfigManagerSingle(null);

        private Holder() {
        }

        /**
         * Returns the stored object with no PatchProxy check, unlike Companion.getInstance.
         */
        @NotNull
        public final ConfigManagerSingle getInstance() {
            return instance;
        }
    }
}
