package com.kwai.video.waynelive.extend.config;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live player's switches, read by key through the provider that the host hands to
 * LiveConfigManager. A value is read once and kept; init() drops the kept values so that they are
 * read again from the provider.
 */
public class LiveConfig {
  private static final LiveConfig DEFAULT = new LiveConfig();

  private final Map<String, String> mValues = new ConcurrentHashMap<>();

  public static LiveConfig getDefault() {
    return DEFAULT;
  }

  public void init() {
    mValues.clear();
  }

  public String getString(String key, String defaultValue) {
    String value = mValues.get(key);
    if (value == null) {
      ConfigProvider provider = LiveConfigManager.getInstance().getProvider();
      value = provider != null ? provider.getConfig(key) : null;
      if (value == null) {
        return defaultValue;
      }
      mValues.put(key, value);
    }
    return value;
  }

  public int getInt(String key, int defaultValue) {
    String value = getString(key, null);
    if (TextUtils.isEmpty(value)) {
      return defaultValue;
    }
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }
}
