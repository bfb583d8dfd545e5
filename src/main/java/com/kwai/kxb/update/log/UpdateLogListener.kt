/*
 * Defines optional callbacks for update log events: start, each step (update, download, patch,
 * unzip, preset, require), and per-bundle, batch or overall failure. Every method has an empty
 * body, so a subclass overrides only the events it cares about and the others do nothing.
 */
package com.kwai.kxb.update.log

import com.kwai.kxb.entity.BundleInfo
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.kxb.update.model.UpdateConfig
import com.kwai.kxb.update.remote.RemoteConfig

/**
 * 内核日志接口回调类，外部需要继承，选择当前关注的内核回调
 */
abstract class UpdateLogListener {

    /**
     * 表示update方法开始调用
     */
    open fun onStart() {
    }

    /**
     * 请求bundle更新
     */
    open fun onUpdateStart(config: UpdateConfig) {
    }

    /**
     * 更新流程失败
     */
    open fun onUpdateFailed(config: UpdateConfig, e: Throwable?) {
    }

    /**
     * 开始下载
     */
    open fun onDownloadStart(config: RemoteConfig) {
    }

    /**
     * 下载失败
     */
    open fun onDownloadFailed(config: RemoteConfig, priority: DownloadPriority, e: Throwable?) {
    }


    /**
     * 开始合包
     */
    open fun onPatchStart() {
    }

    /**
     * 合包失败
     */
    open fun onPatchFailed(e: Throwable?) {
    }

    /**
     * 开始解压
     */
    open fun onUnzipStart() {
    }

    /**
     * 解压失败
     */
    open fun onUnzipFailed(e: Throwable?) {
    }

    /**
     * 预置包统计
     */
    open fun onPresetStart() {
    }

    /**
     * Failure counterpart of onPresetStart; the cause may be null.
     */
    open fun onPresetFailed(e: Throwable?) {
    }

    /**
     * bundle进行require
     */
    open fun onRequireStart(config: RemoteConfig) {
    }

    /**
     * Gets the same RemoteConfig type as onRequireStart, plus a cause that may be null.
     */
    open fun onRequireFailed(config: RemoteConfig, e: Throwable?) {
    }

    /**
     * 开始请求单个bundle
     */
    open fun onBundleStart(bundleId: String) {
    }

    /**
     * Failure for the bundle named by this id, matching onBundleStart.
     */
    open fun onBundleFailed(bundleId: String, e: Throwable?) {
    }

    /**
     * Reports one failure for a whole list of bundles instead of one call per bundle.
     */
    open fun onBatchFailed(configs: List<BundleInfo>, e: Throwable?) {
    }

    /**
     * 失败回调
     */
    open fun onFailure(e: Throwable?) {
    }

}
