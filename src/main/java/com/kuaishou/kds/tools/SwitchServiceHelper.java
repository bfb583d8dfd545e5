/*
 * Implements ISwitchService's default methods. The getDefault* methods forward with a null
 * namespace to the namespaced overload on the service. The getTyped* methods pass the primitive
 * class and a boxed default to getValue, then unbox the result. The String variant does no
 * unboxing and returns getValue's result directly.
 */
package com.kuaishou.kds.tools;

public final class SwitchServiceHelper {
  public static boolean getTypedBoolean(ISwitchService service, String namespace, String key, boolean defaultValue) {
    // With DefaultSwitchService, getTypedBoolean(s, "ns", "k", false) boxes false, gets it back,
    // and unboxes it to false. A null result would throw on unboxing.
    return service.getValue(namespace, key, boolean.class, Boolean.valueOf(defaultValue)).booleanValue();
  }

  public static boolean getDefaultBoolean(ISwitchService service, String key, boolean defaultValue) {
    // Calls back into the service, so an override of the namespaced getBoolean also governs this
    // form.
    return service.getBoolean(null, key, defaultValue);
  }

  public static int getDefaultInt(ISwitchService service, String key, int defaultValue) {
    return service.getInt(null, key, defaultValue);
  }

  public static int getTypedInt(ISwitchService service, String namespace, String key, int defaultValue) {
    return service.getValue(namespace, key, int.class, Integer.valueOf(defaultValue)).intValue();
  }

  public static long getDefaultLong(ISwitchService service, String key, long defaultValue) {
    return service.getLong(null, key, defaultValue);
  }

  public static long getTypedLong(ISwitchService service, String namespace, String key, long defaultValue) {
    return service.getValue(namespace, key, long.class, Long.valueOf(defaultValue)).longValue();
  }

  public static String getDefaultString(ISwitchService service, String key, String defaultValue) {
    return service.getString(null, key, defaultValue);
  }

  public static String getTypedString(ISwitchService service, String namespace, String key, String defaultValue) {
    return service.getValue(namespace, key, String.class, defaultValue);
  }
}
