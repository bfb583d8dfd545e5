package com.kwai.theater.framework.core.utils;

import android.content.Context;

/**
 * The app's settings under the names that the screens use; each one is kept by {@link KvUtils}
 * (its SharedPreferences files and keys), so a value written here is the one KvUtils reads.
 */
public final class AppUtils {
    private static final String FILE_LOGIN = "th_sp_login";
    private static final String KEY_LOGIN_PHONE = "sp_key_login_phone";

    private AppUtils() {
    }

    // ---- plain values by file and key

    public static String getString(String fileName, String key, String defValue) {
        return KvUtils.getString(fileName, key, defValue);
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        return KvUtils.getString(context, fileName, key, defValue);
    }

    public static void putString(String fileName, String key, String value) {
        KvUtils.putString(fileName, key, value);
    }

    public static String getSpString(String fileName, String key, String defValue) {
        return KvUtils.getString(fileName, key, defValue);
    }

    public static void putSpString(Context context, String fileName, String key, String value) {
        KvUtils.putString(context, fileName, key, value);
    }

    public static int getInt(String fileName, String key, int defValue) {
        return KvUtils.getInt(fileName, key, defValue);
    }

    public static void putInt(String fileName, String key, int value) {
        KvUtils.putInt(fileName, key, value);
    }

    public static boolean getBoolean(String fileName, String key) {
        return KvUtils.getBoolean(fileName, key);
    }

    public static void clear(String fileName) {
        KvUtils.clear(fileName);
    }

    // ---- the app's configuration and channel

    public static String getConfigCache(Context context) {
        return KvUtils.getConfigDataStr(context);
    }

    public static String getAppChannel() {
        return ChannelInitializer.getAppChannel();
    }

    /**
     * This build is the full app; the lite one, which has no introduction tab, is another package.
     */
    public static boolean isLiteVersion() {
        return false;
    }

    // ---- teenage mode, which blocks the ads

    public static boolean isTeenageMode() {
        return KvUtils.isOpenTeenageMode();
    }

    public static String getTeenageModePassword() {
        return KvUtils.getTeenageModePwd();
    }

    /**
     * Teenage mode is on while a password is set; an empty one turns it off.
     */
    public static void setTeenageModePassword(String password) {
        KvUtils.setTeenageModePwd(password);
    }

    /**
     * Ads (banner, reward) are not shown in teenage mode.
     */
    public static boolean isBlocked() {
        return isTeenageMode();
    }

    public static boolean isSplashAdDisabled() {
        return isBlocked();
    }

    // ---- privacy: visitor mode and personalized recommendation

    public static void setVisitorMode(Context context, boolean visitor) {
        KvUtils.setTubeVisitorMode(context, visitor);
    }

    public static void setPersonalRecoEnabled(Context context, boolean enabled) {
        KvUtils.setCustomizationSwitchOn(context, enabled);
    }

    // ---- the signed-in user

    public static String getUserId() {
        return KvUtils.readLoginUserId();
    }

    public static String getPassToken() {
        return KvUtils.readLoginUserPassToken();
    }

    public static String getApiServiceToken() {
        return KvUtils.readLoginServiceToken();
    }

    public static String getUserToken() {
        return KvUtils.readLoginServiceToken();
    }

    public static String getUserName() {
        return KvUtils.readLoginUserNickName();
    }

    public static String getUserAvatar() {
        return KvUtils.readLoginUserAvatar();
    }

    public static String getLastLoginType() {
        return KvUtils.readLoginUserLoginType();
    }

    public static String getPhoneNumber() {
        return KvUtils.getString(FILE_LOGIN, KEY_LOGIN_PHONE, "");
    }

    public static String getLastLoginPhone() {
        return getPhoneNumber();
    }

    public static String getEGid() {
        return KvUtils.getEGid();
    }

    public static void setEGid(Context context, String egid) {
        KvUtils.setEGidInSP(context, egid);
    }

    // ---- the last signed-in user, shown by the login guide after sign-out

    public static void saveNickName(String nickName) {
        KvUtils.writeLastLoginUserNickName(nickName);
    }

    public static String getNickName() {
        return KvUtils.readLastLoginUserNickName();
    }

    public static void saveAvatarUrl(String avatarUrl) {
        KvUtils.writeLastLoginUserAvatar(avatarUrl);
    }

    public static String getAvatarUrl() {
        return KvUtils.getLastLoginUserAvatar();
    }

    public static String getLoginGuideRecord() {
        return KvUtils.getLoginTipsShowCountDailyShowCountJson();
    }

    public static void setLoginGuideRecord(Context context, String record) {
        KvUtils.saveLoginTipsShowCountDailyShowCount(context, record);
    }

    // ---- splash and messages

    public static long getSplashShowTimestamp(Context context) {
        return KvUtils.getSplashShowTimestamp(context);
    }

    public static void saveSplashShowTimestamp(Context context, long timestamp) {
        KvUtils.setSplashShowTimestamp(context, timestamp);
    }

    /**
     * When the system messages were last looked at: the server counts the newer ones as unread.
     */
    public static long getMsgTimestamp() {
        return KvUtils.readSysMsgClickTime();
    }

    public static void onSystemMsgTabClick() {
        KvUtils.updateSysMsgClickTime();
    }

    // ---- danmaku: one switch, whichever name the screen reads it by

    public static boolean isDanmakuOpen() {
        return KvUtils.readDanmakuSwitch();
    }

    public static void setDanmakuOpen(boolean open) {
        KvUtils.writeDanmakuSwitch(open);
    }

    public static boolean isDanmakuOn() {
        return isDanmakuOpen();
    }

    public static void setDanmakuOn(boolean on) {
        setDanmakuOpen(on);
    }

    public static boolean isDanmakuEnabled() {
        return isDanmakuOpen();
    }

    /**
     * The player is watched for the danmaku's clear-screen only while the danmaku is on.
     */
    public static boolean shouldListenDanmakuPlay() {
        return isDanmakuOpen();
    }

    public static boolean isDanmakuGuideClicked() {
        return KvUtils.getClickDanmakuIconGuide();
    }

    public static void setDanmakuGuideClicked() {
        KvUtils.saveClickDanmakuIconGuide();
    }

    /**
     * The danmaku panel's tip bubble, shown once.
     */
    public static boolean isBubbleShown() {
        return KvUtils.readDanmakuOpenBubbleSwitch();
    }

    public static void markBubbleShown() {
        KvUtils.writeDanmakuOpenBubbleSwitch();
    }

    // ---- one-time guides

    public static boolean canShowSlideLeftGuide(Context context) {
        return KvUtils.isShowSlideLeftGuider(context);
    }

    public static void markSlideLeftGuideShown(Context context) {
        KvUtils.setShowSlideLeftGuiderDisable(context);
    }

    public static boolean canShowSpeedGuide(Context context) {
        return KvUtils.isShowSpeedGuider(context);
    }

    public static void markSpeedGuideShown(Context context) {
        KvUtils.setShowSpeedGuiderDisable(context);
    }

    public static boolean canShowCollectGuide(Context context) {
        return KvUtils.isShowCollectGuider(context);
    }

    public static void markCollectGuideShown(Context context) {
        KvUtils.setShowCollectGuiderDisable(context);
    }

    public static boolean shouldShowFreeTip(Context context) {
        return KvUtils.isShowFreeTip(context);
    }

    public static void markFreeTipShown(Context context) {
        KvUtils.setFreeTipDisable(context);
    }

    public static boolean needShowDramaListGuide(Context context) {
        return KvUtils.isCanShowDramaGuide(context);
    }

    public static void setDramaListGuideShown(Context context) {
        KvUtils.setDramaGuideNotShow(context);
    }
}
