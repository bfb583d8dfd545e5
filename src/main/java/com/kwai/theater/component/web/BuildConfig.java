package com.kwai.theater.component.web;

public final class BuildConfig {
    public static final String APP_VERSION = "3.7.2.2";
    public static final int APP_VERSION_CODE = 1000354;
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final Boolean dynamicEnable;
    public static final Boolean dynamicSDKEnable;
    public static final String dyResIdPre = "0x60";
    public static final String dyResPackageId = "com.kwai.theater.dy";
    public static final String hostResNamePre = "app_host_";
    public static final Boolean isColudDidEnable;
    public static final Boolean isDevelopEnable;
    public static final Boolean isToastEnable;
    public static final String LIBRARY_PACKAGE_NAME = "com.kwai.theater.component.web";
    public static final int bulidNumber = 0;
    public static final String MERCHANT_SDK_VERSION = "1.1.0";
    public static final String TK_VERSION_CODE = "5.1.4";
    public static final long PUBLISH_TIME = 1784263375540L;
    public static final int PUBLISH_TYPE = 0;

    static {
        Boolean bool = Boolean.TRUE;
        dynamicEnable = bool;
        dynamicSDKEnable = bool;
        isColudDidEnable = bool;
        isDevelopEnable = Boolean.FALSE;
        isToastEnable = bool;
    }
}
