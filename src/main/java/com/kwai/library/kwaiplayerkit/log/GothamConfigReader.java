/*
 * Fallback bodies for the typed getters. Each passes a primitive class and a boxed default to the
 * provider's generic getValue, then unboxes the result.
 */
package com.kwai.library.kwaiplayerkit.log;

import java.lang.reflect.Type;

/**
 * GothamConfigProvider 各读取方法的默认实现。
 */
public final class GothamConfigReader {

  public static int readIntValue(GothamConfigProvider provider, String key, int defaultValue) {
    // If getValue returns null, the unboxing call throws NullPointerException.
    return provider.getValue(key, int.class, defaultValue).intValue();
  }

  public static String readStringValue(GothamConfigProvider provider, String key,
      String defaultValue) {
    return provider.getValue(key, String.class, defaultValue);
  }

  public static boolean readBooleanValue(GothamConfigProvider provider, String key,
      boolean defaultValue) {
    return provider.getValue(key, boolean.class, defaultValue).booleanValue();
  }

  public static long readLongValue(GothamConfigProvider provider, String key, long defaultValue) {
    return provider.getValue(key, long.class, defaultValue).longValue();
  }


  /**
   * @param key for config
   * @param type type is class, eg String.class etc
   * @param defaultValue fetch failed
   * @return config value
   */
  public static Object readValue(GothamConfigProvider provider, String key, Type type,
      Object defaultValue) {
    // Ignores provider, key and type and always hands back the given default.
    return defaultValue;
  }

}
