/*
 * Shared vocabulary for commercial client logs: a Category enum for the log kind, EVENT_ID string
 * constants naming each reported event, and TKSource int codes. Reporters pair a category with an
 * event id. BiddingC2SKClogUtils, for example, uses Category.ad_client_apm_log with
 * EVENT_ID.XIFAN_BIDDING_C2S_REPORT_PERFORMANCE on every report it builds, whatever the bidding
 * status.
 */
package com.kwai.theater.framework.core.commercial;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommercialAction {

    /**
     * Two log kinds, error and APM; the constant names are lower-case snake case, so name()
     * returns exactly that text and renaming a constant changes it.
     */
    public enum Category {
        ad_client_error_log,
        ad_client_apm_log
    }

    /**
     * Sorted by name, upper-case names first and the lower-case ones last; in an interface every
     * field is implicitly public static final, so the written modifiers add nothing. The string
     * value, not the Java name, is the event id, and several values differ from their names, so
     * search by value when tracing a report.
     */
    public interface EVENT_ID {
        public static final String AD_CONVERT_ERROR = "ad_convert_error";
        public static final String AD_CONVERT_METHOD_CALL = "ad_convert_method_call";
        public static final String AD_FEED_CLIENT_INSERT_PERFORMANCE = "ad_feed_client_insert_performance";
        public static final String AD_FEED_REALTIME_REQUEST_PERFORMANCE = "ad_feed_realtime_request_performance";
        /**
         * The value carries a xifan_ prefix that the name lacks; AD_SDK_TRACK_PERFORMANCE below
         * does the same.
         */
        public static final String AD_SDK_ADLOG_PERFORMANCE = "xifan_ad_sdk_adlog_performance";
        public static final String AD_SDK_AD_DATA_PERFORMANCE = "ad_sdk_ad_data_performance";
        public static final String AD_SDK_AD_PARSE_PERFORMANCE = "ad_sdk_ad_parse_performance";
        public static final String AD_SDK_APPSTORE_PERFORMANCE = "ad_sdk_appstore_performance";
        public static final String AD_SDK_DEEPLINK_PERFORMANCE = "ad_sdk_deeplink_performance";
        public static final String AD_SDK_DOWNLOAD_PERFORMANCE = "ad_sdk_download_performance";
        /**
         * The value is xifan_app_dynamic_update, which does not follow the AD_SDK_ prefix of the
         * name.
         */
        public static final String AD_SDK_DYNAMIC_UPDATE = "xifan_app_dynamic_update";
        public static final String AD_SDK_FEED_ACTIONBAR_PERFORMANCE = "ad_sdk_feed_actionbar_performance";
        public static final String AD_SDK_FEED_VIDEO_PERFORMANCE = "ad_sdk_feed_video_performance";
        /**
         * The value, ad_image_load_perf, is shorter than the name and ends in perf rather than
         * performance.
         */
        public static final String AD_SDK_IMAGE_LOADER_PERF = "ad_image_load_perf";
        public static final String AD_SDK_LANDING_PAGE_PERFORMANCE = "ad_sdk_landing_page_performance";
        public static final String AD_SDK_SMALL_APP_PERFORMANCE = "ad_sdk_small_app_performance";
        public static final String AD_SDK_TRACK_PERFORMANCE = "xifan_ad_sdk_track_performance";
        public static final String AD_THREAD_MONITOR = "ad_thread_monitor";
        public static final String AD_UNION_KV_FAIL_RATE = "ad_union_kv_fail_rate";
        public static final String DECODE_BASE64_ERROR = "decode_base64_error";
        /**
         * The only value written in upper case; it is identical to its name.
         */
        public static final String DRAMA_LIST_LAUNCH_WITHOUT_ID = "DRAMA_LIST_LAUNCH_WITHOUT_ID";
        public static final String EPISODE_RETAIN_DIALOG_INFO = "episode_retain_dialog_info";
        public static final String GET_WELFARE_PENDANT_TASK_INFO_FAIL = "get_welfare_pendant_task_info_fail";
        public static final String KRN_LOAD = "krn_load";
        public static final String LARGE_IMAGE_SERVICE_PERFORMANCE = "large_image_service_performance";
        public static final String MERCHANT_AD_MONITOR = "merchant_ad_monitor";
        /**
         * The value gains a xifan_ prefix that the name lacks.
         */
        public static final String NOVEL_SERVICE_PERFORMANCE = "xifan_novel_service_performance";
        public static final String OFFLINE_COMPONENT_PERFORMANCE = "offline_component_performance";
        public static final String PAY_FAIL_REPORT = "pay_fail_report";
        public static final String QUICK_APP_INTERCEPT = "xifan_quick_app_intercept";
        public static final String SCHEME_ACTION_START = "scheme_action_start";
        public static final String SCHEME_ACTION_UNRECOGNIZED = "scheme_action_unrecognized";
        public static final String SCHEME_MISS_FIELD = "scheme_miss_field";
        public static final String SEARCH_PERFORMANCE = "search_performance";
        public static final String SHARE_ERROR = "share_error";
        public static final String TK_DIALOG_SERVICE_PERFORMANCE = "tk_dialog_service_performance";
        public static final String TUBE_CRASH_INFO_COLLECT = "tube_crash_info_collect";
        public static final String TUBE_INTO_SERVICE_PERFORMANCE = "tube_into_service_performance";
        public static final String TUBE_LOGIN_SERVICE_PERFORMANCE = "tube_login_service_performance";
        public static final String TUBE_NEW_USER_SERVICE_PERFORMANCE = "tube_new_user_service_performance";
        public static final String TUBE_SIGN_IN_POPUP_LOAD = "tube_sign_in_popup_load";
        public static final String TUBE_TK_PAGE_LOAD_PERFORMANCE = "tube_tk_page_load_performance";
        public static final String TUBE_USER_FISSION_SERVICE_PERFORMANCE = "tube_user_fission_service_performance";
        public static final String TUBE_WATCH_TUBE_TASK_SERVICE_PERFORMANCE = "tube_watch_tube_task_service_performance";
        public static final String TUBE_WELFARE_PENDANT_INFO = "tube_welfare_pendant_info";
        public static final String TUBE_WELFARE_TASK_REPORT = "tube_welfare_task_report";
        public static final String UPDATE_PROFILE_FAIL = "update_profile_fail";
        public static final String WEBVIEW_ISSUE = "webview_issue";
        public static final String XIFAN_ACTION_TASK_AD_PERFORMANCE = "xifan_action_task_ad_performance";
        public static final String XIFAN_ADID_REPORT_PERFORMANCE = "xifan_adid_report_performance";
        public static final String XIFAN_AD_BANNER_LOAD = "xifan_ad_banner_load";
        /**
         * Used by BiddingC2SKClogUtils for start, success and failed bidding reports alike; the
         * message status tells them apart.
         */
        public static final String XIFAN_BIDDING_C2S_REPORT_PERFORMANCE = "xifan_bidding_c2s_report_performance";
        public static final String XIFAN_BIND_KWAI_TASK = "xifan_bind_kwai_task";
        public static final String XIFAN_FEED_AD_COMMON_PERFORMANCE = "xifan_feed_ad_common_performance";
        public static final String XIFAN_FEED_AD_LOAD_PERFORMANCE = "xifan_feed_ad_load_performance";
        public static final String XIFAN_FEED_AD_SHOW_PERFORMANCE = "xifan_feed_ad_show_performance";
        /**
         * The value belongs to the xifan_perf_monitor_ family rather than matching the constant
         * name.
         */
        public static final String XIFAN_GAME_WEBVIEW_LOAD_STATE = "xifan_perf_monitor_game_webview_load";
        public static final String XIFAN_LIVE_AD_AUTH = "xifan_live_ad_auth";
        public static final String XIFAN_LIVE_AD_CLICK = "xifan_live_ad_click";
        public static final String XIFAN_LIVE_AD_COMMENT_SEND = "xifan_live_ad_comment_send";
        public static final String XIFAN_LIVE_AD_LONG_CONN = "xifan_live_ad_long_conn";
        public static final String XIFAN_LIVE_AD_PAGE_CREATE = "xifan_live_ad_page_create";
        public static final String XIFAN_LIVE_AD_PAGE_RENDER = "xifan_live_ad_page_render";
        public static final String XIFAN_LIVE_AD_PLAY_END = "xifan_live_ad_play_end";
        public static final String XIFAN_LIVE_AD_START_PLAY = "xifan_live_ad_start_play";
        /**
         * The XIFAN_PERF_MONITOR_ values share the xifan_perf_monitor_ prefix; the four network
         * ones end in _v2, and their values spell the outcome out more fully than the names do,
         * such as net_and_business_success for NET_SUCC.
         */
        public static final String XIFAN_PERF_MONITOR_IMAGE = "xifan_perf_monitor_image";
        public static final String XIFAN_PERF_MONITOR_IMAGE_ERROR = "xifan_perf_monitor_image_error";
        public static final String XIFAN_PERF_MONITOR_LAUNCH = "xifan_perf_monitor_launch";
        public static final String XIFAN_PERF_MONITOR_NET_FAIL_EVENT = "xifan_perf_monitor_net_failed_v2";
        public static final String XIFAN_PERF_MONITOR_NET_START_EVENT = "xifan_perf_monitor_net_start_v2";
        public static final String XIFAN_PERF_MONITOR_NET_SUCC_BUSINESS_FAILED_EVENT = "xifan_perf_monitor_net_success_business_failed_v2";
        public static final String XIFAN_PERF_MONITOR_NET_SUCC_EVENT = "xifan_perf_monitor_net_and_business_success_v2";
        public static final String XIFAN_PERF_MONITOR_PAGE_LAUNCH = "xifan_perf_monitor_page";
        public static final String XIFAN_REC_COLD_CACHE_MONITOR = "xifan_rec_cold_cache_monitor";
        public static final String XIFAN_REWARD_SERVICE_PERFORMANCE = "xifan_reward_service_performance";
        /**
         * The value sits in the xifan_perf_monitor_ family even though the name does not say so.
         */
        public static final String XIFAN_SHARE_TRANSITION = "xifan_perf_monitor_share_transition";
        public static final String XIFAN_SPLASH_COMMON_PERFORMANCE = "xifan_splash_common_performance";
        public static final String XIFAN_SPLASH_LOAD_PERFORMANCE = "xifan_splash_load_performance";
        public static final String XIFAN_SPLASH_SHOW_PERFORMANCE = "xifan_splash_show_performance";
        /**
         * The XIFAN_TK_ values do not mirror their names: DOWNLOAD_EVENT sends a _performance id
         * and PERFORMANCE_EVENT sends a render id.
         */
        public static final String XIFAN_TK_DOWNLOAD_EVENT = "xifan_tk_download_performance";
        public static final String XIFAN_TK_PERFORMANCE_EVENT = "xifan_tk_render_performance";
        public static final String XIFAN_TK_SO_DOWNLOAD_EVENT = "xifan_tk_so_download_event";
        public static final String XIFAN_TK_SO_LOAD_EVENT = "xifan_tk_so_load_performence";
        /**
         * The four video values share the xifan_perf_monitor_video_ prefix; the names drop the
         * perf_monitor part.
         */
        public static final String XIFAN_VIDEO_BUFFER = "xifan_perf_monitor_video_buffer";
        public static final String XIFAN_VIDEO_FIRST_FRAME = "xifan_perf_monitor_video_first_frame";
        public static final String XIFAN_VIDEO_PLAY_ERROR = "xifan_perf_monitor_video_error";
        public static final String XIFAN_VIDEO_PLAY_STATE = "xifan_perf_monitor_video_play_state";
        /**
         * The lower-case constants sort after the upper-case ones, and each value equals its name.
         */
        public static final String ad_feed_real_show_performance = "ad_feed_real_show_performance";
        public static final String ad_feed_server_load_performance = "ad_feed_server_load_performance";
        public static final String xifan_iaa_reward_performance = "xifan_iaa_reward_performance";
        public static final String xifan_iaa_show_performance = "xifan_iaa_show_performance";
        public static final String xifan_init_service_performance = "xifan_init_service_performance";
    }

    /**
     * With SOURCE retention the annotation is discarded at compile time, so it can only mark int
     * values for readers and tools and can't be read by reflection. Codes 0, 2 and 3 are named
     * here, and 1 is not.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TKSource {
        public static final int CACHE = 2;
        public static final int ONLINE = 3;
        public static final int UNKONW = 0;
    }
}
