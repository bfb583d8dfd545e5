/*
 * Holds the string keys that JsHandler implementations report from getKey. For example,
 * RegisterLoginStatusChangeListener returns REGISTER_LOGIN_STATUS_CHANGE_LISTENER and TKJumpPage
 * returns JUMP_PAGE. The string value, not the Java constant name, is what a handler reports, and
 * in several places the two are spelled differently. Every value here is a distinct literal, so no
 * two constants report the same name.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

/**
 * Holds only static final String fields and no state. As compile-time constants, their literals
 * are inlined into the code that reads them, so changing a value takes effect only where that code
 * is recompiled.
 */
public class TKKeyConstants {

    // 注册视频进度监听
    public static final String REGISTER_VIDEO_PROGRESS_LISTENER = "registerVideoProgressListener";
    // 获取广告转化状态
    public static final String GET_CONVERT_STATUS = "registerConvertStatusListener";
    // 添加日历
    public static final String ADD_CALENDAR_EVENT = "addCalendarEvent";
    // 删除日历
    public static final String REMOVE_CALENDAR_EVENT_BY_TIME = "removeCalendarEventByTime";
    /**
     * Its value is the plural "removeAllCalendarEvents", while the constant name is singular.
     */
    public static final String REMOVE_ALL_CALENDAR_EVENT = "removeAllCalendarEvents";
    // 开始计时
    public static final String COIN_TIMER = "coinTimer";
    public static final String GET_CARD_SHOW_COUNT = "getCardShowCount";
    public static final String CARD_IMPRESSION = "cardImpression";
    public static final String USER_FISSION = "userFission";
    public static final String GET_INSPIRE_HOME_REQUEST_PARAM = "getInspireHomeRequestParam";
    // 展示激励广告
    public static final String SHOW_REWARD_AD = "showRewardAd";
    // 提交奖励
    public static final String REPORT_NEW_USER_AWARD = "reportNewUserAward";
    // 获取视频关闭时间
    public static final String GET_VIDEO_CLOSE_TIME = "getVideoCloseTime";
    /**
     * The value is "getNetworkStatus" as one word, so copy the literal rather than rebuilding it
     * from the NET_WORK split in the name.
     */
    public static final String GET_NET_WORK_STATUS = "getNetworkStatus";
    // 是否需要登录 或者授权
    public static final String GOTO_LOGIN_OR_GRANT = "goToLoginOrGrant";
    public static final String GET_USER_INFO = "getUserInfo";
    // 通用日志
    public static final String LOGGER = "logger";
    public static final String SHOW_TK_DIALOG = "showTKDialog";
    public static final String REMOVE_FEED_AD = "removeFeedAd";
    // 注册浏览任务监听
    public static final String REGISTER_ACTION_TASK_LISTENER = "registerActionTaskListener";
    public static final String ACTIVITY_MIDDLE_PAGE_CONVERT = "activityMiddlePageConvert";
    // 展示活动中间页
    public static final String SHOW_ACTIVITY_MIDDLE_PAGE = "showActivityMiddlePage";
    // 关闭 TK 弹窗
    public static final String CLOSE_TK_DIALOG = "closeTKDialog";
    /**
     * These values use lower-case "goto", while GOTO_LOGIN_OR_GRANT above uses "goTo". Copy each
     * value exactly instead of deriving it from another.
     */
    public static final String GOTO_TO_PAY = "gotoPay";
    public static final String WITH_DRAW = "withdraw";
    public static final String GO_TO_LOGIN = "gotoLogin";

    // 进入微剧页面
    public static final String GOTO_WATCH_TUBE = "gotoWatchTube";
    //微剧页面悬浮dialog
    public static final String SHOW_TUBE_TOAST = "showTubeToast";
    // 显示 toast
    public static final String SHOW_TOAST_END = "showToast";
    public static final String KWAI_AD_JUMP_DP = "kwaiAdJumpDp";
    public static final String SKIP_VIDEO = "skipVideo";
    public static final String CLOSE_VIDEO = "closeVideo";
    public static final String GET_TRACK_AD_STATUS = "getTrackAdStatus";
    /**
     * PLAY_MANIFEST reports "payManifest", with no letter l, so the value and the constant name do
     * not match letter for letter.
     */
    public static final String PLAY_MANIFEST = "payManifest";
    public static final String GET_PAY_PANEL_INIT_DATA = "getPayPanelInitData";
    /**
     * The value keeps "URL" in capitals, "openURL", unlike the camel case of the other values.
     */
    public static final String OPEN_URL = "openURL";
    // 设置状态栏
    public static final String UPDATE_STATUS_BAR_MODE = "updateStatusBarMode";
    // 跳转设置
    public static final String GOTO_SETTINGS = "gotoSettings";
    //根据 id 获取模版信息
    public static final String GET_TEMPLATE_INFO_BY_ID = "getTemplateInfoById";
    /**
     * TKJumpPage reports this key. The JSON param for that call carries isKRNPage, bundleId,
     * componentName and param.
     */
    public static final String JUMP_PAGE = "jumpPage";
    //获取配置项
    public static final String GET_CONFIG_ITEM = "getConfigItem";
    public static final String GET_PLAY_END_TYPE = "getPlayEndType";
    /**
     * Unlike the other values, this one starts with an upper-case letter: "LogoutThenLogin".
     */
    public static final String LOGOUT_THEN_LOGIN = "LogoutThenLogin";
    public static final String BIND_KWAI_ACCOUNT = "bindKwaiAccount";
    public static final String GET_BOTTOM_LIMIT_HEIGHT = "getBottomLimitHeight";

    //展示原生弹窗
    public static final String SHOW_NATIVE_DIALOG = "showNativeDialog";
    public static final String GET_NATIVE_DIALOG_INFO = "getNativeDialogInfo";
    public static final String GET_NATIVE_VALUE = "getNativeValue";
    public static final String ADD_SIGN_CALENDAR_EVENT = "addSignCalendarEvent";
    public static final String SHOW_LANDING_PAGE = "showLandingPage";
    public static final String GET_LANDING_PAGE_INFO = "getLandingPageInfo";
    /**
     * These two constants have camel-case names rather than the upper-case style around them, but
     * they work the same way; their values are "openSchemePage" and "handleScheme".
     */
    public static final String OpenSchemePage = "openSchemePage";
    public static final String HandleScheme = "handleScheme";
    public static final String UPDATE_VIDEO_MUTE_STATE = "updateVideoMuteState";
    public static final String REGISTER_MUTE_STATE_LISTENER = "registerMuteStateListener";
    public static final String REGISTER_AUDIO_FOCUS_LISTENER = "registerAudioFocusListener";
    public static final String REGISTER_PAGE_SELECTED_LISTENER = "registerPageSelectedListener";
    public static final String GET_NOTIFICATION_ENABLED = "getNotificationEnabled";

    public static final String GET_LIVE_DETAIL_INFO = "getLiveDetailInfo";

    /**
     * REGISTER_LIVE_STAR_TINFO reports "registerLiveStartInfo"; the name splits the words
     * differently from the value, as the two LIVE_SC TINFO constants further down also do.
     */
    public static final String REGISTER_LIVE_STAR_TINFO = "registerLiveStartInfo";
    public static final String REGISTER_LIVE_LIKE = "registerLiveLike";
    public static final String REGISTER_LIVE_END_LISTENER = "registerLiveEndListener";

    /**
     * Here the constant name and its value are the same string.
     */
    public static final String liveRewardCallback = "liveRewardCallback";
    /**
     * RegisterLoginStatusChangeListener reports this key, and its JS callback then receives a
     * loginStatus of 1, 2 or 3 on each later login change.
     */
    public static final String REGISTER_LOGIN_STATUS_CHANGE_LISTENER = "registerLoginStatusChangeListener";
    public static final String REGISTER_BACK_PRESSED_LISTENER = "registerBackPressedListener";

    /**
     * Another camel-case constant name; its value starts in lower case,
     * "checkSignCalendarEventStatus".
     */
    public static final String CheckSignCalendarEventStatus = "checkSignCalendarEventStatus";
    public static final String HAS_REWARD = "hasReward";
    public static final String SET_NAVIGATION_BAR_STYLE = "setNavigationBarStyle";
    public static final String REGISTER_PLAYABLE_STATUS_LISTENER = "registerPlayableStatusListener";
    public static final String REGISTER_PENDANT_SIGNAL_DATA = "registerPendantSignalData";
    public static final String UPDATE_CURRENT_TASK = "updateCurrentTask";
    public static final String UPDATE_REWARD_TASK_STATE = "updateRewardTaskState";
    public static final String REGISTER_SC_SHOP_ENTRANCE_CONTROL = "registerScShopEntranceControl";
    public static final String REGISTER_VIEW_FOR_INTERACTION = "registerViewForInteraction";

    public static final String OPEN_WEB_VIEW = "openWebView";
    public static final String LAUNCH_WELFARE_ACTIVITY = "launchWelfareActivity";
    public static final String TASK_FINISH_CALLBACK = "taskFinishCallback";
    //强制切Tab
    public static final String JUMP_TAB_BY_INDEX = "jumpTabByIndex";
    //打开商家页面
    public static final String OPEN_MERCHANT_PAGE = "openMerchantPage";

    /**
     * Both values end in "Info", although the constant names end in TINFO.
     */
    public static final String REGISTER_LIVE_SC_ACTIVITY_TINFO = "registerLiveSCActivityInfo";
    public static final String REGISTER_LIVE_SC_FEED_TINFO = "registerLiveSCFeedInfo";
    public static final String COMMON_LOG = "commonLog";

    public static final String DECODE_BASE64 = "decodeBase64";

    public static final String EXPLAIN_CARD_HIDE = "explainCardHide";

    public static final String CONAN_LOG_REPORT = "conanLogReport";
    public static final String REGISTER_APK_INSTALLED_LISTENER = "registerApkInstalledListener";
    public static final String REGISTER_AD_CONVERT_LISTENER = "registerAdConvertListener";
    public static final String SHOW_SOFT_INPUT = "showSoftInput";

    public static final String GET_ACTION_TASK_DATA = "getActionTaskData";

    /**
     * A new key added here needs a value distinct from every one above, so that no two handlers
     * report the same getKey name.
     */
    public static final String IAP_CLIENT_LOG = "iapClientLog";
}
