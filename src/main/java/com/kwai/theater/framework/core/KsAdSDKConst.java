/*
 * Holds public constants: version strings and numbers, relative directory and file names, thread
 * and clipboard names, two request paths, a set of storage names sharing one prefix and the keys
 * used with them. No logic runs beyond folding string concatenations and building four lists when
 * the nested classes are initialized, and callers read the fields directly. Two nested lists
 * gather storage names into a larger set and a smaller one, and a third gathers key names under a
 * sensitive label.
 */
package com.kwai.theater.framework.core;

import java.util.Arrays;
import java.util.List;

/**
 * Holds only static members and declares no instance state, and its nested classes group the names
 * by purpose.
 */
public class KsAdSDKConst {

    /**
     * Unlike the constants below, these three fields are not final, so any code can reassign them
     * at run time and readers see the latest value. Because they are not compile-time constants,
     * javac also does not copy them into other classes.
     */
    public static String DEFAULT_KWRULES_PATH = "kwrules.csv";
    public static String AD_SDK_BIZ = "adEcDistribution";
    public static String AD_SDK_SUB_BIZ = "";

    /**
     * Each static final String or primitive set from a literal is a compile-time constant, so
     * javac copies its value into every class that reads it. Changing one means recompiling those
     * readers, not just this class.
     */
    public static final String BRIDGE_VERSION = "1.3";
    /**
     * As a false compile-time constant, a reader's if on this flag is a constant condition, so
     * javac may drop the guarded block from that reader's bytecode.
     */
    public static final boolean IS_HUIDU = false;
    public static final String PROTO_VERSION = "2.0";
    public static final String CLIPBOARD_KEY_SHARE_URL = "ksadsdk_share_url";
    /**
     * These directory values are relative names with no leading separator, so they resolve against
     * whatever base directory a caller joins them to.
     */
    public static final String JS_PATH = "ksad/download/js";
    public static final String KS_THREAD_PREFIX = "ksad-";
    public static final String DISK_CACHE_DIR = "ksadsdk";
    public static final String EMOJI_RESOURCE_DIR = "message_emoji_resource";
    public static final String APK_DOWNLOAD_DIR = "Download";
    public static final String THIRD_EMOTION_RESOURCE_DIR = "message_emotion_resource";
    public static final String KEY_FEED_AD_CACHE = "feed_ad_cache_";
    public static final int DISK_CACHE_MAX_SIZE = 200;
    public static final String KEY_EXT_SHOW_SCENE = "ext_showscene";
    public static final String SDK_KPF = "ANDROID_PHONE";
    public static final String SDK_KPN = "kseulivesdk";
    public static final String KW_APP_RUNNING = "kwapprunning.txt";
    public static final String KW_SCAN_RESULT = "kwscan.txt";
    public static final String AD_SDK_VERSION_NAME = "3.3.55.2";
    public static final String TK_VERSION_CODE = "5.1.4";
    public static final int XIFAN_TK_VERSION_CODE = 12;
    /**
     * The two literals are folded at compile time into "3.3.55.2.8". The first part repeats the
     * AD_SDK_VERSION_NAME literal instead of referencing that field, so editing one does not
     * update the other.
     */
    public static final String SDK_VERSION_NAME = "3.3.55.2" + ".8";

    public static final int SDK_VERSION_CODE = 3035502;
    public static final int SDK_TYPE = 2;

    /**
     * Exposes request paths through static methods instead of constants. Each call returns the
     * same literal, but a method result is not inlined at compile time, so callers pick up an
     * edited path without being recompiled.
     */
    public static class EcConst {
        public static String getApiContentGood() {
            return "/rest/sdk/item/itemInfo";
        }

        /**
         * Like the path above, this begins with a slash and carries no host, so a caller must join
         * it to a base address before using it.
         */
        public static String getApiKwaiDownloadInfo() {
            return "/rest/sdk/common/appDownLoadInfo";
        }
    }

    /**
     * Storage names are mostly built by concatenating the final SP_NAME_PREFIX, which is folded at
     * compile time. For example, SOLDER becomes "ksadsdk_solder" and REPORT_SEQ becomes
     * "ksadsdk_seq".
     */
    public static class SP_NAME {
        /**
         * Editing this prefix renames every derived name below at once. It does not rename
         * PEMISSION through REPORT_CACHE_TYPE_CONFIG, which spell "ksadsdk_" out as literals.
         */
        public static final String SP_NAME_PREFIX = "ksadsdk_";

        public static final String SOLDER = SP_NAME_PREFIX + "solder";
        public static final String PREF = SP_NAME_PREFIX + "pref";
        public static final String SDK_CONFIG_REQUEST_FAIL = SP_NAME_PREFIX + "config_request";
        public static final String API_TYPE = SP_NAME_PREFIX + "api_type";
        public static final String API_PATH = SP_NAME_PREFIX + "api_path";
        public static final String REPORT_SEQ = SP_NAME_PREFIX + "seq";
        public static final String SDK_EGID = SP_NAME_PREFIX + "egid";
        public static final String SDK_DEVICE_SIG = SP_NAME_PREFIX + "device_sig";
        public static final String SDK_MODEL = SP_NAME_PREFIX + "model";
        public static final String SDK_EGID_EXPIRETIMEMS = SP_NAME_PREFIX + "gidExpireTimeMs";
        public static final String SDK_JS_CONFIG = SP_NAME_PREFIX + "JS_CONFIG";
        public static final String SDK_WALLPAPER_PATH = SP_NAME_PREFIX + "wallpaper_path";
        public static final String REPORT_MEDIA_PLAYER_LOG_SEQ = SP_NAME_PREFIX + "mplogseq";
        public static final String SPLASH_PRELOAD_NAME = SP_NAME_PREFIX + "splash_preload_id_list";
        public static final String NOTIFICATION_DOWNLOAD_COMPLETE = SP_NAME_PREFIX + "notification_download_complete";
        public static final String DATA_FLOW_AUTO_START = SP_NAME_PREFIX + "data_flow_auto_start";
        /**
         * The deprecated names are still referenced by sFileNameList. Deleting one of these fields
         * therefore also requires deleting it from that list, or the class no longer compiles.
         */
        @Deprecated
        public static final String SPLASH_DAILY_SHOW_COUNT = SP_NAME_PREFIX + "splash_daily_show_count";
        public static final String SPLASH_COMMON = SP_NAME_PREFIX + "splash_local_ad_force_active";
        public static final String INTERSTITIAL_COMMON = SP_NAME_PREFIX + "interstitial_daily_show_count";
        @Deprecated
        public static final String INTERSTITIAL_AGGREGATE_DAILY_SHOW_COUNT = SP_NAME_PREFIX + "interstitial_aggregate_daily_show_count";
        public static final String LOCAL_AD_TASK_INFO = SP_NAME_PREFIX + "local_ad_task_info";
        public static final String REWARD_COMMON = SP_NAME_PREFIX + "reward_full_ad_jump_direct";
        public static final String SPLASH_LOCAL_ROTATE_ACTIVE_COUNT = SP_NAME_PREFIX + "splash_local_rotate_active_count";

        @Deprecated
        public static final String REWARD_AUTO_CALL_APP_CARD_SHOW_COUNT = SP_NAME_PREFIX + "reward_auto_call_app_card_show_count";

        public static final String LOCAL_AD_FORCE_ACTIVE = SP_NAME_PREFIX + "local_ad_force_active";
        public static final String LOCAL_AD_FORCE_ACTIVE_DATA = SP_NAME_PREFIX + "local_ad_force_active_data";
        public static final String SO_LOAD_TIMES = SP_NAME_PREFIX + "so_load_times";
        public static final String PEMISSION = "ksadsdk_permission";
        public static final String AD_REWARD_REFLOW_CONFIG = "ksadsdk_reward_reflow_config";
        public static final String PUSH_AD_COMMON = "ksadsdk_push_ad_common";
        public static final String REPORT_CACHE_TYPE_CONFIG = "ksadsdk_rep";
        public static final String AD_CONFIG = SP_NAME_PREFIX + "config";
        public static final String AD_CONFIG_STR = SP_NAME_PREFIX + "sdk_config_data";
        public static final String KS_AD_PERF = SP_NAME_PREFIX + "perf";
        public static final String KS_AD_PERF_RANGER = SP_NAME_PREFIX + "perf_ranger_v2";
        public static final String KV_PERF = SP_NAME_PREFIX + "kv_perf";
        public static final String KV_PERF_SUCC = SP_NAME_PREFIX + "kv_perf_success";
        public static final String KV_PERF_FAILED = SP_NAME_PREFIX + "kv_perf_failed";
        public static final String PENDANT = SP_NAME_PREFIX + "PENDANT";
        public static final String IDC_CONFIG = SP_NAME_PREFIX + "idc";
        public static final String FULLSCREEN_COMMON = SP_NAME_PREFIX + "fullscreen_local_ad_count";
        public static final String EXPERIENCE_OPTIMIZATION = SP_NAME_PREFIX + "EXPERIENCE_OPTIMIZATION";
        public static final String JS_STORAGE_CACHE_NAME = SP_NAME_PREFIX + "js_storage_cache_name";
        public static final String DOWNLOAD_PACKAGE_MD5 = SP_NAME_PREFIX + "download_package_md5";
        public static final String DOWNLOAD_PACKAGE_LENGTH = SP_NAME_PREFIX + "download_package_length";
        public static final String INIT_INSTALL_TIPS_SHOW_COUNT = SP_NAME_PREFIX + "install_tips_show_count";
        public static final String FREQUENCY_COMMON = SP_NAME_PREFIX + "frequency_common";

        /**
         * Holds 47 names: 31 of the constants above plus 16 literals with no field in this class.
         * Several constants are absent, such as API_TYPE, AD_CONFIG, KV_PERF and FREQUENCY_COMMON,
         * so a name belongs to this set only when it is listed here explicitly. Arrays.asList
         * returns a fixed-size list: set works, but add or remove throws
         * UnsupportedOperationException. The field itself is not final and can be replaced
         * wholesale.
         */
        public static List<String> sFileNameList = Arrays.asList(
                PREF,
                AD_REWARD_REFLOW_CONFIG,
                REPORT_CACHE_TYPE_CONFIG,
                REPORT_SEQ,
                REPORT_MEDIA_PLAYER_LOG_SEQ,
                SPLASH_PRELOAD_NAME,
                NOTIFICATION_DOWNLOAD_COMPLETE,
                DOWNLOAD_PACKAGE_MD5,
                DOWNLOAD_PACKAGE_LENGTH,
                API_PATH,
                SDK_EGID,
                SDK_CONFIG_REQUEST_FAIL,
                SDK_EGID_EXPIRETIMEMS,
                SDK_DEVICE_SIG,
                SDK_MODEL,
                SDK_WALLPAPER_PATH,
                SDK_JS_CONFIG,
                DATA_FLOW_AUTO_START,
                SPLASH_DAILY_SHOW_COUNT,
                INTERSTITIAL_COMMON,
                INTERSTITIAL_AGGREGATE_DAILY_SHOW_COUNT,
                LOCAL_AD_TASK_INFO,
                REWARD_COMMON,
                SPLASH_LOCAL_ROTATE_ACTIVE_COUNT,
                REWARD_AUTO_CALL_APP_CARD_SHOW_COUNT,
                LOCAL_AD_FORCE_ACTIVE,
                LOCAL_AD_FORCE_ACTIVE_DATA,
                SO_LOAD_TIMES,
                SOLDER,
                IDC_CONFIG,
                FULLSCREEN_COMMON,
                "th_sp_common",
                "th_sp_play_page",
                "th_sp_play_page_control",
                "th_sp_use_privacy",
                "th_sp_guide",
                "sp_key_account",
                "th_sp_monitor_SDK",
                "th_sp_tk_template",
                "th_sp_novel_system_config",
                "th_sp_ks_video_resume",
                "th_sp_video_play_finished",
                "th_sp_danmaku",
                "th_sp_oaid",
                "th_sp_teenage_mode",
                "th_sp_welfare_pendant",
                "th_sp_tk_preload_templates"
        );

        /**
         * Holds 9 names. Eight of them also appear in sFileNameList, but SPLASH_COMMON appears
         * only here, so neither list can be derived from the other. It has the same fixed-size,
         * reassignable behaviour as the list above.
         */
        public static List<String> sFileNameWhiteList = Arrays.asList(
                PREF,
                IDC_CONFIG,
                SDK_CONFIG_REQUEST_FAIL,
                SDK_MODEL,
                SDK_EGID,
                SOLDER,
                SDK_EGID_EXPIRETIMEMS,
                SDK_DEVICE_SIG,
                SPLASH_COMMON);
    }

    /**
     * Key strings kept apart from the storage names. Some simple names repeat across the two
     * classes with different values, for example SP_KEY.SDK_JS_CONFIG is "js_config" while
     * SP_NAME.SDK_JS_CONFIG is "ksadsdk_JS_CONFIG". Where both classes are in scope, those fields
     * must be referenced with their class qualifier.
     */
    public static class SP_KEY {
        public static final String KEY_SDK_EGID = "KEY_SDK_EGID";
        public static final String KEY_SDK_DEVICE_SIG = "KEY_SDK_DEVICE_SIG";
        public static final String KEY_SDK_MODEL = "KEY_SDK_MODEL";
        public static final String KEY_SDK_WALLPAPER_PATH = "KEY_SDK_WALLPAPER_PATH";
        public static final String KEY_IDC_DATA = "idc_data";
        public static final String KEY_IDC_CURRENT = "idc_current";
        public static final String KEY_TUBE_IDC_DATA = "tube_idc_data";
        public static final String KEY_TUBE_IDC_CURRENT = "tube_idc_current";
        public static final String IMAGE_LOAD_TOTAL = "image_load_total";
        public static final String IMAGE_LOAD_COMPLETE_TOTAL = "image_load_complete_total";
        public static final String IMAGE_LOAD_COMPLETE_COUNT = "image_load_complete_count";
        public static final String IMAGE_LOAD_SUCCESS = "image_load_suc";
        public static final String IMAGE_LOAD_FAILED = "image_load_failed";
        /**
         * This key starts with "ksadsdk_" like the storage names, but it is a plain literal and
         * not built from SP_NAME_PREFIX, so editing that prefix leaves this key unchanged.
         */
        public static final String LOCAL_AD_TASK_INFO_DATA = "ksadsdk_local_ad_task_info_adstyle_data";
        public static final String SDK_JS_CONFIG = "js_config";
        public static final String KEY_LOGIN_UID = "login_userId";
        public static final String KEY_APP_TAG = "appTag";
        /**
         * The lowercase leading k belongs only to the Java identifier; the stored string is the
         * all-uppercase "KEY_SPLASH_DAILY_SHOW_COUNT".
         */
        public static final String kEY_SPLASH_DAILY_SHOW_COUNT = "KEY_SPLASH_DAILY_SHOW_COUNT";
        public static final String KEY_WELFARE_ROTATE = "KEY_WELFARE_ROTATE";
        public static final String KEY_REWARD_FULL_AD_JUMP_DIRECT = "KEY_REWARD_FULL_AD_JUMP_DIRECT";
        public static final String TK_SO_LOAD_TIMES = "tk_so_load_times";
        public static final String INIT_INSTALL_TIPS_SHOW_COUNT = "init_install_tips_show_count";

        public static final String KEY_APPSTATUS_STRATEGY_PREF = "appstatus_strategy_pref_";
        public static final String KEY_IS_SUCCESS_LOADED = "solder_is_success_loaded_";
        public static final String KEY_INTERSTITIAL_AGGREGATE_SHOW_COUNT_TRANSFER = "interstitial_aggregate_transfer";
        public static final String KEY_SPLASH_DAILY_SHOW_COUNT_TRANSFER = "splash_daily_transfer";
        public static final String KEY_SPLASH_LOCAL_INFO_TRANSFER = "local_info_transfer";
        public static final String KEY_REWARD_AUTO_CARD_SHOW_COUNT_TRANSFER = "reward_auto_transfer";
        public static final String KEY_REWARD_AGGREGATION_MAX_PER_DAY = "reward_aggregation_max_per_day";
        public static final String KEY_REWARD_AGGREGATION_MIN_INTERVAL = "reward_aggregation_min_interval";
        public static final String KEY_REWARD_INTERACT_AD_SHOW_INFO = "KEY_REWARD_INTERACT_AD_SHOW_INFO"; // 互动广告展示信息
        public static final String KEY_REWARD_AUTO_CALL_APP_CARD_SHOW_COUNT = "KEY_REWARD_AUTO_CALL_APP_CARD_SHOW_COUNT";
        public static final String KEY_INTERSTITIAL_AUTO_CALL_APP_CARD_SHOW_COUNT = "KEY_INTERSTITIAL_AUTO_CALL_APP_CARD_SHOW_COUNT";
        public static final String KEY_REWARD_AD_SHOW_INTERACT_INTERVAL_SHOW_COUNT = "KEY_REWARD_AD_SHOW_INTERACT_INTERVAL_SHOW_COUNT";
        public static final String KEY_INTERSTITIAL_DAILY_SHOW_COUNT = "KEY_INTERSTITIAL_DAILY_SHOW_COUNT";
        public static final String KEY_INTERSTITIAL_AGGREGATE_DAILY_SHOW_COUNT = "KEY_INTERSTITIAL_AGGREGATE_DAILY_SHOW_COUNT";
        public static final String KEY_KWAI_DOWNLOAD_INFO = "ksadsdk_kwai_download";

        public static final String KEY_INTERSTITIAL_AD_TIME = "feed_interstitial_ad_time";
        public static final String KEY_CONFIG_REQUEST_FAIL = "KEY_CONFIG_REQUEST_FAIL";
        public static final String CONFIG_STR = "config_str";
        public static final String KEY_CONFIG_DATA_TRANSFER = "config_data_transfer";
        public static final String DYNAMIC_MONITOR_INFO = "dynamic_monitor_info";
        public static final String KEY_HAS_SHOWED_WELFARE_PENDANT_HAND = "KEY_HAS_SHOWED_WELFARE_PENDANT_HAND";
        public static final String KEY_PUSH_LAST_SHOW_TIME = "key_push_last_show_time";
        public static final String KEY_BLOCK_MONITOR_DISABLE = "key_block_monitor_disable";

        public static final String KEY_CHASE_BUBBLE = "KEY_CHASE_BUBBLE";
        public static final String GUIDER_SLIDE_LEFT = "ksadsdk_guider_slide_left";
        public static final String GUIDER_SLIDE_UP = "ksadsdk_guider_slideup";
        public static final String GUIDER_PROFILE_SHOW_TIMES = "profile_guide_times";
        public static final String WEBVIEW_UA = "webview_ua";

        /**
         * Holds five key names under a sensitive label: two come from constants above and three
         * are literals with no field here, so adding a key means editing this list directly. It is
         * fixed-size and reassignable like the lists in SP_NAME.
         */
        public static List<String> sSensitiveKeyList = Arrays.asList(
                KEY_SDK_MODEL,
                WEBVIEW_UA,
                "android_id",
                "userAgent",
                "pkgNameList"
        );
    }
}
