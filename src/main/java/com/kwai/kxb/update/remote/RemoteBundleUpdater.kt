/*
 * Checks the server for bundle updates, turns the response into install tasks, and downloads and
 * installs each bundle for one platform type. `updateBundle` calls the update API and passes the
 * response through `buildUpdateResponse`. That step removes rolled-back and offline bundles and
 * builds `BundleConfig` objects, each with its own step context. `downloadBundle` then fetches the
 * main bundle and its sub bundles into a bundle directory. For the main bundle it tries a patch
 * first and falls back to the full zip. `installBundle` runs after the download and writes the
 * result to the DAO. Sub-bundle installs rely on `installedSubBundles`, which is filled during
 * that download.
 */
package com.kwai.kxb.update.remote

import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.kwai.kxb.BundleSource
import com.kwai.kxb.PlatformType
import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.network.model.NetworkBundleInfo
import com.kwai.kxb.network.model.NetworkRequest
import com.kwai.kxb.network.model.NetworkResponse
import com.kwai.kxb.platform.PlatformConfigRegistry
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.KxbBundleDaoFactory
import com.kwai.kxb.storage.MainBundleEntity
import com.kwai.kxb.storage.SubBundleEntity
import com.kwai.kxb.storage.SubBundleInstallState
import com.kwai.kxb.sub.SubBundleChecker
import com.kwai.kxb.update.BundlePaths
import com.kwai.kxb.update.BundleUpdateBase
import com.kwai.kxb.update.UpdateStepContext
import com.kwai.kxb.update.log.KxbException
import com.kwai.kxb.update.log.KxbExceptionCode
import com.kwai.kxb.update.log.UpdateCallback
import com.kwai.kxb.update.log.UpdateLogInfo
import com.kwai.kxb.update.model.BundleResponse
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.kxb.update.model.SubBundleConfig
import com.kwai.kxb.update.patch.PatchApplier
import com.kwai.kxb.update.remote.api.AllUpdateApi
import com.kwai.kxb.update.remote.api.ApiPassport
import com.kwai.kxb.update.remote.api.SingleBundleApi
import com.kwai.kxb.utils.AppVersionCache
import com.kwai.kxb.utils.KxbSchedulers
import com.kwai.kxb.utils.Md5Calculator
import com.kwai.kxb.utils.assertMainThread
import com.kwai.kxb.utils.observeOnWorkThread
import com.kwai.kxb.utils.subscribeOnWorkThread
import com.velbeno.utility.io.FileUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import java.io.File
import kotlin.math.max

/**
 * Update strategy for remote bundles: it fetches through the update APIs, records each stage on an
 * `UpdateStepContext`, and persists results through `KxbBundleDaoFactory` for `platformType`.
 */
open class RemoteBundleUpdater(
    platformType: PlatformType
) : BundleUpdateBase<BundleConfig>(platformType) {
    /**
     * Whether can execute update task
     */
    override fun isUpdateEnabled(): Boolean = true

    override fun updateBundle(
        bundleId: String,
        use3in1: Boolean,
        isPreload: Boolean,
        minBundleVersion: Int,
        isMinVersionFallbackEnabled: Boolean?,
        requestStepContext: UpdateStepContext,
        updateListener: UpdateCallback?
    ): Single<BundleResponse<BundleConfig>> {
        // An empty `bundleId` selects a platform-wide update; any other value requests that one
        // bundle through `SingleBundleApi`.
        val isSingleBizType = bundleId != ""

        // A preload only marks the context as preload, while a normal call records the requested
        // id, which may be empty for a platform-wide update.
        if (isPreload) {
            requestStepContext.setPreload(true)
        } else {
            requestStepContext.setBundleId(bundleId)
        }

        // All three sources are Singles of `ApiPassport`, so the rest of the chain does not depend
        // on which endpoint was used.
        val source = if (isSingleBizType) {
            // Single bundle update
            requestStepContext.setPlatformName(platformType.logName)
            requestStepContext.setBundleId(bundleId)
            SingleBundleApi.update(platformType, bundleId, requestStepContext)
        } else {
            // With `use3in1` the combined endpoint is used and its result is moved to
            // `KxbSchedulers.IO`; otherwise only this platform is queried.
            val allUpdateApi = if (use3in1) {
                // Update all bundles
                AllUpdateApi.update().observeOn(KxbSchedulers.IO)
            } else {
                // Old update API
                requestStepContext.setPlatformName(platformType.logName)
                AllUpdateApi.updatePlatform(platformType)
            }
            // `lastUpdateFailed` is a shared flag set only by the platform-wide paths;
            // single-bundle requests never touch it.
            allUpdateApi
                .doOnSuccess { AllUpdateApi.lastUpdateFailed.set(false) }
                .doOnError { AllUpdateApi.lastUpdateFailed.set(true) }
        }

        // Request timing covers only the network call. Parsing, cleanup and the min-version check
        // run after `observeOnWorkThread`, so DAO access and md5 work stay off the thread that
        // delivered the response.
        return source
            .doOnSubscribe { requestStepContext.recordRequestStart() }
            .doOnSuccess { requestStepContext.recordRequestEnd() }
            .doOnError { requestStepContext.recordRequestFailed(it) }
            .observeOnWorkThread()
            .map { response ->
                buildUpdateResponse(isPreload, response, requestStepContext, updateListener)
            }
            .doOnSuccess {
                // Throwing inside `doOnSuccess` turns the success into an error, so a failed
                // min-version check reaches the `doOnError` below as a failed update.
                checkMinBundleVersionOf(
                    it,
                    bundleId,
                    minBundleVersion,
                    isMinVersionFallbackEnabled
                )
            }
            .onErrorResumeNext(Function<Throwable, Single<BundleResponse<BundleConfig>>> { Single.error(it) })
            .doOnSuccess {
                // Success is recorded only after the min-version check has passed, and the
                // listener receives the original `bundleId`, which is empty for platform-wide
                // updates.
                requestStepContext.recordUpdateSuccess()
                updateListener?.onUpdateCompleted(bundleId, null)
            }
            .doOnError {
                // Any error from the request, parsing or version check lands here and is passed to
                // the listener with the same `bundleId`.
                requestStepContext.recordUpdateFailed(it)
                updateListener?.onUpdateCompleted(bundleId, it)
            }
    }

    /**
     * Runs on the work thread and performs DAO deletes and lookups synchronously, bracketed by the
     * parse start and end timestamps.
     */
    private fun buildUpdateResponse(
        isPreload: Boolean,
        apiPassport: ApiPassport,
        requestStepContext: UpdateStepContext,
        updateListener: UpdateCallback?
    ): BundleResponse<BundleConfig> {
        requestStepContext.recordParseStartTime()

        // Entries are split once by their flags; rollback takes precedence over offline (see
        // `splitUpdateResponse`).
        val (bundlesWillBeInstalled, bundlesWillBeRollbacked, bundlesWillBeOffline) =
            this.splitUpdateResponse(apiPassport.response)

        // Rolled-back and offline bundles are removed from storage before install configs are
        // built, so `findExistingBundleEntity` and the sub-bundle scan see the database after
        // those deletions.
        cleanRollbackBundles(bundlesWillBeRollbacked, updateListener)
        cleanOfflineBundles(bundlesWillBeOffline)

        // `bundleEntities[platformType]` holds stored bundles for this platform and may be null;
        // it only feeds the scan for unfinished immediate sub bundles.
        val outputBundles = collectBundlesToInstall(
            isPreload,
            bundlesWillBeInstalled,
            bundlesWillBeRollbacked,
            bundlesWillBeOffline,
            apiPassport.bundleEntities[platformType],
            apiPassport,
            requestStepContext
        )

        requestStepContext.recordParseEndTime()
        // The raw response is kept next to the configs so a later error (see
        // `DUMMY_FALLBACK_LOCAL_BUNDLE_ERROR`) can carry it.
        return BundleResponse(outputBundles, apiPassport.response)
    }

    /**
     * Fails the update when the bundle in the response is missing or older than the required min version.
     */
    private fun checkMinBundleVersionOf(
        updateBundleResponse: BundleResponse<BundleConfig>,
        bundleId: String,
        minBundleVersion: Int,
        isMinVersionFallbackEnabled: Boolean?
    ) {
        // Platform-wide updates have no single target, so no version check applies.
        if (bundleId == "") {
            return
        }

        // Only a live entry for the requested id counts; rollback and offline entries are skipped
        // even if they match the id.
        val bundleConfig = updateBundleResponse.bundles.firstOrNull {
            it.isOffline != true && it.isRollback != true && it.bundleId == bundleId
        }

        // An explicit `isMinVersionFallbackEnabled` overrides the experiment switch: `true`
        // disables the check and `false` forces it; only `null` defers to `ExpConfig`.
        val checkMinVersion = if (isMinVersionFallbackEnabled != null) {
            !isMinVersionFallbackEnabled
        } else {
            ExpConfig.isMinVersionCheckEnabled(bundleId)
        }

        // When checking, a missing bundle or one below the required version fails the whole update
        // with `MIN_BUNDLE_VERSION_CHECK_ERROR`.
        if (checkMinVersion) {
            if (bundleConfig == null) {
                logInfo("min bundle version check failed, bundle is empty, $bundleId")
                throw KxbException(KxbExceptionCode.MIN_BUNDLE_VERSION_CHECK_ERROR)
            }
            val switchMinVersion = ExpConfig.getMinBundleVersion(bundleConfig.bundleId, platformType)
            // The stricter of the two minimums wins. For example, a caller minimum of 5 and a
            // switch minimum of 7 give 7, so a bundle at version 6 fails while version 7 passes.
            val minVersion = max(minBundleVersion, switchMinVersion)
            if (bundleConfig.versionCode < minVersion) {
                logInfo(
                    "min bundle version check failed, bundle=${bundleConfig.versionCode}, scheme=$minBundleVersion" +
                            ", kswitch=$switchMinVersion, $bundleId"
                )
                throw KxbException(KxbExceptionCode.MIN_BUNDLE_VERSION_CHECK_ERROR)
            }
        } else if (bundleConfig == null) {
            // Without the check, a response lacking the bundle still fails, but with a distinct
            // code and with the raw response attached for the caller to inspect.
            val exception = KxbException(KxbExceptionCode.DUMMY_FALLBACK_LOCAL_BUNDLE_ERROR)
            exception.rawResponse = updateBundleResponse.rawResponse
            throw exception
        }
    }

    /**
     * Full bundles get a new stored entity; otherwise only the install state of sub bundles
     * already downloaded into an existing entity is updated.
     */
    override fun installBundle(
        bundleConfig: BundleConfig,
        updateListener: UpdateCallback?
    ): Single<BundleEntity> {
        if (bundleConfig.isFullBundle) {
            return installFullBundle(bundleConfig, updateListener)
        }
        return updateSubBundles(bundleConfig)
    }

    /**
     * Saves the downloaded bundle as a `BundleEntity` built from the config, reporting apply start
     * and finish to the listener.
     */
    private fun installFullBundle(
        bundleConfig: BundleConfig,
        listener: UpdateCallback?
    ): Single<BundleEntity> {
        logInfo("install start: $bundleConfig")
        // `onApplyStart` fires when the Single is built, not when it is subscribed.
        listener?.onApplyStart(bundleConfig)

        // The DAO write runs inside `fromCallable` on the work scheduler, so nothing is saved
        // until subscription.
        return Single.fromCallable {
            assertMainThread()

            // The entity keeps both the full and the diff URLs and md5s, along with the current
            // app version from `AppVersionCache`.
            val entity = bundleEntityOf(bundleConfig)

            KxbBundleDaoFactory.getOrCreate(platformType).save(listOf(entity))

            entity
        }
            .subscribeOnWorkThread()
            .doOnSuccess {
                listener?.onApplyFinish(bundleConfig, null)
                logInfo("install success: $bundleConfig")
            }
            .doOnError {
                listener?.onApplyFinish(bundleConfig, it)
                logError("install failed: $bundleConfig", it)
            }
    }

    /**
     * Maps a config onto storage entities: one `MainBundleEntity` tagged `BundleSource.REMOTE`,
     * plus one `SubBundleEntity` per sub bundle.
     */
    private fun bundleEntityOf(bundleConfig: BundleConfig): BundleEntity {
        val mainEntity = MainBundleEntity(
            bundleConfig.bundleId,
            bundleConfig.versionCode,
            bundleConfig.versionName,
            bundleConfig.taskId,
            bundleConfig.extraInfo,
            bundleConfig.configJson,
            bundleConfig.bundleType,
            BundleSource.REMOTE,
            AppVersionCache.get(),
            bundleConfig.extParams,
            url = bundleConfig.url,
            md5 = bundleConfig.zipMd5,
            diffUrl = bundleConfig.diffUrl,
            diffMd5 = bundleConfig.diffMd5
        )
        // Sub entities are keyed by the main entity's key, and their URL lists are stored joined
        // by commas, e.g. ["a", "b"] becomes "a,b".
        val subEntities = bundleConfig.subBundles.map {
            SubBundleEntity(
                mainEntity.key,
                it.name,
                it.urls.joinToString(","),
                it.md5,
                it.downloadMode,
                it.installed
            )
        }
        return BundleEntity(mainEntity, subEntities)
    }

    /**
     * Update sub bundle config
     */
    private fun updateSubBundles(bundleConfigs: BundleConfig): Single<BundleEntity> {
        // Precondition: a non-full config must carry the stored entity it updates; a null entity
        // throws here, before any Single is created.
        val originBundleEntity = bundleConfigs.bundleEntity!!
        val optSubBundles = bundleConfigs.installedSubBundles

        logInfo("update sub start: $optSubBundles")

        // Writes the `installed` flags of the sub bundles collected in `installedSubBundles`,
        // which `downloadSubBundle` fills on each successful unzip, so this only has work after a
        // download.
        return Single.fromCallable {
            assertMainThread()

            // When no sub bundle was newly installed, the DAO is left untouched and the existing
            // entity is returned as is.
            if (bundleConfigs.installedSubBundles.isNotEmpty()) {
                val subInfos = bundleConfigs.installedSubBundles.map {
                    SubBundleInstallState(originBundleEntity.key, it.name, it.installed)
                }

                KxbBundleDaoFactory.getOrCreate(platformType).update(originBundleEntity, subInfos)
            }

            bundleConfigs.bundleEntity!!
        }
            .subscribeOnWorkThread()
            .doOnSuccess {
                logInfo("update sub success: $optSubBundles")
            }
            .doOnError {
                logError("update sub failed: $optSubBundles", it)
            }
    }

    /**
     * Do bundle download
     */
    override fun downloadBundle(
        bundleConfig: BundleConfig,
        downloadPriority: DownloadPriority,
        isPreload: Boolean,
        updateListener: UpdateCallback?
    ): Single<File> {
        // Resolve the priority first so the main and sub downloads share the same one.
        val priority = resolveDownloadPriority(downloadPriority, isPreload, bundleConfig)
        var targetMainDir = BundlePaths.getBundleDir(
            platformType,
            bundleConfig.bundleId,
            bundleConfig.versionCode
        )

        // Without sub bundles the result is whatever `downloadMainBundle` yields: the versioned
        // bundle directory.
        if (bundleConfig.subBundles.isEmpty()) {
            // Only have single bundle
            return downloadMainBundle(
                bundleConfig,
                targetMainDir,
                priority,
                isPreload,
                updateListener
            )
        }

        // A null `bundleEntity` means this version is not stored yet. The main bundle must be
        // unpacked before its sub bundles are extracted into subdirectories of the same directory.
        return if (bundleConfig.bundleEntity == null) {
            downloadMainBundle(
                bundleConfig,
                targetMainDir,
                priority,
                isPreload,
                updateListener
            ).flatMap {
                // `toList` waits for all sub downloads. The directory is returned even if some
                // non-selected sub bundles failed, because `downloadSubBundles` drops those
                // failures.
                downloadSubBundles(bundleConfig, targetMainDir, priority, isPreload)
                    .toList()
                    .map { targetMainDir }
            }
        } else {
            // Main bundle is already installed, only download sub bundles.
            targetMainDir = File(bundleConfig.bundleEntity!!.path)
            // Sub bundles go into the stored entity's path, not the computed versioned directory.
            downloadSubBundles(
                bundleConfig,
                targetMainDir,
                priority,
                isPreload
            ).toList().map { targetMainDir }
        }
    }

    /**
     * Downloads the main bundle by trying a patch first when one is usable, then falling back to
     * the full zip. On success it stores the resulting directory as the config's local path.
     */
    private fun downloadMainBundle(
        bundleConfig: BundleConfig,
        targetDir: File,
        downloadPriority: DownloadPriority,
        isPreload: Boolean,
        listener: UpdateCallback?
    ): Single<File> {
        // The preload flag follows whether the call is a preload.
        bundleConfig.setPreloadFlag(isPreload)

        // Ordered list of attempts; the order of `+=` below decides which source is tried first.
        val sourceSingles = arrayListOf<Observable<File>>()

        // Both downloads below are built right away, so `downloadAndCheckZipFile` already runs its
        // cache md5 checks here, and `onPatchStart` fires before anything is subscribed.
        val isPatchAvailable = isPatchAvailable(bundleConfig)

        // The patch attempt is only added when a diff URL, diff md5 and the "kdsdiff" algorithm
        // are all present.
        if (isPatchAvailable) {
            // Try to execute diff bundle
            sourceSingles += downloadPatchBundle(
                bundleConfig,
                targetDir,
                downloadPriority,
                isPreload,
                listener
            ).toObservable()
        }

        // Try to execute full bundle if diff bundle is not available or diff bundle execute failure.
        sourceSingles += downloadFullBundle(
            bundleConfig,
            targetDir,
            downloadPriority,
            isPreload,
            isPatchAvailable,
            listener
        ).toObservable()

        // Download start is reported once per main bundle, whichever of the sources ends up used.
        logInfo("download main start: $bundleConfig")
        listener?.onDownloadStart(bundleConfig)

        // `concatDelayError` subscribes to the sources one at a time. The first success is taken
        // by `firstOrError`, which disposes the chain, so the full zip is only fetched if the
        // patch failed. If every source fails, the collected errors are reported.
        return Observable.concatDelayError(sourceSingles)
            .firstOrError()
            .doOnSuccess {
                logInfo("download main success: $bundleConfig")
                listener?.onDownloadFinish(bundleConfig, downloadPriority, null)
                // The local path is set only after a successful patch or full download.
                bundleConfig.setLocalPath(it.absolutePath)
            }
            .doOnError {
                logError("download main failed: $bundleConfig", it)
                listener?.onDownloadFinish(bundleConfig, downloadPriority, it)
            }
    }

    /**
     * Download full bundle
     */
    @WorkerThread
    private fun downloadFullBundle(
        bundleConfig: BundleConfig,
        cacheDir: File,
        downloadPriority: DownloadPriority,
        isPreload: Boolean,
        isFallback: Boolean,
        listener: UpdateCallback?
    ): Single<File> {
        // Shares the config's step context, so result codes written here sit next to the patch
        // results on the same record.
        val stepContext = bundleConfig.stepContext

        // An empty sub name marks this as the full zip, which becomes "total" in the cache file
        // name. `isFallback` records in the log JSON whether a patch attempt came first.
        return downloadAndCheckZipFile(
            bundleConfig.bundleId,
            bundleConfig.versionCode,
            "",
            getDownloadUrls(bundleConfig.url, bundleConfig.urls),
            bundleConfig.zipMd5,
            downloadPriority,
            downloadExtraInfo = buildLogJson(bundleConfig, null, isPreload, false, isFallback),
            isPatch = false,
            stepContext = stepContext,
            listener = listener
        )
            .map {
                // Unpacks directly into `cacheDir`; on failure `unzipToTarget` deletes that
                // directory before rethrowing.
                unzipToTarget(
                    it,
                    cacheDir,
                    stepContext
                )
                cacheDir
            }
            .doOnSuccess {
                logInfo("handle full success: $bundleConfig")
                // The full-download result is recorded as 1 on success and 0 on failure.
                stepContext.setResult(1)
            }
            .doOnError {
                logError("handle full failed: $bundleConfig", it)
                stepContext.setResult(0)
            }
    }

    /**
     * Download patch bundle
     */
    @WorkerThread
    private fun downloadPatchBundle(
        bundleConfig: BundleConfig,
        cacheDir: File,
        downloadPriority: DownloadPriority,
        isPreload: Boolean,
        listener: UpdateCallback?
    ): Single<File> {
        // Called during assembly, so the listener sees patch start even if the Single is never
        // subscribed.
        listener?.onPatchStart(bundleConfig)

        // Uses the same step context as the full download, but stores its outcome through the
        // separate `setPatchResult`.
        val stepContext = bundleConfig.stepContext
        val downloadExtraInfo = buildLogJson(bundleConfig, null, isPreload, true, false)

        // The `!!` on `diffUrl` and `diffMd5` rely on `isPatchAvailable` having already confirmed
        // both are non-empty.
        return downloadAndCheckZipFile(
            bundleConfig.bundleId,
            bundleConfig.versionCode,
            "",
            getDownloadUrls(bundleConfig.diffUrl!!, bundleConfig.patchUrls),
            bundleConfig.diffMd5!!,
            downloadPriority,
            downloadExtraInfo,
            true,
            stepContext,
            listener
        )
            .map {
                // Apply the patch into [cacheDir]
                applyPatchFile(
                    it,
                    bundleConfig,
                    cacheDir,
                    stepContext
                )
            }
            .doOnSuccess {
                // The listener's `onPatchFailed` is called on both paths: with `null` on success
                // and with the error on failure.
                logInfo("handle patch success: $bundleConfig")
                stepContext.setPatchResult(1)
                listener?.onPatchFailed(bundleConfig, null)
            }
            .doOnError {
                logError("handle patch failed: $bundleConfig", it)
                stepContext.setPatchResult(0)
                listener?.onPatchFailed(bundleConfig, it)
            }
    }

    /**
     * Applies a downloaded patch to the old bundle and writes the result into `targetDir`, which
     * is returned. The work is timed as a patch unzip.
     */
    private fun applyPatchFile(
        patchZipFile: File,
        bundleConfig: BundleConfig,
        targetDir: File,
        updateStepContext: UpdateStepContext
    ): File {
        updateStepContext.recordUnzipStart(true)
        try {
            // A missing algorithm defaults to "kdsdiff"; any other name is rejected with
            // `PATCH_ERROR`.
            val algorithm = bundleConfig.patchAlgorithm ?: "kdsdiff"
            when (algorithm) {
                "kdsdiff" -> {
                    FileUtils.forceMkdir(targetDir)
                    // Precondition: `oldBundlePath` must be set, since the patch is applied
                    // against that previous bundle.
                    PatchApplier.applyPatch(
                        File(bundleConfig.oldBundlePath!!),
                        targetDir,
                        patchZipFile,
                        bundleConfig
                    )
                }
                else -> throw KxbException(
                    KxbExceptionCode.PATCH_ERROR,
                    "unknown patch algorithm: $algorithm"
                )
            }
        } catch (t: Throwable) {
            // Every failure surfaces as a `KxbException`: existing ones keep their code, and
            // others are wrapped as `PATCH_ERROR` with the original as cause.
            val e = if (t is KxbException) t else KxbException(KxbExceptionCode.PATCH_ERROR, cause = t)
            updateStepContext.setPatchError(e)
            // This code is recorded unchanged on every patch failure, whatever the underlying
            // cause.
            updateStepContext.setPatchErrorCode(53000)
            throw e
        } finally {
            // The patch-unzip end time is recorded whether the patch succeeded or threw.
            updateStepContext.recordUnzipEnd(true)
        }
        return targetDir
    }

    /**
     * Produces the final install list: one config per installable response entry, followed by
     * stored bundles whose immediate sub bundles still fail `SubBundleChecker`.
     */
    private fun collectBundlesToInstall(
        isPreload: Boolean,
        bundlesToInstall: List<NetworkBundleInfo>,
        bundlesToRollback: List<NetworkBundleInfo>,
        bundlesToOffline: List<NetworkBundleInfo>,
        bundlesHasSubInDb: List<BundleEntity>?,
        apiPassport: ApiPassport,
        requestStepContext: UpdateStepContext
    ): List<BundleConfig> {
        // A set, so an id that appears in both the rollback and offline lists is held once.
        val bundleKeysToDelete = mutableSetOf<String>()

        bundlesToRollback.forEach {
            bundleKeysToDelete += it.bundleId
        }
        bundlesToOffline.forEach {
            bundleKeysToDelete += it.bundleId
        }

        val outputBundles = arrayListOf<BundleConfig>()

        // Response order is kept; the configs appear in the output in the order the server listed
        // them.
        bundlesToInstall.forEach { info ->
            val bundleConfig = buildBundleConfig(apiPassport.request, info, isPreload, requestStepContext)
            // An existing entity is only looked up for ids that are also being rolled back or
            // taken offline, or for non-full entries, and only when its version equals the new
            // one; otherwise it stays null.
            val bundleEntity = findExistingBundleEntity(bundleConfig, bundleKeysToDelete)
            bundleConfig.setExistingEntity(bundleEntity)
            outputBundles.add(bundleConfig)
        }

        // A stored bundle is re-queued when it is not being deleted and at least one sub bundle
        // with `downloadMode == 0` fails the check against its `path`, which must be non-null
        // here.
        bundlesHasSubInDb
            ?.filter {
                // Installed bundles whose immediate sub bundles are not ready yet
                (bundleKeysToDelete.contains(it.bundleId).not()) &&
                        it.subBundles.any { subInfo ->
                            subInfo.downloadMode == 0 &&
                                    !SubBundleChecker.check(
                                        subInfo,
                                        it.path!!
                                    )
                        }
            }?.forEach {
                // These configs come from storage via `toBundleConfig` rather than from the
                // response.
                val bundleConfig = it.toBundleConfig()
                logInfo("find sub bundles to install: $bundleConfig")
                outputBundles.add(bundleConfig)
            }

        return outputBundles
    }

    /**
     * Converts one response entry into a `BundleConfig` and fills its step context. Absent fields
     * get defaults: taskId -1, url and md5 "", bundleType 0, full bundle true and priority value
     * -1.
     */
    private fun buildBundleConfig(
        request: NetworkRequest,
        info: NetworkBundleInfo,
        isPreload: Boolean,
        requestStepContext: UpdateStepContext
    ): BundleConfig {
        // `info.urls` and `info.diffUrls` may be null; `getDownloadUrls` falls back to the single
        // URL in that case.
        val bundleConfig = BundleConfig(
            info.bundleId,
            info.versionCode,
            info.versionName,
            info.taskId ?: -1L,
            info.url ?: "",
            info.urls,
            info.md5 ?: "",
            info.diffUrl,
            info.diffUrls,
            info.diffMd5,
            info.patchAlgorithm
        )
        bundleConfig.setOffline(info.isOffline)
        bundleConfig.setBundleType(info.bundleType ?: 0)
        bundleConfig.setRollback(info.isRollback)
        bundleConfig.setFullBundle(info.isFullBundle ?: true)
        bundleConfig.setExtraInfo(info.extraInfo)
        bundleConfig.setConfigJson(info.config?.toString())
        bundleConfig.setDownloadPriorityValue(info.downloadPriority ?: -1)
        bundleConfig.setExtParams(info.extParams)

        // Version currently installed on the device, as sent in the request
        val requestBundle = request.bundles[platformType]?.bundles?.firstOrNull {
            // The request lists the versions the client reported as installed; a match supplies
            // the old version used for diffs and logging.
            it.bundleId == info.bundleId
        }
        if (requestBundle != null) {
            bundleConfig.setOldVersionCode(requestBundle.versionCode)
            bundleConfig.setOldVersionName(requestBundle.versionName)
        }

        // Only non-preload configs copy the request's step data; preload configs start from their
        // own context.
        if (!isPreload) {
            bundleConfig.stepContext.inheritFrom(requestStepContext)
        }
        bundleConfig.stepContext.setPlatformName(platformType.logName)
        bundleConfig.stepContext.setBundleId(bundleConfig.bundleId)
        bundleConfig.stepContext.setVersionName(bundleConfig.versionName)
        bundleConfig.stepContext.setVersionCode(bundleConfig.versionCode)
        bundleConfig.stepContext.setTaskId(bundleConfig.taskId)
        bundleConfig.stepContext.setOldVersionCode(bundleConfig.oldVersionCode)
        bundleConfig.stepContext.setPatchAlgorithm(bundleConfig.patchAlgorithm)
        bundleConfig.stepContext.setPreload(isPreload)
        return bundleConfig
    }

    /**
     * Sorts this platform's entries into install, rollback and offline lists; a platform missing
     * from the response yields three empty lists.
     */
    private fun splitUpdateResponse(response: NetworkResponse): Triple<List<NetworkBundleInfo>, List<NetworkBundleInfo>, List<NetworkBundleInfo>> {
        val installBundles = arrayListOf<NetworkBundleInfo>()
        val rollbackBundles = arrayListOf<NetworkBundleInfo>()
        val offlineBundles = arrayListOf<NetworkBundleInfo>()

        response.bundles.bundles[platformType]?.forEach {
            // Rollback is checked first, so an entry flagged both rollback and offline is treated
            // as a rollback.
            if (it.isRollback == true) {
                rollbackBundles.add(it)
            } else if (it.isOffline == true) {
                offlineBundles.add(it)
            } else {
                installBundles.add(it)
            }
        }

        return Triple(installBundles, rollbackBundles, offlineBundles)
    }

    /**
     * A patch is used only if the diff URL and diff md5 are non-empty and the algorithm is exactly
     * "kdsdiff"; a null algorithm therefore disables patching here.
     */
    private fun isPatchAvailable(bundleConfig: BundleConfig): Boolean {
        return when {
            bundleConfig.diffUrl.isNullOrEmpty() -> {
                // Diff bundle url is empty
                logInfo("diff url is empty: ${bundleConfig.bundleId}")
                false
            }
            bundleConfig.diffMd5.isNullOrEmpty() -> {
                // Diff bundle md5 is empty
                logInfo("diff md5 is empty: ${bundleConfig.bundleId}")
                false
            }
            // Unlike the two checks above, this case returns `false` without logging.
            bundleConfig.patchAlgorithm != "kdsdiff" -> {
                // Unsupported patch algorithm
                false
            }
            else -> true
        }
    }

    /**
     * A non-empty list wins over the single URL. For example, ("u", null) gives ["u"], and ("u",
     * ["a", "b"]) gives ["a", "b"].
     */
    private fun getDownloadUrls(url: String, urls: List<String>?): List<String> {
        return if (urls.isNullOrEmpty()) listOf(url) else urls
    }

    /**
     * Preload downloads never use the caller's priority; non-preload calls pass it through
     * unchanged.
     */
    private fun resolveDownloadPriority(
        downloadPriority: DownloadPriority,
        preload: Boolean,
        bundleConfig: BundleConfig
    ): DownloadPriority {
        // With preload priority disabled, every preload is Middle. With it enabled, configs marked
        // High become Middle and all others become Low.
        return if (preload) {
            if (!ExpConfig.isPreloadPriorityEnabled()) {
                DownloadPriority.Middle
            } else if (bundleConfig.downloadPriority == DownloadPriority.High) {
                DownloadPriority.Middle
            } else {
                DownloadPriority.Low
            }
        } else {
            downloadPriority
        }
    }

    /**
     * Looks up the stored entity matching this config's id and exact version, or returns null.
     */
    private fun findExistingBundleEntity(
        bundleConfig: BundleConfig,
        bundlesToDelete: Set<String>
    ): BundleEntity? {
        // A full bundle whose id is not being deleted skips the lookup, because a full install
        // creates its own entity.
        if (!bundlesToDelete.contains(bundleConfig.bundleId) && bundleConfig.isFullBundle) {
            return null
        }

        // Versions must match exactly; a stored entity with a different version is not reused.
        return KxbBundleDaoFactory.getOrCreate(platformType)
            .get(bundleConfig.bundleId)
            .firstOrNull {
                it.versionCode == bundleConfig.versionCode
            }
    }

    /**
     * Deletes every stored bundle with an offline id. Failures are only logged, so the update
     * continues with parsing.
     */
    private fun cleanOfflineBundles(bundlesWillBeOffline: List<NetworkBundleInfo>) {
        if (bundlesWillBeOffline.isEmpty()) {
            return
        }
        val bundleIds = bundlesWillBeOffline.map { it.bundleId }
        // The DAO call is wrapped so a storage error here does not fail the whole update.
        try {
            KxbBundleDaoFactory.getOrCreate(platformType).deleteBundles(bundleIds)
            logInfo("clean offline bundles: $bundleIds")
        } catch (e: Throwable) {
            logError("clean offline bundles failed", e)
        }
    }

    /**
     * Deletes the rolled-back versions from storage, then notifies the update listener and the
     * platform event listener. Errors are reported and logged, never rethrown.
     */
    private fun cleanRollbackBundles(
        bundlesWillBeRollbackAfterInstall: List<NetworkBundleInfo>,
        listener: UpdateCallback?
    ) {
        if (bundlesWillBeRollbackAfterInstall.isEmpty()) {
            return
        }

        // The entities carry only id, version code and version name, which is what
        // `deleteEntities` gets to identify the rows.
        val entities = bundlesWillBeRollbackAfterInstall.map {
            BundleEntity(
                MainBundleEntity(
                    it.bundleId,
                    it.versionCode,
                    it.versionName
                )
            )
        }

        val eventInfos = entities.map { KxbBundleInfo(it) }

        try {
            KxbBundleDaoFactory.getOrCreate(platformType).deleteEntities(entities)
            logInfo("clean rollback bundles: $entities")
            // On success `onBatchFailed` is called with a null error, followed by
            // `onBundlesLoaded` on the platform's event listener if one is registered.
            listener?.onBatchFailed(eventInfos, null)
            val eventListener = PlatformConfigRegistry
                .getConfig(platformType)
                ?.eventListener
            eventListener?.onBundlesLoaded(eventInfos)
        } catch (e: Throwable) {
            // On failure only the update listener hears about it; the platform event listener is
            // not called.
            listener?.onBatchFailed(eventInfos, e)
            logError("clean rollback bundles failed", e)
        }
    }

    /**
     * Unzips [zipFile] into [dest].
     */
    private fun unzipToTarget(
        zipFile: File,
        dest: File,
        stepContext: UpdateStepContext? = null
    ) {
        // Both the full-bundle path and the sub-bundle path reach this check, so the caller's
        // thread must satisfy it.
        assertMainThread()

        stepContext?.recordUnzipStart(false)

        // Unzip end is recorded once on each path: inside the catch on failure, or after the try
        // on success.
        try {
            ZipExtractor.unzip(zipFile, dest)
        } catch (t: Throwable) {
            // A failed unzip deletes `dest` so no partial directory is left behind. The error
            // becomes `UNZIP_ERROR` with code 53000 before it is rethrown.
            try {
                FileUtils.deleteQuietly(dest)
                val e = KxbException(KxbExceptionCode.UNZIP_ERROR, cause = t)
                stepContext?.setError(e)
                stepContext?.setErrorCode(53000)
                throw e
            } finally {
                stepContext?.recordUnzipEnd(false)
            }
        }
        // Reached only when the unzip succeeded.
        stepContext?.recordUnzipEnd(false)
    }

    /**
     * Serializes an `UpdateLogInfo` to JSON as the download's extra info. `subName` is null for
     * main bundles, and the two flags tell patch, full and fallback-full downloads apart.
     */
    private fun buildLogJson(
        bundleConfig: BundleConfig,
        subName: String?,
        isPreload: Boolean,
        isDiff: Boolean,
        isFallbackFull: Boolean
    ): String {
        // A new `Gson` is created on every call.
        return Gson().toJson(
            UpdateLogInfo(
                platformType.alias,
                bundleConfig.bundleId,
                bundleConfig.versionCode,
                bundleConfig.oldVersionCode,
                subName,
                isPreload,
                isDiff,
                isFallbackFull
            )
        )
    }

    /**
     * Emits only the sub bundles that downloaded and unzipped successfully. Failures of
     * non-selected sub bundles are turned into `false` and filtered out.
     */
    private fun downloadSubBundles(
        bundleConfig: BundleConfig,
        mainBundleDir: File,
        downloadPriority: DownloadPriority,
        isPreload: Boolean
    ): Observable<SubBundleConfig> {
        // `flatMap` subscribes to all sub downloads at once, so emission order follows completion,
        // not list order.
        return Observable.fromIterable(filterSubBundles(bundleConfig, mainBundleDir))
            .flatMap { subBundle ->
                val subTargetDir = BundlePaths.getSubBundleDir(mainBundleDir.absolutePath, subBundle.name)
                // The target is a per-name subdirectory of the main bundle directory.
                this.downloadSubBundle(
                    bundleConfig,
                    subBundle,
                    mainBundleDir,
                    subTargetDir,
                    downloadPriority,
                    isPreload
                ).doOnSubscribe {
                    logInfo("download sub start: $subBundle, $bundleConfig")
                }.doOnSuccess {
                    logInfo("download sub success: $subBundle, $bundleConfig")
                }.doOnError {
                    logError("download sub failed: $subBundle $bundleConfig", it)
                }.onErrorReturn {
                    // Ignore sub bundle exception if not optional sub bundle
                    if (bundleConfig.selectedSubName.isNotEmpty()) {
                        // When a specific optional sub bundle was requested, its failure is
                        // propagated and fails the whole sub-bundle stream.
                        throw it
                    }
                    // For immediate sub bundles, the failure becomes `false`, which the filter
                    // below drops.
                    false
                }
                    .toObservable()
                    .filter {
                        // Only `true` (downloaded and unzipped) passes through and is mapped back
                        // to its `SubBundleConfig`.
                        it
                    }.map {
                        subBundle
                    }
            }
    }

    /**
     * Selects which sub bundles to fetch from `selectedSubName` and the on-disk state under
     * `mainBundleDir`.
     */
    private fun filterSubBundles(
        bundleConfig: BundleConfig,
        mainBundleDir: File
    ): List<SubBundleConfig> {

        // 1. No optional sub bundle selected: install the immediate sub bundles that are not installed yet.
        // 2. Optional sub bundle selected: install only that sub bundle.
        return bundleConfig.subBundles.filter { subBundle ->
            val isDownloadMode = bundleConfig.selectedSubName
            // For example, with selectedSubName "x" only the entry named "x" is kept, even if it
            // is already installed. With an empty name, only `downloadMode == 0` entries that are
            // uninstalled or missing their directory are kept.
            if (isDownloadMode.isNotEmpty()) {
                // Optional sub bundle mode
                if (bundleConfig.selectedSubName != subBundle.name) {
                    false
                } else {
                    // Has selected optional sub bundle, download it(even has downloaded).
                    true
                }
            } else {
                // Immediate sub bundles that are not installed or whose dir is missing
                subBundle.downloadMode == 0 &&
                        (!subBundle.installed ||
                                !BundlePaths.getSubBundleDir(mainBundleDir.absolutePath, subBundle.name).exists())
            }
        }
    }

    /**
     * Do sub bundle zip download and unzip.
     */
    @WorkerThread
    private fun downloadSubBundle(
        bundleConfig: BundleConfig,
        subBundleConfig: SubBundleConfig,
        mainBundleDir: File,
        subTargetDir: File,
        downloadPriority: DownloadPriority,
        isPreload: Boolean
    ): Single<Boolean> {
        // The log JSON names the sub bundle and is never marked as a diff or fallback.
        val downloadExtraInfo =
            buildLogJson(bundleConfig, subBundleConfig.name, isPreload, false, false)

        // No step context or listener is passed, so sub-bundle download and check stages are not
        // timed or reported.
        return downloadAndCheckZipFile(
            bundleConfig.bundleId,
            bundleConfig.versionCode,
            subBundleConfig.name,
            subBundleConfig.urls,
            subBundleConfig.md5,
            downloadPriority,
            downloadExtraInfo,
            false
        ).map {
            unzipToTarget(it, subTargetDir)
            true
        }.doOnSuccess {
            // Marking installed and adding to `installedSubBundles` is what `updateSubBundles`
            // later persists.
            subBundleConfig.setInstalled(true)
            // `flatMap` can run this for several sub bundles concurrently, and they all add to the
            // same list.
            bundleConfig.installedSubBundles.add(subBundleConfig)
            val listener = PlatformConfigRegistry
                .getConfig(platformType)
                ?.eventListener
            // Trigger sub bundle move callback after sub bundle download & unzip finish.
            listener?.onBundleMoved(mainBundleDir, subTargetDir)
        }
    }

    /**
     * Downloads the bundle zip, or reuses a cached one, and checks its md5.
     *
     * @param subName sub bundle name, empty means full bundle
     * @param isPatch true means patch bundle, false means full bundle.
     */
    private fun downloadAndCheckZipFile(
        bundleId: String,
        versionCode: Int,
        subName: String,
        downloadUrls: List<String>,
        md5: String,
        downloadPriority: DownloadPriority,
        downloadExtraInfo: String,
        isPatch: Boolean,
        stepContext: UpdateStepContext? = null,
        listener: UpdateCallback? = null
    ): Single<File> {
        // Zips are cached in a per-platform temp directory, keyed by the platform's `name`.
        val tempDir = BundlePaths.getTempDir(platformType.name)
        // The empty sub name used for main bundles becomes "total" in the file name.
        val normalizedSubName = subName.ifEmpty { "total" }
        // Including the md5 means a new expected hash never reuses an older file. For example, id
        // "home", version 12, sub "" and md5 "abc" give "home_12_total_abc".
        val zipFile = File(tempDir, "${bundleId}_${versionCode}_${normalizedSubName}_${md5}")

        // Check cache, reuse, delete if file broken.
        if (zipFile.exists()) {
            // This cache check runs synchronously when the Single is built, on the caller's
            // thread, not at subscription.
            stepContext?.recordFullRequireStart(isPatch)
            stepContext?.recordPatchCheckStart(isPatch)
            stepContext?.recordCheckStart(isPatch)
            // Only a file whose md5 matches is reused; anything else is treated as broken.
            val match = Md5Calculator.computeMd5(zipFile) == md5
            stepContext?.recordCheckEnd(isPatch)
            if (match) {
                stepContext?.markRequireCacheUsed(isPatch)
                stepContext?.setFullErrorCode(-1)
                // A cache hit skips both the download and `verifyBundleFile`, so the listener gets
                // no check callbacks for it.
                return Single.just(zipFile)
            }
            // A mismatched cached file is removed before downloading again to the same path.
            FileUtils.deleteQuietly(zipFile)
        }

        // Downloads to `zipFile`, trying the given URL list, then moves to the work thread to
        // record timing and verify the md5.
        return ZipDownloader
            .downloadZipFile(
                downloadUrls,
                bundleId,
                zipFile,
                downloadPriority,
                downloadExtraInfo
            )
            .observeOnWorkThread()
            .doOnSubscribe { stepContext?.recordDownloadStart(isPatch, downloadPriority) }
            .doOnSuccess { stepContext?.recordDownloadEnd(isPatch) }
            .doOnError { stepContext?.recordDownloadFailed(isPatch, it) }
            .map { verifyBundleFile(it, md5, isPatch, stepContext, listener) }
    }

    /**
     * Checks the md5 of a downloaded zip and deletes the file on mismatch.
     */
    private fun verifyBundleFile(
        file: File,
        md5: String,
        isPatch: Boolean,
        updateStepContext: UpdateStepContext?,
        updateListener: UpdateCallback?
    ): File {
        // Checks the md5 of a freshly downloaded zip. On mismatch the file is deleted and
        // `DOWNLOAD_ERROR` is thrown. Check start and end are recorded either way.
        updateStepContext?.recordCheckStart(isPatch)
        updateListener?.onCheckStart()
        // The hash is computed before the try, so only the comparison and the callbacks below are
        // covered by the failure reporting.
        val fileMd5 = Md5Calculator.computeMd5(file)
        try {
            // Deleting on mismatch keeps a bad file from being found as a cached zip on the next
            // attempt.
            if (fileMd5 != md5) {
                FileUtils.deleteQuietly(file)
                throw KxbException(KxbExceptionCode.DOWNLOAD_ERROR, "fail to check zip md5")
            }
            updateListener?.onCheckFinish(null)
        } catch (e: Throwable) {
            // Check failures are recorded with code 52000 and passed to `onCheckFinish` before
            // being rethrown.
            updateStepContext?.recordCheckFailed(isPatch, e, 52000)
            updateListener?.onCheckFinish(e)
            throw e
        } finally {
            updateStepContext?.recordCheckEnd(isPatch)
        }
        return file
    }
}
