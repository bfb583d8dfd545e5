package com.kwai.middleware.facerecognition.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwai.middleware.azeroth.Azeroth;

/** The face recognition module's own preferences (biometric state, key names, asked permissions). */
public final class PreferencesUtils {

  private static final String PREFERENCES_NAME = "face_recognition";

  private PreferencesUtils() {
  }

  private static SharedPreferences preferences() {
    return Azeroth.get().getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  public static boolean getBoolean(String key, boolean defaultValue) {
    return preferences().getBoolean(key, defaultValue);
  }

  public static void putBoolean(String key, boolean value) {
    preferences().edit().putBoolean(key, value).apply();
  }

  public static String getString(String key, String defaultValue) {
    return preferences().getString(key, defaultValue);
  }

  public static void putString(String key, String value) {
    preferences().edit().putString(key, value).apply();
  }

  public static void deleteString(String key) {
    preferences().edit().remove(key).apply();
  }
}
