/*
 * Forwards every update-step callback to the optional delegate first, then logs a stat event for
 * that step. Start callbacks record timestamps, and the matching completion callbacks read them
 * back through buildReportParam. buildReportParam fills startTime, and a current endTime, only
 * when it is given a non-negative start. buildParam merges a result flag, optional error text and
 * the Gson tree of a report object into one flat JSON string. A successful install also makes
 * LocalBundleReportManagerV2 report the installed bundles for this platform. Timing state lives in
 * instance fields, so each start callback must come before its completion callback.
 */
package com.kwai.kxb.update.log

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.kwai.kxb.BundleSource
import com.kwai.kxb.PlatformType
import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.service.getStatService
import com.kwai.kxb.update.model.BundleConfig
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.kxb.update.preset.PresetBundleConfig
import com.kwai.kxb.update.remote.RemoteBundleConfig
import com.kwai.kxb.utils.AppUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * Listener for update flow.
 *
 * Builtin listener of report of update flow.
 */
internal class UpdateStepManager(
    private val mPlatformType: PlatformType,
    private val mDelegate: UpdateStepListener?
) : UpdateStepListener() {

    /**
     * Gives the delegate this manager's update-step context once, at construction, before any
     * callback is forwarded to it.
     */
    init {
        mDelegate?.setUpdateStepContext(getUpdateStepContext())
    }

    /**
     * Build report params.
     *
     * @param param report object
     * @return result string
     */
    private fun buildParam(param: Any?, error: Throwable? = null): String {
        val json = JsonObject()
        // An error gives result 0 plus its toString(). For example, IOException("x") yields
        // "error":"java.io.IOException: x". No error gives result 1.
        if (error != null) { //失败
            json.addProperty("result", 0)
            json.addProperty("error", error.toString())
        } else { //成功
            json.addProperty("result", 1)
        }

        if (param != null) {
            // asJsonObject throws if param does not serialize to a JSON object. Copied keys are
            // added after result and error, so a field with either name would replace them.
            val objJson = Gson().toJsonTree(param)
            for (entry in objJson.asJsonObject.entrySet()) {
                json.add(entry.key, entry.value)
            }
        }
        return json.toString()
    }

    /**
     * With the default of -1, both times are null and Gson omits them. A start of 1000 gives
     * startTime 1000 and endTime set to the current time. taskId stays -1 unless the config is
     * remote. Every config that is not a PresetBundleConfig is reported as REMOTE.
     */
    private fun buildReportParam(config: BundleConfig, startTime: Long = -1): KxbCommonReportParam {
        return KxbCommonReportParam(
            config.bundleId,
            config.versionCode,
            config.versionName,
            taskId = if (config is RemoteBundleConfig) config.taskId else -1,
            bundleSource = if (config is PresetBundleConfig) BundleSource.PRESET else BundleSource.REMOTE,
            platformType = mPlatformType,
            startTime = if (startTime >= 0) startTime else null,
            endTime = if (startTime >= 0) System.currentTimeMillis() else null
        )
    }

    /**
     * Check callbacks are only forwarded; no stat event is logged for them.
     */
    override fun onDownloadCheckCompleted(e: Throwable?) {
        mDelegate?.onDownloadCheckCompleted(e)
    }

    override fun onDownloadCheckStart() {
        mDelegate?.onDownloadCheckStart()
    }

    /**
     * Download start times are kept per bundle. Other start times are kept in single fields, so
     * overlapping runs of different bundles share one timestamp and the later start wins.
     */
    private var mDownloadStartTime: Long = 0

    /**
     * Keyed by bundleId. An entry is written at download start and removed at completion.
     */
    private val mDownloadStartTimes = ConcurrentHashMap<String, Long>()

    override fun onDownloadCompleted(
        config: RemoteBundleConfig,
        priority: DownloadPriority,
        e: Throwable?
    ) {
        mDelegate?.onDownloadCompleted(config, priority, e)
        // remove both reads and clears this bundle's start. If there is no entry, as after a
        // second completion for the same bundle, the shared mDownloadStartTime is used instead.
        val params = buildReportParam(config, mDownloadStartTimes.remove(config.bundleId) ?: mDownloadStartTime)
        params.downloadPriority = priority.ordinal
        getStatService().logEvent("kxb_bundle_download_result", buildParam(params, e))
    }

    override fun onDownloadStart(config: RemoteBundleConfig) {
        mDelegate?.onDownloadStart(config)
        mDownloadStartTime = System.currentTimeMillis()
        mDownloadStartTimes[config.bundleId] = mDownloadStartTime
        // The start event carries no times because the start argument defaults to -1. The diff
        // fields are set only on this event.
        val kxCommonReportParam = buildReportParam(config)
        // True only when diffUrl is neither null nor empty.
        kxCommonReportParam.hasDiff = !config.diffUrl.isNullOrEmpty()
        kxCommonReportParam.diffMode = config.diffMode
        kxCommonReportParam.oldVersionCode = config.oldVersionCode
        kxCommonReportParam.appInstallTime = AppUtils.getAppInstallTime()
        getStatService()
            .logEvent("kxb_bundle_download_start", buildParam(kxCommonReportParam))
    }

    override fun onInstallCompleted(config: BundleConfig, e: Throwable?) {
        mDelegate?.onInstallCompleted(config, e)
        // The local-bundle report runs only on success. The install result event is logged either
        // way.
        if (e == null) {
            LocalBundleReportManagerV2.reportLocalBundleInfo(mPlatformType)
        }
        getStatService()
            .logEvent(
                "KXB_BUNDLE_INSTALL_RESULT",
                buildParam(buildReportParam(config, mUnzipStartTime), e)
            )
    }

    /**
     * Written by onInstallStart and read by onInstallCompleted as that install's start time.
     */
    private var mUnzipStartTime: Long = 0

    override fun onInstallStart(config: BundleConfig) {
        mDelegate?.onInstallStart(config)
        mUnzipStartTime = System.currentTimeMillis()
        getStatService().logEvent(
            "KXB_BUNDLE_INSTALL_START",
            buildParam(
                buildReportParam(
                    config
                )
            )
        )
    }

    override fun onPatchCompleted(config: RemoteBundleConfig, e: Throwable?) {
        mDelegate?.onPatchCompleted(config, e)
        getStatService()
            .logEvent(
                "kxb_bundle_ditch_result",
                buildParam(buildReportParam(config, mPatchStartTime), e)
            )
    }

    /**
     * Written by onPatchStart and read by onPatchCompleted as the patch start time.
     */
    private var mPatchStartTime: Long = 0

    override fun onPatchStart(config: RemoteBundleConfig) {
        mDelegate?.onPatchStart(config)
        mPatchStartTime = System.currentTimeMillis()
        getStatService().logEvent(
            "kxb_bundle_ditch_start",
            buildParam(buildReportParam(config))
        )
    }

    /**
     * No timing is recorded for rollbacks. The configs list is serialized as a "configs" array
     * next to result and error.
     */
    override fun onRollbackCompleted(configs: List<KxbBundleInfo>, e: Throwable?) {
        mDelegate?.onRollbackCompleted(configs, e)
        getStatService().logEvent(
            "KXB_BUNDLE_ROLLBACK_RESULT",
            buildParam(
                KxbBundleRollbackReportParams(
                    configs,
                    platform = mPlatformType
                )
            ),
            false
        )
    }

    /**
     * onUpdateInterfaceCompleted passes this straight to KxbInterfaceReport without the
     * non-negative check done in buildReportParam, so startTime is always present in that event.
     */
    private var mInterfaceStartTime = 0L

    override fun onUpdateInterfaceCompleted(bundleId: String, e: Throwable?) {
        mDelegate?.onUpdateInterfaceCompleted(bundleId, e)
        getStatService()
            .logEvent(
                "KXB_BUNDLE_INTERFACE_RESULT",
                buildParam(
                    KxbInterfaceReport(
                        bundleId,
                        updateAll = bundleId == "",
                        mPlatformType,
                        startTime = mInterfaceStartTime,
                        endTime = System.currentTimeMillis()
                    ), e
                )
            )
    }

    override fun onUpdateInterfaceStart(bundleId: String) {
        mDelegate?.onUpdateInterfaceStart(bundleId)
        // Recorded before the start event is logged. The start event itself carries no times,
        // since both default to null.
        mInterfaceStartTime = System.currentTimeMillis()
        getStatService()
            .logEvent(
                "KXB_BUNDLE_INTERFACE_START",
                buildParam(KxbInterfaceReport(bundleId, updateAll = bundleId == "", platformType = mPlatformType))
            )
    }
}
