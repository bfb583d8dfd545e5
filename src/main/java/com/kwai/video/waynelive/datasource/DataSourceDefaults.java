package com.kwai.video.waynelive.datasource;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * The default answers of a DnsDataSource: any request for a named host may resolve, and no host is
 * blocked.
 */
public final class DataSourceDefaults {
  private DataSourceDefaults() {
  }

  public static boolean isAllowed(DnsDataSource dataSource, @NonNull RequestInfo callerRequestInfo) {
    return !TextUtils.isEmpty(callerRequestInfo.host);
  }

  public static boolean isHostBlocked(DnsDataSource dataSource, String host) {
    return false;
  }
}
