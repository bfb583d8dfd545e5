/*
 * Defines empty hooks for each stage of a bundle update: task start, download, md5 check, apply,
 * patch, per-bundle, per-requirement and batch. Every method has an empty default body, so a
 * subclass overrides only the stages it needs. Failure hooks take a nullable Throwable, so
 * overrides must cope with a null cause.
 */
package com.kwai.kxb.update.log

import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.kxb.update.model.PatchConfig
import com.kwai.kxb.update.remote.BundleConfig

/**
 * 升级各状态节点回调，如start、finish、downloadStart、downloadFinish、error等
 */
public abstract class UpdateCallback {
    /**
     * 更新任务开始、异常
     */
    public open fun onStart()  {}
    public open fun onStartFailed(exception: Throwable?)  {}

    /**
     * 下载和解压
     */
    public open fun onDownloadStart(config: BundleConfig)   {}
    public open fun onDownloadFinish() {}
    /**
     * Of the download hooks, only this one also receives the download priority, alongside the
     * config that failed.
     */
    public open fun onDownloadFailed(config: BundleConfig, priority: DownloadPriority, exception: Throwable?)   {}
    /**
     * Unlike onDownloadFailed, this gets no config, only the possibly null exception.
     */
    public open fun onDownloadFinishFailed(exception: Throwable?)  {}

    /**
     * md5校验
     */
    public open fun onCheckPassed()    {}
    public open fun onCheckFailed(exception: Throwable?)   {}

    /**
     * 解压
     */
    public open fun onApplyFinish() {}
    public open fun onApplyFailed(exception: Throwable?)    {}

    /**
     * patch开始、异常
     */
    public open fun onPatchStart(config: PatchConfig)   {}
    public open fun onPatchFailed(config: PatchConfig, exception: Throwable?)  {}

    /**
     * 单个bundle升级开始、异常
     */
    public open fun onBundleStart(bundleId: String) {}
    /**
     * Identifies the bundle only by its id string, not by a config object.
     */
    public open fun onBundleFailed(bundleId: String, exception: Throwable?)  {}

    /**
     * 单次任务中bundle全量/差分下载、checkmd5、解压阶段
     */
    public open fun onRequireStart(config: BundleConfig)  {}
    public open fun onRequireFailed(config: BundleConfig, exception: Throwable?) {}

    /**
     * 一批bundle升级异常
     */
    public open fun onBatchFailed(configs: List<KxbBundleInfo>, exception: Throwable?)  {}
}
