package com.kwai.middleware.azeroth.utils;

/**
 * The middleware's main-thread helpers; the work is done by {@link com.velbeno.utility.Utils}.
 */
public final class Utils {
  private Utils() {
  }

  public static void runOnUiThread(Runnable runnable) {
    com.velbeno.utility.Utils.runOnUiThread(runnable);
  }

  public static void runOnUiThreadDelay(Runnable runnable, long delayMs) {
    com.velbeno.utility.Utils.runOnUiThreadDelay(runnable, delayMs);
  }

  public static void runOnUiThreadDelay(Runnable runnable, Object token, long delayMs) {
    com.velbeno.utility.Utils.runOnUiThreadDelay(runnable, token, delayMs);
  }

  public static void removeUiThreadCallbacksWithToken(Object token) {
    com.velbeno.utility.Utils.removeUiThreadCallbacksWithToken(token);
  }
}
