package com.kuaishou.weapon.i;

/**
 * Stand-in for the device risk SDK's activity monitor (a native device SDK no registry serves): it
 * is told each activity that is created and collects nothing.
 */
public final class WeaponM {
  private WeaponM() {}

  public static void hac(String activityName) {}
}
