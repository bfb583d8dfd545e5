package com.kwai.emotionsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String EMOTION_SDK_NAME = "com.kwai.tool:emotion";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.kwai.emotionsdk";
  public static final String BUILD_TYPE = "release";
    public static final Boolean isDevelopEnable = BuildConfig.DEBUG;
}
