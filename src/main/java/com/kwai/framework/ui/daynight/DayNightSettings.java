/*
 * Keeps the app's day/night theme state in static fields. init stores the context, prefs, logger,
 * listener and uid, then does one of two things: on the first run in default-enable mode it turns
 * night on, and otherwise it re-applies the stored choice to AppCompatDelegate. Every persisted
 * value sits under a key ending in "_" plus the current uid, so each account keeps its own
 * settings. The stored night choice is cached in sDayNightMode after its first read, and
 * setDefaultNightMode updates the cache, the prefs and the AppCompat mode together. Several
 * accessors use sPrefs without a check, so init must run first.
 */
package com.kwai.framework.ui.daynight;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.velbeno.utility.Log;
import com.velbeno.utility.TextUtils;

public class DayNightSettings {
  private final static String TAG = "DayNightSettings";
  private static Application sAppContext;

  /**
   * FORCE_LIGHT makes isDefaultNightMode return false and skips the guide-tip timestamp.
   * DEFAULT_ENABLE switches night on once for each uid-keyed setup flag.
   */
  public static final int INIT_MODE_UNDEFIEND = 0;
  public static final int INIT_MODE_FORCE_LIGHT = 1;
  public static final int INIT_MODE_DEFAULT_ENABLE = 2;

  private static SharedPreferences sPrefs;
  private static int sInitMode = INIT_MODE_UNDEFIEND;
  private static Boolean sDayNightMode;   // true 夜间模式, false 白天模式。未读取前为 null
  private static ILogger sLoggerImpl;
  private static IDayNightChangeListener sDayNightChangeListenerImpl;
  private static boolean sIsWhiteComment;
  /**
   * Read once in init from the current configuration and not refreshed afterwards.
   */
  private static boolean sIsSystemNight;
  private static Boolean sHasDarkModeSettingsEntrance;
  /**
   * Suffix of every pref key. It changes after init only through sUidProvider.
   */
  private static String sUid;

  public interface UidProvider {
    String getUid();
  }

  /**
   * Stays null when init got a real uid, so in that case sUid never changes.
   */
  @Nullable
  private static UidProvider sUidProvider;

  /**
   * sUid is assigned first because every prefs access below builds its key from it.
   */
  public static void init(Application applicationContext, SharedPreferences sharedPreferences,
      @NonNull UidProvider uidProvider, int initMode, boolean isWhiteComment,
      boolean hasDarkModeSettingsEntrance, @NonNull ILogger loggerImpl,
      @Nullable IDayNightChangeListener dayNightChangeListener) {
    sAppContext = applicationContext;
    sPrefs = sharedPreferences;
    sUid = uidProvider.getUid();
    // uid 为空或为 "0" 时保留 provider, 以便之后刷新 uid
    if ("0".equals(sUid) || TextUtils.isEmpty(sUid)) {
      sUidProvider = uidProvider;
    }

    Log.i(TAG, "init uid=" + sUid + ", initMode=" + initMode);
    sInitMode = initMode;
    sLoggerImpl = loggerImpl;
    sDayNightChangeListenerImpl = dayNightChangeListener;
    sIsWhiteComment = isWhiteComment;
    sHasDarkModeSettingsEntrance =  hasDarkModeSettingsEntrance;
    sIsSystemNight =
        DayNightUtil.isSameConfigUiMode(sAppContext, Configuration.UI_MODE_NIGHT_YES);

    // setDefaultNightMode(true) writes and applies night mode. The setup flag is then stored, so
    // this branch runs once per uid; with uid "42" the flag key is "isSetupedDefaultEnable_42".
    if (initMode == INIT_MODE_DEFAULT_ENABLE && !isSetupedDefaultEnable()) {
      DayNightSettings.setDefaultNightMode(true);
      DayNightSettings.setSwitchTimeStamp(System.currentTimeMillis());
      setSetupedDefaultEnable();
    } else {
      // In FORCE_LIGHT mode isDefaultNightMode returns false, so light mode is applied even if
      // night was stored.
      applyDayNight(isDefaultNightMode());
      DayNightUtil.updateUiModeIfNessesary(sAppContext, "10");
    }

    // Records the first guide-tip time only while the stored value is still 0, so later inits keep
    // the original time.
    if (sInitMode != INIT_MODE_FORCE_LIGHT && getFirstTimeShowDarkModeGuideTips() == 0) {
      setFirstTimeShowDarkModeGuideTips(System.currentTimeMillis());
    }
  }

  /**
   * Only the night path writes haveAppliedDarkMode. Switching back to light leaves it true, so it
   * records whether dark mode was ever applied.
   */
  public static void applyDayNight(boolean isNightMode) {
    Log.i(TAG, "applyDayNight: " + isNightMode);
    if (isNightMode) {
      setAppliedDarkMode(true);
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    } else {
      AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
  }

  /**
   * The order of checks is: forced light, then the cache, then prefs. When prefs are missing it
   * returns false without caching, so a call after init still reads the stored value.
   */
  public static boolean isDefaultNightMode() {
    if (sInitMode == INIT_MODE_FORCE_LIGHT) {
      return false;
    }

    if (sDayNightMode != null) {
      return sDayNightMode;
    }

    if (sPrefs == null) {
      return false;
    }

    sDayNightMode = sPrefs.getBoolean(generateFieldKey("dayNightMode"), false);
    return sDayNightMode;
  }

  public static void setDefaultNightMode(boolean isNightMode) {
    // The uid is refreshed before any key is built, so this write lands under the account that is
    // now signed in.
    if (sUidProvider != null) {
      sUid = sUidProvider.getUid();
    }
    // The listener fires only on a real change from a loaded cache. When the cache is still null,
    // as in init's first default-enable setup, no callback is made.
    if (sDayNightChangeListenerImpl != null && sDayNightMode != null && isNightMode != sDayNightMode) {
      sDayNightChangeListenerImpl.onDayNightChanged(isNightMode);
    }

    sDayNightMode = isNightMode;
    sPrefs.edit().putBoolean(generateFieldKey("dayNightMode"), isNightMode).apply();

    applyDayNight(isNightMode);
    DayNightUtil.updateUiModeIfNessesary(sAppContext, "12");
  }

  public static boolean isNightModeWithWhiteComment() {
    // True only when white comments were enabled at init and night mode is on.
    return sIsWhiteComment && isDefaultNightMode();
  }

  public static ILogger getLogger() {
    return sLoggerImpl;
  }

  public static boolean isWhiteComment() {
    return sIsWhiteComment;
  }

  /**
   * Returns 0 before init or if no switch was ever recorded.
   */
  public static long getSwitchTimeStamp() {
    if (sPrefs != null) {
      return sPrefs.getLong(generateFieldKey("lastSwitchTimestamp"), 0);
    }
    return 0;
  }

  public static boolean isSystemNight() {
    return sIsSystemNight;
  }

  public static void setSwitchTimeStamp(long value) {
    sPrefs.edit().putLong(generateFieldKey("lastSwitchTimestamp"), value).apply();
  }

  private static void setSetupedDefaultEnable() {
    sPrefs.edit().putBoolean(generateFieldKey("isSetupedDefaultEnable"), true).apply();
  }

  public static boolean isSetupedDefaultEnable() {
    return sPrefs.getBoolean(generateFieldKey("isSetupedDefaultEnable"), false);
  }

  public static void setAppliedDarkMode(boolean value) {
    sPrefs.edit().putBoolean(generateFieldKey("haveAppliedDarkMode"), value).apply();
  }

  public static boolean haveAppliedDarkMode() {
    return sPrefs.getBoolean(generateFieldKey("haveAppliedDarkMode"), false);
  }

  public static void setGuideDialogLastShowedTimeStamp(long timeStamp) {
    sPrefs.edit().putLong(generateFieldKey("guideDialogLastShowedTimeStamp"), timeStamp).apply();
  }

  public static long getGuideDialogLastShowedTimeStamp() {
    return sPrefs.getLong(generateFieldKey("guideDialogLastShowedTimeStamp"), 0);
  }

  public static boolean isShowedDarkModeGuideDialog() {
    return sPrefs.getBoolean(generateFieldKey("isShowedDarkModeGuideDialog"), false);
  }

  public static void setGuideDialogShowedCount(int value) {
    sPrefs.edit().putInt(generateFieldKey("guideDialogShowedCount"), value).apply();
  }

  public static int getGuideDialogShowedCount() {
    // Reports 0 shown dialogs before init instead of failing.
    if (sPrefs == null) {
      return 0;
    }
    return sPrefs.getInt(generateFieldKey("guideDialogShowedCount"), 0);
  }

  // 暗黑模式设置入口
  public static boolean hasDarkModeSettingsEntrance() {
    // The field is a Boolean set only by init, so this must be called after init; before that,
    // unboxing null throws NullPointerException.
    return sHasDarkModeSettingsEntrance;
  }

  public static Application getAppContext() {
    return sAppContext;
  }

  public static void setFirstTimeShowDarkModeGuideTips(long timeStamp) {
    if (sPrefs != null) {
      sPrefs.edit().putLong(generateFieldKey("firstTimeShowDarkModeGuideTips"), timeStamp).apply();
    }
  }

  public static long getFirstTimeShowDarkModeGuideTips() {
    if (sPrefs != null) {
      return sPrefs.getLong(generateFieldKey("firstTimeShowDarkModeGuideTips"), 0);
    }
    return 0;
  }

  public static void setDarkModeGuideTipsLastShowTime(long timeStamp) {
    if (sPrefs != null) {
      sPrefs.edit().putLong(generateFieldKey("darkModeGuideTipsLastShowTime"), timeStamp).apply();
    }
  }

  public static long getDarkModeGuideTipsLastShowTime() {
    if (sPrefs != null) {
      return sPrefs.getLong(generateFieldKey("darkModeGuideTipsLastShowTime"), 0);
    }
    return 0;
  }

  public static void setDarkModeGuideTipsShownTimes(int times) {
    sPrefs.edit().putInt(generateFieldKey("darkModeGuideTipsShownTimes"), times).apply();
  }

  public static int getDarkModeGuideTipsShownTimes() {
    if (sPrefs != null) {
      return sPrefs.getInt(generateFieldKey("darkModeGuideTipsShownTimes"), 0);
    }
    return 0;
  }

  // 构造sp key值
  private static String generateFieldKey(String fieldKey) {
    // For example, "dayNightMode" with uid "42" gives "dayNightMode_42". A null uid concatenates
    // as "dayNightMode_null".
    return fieldKey + "_" + sUid;
  }
}
