/*
 * Declares the app's configuration settings as public static config item fields, each built once
 * when ConfigList is first initialized. Most items get a key string and a typed default: boolean,
 * int, long, float, double, string, string list or JSON string. Item classes built with no
 * arguments carry their own key and default. Fields are created in the order written, so the
 * defaults that call RequestParamsUtils or IdcManager run during that initialization. The empty
 * init method does nothing beyond triggering that initialization the first time it is called.
 */
package com.kwai.theater.framework.config.config;

import com.kwai.theater.framework.config.config.item.BatchReportCacheTypeConfigItem;
import com.kwai.theater.framework.config.config.item.BooleanConfigItem;
import com.kwai.theater.framework.config.config.item.CommercialReportConfItem;
import com.kwai.theater.framework.config.config.item.DoubleConfigItem;
import com.kwai.theater.framework.config.config.item.FloatConfigItem;
import com.kwai.theater.framework.config.config.item.IdMapping;
import com.kwai.theater.framework.config.config.item.IdcConfigItem;
import com.kwai.theater.framework.config.config.item.IntConfigItem;
import com.kwai.theater.framework.config.config.item.JsonStringConfigItem;
import com.kwai.theater.framework.config.config.item.LongConfigItem;
import com.kwai.theater.framework.config.config.item.RealtimeReportActionsConfigItem;
import com.kwai.theater.framework.config.config.item.RewardInfoConfItem;
import com.kwai.theater.framework.config.config.item.SplashInfoConfItem;
import com.kwai.theater.framework.config.config.item.StidTrackConfItem;
import com.kwai.theater.framework.config.config.item.StringConfigItem;
import com.kwai.theater.framework.config.config.item.StringListConfigItem;
import com.kwai.theater.framework.config.config.item.model.FeedInfoConfItem;
import com.kwai.theater.framework.config.config.item.model.splash.SplashAdStrategyConfigItem;
import com.kwai.theater.framework.core.network.RequestParamsUtils;
import com.kwai.theater.framework.network.core.network.idc.IdcManager;

import java.util.ArrayList;

/**
 * The annotation silences unused-member warnings for the many items that no code in this class
 * reads. Every field is public, static and not final, so any code may replace an item object after
 * initialization. A field read by an earlier initializer, before its own initializer has run,
 * would still be null.
 */
@SuppressWarnings("unused")
public class ConfigList {
  /**
   * Int item keyed batchReportCatchLimit that starts at 20. In every two-argument item here, the
   * first argument is the key and the second the default it is built with, and the key may differ
   * from the field name.
   */
  public static IntConfigItem CF_BATCH_REPORT_CATCH_LIMIT =
      new IntConfigItem("batchReportCatchLimit", 20);
  /**
   * Held as an int rather than a boolean and starting at 1, as are other switch items below such
   * as commercialLoggerSwitch and installMonitorSwitch.
   */
  public static IntConfigItem CF_EXCEPTION_COLLECTOR_SWITCH =
      new IntConfigItem("exceptionCollectorSwitch", 1);

  /**
   * The two sig4 items start in opposite states: the optimize item on, the origin-input item off.
   */
  public static BooleanConfigItem CF_ENABLE_SIG4_OPTIMIZE =
      new BooleanConfigItem("enableSig4Optimize", true);
  public static BooleanConfigItem CF_ENABLE_SIG4_ORIGIN_INPUT =
      new BooleanConfigItem("enableSig4OriginInput", false);
  /**
   * Keyed bannerStrategy, which is shorter than the field name; search by the key string when
   * tracing this value.
   */
  public static IntConfigItem CF_BANNER_SHOW_STRATEGY = new IntConfigItem("bannerStrategy", 0);
  /**
   * The key ends in V3 while the field name has no version; editing the string ties the field to a
   * different key.
   */
  public static BooleanConfigItem CF_PRELOAD_VIDEO_CAN_RELEASE =
      new BooleanConfigItem("preloadVideoCanReleaseV3", false);

  /**
   * These three live-ad items all start false and differ only by the ad form named in their keys.
   */
  public static BooleanConfigItem CF_ENABLE_CSJ_LIVE_BANNER_AD =
      new BooleanConfigItem("enableCsjLiveBannerAd", false);
  public static BooleanConfigItem CF_ENABLE_CSJ_LIVE_FEED_AD =
      new BooleanConfigItem("enableCsjLiveFeedAd", false);
  public static BooleanConfigItem CF_ENABLE_CSJ_LIVE_Reward_AD =
      new BooleanConfigItem("enableCsjLiveRewardAd", false);
  /**
   * Starts true, while the banner-specific limit items further down start false.
   */
  public static BooleanConfigItem CF_ENABLE_BD_LIMIT = new BooleanConfigItem("enableBdLimit", true);

  /**
   * The banner TK render item starts on, and its third-party counterpart below starts off.
   */
  public static BooleanConfigItem CF_ENABLE_BANNER_TK_RENDER =
      new BooleanConfigItem("enableBannerTKRender", true);

  public static BooleanConfigItem CF_ENABLE_BANNER_THIRD_TK_RENDER =
      new BooleanConfigItem("enableBannerThirdTKRender", false);

  public static BooleanConfigItem CF_ENABLE_BANNER_BD_LIMIT =
      new BooleanConfigItem("enableBannerBdLimit", false);
  public static BooleanConfigItem CF_ENABLE_BANNER_CSJ_LIMIT =
      new BooleanConfigItem("enableBannerCsjLimit", false);
  public static BooleanConfigItem CF_ENABLE_BANNER_YLH_LIMIT =
      new BooleanConfigItem("enableBannerYlhLimit", false);
  public static BooleanConfigItem CF_ENABLE_RELEASE_OPT =
      new BooleanConfigItem("enableReleaseOpt", true);

  /**
   * Built with no arguments, so its key and default are set inside SplashInfoConfItem rather than
   * here. The same holds for the reward, feed and splash-strategy items next to it and for the
   * other argument-less items further down.
   */
  public static SplashInfoConfItem CF_SPLASH_INFO_CONFIG = new SplashInfoConfItem();
  public static RewardInfoConfItem CF_REWARD_INFO_CONFIG = new RewardInfoConfItem();
  public static FeedInfoConfItem CF_FEED_INFO_CONFIG = new FeedInfoConfItem();
  public static SplashAdStrategyConfigItem CF_SPLASH_EXP_CONFIG =
      new SplashAdStrategyConfigItem();
  public static IntConfigItem CF_SPLASH_MAX_SHOW_TIME =
      new IntConfigItem("splashMaxShowTime", 10);
  /**
   * The key is enableOnlyPhoneLogin although the field name speaks of a timeout; the item holds an
   * int that starts at 11000.
   */
  public static IntConfigItem CF_ENABLE_ONLY_PHONE_LOGIN_TIMEOUT =
      new IntConfigItem("enableOnlyPhoneLogin", 11000);

  public static BooleanConfigItem CF_ENABLE_DETAIL_ENTER_OPTIMIZE =
      new BooleanConfigItem("enableDetailEnterOptimize", false);
  public static BooleanConfigItem CF_ENABLE_HOME_TAB_OPTIMIZE =
      new BooleanConfigItem("enableHomeTabOptimize", false);

  public static BooleanConfigItem CF_ENABLE_RECOMMEND =
      new BooleanConfigItem("enableRecommend", true);

  public static BooleanConfigItem CF_ENABLE_VIDEO_PLAYER_CONFIG_UPGRADE =
      new BooleanConfigItem("videoPlayerUpgradeEnable", true);

  /**
   * Keyed prefetchVideoCount rather than by the field name; starts at 3.
   */
  public static IntConfigItem CF_VIDEO_PRELOAD_COUNT =
      new IntConfigItem("prefetchVideoCount", 3);

  /**
   * Keyed viewLandingPageTaskDuration; the field name's MIN_SECOND suffix is the only hint of
   * units, and the default is 15.
   */
  public static IntConfigItem CF_REWARD_LAND_PAGE_OPEN_TASK_MIN_SECOND =
      new IntConfigItem("viewLandingPageTaskDuration", 15);
  public static BooleanConfigItem CF_DATA_FLOW_AUTO_START_SWITCH =
      new BooleanConfigItem("dataFlowAutoStartSwitch", false);
  public static BooleanConfigItem CF_ENABLE_LOGGER_CONFIG_GRAY_ABILITY =
      new BooleanConfigItem("enableLoggerConfigGrayAbility", true);
  /**
   * Held as a long and starting at 0; the L suffix makes the literal a long.
   */
  public static LongConfigItem CF_DEVICE_INFO_DISABLE_CONFIG =
      new LongConfigItem("deviceInfoDisableConfig", 0L);

  public static BooleanConfigItem CF_DYNAMIC_ENABLE =
      new BooleanConfigItem("dynamicEnable", false);

  /**
   * The key commercialLoggerDeviceSwitch differs from the KCLOG field name; the int item after it
   * uses the same key stem without Device.
   */
  public static BooleanConfigItem KCLOG_HIT_DEVICE_SWITCH =
      new BooleanConfigItem("commercialLoggerDeviceSwitch", false);
  public static IntConfigItem commercialLoggerSwitch =
      new IntConfigItem("commercialLoggerSwitch", 1);

  /**
   * These two fields use the key's lower-camel name as the field name, unlike the constant-style
   * names above; the delay starts at 5000.
   */
  public static BooleanConfigItem enableReportAppList = new BooleanConfigItem("enableReportAppList", true);
  public static IntConfigItem reportAppListDelayTime = new IntConfigItem("reportAppListDelayTime", 5000);

  /**
   * Both start as empty strings and differ only by the V7a or V8a suffix in their keys.
   */
  public static StringConfigItem TK_SO_URL_V7A = new StringConfigItem("tkSoUrlV7a", "");
  public static StringConfigItem TK_SO_URL_V8A = new StringConfigItem("tkSoUrlV8a", "");
  /**
   * The item below repeats this string as a literal instead of using the constant, so editing one
   * does not change the other; keep them equal if both are relied on.
   */
  public static final String PKG_NAME_LIST = "pkgNameList";
  /**
   * Starts as its own empty ArrayList with capacity 0. Each list item here gets a separate list
   * object, so changing one default list leaves the others untouched.
   */
  public static StringListConfigItem CF_PKG_NAME_LIST =
      new StringListConfigItem("pkgNameList", new ArrayList<>(0));

  public static BooleanConfigItem CF_ENABLE_QUICK_APP_INTERCEPT =
      new BooleanConfigItem("enableQuickAppIntercept", false);

  /**
   * Two list items that start empty; the keys say one holds prefixes and the other substrings, and
   * both sit beside the quick-app intercept switch above, which starts false.
   */
  public static StringListConfigItem CF_QUICK_APP_INTERCEPT_PREFIX =
      new StringListConfigItem("quickAppInterceptPrefix", new ArrayList<>(0));
  public static StringListConfigItem CF_QUICK_APP_INTERCEPT_CONTAINS =
      new StringListConfigItem("quickAppInterceptContains", new ArrayList<>(0));

  /**
   * Same as PKG_NAME_LIST: the item below spells the key out again instead of referring to this
   * constant.
   */
  public static final String REPORT_PKG_NAME_LIST = "reportPkgNameList";
  /**
   * Double-brace initialization creates an anonymous ArrayList subclass whose instance initializer
   * adds the fifteen package names below in order. Because it is declared in a static field, it
   * captures no enclosing instance. The list stays mutable, and ArrayList would keep any duplicate
   * added later.
   */
  public static StringListConfigItem CF_REPORT_PKG_NAME_LIST =
      new StringListConfigItem("reportPkgNameList", new ArrayList<String>() {
        {
          add("com.ss.android.ugc.aweme");
          add("com.ss.android.ugc.aweme.lite");
          add("com.dragon.read");
          add("com.phoenix.read");
          add("com.dz.hmjc");
          add("com.jz.xydj");
          add("com.xs.fm");
          add("com.xs.fm.lite");
          add("com.duoduo.read");
          add("com.qiyi.video.lite");
          add("com.kylin.read");
          add("com.smile.gifmaker");
          add("com.kuaishou.nebula");
          add("com.tencent.mm");
          add("com.tencent.mobileqq");
        }
      });
  /**
   * Unlike the other key constants, this one is passed straight to the item below, so the constant
   * and the key cannot drift apart.
   */
  public static final String HOST_LIST = "hostList";
  public static StringListConfigItem CF_HOST_NAME_LIST =
      new StringListConfigItem(HOST_LIST, new ArrayList<>(0));

  /**
   * The item below repeats this key as a literal, so the constant and the key must be edited
   * together.
   */
  public static final String CRASH_GATHER_RATE_LIST = "crashGatherRateConfigList";
  public static StringListConfigItem CRASH_GATHER_RATE_CONFIG_LIST =
      new StringListConfigItem("crashGatherRateConfigList", new ArrayList<>(0));

  /**
   * The batch-report, commercial-report and stid items take no arguments; their keys and defaults
   * sit in their own classes.
   */
  public static BatchReportCacheTypeConfigItem CF_BATCHREPORT_CACHE_TYPE =
      new BatchReportCacheTypeConfigItem();
  public static CommercialReportConfItem CF_COMMERCIAL_REPORT_CONFIG =
      new CommercialReportConfItem();
  public static StidTrackConfItem CF_STID_TRACK_CONFIG = new StidTrackConfItem();
  /**
   * Unlike the neighbouring dedicated items, this one receives its key and an empty-string default
   * here.
   */
  public static RealtimeReportActionsConfigItem CF_REALTIME_REPORT_ACTIONS =
      new RealtimeReportActionsConfigItem("realtimeReportActions", "");
  public static IntConfigItem CF_LOGIN_TIPS_SHOW_MAX_COUNT = new IntConfigItem("loginTipsShowMaxCount", 1);

  /**
   * The four SENSITIVE items all start at 0; only the last key carries a numeric suffix,
   * sensorEventEnable2.
   */
  public static IntConfigItem SENSITIVE_ENVIRONMENT_DETECT_ENABLE =
      new IntConfigItem("environmentDetectEnable", 0);
  public static IntConfigItem SENSITIVE_SIM_CARD_ENABLE = new IntConfigItem("simCardInfoEnable", 0);
  public static IntConfigItem SENSITIVE_BASE_STATION_ENABLE =
      new IntConfigItem("baseStationEnable", 0);
  public static IntConfigItem SENSITIVE_SENSOR_EVENT_ENABLE2 =
      new IntConfigItem("sensorEventEnable2", 0);

  public static IntConfigItem LANDINGPAGE_AUTO_DOWNLOAD_URL_SWITCH =
      new IntConfigItem("autoDownloadUrlSwitch", 0);
  /**
   * Starts at -3, a negative default, unlike most int items in this list.
   */
  public static IntConfigItem DEEP_LINK_CHECK_SWITCH =
      new IntConfigItem("deeplinkCheckSwitch", -3);
  /**
   * IdMapping takes no arguments; its key and default are defined in that class.
   */
  public static IdMapping CF_ID_MAPPING = new IdMapping();
  /**
   * The key TelreLin does not match the field name; use the key string as written when tracing
   * this item. Starts true.
   */
  public static BooleanConfigItem TK_SWITCH = new BooleanConfigItem("TelreLin", true);
  public static IntConfigItem CF_FORCE_ACTIVATE = new IntConfigItem("forceActivate", 0);
  public static IntConfigItem CF_LOGIN_REMIND_OPEN = new IntConfigItem("loginRemind", 180);
  /**
   * Keyed nativeAndAnrDynamic, not by the field name; starts empty.
   */
  public static StringConfigItem EXCEPTION_CONFIG =
      new StringConfigItem("nativeAndAnrDynamic", "");
  public static IntConfigItem kwaiAppVersionSwitch = new IntConfigItem("kwaiAppVersionSwitch", 1);
  /**
   * The default comes from RequestParamsUtils.getDefaultUserAgent(), called once while ConfigList
   * initializes and never recomputed by this field. If that call throws, class initialization
   * fails with ExceptionInInitializerError, and later uses of ConfigList fail with
   * NoClassDefFoundError.
   */
  public static StringConfigItem USER_AGENT =
      new StringConfigItem("userAgent", RequestParamsUtils.getDefaultUserAgent());

  public static IntConfigItem CF_BIDDING_LOG_SWITCH = new IntConfigItem("biddingLogSwitch", 0);
  /**
   * The force-active threshold starts at 5 and the interval below at 3, both as plain ints.
   */
  public static IntConfigItem CF_FORCE_ACTIVE_THRESHOLD =
      new IntConfigItem("forceActiveThreshold", 5);
  public static IntConfigItem CF_FORCE_ACTIVE_INTERVAL = new IntConfigItem("forceActiveInterval", 3);
  public static IntConfigItem CF_HYBRID_ENABLE = new IntConfigItem("hybridEnable", 1);
  public static BooleanConfigItem CF_WIFI_RESUME_DOWNLOAD =
      new BooleanConfigItem("wifiResumeDownload", false);

  /**
   * Breakpoint continuation for so downloads starts on, while the load retry count below starts at
   * 1.
   */
  public static BooleanConfigItem CF_SO_DOWNLOAD_BREAKPOINT_CONTINUATION_ENABLE =
      new BooleanConfigItem("soDownloadBreakpointContinuation", true);
  public static IntConfigItem CF_SO_LOAD_MAX_RETRY_COUNT =
      new IntConfigItem("soLoadMaxRetryCount", 1);

  /**
   * Of the three OBIWAN fields, only the quota's key contains that word; the record-all and data
   * keys are logRecordAllSwitch and logCommandResult.
   */
  public static BooleanConfigItem CF_LOG_OBIWAN_RECORD_ALL =
      new BooleanConfigItem("logRecordAllSwitch", true);
  /**
   * 50 * 1024 * 1024L evaluates left to right: 50 * 1024 = 51200 as an int, then times 1024L gives
   * the long 52428800, which is 50 MiB if read as bytes.
   */
  public static LongConfigItem CF_LOG_OBIWAN_STORAGE_QUOTA =
      new LongConfigItem("obiwanLogFilesDiskQuota", 50 * 1024 * 1024L);
  /**
   * Starts as an empty string; the third constructor argument, false, is interpreted by
   * JsonStringConfigItem, not here.
   */
  public static JsonStringConfigItem CF_LOG_OBIWAN_DATA =
      new JsonStringConfigItem("logCommandResult", "", false);
  /**
   * The net monitor switch is an int starting at 0, while the two IP items below are booleans that
   * start false.
   */
  public static IntConfigItem NET_MONITOR_SWITCH = new IntConfigItem("netMonitorSwitch", 0);
  public static BooleanConfigItem IP_DIRECT_ENABLE = new BooleanConfigItem("ipDirectEnable", false);
  public static BooleanConfigItem IP_PREFER_ENABLE = new BooleanConfigItem("ipPreferEnable", false);
  public static IntConfigItem CF_WEAPON_SWITCH = new IntConfigItem("weaponSwitch", 1);
  public static IntConfigItem KV_MODE_XIFAN = new IntConfigItem("kvModeXifan", 1);
  /**
   * IdcConfigItem takes no arguments; its key and default come from that class. The URL defaults
   * further down call IdcManager.get() directly rather than reading this item.
   */
  public static IdcConfigItem IDC_DATA = new IdcConfigItem();
  public static IntConfigItem IDC_ROLLBACK_INTERVAL = new IntConfigItem("idcRollbackInterval", 0);
  /**
   * Built with the one-argument constructor, so its fallback value is whatever LongConfigItem
   * supplies, not a number written here.
   */
  public static LongConfigItem CURRENT_SERVER_TIME_MS = new LongConfigItem("currentServerTimeMs");
  /**
   * Starts at 100; the key names hours as the unit.
   */
  public static IntConfigItem CLIENT_PROOFREAD_TIME_ERROR_RANGE_HOURS =
      new IntConfigItem("clientProofreadTimeErrorRangeHours", 100);
  public static IntConfigItem AD_APP_HEART_BEAT_INTERVAL =
      new IntConfigItem("appHeartBeatInterval", 0);
  public static BooleanConfigItem ENABLE_VIDEO_COMPLETE_ATTACH =
      new BooleanConfigItem("enableVideoCompleteAttach", true);
  /**
   * The f suffix makes 0.95 a float literal for this float item, which sits next to the attach
   * switch above that starts true.
   */
  public static FloatConfigItem TUBE_VIDEO_COMPLETE_RATE =
      new FloatConfigItem("tubeVideoCompleteRate", 0.95f);
  public static BooleanConfigItem THREAD_OPT_ENABLE = new BooleanConfigItem("threadOptEnable", false);
  public static BooleanConfigItem TUBE_LIKE_TASK_MANUAL_AWARD_TAKE =
      new BooleanConfigItem("tubeLikeTaskAwardManualTake", false);
  public static BooleanConfigItem AD_CACHE_OPT_ENABLE =
      new BooleanConfigItem("adCacheOptEnable", false);
  public static BooleanConfigItem INTO_TASK_SWITCH =
      new BooleanConfigItem("tubeIntoTaskSwitch", true);
  /**
   * Starts at 5000; the auto-close item below starts at -1, so its readers see a negative number
   * unless another value is set.
   */
  public static IntConfigItem LAST_WATCH_HOR_STYLE_SHOW_TIME =
      new IntConfigItem("theaterLastWatchHorStyleShowTime", 5000);
  public static IntConfigItem LAST_WATCH_AUTO_CLOSE_TIME =
      new IntConfigItem("theaterLastWatchAutoCloseTime", -1);
  /**
   * The three theater counters start at 1, 10 and 3; the search tag filter count is kept separate
   * from the general one.
   */
  public static IntConfigItem TUBE_HOME_LOAD_MORE_LAST_INDEX =
      new IntConfigItem("theaterHomeLoadMoreLastIndex", 1);
  public static IntConfigItem TUBE_TAG_FILTER_MAX_COUNT =
      new IntConfigItem("theaterTagFilterMaxCount", 10);
  public static IntConfigItem TUBE_SEARCH_TAG_FILTER_MAX_COUNT =
      new IntConfigItem("theaterSearchTagFilterMaxCount", 3);
  /** Whether a search result's title may take two lines. */
  public static BooleanConfigItem SEARCH_TITLE_TWO_LINES =
      new BooleanConfigItem("searchTitleTwoLines", false);
  /** Whether a search result lists its drama's tags instead of the server's tag line. */
  public static BooleanConfigItem SEARCH_SHOW_TAG_LIST =
      new BooleanConfigItem("searchShowTagList", false);
  public static IntConfigItem TUBE_APP_ENTER_TIME =
      new IntConfigItem("theaterAppEnterTime", 1000);
  /**
   * The key uses snake_case, unlike every other key in this list. Its default is the result of
   * IdcManager.get().transformUrl, applied once during class initialization to the account-cancel
   * URL with the tube tag. Later changes inside IdcManager do not alter the string already passed.
   */
  public static StringConfigItem LOGOFF_ACCOUNT_URL =
      new StringConfigItem("logoff_account_url",
          IdcManager.get().transformUrl("https://account.example/cancelAccount", "tube"));
  /**
   * Both thread pool strings start empty.
   */
  public static StringConfigItem THREAD_POOL_PERF_MONITOR =
      new StringConfigItem("threadPoolPerfMonitor", "");
  public static StringConfigItem THREAD_POOL_PARAMS_TUBE =
      new StringConfigItem("threadPoolParamsTube", "");
  /**
   * The only double item in the list; it starts at 1.0.
   */
  public static DoubleConfigItem CRASH_UPLOAD_RATE =
      new DoubleConfigItem("crashUploadRate", 1.0);
  public static BooleanConfigItem BATCH_REPORT_SKIP_JSON_PARSE_ENABLE =
      new BooleanConfigItem("batchReportSkipJSONParseEnable", false);
  public static BooleanConfigItem enableAdTrackLog = new BooleanConfigItem("enableAdTrackLog", true);
  /**
   * The key tkReportInfoSwitch differs from the ENABLE_TK_CRASH_INFO field name; starts false.
   */
  public static BooleanConfigItem ENABLE_TK_CRASH_INFO = new BooleanConfigItem("tkReportInfoSwitch", false);
  /**
   * Held as an int starting at 0, even though its key reads like a flag.
   */
  public static IntConfigItem USE_TK_AD_BROWSE = new IntConfigItem("useTKAdBrowse", 0);
  public static StringConfigItem TRACK_BLACK_URL_CONFIG = new StringConfigItem("trackBlackUrlConfig", "");
  public static IntConfigItem kGeoInfoConfig = new IntConfigItem("kGeoInfoConfig", 1);

  /**
   * Five banner ad items: next-ad value 30000, first and second timeouts 300000 and 600000, close
   * maximum 3 and request type 1; the second timeout is twice the first.
   */
  public static IntConfigItem nextBannerAd = new IntConfigItem("nextBannerAd", 30000);
  public static IntConfigItem bannerAdFirstTimeOut = new IntConfigItem("bannerAdFirstTimeOut", 300000);
  public static IntConfigItem bannerAdSecondTimeOut = new IntConfigItem("bannerAdSecondTimeOut", 600000);
  public static IntConfigItem bannerAdCloseMax = new IntConfigItem("bannerAdCloseMax", 3);
  public static IntConfigItem bannerAdRequestType = new IntConfigItem("bannerAdRequestType", 1);

  /**
   * Both start switched on: the boolean as true and the int as 1.
   */
  public static BooleanConfigItem enableCdnReport = new BooleanConfigItem("enableCdnReport", true);
  public static IntConfigItem installMonitorSwitch = new IntConfigItem("installMonitorSwitch", 1);
  public static IntConfigItem TK_ERROR_DETAIL_COUNT = new IntConfigItem("tkErrorDetailCount", 1);
  /**
   * The day count starts at 1, and the appearance time below, a long, starts at 10000L.
   */
  public static IntConfigItem theaterFavoriteDialogDayCont =
      new IntConfigItem("theaterFavoriteDialogDayCont", 1);
  public static LongConfigItem theaterFavoriteDialogAppearanceTime =
      new LongConfigItem("theaterFavoriteDialogAppearanceTime", 10000L);

  /**
   * The first two danmaku items start true, and the screen-clean hide item starts false.
   */
  public static BooleanConfigItem danmakuShowSwitch =
      new BooleanConfigItem("danmakuShowSwitch", true);
  public static BooleanConfigItem danmakuSpeedChangeSwitch =
      new BooleanConfigItem("danmakuSpeedChangeSwitch", true);
  public static BooleanConfigItem danmakuInternalScreenCleanHide =
      new BooleanConfigItem("danmakuInternalScreenCleanHide", false);
  public static BooleanConfigItem enableForbidRecordScreen =
      new BooleanConfigItem("enableForbidRecordScreen", false);

  /**
   * Both market and download URL items start empty; the keys use a th prefix where the fields
   * spell out theater.
   */
  public static StringConfigItem theaterKwaiMarketUrl = new StringConfigItem("thKwaiMarketUrl", "");
  public static StringConfigItem theaterKwaiDownloadUrl =
      new StringConfigItem("thKwaiDownloadUrl", "");
  /**
   * The unlock timeout starts at 8000 and the free request count below at 2.
   */
  public static IntConfigItem theaterUnlockTimeOut = new IntConfigItem("theaterUnlockTimeOut", 8000);

  public static IntConfigItem theaterRequestFreeCount =
      new IntConfigItem("theaterRequestFreeCount", 2);

  public static BooleanConfigItem theaterObiwanSwitch =
      new BooleanConfigItem("theaterObiwanSwitch", true);

  public static BooleanConfigItem theaterDisableCrashMonitor =
      new BooleanConfigItem("theaterDisableCrashMonitor", false);

  public static BooleanConfigItem theaterEnablePageLaunchMonitorV2 =
      new BooleanConfigItem("theaterEnablePageLaunchMonitorV2", false);

  public static BooleanConfigItem theaterEnableVideoResume =
      new BooleanConfigItem("enableVideoResume", true);

  /**
   * The key internalToExternal does not echo the field name; starts false.
   */
  public static BooleanConfigItem theaterEnableRecSlideVideoResume =
      new BooleanConfigItem("internalToExternal", false);

  /**
   * An int starting at 9, not a 0-or-1 flag, despite the Switch in its name.
   */
  public static IntConfigItem theaterGuideSwitch = new IntConfigItem("theaterGuideSwitch", 9);

  public static BooleanConfigItem enableRobustHotFix =
      new BooleanConfigItem("enableRobustHotFix", true);

  /**
   * A field despite its get prefix; reading it calls nothing, because it is the item object
   * itself.
   */
  public static BooleanConfigItem getEnableVideoCompleteOpt =
      new BooleanConfigItem("enableVideoCompleteOpt", false);
  public static BooleanConfigItem showAdLabelSwitch =
      new BooleanConfigItem("showAdLabelSwitch", true);
  public static BooleanConfigItem tubeAdDescClickSwitch =
      new BooleanConfigItem("tubeAdDescClickSwitch", true);
  /**
   * The rec-slide preload item starts true, while the video preload item below starts false.
   */
  public static BooleanConfigItem recSlidePreloadSwitch =
      new BooleanConfigItem("recSlidePreloadSwitch", true);
  public static BooleanConfigItem recSlideVideoPreloadSwitch =
      new BooleanConfigItem("recSlideVideoPreloadSwitch", false);
  /**
   * The novel and drama board disable items both start true.
   */
  public static BooleanConfigItem disableNovel = new BooleanConfigItem("disableNovel", true);
  /**
   * Where the novels show when shown: 0 puts them as a tab of the feed's home tab
   * (RecFeedHomeTabFragment); by default they stay the home's own bottom tab.
   */
  public static IntConfigItem novelPosition = new IntConfigItem("novelPosition", 1);
  public static BooleanConfigItem disableDramaBoard =
      new BooleanConfigItem("disableDramaBoard", true);

  /**
   * The game tab item starts false, the red point item true and the red point count at 5.
   */
  public static BooleanConfigItem showGameTab =
      new BooleanConfigItem("showGameTab", false);

  public static BooleanConfigItem showGameRedPoint =
      new BooleanConfigItem("showGameRedPoint", true);

  public static IntConfigItem gameRedPointMaxShowCount =
      new IntConfigItem("gameRedPointMaxShowCount", 5);

  public static StringConfigItem theaterCrashFilterConfig =
      new StringConfigItem("theaterCrashFilterConfig", "");
  /**
   * The search and display items here start false or 0, except dynamicUpdateEnable, which starts
   * true.
   */
  public static BooleanConfigItem searchAliasNameSwitch =
      new BooleanConfigItem("searchAliasNameSwitch", false);
  public static BooleanConfigItem isShowCompleteTitle =
      new BooleanConfigItem("isShowCompleteTitle", false);
  public static BooleanConfigItem isShowFilter =
      new BooleanConfigItem("isShowFilter", false);
  public static IntConfigItem showIntroductionType =
      new IntConfigItem("showIntroductionType", 0);
  public static BooleanConfigItem isShowAllTagList =
      new BooleanConfigItem("isShowAllTagList", false);
  public static BooleanConfigItem dynamicUpdateEnable =
      new BooleanConfigItem("dynamicUpdateEnable", true);
  /**
   * These four notification and remind ints all start at 0.
   */
  public static IntConfigItem NOTIFICATION_LIMIT = new IntConfigItem("notificationLimit", 0);
  public static IntConfigItem NOTIFICATION_TYPE = new IntConfigItem("notificationType", 0);
  public static IntConfigItem REMIND_TYPE = new IntConfigItem("remindType", 0);
  public static IntConfigItem REMIND_LIMIT = new IntConfigItem("remindLimit", 0);
  /**
   * Starts true, while the launch dialog item below starts false.
   */
  public static BooleanConfigItem tubeShowLastWatchViewNewRule =
      new BooleanConfigItem("tubeShowLastWatchViewNewRule", true);
  public static BooleanConfigItem notificationLaunchDialog =
      new BooleanConfigItem("notificationLaunchDialog", false);
  public static BooleanConfigItem theaterABOptimizeSwitch =
      new BooleanConfigItem("theaterABOptimizeSwitch", true);
  /**
   * Use the key exactly as spelled, latestWatchPoupopExp, when tracing this item.
   */
  public static IntConfigItem latestWatchPoupopExp = new IntConfigItem("latestWatchPoupopExp", 0);
  /**
   * Of the two xifan player items, Hodor starts true and share player starts false.
   */
  public static BooleanConfigItem xifanEnableHodor = new BooleanConfigItem("xifanEnableHodor", true);
  public static BooleanConfigItem xifanEnableSharePlayer = new BooleanConfigItem("xifanEnableSharePlayer", false);
  /**
   * Default computed once at class initialization through IdcManager.get().transformUrl with the
   * cdn tag, like speedGuideAnim below.
   */
  public static StringConfigItem mineBubbleLottieUrl =
      new StringConfigItem("mineBubbleLottieUrl",
          IdcManager.get().transformUrl("https://cdn.example/res/mine_bubble.json", "cdn"));
  public static IntConfigItem loginDoKwaiAuthTimeOut = new IntConfigItem("loginDoKwaiAuthTimeOut", 3000);

  /**
   * The key carries a New suffix that the field name lacks.
   */
  public static BooleanConfigItem adTransactionLoop = new BooleanConfigItem("adTransactionLoopNew", false);
  public static BooleanConfigItem oomDataBaseOptimize =
      new BooleanConfigItem("oomDataBaseOptimize", true);
  public static BooleanConfigItem enableGetProcessTimeByStat =
      new BooleanConfigItem("enableGetProcessTimeByStat", false);
  /**
   * Like mineBubbleLottieUrl, its default URL passes through IdcManager.get().transformUrl once,
   * at class initialization, with the cdn tag.
   */
  public static StringConfigItem speedGuideAnim=
      new StringConfigItem("speedGuideAnim",
          IdcManager.get().transformUrl(
              "https://cdn.example/res/speed_anim_transparent.json",
              "cdn"));
  public static IntConfigItem speedStrategy = new IntConfigItem("speedStrategy", 2);

  public static BooleanConfigItem summaryButtonTest = new BooleanConfigItem("summaryButtonTest", false);
  /**
   * Starts at 500; launchParams below is keyed launchParams3, with a suffix that the field name
   * lacks.
   */
  public static IntConfigItem cropImageWidth = new IntConfigItem("cropImageWidth", 500);
  public static StringConfigItem launchParams = new StringConfigItem("launchParams3", "");

  public static IntConfigItem adWebDPType = new IntConfigItem("adWebDPType", 1);
  public static BooleanConfigItem collectChainEnhanceExp = new BooleanConfigItem("collectChainEnhanceExp", false);
  public static BooleanConfigItem playedRecoDetailsExp = new BooleanConfigItem("playedRecoDetailsExp", false);
  /**
   * Keyed inspireCoinBoxStyleV2, with a version suffix that the field name lacks; starts at 0.
   */
  public static IntConfigItem inspireCoinBoxStyle = new IntConfigItem("inspireCoinBoxStyleV2", 0);

  public static BooleanConfigItem showBanner =
      new BooleanConfigItem("showBanner", true);

  /**
   * The three style ints start at 0.
   */
  public static IntConfigItem recFeedItemInfoType = new IntConfigItem("recFeedItemInfoType", 0);
  public static IntConfigItem iaaLabelStyle = new IntConfigItem("iaaLabelStyle", 0);
  public static IntConfigItem rankLayoutStyle = new IntConfigItem("rankLayoutStyle", 0);
  public static BooleanConfigItem speedHotzoneExpand = new BooleanConfigItem("speedHotzoneExpand", false);
  public static IntConfigItem columnCoverOptimzExp = new IntConfigItem("columnCoverOptimzExp", 0);
  public static BooleanConfigItem xifanRecommendSuggestExp = new BooleanConfigItem("xifanRecommendSuggestExp", false);
  public static BooleanConfigItem adInnerLoopOpt = new BooleanConfigItem("adInnerLoopOpt", false);
  /**
   * Both real-time request items start false, as does the not-restore item after them.
   */
  public static BooleanConfigItem feedRealTimeRequestWithoutKwai = new BooleanConfigItem("feedRealTimeRequestWithoutKwai", false);
  public static BooleanConfigItem feedRealTimeRequestWithKwai = new BooleanConfigItem("feedRealTimeRequestWithKwai", false);
  public static BooleanConfigItem feedRealTimeNotRestore = new BooleanConfigItem("feedRealTimeNotRestore", false);
  public static IntConfigItem feedAdCacheSize = new IntConfigItem("feedAdCacheSize", 20);
  /**
   * 60 * 60 * 1000 = 3600000, well inside int range, so the product does not overflow; it is one
   * hour if read as milliseconds. The next item and the bqt item use the same value.
   */
  public static IntConfigItem kwaiAdCacheValidDuration = new IntConfigItem("kwaiAdCacheValidDuration", 60 * 60 * 1000);
  public static IntConfigItem kwaiUnionAdCacheValidDuration = new IntConfigItem("kwaiUnionAdCacheValidDuration", 60 * 60 * 1000);
  public static IntConfigItem csjAdCacheValidDuration = new IntConfigItem("csjAdCacheValidDuration", 60 * 60 * 1000);
  /**
   * 30 * 60 * 1000 = 1800000, half of the other ad cache durations next to it.
   */
  public static IntConfigItem ylhAdCacheValidDuration = new IntConfigItem("ylhAdCacheValidDuration", 30 * 60 * 1000);
  public static IntConfigItem bqtAdCacheValidDuration = new IntConfigItem("bqtAdCacheValidDuration", 60 * 60 * 1000);
  public static BooleanConfigItem findDramaPageEnableLazy = new BooleanConfigItem("findDramaPageEnableLazy", true);
  public static BooleanConfigItem ylhWinNoticeSwitch = new BooleanConfigItem("ylhWinNoticeSwitch", false);
  /**
   * The three action task lengths start at 3000, 15000 and 10000; download-and-open is shorter
   * than download alone.
   */
  public static IntConfigItem actionTaskViewLength = new IntConfigItem("actionTaskViewLength", 3000);
  public static IntConfigItem actionTaskDownloadLength = new IntConfigItem("actionTaskDownloadLength", 15000);
  public static IntConfigItem actionTaskDownloadAndOpenLength = new IntConfigItem("actionTaskDownloadAndOpenLength", 10000);
  public static BooleanConfigItem actionTaskWithBqt = new BooleanConfigItem("actiontaskWithBqt", false);
  /** Whether the action task also loads a CSJ ad beside the YLH one (ActionAdUtil). */
  public static BooleanConfigItem actionTaskWithCsj = new BooleanConfigItem("actionTaskWithCsj", false);
  public static BooleanConfigItem feedPanelAdReplaceSwitch = new BooleanConfigItem("feedPanelAdReplaceSwitch", false);
  public static BooleanConfigItem adlogNsSwitch = new BooleanConfigItem("adlogNsSwitch", true);
  /**
   * 10 * 60 * 1000 = 600000, ten minutes if read as milliseconds.
   */
  public static IntConfigItem actionTaskReloadTimeLength = new IntConfigItem("actionTaskReloadTimeLength", 10 * 60 * 1000);
  /**
   * Both continued-watch ints start at 0.
   */
  public static IntConfigItem continuedWatchTubeExp = new IntConfigItem("continuedWatchTubeExp", 0);
  public static IntConfigItem continuedWatchTubeStyle = new IntConfigItem("continuedWatchTubeStyle", 0);
  public static BooleanConfigItem feedContinuedOpt = new BooleanConfigItem("feedContinuedOpt", false);
  public static BooleanConfigItem adLiveLoopSwitch = new BooleanConfigItem("adLiveLoopSwitch", false);
  /**
   * The key actionTaskRewardOpt lacks the ByPkgList part of the field name.
   */
  public static BooleanConfigItem actionTaskRewardOptByPkgList = new BooleanConfigItem("actionTaskRewardOpt", false);
  public static BooleanConfigItem actionTaskWithNewAds = new BooleanConfigItem("actionTaskWithNewAds", false);
  public static BooleanConfigItem allLabelAdjustSwitch = new BooleanConfigItem("allLabelAdjustSwitch", false);
  public static BooleanConfigItem bannerAdUseCache = new BooleanConfigItem("bannerAdUseCache", false);
  /**
   * Keyed feedAdEpisodeStrategy, a different name from the field; starts true.
   */
  public static BooleanConfigItem enableFeedAdClientStrategy = new BooleanConfigItem("feedAdEpisodeStrategy", true);

  /**
   * Keyed with a V3 suffix; starts false.
   */
  public static BooleanConfigItem feedPhotoKCMPSwitch = new BooleanConfigItem("feedPhotoKCMPSwitchV3", false);

  public static BooleanConfigItem iaaRecResumeSwitch = new BooleanConfigItem("iaaRecResumeSwitch", false);
  public static BooleanConfigItem enableFloatWindow = new BooleanConfigItem("enableFloatWindow", true);
  /**
   * The three image pos id switches start false and differ only by the prefix in their keys.
   */
  public static BooleanConfigItem ylhImagePosIdSwitch = new BooleanConfigItem("ylhImagePosIdSwitch", false);
  public static BooleanConfigItem csjImagePosIdSwitch = new BooleanConfigItem("csjImagePosIdSwitch", false);
  public static BooleanConfigItem bqtImagePosIdSwitch = new BooleanConfigItem("bqtImagePosIdSwitch", false);
  /**
   * 30 * 1000 = 30000 here and 15 * 1000 = 15000 below; both keys end in Ms.
   */
  public static IntConfigItem rewardPlayTime = new IntConfigItem("rewardPlayTimeMs", 30 * 1000);
  public static IntConfigItem feedPlayTime = new IntConfigItem("feedPlayTimeMs", 15 * 1000);
  public static BooleanConfigItem launchOpt = new BooleanConfigItem("launchOpt", false);
  public static IntConfigItem tubeEndRecommendStyle = new IntConfigItem("tubeEndRecommendStyle", 0);
  public static BooleanConfigItem tubeContinueRecommendSwitch = new BooleanConfigItem("tubeContinueRecommendSwitch", false);
  public static BooleanConfigItem feedAdAutoPlaySwitch = new BooleanConfigItem("feedAdAutoPlaySwitch", false);
  public static IntConfigItem feedAdRewardPendantStyle = new IntConfigItem("feedAdRewardPendantStyle", 0);
  /**
   * The three pendant items start at 0, 0.0f and 0; the middle one is the only float among them.
   */
  public static IntConfigItem adPendantMustAppearTimes = new IntConfigItem("adPendantMustAppearTimes", 0);
  public static FloatConfigItem adPendantAppearProb = new FloatConfigItem("adPendantAppearProb", 0.0f);
  public static IntConfigItem adPendantDailyShowTimes = new IntConfigItem("adPendantDailyShowTimes", 0);

  /**
   * Both keys end in V2, unlike the field names; the default tab starts at 1.
   */
  public static BooleanConfigItem openLastTab = new BooleanConfigItem("openLastTabV2", false);
  public static IntConfigItem tubeDefaultTab = new IntConfigItem("tubeDefaultTabV2", 1);

  public static BooleanConfigItem enableVseOnEnterEpisode =
      new BooleanConfigItem("enableVseOnEnterEpisode", true);

  /**
   * The preference dialog switch starts false, and its delay item below starts at 5000.
   */
  public static BooleanConfigItem userPrefDialogSwitch =
      new BooleanConfigItem("userPrefDialogSwitch", false);
  public static IntConfigItem userPrefDialogDelayMs =
      new IntConfigItem("userPrefDialogDelayMs", 5000);

  public static BooleanConfigItem enableRecSlideColdCache =
      new BooleanConfigItem("enableRecSlideColdCache", true);

  /**
   * Float item starting at 0.85f; the mask show switch below starts false.
   */
  public static FloatConfigItem filingMaskYRatio =
      new FloatConfigItem("filingMaskYRatio", 0.85f);

  public static BooleanConfigItem filingMaskShowSwitch =
      new BooleanConfigItem("filingMaskShowSwitch", false);

  public static BooleanConfigItem feedSingleLineDescSwitch =
      new BooleanConfigItem("feedSingleLineDescSwitch", false);

  public static BooleanConfigItem trafficSwitch =
      new BooleanConfigItem("trafficSwitch", true);
  /**
   * The items ConfigManagerSingle reads that had no entry here; each key is the member's name.
   */
  public static BooleanConfigItem CF_AD_POOL_OPTIMIZE_EXP = new BooleanConfigItem("adPoolOptimizeExp", false);
  /**
   * Every item from here to dramaListTabOrder starts false or 0; enableShare at the end starts
   * true.
   */
  public static BooleanConfigItem CF_ENABLE_COMMON_REWARD_STYLE =
      new BooleanConfigItem("enableCommonRewardStyle", false);
  public static IntConfigItem clearScreenStyle = new IntConfigItem("clearScreenStyle", 0);
  public static BooleanConfigItem clearScreenHideTopBar = new BooleanConfigItem("clearScreenHideTopBar", false);
  public static BooleanConfigItem createKwaiAdUseReplace = new BooleanConfigItem("createKwaiAdUseReplace", false);
  public static BooleanConfigItem danmakuNewInteraction = new BooleanConfigItem("danmakuNewInteraction", false);
  public static IntConfigItem descMinLength = new IntConfigItem("descMinLength", 0);
  public static IntConfigItem episodePanelStyle = new IntConfigItem("episodePanelStyle", 0);
  public static BooleanConfigItem feedAdCacheSwitch = new BooleanConfigItem("feedAdCacheSwitch", false);
  public static IntConfigItem introduceDetailStyle = new IntConfigItem("introduceDetailStyle", 0);
  public static BooleanConfigItem isNewAdStyle = new BooleanConfigItem("isNewAdStyle", false);
  public static BooleanConfigItem isNewRecStyle = new BooleanConfigItem("isNewRecStyle", false);
  public static BooleanConfigItem isNewWelfareStyle = new BooleanConfigItem("isNewWelfareStyle", false);
  public static BooleanConfigItem progressHotzoneExpand = new BooleanConfigItem("progressHotzoneExpand", false);
  public static BooleanConfigItem pugcVerifySwitch = new BooleanConfigItem("pugcVerifySwitch", false);
  public static IntConfigItem recLabelShowStyle = new IntConfigItem("recLabelShowStyle", 0);
  public static BooleanConfigItem recommendBoardExp = new BooleanConfigItem("recommendBoardExp", false);
  public static IntConfigItem rewardAdExpireTime = new IntConfigItem("rewardAdExpireTime", 0);
  public static BooleanConfigItem slideDurationOpt = new BooleanConfigItem("slideDurationOpt", false);
  public static IntConfigItem thirdFeedAdRenderType = new IntConfigItem("thirdFeedAdRenderType", 0);
  /** The order of the drama-list tab; 0 or below: no such tab. */
  public static IntConfigItem dramaListTabOrder = new IntConfigItem("dramaListTabOrder", 0);
  /**
   * Starts true and is the last item in the list.
   */
  public static BooleanConfigItem enableShare = new BooleanConfigItem("enableShare", true);
  /**ConfigItem end*/

  public static void init() {

  }
}
