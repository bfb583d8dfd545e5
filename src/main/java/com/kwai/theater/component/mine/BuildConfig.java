package com.kwai.theater.component.mine;

/**
 * Used to expose properties that are defined in build system.
 * Will contains at least all properties defined in
 * product flavors for current build variant. Feel free to extend it in build system.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int bulidNumber = 0;
    public static final String APP_VERSION = "3.6.3.2";
    public static final int APP_VERSION_CODE = 1000339;
    public static final String MERCHANT_SDK_VERSION = "1.1.0";
    public static final String TK_VERSION_CODE = "5.1.4";
    public static final long PUBLISH_TIME = 1781668162086L;
    public static final int PUBLISH_TYPE = 0;
    public static final String dyResPackageId = "com.kwai.theater.dy";
    public static final String dyResIdPre = "0x60";
    public static final String hostResNamePre = "app_host_";
    public static final String LIBRARY_PACKAGE_NAME = "com.kwai.theater.component.mine";
    public static final Boolean dynamicEnable = true;
    public static final Boolean dynamicSDKEnable = BuildConfig.dynamicEnable;
    public static final Boolean isColudDidEnable = BuildConfig.dynamicSDKEnable;
    public static final Boolean isDevelopEnable = false;
    public static final Boolean isToastEnable = isColudDidEnable;
}
