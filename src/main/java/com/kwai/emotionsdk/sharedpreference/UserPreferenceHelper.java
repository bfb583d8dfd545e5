/*
 * Scopes settings to the current user by prefixing each key with the uid from KwaiEmotionManager's
 * config and an underscore, then delegates to KwaiSharedPreferences' default file. The app context
 * comes from ActivityContext, so initApplication must have run before any call here. When no
 * config is set the prefix is 0, so all such values share one "0_" namespace.
 */
package com.kwai.emotionsdk.sharedpreference;

import com.kwai.emotionsdk.EmotionSDKConfig;
import com.kwai.emotionsdk.KwaiEmotionManager;
import com.kwai.emotionsdk.util.ActivityContext;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * 加uid作为前缀
 */

public class UserPreferenceHelper {

  public static void setString(String key, String value) {
    if (PatchProxy.applyVoidTwoRefs(key, value, null, UserPreferenceHelper.class, "3")) {
      return;
    }
    EmotionSDKConfig config = KwaiEmotionManager.getInstance().getConfig();
    // For uid 123 and key "draft" the stored key is "123_draft"; with a null config it is
    // "0_draft".
    KwaiSharedPreferences.setSettingString(ActivityContext.getInstance().getAppContext(),
        (config == null ? 0 : config.getUid()) + "_" + key, value);
  }

  public static String getString(String key) {
    Object result = PatchProxy.applyOneRefs(key, null, UserPreferenceHelper.class, "1");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    // Falls back to an empty string when the key is missing.
    return getString(key, "");
  }

  public static String getString(String key, String defaultValue) {
    Object result = PatchProxy.applyTwoRefs(key, defaultValue, null, UserPreferenceHelper.class, "2");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    EmotionSDKConfig config = KwaiEmotionManager.getInstance().getConfig();
    return KwaiSharedPreferences.getSettingString(ActivityContext.getInstance().getAppContext(),
        (config == null ? 0 : config.getUid()) + "_" + key, defaultValue);
  }

  public static void setInt(String key, int value) {
    if (PatchProxy.applyVoidObjectInt(UserPreferenceHelper.class, "6", null, key, value)) {
      return;
    }
    EmotionSDKConfig config = KwaiEmotionManager.getInstance().getConfig();
    KwaiSharedPreferences.setSettingInt(ActivityContext.getInstance().getAppContext(),
        (config == null ? 0 : config.getUid()) + "_" + key, value);
  }

  public static int getInt(String key) {
    Object result = PatchProxy.applyOneRefs(key, null, UserPreferenceHelper.class, "4");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    // Returns -1 when the key is missing, so callers cannot tell a stored -1 from an absent value.
    return getInt(key, -1);
  }

  public static int getInt(String key, int defaultValue) {
    Object result = PatchProxy.applyObjectInt(UserPreferenceHelper.class, "5", null, key, defaultValue);
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    EmotionSDKConfig config = KwaiEmotionManager.getInstance().getConfig();
    // Reads must build the prefix the same way as setInt, or values written under another uid are
    // not found.
    return KwaiSharedPreferences.getSettingInt(ActivityContext.getInstance().getAppContext(),
        (config == null ? 0 : config.getUid()) + "_" + key, defaultValue);
  }
}
