package com.kwai.theater.framework.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Key-value storage over SharedPreferences: typed reads and writes by file and key (with or
 * without a Context; without one, the plug-in's context), and the named settings the app keeps.
 * With no context at all, reads give the default and writes are dropped.
 */
public class KvUtils {
    private static final String FILE_COMMON = "th_sp_common";
    private static final String FILE_DANMAKU = "th_sp_danmaku";
    private static final String FILE_GUIDE = "th_sp_guide";
    private static final String FILE_LOGIN = "th_sp_login";
    private static final String SPEED_KEY_PREFIX = "th_sp_speed";

    private static SharedPreferences sp(Context context, String fileName) {
        if (context == null || fileName == null) {
            return null;
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        SharedPreferences sp = sp(context, fileName);
        KvHelper.onGet(sp != null);
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        SharedPreferences sp = sp(context, fileName);
        if (sp != null) {
            KvHelper.onPut();
            sp.edit().putString(key, value).apply();
        }
    }

    public static int getInt(Context context, String fileName, String key, int defValue) {
        SharedPreferences sp = sp(context, fileName);
        KvHelper.onGet(sp != null);
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public static void putInt(Context context, String fileName, String key, int value) {
        SharedPreferences sp = sp(context, fileName);
        if (sp != null) {
            KvHelper.onPut();
            sp.edit().putInt(key, value).apply();
        }
    }

    public static long getLong(Context context, String fileName, String key, long defValue) {
        SharedPreferences sp = sp(context, fileName);
        KvHelper.onGet(sp != null);
        return sp == null ? defValue : sp.getLong(key, defValue);
    }

    public static void putLong(Context context, String fileName, String key, long value) {
        SharedPreferences sp = sp(context, fileName);
        if (sp != null) {
            KvHelper.onPut();
            sp.edit().putLong(key, value).apply();
        }
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        SharedPreferences sp = sp(context, fileName);
        KvHelper.onGet(sp != null);
        return sp == null ? defValue : sp.getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        SharedPreferences sp = sp(context, fileName);
        if (sp != null) {
            KvHelper.onPut();
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static float getFloat(Context context, String fileName, String key, float defValue) {
        SharedPreferences sp = sp(context, fileName);
        KvHelper.onGet(sp != null);
        return sp == null ? defValue : sp.getFloat(key, defValue);
    }

    public static void putFloat(Context context, String fileName, String key, float value) {
        SharedPreferences sp = sp(context, fileName);
        if (sp != null) {
            KvHelper.onPut();
            sp.edit().putFloat(key, value).apply();
        }
    }

    public static void remove(Context context, String fileName, String key) {
        SharedPreferences sp = sp(context, fileName);
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }

    public static String getString(String fileName, String key, String defValue) {
        return getString(ServiceProvider.getContext(), fileName, key, defValue);
    }

    public static void putString(String fileName, String key, String value) {
        putString(ServiceProvider.getContext(), fileName, key, value);
    }

    public static int getInt(String fileName, String key, int defValue) {
        return getInt(ServiceProvider.getContext(), fileName, key, defValue);
    }

    public static void putInt(String fileName, String key, int value) {
        putInt(ServiceProvider.getContext(), fileName, key, value);
    }

    public static long getLong(String fileName, String key, long defValue) {
        return getLong(ServiceProvider.getContext(), fileName, key, defValue);
    }

    public static void putLong(String fileName, String key, long value) {
        putLong(ServiceProvider.getContext(), fileName, key, value);
    }

    public static boolean getBoolean(String fileName, String key) {
        return getBoolean(fileName, key, false);
    }

    public static boolean getBoolean(String fileName, String key, boolean defValue) {
        return getBoolean(ServiceProvider.getContext(), fileName, key, defValue);
    }

    public static void putBoolean(String fileName, String key, boolean value) {
        putBoolean(ServiceProvider.getContext(), fileName, key, value);
    }

    public static void remove(String fileName, String key) {
        remove(ServiceProvider.getContext(), fileName, key);
    }

    public static void clear(String fileName) {
        SharedPreferences sp = sp(ServiceProvider.getContext(), fileName);
        if (sp != null) {
            sp.edit().clear().apply();
        }
    }

    public static Map<String, ?> getAll(String fileName) {
        SharedPreferences sp = sp(ServiceProvider.getContext(), fileName);
        return sp == null ? new HashMap<String, Object>() : sp.getAll();
    }

    /** Teenage mode is on while a teenage-mode password is set. */
    public static boolean isOpenTeenageMode() {
        return !TextUtils.isEmpty(getTeenageModePwd());
    }

    /** The play speed saved for one tube, else 1.0. */
    public static float getSpeedByTubeId(Context context, String tubeId) {
        return getFloat(context, FILE_COMMON, SPEED_KEY_PREFIX + tubeId, 1.0f);
    }

    public static void saveSpeedByTubeId(Context context, String tubeId, float speed) {
        putFloat(context, FILE_COMMON, SPEED_KEY_PREFIX + tubeId, speed);
    }

    public static String getTeenageModePwd() {
        return getString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_teenage_mode_pwd", "");
    }

    public static void setTeenageModePwd(String value) {
        putString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_teenage_mode_pwd", value);
    }

    public static String getEGid() {
        return getString(ServiceProvider.getContext(), FILE_COMMON, "sp_key_egid", "");
    }

    public static void setEGidInSP(Context context, String value) {
        putString(context, FILE_COMMON, "sp_key_egid", value);
    }

    public static boolean readDanmakuSwitch() {
        return getBoolean(ServiceProvider.getContext(), FILE_DANMAKU, "sp_key_danmaku_switch", true);
    }

    public static void writeDanmakuSwitch(boolean value) {
        putBoolean(ServiceProvider.getContext(), FILE_DANMAKU, "sp_key_danmaku_switch", value);
    }

    public static int readDanmakuFontSizeModel() {
        return getInt(ServiceProvider.getContext(), FILE_DANMAKU, "sp_key_danmaku_font_size", 1);
    }

    public static void writeDanmakuFontSizeModel(int value) {
        putInt(ServiceProvider.getContext(), FILE_DANMAKU, "sp_key_danmaku_font_size", value);
    }

    public static int readDanmakuFontLines() {
        return getInt(ServiceProvider.getContext(), FILE_DANMAKU, "sp_key_danmaku_font_lines", 0);
    }

    public static void writeDanmakuFontLines(int value) {
        putInt(ServiceProvider.getContext(), FILE_DANMAKU, "sp_key_danmaku_font_lines", value);
    }

    public static float readDanmakuSpeed() {
        return getFloat(ServiceProvider.getContext(), FILE_DANMAKU, "sp_key_danmaku_speed", 1.0f);
    }

    public static void writeDanmakuSpeed(float value) {
        putFloat(ServiceProvider.getContext(), FILE_DANMAKU, "sp_key_danmaku_speed", value);
    }

    public static int readDanmakuAlpha() {
        return getInt(ServiceProvider.getContext(), FILE_DANMAKU, "sp_key_danmaku_alpha", 100);
    }

    public static void writeDanmakuAlpha(int value) {
        putInt(ServiceProvider.getContext(), FILE_DANMAKU, "sp_key_danmaku_alpha", value);
    }

    public static boolean readDanmakuOpenBubbleSwitch() {
        return getBoolean(ServiceProvider.getContext(), FILE_DANMAKU, "sp_key_danmaku_open_bubble", false);
    }

    public static void writeDanmakuOpenBubbleSwitch() {
        putBoolean(ServiceProvider.getContext(), FILE_DANMAKU, "sp_key_danmaku_open_bubble", true);
    }

    public static boolean readDanmakuCloseBubbleSwitch() {
        return getBoolean(ServiceProvider.getContext(), FILE_DANMAKU, "sp_key_danmaku_close_bubble", false);
    }

    public static void writeDanmakuCloseBubbleSwitch() {
        putBoolean(ServiceProvider.getContext(), FILE_DANMAKU, "sp_key_danmaku_close_bubble", true);
    }

    public static boolean getClickDanmakuIconGuide() {
        return getBoolean(ServiceProvider.getContext(), FILE_GUIDE, "sp_key_danmaku_icon_guide", false);
    }

    public static void saveClickDanmakuIconGuide() {
        putBoolean(ServiceProvider.getContext(), FILE_GUIDE, "sp_key_danmaku_icon_guide", true);
    }

    public static String readLoginUserNickName() {
        return getString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_login_user_nickname", "");
    }

    public static void writeLoginUserNickName(String value) {
        putString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_login_user_nickname", value);
    }

    public static String readLoginUserAvatar() {
        return getString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_login_user_avatar", "");
    }

    public static void writeLoginUserAvatar(String value) {
        putString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_login_user_avatar", value);
    }

    public static String readLastLoginUserNickName() {
        return getString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_last_login_user_nickname", "");
    }

    public static void writeLastLoginUserNickName(String value) {
        putString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_last_login_user_nickname", value);
    }

    public static String getLastLoginUserAvatar() {
        return getString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_last_login_user_avatar", "");
    }

    public static void writeLastLoginUserAvatar(String value) {
        putString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_last_login_user_avatar", value);
    }

    public static String readLoginUserPassToken() {
        return getString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_login_pass_token", "");
    }

    public static void writeLoginUserPassToken(String value) {
        putString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_login_pass_token", value);
    }

    public static String readLoginServiceToken() {
        return getString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_login_service_token", "");
    }

    public static void writeLoginServiceToken(String value) {
        putString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_login_service_token", value);
    }

    public static String readLoginUserId() {
        return getString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_login_user_id", "");
    }

    public static void writeLoginUserId(String value) {
        putString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_login_user_id", value);
    }

    public static String readLoginUserInfo() {
        return getString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_login_user_info", "");
    }

    public static void writeLoginUserInfo(String value) {
        putString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_login_user_info", value);
    }

    public static String readLoginUserLoginType() {
        return getString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_login_type", "");
    }

    public static void writeLoginUserLoginType(String value) {
        putString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_login_type", value);
    }

    public static String getLoginUserLoginExtraInfo() {
        return getString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_login_extra_info", "");
    }

    public static void writeLoginUserLoginExtraInfo(String value) {
        putString(ServiceProvider.getContext(), FILE_LOGIN, "sp_key_login_extra_info", value);
    }

    public static boolean isTubePrivacyAgree(Context context) {
        return getBoolean(context, FILE_COMMON, "sp_key_tube_privacy_agree", false);
    }

    public static void setTubePrivacyAgree(Context context) {
        putBoolean(context, FILE_COMMON, "sp_key_tube_privacy_agree", true);
    }

    public static boolean isTubeVisitorMode(Context context) {
        return getBoolean(context, FILE_COMMON, "sp_key_tube_visitor_mode", false);
    }

    public static void setTubeVisitorMode(Context context, boolean value) {
        putBoolean(context, FILE_COMMON, "sp_key_tube_visitor_mode", value);
    }

    public static boolean isCustomizationSwitchOn(Context context) {
        return getBoolean(context, FILE_COMMON, "sp_key_customization_switch", true);
    }

    public static void setCustomizationSwitchOn(Context context, boolean value) {
        putBoolean(context, FILE_COMMON, "sp_key_customization_switch", value);
    }

    public static boolean hasWelfareBubbleShow() {
        return getBoolean(ServiceProvider.getContext(), FILE_COMMON, "sp_key_welfare_bubble_show", false);
    }

    public static void saveWelfareBubbleShow() {
        putBoolean(ServiceProvider.getContext(), FILE_COMMON, "sp_key_welfare_bubble_show", true);
    }

    public static boolean isShowSlideLeftGuider(Context context) {
        return getBoolean(context, FILE_GUIDE, "sp_key_guider_slide_left", true);
    }

    public static void setShowSlideLeftGuiderDisable(Context context) {
        putBoolean(context, FILE_GUIDE, "sp_key_guider_slide_left", false);
    }

    public static boolean isShowSpeedGuider(Context context) {
        return getBoolean(context, FILE_GUIDE, "sp_key_guider_speed", true);
    }

    public static void setShowSpeedGuiderDisable(Context context) {
        putBoolean(context, FILE_GUIDE, "sp_key_guider_speed", false);
    }

    public static boolean isShowCollectGuider(Context context) {
        return getBoolean(context, FILE_GUIDE, "sp_key_guider_collect", true);
    }

    public static void setShowCollectGuiderDisable(Context context) {
        putBoolean(context, FILE_GUIDE, "sp_key_guider_collect", false);
    }

    public static boolean isShowFreeTip(Context context) {
        return getBoolean(context, FILE_GUIDE, "sp_key_free_tip_show", true);
    }

    public static void setFreeTipDisable(Context context) {
        putBoolean(context, FILE_GUIDE, "sp_key_free_tip_show", false);
    }

    public static boolean isFirstInstallOpen(Context context) {
        return getBoolean(context, FILE_COMMON, "sp_key_first_install_open", true);
    }

    public static void setFirstInstallOpen(Context context) {
        putBoolean(context, FILE_COMMON, "sp_key_first_install_open", false);
    }

    public static boolean isShowGameSlideGuide(Context context) {
        return getBoolean(context, FILE_GUIDE, "sp_key_game_slide_guide", true);
    }

    public static void setGameSlideGuideDisable(Context context) {
        putBoolean(context, FILE_GUIDE, "sp_key_game_slide_guide", false);
    }

    public static boolean isCanShowDramaGuide(Context context) {
        return getBoolean(context, FILE_GUIDE, "sp_key_drama_guide", true);
    }

    public static void setDramaGuideNotShow(Context context) {
        putBoolean(context, FILE_GUIDE, "sp_key_drama_guide", false);
    }

    public static boolean isCanShowContinueWatchGuide(Context context) {
        return getBoolean(context, FILE_GUIDE, "sp_key_continue_watch_guide", true);
    }

    public static void setContinueWatchGuideNotShow(Context context) {
        putBoolean(context, FILE_GUIDE, "sp_key_continue_watch_guide", false);
    }

    public static boolean isCollectBubbleCanShow(Context context) {
        return getBoolean(context, FILE_GUIDE, "sp_key_collect_bubble", true);
    }

    public static void setCollectBubbleNotShow(Context context) {
        putBoolean(context, FILE_GUIDE, "sp_key_collect_bubble", false);
    }

    public static boolean getShowLandscapeUpGuide() {
        return getBoolean(ServiceProvider.getContext(), FILE_GUIDE, "sp_key_landscape_up_guide", true);
    }

    public static void setNotShowLandscapeUpGuide() {
        putBoolean(ServiceProvider.getContext(), FILE_GUIDE, "sp_key_landscape_up_guide", false);
    }

    public static boolean getShowLandscapeSpeedGuide() {
        return getBoolean(ServiceProvider.getContext(), FILE_GUIDE, "sp_key_landscape_speed_guide", true);
    }

    public static void setNotShowLandscapeSpeedGuide() {
        putBoolean(ServiceProvider.getContext(), FILE_GUIDE, "sp_key_landscape_speed_guide", false);
    }

    public static boolean showCompanyVerifySucc() {
        return getBoolean(ServiceProvider.getContext(), FILE_GUIDE, "sp_key_company_verify_succ", true);
    }

    public static void setCompanyVerifySuccNotShow() {
        putBoolean(ServiceProvider.getContext(), FILE_GUIDE, "sp_key_company_verify_succ", false);
    }

    public static boolean readHasShowChaseGuideBubble() {
        return getBoolean(ServiceProvider.getContext(), FILE_GUIDE, "sp_key_chase_guide_bubble", false);
    }

    public static void setHasShowChaseGuideBubble() {
        putBoolean(ServiceProvider.getContext(), FILE_GUIDE, "sp_key_chase_guide_bubble", true);
    }

    public static boolean readWelfarePendantHasShowedHand() {
        return getBoolean(ServiceProvider.getContext(), FILE_GUIDE, "sp_key_welfare_pendant_hand", false);
    }

    public static void setWelfarePendantHasShowedHand() {
        putBoolean(ServiceProvider.getContext(), FILE_GUIDE, "sp_key_welfare_pendant_hand", true);
    }

    public static long getEpisodeRetainDialogLastShowTime() {
        return getLong(ServiceProvider.getContext(), FILE_COMMON, "sp_key_episode_retain_dialog_time", 0L);
    }

    public static void updateEpisodeRetainDialogShowTime() {
        putLong(ServiceProvider.getContext(), FILE_COMMON, "sp_key_episode_retain_dialog_time", System.currentTimeMillis());
    }

    public static int getEpisodeRetainDialogShowAmount() {
        return getInt(ServiceProvider.getContext(), FILE_COMMON, "sp_key_episode_retain_dialog_amount", 0);
    }

    public static void updateEpisodeRetainDialogShowAmount(int value) {
        putInt(ServiceProvider.getContext(), FILE_COMMON, "sp_key_episode_retain_dialog_amount", value);
    }

    public static boolean readSmallWindowSwitch() {
        return getBoolean(ServiceProvider.getContext(), FILE_COMMON, "sp_key_small_window_switch", true);
    }

    public static void writeSmallWindowSwitch(boolean value) {
        putBoolean(ServiceProvider.getContext(), FILE_COMMON, "sp_key_small_window_switch", value);
    }

    public static float getSpeed(Context context) {
        return getFloat(context, FILE_COMMON, "th_sp_speed", 1.0f);
    }

    public static void saveSpeed(Context context, float value) {
        putFloat(context, FILE_COMMON, "th_sp_speed", value);
    }

    public static int getLastEditorKeyboardHeight() {
        return getInt(ServiceProvider.getContext(), FILE_COMMON, "sp_key_editor_keyboard_height", 0);
    }

    public static void setLastEditorKeyboardHeight(int value) {
        putInt(ServiceProvider.getContext(), FILE_COMMON, "sp_key_editor_keyboard_height", value);
    }

    public static int getHorLastEditorKeyboardHeight() {
        return getInt(ServiceProvider.getContext(), FILE_COMMON, "sp_key_hor_editor_keyboard_height", 0);
    }

    public static void setHorLastEditorKeyboardHeight(int value) {
        putInt(ServiceProvider.getContext(), FILE_COMMON, "sp_key_hor_editor_keyboard_height", value);
    }

    public static long getAdFreeTimestamp() {
        return getLong(ServiceProvider.getContext(), FILE_COMMON, "sp_key_ad_free_timestamp", 0L);
    }

    public static void saveAdFreeTimestamp(long value) {
        putLong(ServiceProvider.getContext(), FILE_COMMON, "sp_key_ad_free_timestamp", value);
    }

    public static long readSysMsgClickTime() {
        return getLong(ServiceProvider.getContext(), FILE_COMMON, "sp_key_sys_msg_click_time", 0L);
    }

    public static void updateSysMsgClickTime() {
        putLong(ServiceProvider.getContext(), FILE_COMMON, "sp_key_sys_msg_click_time", System.currentTimeMillis());
    }

    public static void setConfigRequestFailCount(Context context, int value) {
        putInt(context, FILE_COMMON, "sp_key_config_request_fail_count", value);
    }

    public static String getConfigDataStr(Context context) {
        return getString(context, FILE_COMMON, "sp_key_config_data", "");
    }

    public static String getLastSignInDate() {
        return getString(ServiceProvider.getContext(), FILE_COMMON, "sp_key_last_sign_in_date", "");
    }

    public static long getSplashShowTimestamp(Context context) {
        return getLong(context, FILE_COMMON, "sp_key_splash_show_timestamp", 0L);
    }

    public static void setSplashShowTimestamp(Context context, long value) {
        putLong(context, FILE_COMMON, "sp_key_splash_show_timestamp", value);
    }

    public static String getBannerAdDailyShowString() {
        return getString(ServiceProvider.getContext(), FILE_COMMON, "sp_key_banner_ad_daily_show", "");
    }

    public static void saveBannerAdDailyShowString(Context context, String value) {
        putString(context, FILE_COMMON, "sp_key_banner_ad_daily_show", value);
    }

    public static String getRecHotTipText(Context context) {
        return getString(context, FILE_COMMON, "sp_key_rec_hot_tip_text", "");
    }

    public static void setRecHotTipText(Context context, String value) {
        putString(context, FILE_COMMON, "sp_key_rec_hot_tip_text", value);
    }

    public static String getLoginTipsShowCountDailyShowCountJson() {
        return getString(ServiceProvider.getContext(), FILE_COMMON, "sp_key_login_tips_daily_show_count", "");
    }

    public static void saveLoginTipsShowCountDailyShowCount(Context context, String value) {
        putString(context, FILE_COMMON, "sp_key_login_tips_daily_show_count", value);
    }

    public static void saveTKPreloadTemplateStr(String value) {
        putString(ServiceProvider.getContext(), FILE_COMMON, "sp_key_tk_preload_templates", value);
    }

    /** The "templates" of the last preload answer, as saveTKPreloadTemplateStr kept them ("" if none). */
    public static String getTKPreloadTemplateStr() {
        return getString(ServiceProvider.getContext(), FILE_COMMON, "sp_key_tk_preload_templates", "");
    }
}
