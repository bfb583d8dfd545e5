package com.kwai.theater.api.component.push;

public final class BuildConfig {
    public static final String APP_VERSION = "3.6.3.2";
    public static final boolean DEBUG = false;
    public static final Boolean dynamicEnable = true;
    public static final Boolean isColudDidEnable = BuildConfig.dynamicEnable;
    public static final Boolean isDevelopEnable = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.kwai.theater.api.component.push";
    public static final String BUILD_TYPE = "release";

    public static final String MERCHANT_SDK_VERSION = "1.1.0";

}
