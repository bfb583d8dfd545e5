/*
 * Stores and reads string sets in one private SharedPreferences file, so a set written under a key
 * is read back by the getter under that same key.
 */
package com.kwad.sdk.core.log.obiwan.utils;

import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Set;

public class SharedPrefsUtils {
  private static final String PREFS_NAME = "kwai_logger_sp";

  public static void putStringSet2(final Context context, String key, Set<String> value) {
    if (PatchProxy.applyVoidThreeRefs(context, key, value, null, SharedPrefsUtils.class, "3")) return;
    // apply() updates the in-memory preferences at once and writes to disk asynchronously, so a
    // crash right after may lose the write.
    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putStringSet(key, value).apply();
  }

  public static Set<String> getStringSet2(final Context context, String key, Set<String> defValue) {
    Object result = PatchProxy.applyThreeRefs(context, key, defValue, null, SharedPrefsUtils.class, "5");
    if (result != PatchProxyResult.class) return (Set) result;
    // defValue is returned when the key has never been stored.
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getStringSet(key, defValue);
  }
}
