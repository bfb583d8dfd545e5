/*
 * Host-app queries for build mode, disk state, startup timestamps and a version map, plus toast
 * display.
 */
package com.kwai.kop.services

interface IKopAppService {
    /**
     * 是否是release模式
     */
    fun isReleaseMode(): Boolean

    /**
     * 是否处于应用内低磁盘模式
     */
    fun isInAppLowDiskMode(): Boolean

    fun getAppLaunchFinishTime(): Long

    fun getAppCreateTime(): Long

    fun getFeatsVersion(): Map<String, String>

    fun toast(content: String)
}
