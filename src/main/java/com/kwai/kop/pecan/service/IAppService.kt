/*
 * Host-app hooks: toast, feature versions and low-disk mode have defaults; both timestamps must be
 * implemented.
 */
package com.kwai.kop.pecan.service

interface IAppService {
    fun debugToast(msg: String) { /* no op */ }
    fun getFeatsVersion(): Map<String, String> { return emptyMap() }
    fun isAppLowDiskMode(): Boolean { return false }
    fun getAppLaunchFinishTime(): Long
    fun getAppCreateTime(): Long
}
