/*
 * Defines a fixed catalogue of string constants naming UI elements and events, all held in the
 * companion object of ConanElementName so callers read them as ConanElementName.NAME without any
 * instance. Every value is a plain string literal. All values except TUBE_AI_LABEL spell exactly
 * their own identifier, and no two constants share a value. The constants are compile-time consts,
 * so the Kotlin compiler copies each literal into the code that reads it rather than looking it up
 * at run time. There is no state, no method and no required call order; entries are grouped
 * loosely by area, and the existing Chinese comments mark some of the groups.
 */
package com.kwai.kmp.sdk.components.conan

/**
 * The interface declares no abstract members, so it works only as a namespace for the companion
 * below and gives an implementing class nothing it must provide.
 */
interface ConanElementName {
    /**
     * Because each entry is a const val, other modules hold their own copy of the literal, so a
     * changed value only reaches them once they are recompiled.
     */
    companion object {
        /**
         * The string value is what leaves this code, and the identifier is only a source-level
         * handle. Renaming a constant without touching its literal keeps the emitted string the
         * same. Editing the literal changes the string for every user at once.
         */
        const val SERIES_SWITC_LOCATOR: String = "SERIES_SWITC_LOCATOR"
        const val DOUBLE_CLICK_TO_PAUSE: String = "DOUBLE_CLICK_TO_PAUSE"
        const val CLOSE_CONFIRM_POP: String = "CLOSE_CONFIRM_POP"
        const val PAUSE_BUTTOM: String = "PAUSE_BUTTOM"
        const val DIALOG_EDIT_BOX: String = "DIALOG_EDIT_BOX"

        const val NOVEL_READER_CHANGE_CHAPTER: String = "NOVEL_READER_CHANGE_CHAPTER"
        /**
         * This entry and the five after it share the AD_EXTERNAL_SDK_ prefix and differ only in
         * the last word: REQUEST, FILL, FAIL, SHOW, CLICK and CLOSE.
         */
        const val AD_EXTERNAL_SDK_REQUEST: String = "AD_EXTERNAL_SDK_REQUEST"
        const val AD_EXTERNAL_SDK_FILL: String = "AD_EXTERNAL_SDK_FILL"
        const val AD_EXTERNAL_SDK_FAIL: String = "AD_EXTERNAL_SDK_FAIL"
        const val AD_EXTERNAL_SDK_SHOW: String = "AD_EXTERNAL_SDK_SHOW"
        const val AD_EXTERNAL_SDK_CLICK: String = "AD_EXTERNAL_SDK_CLICK"
        const val AD_EXTERNAL_SDK_CLOSE: String = "AD_EXTERNAL_SDK_CLOSE"

        /**
         * This constant and DAMAKU_SET_BUTTON carry no TUBE_ prefix, unlike the TUBE_..._DAMAKU_
         * entries further down, so the two families produce different strings even where the rest
         * of the name matches.
         */
        const val DAMAKU_ON_OFF_BUTTON: String = "DAMAKU_ON_OFF_BUTTON"

        const val DAMAKU_SET_BUTTON: String = "DAMAKU_SET_BUTTON"

        /**
         * 章节阅读停留时长
         */
        const val NOVEL_READER_STAY_DURATION: String = "NOVEL_READER_STAY_DURATION"

        /**
         * 找个说题情况
         */
        const val NOVEL_FIND_NOVEL: String = "NOVEL_FIND_NOVEL"
        const val NOVEL_FIRST_SET_PANEL: String = "NOVEL_FIRST_SET_PANEL"
        const val NOVEL_SECOND_CLASS_LABEL: String = "NOVEL_SECOND_CLASS_LABEL"

        // 全链路开始
        const val NOVEL_PLAY_CARD: String = "NOVEL_PLAY_CARD"

        /**
         * Together with NOVEL_PLAY_CARD above and NOVEL_ENTER_READER below, this is one of the
         * three constants between the start and end markers. An entry meant for that group belongs
         * between those two comments.
         */
        const val NOVEL_SHOW_CARD: String = "NOVEL_SHOW_CARD"
        const val NOVEL_ENTER_READER: String = "NOVEL_ENTER_READER"
        // 全链路结束


        const val APP_LIST_REPORT: String = "APP_LIST_REPORT"


        // 短剧全链路开始
        const val PHOTO_PLAY_DURATION = "PHOTO_PLAY_DURATION"
        /**
         * This entry and several below omit the String type. Kotlin infers String from the
         * literal, so these have the same type as the explicitly typed constants above.
         */
        const val PHOTO_PLAYED_END = "PHOTO_PLAYED_END"


        /**
         * These three have no area prefix at all, like several entries near the top and
         * MORE_BUTTON and UNLOCK_SUCCESSFUL at the end. Their values are therefore plain words
         * without a TUBE_ or NOVEL_ part.
         */
        const val NEXT_EPISODE: String = "NEXT_EPISODE"
        const val UP_AND_DOWN: String = "UP_AND_DOWN"
        const val FULL_SCREEN_VIEWING: String = "FULL_SCREEN_VIEWING"


        // Tube重写埋点定义
        const val TUBE_BOTTOM_BAR = "TUBE_BOTTOM_BAR"
        /**
         * Most entries from here to the end carry the TUBE_ prefix in both name and value. The
         * exceptions are RECO_TAG_FILTER, NOVEL_HALF_SCREEN_TAG_FILTER,
         * HALF_SCREEN_SLIDE_UP_FULL_SCREEN, the NOVEL_ block, MORE_BUTTON and UNLOCK_SUCCESSFUL,
         * plus TUBE_AI_LABEL, whose value lacks the prefix.
         */
        const val TUBE_BOTTOM_TAB = "TUBE_BOTTOM_TAB"
        const val TUBE_LOGIN_GUIDE_POPUP = "TUBE_LOGIN_GUIDE_POPUP"
        const val TUBE_LOGIN_GUIDE_POPUP_BUTTON = "TUBE_LOGIN_GUIDE_POPUP_BUTTON"
        const val TUBE_TELEPHONE_LOGIN_BUTTON = "TUBE_TELEPHONE_LOGIN_BUTTON"
        const val TUBE_GET_AUTHENTICATION_CODE_BUTTON = "TUBE_GET_AUTHENTICATION_CODE_BUTTON"
        const val TUBE_KWAI_LOGIN_BUTTON = "TUBE_KWAI_LOGIN_BUTTON"
        const val TUBE_THIRD_LOGIN_BUTTON = "TUBE_THIRD_LOGIN_BUTTON"
        const val TUBE_CONTINUE_PLAY_TIPS = "TUBE_CONTINUE_PLAY_TIPS"
        const val TUBE_CONTINUE_PLAY_BUTTON = "TUBE_CONTINUE_PLAY_BUTTON"
        const val TUBE_CONTINUE_PLAY_CARD = "TUBE_CONTINUE_PLAY_CARD"
        const val TUBE_CONTINUE_PLAY_PUSH = "TUBE_CONTINUE_PLAY_PUSH"
        const val TUBE_CONTINUE_PLAY_WINDOW = "TUBE_CONTINUE_PLAY_WINDOW"
        const val TUBE_MORE_POPUP = "TUBE_MORE_POPUP"
        const val TUBE_MORE_POPUP_BUTTON = "TUBE_MORE_POPUP_BUTTON"
        const val TUBE_TOAST = "TUBE_TOAST"
        const val TUBE_EXIT_LOGIN_BUTTON = "TUBE_EXIT_LOGIN_BUTTON"
        const val TUBE_PERSONAL_INFO_CONFIRM_POPUP = "TUBE_PERSONAL_INFO_CONFIRM_POPUP"
        const val TUBE_INFO_SAVE_BUTTON = "TUBE_INFO_SAVE_BUTTON"
        const val TUBE_ADD_PICTURE_POPUP = "TUBE_ADD_PICTURE_POPUP"
        const val TUBE_FUNC_POPUP_BUTTON = "TUBE_FUNC_POPUP_BUTTON"
        const val TUBE_FUNC_POPUP_ENTER_BUTTON = "TUBE_FUNC_POPUP_ENTER_BUTTON"
        /**
         * Long literals are wrapped onto the next line. The break falls between the equals sign
         * and the string, so the value itself contains no line break or padding.
         */
        const val TUBE_NEW_ACTIVITY_FTF_INVITE_QRCODE_POPUP =
            "TUBE_NEW_ACTIVITY_FTF_INVITE_QRCODE_POPUP"
        const val TUBE_NEW_ACTIVITY_INVITE_SUCCESS_POPUP =
            "TUBE_NEW_ACTIVITY_INVITE_SUCCESS_POPUP"
        const val TUBE_NEW_ACTIVITY_WECHAT_INVITE_POPUP =
            "TUBE_NEW_ACTIVITY_WECHAT_INVITE_POPUP"

        const val TUBE_AWARD_GUIDE_BUTTON = "TUBE_AWARD_GUIDE_BUTTON"
        const val TUBE_LONG_PRESS_FUNC_POPUP = "TUBE_LONG_PRESS_FUNC_POPUP"
        const val TUBE_LONG_PRESS_SPEED_ADJUST = "TUBE_LONG_PRESS_SPEED_ADJUST"
        const val TUBE_INTERRUPT_REWARD_AD_CLICK = "TUBE_INTERRUPT_REWARD_AD_CLICK"
        const val TUBE_INTERRUPT_REWARD_AD_SHOW = "TUBE_INTERRUPT_REWARD_AD_SHOW"
        const val TUBE_TASK_COMPLETE_POPUP = "TUBE_TASK_COMPLETE_POPUP"
        const val TUBE_REPORT_RESULT = "TUBE_REPORT_RESULT"
        const val TUBE_HALF_SCREEN_REPORT = "TUBE_HALF_SCREEN_REPORT"
        const val TUBE_INTERRUPT_AD_TOAST = "TUBE_INTERRUPT_AD_TOAST"
        const val TUBE_DIVERSION_REDPACKET_POPUP = "TUBE_DIVERSION_REDPACKET_POPUP"
        const val TUBE_DIVERSION_TASK_PENDANT = "TUBE_DIVERSION_TASK_PENDANT"
        const val TUBE_DIVERSION_INLET = "TUBE_DIVERSION_INLET"
        const val TUBE_FIND_TUBE = "TUBE_FIND_TUBE"
        const val TUBE_PUSH = "TUBE_PUSH"
        const val TUBE_MAIN_TOP_BUTTON = "TUBE_MAIN_TOP_BUTTON"
        const val TUBE_LOGIN_OR_SIGNUP = "TUBE_LOGIN_OR_SIGNUP"
        /**
         * The report, like and delete actions each have a _BUTTON constant in this run and a
         * matching _RESULT constant a few lines below. When one half of a pair is changed, the
         * other is a separate constant that may also need updating.
         */
        const val TUBE_REPORT_DAMAKU_BUTTON = "TUBE_REPORT_DAMAKU_BUTTON"
        const val TUBE_REPORT_DAMAKU_POPUP = "TUBE_REPORT_DAMAKU_POPUP"
        const val TUBE_REPORT_DAMAKU_POPUP_SUBMIT_BUTTON =
            "TUBE_REPORT_DAMAKU_POPUP_SUBMIT_BUTTON"
        const val TUBE_LIKE_DAMAKU_BUTTON = "TUBE_LIKE_DAMAKU_BUTTON"
        const val TUBE_DELETE_DAMAKU_BUTTON = "TUBE_DELETE_DAMAKU_BUTTON"
        const val TUBE_REPORT_DAMAKU_RESULT = "TUBE_REPORT_DAMAKU_RESULT"
        const val TUBE_LIKE_DAMAKU_RESULT = "TUBE_LIKE_DAMAKU_RESULT"
        const val TUBE_DELETE_DAMAKU_RESULT = "TUBE_DELETE_DAMAKU_RESULT"
        const val TUBE_CLICK_DAMAKU_BUTTON = "TUBE_CLICK_DAMAKU_BUTTON"
        const val TUBE_MERCHANT_BUTTON = "TUBE_MERCHANT_BUTTON"

        const val TUBE_RANKING_TAG_ICON = "TUBE_RANKING_TAG_ICON"
        const val TUBE_TAG_OVER_TEN_POPUP = "TUBE_TAG_OVER_TEN_POPUP"
        const val TUBE_HALF_SCREEN_TAG_FILTER = "TUBE_HALF_SCREEN_TAG_FILTER"

        /**
         * Tag-filter constants exist under several prefixes: this one,
         * TUBE_HALF_SCREEN_TAG_FILTER, NOVEL_HALF_SCREEN_TAG_FILTER, TUBE_TAG_FILTER and
         * NOVEL_TAG_FILTER. Each is a distinct string, so picking one over another changes the
         * value a caller emits.
         */
        const val RECO_TAG_FILTER = "RECO_TAG_FILTER"
        const val NOVEL_HALF_SCREEN_TAG_FILTER = "NOVEL_HALF_SCREEN_TAG_FILTER"

        const val HALF_SCREEN_SLIDE_UP_FULL_SCREEN = "HALF_SCREEN_SLIDE_UP_FULL_SCREEN"


        const val TUBE_HISTORY_ALL = "TUBE_HISTORY_ALL"
        const val TUBE_HISTORY_BROWSE_CLICK = "TUBE_HISTORY_BROWSE_CLICK"
        const val TUBE_HISTORY_EDIT = "TUBE_HISTORY_EDIT"
        const val TUBE_HISTORY_SEARCH_ALL = "TUBE_HISTORY_SEARCH_ALL"

        const val TUBE_CHANGE_BUTTON = "TUBE_CHANGE_BUTTON"

        const val TUBE_CHANGE_TUBE_BUTTON = "TUBE_CHANGE_TUBE_BUTTON"

        const val TUBE_NAME_ABOVE_TAG = "TUBE_NAME_ABOVE_TAG"

        const val TUBE_NEWMAN_EXCLUSIVE_REWARD_POPUP = "TUBE_NEWMAN_EXCLUSIVE_REWARD_POPUP"
        const val TUBE_NEWMAN_SIGN_POPUP = "TUBE_NEWMAN_SIGN_POPUP"

        const val TUBE_BENEFITS_SIGN_POPUP = "TUBE_BENEFITS_SIGN_POPUP"

        const val TUBE_BACK_TOP_BUTTON = "TUBE_BACK_TOP_BUTTON"
        /**
         * TUBE_LIKE_PHOTO_BUTTON here and TUBE_LIKE_PHOTO_CLICK further down are separate
         * constants with separate values. The same holds for TUBE_COLLECT_TUBE_BUTTON,
         * TUBE_COLLECT_TUBE and TUBE_COLLECT_TUBE_BOTTOM_BUTTON, so a caller must pick the exact
         * one it means.
         */
        const val TUBE_LIKE_PHOTO_BUTTON = "TUBE_LIKE_PHOTO_BUTTON"
        const val TUBE_COLLECT_TUBE_BUTTON = "TUBE_COLLECT_TUBE_BUTTON"
        const val TUBE_COLLECT_SUCCESS_TOAST = "TUBE_COLLECT_SUCCESS_TOAST"
        const val TUBE_CREATE_COLLECTION_BUTTON = "TUBE_CREATE_COLLECTION_BUTTON"
        const val TUBE_COLLECT_TUBE_POPUP_FALL_BUTTON = "TUBE_COLLECT_TUBE_POPUP_FALL_BUTTON"
        const val TUBE_COLLECT_TUBE_POINT_TOAST = "TUBE_COLLECT_TUBE_POINT_TOAST"

        const val TUBE_SHARE_BUTTON = "TUBE_SHARE_BUTTON"
        const val TUBE_ENTRANCE_BOTTOM_BUTTON = "TUBE_ENTRANCE_BOTTOM_BUTTON"
        const val TUBE_ENTRANCE_BOTTOM_BAR = "TUBE_ENTRANCE_BOTTOM_BAR"
        const val TUBE_ENTRANCE_BOTTOM_CARD = "TUBE_ENTRANCE_BOTTOM_CARD"

        const val TUBE_COIN_PENDANT = "TUBE_COIN_PENDANT"
        const val TUBE_XIFAN_COIN_PENDANT = "TUBE_XIFAN_COIN_PENDANT"
        const val TUBE_INTRODUCTION_AD_BUTTON = "TUBE_INTRODUCTION_AD_BUTTON"
        const val TUBE_CNY_PENDANT = "TUBE_CNY_PENDANT"
        const val TUBE_CNY_POPUP = "TUBE_CNY_POPUP"
        const val TUBE_MESSAGE_SUCCESS_BACK = "TUBE_MESSAGE_SUCCESS_BACK"
        const val TUBE_BIND_KS_ACCOUNT_POPUP = "TUBE_BIND_KS_ACCOUNT_POPUP"
        const val TUBE_ACCOUNT_BIND_PHONE = "TUBE_ACCOUNT_BIND_PHONE"
        const val TUBE_BENEFIT_WALLET_CLICK = "TUBE_BENEFIT_WALLET_CLICK"

        const val TUBE_BANNER = "TUBE_BANNER"

        const val TUBE_CLASS_TAG_BUTTON = "TUBE_CLASS_TAG_BUTTON"

        const val TUBE_SUBMIT_REPORT = "TUBE_SUBMIT_REPORT"
        const val TUBE_CLICK_COMPONENTS_POPUP = "TUBE_CLICK_COMPONENTS_POPUP"
        const val TUBE_INFORM_COMPONENTS_POPUP = "TUBE_INFORM_COMPONENTS_POPUP"
        const val TUBE_ADD_COMPONENTS_POPUP = "TUBE_ADD_COMPONENTS_POPUP"
        const val TUBE_OUTSIDE_DESKTOP_COMPONENTS = "TUBE_OUTSIDE_DESKTOP_COMPONENTS"
        const val TUBE_GENDER_CHOOSE_POPUP = "TUBE_GENDER_CHOOSE_POPUP"
        const val TUBE_PERFERENCES_CONFIRM_POPUP = "TUBE_PERFERENCES_CONFIRM_POPUP"
        const val TUBE_PERFERENCES_RESULT = "TUBE_PERFERENCES_RESULT"

        const val TUBE_BATCH_DELETE_TUBE_BUTTON = "TUBE_BATCH_DELETE_TUBE_BUTTON"
        const val TUBE_BATCH_COLLECT_TUBE_BUTTON = "TUBE_BATCH_COLLECT_TUBE_BUTTON"

        const val TUBE_ALLOWANCE_POPUP = "TUBE_ALLOWANCE_POPUP"
        const val TUBE_AGREE_PRIVACY_POLICY_POPUP = "TUBE_AGREE_PRIVACY_POLICY_POPUP"
        const val TUBE_AGREE_PRIVACY_POLICY_POPUP_BUTTON = "TUBE_AGREE_PRIVACY_POLICY_POPUP_BUTTON"

        const val TUBE_COLLECT_TUBE_BOTTOM_BUTTON = "TUBE_COLLECT_TUBE_BOTTOM_BUTTON"


        /**
         * Entries are not sorted by name, so a new constant can go anywhere in the companion.
         * First search the whole object for the identifier: Kotlin rejects a repeated name in the
         * same scope, and a repeated literal under a new name would leave two constants sharing
         * one value.
         */
        const val TUBE_KEYWORD = "TUBE_KEYWORD"
        const val TUBE_SEARCH_BUTTON = "TUBE_SEARCH_BUTTON"
        const val TUBE_CLASS_LANDING_PAGE = "TUBE_CLASS_LANDING_PAGE"
        const val TUBE_TAG_FILTER = "TUBE_TAG_FILTER"
        const val TUBE_PULL_DOWN = "TUBE_PULL_DOWN"
        const val TUBE_PREFERENCES_CLICK = "TUBE_PREFERENCES_CLICK"
        const val TUBE_LEFT_TOP_PULL_BUTTON = "TUBE_LEFT_TOP_PULL_BUTTON"
        const val TUBE_HOT_LIST_SECOND_LEVEL_TAB = "TUBE_HOT_LIST_SECOND_LEVEL_TAB"
        const val TUBE_FILTER_CONFIRM = "TUBE_FILTER_CONFIRM"
        const val TUBE_COVER_PLAY = "TUBE_COVER_PLAY"
        const val TUBE_SHOW_PHOTO = "TUBE_SHOW_PHOTO"
        const val TUBE_PLAY_PHOTO = "TUBE_PLAY_PHOTO"
        const val TUBE_ENTER_INNER_PHOTO = "TUBE_ENTER_INNER_PHOTO"
        const val TUBE_PHOTO_DETAIL_BACK_BUTTON = "TUBE_PHOTO_DETAIL_BACK_BUTTON"
        const val TUBE_LIKE_PHOTO_CLICK = "TUBE_LIKE_PHOTO_CLICK"
        const val TUBE_LIKE_PHOTO_RESULT = "TUBE_LIKE_PHOTO_RESULT"
        const val TUBE_COLLECT_TUBE = "TUBE_COLLECT_TUBE"
        const val TUBE_COLLECT_TUBE_RESULT = "TUBE_COLLECT_TUBE_RESULT"
        const val TUBE_COLLECT_TUBE_POPUP = "TUBE_COLLECT_TUBE_POPUP"
        const val TUBE_SHARE_TASK = "TUBE_SHARE_TASK"
        const val TUBE_TRADING_RECORD = "TUBE_TRADING_RECORD"
        const val TUBE_PURCHASED_CLICK = "TUBE_PURCHASED_CLICK"
        const val TUBE_PURCHASE_BUTTON = "TUBE_PURCHASE_BUTTON"
        const val TUBE_PURCHASE_POPUP = "TUBE_PURCHASE_POPUP"
        const val TUBE_SEND_DAMAKU_BUTTON = "TUBE_SEND_DAMAKU_BUTTON"
        const val TUBE_SEND_DAMAKU_ENTRANCE_BUTTON = "TUBE_SEND_DAMAKU_ENTRANCE_BUTTON"
        const val TUBE_SEND_DAMAKU_RESULT = "TUBE_SEND_DAMAKU_RESULT"
        const val TUBE_COPY_DAMAKU_BUTTON = "TUBE_COPY_DAMAKU_BUTTON"
        const val TUBE_DISLIKE_POPUP = "TUBE_DISLIKE_POPUP"
        const val TUBE_SPEED_BUTTON = "TUBE_SPEED_BUTTON"
        const val TUBE_SPEED_CHOSE_BUTTON = "TUBE_SPEED_CHOSE_BUTTON"
        const val TUBE_SUBMIT_DISLIKE = "TUBE_SUBMIT_DISLIKE"
        const val TUBE_PERSONAL_RECO_SWITCH = "TUBE_PERSONAL_RECO_SWITCH"
        const val TUBE_ONLY_MY_WATCH_SWITCH = "TUBE_ONLY_MY_WATCH_SWITCH"
        const val TUBE_CLEAN_SCREEN_BUTTON = "TUBE_CLEAN_SCREEN_BUTTON"
        /**
         * The purchase entries are split. TUBE_PURCHASE_BUTTON and TUBE_PURCHASE_POPUP sit above,
         * apart from this result constant. Its literal matches the identifier character for
         * character, so callers must use that exact spelling.
         */
        const val TUBE_PURCHASE_REASULT = "TUBE_PURCHASE_REASULT"
        const val TUBE_MY_CONTENT_TAB = "TUBE_MY_CONTENT_TAB"
        const val TUBE_DISLIKE_RESULT = "TUBE_DISLIKE_RESULT"
        const val TUBE_PROGRESS_BUTTON = "TUBE_PROGRESS_BUTTON"
        const val TUBE_RETAIN_POPUP = "TUBE_RETAIN_POPUP"
        const val TUBE_SERIES_BUTTON = "TUBE_SERIES_BUTTON"
        const val TUBE_SELECT_SERIES_BUTTON = "TUBE_SELECT_SERIES_BUTTON"
        const val TUBE_SEARCH_ENTRANCE_BUTTON = "TUBE_SEARCH_ENTRANCE_BUTTON"
        const val TUBE_HOT_SEARCH_RANK_MOUDLE = "TUBE_HOT_SEARCH_RANK_MOUDLE"
        const val TUBE_HOT_PLAY_RANK_MOUDLE = "TUBE_HOT_PLAY_RANK_MOUDLE"
        const val TUBE_CLASS_RANK_MOUDLE = "TUBE_CLASS_RANK_MOUDLE"
        const val TUBE_TREASURE_BOX_AWARD_POPUP = "TUBE_TREASURE_BOX_AWARD_POPUP"
        const val TUBE_HEAD_CLICK = "TUBE_HEAD_CLICK"

        const val TUBE_DEEPLINK_POPUP = "TUBE_DEEPLINK_POPUP"
        const val TUBE_PLAYER_NAME_BUTTON = "TUBE_PLAYER_NAME_BUTTON"
        const val TUBE_INTRODUCE_EXPAND_BUTTON = "TUBE_INTRODUCE_EXPAND_BUTTON"
        const val TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON = "TUBE_ACTOR_AVATOR_ENTRANCE_BUTTON"

        const val TUBE_HELP_FRIEND_SUCCESS_POPUP = "TUBE_HELP_FRIEND_SUCCESS_POPUP"

        const val NOVEL_COLLECT_WINDOW = "NOVEL_COLLECT_WINDOW"
        const val NOVEL_COLLECT_BUTTON = "NOVEL_COLLECT_BUTTON"
        const val NOVEL_DOWNLOAD_BUTTON = "NOVEL_DOWNLOAD_BUTTON"
        const val NOVEL_COLLECT_RESULT = "NOVEL_COLLECT_RESULT"
        const val NOVEL_DOWNLOAD_RESULT = "NOVEL_DOWNLOAD_RESULT"
        const val NOVEL_CONTENT_MODULE = "NOVEL_CONTENT_MODULE"
        const val NOVEL_BATCH_EDIT = "NOVEL_BATCH_EDIT"
        /**
         * The NOVEL_ block mirrors several TUBE_ entries. For example, this constant parallels
         * TUBE_BATCH_DELETE_TUBE_BUTTON, and NOVEL_XIFAN_COIN_PENDANT parallels
         * TUBE_XIFAN_COIN_PENDANT. The strings differ, so each area keeps its own values.
         */
        const val NOVEL_BATCH_DELETE_NOVEL_BUTTON = "NOVEL_BATCH_DELETE_NOVEL_BUTTON"
        const val NOVEL_BATCH_COLLECT_NOVEL_BUTTON = "NOVEL_BATCH_COLLECT_NOVEL_BUTTON"
        const val NOVEL_TAG_FILTER = "NOVEL_TAG_FILTER"
        const val NOVEL_FILTER_CONFIRM = "NOVEL_FILTER_CONFIRM"
        const val NOVEL_DOWNLOAD_ALL = "NOVEL_DOWNLOAD_ALL"
        const val NOVEL_HISTORY_ALL = "NOVEL_HISTORY_ALL"
        const val NOVEL_XIFAN_COIN_PENDANT = "NOVEL_XIFAN_COIN_PENDANT"
        const val NOVEL_XIFAN_TEXT_LINK = "NOVEL_XIFAN_TEXT_LINK"

        const val TUBE_MY_PRIME_DISPLAY_SLOT = "TUBE_MY_PRIME_DISPLAY_SLOT"

        const val TUBE_DAMAKU_INPUT_CARD_CLOSE_BUTTON =
            "TUBE_DAMAKU_INPUT_CARD_CLOSE_BUTTON"

        const val TUBE_SETTING_LIST = "TUBE_SETTING_LIST"
        const val TUBE_ABOUT_US_LIST = "TUBE_ABOUT_US_LIST"
        const val TUBE_SELECT_PHOTO_COMPLETE_BUTTON = "TUBE_SELECT_PHOTO_COMPLETE_BUTTON"
        /**
         * Unlike every other entry, the literal here does not repeat the identifier. Searching for
         * the text TUBE_AI_LABEL finds only source references, never the emitted value. Code that
         * matches on values must look for the literal on the right.
         */
        const val TUBE_AI_LABEL = "AIGC_LOGO_LABEL"

        const val TUBE_AWAKE_PROGRESS_BUTTON = "TUBE_AWAKE_PROGRESS_BUTTON"
        const val TUBE_GENERAL_ARRIVE_POPUP = "TUBE_GENERAL_ARRIVE_POPUP"
        const val TUBE_VERSION_UPDATE_POPUP = "TUBE_VERSION_UPDATE_POPUP"
        const val TUBE_VERSION_TRAFFIC_UPDATE_POPUP = "TUBE_VERSION_TRAFFIC_UPDATE_POPUP"

        const val MORE_BUTTON = "MORE_BUTTON"
        const val TUBE_SELECT_SERIES_EXPAND_BUTTON = "TUBE_SELECT_SERIES_EXPAND_BUTTON"

        /**
         * New entries must stay inside the companion's closing brace below. A const val placed
         * directly in the interface body would not compile, since Kotlin allows const properties
         * only at top level, in objects and in companion objects.
         */
        const val UNLOCK_SUCCESSFUL = "UNLOCK_SUCCESSFUL"
    }
}
