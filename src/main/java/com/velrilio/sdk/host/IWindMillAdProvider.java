package com.velrilio.sdk.host;

/**
 * Host-supplied app details; Athena reads the app type, package name and SDK version from it.
 */
public interface IWindMillAdProvider {
    String getAppId();

    String getAppType();

    String getPackageName();

    String getSdkVersion();
}
