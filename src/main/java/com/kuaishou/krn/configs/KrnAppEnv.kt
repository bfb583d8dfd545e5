package com.kuaishou.krn.configs

/**
 * Host-app environment values exposed to KRN; every member except the flags and timestamp is a
 * non-null String.
 */
interface KrnAppEnv {
    val productName: String;
    val deviceId: String;
    val globalId: String;
    val userAgent: String;
    val appVersion: String;
    val locale: String;
    val appLaunchTimestamp: Long;
    val isPowerSaveMode: Boolean;
    val isLowPerformanceDevice: Boolean;
    val oaid: String;
    val isReleaseMode: Boolean;
}
