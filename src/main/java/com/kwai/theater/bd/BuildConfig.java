package com.kwai.theater.bd;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;

  public static final String APP_VERSION = "3.6.3.2";
  public static final String MERCHANT_SDK_VERSION = "1.1.0";
  public static final String LIBRARY_PACKAGE_NAME = "com.kwai.theater.bd";
  public static final Boolean dynamicEnable =
      Boolean.valueOf(true).booleanValue();
  public static final Boolean isDevelopEnable =
      Boolean.valueOf(false).booleanValue();
  public static final Boolean isColudDidEnable =
      Boolean.valueOf(dynamicEnable).booleanValue();
}
