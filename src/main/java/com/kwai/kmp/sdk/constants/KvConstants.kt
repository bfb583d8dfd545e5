/*
 * Groups string constants into two nested objects: SpName holds the names of KV stores and SpKey
 * holds the entry keys used inside them. Every value is a const val, so Kotlin inlines the literal
 * at each use site, and callers compiled against an old value keep using it until they are
 * rebuilt. Nothing here ties a key to a store. That pairing, and the type stored under each key,
 * are decided by the code that reads and writes them. Checked entry by entry, every value in
 * SpName is distinct and every value in SpKey is distinct, so no two stores or keys collide.
 */
package com.kwai.kmp.sdk.constants

/**
 * KV常量定义
 */
object KvConstants {

    /**
     * KV 文件名称定义
     */
    object SpName {
        /**
         * All store names share the th_sp_ prefix. The strings are matched exactly, including
         * case, so the upper-case suffix of MONITOR_SDK below must be kept as written.
         */
        const val COMMON = "th_sp_common"
        const val ACCOUNT = "th_sp_account"
        const val MINE = "th_sp_mine_page"
        const val USE_PRIVACY = "th_sp_use_privacy"
        const val OAID = "th_sp_oaid"
        const val NOVEL_SYSTEM_CONFIG = "th_sp_novel_system_config"
        /**
         * Declaring the type as String, here and on some later entries, changes nothing: an
         * unannotated const val initialised with a string literal is also a String.
         */
        const val TK_PRELOAD_TEMPLATES: String = "th_sp_tk_preload_templates"
        const val GUIDE = "th_sp_guide"
        const val PLAY_PAGE = "th_sp_play_page"
        /**
         * This differs from PLAY_PAGE only by the _control suffix, so the two constants name
         * separate stores.
         */
        const val PLAY_PAGE_WITH_CONTROL = "th_sp_play_page_control"
        const val TK_TEMPLATE: String = "th_sp_tk_template"
        const val VIDEO_RESUME = "th_sp_ks_video_resume"
        const val DANMAKU: String = "th_sp_danmaku"
        const val TEENAGE_MODE: String = "th_sp_teenage_mode"
        const val PRIVACY_SDK: String = "th_sp_privacy_sdk"
        const val VIDEO_PLAY_FINISHED: String = "th_sp_video_play_finished"
        /**
         * 监控SDK相关
         */
        const val MONITOR_SDK: String = "th_sp_monitor_SDK"
        /**
         * As with every name here, changing this literal sends readers and writers to a different
         * store name, and data kept under the old name is no longer reached through this constant.
         */
        const val WELFARE_PENDANT = "th_sp_welfare_pendant"
    }

    /**
     * Keys are split by prefix: the account block uses th_sp_ and most others use sp_key_, but
     * SPEED and COLLECT_BUBBLE_SHOW use th_sp_ even though they sit outside that block. The prefix
     * is part of the key, so it cannot be made uniform without changing which entry is addressed.
     */
    object SpKey {

        //=========== Account Start ===========

        // 头像
        const val AVATAR = "th_sp_avatar"

        // 最近访问的头像
        const val LAST_AVATAR = "th_sp_last_avatar"

        // PassToken
        const val PASS_TOKEN = "th_sp_pass_token"

        // LOGIN TYPE
        const val LOGIN_TYPE = "th_sp_login_type"

        // LOGIN EXTRA INFO
        const val LOGIN_EXTRA_INFO = "th_sp_login_extra_info"

        // SERVICE TOKEN
        const val SERVICE_TOKEN = "th_sp_service_token"

        // UID
        const val UID = "th_sp_uid"

        // 用户昵称
        const val NICKNAME = "th_sp_nickname"

        // 最近的用户昵称
        const val LAST_NICKNAME = "th_sp_last_nickname"

        // 用户信息
        const val USERINFO = "th_sp_user_info"

        // 定制化
        const val CUSTOMIZATION = "th_sp_customization"

        //=========== Account End ===========

        // 用户输入的软键盘高度
        const val SOFT_HEIGHT = "sp_key_soft_height"

        // 用户输入的横版软键盘高度
        const val HOR_SOFT_HEIGHT = "sp_key_hor_soft_height"

        // 开屏广告展示时间点
        const val SPLASH_AD_SHOW_TIMESTAMP = "sp_key_splash_ad_show_timestamp"

        // 上次启动App的时间
        const val LAST_LAUNCH_TIME = "sp_key_last_launch_time"

        // 是否显示开启倍速引导
        const val SPEED_GUID_SHOW = "sp_key_speed_guid_show"

        // 最新倍速值
        const val SPEED = "th_sp_speed"

        // 监控时间
        const val MONITOR_TIME = "sp_key_monitor_time"

        // 退出时播放器的位置
        const val LAST_EXIT_TAB_POS = "sp_key_last_exit_tab_pos"

        // 上次退出时的短剧ID
        const val LAST_EXIT_TUBE_ID = "sp_key_last_exit_tube_id"

        // 上次退出时的短剧观看集数
        const val LAST_EXIT_TUBE_WATCH_NUM = "sp_key_last_exit_tube_watch_num"

        // 上次退出时的短剧观看pcursor
        const val LAST_EXIT_TUBE_WATCH_PCURSOR = "sp_key_last_exit_tube_watch_pcursor"

        // 当前是否正在使用无广模式
        const val AD_FREE = "sp_key_ad_free"

        // 弹幕开关
        const val DANMAKU_SWITCH = "sp_key_danmaku_switch"

        // 弹幕字号设置
        const val DANMAKU_FONT_SIZE = "sp_key_danmaku_font_size"

        // 弹幕显示区域设置
        const val DANMAKU_FONT_LINES = "sp_key_danmaku_font_lines"

        // 弹幕透明度设置
        const val DANMAKU_ALPHA = "sp_key_danmaku_alpha"

        // 弹幕速度设置
        const val DANMAKU_SPEED = "sp_key_danmaku_speed"

        // 是否展示过免费提示
        const val FREE_TIP_SHOW = "sp_key_free_tip_show"

        // 游客模式
        const val VISITOR_MODE = "sp_key_visitor_mode"

        // 弹幕引导
        const val DANMAKU_GUIDE = "sp_key_danmaku_guide"

        /**
         * The string only names the entry; what is stored under it, and in what unit, is set by
         * the code that uses the key.
         */
        const val LAST_NOVEL_NOTICE_CLOSE_TIME = "sp_key_last_novel_notice_close_time"

        // 引导层
        const val GUIDER_SLIDE_LEFT = "sp_key_guider_slide_left"

        // 引导层
        const val GUIDER_SPEED = "sp_key_guider_speed"

        // 收藏引导
        const val GUIDER_COLLECT = "sp_key_guider_collect"

        // 第一次安装打开app
        const val FIRST_INSTALL_OPEN = "sp_key_first_install_open"

        // 第一次安装打开app的时间
        const val FIRST_INSTALL_LAUNCH_TIME = "sp_key_first_install_launch_time"

        // 搜索引导
        const val GUIDER_SEARCH = "sp_key_guider_search_show"

        // 搜索tube卡片顶部提示吐司展示
        const val GUIDER_SEARCH_TUBE_TIP = "sp_key_guider_search_tube_tip"

        // 上次通知弹出的时间
        const val LAST_NOTIFICATION_POP_TIME = "sp_key_last_notification_pop_time"

        // 弹幕开关气泡
        const val DANMAKU_OPEN_BUBBLE_SWITCH = "sp_key_danmaku_open_bubble_switch"
        /**
         * This is kept as a separate key from DANMAKU_OPEN_BUBBLE_SWITCH, so the open bubble and
         * the close bubble each record their own state.
         */
        const val DANMAKU_CLOSE_BUBBLE_SWITCH = "sp_key_danmaku_close_bubble_switch"

        // 福利挂件气泡
        const val WELFARE_PENDANT_BUBBLE_SHOW = "sp_key_welfare_pendant_bubble_show"

        // 收藏气泡
        const val COLLECT_BUBBLE_SHOW = "th_sp_collect_bubble"

        //推荐hot引导
        const val REC_HOT_TIP_TXT = "sp_key_rec_hot_tip"

        //引导合并bubble
        const val REC_FEED_MERGE_HINT_BUBBLE_SHOW = "sp_key_rec_feed_merge_hint_bubble_show"

        //Banner广告投放开关
        const val BANNER_AD = "sp_key_banner_ad"

        /**
         * 青少年模式密码
         */
        const val TEENAGE_MODE_PWD: String = "sp_key_teenage_mode_pwd"
        /**
         * 隐私政策 - 是否同意
         */
        const val PRIVACY_AGREE = "sp_key_privacy_agree"

        //TK预加载模板
        const val TK_PRELOAD_TEMPLATE_KEY: String = "sp_key_tk_preload_template_key"

        /**
         * 广告日志系统ua
         */
        const val ADLOG_SYS_UA = "sp_key_ad_log_sys_ua"

        /**
         * 继续观看引导
         */
        const val CONTINUE_WATCH_GUIDE = "sp_key_continue_watch_guide"

        /**
         * 剧集列表引导
         */
        const val DRAMA_LIST_GUIDE = "sp_key_drama_list_guide"

        /**
         * 全屏倍速引导
         */
        const val LANDSCAPE_SPEED_GUIDE = "sp_key_landscape_speed_guide"

        /**
         * 上次动画日期
         */
        const val LAST_ANIMATION_DATE = "sp_key_last_animation_date"

        /**
         * 全屏上滑引导
         */
        const val LANDSCAPE_UP_GUIDE = "sp_key_landscape_up_guide"

        /**
         * 登录提示展示次数
         */
        const val LOGIN_TIPS_SHOW_COUNT = "sp_key_login_tips_show_count"
    }
}
