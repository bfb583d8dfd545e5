package com.kuaishou.android.vader.channel;

import android.content.Context;
import android.content.SharedPreferences;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.SharedPreferencesObtainListener;

/**
 * Remembers, across restarts, that a channel was degraded and left logs in the database for a
 * degrade channel to send.
 */
public class DegradeStateChecker {
  private static final String KEY_PREFIX = "has_delayed_log_";

  private final SharedPreferences preferences;
  private final String key;

  public DegradeStateChecker(Context context, Channel channel, SharedPreferencesObtainListener spObtainListener) {
    preferences = spObtainListener.getSharedPreferences(context, "vader_degrade_state", Context.MODE_PRIVATE);
    key = KEY_PREFIX + channel.name();
  }

  public boolean hasDelayedLog() {
    return preferences.getBoolean(key, false);
  }

  public void setHasDelayedLog() {
    preferences.edit().putBoolean(key, true).apply();
  }

  public void clearDelayState() {
    preferences.edit().remove(key).apply();
  }
}
