package com.kwai.theater.api.library.network;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "com.kwai.theater.api.library.network";
    public static final String BUILD_TYPE = "release";
    public static final String APP_VERSION = "3.6.3.2";


    public static final String MERCHANT_SDK_VERSION = "1.1.0";

    public static final Boolean isDevelopEnable = Boolean.parseBoolean("false");
    public static final Boolean dynamicEnable = Boolean.parseBoolean("true");
    public static final Boolean isColudDidEnable = dynamicEnable;
}
