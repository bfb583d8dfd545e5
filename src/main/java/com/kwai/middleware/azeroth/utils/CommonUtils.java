package com.kwai.middleware.azeroth.utils;

import com.google.gson.Gson;

/**
 * What the middleware's pieces share: one Gson for their JSON.
 */
public final class CommonUtils {
  public static final Gson GSON = new Gson();

  private CommonUtils() {
  }
}
