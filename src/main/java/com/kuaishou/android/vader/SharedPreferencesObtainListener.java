package com.kuaishou.android.vader;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Supplies the preferences the log uploader keeps its sequence ids and degrade state in, so the
 * host decides how preference files are opened.
 */
public interface SharedPreferencesObtainListener {
  SharedPreferences getSharedPreferences(Context context, String name, int mode);
}
