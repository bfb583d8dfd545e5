package com.kwai.theater.component.ad.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final String APP_VERSION = "2.5.2.3";
    public static final String TK_VERSION_CODE = "5.1.4";
    public static final int XIFAN_TK_VERSION_CODE = 12;
    public static final String AD_SDK_VERSION_NAME = "3.3.55.2";
    public static final int APP_VERSION_CODE = 1000233;
    public static final String LIBRARY_PACKAGE_NAME = "com.kwai.theater.component.ad.base";
    public static final int SDK_TYPE = 2;
    public static final String MERCHANT_SDK_VERSION = "1.0.0";
    public static final int SDK_VERSION_CODE = 3035502;
    public static final String SDK_VERSION_NAME = "3.3.55.2.8";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final Boolean anrGatherEnable = Boolean.parseBoolean("true");
    public static final Boolean dynamicEnable = anrGatherEnable;
    public static final Boolean dynamicSDKEnable = dynamicEnable;
    public static final Boolean isColudDidEnable = dynamicSDKEnable;
    public static final Boolean isDevelopEnable = false;
    public static final Boolean isToastEnable = isColudDidEnable;
    public static final Boolean nativeCrashGatherEnable = isToastEnable;
    public static final int bulidNumber = 0;
    public static final String hostResNamePre = "app_host_";
    public static final String dyResIdPre = "0x60";
    public static final String dyResPackageId = "com.kwai.theater.dy";
    public static final long PUBLISH_TIME = 1748400015550L;
    public static final int PUBLISH_TYPE = 0;
}
