package com.kwai.library.kwaiplayerkit.log;

import java.lang.reflect.Type;

/**
 * Typed config lookup. Callers rely on getting defaultValue back when the fetch fails.
 */
public interface GothamConfigProvider {


  int getIntValue(String key, int defaultValue);

  String getStringValue(String key, String defaultValue);

  boolean getBooleanValue(String key, boolean defaultValue);

  long getLongValue(String key, long defaultValue);


  /**
   * @param key for config
   * @param type type is class,eg String.class etc
   * @param defaultValue fetch failed
   * @param <T> type of config
   * @return config value
   */
  <T> T getValue(String key, Type type, T defaultValue);

}
