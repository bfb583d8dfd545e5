/*
 * Reads and writes int and string values by key: each put writes to the LOG_STORE_DEFAULT store,
 * while each get goes through NdataFrom, which checks that store first and falls back to
 * LOG_STORE, moving any value it finds there. A null context or empty key makes puts do nothing
 * and gets return defaultValue.
 */
package com.velbeno.gifshow.numberfour;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwai.emotionsdk.sharedpreference.KwaiSharedPreferences;
import com.velbeno.utility.KLogger;
import com.velbeno.utility.TextUtils;

public class NFSharedPreferences {

  public static final String LOG_STORE = "number_four_store";
  public static final String LOG_STORE_DEFAULT = "log_store_default";

  public static void putInt(Context context, String key, int value) {
    if (context == null || TextUtils.isEmpty(key)) {
      return;
    }
    SharedPreferences setSp = KwaiSharedPreferences.obtain(context, LOG_STORE_DEFAULT, 4);

    SharedPreferences.Editor editor = setSp.edit();
    editor.putInt(key, value);
    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // getInt right after this sees the new value.
    editor.apply();

    KLogger.i("LFX", "NFput" + "," + "key" + key + "," + "value" + value);
  }

  public static int getInt(Context context, String key, int defaultValue) {
    if (context == null || TextUtils.isEmpty(key)) {
      return defaultValue;
    }
    KLogger.i("LFX", "NFget" + "," + "key" + key + "," + "value" + defaultValue);
    // LOG_STORE is passed as the old store that values are migrated from.
    return NdataFrom.dataFromInt(context, key, defaultValue, LOG_STORE);
  }

  public static void putString(Context context, String key, String value) {
    if (context == null || TextUtils.isEmpty(key)) {
      return;
    }
    SharedPreferences setSp = KwaiSharedPreferences.obtain(context, LOG_STORE_DEFAULT, 4);
    SharedPreferences.Editor editor = setSp.edit();
    editor.putString(key, value);
    editor.apply();
    KLogger.i("LFX", "NFput" + "," + "key" + key + "," + "value" + value);
  }

  public static String getString(Context context, String key, String defaultValue) {
    if (context == null || TextUtils.isEmpty(key)) {
      return defaultValue;
    }
    KLogger.i("LFX", "NFget" + "," + "key" + key + "," + "value" + defaultValue);
    return NdataFrom.dataFromString(context, key, defaultValue, LOG_STORE);
  }
}
