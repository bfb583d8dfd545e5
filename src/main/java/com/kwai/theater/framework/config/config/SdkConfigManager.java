/*
 * Serves SDK configuration values through static accessors of two kinds. Typed reads pass an
 * AbsConfigItem to getConfig, which takes the item's current value or its default. Before loading
 * has finished, getConfig also reads that one item from storage and schedules initData in the
 * background. Key-based "FromSp" reads search the JSON sections of one SdkConfigData in a fixed
 * order: abConfig, appConfig, adxConfig, clientAbConfig, clientKConfConfig, then
 * clientKSwitchConfig. That object is parsed lazily from the stored config string and can be
 * replaced by updateSdkConfigData. The shared state is the volatile data field plus a loaded flag
 * that only initData sets, after all its steps.
 */
package com.kwai.theater.framework.config.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ksad.annotation.invoker.ForInvoker;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.detail.config.CtDetailConfigList;
import com.kwai.theater.component.slide.detail.detail.config.DetailConfigs;
import com.kwai.theater.component.welfare.constant.WelfareConfigList;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.item.AbsConfigItem;
import com.kwai.theater.framework.config.config.item.BooleanConfigItem;
import com.kwai.theater.framework.config.config.item.CommercialReportConfItem;
import com.kwai.theater.framework.config.config.item.DoubleConfigItem;
import com.kwai.theater.framework.config.config.item.FloatConfigItem;
import com.kwai.theater.framework.config.config.item.IntConfigItem;
import com.kwai.theater.framework.config.config.item.LongConfigItem;
import com.kwai.theater.framework.config.config.item.StidTrackConfItem;
import com.kwai.theater.framework.config.config.item.StringConfigItem;
import com.kwai.theater.framework.config.config.item.StringListConfigItem;
import com.kwai.theater.framework.config.model.SdkConfigData;
import com.kwai.theater.framework.network.retrofit.gson.KGson;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.idc.model.IdcData;
import com.kwai.theater.utility.Async;
import com.kwai.theater.utility.StringUtil;
import com.velbeno.gifshow.log.urt.RestDyeConfig;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigManager {
    /**
     * The value 1 matches the literal that getBiddingLogSwitchIsOpen compares against.
     */
    public static final int DEF_BIDDING_LOG_SWITCH_OPEN = 1;
    public static final int DEF_CF_BATCH_REPORT_CACHE_TYPE = 2;
    public static final int DEF_CF_CLOSE = 0;
    public static final int DEF_CF_OPEN = 1;
    public static final int DEF_CF_REPORT_CACHE_LIMIT = 20;
    /**
     * Same string as the methodId on initConfigList's ForInvoker annotation, so the method can be
     * referred to by this constant.
     */
    public static final String INVOKE_INIT_CONFIG_LIST = "initConfigList";

    private static final String TAG = "SdkConfigManager";
    /**
     * Written only while holding the class lock, in getSdkConfigData, initData and
     * updateSdkConfigData, but read without it; volatile lets the unlocked null check in
     * getSdkConfigData see a fully assigned object. It stays null until first parsed or set.
     */
    private static volatile SdkConfigData mSdkConfigData = null;
    /**
     * Only ever set to true, and only as the last step of initData; until then every getConfig
     * call takes the per-item storage read path.
     */
    private static final AtomicBoolean sIsLoaded = new AtomicBoolean(false);

    public static boolean canIntoXifanTask() {
        // Reads the item directly rather than through getConfig, so this accessor, like the other
        // ConfigList getValue accessors below, neither starts the lazy load nor substitutes the
        // default here.
        return ConfigList.INTO_TASK_SWITCH.getValue();
    }

    public static boolean enableAdTrackLog() {
        return ConfigList.enableAdTrackLog.getValue();
    }

    public static boolean enableCsjLiveFeed() {
        // Goes through getBooleanConfig and therefore getConfig, so unlike the direct reads around
        // it, this one can trigger the lazy load.
        return getBooleanConfig(ConfigList.CF_ENABLE_CSJ_LIVE_FEED_AD);
    }

    public static boolean enableLoggerConfigGrayAbility() {
        return ConfigList.CF_ENABLE_LOGGER_CONFIG_GRAY_ABILITY.getValue();
    }

    public static int getAppHeartBeatInterval() {
        return ConfigList.AD_APP_HEART_BEAT_INTERVAL.getValue();
    }

    public static int getBatchReportCatchLimit() {
        return ConfigList.CF_BATCH_REPORT_CATCH_LIMIT.getValue();
    }

    public static boolean getBiddingLogSwitchIsOpen() {
        // Only exactly 1 counts as open; 0, 2 or -1 all give false.
        return ConfigList.CF_BIDDING_LOG_SWITCH.getValue() == 1;
    }

    /**
     * Resolves through getConfig, which already falls back to the item's default when its value is
     * null.
     */
    public static boolean getBooleanConfig(BooleanConfigItem booleanConfigItem) {
        Boolean config = getConfig(booleanConfigItem);
        return config != null ? config.booleanValue() : booleanConfigItem.getDefault().booleanValue();
    }

    /**
     * Treats any positive number as true, unlike the accessors that test == 1: 1 or 5 give true,
     * while 0 or -1 give false.
     */
    public static boolean getBooleanConfig(IntConfigItem intConfigItem) {
        Integer config = getConfig(intConfigItem);
        return config != null ? config.intValue() > 0 : intConfigItem.getDefault().intValue() > 0;
    }

    // Looks the key up in each config source in turn; the first one that has it wins.
    public static boolean getBooleanConfigFromSp(@NonNull String key, boolean def) {
        // A key that StringUtil reports as null returns def without touching, or lazily parsing,
        // the config data.
        if (StringUtil.isNullString(key)) {
            return def;
        }
        // The first getSdkConfigData call may parse the stored config string; later calls return
        // the same object unless updateSdkConfigData swaps it.
        JSONObject abConfig = getSdkConfigData().abConfig;
        if (abConfig != null && abConfig.has(key)) {
            // Once a section has the key, the search stops even if the value is not boolean-like:
            // org.json's optBoolean gives false for a value such as "yes", and def is not used.
            return abConfig.optBoolean(key);
        }
        JSONObject appConfig = getSdkConfigData().appConfig;
        if (appConfig != null && appConfig.has(key)) {
            return appConfig.optBoolean(key);
        }
        JSONObject adxConfig = getSdkConfigData().adxConfig;
        if (adxConfig != null && adxConfig.has(key)) {
            return adxConfig.optBoolean(key);
        }
        JSONObject clientAbConfig = getSdkConfigData().clientAbConfig;
        if (clientAbConfig != null && clientAbConfig.has(key)) {
            return clientAbConfig.optBoolean(key);
        }
        JSONObject clientKConfConfig = getSdkConfigData().clientKConfConfig;
        if (clientKConfConfig != null && clientKConfConfig.has(key)) {
            return clientKConfConfig.optBoolean(key);
        }
        JSONObject clientKSwitchConfig = getSdkConfigData().clientKSwitchConfig;
        // def is returned only when none of the six sections holds the key.
        return clientKSwitchConfig != null && clientKSwitchConfig.has(key) ? clientKSwitchConfig.optBoolean(key) : def;
    }

    public static int getClientProofreadTimeErrorRangeHours() {
        return ConfigList.CLIENT_PROOFREAD_TIME_ERROR_RANGE_HOURS.getValue();
    }

    public static JSONObject getCommercialReportConfItem(CommercialReportConfItem commercialReportConfItem) {
        JSONObject config = getConfig(commercialReportConfItem);
        return config != null ? config : commercialReportConfItem.getDefault();
    }

    /**
     * Callers may use it before initData; the result is the item's value, or its default when that
     * value is null.
     */
    public static <T> T getConfig(@NonNull AbsConfigItem<T> absConfigItem) {
        if (!isLoaded()) {
            // Not loaded yet: read this item from storage now and load the rest in the background.
            Context context = ServiceProvider.getHostContext();
            // Fills this single item synchronously, so the value read below already reflects
            // storage even though the full load runs later.
            ConfigItemCache.loadFromSp(context, absConfigItem);
            // Each call made before loading finishes schedules another task. Because initData is
            // synchronized and checks the loaded flag, tasks that run after the first completes do
            // nothing.
            Async.execute(new SafeRunnable() {
                @Override
                public void doTask() {
                    SdkConfigManager.initData(context);
                }
            });
        }
        T value = absConfigItem.getValue();
        return value != null ? value : absConfigItem.getDefault();
    }

    public static List<String> getCrashGatherRateConfigList() {
        return ConfigList.CRASH_GATHER_RATE_CONFIG_LIST.getValue();
    }

    public static long getCurrentServerTimeMs() {
        return ConfigList.CURRENT_SERVER_TIME_MS.getValue();
    }

    public static int getDeepLinkCheckSwitch() {
        return ConfigList.DEEP_LINK_CHECK_SWITCH.getValue();
    }

    public static double getDoubleConfig(DoubleConfigItem doubleConfigItem) {
        Double config = getConfig(doubleConfigItem);
        return config != null ? config.doubleValue() : doubleConfigItem.getDefault().doubleValue();
    }

    public static double getDoubleConfigFromSp(@NonNull String key, double def) {
        if (StringUtil.isNullString(key)) {
            return def;
        }
        JSONObject abConfig = getSdkConfigData().abConfig;
        if (abConfig != null && abConfig.has(key)) {
            // A present but non-numeric value gives NaN from optDouble rather than def, and the
            // lookup does not continue to later sections.
            return abConfig.optDouble(key);
        }
        JSONObject appConfig = getSdkConfigData().appConfig;
        if (appConfig != null && appConfig.has(key)) {
            return appConfig.optDouble(key);
        }
        JSONObject adxConfig = getSdkConfigData().adxConfig;
        if (adxConfig != null && adxConfig.has(key)) {
            return adxConfig.optDouble(key);
        }
        JSONObject clientAbConfig = getSdkConfigData().clientAbConfig;
        if (clientAbConfig != null && clientAbConfig.has(key)) {
            return clientAbConfig.optDouble(key);
        }
        JSONObject clientKConfConfig = getSdkConfigData().clientKConfConfig;
        if (clientKConfConfig != null && clientKConfConfig.has(key)) {
            return clientKConfConfig.optDouble(key);
        }
        JSONObject clientKSwitchConfig = getSdkConfigData().clientKSwitchConfig;
        return (clientKSwitchConfig == null || !clientKSwitchConfig.has(key)) ? def : clientKSwitchConfig.optDouble(key);
    }

    public static float getFloatConfig(FloatConfigItem floatConfigItem) {
        Float config = getConfig(floatConfigItem);
        return config != null ? config.floatValue() : floatConfigItem.getDefault().floatValue();
    }

    public static float getFloatConfigFromSp(@NonNull String key, float def) {
        if (StringUtil.isNullString(key)) {
            return def;
        }
        JSONObject abConfig = getSdkConfigData().abConfig;
        if (abConfig != null && abConfig.has(key)) {
            // The double is narrowed to float, so some precision is lost, for example 0.1 becomes
            // about 0.100000001; NaN stays NaN.
            return (float) abConfig.optDouble(key);
        }
        JSONObject appConfig = getSdkConfigData().appConfig;
        if (appConfig != null && appConfig.has(key)) {
            return (float) appConfig.optDouble(key);
        }
        JSONObject adxConfig = getSdkConfigData().adxConfig;
        if (adxConfig != null && adxConfig.has(key)) {
            return (float) adxConfig.optDouble(key);
        }
        JSONObject clientAbConfig = getSdkConfigData().clientAbConfig;
        if (clientAbConfig != null && clientAbConfig.has(key)) {
            return (float) clientAbConfig.optDouble(key);
        }
        JSONObject clientKConfConfig = getSdkConfigData().clientKConfConfig;
        if (clientKConfConfig != null && clientKConfConfig.has(key)) {
            return (float) clientKConfConfig.optDouble(key);
        }
        JSONObject clientKSwitchConfig = getSdkConfigData().clientKSwitchConfig;
        return (clientKSwitchConfig == null || !clientKSwitchConfig.has(key)) ? def : (float) clientKSwitchConfig.optDouble(key);
    }

    public static int getForceActiveInterval() {
        return ConfigList.CF_FORCE_ACTIVE_INTERVAL.getValue();
    }

    public static int getForceActiveThreshold() {
        return ConfigList.CF_FORCE_ACTIVE_THRESHOLD.getValue();
    }

    public static int getGoodIdcThreshold() {
        // Reads the field without forcing a parse, so 200 is returned only while no data has been
        // parsed or set; afterwards the parsed threshold is used.
        if (mSdkConfigData != null) {
            return mSdkConfigData.goodIdcThresholdMs;
        }
        return 200;
    }

    @NonNull
    public static List<String> getHostList() {
        return ConfigList.CF_HOST_NAME_LIST.getValue();
    }

    public static IdcData getIdcData() {
        return ConfigList.IDC_DATA.getValue();
    }

    public static int getIdcRollback() {
        return ConfigList.IDC_ROLLBACK_INTERVAL.getValue();
    }

    public static int getIntConfig(IntConfigItem intConfigItem) {
        Integer config = getConfig(intConfigItem);
        return config != null ? config.intValue() : intConfigItem.getDefault().intValue();
    }

    public static int getIntConfigFromSp(@NonNull String key, int def) {
        if (StringUtil.isNullString(key)) {
            return def;
        }
        JSONObject abConfig = getSdkConfigData().abConfig;
        if (abConfig != null && abConfig.has(key)) {
            // optInt truncates toward zero, so 3.9 gives 3, and it gives 0 for a non-numeric
            // value; either way the search stops at this section.
            return abConfig.optInt(key);
        }
        JSONObject appConfig = getSdkConfigData().appConfig;
        if (appConfig != null && appConfig.has(key)) {
            return appConfig.optInt(key);
        }
        JSONObject adxConfig = getSdkConfigData().adxConfig;
        if (adxConfig != null && adxConfig.has(key)) {
            return adxConfig.optInt(key);
        }
        JSONObject clientAbConfig = getSdkConfigData().clientAbConfig;
        if (clientAbConfig != null && clientAbConfig.has(key)) {
            return clientAbConfig.optInt(key);
        }
        JSONObject clientKConfConfig = getSdkConfigData().clientKConfConfig;
        if (clientKConfConfig != null && clientKConfConfig.has(key)) {
            return clientKConfConfig.optInt(key);
        }
        JSONObject clientKSwitchConfig = getSdkConfigData().clientKSwitchConfig;
        return (clientKSwitchConfig == null || !clientKSwitchConfig.has(key)) ? def : clientKSwitchConfig.optInt(key);
    }

    @NonNull
    public static String getJsonStringConfigFromSp(@NonNull String key, @NonNull String def) {
        JSONObject abObject;
        if (StringUtil.isNullString(key)) {
            return def;
        }
        JSONObject abConfig = getSdkConfigData().abConfig;
        // Unlike the other key lookups, a key whose value is not a JSON object does not end the
        // search. If abConfig maps the key to "x" and appConfig maps it to an object, the object
        // from appConfig is returned as text.
        if (abConfig != null && abConfig.has(key) && (abObject = abConfig.optJSONObject(key)) != null) {
            return abObject.toString();
        }
        JSONObject appConfig = getSdkConfigData().appConfig;
        if (appConfig != null && appConfig.has(key)) {
            JSONObject appObject = appConfig.optJSONObject(key);
            if (appObject != null) {
                return appObject.toString();
            }
        }
        JSONObject adxConfig = getSdkConfigData().adxConfig;
        if (adxConfig != null && adxConfig.has(key)) {
            JSONObject adxObject = adxConfig.optJSONObject(key);
            if (adxObject != null) {
                return adxObject.toString();
            }
        }
        JSONObject clientAbConfig = getSdkConfigData().clientAbConfig;
        if (clientAbConfig != null && clientAbConfig.has(key)) {
            JSONObject clientAbObject = clientAbConfig.optJSONObject(key);
            if (clientAbObject != null) {
                return clientAbObject.toString();
            }
        }
        JSONObject clientKConfConfig = getSdkConfigData().clientKConfConfig;
        if (clientKConfConfig != null && clientKConfConfig.has(key)) {
            JSONObject clientKConfObject = clientKConfConfig.optJSONObject(key);
            if (clientKConfObject != null) {
                return clientKConfObject.toString();
            }
        }
        JSONObject clientKSwitchConfig = getSdkConfigData().clientKSwitchConfig;
        if (clientKSwitchConfig != null && clientKSwitchConfig.has(key)) {
            JSONObject clientKSwitchObject = clientKSwitchConfig.optJSONObject(key);
            if (clientKSwitchObject != null) {
                return clientKSwitchObject.toString();
            }
        }
        // Reached when no section holds the key as a JSON object, including when it exists only
        // with non-object values.
        return def;
    }

    public static int getKvMode() {
        return ConfigList.KV_MODE_XIFAN.getValue();
    }

    public static boolean getKwaiAppVersionSwitch() {
        return ConfigList.kwaiAppVersionSwitch.getValue().intValue() == 1;
    }

    public static String getLogObiwanData() {
        return ConfigList.CF_LOG_OBIWAN_DATA.getValue();
    }

    public static int getLoginRemindOpenAppTime() {
        return ConfigList.CF_LOGIN_REMIND_OPEN.getValue();
    }

    public static long getLongConfig(LongConfigItem longConfigItem) {
        Long config = getConfig(longConfigItem);
        return config != null ? config.longValue() : longConfigItem.getDefault().longValue();
    }

    public static long getLongConfigFromSp(@NonNull String key, long def) {
        if (StringUtil.isNullString(key)) {
            return def;
        }
        JSONObject abConfig = getSdkConfigData().abConfig;
        if (abConfig != null && abConfig.has(key)) {
            // Numbers are truncated to long and non-numeric values give 0, not def.
            return abConfig.optLong(key);
        }
        JSONObject appConfig = getSdkConfigData().appConfig;
        if (appConfig != null && appConfig.has(key)) {
            return appConfig.optLong(key);
        }
        JSONObject adxConfig = getSdkConfigData().adxConfig;
        if (adxConfig != null && adxConfig.has(key)) {
            return adxConfig.optLong(key);
        }
        JSONObject clientAbConfig = getSdkConfigData().clientAbConfig;
        if (clientAbConfig != null && clientAbConfig.has(key)) {
            return clientAbConfig.optLong(key);
        }
        JSONObject clientKConfConfig = getSdkConfigData().clientKConfConfig;
        if (clientKConfConfig != null && clientKConfConfig.has(key)) {
            return clientKConfConfig.optLong(key);
        }
        JSONObject clientKSwitchConfig = getSdkConfigData().clientKSwitchConfig;
        return (clientKSwitchConfig == null || !clientKSwitchConfig.has(key)) ? def : clientKSwitchConfig.optLong(key);
    }

    @NonNull
    public static Object getObjectConfigFromSp(@NonNull String key, @Nullable Object def) throws JSONException {
        if (StringUtil.isNullString(key)) {
            return def;
        }
        JSONObject abConfig = getSdkConfigData().abConfig;
        if (abConfig != null && abConfig.has(key)) {
            // Returns the raw stored value, which may be a Boolean, a Number, a String, a
            // JSONObject, a JSONArray or JSONObject.NULL; the has check above keeps get from
            // throwing for a missing key.
            return abConfig.get(key);
        }
        JSONObject appConfig = getSdkConfigData().appConfig;
        if (appConfig != null && appConfig.has(key)) {
            return appConfig.get(key);
        }
        JSONObject adxConfig = getSdkConfigData().adxConfig;
        if (adxConfig != null && adxConfig.has(key)) {
            return adxConfig.get(key);
        }
        JSONObject clientAbConfig = getSdkConfigData().clientAbConfig;
        if (clientAbConfig != null && clientAbConfig.has(key)) {
            return clientAbConfig.get(key);
        }
        JSONObject clientKConfConfig = getSdkConfigData().clientKConfConfig;
        if (clientKConfConfig != null && clientKConfConfig.has(key)) {
            return clientKConfConfig.get(key);
        }
        JSONObject clientKSwitchConfig = getSdkConfigData().clientKSwitchConfig;
        return (clientKSwitchConfig == null || !clientKSwitchConfig.has(key)) ? def : clientKSwitchConfig.get(key);
    }

    public static List<String> getPkgNameList() {
        return ConfigList.CF_PKG_NAME_LIST.getValue();
    }

    public static String getPlayerUpgradeConfig() {
        // Returns "" while no data has been parsed or set, and does not trigger the lazy parse.
        return mSdkConfigData == null ? "" : mSdkConfigData.playLetConfig.playerUpgradeConfig;
    }

    public static List<String> getReportPkgNameList() {
        return ConfigList.CF_REPORT_PKG_NAME_LIST.getValue();
    }

    public static int getRewardLandPageOpenTaskMinSecond() {
        return ConfigList.CF_REWARD_LAND_PAGE_OPEN_TASK_MIN_SECOND.getValue();
    }

    @NonNull
    public static SdkConfigData getSdkConfigData() {
        // Double-checked locking: the unlocked check keeps later calls lock-free, and the locked
        // re-check stops two threads from both parsing.
        if (mSdkConfigData == null) {
            synchronized (SdkConfigManager.class) {
                if (mSdkConfigData == null) {
                    // The object is published only after parsing. If the stored string is empty
                    // or fails to parse, callers still get a non-null object holding only the
                    // defaults.
                    SdkConfigData sdkConfigData = new SdkConfigData();
                    // The config JSON string previously kept in key-value storage on the host
                    // context.
                    String configDataStr = KvUtils.getConfigDataStr(ServiceProvider.getHostContext());
                    if (!TextUtils.isEmpty(configDataStr)) {
                        try {
                            // Any parse failure is logged and swallowed, so a malformed cache
                            // behaves like an empty one.
                            sdkConfigData.parseJson(new JSONObject(configDataStr));
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                    } else {
                        Logger.d(TAG, "configCache is empty");
                    }
                    // Assigned only after parsing, so a reader that sees the non-null volatile
                    // field sees the parsed contents.
                    mSdkConfigData = sdkConfigData;
                }
            }
        }
        return mSdkConfigData;
    }

    public static String getServerImei() {
        // Both server IDs come straight from the ID-mapping item, without going through getConfig.
        return ConfigList.CF_ID_MAPPING.getImei();
    }

    public static String getServerOaid() {
        return ConfigList.CF_ID_MAPPING.getOaid();
    }

    public static String getStidTrackConfConfig(StidTrackConfItem stidTrackConfItem) {
        RestDyeConfig config = getConfig(stidTrackConfItem);
        // With no config, the fallback serializes the toString() text of a fresh RestDyeConfig, so
        // the result is a quoted JSON string rather than a JSON object.
        return config != null ? KGson.KWAI_GSON.toJson(config) : KGson.KWAI_GSON.toJson(new RestDyeConfig().toString());
    }

    public static Long getStidTrackConfConfigVersion(StidTrackConfItem stidTrackConfItem) {
        RestDyeConfig config = getConfig(stidTrackConfItem);
        // 0 when no config is available, otherwise the date value the config reports.
        return config != null ? config.getMDate() : 0L;
    }

    public static String getStringConfig(StringConfigItem stringConfigItem) {
        String config = getConfig(stringConfigItem);
        return config != null ? config : stringConfigItem.getDefault();
    }

    @NonNull
    public static String getStringConfigFromSp(@NonNull String key, @Nullable String def) {
        if (StringUtil.isNullString(key)) {
            return def;
        }
        JSONObject abConfig = getSdkConfigData().abConfig;
        if (abConfig != null && abConfig.has(key)) {
            // optString converts non-string values to text, so a stored 5 gives "5"; a present key
            // ends the search.
            return abConfig.optString(key);
        }
        JSONObject appConfig = getSdkConfigData().appConfig;
        if (appConfig != null && appConfig.has(key)) {
            return appConfig.optString(key);
        }
        JSONObject adxConfig = getSdkConfigData().adxConfig;
        if (adxConfig != null && adxConfig.has(key)) {
            return adxConfig.optString(key);
        }
        JSONObject clientAbConfig = getSdkConfigData().clientAbConfig;
        if (clientAbConfig != null && clientAbConfig.has(key)) {
            return clientAbConfig.optString(key);
        }
        JSONObject clientKConfConfig = getSdkConfigData().clientKConfConfig;
        if (clientKConfConfig != null && clientKConfConfig.has(key)) {
            return clientKConfConfig.optString(key);
        }
        JSONObject clientKSwitchConfig = getSdkConfigData().clientKSwitchConfig;
        return (clientKSwitchConfig == null || !clientKSwitchConfig.has(key)) ? def : clientKSwitchConfig.optString(key);
    }

    public static List<String> getStringListConfig(StringListConfigItem stringListConfigItem) {
        // Uses a raw List and returns it as List<String>, so the element type is not checked here.
        List config = getConfig(stringListConfigItem);
        return config != null ? config : stringListConfigItem.getDefault();
    }

    public static int getTKErrorDetailCount() {
        return ConfigList.TK_ERROR_DETAIL_COUNT.getValue();
    }

    public static String getTKSoUrlV7A() {
        return ConfigList.TK_SO_URL_V7A.getValue();
    }

    public static String getTKSoUrlV8A() {
        return ConfigList.TK_SO_URL_V8A.getValue();
    }

    public static String getUserAgent() {
        return ConfigList.USER_AGENT.getValue();
    }

    @ForInvoker(methodId = "initConfigList")
    public static void initConfigList() {
        CtDetailConfigList.init();
        WelfareConfigList.init();
        DetailConfigs.initConfigList();
    }

    @WorkerThread
    public static synchronized SdkConfigData initData(Context context) {
        AtomicBoolean loaded = sIsLoaded;
        // Runs again if data is null even when the flag is already set; after updateSdkConfigData
        // the data is non-null, so a loaded manager skips the whole body.
        if (!loaded.get() || mSdkConfigData == null) {
            Logger.d(TAG, "loadCache");
            // Order matters: the item lists are initialized first, then stored values are loaded
            // into them in one pass.
            ConfigList.init();
            initConfigList();
            ConfigItemCache.loadFromSp(context);
            // Forces the lazy parse so the returned value is non-null, because getSdkConfigData
            // always publishes an object.
            getSdkConfigData();
            // Set last, so getConfig callers keep reading their own item from storage until every
            // step above has completed.
            loaded.set(true);
        }
        return mSdkConfigData;
    }

    public static boolean isAdCacheOptEnable() {
        return ConfigList.AD_CACHE_OPT_ENABLE.getValue();
    }

    public static boolean isAdForceActive() {
        return ConfigList.CF_FORCE_ACTIVATE.getValue().intValue() == 1;
    }

    public static boolean isAutoDownloadUrlEnabled() {
        return ConfigList.LANDINGPAGE_AUTO_DOWNLOAD_URL_SWITCH.getValue().intValue() == 1;
    }

    public static boolean isBaseStationDetectEnable() {
        return ConfigList.SENSITIVE_BASE_STATION_ENABLE.getValue().intValue() == 1;
    }

    public static boolean isCanUseTk() {
        return getBooleanConfig(ConfigList.TK_SWITCH);
    }

    public static boolean isDeviceInfoDisable(long configBit) {
        // Tests bits against the configured mask: with a mask of 5 (binary 101), configBit 4 gives
        // true and configBit 2 gives false. A configBit of 0 always gives false, and a multi-bit
        // argument is true if any of its bits is set.
        return (ConfigList.CF_DEVICE_INFO_DISABLE_CONFIG.getValue().longValue() & configBit) != 0;
    }

    public static boolean isEnvironmentDetectEnable() {
        return ConfigList.SENSITIVE_ENVIRONMENT_DETECT_ENABLE.getValue().intValue() == 1;
    }

    public static boolean isHybridEnable() {
        return ConfigList.CF_HYBRID_ENABLE.getValue().intValue() == 1;
    }

    public static boolean isIpDirectEnable() {
        return ConfigList.IP_DIRECT_ENABLE.getValue();
    }

    public static boolean isIpPreferEnable() {
        return ConfigList.IP_PREFER_ENABLE.getValue();
    }

    public static boolean isLoaded() {
        return sIsLoaded.get();
    }

    public static boolean isNetworkRecorderEnable() {
        return ConfigList.NET_MONITOR_SWITCH.getValue().intValue() == 1;
    }

    public static boolean isSimCardDetectEnable() {
        return ConfigList.SENSITIVE_SIM_CARD_ENABLE.getValue().intValue() == 1;
    }

    public static boolean isThreadOptEnable() {
        return ConfigList.THREAD_OPT_ENABLE.getValue();
    }

    public static boolean isUseTKAdBrowse() {
        return ConfigList.USE_TK_AD_BROWSE.getBooleanValue();
    }

    public static boolean isWeaponSwitchOpen() {
        return ConfigList.CF_WEAPON_SWITCH.getBooleanValue();
    }

    public static boolean isWifiResumeDownload() {
        return ConfigList.CF_WIFI_RESUME_DOWNLOAD.getValue();
    }

    public static void updateSdkConfigData(@NonNull SdkConfigData sdkConfigData) {
        // Taking the class lock means a concurrent first call to getSdkConfigData sees this object
        // in its locked re-check and cannot overwrite it with data parsed from the older stored
        // string.
        synchronized (SdkConfigManager.class) {
            // Does not set the loaded flag, so getConfig still takes the per-item path until
            // initData has run.
            mSdkConfigData = sdkConfigData;
        }
        // The items took their values when the data was parsed; keep them for the next start's
        // reads before loading.
        ConfigItemCache.saveToSp(ServiceProvider.getHostContext());
    }
}
