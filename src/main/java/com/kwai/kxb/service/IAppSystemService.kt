package com.kwai.kxb.service

/**
 * app 系统功能服务
 */
interface IAppSystemService {

    /**
     * 是否处于 App 低存储模式
     */
    fun isInAppLowDiskMode(): Boolean {
        // Hosts that don't override this are never treated as being in low-disk mode.
        return false
    }

    /**
     * 是否发布态
     */
    fun isReleaseMode(): Boolean

    /**
     * 获取 App 创建时间
     */
    fun getAppCreateTime(): Long

    /**
     * 获取 Launch 时间
     */
    fun getAppLaunchFinishTime(): Long
}
