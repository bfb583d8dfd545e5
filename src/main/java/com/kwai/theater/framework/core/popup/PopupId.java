/*
 * Shared string identifiers for popups and dialogs, gathered in one interface so each caller
 * refers to the same value by constant name.
 */
package com.kwai.theater.framework.core.popup;

public interface PopupId {

    /**
     * Each identifier is the string value, not the constant name, and the values mix camelCase,
     * upper case and snake_case, so match them exactly as written.
     */
    String CANCEL_COLLECT = "cancelCollect";

    /**
     * Account, invite and visitor popups.
     */
    String USER_LOGOUT = "userLogout";
    String INVITE_SUCC = "inviteSucc";
    String INVITE_WATCH_TUBE_SUCCESS = "inviteWatchTubeSucc";
    String KS_ACCOUNT_BIND = "ksAccountBind";
    String HOME_COMMON = "homeCommon";
    String TUBE_PRIVACY_CONFIRM = "tubePrivacyConfirm";
    String MERCHANT_USER_Auth = "merchantUserAuth";
    String TUBE_VISITOR_CONFIRM = "tubeVisitorConfirm";
    String TUBE_VISITOR_EDIT = "tubeVisitorEdit";


    /**
     * Unlike the other constants, this name is lowerCamelCase.
     */
    String jumpKwaiApp = "jumpKwaiApp";

    // common dialog
    String CLEAR_CACHE = "clearCache";
    String CLEAR_WATCH_HISTORY = "clearWatchHistory";
    String DOWNLOAD_TIPS_DIALOG = "downloadTipsDialog";
    String DOWNLOAD_CONFIRM_DIALOG = "downloadConfirmDialog";
    String DANMAKU_SETTINGS_DIALOG = "danmakuSettingsDialog";
    String TUBE_RECOMMEND_DIALOG = "tubeRecommendDialog";
    String HORIZONTAL_SPEED_DIALOG = "horizontalSpeedDialog";
    String MORE_FUNCTION_DIALOG = "moreFunctionDialog";
    String PHOTO_DISLIKE_DIALOG = "photoDislikeDialog";
    String AUTH_TIPS_DIALOG = "authTipsDialog";
    String POSTER_SHARE_DIALOG = "posterShareDialog";
    /**
     * The value starts with an upper-case letter, unlike the other dialog values here.
     */
    String PHOTO_AUTHORIZE_DIALOG = "PhotoAuthorizeDialog";
    String DANMAKU_REPORT_DIALOG = "danmakuReportDialog";
    String EPISODE_RETAIN_DIALOG = "episodeRetainDialog";
    String TAG_FILTER_DIALOG = "tagFilterDialog";

    /**
     * The value repeats the constant name in upper case rather than following the camelCase style
     * around it.
     */
    String GAME_GUIDE_SLIDE_UP = "GAME_GUIDE_SLIDE_UP";


    String UPDATE_TIPS_DIALOG = "updateTipsDialog";
    String UPDATE_VERSION = "updateVersion";
    // 个人信息
    String SAVE_CHANGE = "saveChange";
    String SAVE_PROFILE = "saveProfile";

    String DAILY_SIGN_IN = "dailySignIn";
    String LAST_WATCH = "lastWatch";
    String GAME_TAB_HINT_BUBBLE = "gameTabHintBubble";
    String QRCODE_FISSION = "qrcodeFission";
    String NEW_KWAI_USER_LOGIN = "newKwaiUserLogin";
    /**
     * From here several values differ from their constant names, such as NEW_USER holding a
     * red-pack value, so search by value when tracing where a popup comes from.
     */
    String NEW_USER = "redPackV1";
    String NEW_USER_WITHDRAW = "redPackReceiveSuccessV1";
    String NEW_USER_LOGIN = "newUserLogin";
    String OLD_USER_LOGIN = "oldUserLogin";
    /**
     * The V1 and V2 reward constants carry distinct values and are separate identifiers.
     */
    String GOLD_COIN_REWARD = "rewardReceiveSuccessV1";
    String GOLD_COIN_REWARD_V2 = "rewardReceiveSuccessV2";
    String WELFARE_COIN_BOX = "welfareCoinBox";
    String NEW_USER_SIGN_IN = "signInNewUser";
    String NEW_USER_SIGN_IN_V2 = "signInNewUserV2";
    String NEW_USER_SIGN_IN_CALENDAR = "signInNewUserCalendar";
    String BOX_PENDANT = "boxPendant";
    String SEARCH_TUBE_HINT_BUBBLE = "searchTubeHintBubble";
    String HOT_TUBE_HINT_BUBBLE = "hotTubeHintBubble";
    String MINE_CHASE_HINT_BUBBLE = "mineChaseHintBubble";
    String AD_CONVERSION_GUIDE = "adConversionGuide";
    /**
     * The only snake_case value in the list.
     */
    String ACTORS_MESSAGE_DIALOG = "actors_message_dialog";

    String DELETE_NOVEL_DIALOG = "deleteNovelDialog";

    String INNER_LOOP_AD = "innerLoopAd";

    String WIDGET_ADDED = "widgetAdded";
    String WIDGET_GUIDE = "widgetGuide";

    String ASSISTANCE_SUCC = "assistanceSucc";
    String WAIT_ASSISTANCE = "waitAssistance";
    String DOUBLE_APPLY = "doubleApply";

    String SETTING_PANEl = "settingPanel";

    String TREASURE_BOX = "treasureBox";
    String DAILY_NOVEL_HINT_REWARD = "dailyNovelHintReward";

    String SMALL_WINDOW_PERMISSION_DIALOG = "smallWindowPermissionDialog";

    String CALENDAR_PERMISSION = "calendarPermission";

    String USER_PREFERENCE_POPUP = "userPreferencePopup";

    /**
     * A one-letter value; take it as it stands.
     */
    String WECHAT_TOKEN_FISSION = "F";

    String CASH_TASK_HINT_DIALOG = "cashTaskHintDialog";

    /**
     * A default identifier, in upper case like the game guide value.
     */
    String NORMAL = "NORMAL";
}
