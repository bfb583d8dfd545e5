/*
 * Supplies host app facts: debug and release flags, the stored feats version, and launch and
 * create timestamps.
 */
package com.kwai.kop.services

interface AppInfo {
    fun isDebugEnabled(): Boolean
    fun isReleaseMode(): Boolean

    fun getFeatsVersion(): Map<String, String>
    fun saveFeatsVersion(version: String)

    fun getAppLaunchFinishTime(): Long
    fun getAppCreateTime(): Long
}
