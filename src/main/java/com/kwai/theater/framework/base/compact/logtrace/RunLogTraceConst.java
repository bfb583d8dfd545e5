/*
 * Holds the fixed string keys for run-log tracing: actions, analytics and interaction names, cache
 * keys and operations, UI element IDs, events, navigation targets, pages, flow paths, scroll
 * directions and state keys. The class is a singleton with a private constructor and one shared
 * INSTANCE, through which its three mapping methods are called. Those methods turn raw names into
 * the keys above: getElementId and getEventName mostly pass their input through, while getPageName
 * rewrites a few known page names and suffixes the rest. Each method first offers the call to a
 * PatchProxy hook and runs its own body only when the hook returns the PatchProxyResult.class
 * sentinel.
 */
package com.kwai.theater.framework.base.compact.logtrace;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Every constant is a compile-time String literal, so Java inlines its value into each class that
 * reads it; changing a value means rebuilding those callers too, or they keep the old text.
 */
public final class RunLogTraceConst {

    /**
     * ACTION_ values name how something was triggered: automatically, by back, click, confirmed
     * clear, scroll, swipe or a toggle switch.
     */
    @NotNull
    public static final String ACTION_AUTO = "auto";

    @NotNull
    public static final String ACTION_BACK = "back";

    @NotNull
    public static final String ACTION_CLICK = "click";

    @NotNull
    public static final String ACTION_CONFIRM_CLEAR = "confirm_clear";

    @NotNull
    public static final String ACTION_SCROLL = "scroll";

    @NotNull
    public static final String ACTION_SWIPE = "swipe";

    @NotNull
    public static final String ACTION_SWITCH_TOGGLE = "switch_toggle";

    /**
     * ANALYTICS_ keys come in show and click pairs for items and pops, plus one page-show key.
     */
    @NotNull
    public static final String ANALYTICS_ITEM_CLICK = "analytics_item_click";

    @NotNull
    public static final String ANALYTICS_ITEM_SHOW = "analytics_item_show";

    @NotNull
    public static final String ANALYTICS_PAGE_SHOW = "analytics_page_show";

    @NotNull
    public static final String ANALYTICS_POP_CLICK = "analytics_pop_click";

    @NotNull
    public static final String ANALYTICS_POP_SHOW = "analytics_pop_show";

    /**
     * CACHE_KEY_ values name what a cache trace refers to, such as all cache, the calendar
     * permission status or the total size; they sit beside the trace names CACHE_CLEAR and
     * CACHE_READ_SIZE.
     */
    @NotNull
    public static final String CACHE_CLEAR = "cache_clear";

    @NotNull
    public static final String CACHE_KEY_ALL = "all_cache";

    @NotNull
    public static final String CACHE_KEY_CALENDAR_PERMISSION = "calendar_permission_status";

    @NotNull
    public static final String CACHE_KEY_GO_TO_SETTINGS = "go_to_settings";

    @NotNull
    public static final String CACHE_KEY_TOTAL_SIZE = "total_cache_size";

    /**
     * The four CACHE_OPERATION_ values cover clear, delete, read and write.
     */
    @NotNull
    public static final String CACHE_OPERATION_CLEAR = "clear";

    @NotNull
    public static final String CACHE_OPERATION_DELETE = "delete";

    @NotNull
    public static final String CACHE_OPERATION_READ = "read";

    @NotNull
    public static final String CACHE_OPERATION_WRITE = "write";

    @NotNull
    public static final String CACHE_READ_SIZE = "cache_read_size";

    /**
     * ELEMENT_ values are element IDs as traces record them. getElementId recognises eleven of
     * them: the six ksad_settings_item IDs, account_and_safe, teen_mode_set and the three search
     * entry points (new_search_layout, ksad_hot_home_search_btn_container, slide_home_search_btn).
     */
    @NotNull
    public static final String ELEMENT_ABOUT_US = "ksad_settings_item_about_us";

    @NotNull
    public static final String ELEMENT_ACCOUNT_SAFE = "account_and_safe";

    /**
     * Target of the only real rename in getElementId: the raw ID theater_settings_back comes out
     * as back_button.
     */
    @NotNull
    public static final String ELEMENT_BACK = "back_button";

    @NotNull
    public static final String ELEMENT_CACHE = "ksad_settings_item_cache";

    @NotNull
    public static final String ELEMENT_CHANGE_ANOTHER = "iv_change_right";

    /**
     * None of the _SCROLL element IDs is matched by getElementId, so they pass through it
     * unchanged.
     */
    @NotNull
    public static final String ELEMENT_COLLECTION_LIST_SCROLL = "collection_list_scroll";

    @NotNull
    public static final String ELEMENT_COLLECTION_VIDEO_SCROLL = "collection_video_scroll";

    @NotNull
    public static final String ELEMENT_CREATOR_AUTH_SCROLL = "creator_auth_scroll";

    @NotNull
    public static final String ELEMENT_DELETE_ALL = "tv_delete_all";

    @NotNull
    public static final String ELEMENT_DELETE_HISTORY_ACTION = "tv_delete_action";

    @NotNull
    public static final String ELEMENT_DIALOG_NEGATIVE = "dialog_negative_button";

    @NotNull
    public static final String ELEMENT_DIALOG_POSITIVE = "dialog_positive_button";

    @NotNull
    public static final String ELEMENT_DRAMA_COLLECTION_DETAIL_SCROLL = "drama_collection_detail_scroll";

    @NotNull
    public static final String ELEMENT_DRAMA_COLLECTION_SCROLL = "drama_collection_scroll";

    @NotNull
    public static final String ELEMENT_EARN_COIN_GAME_SCROLL = "earn_coin_game_scroll";

    @NotNull
    public static final String ELEMENT_EDIT_COMPLETE = "tv_complete";

    @NotNull
    public static final String ELEMENT_FIND_DRAMA_SCROLL = "find_drama_scroll";

    @NotNull
    public static final String ELEMENT_GUESS_SEARCH_ITEM = "guess_search_item_layout";

    @NotNull
    public static final String ELEMENT_HOME_HOT_SEARCH_BTN = "ksad_hot_home_search_btn_container";

    @NotNull
    public static final String ELEMENT_HOME_SEARCH_BAR = "new_search_layout";

    @NotNull
    public static final String ELEMENT_HOT_PAGE_REFRESH = "pv_content";

    @NotNull
    public static final String ELEMENT_HOT_RANK_DETAIL_SCROLL = "hot_rank_detail_scroll";

    @NotNull
    public static final String ELEMENT_HOT_SEARCH_BOARD = "hot_tube_container";

    @NotNull
    public static final String ELEMENT_INTRODUCTION_DESC_SCROLL = "introduction_desc_scroll";

    @NotNull
    public static final String ELEMENT_INVITE_DETAIL_SCROLL = "invite_detail_scroll";

    @NotNull
    public static final String ELEMENT_LOGIN_OUT = "ksad_settings_item_log_in_or_out";

    @NotNull
    public static final String ELEMENT_MEAL_ALLOWANCE_SCROLL = "meal_allowance_scroll";

    @NotNull
    public static final String ELEMENT_MSG_NOTIFICATION_SCROLL = "msg_notification_scroll";

    @NotNull
    public static final String ELEMENT_REC_SLIDE_SEARCH_BTN = "slide_home_search_btn";

    @NotNull
    public static final String ELEMENT_SEARCHBAR_CONTAINER = "searchbar_container";

    @NotNull
    public static final String ELEMENT_SEARCH_BACK_BUTTON = "search_back_button";

    @NotNull
    public static final String ELEMENT_SEARCH_BAR_CONFIRM = "search_bar_confirm_button";

    @NotNull
    public static final String ELEMENT_SEARCH_CLOSE_BTN = "search_close_btn";

    @NotNull
    public static final String ELEMENT_SEARCH_EDIT_TEXT = "search_edit_text_view";

    @NotNull
    public static final String ELEMENT_SEARCH_HISTORY_ITEM = "ll_history_item";

    @NotNull
    public static final String ELEMENT_SEARCH_HOME_SCROLL = "search_home_scroll";

    @NotNull
    public static final String ELEMENT_SEARCH_RESULT_ITEM = "search_item_root";

    @NotNull
    public static final String ELEMENT_SEARCH_RESULT_SCROLL = "search_result_scroll";

    @NotNull
    public static final String ELEMENT_SEARCH_SUG_ITEM = "search_sug_item_container";

    @NotNull
    public static final String ELEMENT_SEARCH_SUG_SCROLL = "search_sug_scroll";

    @NotNull
    public static final String ELEMENT_SHARE_FISSION_SCROLL = "share_fission_scroll";

    @NotNull
    public static final String ELEMENT_SHOP_FOR_COIN_SCROLL = "shop_for_coin_scroll";

    @NotNull
    public static final String ELEMENT_SIGN_REMINDER = "ksad_settings_item_sign_reminder";

    @NotNull
    public static final String ELEMENT_SYSTEM_BACK = "system_back";

    @NotNull
    public static final String ELEMENT_TEEN_MODE = "teen_mode_set";

    @NotNull
    public static final String ELEMENT_THIRD_PARTY = "ksad_settings_item_third_party";

    @NotNull
    public static final String ELEMENT_TUBE_FILTER_SCROLL = "tube_filter_scroll";

    @NotNull
    public static final String ELEMENT_USER_INFO = "ksad_settings_item_user_info";

    /**
     * EVENT_ values are upper-case event names, and getEventName recognises exactly these seven
     * strings.
     */
    @NotNull
    public static final String EVENT_CACHE_CLEAR = "CACHE_CLEAR";

    @NotNull
    public static final String EVENT_CALENDAR_OFF = "CALENDAR_REMINDER_OFF";

    @NotNull
    public static final String EVENT_CALENDAR_ON = "CALENDAR_REMINDER_ON";

    @NotNull
    public static final String EVENT_LOGIN_SUCCESS = "LOGIN_SUCCESS";

    @NotNull
    public static final String EVENT_LOGOUT = "LOGOUT";

    /**
     * The stored value is TUBE_SETTING_CLICK rather than the constant's name, so search traces by
     * the value; the same holds for the EXPOSE constant below.
     */
    @NotNull
    public static final String EVENT_SETTINGS_CLICK = "TUBE_SETTING_CLICK";

    @NotNull
    public static final String EVENT_SETTINGS_EXPOSE = "TUBE_SETTING_EXPOSE";

    /**
     * INTERACTION_ names follow interaction_<target>_click, except the sign-reminder name, which
     * ends in _switch.
     */
    @NotNull
    public static final String INTERACTION_ABOUT_US_CLICK = "interaction_about_us_click";

    @NotNull
    public static final String INTERACTION_ACCOUNT_SAFE_CLICK = "interaction_account_safe_click";

    @NotNull
    public static final String INTERACTION_BACK_CLICK = "interaction_back_click";

    @NotNull
    public static final String INTERACTION_CACHE_CLEAN_CLICK = "interaction_cache_clean_click";

    @NotNull
    public static final String INTERACTION_LOGIN_OUT_CLICK = "interaction_login_out_click";

    @NotNull
    public static final String INTERACTION_SIGN_REMINDER_SWITCH = "interaction_sign_reminder_switch";

    @NotNull
    public static final String INTERACTION_TEEN_MODE_CLICK = "interaction_teen_mode_click";

    @NotNull
    public static final String INTERACTION_THIRD_PARTY_CLICK = "interaction_third_party_click";

    @NotNull
    public static final String INTERACTION_USER_INFO_CLICK = "interaction_user_info_click";

    /**
     * The one shared instance; with the constructor private, callers reach the mapping methods
     * through RunLogTraceConst.INSTANCE. Its place among the constants does not matter, because
     * the constructor reads none of them.
     */
    @NotNull
    public static final RunLogTraceConst INSTANCE = new RunLogTraceConst();

    /**
     * NAVIGATION_ values name the destinations a trace can record a jump to.
     */
    @NotNull
    public static final String NAVIGATION_GOTO_ABOUT_US = "navigation_goto_about_us";

    @NotNull
    public static final String NAVIGATION_GOTO_ACCOUNT_SAFE = "navigation_goto_account_safe";

    @NotNull
    public static final String NAVIGATION_GOTO_LOGIN = "navigation_goto_login";

    @NotNull
    public static final String NAVIGATION_GOTO_SYSTEM_SETTINGS = "navigation_goto_system_settings";

    @NotNull
    public static final String NAVIGATION_GOTO_TEEN_MODE = "navigation_goto_teen_mode";

    @NotNull
    public static final String NAVIGATION_GOTO_WEBVIEW = "navigation_goto_webview";

    /**
     * PAGE_ values are the page names traces use; getPageName produces six of them (login,
     * settings, episode, detail, home, mine) from capitalised input names.
     */
    @NotNull
    public static final String PAGE_ABOUT_US = "about_us_page";

    @NotNull
    public static final String PAGE_ACCOUNT = "account_page";

    @NotNull
    public static final String PAGE_DETAIL = "detail_page";

    @NotNull
    public static final String PAGE_EPISODE = "episode_page";

    @NotNull
    public static final String PAGE_HOME = "home_page";

    @NotNull
    public static final String PAGE_LOGIN = "login_page";

    @NotNull
    public static final String PAGE_MINE = "mine_page";

    @NotNull
    public static final String PAGE_PREVIOUS = "previous_page";

    @NotNull
    public static final String PAGE_SEARCH_HOME = "search_home_page";

    @NotNull
    public static final String PAGE_SEARCH_RESULT = "search_result_page";

    @NotNull
    public static final String PAGE_SEARCH_SUG = "search_sug_page";

    @NotNull
    public static final String PAGE_SETTINGS = "settings_page";

    @NotNull
    public static final String PAGE_SYSTEM_SETTINGS = "system_settings_page";

    @NotNull
    public static final String PAGE_TEEN_MODE_SET = "teen_mode_set_page";

    @NotNull
    public static final String PAGE_THIRD_PARTY_SHARED = "third_party_shared_page";

    @NotNull
    public static final String PAGE_USER_INFO_COLLECT = "user_info_collect_page";

    /**
     * PATH_ values name flows and steps, among them login and logout, cache clearing, calendar
     * reminders and opening or closing the search pages.
     */
    @NotNull
    public static final String PATH_ADD_CALENDAR_EVENTS = "add_calendar_events";

    @NotNull
    public static final String PATH_CACHE_CLEAR_FLOW = "cache_clear_flow";

    @NotNull
    public static final String PATH_CALENDAR_FLOW = "calendar_reminder_flow";

    @NotNull
    public static final String PATH_CHECK_FROM_UNREGISTER = "check_from_unregister_page";

    @NotNull
    public static final String PATH_CLEAR_CACHE_WITH_LOADING = "clear_cache_with_loading";

    @NotNull
    public static final String PATH_CLOSE_SEARCH_RESULT = "close_search_result_page";

    @NotNull
    public static final String PATH_CLOSE_SEARCH_SUG = "close_search_sug_page";

    /**
     * The lifecycle_ paths name view and presenter stages: view created, presenter bind, pause,
     * presenter unbind and destroy view.
     */
    @NotNull
    public static final String PATH_LIFECYCLE_BIND = "lifecycle_presenter_bind";

    @NotNull
    public static final String PATH_LIFECYCLE_DESTROY_VIEW = "lifecycle_destroy_view";

    @NotNull
    public static final String PATH_LIFECYCLE_PAUSE = "lifecycle_pause";

    @NotNull
    public static final String PATH_LIFECYCLE_UNBIND = "lifecycle_presenter_unbind";

    @NotNull
    public static final String PATH_LIFECYCLE_VIEW_CREATED = "lifecycle_view_created";

    @NotNull
    public static final String PATH_LOGIN_FLOW = "login_flow";

    @NotNull
    public static final String PATH_LOGOUT_FLOW = "logout_flow";

    @NotNull
    public static final String PATH_LOGOUT_WITH_CONFIRMATION = "logout_with_confirmation";

    @NotNull
    public static final String PATH_OPEN_SEARCH_RESULT = "open_search_result_page";

    @NotNull
    public static final String PATH_OPEN_SEARCH_SUG = "open_search_sug_page";

    @NotNull
    public static final String PATH_PAGE_EXPOSURE = "page_exposure";

    @NotNull
    public static final String PATH_REGISTER_LOGIN_LISTENER = "register_login_listener";

    @NotNull
    public static final String PATH_REMOVE_CALENDAR_EVENTS = "remove_calendar_events";

    @NotNull
    public static final String PATH_SEARCH_INPUT = "search_input";

    @NotNull
    public static final String PATH_SEARCH_PAGE_INIT = "search_page_init";

    @NotNull
    public static final String PATH_SEARCH_SUBMIT = "search_submit";

    @NotNull
    public static final String PATH_SETTINGS_PAGE_INIT = "settings_page_init";

    @NotNull
    public static final String PATH_UPDATE_CACHE_SIZE_ASYNC = "update_cache_size_async";

    /**
     * SCROLL_DIRECTION_ values cover the four directions down, left, right and up.
     */
    @NotNull
    public static final String SCROLL_DIRECTION_DOWN = "scroll_down";

    @NotNull
    public static final String SCROLL_DIRECTION_LEFT = "scroll_left";

    @NotNull
    public static final String SCROLL_DIRECTION_RIGHT = "scroll_right";

    @NotNull
    public static final String SCROLL_DIRECTION_UP = "scroll_up";

    /**
     * STATE_ keys mix camelCase (isCalendarOn, isLoggedIn, isVip, userLevel) with snake_case
     * change markers, so match them by value exactly as written.
     */
    @NotNull
    public static final String STATE_CALENDAR_ON = "isCalendarOn";

    @NotNull
    public static final String STATE_CALENDAR_REMINDER_CHANGED = "state_calendar_reminder_changed";

    @NotNull
    public static final String STATE_IS_LOGGED_IN = "isLoggedIn";

    @NotNull
    public static final String STATE_IS_VIP = "isVip";

    @NotNull
    public static final String STATE_LOGIN_STATUS_CHANGED = "state_login_status_changed";

    @NotNull
    public static final String STATE_USER_LEVEL = "userLevel";

    /**
     * Private so that INSTANCE stays the only object of this class.
     */
    private RunLogTraceConst() {
    }

    /**
     * Maps a raw element ID to the one traces record. Eleven known IDs are returned as they are,
     * and any unknown ID passes through unchanged; only theater_settings_back is renamed, to
     * back_button. Example: theater_settings_back gives back_button, ksad_settings_item_cache
     * gives ksad_settings_item_cache, and foo_view gives foo_view.
     */
    @NotNull
    public final String getElementId(@NotNull String elementId) {
        // Patch hook: any result other than the PatchProxyResult.class sentinel is cast to String
        // and returned in place of the whole body below, so an installed patch can override
        // whatever this method computes.
        Object result = PatchProxy.applyOneRefs(elementId, this, RunLogTraceConst.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Rejects a null argument with an exception before any comparison, so the equals calls
        // below never see null.
        Intrinsics.checkNotNullParameter(elementId, "elementId");
        // Branches are tried top to bottom with case-sensitive equals. Every branch but
        // theater_settings_back returns its own input, so order matters only for that rename; a
        // new rename needs its own branch placed before the final fallback.
        return elementId.equals("ksad_settings_item_sign_reminder") ? "ksad_settings_item_sign_reminder" : elementId.equals("ksad_settings_item_user_info") ? "ksad_settings_item_user_info" : elementId.equals("account_and_safe") ? "account_and_safe" : elementId.equals("ksad_settings_item_third_party") ? "ksad_settings_item_third_party" : elementId.equals("teen_mode_set") ? "teen_mode_set" : elementId.equals("ksad_settings_item_about_us") ? "ksad_settings_item_about_us" : elementId.equals("ksad_settings_item_cache") ? "ksad_settings_item_cache" : elementId.equals("ksad_settings_item_log_in_or_out") ? "ksad_settings_item_log_in_or_out" : elementId.equals("new_search_layout") ? "new_search_layout" : elementId.equals("ksad_hot_home_search_btn_container") ? "ksad_hot_home_search_btn_container" : elementId.equals("slide_home_search_btn") ? "slide_home_search_btn" : elementId.equals("theater_settings_back") ? "back_button" : elementId;
    }

    /**
     * Maps an event name to its trace form. Every branch returns a string equal to its input, and
     * the fallback returns the input, so the result always equals eventName unless the patch hook
     * supplies one; for example, LOGOUT gives LOGOUT and foo gives foo.
     */
    @NotNull
    public final String getEventName(@NotNull String eventName) {
        // Same patch hook as in getElementId, under this method's own key.
        Object result = PatchProxy.applyOneRefs(eventName, this, RunLogTraceConst.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Null check as in getElementId.
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        // Matches only the seven EVENT_ values, case-sensitively, so a lower-case logout falls
        // through and comes back as logout.
        return eventName.equals("CALENDAR_REMINDER_ON") ? "CALENDAR_REMINDER_ON" : eventName.equals("CALENDAR_REMINDER_OFF") ? "CALENDAR_REMINDER_OFF" : eventName.equals("LOGIN_SUCCESS") ? "LOGIN_SUCCESS" : eventName.equals("LOGOUT") ? "LOGOUT" : eventName.equals("CACHE_CLEAR") ? "CACHE_CLEAR" : eventName.equals("TUBE_SETTING_EXPOSE") ? "TUBE_SETTING_EXPOSE" : eventName.equals("TUBE_SETTING_CLICK") ? "TUBE_SETTING_CLICK" : eventName;
    }

    /**
     * Turns a capitalised screen name into a trace page name: Login, Settings, Episode, Detail,
     * Home and Mine map to their PAGE_ constants, and any other name gets Page appended. Example:
     * Home gives home_page, but Search gives SearchPage and a lower-case home gives homePage,
     * because matching is exact.
     */
    @NotNull
    public final String getPageName(@NotNull String pageName) {
        // Patch hook, keyed separately from the other two methods.
        Object result = PatchProxy.applyOneRefs(pageName, this, RunLogTraceConst.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Null check, so the fallback concatenation never produces the text nullPage.
        Intrinsics.checkNotNullParameter(pageName, "pageName");
        // The fallback only appends Page to the input, so it never yields one of the snake_case
        // PAGE_ values; a new page that needs a snake_case name must get its own branch before the
        // fallback.
        return pageName.equals("Login") ? "login_page" : pageName.equals("Settings") ? "settings_page" : pageName.equals("Episode") ? "episode_page" : pageName.equals("Detail") ? "detail_page" : pageName.equals("Home") ? PAGE_HOME : pageName.equals("Mine") ? PAGE_MINE : pageName + "Page";
    }
}
