/*
 * Declares app timing values, feature versions, low-disk mode and a debug toast.
 */
package com.kwai.kop.pecan.service

interface AppService {
    val appCreateTime: Long
    val appLaunchFinishTime: Long
    val featsVersion: Map<String, String>
    val isAppLowDiskMode: Boolean
    fun debugToast(msg: String)
}
