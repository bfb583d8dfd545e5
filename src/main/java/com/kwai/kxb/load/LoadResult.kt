/*
 * Collects the fields of one bundle load report; the SerializedName keys set the names Gson uses
 * for them.
 */
package com.kwai.kxb.load

import com.google.gson.annotations.SerializedName
import com.kwai.kxb.BundleSource
import com.kwai.kxb.PlatformType
import com.kwai.kxb.entity.KxbBundleInfo

class LoadResult {
    /**
     * Stays 0 unless load info is present when the report is sent; 1 marks success.
     */
    @SerializedName("result")
    var result: Int = 0

    @SerializedName("bundleVersionCode")
    var bundleVersionCode: Int? = null

    @SerializedName("bundleVersion")
    var bundleVersion: String? = null

    @SerializedName("taskId")
    var taskId: Long? = null

    @SerializedName("bundleSource")
    var bundleSource: BundleSource? = null

    @SerializedName("cacheType")
    var cacheType: String? = null

    @SerializedName("startTime")
    var startTime: Long = 0

    @SerializedName("loadStartTime")
    var loadStartTime: Long? = null

    /**
     * Set to the time the report was requested, not the time the stat is logged.
     */
    @SerializedName("endTime")
    var endTime: Long = 0

    /**
     * 是否只读取本地
     */
    @SerializedName("onlyLocal")
    var onlyLocal: Boolean = false

    @SerializedName("useCacheConfig")
    var useCacheConfig: Boolean = false

    /**
     * 最近预加载时间
     */
    @SerializedName("lastPreloadTime")
    var lastPreloadTime: Long = 0

    /**
     * app create 的时间
     */
    @SerializedName("appCreateTime")
    var appCreateTime: Long = 0

    /**
     *  APP 启动完成的时间
     */
    @SerializedName("appLaunchFinishTime")
    var appLaunchFinishTime: Long = 0

    /**
     * 1 when storage cleanup is enabled at report time, else 0.
     */
    @SerializedName("low_disk_state")
    var lowDiskState: Int = 0

    /**
     * Kept out of Gson output by Transient; its bundle supplies the version code, digest, task id
     * and source fields.
     */
    @Transient
    var loadInfo: KxbBundleInfo? = null

    @SerializedName("bizType")
    var bizType: PlatformType = PlatformType.KDS_REACT

    @SerializedName("bundleId")
    var bundleId: String = ""
}
