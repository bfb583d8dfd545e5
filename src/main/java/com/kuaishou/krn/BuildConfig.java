package com.kuaishou.krn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.kuaishou.krn";
  public static final String BUILD_TYPE = "release";
  public static final String KRN_SDK_VERSION = "0.172.1.0-20250208-173258-sanfang-base-0-172-1-0-01890dbb-RC";
}
