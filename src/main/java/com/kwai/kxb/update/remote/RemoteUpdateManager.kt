/*
 * Checks for remote bundle updates, then downloads, verifies, unpacks or patches, and records the
 * bundles for one platform. getUpdateList calls either an all-bundles API or a single-bundle API
 * and splits the response into update, rollback and offline lists. It clears rollback and offline
 * entries from storage and turns the rest into RemoteBundleConfig objects, then runs a
 * minimum-version check. download takes the main-bundle path (patch first, full package as
 * fallback) or a sub-bundle-only path, depending on whether the config already carries a
 * bundleEntity, and writes hasDownloadMainBundle and installDirPath onto the config. install reads
 * that flag, so it must run on the same config after download; each config's UpdateStepContext is
 * updated along the way as the record of step timings and results.
 */
package com.kwai.kxb.update.remote

import androidx.annotation.WorkerThread

import com.google.gson.Gson
import com.kwai.kds.utility.DownloadBundleFile
import com.kwai.kxb.BundleSource
import com.kwai.kxb.PlatformType
import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.network.model.BundleInfo
import com.kwai.kxb.network.model.UpdateRequest
import com.kwai.kxb.network.model.UpdateResponse
import com.kwai.kxb.platform.PlatformConfigManager
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.KxbBundleDaoFactory
import com.kwai.kxb.storage.MainBundleEntity
import com.kwai.kxb.storage.SubBundleEntity
import com.kwai.kxb.storage.SubBundleInstallInfo
import com.kwai.kxb.sub.isValid
import com.kwai.kxb.update.BaseUpdateManager
import com.kwai.kxb.update.KxbDir
import com.kwai.kxb.update.UpdateStepContext
import com.kwai.kxb.update.log.KxbDownloadExtraMsg
import com.kwai.kxb.update.log.KxbException
import com.kwai.kxb.update.log.KxbExceptionCode
import com.kwai.kxb.update.log.UpdateStepListener
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.kxb.update.model.SubBundleConfig
import com.kwai.kxb.update.model.UpdateBundleResponse
import com.kwai.kxb.update.patch.KdsDiffPatcher
import com.kwai.kxb.update.remote.api.AllUpdateApi
import com.kwai.kxb.update.remote.api.ApiPassport
import com.kwai.kxb.update.remote.api.SingleUpdateApi
import com.kwai.kxb.utils.AppUtils
import com.kwai.kxb.utils.KxbSchedulers
import com.kwai.kxb.utils.Md5Utils
import com.kwai.kxb.utils.assertNotOnMainThread
import com.kwai.kxb.utils.observeOnWorkThread
import com.kwai.kxb.utils.subscribeOnWorkThread
import com.velbeno.utility.io.FileUtils

import io.reactivex.Observable
import io.reactivex.Single

import java.io.File
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.max

/**
 * 远端Bundle更新管理器
 * 支持主Bundle和子Bundle更新管理
 * 区分预加载和环境更新两种场景
 */
open class RemoteUpdateManager(platformType: PlatformType) :
    BaseUpdateManager<RemoteBundleConfig>(platformType) {

    /**
     * 构建DownloadExtraInfo
     */
    private fun buildDownloadExtraInfo(
        bundleConfig: RemoteBundleConfig,
        subName: String?,
        isPreload: Boolean,
        isDiff: Boolean,
        isFallbackFull: Boolean
    ): String {
        // A new Gson instance serializes the message on each call; the arguments are positional,
        // so their order must match the KxbDownloadExtraMsg constructor.
        return Gson().toJson(
            KxbDownloadExtraMsg(
                mPlatformType.alias,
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
     * 优先级降级
     * 预加载时：不允许降级则使用中优；
     * 允许降级时，高优的Bundle降为中优，其余降为低优。
     * 非预加载时保持原优先级。
     */
    private fun buildDownloadPriority(
        downloadPriority: DownloadPriority,
        preload: Boolean,
        bundleConfig: RemoteBundleConfig
    ): DownloadPriority {
        // Only preload requests are changed. With downgrade enabled, a config whose own
        // downloadPriority is High becomes Middle and every other value becomes Low; the decision
        // reads bundleConfig.downloadPriority, not the downloadPriority argument. Example:
        // preload, downgrade on, config Middle gives Low; not preload gives the argument back
        // unchanged.
        return if (preload) {
            if (ExpConfig.canPreloadPriorityDowngrade()) {
                if (bundleConfig.downloadPriority == DownloadPriority.High) {
                    DownloadPriority.Middle
                } else {
                    DownloadPriority.Low
                }
            } else {
                DownloadPriority.Middle
            }
        } else {
            downloadPriority
        }
    }

    /**
     * 生成下载地址列表
     */
    private fun buildDownloadUrlList(url: String, urls: List<String>?): List<String> {
        // A null or empty mirror list falls back to a one-element list holding the single url, so
        // the downloader always gets at least one entry.
        return if (urls == null || urls.isEmpty()) {
            listOf(url)
        } else {
            urls
        }
    }

    /**
     * 将bundleInfo转化成remoteBundleConfig
     */
    private fun bundleInfoToRemoteBundleConfig(
        request: UpdateRequest,
        info: BundleInfo,
        isPreload: Boolean,
        requestStepContext: UpdateStepContext
    ): RemoteBundleConfig {
        // Missing server fields get defaults here: taskId -1, url and md5 empty, priority 0,
        // canDownloadImmediately true, publishStatus -1.
        return RemoteBundleConfig(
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
            info.extraInfo
        ).also {
            it.offline = info.offline
            it.priority = info.downloadPriority ?: 0
            it.rollback = info.rollback
            it.canDownloadImmediately = info.canDownloadImmediately ?: true
            it.diffMode = info.diffMode
            it.filtersInfo = info.filtersInfo?.toString()
            it.publishStatus = info.publishStatus ?: -1
            it.subBundles = info.subBundles

            // 获取前一个版本数据
            val oldBundleInfo = request.data[mPlatformType]?.let {
                it.bundles?.find { innerInfo ->
                    innerInfo.bundleId == info.bundleId
                }
            }
            // With no matching old entry, oldInstallDirPath and oldVersionCode keep the config's
            // own defaults.
            oldBundleInfo?.let { old ->
                it.oldInstallDirPath = old.oldInstallDirPath
                it.oldVersionCode = old.versionCode
            }
            // Only non-preload configs inherit the request's step data; preload configs start from
            // their own context.
            if (!isPreload) {
                it.updateStepContext.copyRequestStepData(requestStepContext)
            }
            // These are written after oldVersionCode has been filled in above, so the step context
            // logs the resolved previous version.
            it.updateStepContext.bizType = mPlatformType.logName
            it.updateStepContext.bundleId = it.bundleId
            it.updateStepContext.version = it.versionName
            it.updateStepContext.versionCode = it.versionCode
            it.updateStepContext.taskId = it.taskId
            it.updateStepContext.oldVersionCode = it.oldVersionCode
            it.updateStepContext.patchMode = it.diffMode
            it.updateStepContext.isPreload = isPreload
        }
    }

    /**
     * 检查下载的Bundle包是否合法
     */
    private fun checkDownloadValid(
        file: File,
        md5: String,
        isPatch: Boolean,
        updateStepContext: UpdateStepContext? = null,
        updateListener: UpdateStepListener? = null
    ): File {
        // checkStart and checkEnd bracket the hash check, and the finally block makes checkEnd run
        // on success and on failure alike.
        updateStepContext?.checkStart(isPatch)
        updateListener?.onDownloadCheckStart()
        val fileMd5 = Md5Utils.fileMd5(file)
        try {
            // On a mismatch the file is deleted before throwing, so the cache lookup in
            // downloadAndCheckZipFile cannot pick the bad file up again.
            if (fileMd5 != md5) {
                // 如果文件Md5校验失败，则直接删除该文件
                FileUtils.deleteQuietly(file)
                throw KxbException(
                    KxbExceptionCode.DOWNLOAD_ERROR,
                    "fail to check zip md5"
                )
            }
            updateListener?.onDownloadCheckCompleted(null)
        } catch (t: Throwable) {
            // Any failure is recorded on the step context and the listener and then rethrown, so
            // the surrounding Single ends in error.
            updateStepContext?.downloadError(isPatch, t, 52000)
            updateListener?.onDownloadCheckCompleted(t)
            throw t
        } finally {
            updateStepContext?.checkEnd(isPatch)
        }
        return file
    }

    /**
     * 检查最小包版本号
     */
    private fun checkMinBundleVersion(
        updateBundleResponse: UpdateBundleResponse<RemoteBundleConfig>,
        bundleId: String,
        minBundleVersion: Int,
        isMinVersionFallbackEnabled: Boolean?
    ) {
        // An empty bundleId marks the all-bundles request in getUpdateList, which has no single
        // target to check, so no check is done.
        if (bundleId == "") return

        // Only a config that is neither offline nor rolled back counts as the requested bundle.
        val matchesBundle = updateBundleResponse.configs.find {
            it.offline != true && it.rollback != true && it.bundleId == bundleId
        }

        // The flag is inverted: false means the version check runs, true means it doesn't, and
        // null leaves the choice to ExpConfig for this bundleId.
        val needMinVersionFallback = isMinVersionFallbackEnabled?.let { !it }
            ?: ExpConfig.shouldCheckNetworkBundleMinVersion(bundleId)
        if (needMinVersionFallback) {
            if (matchesBundle == null) {
                log("min bundle version check failed, bundle is empty, $bundleId")
                throw KxbException(KxbExceptionCode.MIN_BUNDLE_VERSION_CHECK_ERROR)
            }
            val minBundleVersionKSwitch =
                ExpConfig.getMinBundleVersion(matchesBundle.bundleId, mPlatformType)
            // The stricter of the two floors applies. Example: scheme minimum 5 and switch minimum
            // 7 give 7, so versionCode 6 throws MIN_BUNDLE_VERSION_CHECK_ERROR while 7 passes.
            val minBundleVersionReal = max(minBundleVersion, minBundleVersionKSwitch)
            if (matchesBundle.versionCode < minBundleVersionReal) {
                log("min bundle version check failed, bundle=${matchesBundle.versionCode}, scheme=$minBundleVersion, kswitch=$minBundleVersionKSwitch, $bundleId")
                throw KxbException(KxbExceptionCode.MIN_BUNDLE_VERSION_CHECK_ERROR)
            }
        } else {
            // When the check is off, no version comparison takes place; only a missing bundle
            // fails, and the raw server response is attached to the exception.
            if (matchesBundle == null) {
                val exception = KxbException(
                    KxbExceptionCode.DUMMY_FALLBACK_LOCAL_BUNDLE_ERROR
                )
                exception.rawResponse = updateBundleResponse.rawResponse
                throw exception
            }
        }
    }

    /**
     * 清理离线的Bundle
     */
    private fun cleanOffline(list: List<BundleInfo>) {
        // Offline cleanup is best effort: DAO errors are logged and swallowed, so the rest of the
        // update still runs.
        if (list.isEmpty()) {
            return
        }
        val bundleIds = ArrayList<String>(list.size)
        list.forEach {
            bundleIds.add(it.bundleId)
        }
        try {
            KxbBundleDaoFactory.of(mPlatformType).cleanBundleIds(bundleIds)
            log("clean offline bundles: $bundleIds")
        } catch (t: Throwable) {
            log("clean offline bundles failed", t)
        }
    }

    /**
     * 清理回滚的Bundle
     */
    private fun cleanRollback(list: List<BundleInfo>, listener: UpdateStepListener?) {
        if (list.isEmpty()) {
            return
        }
        // The rollback entities carry only id, versionCode and versionName, which is all the DAO
        // gets to identify what it should clean.
        val bundleEntities = ArrayList<BundleEntity>(list.size)
        list.forEach { info ->
            bundleEntities.add(
                BundleEntity(
                    MainBundleEntity(
                        info.bundleId,
                        info.versionCode,
                        info.versionName
                    )
                )
            )
        }
        // infoList is built before the try, so the listener gets the same list on both the success
        // path and the failure path.
        val infoList = bundleEntities.map {
            KxbBundleInfo(it)
        }
        // Like offline cleanup, a failure here is reported and logged but not rethrown. The
        // platform event listener is told about a rollback only when the DAO call succeeds.
        try {
            KxbBundleDaoFactory.of(mPlatformType).cleanBundleEntities(bundleEntities)
            log("clean rollback bundles: $bundleEntities")
            listener?.onRollbackCompleted(infoList, null)
            PlatformConfigManager.get(mPlatformType)?.bundleInfoEventListener?.onBundleRollback(
                infoList
            )
        } catch (t: Throwable) {
            listener?.onRollbackCompleted(infoList, t)
            log("clean rollback bundles failed", t)
        }
    }

    /**
     * 下载并检测压缩包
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
        updateStepContext: UpdateStepContext? = null,
        updateListener: UpdateStepListener? = null
    ): Single<File> {
        // The cache file name joins bundleId, versionCode, sub name ("total" for the main package)
        // and the expected md5. Example: bundle "a", version 3, main package gives "a_3_total_"
        // followed by the md5, so a different expected hash never reuses an old file.
        val downloadDir = KxbDir.generateDownloadDir(mPlatformType.name)
        val subInfo = if (subName.isEmpty()) {
            "total"
        } else {
            subName
        }
        val outputFile = File(downloadDir, "${bundleId}_${versionCode}_${subInfo}_$md5")
        // A file already on disk is hashed directly; the download step events are fired back to
        // back so the step timeline stays complete.
        if (outputFile.exists()) {
            // 如果文件存在，直接进行MD5校验
            updateStepContext?.downloadStart(isPatch)
            updateStepContext?.downloadEnd(isPatch)
            updateStepContext?.checkStart(isPatch)
            val fileMd5 = Md5Utils.fileMd5(outputFile)
            updateStepContext?.checkEnd(isPatch)
            val checkSuccess = fileMd5 == md5
            // A cache hit skips the network and marks downloadPriority -1 on the context; the
            // listener's check callbacks are not called on this path.
            if (checkSuccess) {
                updateStepContext?.useDownloadCache(isPatch)
                updateStepContext?.downloadPriority = -1
                return Single.just(outputFile)
            } else {
                // A stale file with the wrong hash is removed and the code falls through to a real
                // download into the same path.
                FileUtils.deleteQuietly(outputFile)
            }
        }
        // The md5 check in map runs after the download completes and after observeOnWorkThread, so
        // hashing happens off the downloader's thread.
        return RemoteDownloader.download(
            downloadUrls,
            bundleId,
            outputFile,
            downloadPriority,
            downloadExtraInfo
        )
            .observeOnWorkThread()
            .doOnSubscribe(
                RemoteUpdateManagerDownloadAndCheckZipFileClosure(
                    updateStepContext,
                    downloadPriority,
                    isPatch
                )
            )
            .doOnSuccess(RemoteUpdateManagerDownloadAndCheckZipFileClosure2(updateStepContext, isPatch))
            .doOnError(RemoteUpdateManagerDownloadAndCheckZipFileClosure3(updateStepContext, isPatch))
            .map {
                // 下载结束校验压缩包Md5是否正确
                checkDownloadValid(it, md5, isPatch, updateStepContext, updateListener)
            }
    }

    /**
     * 下载主Bundle
     */
    private fun downloadMainBundle(
        bundleConfig: RemoteBundleConfig,
        targetDir: File,
        downloadPriority: DownloadPriority,
        isPreload: Boolean,
        updateListener: UpdateStepListener?
    ): Single<File> {
        // The flag is set before any download starts and stays set even if the download fails;
        // install relies on it to choose between inserting the whole bundle and updating only
        // sub-bundle flags.
        bundleConfig.hasDownloadMainBundle = true
        val taskList = arrayListOf<Observable<File>>()
        val isPatchSupport = supportPatch(bundleConfig)
        // The patch task goes first in the list so it is tried first; it is added only when
        // supportPatch confirms diff url, diff md5 and mode.
        if (isPatchSupport) {
            taskList += handlePatchBundle(
                bundleConfig,
                targetDir,
                downloadPriority,
                isPreload,
                updateListener
            ).toObservable()
        }
        // The full package is always added as the last task; isPatchSupport is passed as
        // isFallback, so the extra info marks a full download that follows a patch attempt.
        taskList += handleFullBundle(
            bundleConfig,
            targetDir,
            downloadPriority,
            isPreload,
            isPatchSupport,
            updateListener
        ).toObservable()

        log("download main start: $bundleConfig")
        updateListener?.onDownloadStart(bundleConfig)

        // concatDelayError subscribes to the tasks one after another, and firstOrError takes the
        // first File. If the patch succeeds, the full download is never started. If the patch
        // fails, its error is held back and the full download runs, and an error is emitted only
        // after every task has failed.
        return Observable.concatDelayError(taskList).firstOrError()
            .doOnSuccess {
                log("download main success: $bundleConfig")
                updateListener?.onDownloadCompleted(
                    bundleConfig,
                    downloadPriority, null
                )
                // Both paths emit targetDir, so installDirPath ends up as the directory that was
                // patched or unzipped into.
                bundleConfig.installDirPath = it.absolutePath
            }.doOnError {
                log("download main failed: $bundleConfig", it)
                updateListener?.onDownloadCompleted(
                    bundleConfig,
                    downloadPriority, it
                )
            }
    }

    /**
     * 下载子Bundle
     */
    internal fun downloadSubBundles(
        bundleConfig: RemoteBundleConfig,
        mainBundleDir: File,
        downloadPriority: DownloadPriority,
        isPreload: Boolean
    ): Observable<SubBundleConfig> {
        // flatMap merges the per-sub-bundle results, so emissions may not follow the order of the
        // sub-bundle list.
        return Observable.fromIterable(
            findSubBundlesToDownload(
                bundleConfig,
                mainBundleDir
            )
        ).flatMap(
            RemoteUpdateManagerDownloadSubBundlesClosure(
                this,
                mainBundleDir,
                bundleConfig,
                downloadPriority,
                isPreload
            )
        )
    }

    /**
     * 过滤需要安装的Bundle配置信息
     */
    private fun filterBundleConfigToInstall(
        isPreload: Boolean,
        bundlesToInstall: List<BundleInfo>,
        bundlesToRollback: List<BundleInfo>,
        bundlesToOffline: List<BundleInfo>,
        bundlesHasSubInDb: List<BundleEntity>?,
        apiPassport: ApiPassport,
        requestStepContext: UpdateStepContext
    ): List<RemoteBundleConfig> {
        // These ids belong to bundles being rolled back or taken offline in this same response;
        // only they are searched for a cached copy.
        val bundleIdsToDelete = mutableSetOf<String>()
        bundlesToRollback.forEach {
            bundleIdsToDelete.add(it.bundleId)
        }
        bundlesToOffline.forEach {
            bundleIdsToDelete.add(it.bundleId)
        }
        val result = arrayListOf<RemoteBundleConfig>()
        // Each bundle to install becomes a config. If the same bundleId is also being removed, a
        // cached entity with the same versionCode is attached so it need not be downloaded again.
        bundlesToInstall.forEach {
            result.add(
                bundleInfoToRemoteBundleConfig(
                    apiPassport.request,
                    it,
                    isPreload,
                    requestStepContext
                ).apply {
                    // 回滚或下线的bundle查找缓存中的同版本包，避免重复下载
                    localBundleInCache =
                        findBundleInCacheToAvoidDownloadAgain(this, bundleIdsToDelete)
                }
            )
        }
        // 数据库里存在子bundle未安装完成的bundle，需要补充安装
        bundlesHasSubInDb?.filterNot {
            // Stored bundles with unfinished sub-bundles are added back, except those being
            // deleted. A bundle qualifies only if a sub-bundle with downloadMode 0 is not valid in
            // its install directory, and installDirPath must be non-null for these entries.
            it.bundleId in bundleIdsToDelete
        }?.filter { bundle ->
            // 过滤出来没有安装好的子Bundle
            bundle.subBundles.any {
                (it.downloadMode == 0 &&
                        !it.isValid(bundle.installDirPath!!))
            }
        }?.map { bundle ->
            bundle.toRemoteBundleConfig().also {
                log("find sub bundles to install: $it")
            }
        }?.also {
            result.addAll(it)
        }
        return result
    }

    /**
     * 从下发的信息中，区分出需要更新、回滚和下线的bundle
     */
    private fun filterResponse(updateResponse: UpdateResponse): Triple<List<BundleInfo>, List<BundleInfo>, List<BundleInfo>> {
        // The when branches give rollback precedence: a bundle flagged both rollback and offline
        // goes only to the rollback list, and a null flag counts as not set.
        val listToRollback = arrayListOf<BundleInfo>()
        val listToOffline = arrayListOf<BundleInfo>()
        val listToUpdate = arrayListOf<BundleInfo>()
        // Bundles of other platforms are ignored; with no entry for this platform all three lists
        // come back empty.
        updateResponse.data.bundles[mPlatformType]?.forEach { info ->
            when {
                info.rollback == true -> listToRollback.add(info)
                info.offline == true -> listToOffline.add(info)
                else -> listToUpdate.add(info)
            }
        }
        return Triple(listToUpdate, listToRollback, listToOffline)
    }

    /**
     * 查找缓存的bundle
     * @param bundlesToDelete 要删除的bundleId列表，只查询其中bundle的缓存
     */
    private fun findBundleInCacheToAvoidDownloadAgain(
        bundleConfig: RemoteBundleConfig,
        bundlesToDelete: Set<String>
    ): BundleEntity? {
        // Returns the first cached entity whose versionCode equals the config's, or null when
        // there is no match or the bundle is not being deleted.
        if (bundleConfig.bundleId in bundlesToDelete) {
            var result: BundleEntity? = null
            KxbBundleDaoFactory.of(mPlatformType).getCacheBundles(bundleConfig.bundleId)
                .find { it.versionCode == bundleConfig.versionCode }
                ?.let {
                    result = it
                }
            return result
        }
        return null
    }

    /**
     * 查找需要下载的子Bundle
     */
    private fun findSubBundlesToDownload(
        bundleConfig: RemoteBundleConfig,
        mainBundleDir: File
    ): List<SubBundleConfig> {
        // A non-empty specSubName selects exactly that sub-bundle, whatever its mode or install
        // state. Otherwise a sub-bundle is picked when its downloadMode is 0 and it is either not
        // flagged installed or its install directory is missing.
        return bundleConfig.subBundles.filter {
            if (bundleConfig.specSubName.isNotEmpty()) {
                bundleConfig.specSubName == it.name
            } else {
                it.downloadMode == 0 &&
                        (!it.isInstalled || !KxbDir.getSubInstallDir(
                            mainBundleDir.absolutePath,
                            it.name
                        ).exists())
            }
        }
    }

    /**
     * 全量方式处理Bundle
     */
    @WorkerThread
    private fun handleFullBundle(
        bundleConfig: RemoteBundleConfig,
        targetDir: File,
        downloadPriority: DownloadPriority,
        isPreload: Boolean,
        isFallback: Boolean,
        updateListener: UpdateStepListener?
    ): Single<File> {
        // The main full package uses an empty sub name, which downloadAndCheckZipFile maps to
        // "total". The file is unzipped into targetDir, and fullResult records 1 or 0 for success
        // or failure.
        val updateStepContext = bundleConfig.updateStepContext
        return downloadAndCheckZipFile(
            bundleId = bundleConfig.bundleId,
            versionCode = bundleConfig.versionCode,
            subName = "",
            downloadUrls = buildDownloadUrlList(bundleConfig.url, bundleConfig.urls),
            md5 = bundleConfig.md5,
            downloadPriority = downloadPriority,
            downloadExtraInfo = buildDownloadExtraInfo(
                bundleConfig = bundleConfig,
                subName = null,
                isPreload = isPreload,
                isDiff = false,
                isFallbackFull = isFallback
            ),
            isPatch = false,
            updateStepContext,
            updateListener
        ).map {
            unzip(it, targetDir, updateStepContext)
            targetDir
        }.doOnSuccess {
            log("handle full success: $bundleConfig")
            updateStepContext.fullResult = 1
        }.doOnError {
            log("handle full failed: $bundleConfig", it)
            updateStepContext.fullResult = 0
        }
    }

    /**
     * 差量方式处理Bundle
     */
    @WorkerThread
    private fun handlePatchBundle(
        bundleConfig: RemoteBundleConfig,
        targetDir: File,
        downloadPriority: DownloadPriority,
        isPreload: Boolean,
        updateListener: UpdateStepListener?
    ): Single<File> {
        // diffUrl and diffMd5 are dereferenced with !! below; this relies on supportPatch having
        // confirmed both are non-empty before this method is queued.
        updateListener?.onPatchStart(bundleConfig)
        val updateStepContext = bundleConfig.updateStepContext
        val extraMsg = buildDownloadExtraInfo(
            bundleConfig = bundleConfig,
            subName = null,
            isPreload = isPreload,
            isDiff = true,
            isFallbackFull = false
        )
        // The patch file shares the "total" sub name with the full package; its cache name differs
        // because it contains the diff md5.
        return downloadAndCheckZipFile(
            bundleId = bundleConfig.bundleId,
            versionCode = bundleConfig.versionCode,
            subName = "",
            downloadUrls = buildDownloadUrlList(
                bundleConfig.diffUrl!!,
                bundleConfig.diffUrls
            ),
            md5 = bundleConfig.diffMd5!!,
            downloadPriority = downloadPriority,
            downloadExtraInfo = extraMsg,
            isPatch = true,
            updateStepContext,
            updateListener
        ).map {
            // update stage
            patchPackageZip(it, bundleConfig, targetDir, updateStepContext)
        }.doOnSuccess {
            log("handle patch success: $bundleConfig")
            // patchResult is set on the shared step context before the listener is told, so the
            // listener sees the final value.
            updateStepContext.patchResult = 1
            updateListener?.onPatchCompleted(bundleConfig, null)
        }.doOnError {
            log("handle patch failed: $bundleConfig", it)
            updateStepContext.patchResult = 0
            updateListener?.onPatchCompleted(bundleConfig, it)
        }
    }

    /**
     * 处理需要下载的子bundle
     */
    @WorkerThread
    internal fun handleSubFullBundle(
        bundleConfig: RemoteBundleConfig,
        subBundleConfig: SubBundleConfig,
        mainBundleDir: File,
        subTargetDir: File,
        downloadPriority: DownloadPriority,
        isPreload: Boolean
    ): Single<Boolean> {
        // No step context or listener is passed here, so sub-bundle downloads record no step
        // timings and fire no check callbacks.
        return downloadAndCheckZipFile(
            bundleId = bundleConfig.bundleId,
            versionCode = bundleConfig.versionCode,
            subName = subBundleConfig.name,
            downloadUrls = subBundleConfig.urls,
            md5 = subBundleConfig.md5,
            downloadPriority = downloadPriority,
            downloadExtraInfo = buildDownloadExtraInfo(
                bundleConfig = bundleConfig,
                subName = subBundleConfig.name,
                isPreload = isPreload,
                isDiff = false,
                isFallbackFull = false
            ),
            isPatch = false
        ).map {
            unzip(it, subTargetDir)
            true
        }.doOnSuccess {
            // subBundlesChanged collects each installed sub-bundle; updateSubBundle later writes
            // that list to storage. No error hook is attached, so failures only reach the
            // subscriber.
            subBundleConfig.isInstalled = true
            bundleConfig.subBundlesChanged.add(subBundleConfig)
            PlatformConfigManager.get(mPlatformType)?.bundleInfoEventListener?.onSubBundleInstalled(
                mainBundleDir,
                subTargetDir
            )
        }
    }

    /**
     * 插入更新Bundle
     */
    private fun insertBundle(
        bundleConfig: RemoteBundleConfig,
        updateListener: UpdateStepListener?
    ): Single<BundleEntity> {
        // onInstallStart fires when the Single is built, before subscription; the database write
        // itself is deferred by fromCallable until subscription.
        log("install start: $bundleConfig")
        updateListener?.onInstallStart(bundleConfig)
        return Single.fromCallable {
            assertNotOnMainThread()
            // A one-element list is used because the DAO takes a list; the entity that was
            // inserted is what the Single emits.
            val bundleEntites = listOf(buildBundleEntity(bundleConfig))
            KxbBundleDaoFactory.of(mPlatformType).insertOrUpdateBundles(bundleEntites)
            bundleEntites[0]
        }.subscribeOnWorkThread()
            .doOnSuccess {
                updateListener?.onInstallCompleted(bundleConfig, null)
                log("install success: $bundleConfig")
            }.doOnError {
                updateListener?.onInstallCompleted(bundleConfig, it)
                log("install failed: $bundleConfig", it)
            }
    }

    /**
     * 构建Bundle实体
     */
    private fun buildBundleEntity(bundleConfig: RemoteBundleConfig): BundleEntity {
        // The entity is tagged REMOTE and stamped with the current app version code;
        // installDirPath comes from the value downloadMainBundle stored.
        val bundleEntity = MainBundleEntity(
            bundleConfig.bundleId,
            bundleConfig.versionCode,
            bundleConfig.versionName,
            taskId = bundleConfig.taskId,
            extraInfo = bundleConfig.extraInfo,
            filtersInfo = bundleConfig.filtersInfo,
            publishStatus = bundleConfig.publishStatus,
            source = BundleSource.REMOTE,
            installAppVersion = AppUtils.appVersionCode,
            installDirPath = bundleConfig.installDirPath,
            url = bundleConfig.url,
            zipMd5 = bundleConfig.md5,
            diffUrl = bundleConfig.diffUrl,
            diffMd5 = bundleConfig.diffMd5
        )
        // Sub-bundle URLs are stored as one comma-joined string, and each row is linked through
        // bundleEntity.id.
        val subBundles = bundleConfig.subBundles.map {
            SubBundleEntity(
                bundleEntity.id,
                it.name,
                it.urls.joinToString(","),
                it.md5,
                it.downloadMode,
                it.isInstalled
            )
        }
        return BundleEntity(bundleEntity, subBundles)
    }

    /**
     * 解析UpdateBundleResponse
     */
    private fun parseUpdateBundleResponse(
        isPreload: Boolean,
        apiPassport: ApiPassport,
        requestStepContext: UpdateStepContext,
        updateListener: UpdateStepListener?
    ): UpdateBundleResponse<RemoteBundleConfig> {
        // Order matters here: rollback and offline cleanup run before the install configs are
        // built, and filterStart/filterEnd bracket the whole step on the request context.
        requestStepContext.filterStart()
        val (needToUpdateBundles, needToRollbackBundles, needToOfflineBundles) = filterResponse(apiPassport.response)
        cleanRollback(needToRollbackBundles, updateListener)
        cleanOffline(needToOfflineBundles)
        val configs = filterBundleConfigToInstall(
            isPreload,
            needToUpdateBundles,
            needToRollbackBundles,
            needToOfflineBundles,
            apiPassport.bundlesHasSubInDb[mPlatformType],
            apiPassport,
            requestStepContext
        )
        requestStepContext.filterEnd()
        return UpdateBundleResponse(configs, apiPassport.response)
    }

    /**
     * 差量包合并压缩包
     */
    private fun patchPackageZip(
        patchZipFile: File,
        bundleConfig: RemoteBundleConfig,
        targetDir: File,
        updateStepContext: UpdateStepContext
    ): File {
        // A null diffMode is treated as "kdsdiff", and any other mode throws PATCH_ERROR. The
        // target directory is created first, and the diff is applied onto the old install
        // directory, which must be known.
        updateStepContext.applyStart(true)
        try {
            when (bundleConfig.diffMode ?: "kdsdiff") {
                "kdsdiff" -> {
                    FileUtils.forceMkdir(targetDir)
                    KdsDiffPatcher.applyPatch(
                        File(bundleConfig.oldInstallDirPath!!), targetDir,
                        patchZipFile, bundleConfig
                    )
                }
                else ->
                    throw KxbException(
                        KxbExceptionCode.PATCH_ERROR,
                        "unknown patch algorithm: ${bundleConfig.diffMode}"
                    )
            }
        } catch (t: Throwable) {
            // Non-Kxb failures are wrapped as PATCH_ERROR so callers see one exception type; the
            // error is stored on the context, and applyEnd runs in finally either way.
            val e = if (t is KxbException) t
            else KxbException(
                KxbExceptionCode.PATCH_ERROR,
                cause = t
            )
            updateStepContext.patchError = e
            updateStepContext.patchErrorCode = 53000
            throw e
        } finally {
            updateStepContext.applyEnd(true)
        }
        return targetDir
    }

    /**
     * 检查是否支持差量更新
     */
    private fun supportPatch(bundleConfig: RemoteBundleConfig): Boolean {
        // Returns true only when diff url and diff md5 are non-empty and diffMode is exactly
        // "kdsdiff". Example: url and md5 present but diffMode null gives false, so only the full
        // package is fetched.
        if (bundleConfig.diffUrl.isNullOrEmpty()) {
            log("diff url is empty: ${bundleConfig.bundleId}")
            return false
        }
        if (bundleConfig.diffMd5.isNullOrEmpty()) {
            log("diff md5 is empty: ${bundleConfig.bundleId}")
            return false
        }
        return bundleConfig.diffMode == "kdsdiff"
    }

    /**
     * 解压Bundle
     */
    private fun unzip(
        file: File,
        targetDir: File,
        context: UpdateStepContext? = null
    ) {
        // On any unzip failure the whole target directory is deleted and an UNZIP_ERROR is
        // recorded. The error is thrown after finally, so applyEnd is always logged first.
        assertNotOnMainThread()
        context?.applyStart(false)
        var error: KxbException? = null
        try {
            DownloadBundleFile.unzip(file, targetDir)
        } catch (e: Throwable) {
            // 如果解压出现异常，则直接删除
            FileUtils.deleteQuietly(targetDir)
            error = KxbException(KxbExceptionCode.UNZIP_ERROR, cause = e)
            context?.fullError = error
            context?.fullErrorCode = 53000
        } finally {
            context?.applyEnd(false)
        }
        if (null != error) {
            throw error
        }
    }

    /**
     * 更新子Bundle
     */
    private fun updateSubBundle(bundleConfig: RemoteBundleConfig): Single<BundleEntity> {
        // Requires bundleEntity to be set, as it is on the sub-bundle-only path of download. If no
        // sub-bundle changed, no write takes place, but the same entity is still emitted.
        val mainBundle = bundleConfig.bundleEntity!!
        val subBundlesChanged = bundleConfig.subBundlesChanged
        log("update sub start: $subBundlesChanged")
        return Single.fromCallable {
            assertNotOnMainThread()
            if (bundleConfig.subBundlesChanged.isNotEmpty()) {
                val subBundlesInstalled = bundleConfig.subBundlesChanged.map {
                    SubBundleInstallInfo(mainBundle.id, it.name, it.isInstalled)
                }
                KxbBundleDaoFactory.of(mPlatformType)
                    .updateSubInstalled(mainBundle, subBundlesInstalled)
            }
            bundleConfig.bundleEntity!!
        }.subscribeOnWorkThread()
            .doOnSuccess {
                log("update sub success: $subBundlesChanged")
            }.doOnError {
                log("update sub failed: $subBundlesChanged", it)
            }
    }

    //region 模块方法
    /**
     * 请求Bundle更新信息
     */
    override fun getUpdateList(
        bundleId: String,
        use3in1: Boolean,
        isPreload: Boolean,
        minBundleVersion: Int,
        isMinVersionFallbackEnabled: Boolean?,
        requestStepContext: UpdateStepContext,
        updateListener: UpdateStepListener?
    ): Single<UpdateBundleResponse<RemoteBundleConfig>> {
        // An empty bundleId selects the all-bundles request; any other value checks that single
        // bundle.
        val isPatchUpdate = bundleId == ""
        if (isPreload) {
            requestStepContext.isPreload = true
        } else {
            requestStepContext.bundleId = bundleId
        }
        // Errors from the API call, from parsing on the work thread and from checkMinBundleVersion
        // all pass through onErrorResumeNext before the final success and error hooks.
        return (if (isPatchUpdate) {
            // 检测更新项目下某个业务线所有bundle的信息
            val apiObservable = if (use3in1) {
                // With use3in1 the combined request is used and results are moved to the IO
                // scheduler; otherwise only this platform is requested and the context is tagged
                // with its bizType.
                AllUpdateApi.update().observeOn(KxbSchedulers.IO)
            } else {
                // 单业务线Api3in1的bizType也是当前业务线
                requestStepContext.bizType = mPlatformType.logName
                AllUpdateApi.updatePlatform(mPlatformType)
            }
            apiObservable
                .doOnSuccess(RemoteUpdateManagerGetUpdateListUpdateApiClosure)
                .doOnError(RemoteUpdateManagerGetUpdateListUpdateApiClosure2)
        } else {
            // 检测更新某个bundle
            requestStepContext.bizType = mPlatformType.logName
            requestStepContext.bundleId = bundleId
            // The single-bundle API receives requestStepContext directly, after bizType and
            // bundleId have been set.
            SingleUpdateApi.update(
                mPlatformType,
                bundleId,
                requestStepContext
            )
        }).doOnSubscribe(RemoteUpdateManagerGetUpdateListClosure(requestStepContext))
            .doOnSuccess(RemoteUpdateManagerGetUpdateListClosure2(requestStepContext))
            .doOnError(RemoteUpdateManagerGetUpdateListClosure3(requestStepContext))
            .observeOnWorkThread()
            .map { apiPassport ->
                parseUpdateBundleResponse(
                    isPreload,
                    apiPassport,
                    requestStepContext,
                    updateListener
                )
            }
            .doOnSuccess { response ->
                checkMinBundleVersion(response, bundleId, minBundleVersion, isMinVersionFallbackEnabled)
            }
            .onErrorResumeNext(RemoteUpdateManagerGetUpdateListClosure6)
            .doOnSuccess(
                RemoteUpdateManagerGetUpdateListClosure7(requestStepContext, updateListener, bundleId)
            )
            .doOnError(
                RemoteUpdateManagerGetUpdateListClosure8(requestStepContext, updateListener, bundleId)
            )
    }

    override fun download(
        bundleConfig: RemoteBundleConfig,
        downloadPriority: DownloadPriority,
        isPreload: Boolean,
        updateListener: UpdateStepListener?
    ): Single<File> {
        // The priority is adjusted once here and the same value is used for the main download and
        // every sub-bundle download.
        val downloadPriorityNew = buildDownloadPriority(downloadPriority, isPreload, bundleConfig)
        // An AtomicReference holds the directory so the download closures can read it, and the
        // sub-only path can point it at the existing install directory.
        val targetDir = AtomicReference<File?>(
            KxbDir.generateInstallDir(
                mPlatformType,
                bundleConfig.bundleId,
                bundleConfig.versionCode
            )
        )
        // Without sub-bundles only the main package is fetched.
        if (bundleConfig.subBundles.isEmpty()) {
            return downloadMainBundle(
                bundleConfig,
                targetDir.get()!!,
                downloadPriorityNew,
                isPreload,
                updateListener
            )
        } else {
            // A null bundleEntity means the main package has to be fetched first and its
            // sub-bundles downloaded afterwards. Otherwise the main bundle is already stored and
            // only its sub-bundles are fetched into the existing install directory.
            if (bundleConfig.bundleEntity == null) {
                return downloadMainBundle(
                    bundleConfig,
                    targetDir.get()!!,
                    downloadPriorityNew,
                    isPreload,
                    updateListener
                )
                    .flatMap(
                        RemoteUpdateManagerDownloadClosure(
                            this,
                            bundleConfig,
                            targetDir,
                            downloadPriorityNew,
                            isPreload
                        )
                    )
            } else {
                // This path never sets hasDownloadMainBundle, so install later only updates the
                // sub-bundle flags.
                val mainBundleDir = File(bundleConfig.bundleEntity!!.installDirPath)
                targetDir.set(mainBundleDir)
                return downloadSubBundles(
                    bundleConfig,
                    mainBundleDir,
                    downloadPriorityNew,
                    isPreload
                )
                    .toList()
                    .map(RemoteUpdateManagerDownloadClosure2(targetDir))
            }
        }
    }

    override fun install(
        bundleConfig: RemoteBundleConfig,
        updateListener: UpdateStepListener?
    ): Single<BundleEntity> {
        // Relies on download having run on this same config, since that is where
        // hasDownloadMainBundle is set.
        return if (bundleConfig.hasDownloadMainBundle) {
            insertBundle(bundleConfig, updateListener)
        } else {
            updateSubBundle(bundleConfig)
        }
    }

    /**
     * Always true, so update funnel logging is on for every remote update.
     */
    override fun shouldLogUpdateFunnel(): Boolean {
        return true
    }
    //endregion
}
