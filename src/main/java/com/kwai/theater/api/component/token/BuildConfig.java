package com.kwai.theater.api.component.token;

public final class BuildConfig {
    public static final String APP_VERSION = "3.7.2.2";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.kwai.theater.api.component.token";
    public static final String MERCHANT_SDK_VERSION = "1.1.0";
    public static final Boolean dynamicEnable = true;
    public static final Boolean isColudDidEnable = dynamicEnable;
    public static final Boolean isDevelopEnable = false;
}
