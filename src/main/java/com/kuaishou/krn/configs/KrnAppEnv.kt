/*
 * Declares the app and device details a host provides: identifiers, user agent, version, locale,
 * launch time, and performance and release flags.
 */
package com.kuaishou.krn.configs

interface KrnAppEnv {
    fun getProductName(): String;
    fun getDeviceId(): String;
    fun getGlobalId(): String;
    fun getUserAgent(): String;
    fun getAppVersion(): String;
    fun getLocale(): String;
    fun getAppLaunchTimestamp(): Long;
    fun isPowerSaveMode(): Boolean;
    fun isLowPerformanceDevice(): Boolean;
    fun getOaid(): String;
    fun isReleaseMode(): Boolean;
}
