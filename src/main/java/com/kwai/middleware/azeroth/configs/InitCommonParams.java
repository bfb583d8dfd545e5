package com.kwai.middleware.azeroth.configs;

import android.content.Context;

/**
 * The app's identity and environment that the middleware puts on every request, cookie and log:
 * the host implements it and hands it in through {@link InitParams}.
 */
public interface InitCommonParams {
  Context getContext();

  String getDeviceId();

  String getGlobalId();

  String getUserId();

  String getPassportServiceToken();

  String getPassportServiceSecurity();

  String getServiceId();

  /** The product name, e.g. the app's short name (kpn). */
  String getProductName();

  /** The client's platform (kpf), e.g. "ANDROID_PHONE". */
  String getPlatform();

  /** The full app version, e.g. 1.0.1.9702. */
  String getAppVersion();

  String getChannel();

  String getOaid();

  default String getSysRelease() {
    return "ANDROID_" + android.os.Build.VERSION.RELEASE;
  }

  default String getManufacturerAndModel() {
    return android.os.Build.MANUFACTURER + "(" + android.os.Build.MODEL + ")";
  }

  default String getCountryIso() {
    return java.util.Locale.getDefault().getCountry();
  }

  default String getLanguage() {
    return java.util.Locale.getDefault().toLanguageTag();
  }

  default double getLatitude() {
    return 0;
  }

  default double getLongitude() {
    return 0;
  }

  default boolean isDebugMode() {
    return false;
  }
}
