/*
 * Wraps Android SharedPreferences access: opens a store by name and mode, and returns a list of
 * key strings for a given store.
 */
package com.kwai.kop.services;

import android.content.SharedPreferences;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SharedPrefsHelper {
  @NotNull
  SharedPreferences getSharedPreferences(@NotNull String name, int mode);

  @NotNull
  List<String> getPreferenceKeys(@NotNull SharedPreferences preferences);
}
