/*
 * Holds a volatile initialization flag and a public dex-loading flag beside two static
 * Context-taking methods.
 */
package com.kwai.image;

import android.content.Context;

public class ImageConfig2 {
  private static volatile boolean initialized = false;
  public static boolean isLoadDex = false;

  private static void loadDex(Context context) {
  }

  public static void setImg(Context context, boolean faceMagicInited) {
  }
}
