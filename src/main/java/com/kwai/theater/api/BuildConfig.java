package com.kwai.theater.api;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.kwai.theater.api";
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final Boolean isDevelopEnable = BuildConfig.DEBUG;
  public static final String APP_VERSION = "3.6.3.2";
}
