/*
 * Reads a key from the LOG_STORE_DEFAULT preferences and, when the key is absent there, from a
 * named old store. A non-default old value is copied into the default store and removed from the
 * old one, so each key moves over lazily on its first read.
 */
package com.velbeno.gifshow.numberfour;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwai.emotionsdk.sharedpreference.KwaiSharedPreferences;
import com.velbeno.utility.KLogger;

public class NdataFrom {

  public static int dataFromInt(Context context, String key, int defaultValue, String oldSpName) {
    SharedPreferences sp = getSharedPreferences(context, NFSharedPreferences.LOG_STORE_DEFAULT);

    // A key present in the default store is returned as is, even when its value equals
    // defaultValue; only a missing key consults the old store.
    int value_old = sp.getInt(key, defaultValue);
    if (value_old != defaultValue || sp.contains(key)) {
      return value_old;
    }

    // Example: a key held only in the old store with 5, read with defaultValue 0, returns 5,
    // writes 5 to the default store and deletes it from the old one, so the next read finds it in
    // the default store. An old value equal to defaultValue is returned but left where it is.
    value_old = getSharedPreferences(context, oldSpName).getInt(key, defaultValue);
    if (value_old != defaultValue) {
      SharedPreferences.Editor editor = sp.edit();
      editor.putInt(key, value_old);
      editor.apply();
      deleteKey(context, key, oldSpName);
      KLogger.i("LFX", "getold:" + "key" + key + "," + "value" + value_old);
    }
    return value_old;
  }

  public static String dataFromString(
      Context context, String key, String defaultValue, String oldSpName) {
    SharedPreferences sp = getSharedPreferences(context, NFSharedPreferences.LOG_STORE_DEFAULT);

    String value_old = sp.getString(key, defaultValue);
    if (sp.contains(key) || (value_old != null && !value_old.equals(defaultValue))) {
      return value_old;
    }

    value_old = getSharedPreferences(context, oldSpName).getString(key, defaultValue);
    // A null value from the old store, or one equal to defaultValue, is not migrated.
    if (value_old != null && !value_old.equals(defaultValue)) {
      SharedPreferences.Editor editor = sp.edit();
      editor.putString(key, value_old);
      editor.apply();

      deleteKey(context, key, oldSpName);
      KLogger.i("LFX", "getold:" + "key" + key + "," + "value" + value_old);
    }
    return value_old;
  }

  public static void deleteKey(Context context, String key, String oldSpName) {
    SharedPreferences sp_old = getSharedPreferences(context, oldSpName);
    SharedPreferences.Editor editor = sp_old.edit();
    editor.remove(key);
    editor.apply();
  }

  public static SharedPreferences getSharedPreferences(Context context, String oldSpName) {
    return KwaiSharedPreferences.obtain(context, oldSpName, 4);
  }
}
