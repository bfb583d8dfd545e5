package com.kwai.theater;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.kwai.theater";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1000339;
  public static final String VERSION_NAME = "3.6.3.2";
}
