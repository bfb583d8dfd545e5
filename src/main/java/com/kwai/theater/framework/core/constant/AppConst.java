/*
 * Shared string constants: fixed app identifiers and a version, plus two nested groups of names
 * and keys built by putting a prefix before a suffix. SP_NAME entries mostly use SP_NAME_PREFIX,
 * while SP_KEY entries mix SP_NAME_PREFIX, SP_KEY_PREFIX and bare literals, so the prefix of a key
 * comes from the resolved string and not from the group it sits in. Every field is a compile-time
 * constant expression, so each one can also serve as a switch case label or an annotation value.
 */
package com.kwai.theater.framework.core.constant;

public class AppConst {

    /**
     * These identifier and version values are held as strings exactly as written, so readers get
     * the text and not a number, and leading digits and dots stay intact.
     */
    public static final String AD_APP_ID = "1091400011";
    public static final String MONITOR_APP_ID = "86619";
    public static final String APP_VERSION = "3.6.3.2";

    /**
     * The value is written with Unicode escapes, which Java translates while reading the source,
     * so at runtime it is the plain text they denote.
     */
    public static final String APP_NAME = "\u559c\u756a\u514d\u8d39\u77ed\u5267";

    /**
     * Both prefixes are private, so outside code sees only the finished strings. Editing a prefix
     * changes every field built from it; for example, COMMON would stop being "th_sp_common".
     */
    private static final String SP_NAME_PREFIX = "th_sp_";
    private static final String SP_KEY_PREFIX = "sp_key_";

    /**
     * Each name here is SP_NAME_PREFIX plus a suffix, for example COMMON = "th_sp_" + "common" =
     * "th_sp_common". The exception is the final ACCOUNT entry, a bare literal "sp_key_account"
     * that matches SP_KEY_PREFIX + "account" in text without using the constant.
     */
    public static class SP_NAME {
        public static final String COMMON = SP_NAME_PREFIX + "common";
        public static final String TK_TEMPLATE = SP_NAME_PREFIX + "tk_template";
        public static final String TK_PRELOAD_TEMPLATES = SP_NAME_PREFIX + "tk_preload_templates";

        public static final String VIDEO_RESUME = SP_NAME_PREFIX + "ks_video_resume";
        public static final String MINE = SP_NAME_PREFIX + "mine_page";
        public static final String PRIVACY_SDK = SP_NAME_PREFIX + "privacy_sdk";
        public static final String USE_PRIVACY = SP_NAME_PREFIX + "use_privacy";
        public static final String PLAY_PAGE = SP_NAME_PREFIX + "play_page";
        public static final String PLAY_PAGE_WITH_CONTROL = SP_NAME_PREFIX + "play_page_control";
        public static final String VIDEO_PLAY_FINISHED = SP_NAME_PREFIX + "video_play_finished";
        public static final String FEED_AD_REWARD = SP_NAME_PREFIX + "feed_ad_reward";
        public static final String DANMAKU = SP_NAME_PREFIX + "danmaku";
        public static final String TEENAGE_MODE = SP_NAME_PREFIX + "teenage_mode";
        public static final String GUIDE = SP_NAME_PREFIX + "guide";

        /**
         * The suffix keeps its upper-case letters, giving "th_sp_monitor_SDK". String equality is
         * case-sensitive, so "th_sp_monitor_sdk" would be a different name.
         */
        public static final String MONITOR_SDK = SP_NAME_PREFIX + "monitor_SDK";
        public static final String OAID = SP_NAME_PREFIX + "oaid";
        public static final String NOVEL_SYSTEM_CONFIG = SP_NAME_PREFIX + "novel_system_config";

        public static final String WELFARE_PENDANT = SP_NAME_PREFIX + "welfare_pendant";

        ///////////////////////// other accounts //////////////////////////
        public static final String ACCOUNT = "sp_key_account";
    }

    /**
     * Keys here do not share one prefix. SPEED resolves to "th_sp_speed" through SP_NAME_PREFIX,
     * SPEED_GUID_SHOW resolves to "sp_key_speed_guid_show" through SP_KEY_PREFIX, and some keys
     * are bare literals. Check a new key against these resolved strings, since two fields with
     * equal text are equal keys.
     */
    public static class SP_KEY {
        public static final String SPEED = SP_NAME_PREFIX + "speed";
        public static final String UID = SP_NAME_PREFIX + "uid";
        public static final String PASS_TOKEN = SP_NAME_PREFIX + "pass_token";
        public static final String SERVICE_TOKEN = SP_NAME_PREFIX + "service_token";
        public static final String USERINFO = SP_NAME_PREFIX + "user_info";
        public static final String LAST_NICKNAME = SP_NAME_PREFIX + "last_nickname";
        public static final String LAST_AVATAR = SP_NAME_PREFIX + "last_avatar";
        /**
         * This is a bare literal with no prefix, so the key text is exactly "LAST_SIGN_IN_DATE",
         * in upper case.
         */
        public static final String LAST_SIGN_IN_DATE = "LAST_SIGN_IN_DATE";
        public static final String LOGIN_TYPE = SP_NAME_PREFIX + "login_type";
        public static final String SPEED_GUID_SHOW = SP_KEY_PREFIX + "speed_guid_show";
        public static final String COLLECT_BUBBLE_SHOW = SP_NAME_PREFIX + "collect_bubble";
        public static final String SPLASH_AD_SHOW_TIMESTAMP = SP_NAME_PREFIX + "splash_ad_show_timestamp";

        public static final String TK_PRELOAD_TEMPLATE_KEY = SP_KEY_PREFIX + "tk_preload_template_key";

        public static final String BANNER_AD = SP_KEY_PREFIX + "banner_ad";

        public static final String LAST_NOTIFICATION_POP_TIME = SP_KEY_PREFIX + "last_notification_pop_time";
        public static final String FIRST_INSTALL_OPEN = SP_KEY_PREFIX + "first_install_open";
        public static final String AVATAR = SP_NAME_PREFIX + "avatar";
        public static final String NICKNAME = SP_NAME_PREFIX + "nickname";
        public static final String AD_FREE = SP_KEY_PREFIX + "ad_free";
        public static final String CUSTOMIZATION = SP_NAME_PREFIX + "customization";
        public static final String PRIVACY_AGREE = SP_KEY_PREFIX + "privacy_agree";
        public static final String VISITOR_MODE = SP_KEY_PREFIX + "visitor_mode";
        public static final String SHOW_COMPANY_VERIFY_SUCC = "show_company_verify_succ";
        /**
         * This one and the next are bare literals without either prefix, so their text is exactly
         * "xifan_origin_channel" and "xifan_app_flavor".
         */
        public static final String ORIGIN_CHANNEL = "xifan_origin_channel";
        public static final String xifan_app_flavor = "xifan_app_flavor";
        public static final String ADLOG_SYS_UA = SP_KEY_PREFIX + "ad_log_sys_ua";
        public static final String LAST_LAUNCH_TIME = SP_KEY_PREFIX + "last_launch_time";
        public static final String FIRST_INSTALL_LAUNCH_TIME = SP_KEY_PREFIX + "first_install_launch_time";
        public static final String LAST_NOVEL_NOTICE_CLOSE_TIME = SP_KEY_PREFIX + "last_novel_notice_close_time";
        public static final String LAST_EXIT_TUBE_ID = SP_KEY_PREFIX + "last_exit_tube_id";
        public static final String LAST_EXIT_TUBE_WATCH_NUM = SP_KEY_PREFIX + "last_exit_tube_watch_num";
        public static final String LAST_EXIT_TUBE_WATCH_PCURSOR = SP_KEY_PREFIX + "last_exit_tube_watch_pcursor";
        public static final String LAST_EXIT_TAB_POS = SP_KEY_PREFIX + "last_exit_tab_pos";
        public static final String GUIDER_SPEED = SP_KEY_PREFIX + "guider_speed";
        public static final String GUIDER_SEARCH = SP_KEY_PREFIX + "guider_search_show";
        public static final String GUIDER_COLLECT = SP_KEY_PREFIX + "guider_collect";
        public static final String GUIDER_SLIDE_LEFT = SP_KEY_PREFIX + "guider_slide_left";
        public static final String DANMAKU_SWITCH = SP_KEY_PREFIX + "danmaku_switch";
        public static final String DANMAKU_ALPHA = SP_KEY_PREFIX + "danmaku_alpha";
        public static final String DANMAKU_SPEED = SP_KEY_PREFIX + "danmaku_speed";
        public static final String DANMAKU_FONT_SIZE = SP_KEY_PREFIX + "danmaku_font_size";
        public static final String DANMAKU_FONT_LINES = SP_KEY_PREFIX + "danmaku_font_lines";
        public static final String TEENAGE_MODE_PWD = SP_KEY_PREFIX + "teenage_mode_pwd";
        public static final String LANDSCAPE_UP_GUIDE = SP_KEY_PREFIX + "landscape_up_guide";
        public static final String LANDSCAPE_SPEED_GUIDE = SP_KEY_PREFIX + "landscape_speed_guide";
        /**
         * The modifier order "final static" is equivalent to "static final", so these are ordinary
         * constants like the rest.
         */
        public final static String SMALL_WINDOW_SWITCH = SP_KEY_PREFIX + "small_window_switch";
        public final static String DANMAKU_OPEN_BUBBLE_SWITCH = SP_KEY_PREFIX + "danmaku_open_bubble_switch";
        public final static String DANMAKU_CLOSE_BUBBLE_SWITCH = SP_KEY_PREFIX + "danmaku_close_bubble_switch";
        public final static String DANMAKU_GUIDE = SP_KEY_PREFIX + "danmaku_guide";
        public final static String GAME_SLIDE_GUIDE = SP_KEY_PREFIX + "game_slide_guide";
        /**
         * Although this sits in SP_KEY, it and the next key use SP_NAME_PREFIX, resolving to
         * "th_sp_drama_list_guide" and "th_sp_continue_watch_guide".
         */
        public static final String DRAMA_LIST_GUIDE = SP_NAME_PREFIX + "drama_list_guide";
        public static final String CONTINUE_WATCH_GUIDE = SP_NAME_PREFIX + "continue_watch_guide";
        public static final String MONITOR_TIME = SP_KEY_PREFIX + "monitor_time";

        public static final String HOR_SOFT_HEIGHT = SP_KEY_PREFIX + "hor_soft_height";
        public static final String SOFT_HEIGHT = SP_KEY_PREFIX + "soft_height";


        /**
         * This uses SP_NAME_PREFIX and resolves to "th_sp_login_extra_info", unlike the
         * SP_KEY_PREFIX key below it.
         */
        public static final String LOGIN_EXTRA_INFO = SP_NAME_PREFIX + "login_extra_info";
        public static final String REC_FEED_MERGE_HINT_BUBBLE_SHOW = SP_KEY_PREFIX + "rec_feed_merge_hint_bubble_show";

        /**
         * 游戏tab相关
         */
        public static final String GAME_TAB_VISITED = SP_KEY_PREFIX + "game_tab_visited";
        public static final String GAME_TAB_TIP_LAST_SHOW_TIME = SP_KEY_PREFIX + "game_tab_tip_last_show_time";
        public static final String GAME_TAB_TIP_SHOW_COUNT = SP_KEY_PREFIX + "game_tab_tip_show_count";

        public static final String LOGIN_TIPS_SHOW_COUNT = SP_KEY_PREFIX + "login_tips_show_count";

        /**
         * This is a bare literal, "sys_msg_click", with no prefix.
         */
        public static final String SYS_MSG_CLICK = "sys_msg_click";

        /**
         * 信息流广告奖励
         */
        public static final String FEED_AD_REWARD_DAILY_SHOW_TIMES = SP_KEY_PREFIX + "daily_show_times";
        public static final String FEED_AD_REWARD_GUIDE_SHOWN = SP_KEY_PREFIX + "guide_shown";

        /**
         * 限免
         */
        public static final String FREE_TIP_SHOW = SP_KEY_PREFIX + "free_tip_show";

        public static final String REC_HOT_TIP_TXT = SP_KEY_PREFIX + "rec_hot_tip";

        //剧终留存弹窗：记录累计次数
        public static final String EPISODE_RETAIN_DIALOG_AMOUNT = "episode_retain_dialog_amount";

        //剧终留存弹窗：记录上次弹窗时间戳
        public static final String EPISODE_RETAIN_DIALOG_TIMESTAMP = "episode_retain_dialog_timestamp";

        //剧终留存弹窗：记录上次推荐过的剧集
        public static final String EPISODE_RETAIN_DIALOG_RECOMMEND_OTHER = "episode_retain_dialog_recommend_other";

        /**
         * This resolves to "sp_key_welfare_pendant_bubble_show", which differs from
         * SP_NAME.WELFARE_PENDANT ("th_sp_welfare_pendant") in both prefix and suffix.
         */
        public static final String WELFARE_PENDANT_BUBBLE_SHOW = SP_KEY_PREFIX + "welfare_pendant_bubble_show";
    }
}
