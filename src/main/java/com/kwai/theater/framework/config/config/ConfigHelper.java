/*
 * Serves SDK configuration through static calls, in two ways. Raw key lookups search the JSON
 * sections of one lazily built SdkConfigData in a fixed order: abConfig, appConfig, adxConfig,
 * clientAbConfig, clientKConfConfig, then clientKSwitchConfig. The first section that contains the
 * key wins. Typed ConfigItem lookups go through getConfigValue, which, until configLoaded is true,
 * loads the single item on the calling thread and queues loadCache on a background executor. The
 * shared state is configLoaded and sdkConfigData, and writes to sdkConfigData happen under the
 * ConfigHelper.class monitor.
 */
package com.kwai.theater.framework.config.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ksad.annotation.invoker.ForInvoker;
import com.kwai.theater.component.slide.detail.detail.config.DetailConfigs;
import com.kwai.theater.component.welfare.constant.WelfareConstants;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.config.config.item.BooleanConfigItem;
import com.kwai.theater.framework.config.config.item.ConfigItem;
import com.kwai.theater.framework.config.config.item.DoubleConfigItem;
import com.kwai.theater.framework.config.config.item.EventConfigItem;
import com.kwai.theater.framework.config.config.item.FloatConfigItem;
import com.kwai.theater.framework.config.config.item.IntConfigItem;
import com.kwai.theater.framework.config.config.item.LogConfigItem;
import com.kwai.theater.framework.config.config.item.LongConfigItem;
import com.kwai.theater.framework.config.config.item.StringConfigItem;
import com.kwai.theater.framework.config.model.SdkConfigData;
import com.kwai.theater.framework.core.logging.JsonHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.network.core.network.idc.model.IdcConfig;
import com.kwai.theater.utility.AsyncExecutor;
import com.kwai.theater.utility.StringUtils2;
import com.velbeno.gifshow.log.urt.RestDyeConfig;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHelper {
    /**
     * Within this class it is set to true only as the last step of loadCache, and isLoaded reads
     * it.
     */
    public static final AtomicBoolean configLoaded = new AtomicBoolean(false);
    /**
     * Volatile, so the unlocked first check in getSdkConfig sees either null or a fully parsed
     * instance published inside the lock.
     */
    public static volatile SdkConfigData sdkConfigData;

    /**
     * The key's presence alone stops the search, so a present but non-numeric value does not fall
     * through to later sections or to defValue: with abConfig {"k":"abc"}, optInt gives 0. optInt
     * also coerces numeric strings, so "12" gives 12. An empty key returns defValue without
     * building the config.
     */
    public static int getInt(@NonNull String key, int defValue) {
        if (StringUtils2.isEmpty(key)) {
            return defValue;
        }

        if (getSdkConfig().abConfig != null && getSdkConfig().abConfig.has(key)) {
            return getSdkConfig().abConfig.optInt(key);
        }

        if (getSdkConfig().appConfig != null && getSdkConfig().appConfig.has(key)) {
            return getSdkConfig().appConfig.optInt(key);
        }

        if (getSdkConfig().adxConfig != null && getSdkConfig().adxConfig.has(key)) {
            return getSdkConfig().adxConfig.optInt(key);
        }

        if (getSdkConfig().clientAbConfig != null && getSdkConfig().clientAbConfig.has(key)) {
            return getSdkConfig().clientAbConfig.optInt(key);
        }

        if (getSdkConfig().clientKConfConfig != null
                && getSdkConfig().clientKConfConfig.has(key)) {
            return getSdkConfig().clientKConfConfig.optInt(key);
        }

        if (getSdkConfig().clientKSwitchConfig != null
                && getSdkConfig().clientKSwitchConfig.has(key)) {
            return getSdkConfig().clientKSwitchConfig.optInt(key);
        }

        return defValue;
    }

    @NonNull
    public static String getJsonString(@NonNull String key, @NonNull String defValue) {
        if (StringUtils2.isEmpty(key)) {
            return defValue;
        }

        if (getSdkConfig().abConfig != null && getSdkConfig().abConfig.has(key)) {
            JSONObject jsonObject = getSdkConfig().abConfig.optJSONObject(key);
            if (jsonObject != null) {
                return jsonObject.toString();
            }
        }

        if (getSdkConfig().appConfig != null && getSdkConfig().appConfig.has(key)) {
            JSONObject jsonObject = getSdkConfig().appConfig.optJSONObject(key);
            if (jsonObject != null) {
                return jsonObject.toString();
            }
        }

        if (getSdkConfig().adxConfig != null && getSdkConfig().adxConfig.has(key)) {
            JSONObject jsonObject = getSdkConfig().adxConfig.optJSONObject(key);
            if (jsonObject != null) {
                return jsonObject.toString();
            }
        }

        if (getSdkConfig().clientAbConfig != null && getSdkConfig().clientAbConfig.has(key)) {
            JSONObject jsonObject = getSdkConfig().clientAbConfig.optJSONObject(key);
            if (jsonObject != null) {
                return jsonObject.toString();
            }
        }

        if (getSdkConfig().clientKConfConfig != null
                && getSdkConfig().clientKConfConfig.has(key)) {
            JSONObject jsonObject = getSdkConfig().clientKConfConfig.optJSONObject(key);
            if (jsonObject != null) {
                return jsonObject.toString();
            }
        }

        if (getSdkConfig().clientKSwitchConfig != null
                && getSdkConfig().clientKSwitchConfig.has(key)) {
            JSONObject jsonObject = getSdkConfig().clientKSwitchConfig.optJSONObject(key);
            if (jsonObject != null) {
                return jsonObject.toString();
            }
        }

        return defValue;
    }

    @NonNull
    public static String getString(@NonNull String key, @Nullable String defValue) {
        if (StringUtils2.isEmpty(key)) {
            return defValue;
        }

        if (getSdkConfig().abConfig != null && getSdkConfig().abConfig.has(key)) {
            return getSdkConfig().abConfig.optString(key);
        }

        if (getSdkConfig().appConfig != null && getSdkConfig().appConfig.has(key)) {
            return getSdkConfig().appConfig.optString(key);
        }

        if (getSdkConfig().adxConfig != null && getSdkConfig().adxConfig.has(key)) {
            return getSdkConfig().adxConfig.optString(key);
        }

        if (getSdkConfig().clientAbConfig != null && getSdkConfig().clientAbConfig.has(key)) {
            return getSdkConfig().clientAbConfig.optString(key);
        }

        if (getSdkConfig().clientKConfConfig != null
                && getSdkConfig().clientKConfConfig.has(key)) {
            return getSdkConfig().clientKConfConfig.optString(key);
        }

        if (getSdkConfig().clientKSwitchConfig != null
                && getSdkConfig().clientKSwitchConfig.has(key)) {
            return getSdkConfig().clientKSwitchConfig.optString(key);
        }

        return defValue;
    }

    @NonNull
    public static Object getObject(@NonNull String key, @Nullable Object defObject) throws JSONException {
        if (StringUtils2.isEmpty(key)) {
            return defObject;
        }

        if (getSdkConfig().abConfig != null && getSdkConfig().abConfig.has(key)) {
            return getSdkConfig().abConfig.get(key);
        }

        if (getSdkConfig().appConfig != null && getSdkConfig().appConfig.has(key)) {
            return getSdkConfig().appConfig.get(key);
        }

        if (getSdkConfig().adxConfig != null && getSdkConfig().adxConfig.has(key)) {
            return getSdkConfig().adxConfig.get(key);
        }

        if (getSdkConfig().clientAbConfig != null && getSdkConfig().clientAbConfig.has(key)) {
            return getSdkConfig().clientAbConfig.get(key);
        }

        if (getSdkConfig().clientKConfConfig != null
                && getSdkConfig().clientKConfConfig.has(key)) {
            return getSdkConfig().clientKConfConfig.get(key);
        }

        if (getSdkConfig().clientKSwitchConfig != null
                && getSdkConfig().clientKSwitchConfig.has(key)) {
            return getSdkConfig().clientKSwitchConfig.get(key);
        }

        return defObject;
    }

    /**
     * optBoolean yields true only for a JSON true or the string "true", ignoring case. Any other
     * value in the first section holding the key gives false rather than defValue.
     */
    public static boolean getBoolean(@NonNull String key, boolean defValue) {
        if (StringUtils2.isEmpty(key)) {
            return defValue;
        }

        if (getSdkConfig().abConfig != null && getSdkConfig().abConfig.has(key)) {
            return getSdkConfig().abConfig.optBoolean(key);
        }

        if (getSdkConfig().appConfig != null && getSdkConfig().appConfig.has(key)) {
            return getSdkConfig().appConfig.optBoolean(key);
        }

        if (getSdkConfig().adxConfig != null && getSdkConfig().adxConfig.has(key)) {
            return getSdkConfig().adxConfig.optBoolean(key);
        }

        if (getSdkConfig().clientAbConfig != null && getSdkConfig().clientAbConfig.has(key)) {
            return getSdkConfig().clientAbConfig.optBoolean(key);
        }

        if (getSdkConfig().clientKConfConfig != null
                && getSdkConfig().clientKConfConfig.has(key)) {
            return getSdkConfig().clientKConfConfig.optBoolean(key);
        }

        if (getSdkConfig().clientKSwitchConfig != null
                && getSdkConfig().clientKSwitchConfig.has(key)) {
            return getSdkConfig().clientKSwitchConfig.optBoolean(key);
        }

        return defValue;
    }

    public static boolean isAdTrackLogEnabled() {
        return ConfigList.enableAdTrackLog.getValue();
    }

    public static boolean isSimCardInfoEnabled() {
        // The int switch counts as on only when it is exactly 1, so 0, 2 or -1 all mean off. The
        // other int-backed is...Enabled methods below use the same rule.
        return ConfigList.simCardInfoEnable.getValue().intValue() == 1;
    }

    public static boolean isIpDirectEnabled() {
        return ConfigList.ipDirectEnable.getValue();
    }

    public static boolean isLoggerConfigGrayAbilityEnabled() {
        return ConfigList.enableLoggerConfigGrayAbility.getValue();
    }

    public static boolean isIpPreferEnabled() {
        // It goes through getBooleanItem, so unlike the neighbouring getValue calls it can start
        // the lazy load and falls back to the item's default when the value is null.
        return getBooleanItem(ConfigList.ipPreferEnable);
    }

    public static boolean isNetMonitorEnabled() {
        return ConfigList.netMonitorSwitch.getValue().intValue() == 1;
    }

    public static int getIdcRollbackInterval() {
        return ConfigList.idcRollbackInterval.getValue();
    }

    public static List<String> getReportPkgNameList() {
        return ConfigList.reportPkgNameList.getValue();
    }

    /**
     * The result is the item's value when set, else its default value, both resolved by
     * getConfigValue.
     */
    public static JSONObject getJsonObjectItem(EventConfigItem item) {
        JSONObject ret = getConfigValue(item);
        if (ret == null) {
            return item.getDefaultValue();
        }
        return ret;
    }

    public static boolean isHybridEnabled() {
        return ConfigList.hybridEnable.getValue().intValue() == 1;
    }

    public static int getViewLandingPageTaskDuration() {
        return ConfigList.viewLandingPageTaskDuration.getValue();
    }

    public static boolean isThreadOptEnabled() {
        return ConfigList.threadOptEnable.getValue();
    }

    @NonNull
    public static List<String> getHostList() {
        return ConfigList.hostList.getValue();
    }

    public static boolean isWifiResumeDownloadEnabled() {
        return ConfigList.wifiResumeDownload.getValue();
    }

    public static long getCurrentServerTimeMs() {
        return ConfigList.currentServerTimeMs.getValue();
    }

    public static int getKvModeXifan() {
        return ConfigList.kvModeXifan.getValue();
    }

    public static int getClientProofreadTimeErrorRangeHours() {
        return ConfigList.clientProofreadTimeErrorRangeHours.getValue();
    }

    public static boolean isTubeIntoTaskEnabled() {
        return ConfigList.tubeIntoTaskSwitch.getValue();
    }

    public static boolean isDeeplinkWindowEnabled() {
        return ConfigList.deeplinkWindowSwitch.getValue();
    }

    public static List<String> getCrashGatherRateConfigList() {
        return ConfigList.crashGatherRateConfigList.getValue();
    }

    public static int getTkErrorDetailCount() {
        return ConfigList.tkErrorDetailCount.getValue();
    }

    public static boolean isAdCacheOptEnabled() {
        return ConfigList.adCacheOptEnable.getValue();
    }

    public static int getNeoVideoAdaptStrategy() {
        return ConfigList.neoVideoAdaptStrategy.getValue();
    }

    public static String getLogCommandResult() {
        return ConfigList.logCommandResult.getValue();
    }

    public static String getTkSoUrlV7a() {
        return ConfigList.tkSoUrlV7a.getValue();
    }

    public static String getUserAgent() {
        return ConfigList.userAgent.getValue();
    }

    /**
     * A missing value falls back to the item's default, which must then be non-null, because it is
     * unboxed with floatValue. getIntItem, getLongItem, getBooleanItem and getDoubleItem follow
     * the same pattern.
     */
    public static float getFloatItem(FloatConfigItem item) {
        Float ret = getConfigValue(item);
        if (ret == null) {
            return item.getDefaultValue().floatValue();
        }
        return ret.floatValue();
    }

    public static boolean isBaseStationEnabled() {
        return ConfigList.baseStationEnable.getValue().intValue() == 1;
    }

    public static boolean isForceActivate() {
        return ConfigList.forceActivate.getValue().intValue() == 1;
    }

    public static String getReportStringConfig() {
        return ConfigList.reportStringConfig.getValue();
    }

    public static int getForceActiveThreshold() {
        return ConfigList.forceActiveThreshold.getValue();
    }

    /**
     * It reads the field directly instead of calling getSdkConfig, so it never triggers parsing of
     * the cache and returns "" until config data exists.
     */
    public static String getPlayerUpgradeConfig() {
        String ret;
        if (sdkConfigData != null) {
            ret = sdkConfigData.playLetConfig.playerUpgradeConfig;
        } else {
            ret = "";
        }
        return ret;
    }

    public static int getForceActiveInterval() {
        return ConfigList.forceActiveInterval.getValue();
    }

    public static int getLoginRemind() {
        return ConfigList.loginRemind.getValue();
    }

    public static int getAppHeartBeatInterval() {
        return ConfigList.appHeartBeatInterval.getValue();
    }

    public static int getBatchReportCatchLimit() {
        return ConfigList.batchReportCatchLimit.getValue();
    }

    public static IdcConfig getIdcConfig() {
        return ConfigList.hostConfig.getValue();
    }

    public static boolean isFeatureSwitchEnabled() {
        return ConfigList.featureSwitch.getValue();
    }

    public static boolean isEnvironmentDetectEnabled() {
        return ConfigList.environmentDetectEnable.getValue().intValue() == 1;
    }

    public static boolean isAutoDownloadUrlEnabled() {
        return ConfigList.autoDownloadUrlSwitch.getValue().intValue() == 1;
    }

    public static List<String> getPkgNameList() {
        return ConfigList.pkgNameList.getValue();
    }

    public static boolean isKwaiAppVersionEnabled() {
        return ConfigList.kwaiAppVersionSwitch.getValue().intValue() == 1;
    }

    public static boolean isBiddingLogEnabled() {
        return ConfigList.biddingLogSwitch.getValue().intValue() == 1;
    }

    public static int getIntItem(IntConfigItem item) {
        Integer ret = getConfigValue(item);
        if (ret == null) {
            return item.getDefaultValue().intValue();
        }
        return ret.intValue();
    }

    public static long getLongItem(LongConfigItem item) {
        Long ret = getConfigValue(item);
        if (ret == null) {
            return item.getDefaultValue().longValue();
        }
        return ret.longValue();
    }

    public static boolean getBooleanItem(BooleanConfigItem item) {
        Boolean ret = getConfigValue(item);
        if (ret == null) {
            return item.getDefaultValue().booleanValue();
        }
        return ret.booleanValue();
    }

    /**
     * The 200 ms fallback applies only while no SdkConfigData has been built or set. After that
     * the parsed field is used as is.
     */
    public static int getGoodIdcThresholdMs() {
        int ret;
        if (sdkConfigData != null) {
            ret = sdkConfigData.goodIdcThresholdMs;
        } else {
            ret = 200;
        }
        return ret;
    }

    public static String getPageConfigSecondValue() {
        return ConfigList.pageConfig.getSecondValue();
    }

    public static boolean isCsjLiveFeedAdEnabled() {
        return getBooleanItem(ConfigList.enableCsjLiveFeedAd);
    }

    public static String getPageConfigFirstValue() {
        return ConfigList.pageConfig.getFirstValue();
    }

    /**
     * A value present from getConfigValue is serialized with the shared Gson instance.
     */
    public static String getRestDyeConfigJson(LogConfigItem item) {
        RestDyeConfig config = getConfigValue(item);
        if (config != null) {
            return JsonHelper.gson.toJson(config);
        }
        return JsonHelper.gson.toJson(new RestDyeConfig().toString());
    }

    public static int getDeeplinkCheckSwitch() {
        return ConfigList.deeplinkCheckSwitch.getValue();
    }

    public static boolean isLoaded() {
        return configLoaded.get();
    }

    /**
     * It returns 0L when neither the item's value nor its default is present.
     */
    public static Long getRestDyeMDate(LogConfigItem item) {
        RestDyeConfig config = getConfigValue(item);
        if (config != null) {
            return config.getMDate();
        }
        return 0L;
    }

    public static String getStringItem(StringConfigItem item) {
        String ret = getConfigValue(item);
        if (ret == null) {
            return item.getDefaultValue();
        }
        return ret;
    }

    public static double getDoubleItem(DoubleConfigItem item) {
        Double ret = getConfigValue(item);
        if (ret == null) {
            return item.getDefaultValue().doubleValue();
        }
        return ret.doubleValue();
    }

    /**
     * While config is not loaded, every call loads just this item synchronously, so the caller
     * gets a usable value at once, and it also queues a full loadCache. Several early calls can
     * queue several tasks, but loadCache is synchronized and returns at once after the first one
     * completes. The result is the item's value, else its default, which may itself be null.
     */
    public static <T> T getConfigValue(@NonNull final ConfigItem<T> configItem) {
        // 配置尚未加载时, 先单独读取该项, 并在后台加载完整缓存
        if (!isLoaded()) {
            final Context context = ServiceProvider.getContext();
            ConfigLoader.loadItem(context, configItem);
            AsyncExecutor.execute(new TaskRunnable() {
                @Override
                public void doTask() {
                    loadCache(context);
                }
            });
        }
        // 字段为null时使用默认值
        T ret = configItem.getValue();
        // A non-null loaded value takes priority over the default. Only a null value falls through
        // to getDefaultValue.
        if (ret != null) {
            return ret;
        }
        return configItem.getDefaultValue();
    }

    /**
     * Positive means strictly greater than zero: a value of 3 gives true, 0 or -1 gives false.
     * When the value is null, the same test is applied to the default, which must be non-null.
     */
    public static boolean isPositiveItem(IntConfigItem item) {
        Integer ret = getConfigValue(item);
        if (ret != null) {
            return ret > 0;
        }
        // 字段为null时使用默认值
        return item.getDefaultValue() > 0;
    }

    @ForInvoker(methodId = "initConfigList")
    public static void initConfigList() {
        DetailConfigs.initConfigList();
        WelfareConstants.onConfigInit();
    }

    @WorkerThread
    public static synchronized SdkConfigData loadCache(Context context) {
        if (configLoaded.get() && sdkConfigData != null) {
            return sdkConfigData;
        }

        Logger2.logInfo("SdkConfigManager", "loadCache");

        // The order matters: item definitions are set up first, then module items are added, then
        // the values are loaded, and then the SdkConfigData is built.
        ConfigList.init();
        initConfigList();
        ConfigLoader.load(context);
        // This is called only for its effect of building sdkConfigData from the cached JSON if
        // nothing has set it yet. The monitor is reentrant, so the inner synchronized block does
        // not deadlock.
        getSdkConfig();

        // Setting the flag last keeps getConfigValue on its per-item path until every step above
        // has finished. Once the flag is true, sdkConfigData is non-null.
        configLoaded.set(true);

        return sdkConfigData;
    }

    @NonNull
    public static SdkConfigData getSdkConfig() {
        if (sdkConfigData == null) {
            synchronized (ConfigHelper.class) {
                if (sdkConfigData == null) {
                    SdkConfigData data = new SdkConfigData();
                    String configCache = AppUtils.getConfigCache(ServiceProvider.getContext());
                    if (!TextUtils.isEmpty(configCache)) {
                        try {
                            final JSONObject jsonObject = new JSONObject(configCache);
                            data.parseJson(jsonObject);
                        } catch (Exception e) {
                            Logger2.printStackTrace(e);
                        }
                    } else {
                        Logger2.logInfo("SdkConfigManager", "configCache is empty");
                    }
                    // The field is assigned only after parsing, so other threads reading the
                    // volatile field never see a half-parsed object.
                    sdkConfigData = data;
                }
            }
        }
        return sdkConfigData;
    }

    /**
     * It replaces the data that all raw lookups read but leaves configLoaded unchanged, so the
     * lazy-load path in getConfigValue keeps its current state.
     */
    public static void setSdkConfig(@NonNull SdkConfigData config) {
        synchronized (ConfigHelper.class) {
            ConfigHelper.sdkConfigData = config;
        }
    }

    /**
     * This is a bitmask test against the device-info disable mask. With a mask of 6 (binary 110),
     * flag 4 gives 4 & 6 = 4, so the result is true, while flag 1 gives 0, so the result is false.
     * A flag with several bits is true if any one of them is set.
     */
    public static boolean hasFlag(long flag) {
        return ((flag & ConfigList.deviceInfoDisableConfig.getValue()) != 0);
    }

    public static boolean isTKAdBrowseEnabled() {
        return ConfigList.useTKAdBrowse.isEnabled();
    }

    public static boolean isWeaponSwitchEnabled() {
        return ConfigList.weaponSwitch.isEnabled();
    }

}
