package com.kwai.theater.component.splash;

public final class BuildConfig {
  public static final String APP_VERSION = "3.6.3.2";
  public static final int APP_VERSION_CODE = 1000339;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.kwai.theater.component.splash";
  public static final String MERCHANT_SDK_VERSION = "1.1.0";
  public static final String TK_VERSION_CODE = "5.1.4";
  public static final boolean DEBUG = false;
  public static final Boolean dynamicEnable = true;
  public static final Boolean dynamicSDKEnable = dynamicEnable;
  public static final Boolean isColudDidEnable = dynamicSDKEnable;
  public static final Boolean isDevelopEnable = false;
  public static final Boolean isToastEnable = isColudDidEnable;
  public static final String dyResIdPre = "0x60";
  public static final String dyResPackageId = "com.kwai.theater.dy";
  public static final String hostResNamePre = "app_host_";
  public static final int PUBLISH_TYPE = 0;
  public static final long PUBLISH_TIME = 1781668160738L;
  public static final int bulidNumber = 0;
}
