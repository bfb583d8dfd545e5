package com.kuaishou.weapon.i;

import android.content.Context;

/**
 * Stand-in for the device risk SDK's entry point (a native device SDK no registry serves): it takes
 * the host's setup, switches, lifecycle triggers and values, and collects and reports nothing.
 */
public final class WeaponHI {
  private WeaponHI() {}

  public static void init(Context context, String appId, String appKey, boolean enable, int type) {}

  public static void setPS(boolean enabled) {}

  /** A trigger code, such as the app going to the background (115) or the foreground (104). */
  public static void t(int trigger) {}

  public static void setG(String value) {}
}
