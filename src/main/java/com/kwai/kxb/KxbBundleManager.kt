/*
 * Finds bundles for one platform type and obtains new ones, combining the DAO's memory cache, its
 * database and a per-platform update manager. loadBundle builds an ordered list of sources
 * (memory, database, network) from the load type, concatenates them and keeps the first bundle
 * emitted; a source with no usable bundle fails so the next one is tried. Local lookups take the
 * newest bundle and filter it through min-version interceptors. Network failures fall back to the
 * database through tryToFallbackToLocal. When the reuse experiment is on, concurrent loads with
 * equal parameters share one SingleSubject, held in a map guarded by a lock.
 */
package com.kwai.kxb

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.entity.KxbSubBundle
import com.kwai.kxb.interceptor.BundleCheckInterceptor
import com.kwai.kxb.interceptor.BusinessMinBundleVersionInterceptor
import com.kwai.kxb.interceptor.IKxbBundleCheckInterceptor
import com.kwai.kxb.interceptor.KSwitchMinBundleVersionInterceptor
import com.kwai.kxb.interceptor.PresetMinBundleVersionInterceptor
import com.kwai.kxb.load.BundleLoadResultReporter
import com.kwai.kxb.load.BundleLoadStep
import com.kwai.kxb.load.KxbLoadHistoryManager
import com.kwai.kxb.load.KxbLoadParams
import com.kwai.kxb.network.model.BundleInfo
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.service.kxbLog
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.IKxbBundleDao
import com.kwai.kxb.storage.KxbBundleDaoFactory
import com.kwai.kxb.storage.isValid
import com.kwai.kxb.sub.isValid
import com.kwai.kxb.update.KxbDir
import com.kwai.kxb.update.KxbUpdateManager
import com.kwai.kxb.update.KxbUpdateManagerFactory
import com.kwai.kxb.update.UpdateStepContext
import com.kwai.kxb.update.log.KxbException
import com.kwai.kxb.update.log.KxbExceptionCode
import com.kwai.kxb.update.log.UpdateStepListener
import com.kwai.kxb.update.mock.MockUpdateManager
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.kxb.update.model.MockBundleInfo
import com.kwai.kxb.update.model.UpdateBundleInfo
import com.kwai.kxb.update.remote.RemoteBundleConfig
import com.kwai.kxb.update.remote.RemoteSubUpdateManager
import com.kwai.kxb.update.remote.toRemoteBundleConfig
import com.kwai.kxb.update.remote.api.ApiResponseCache
import com.kwai.kxb.utils.AppUtils
import com.kwai.kxb.utils.KxbSchedulers
import com.kwai.kxb.utils.assertNotOnMainThread
import com.kwai.kxb.utils.subscribeOnWorkThread
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.subjects.SingleSubject
import java.io.File
import java.util.concurrent.CancellationException

/**
 * The class contains all operations and data of bundle: query, download, delete
 */
class KxbBundleManager(private val mPlatformType: PlatformType) {
    /**
     * All cache reads, database reads and deletions in this class go through this
     * platform-specific DAO.
     */
    private val mBundleDao: IKxbBundleDao = KxbBundleDaoFactory.of(mPlatformType)
    /**
     * Used only by updateBundleFromNetwork; mock and sub-bundle downloads build their own managers
     * per call.
     */
    private val mUpdateManager: KxbUpdateManager = KxbUpdateManagerFactory.of(mPlatformType)
    /**
     * In-flight loads, keyed by their load parameters. An entry is added only when reuse is
     * enabled. It is removed when that load terminates or is disposed.
     */
    private val mLoadSubjectCache = mutableMapOf<KxbLoadParams, SingleSubject<KxbBundleInfo>>()
    /**
     * Every read and write of mLoadSubjectCache happens under this lock, because loads can start
     * and end on different threads.
     */
    private val mLoadSubjectLock = Any()

    /**
     * Min-version checks applied to every local lookup by default. A business minimum adds one
     * more interceptor on top of these.
     */
    private val mCommonMinVersionInterceptors: List<IKxbBundleCheckInterceptor> = listOf(
        KSwitchMinBundleVersionInterceptor(mPlatformType),
        PresetMinBundleVersionInterceptor(mPlatformType)
    )

    fun loadBundle(
        bundleId: String,
        minBundleVersion: Int = -1,
        isMinVersionFallbackEnabled: Boolean?,
        downloadPriority: DownloadPriority = DownloadPriority.High,
        loadType: LoadType = LoadType.LOCAL_FIRST,
        updateListener: UpdateStepListener?
    ): Single<KxbBundleInfo> {

        // Collects timing and outcome for this load. It is reported once, when the concatenated
        // chain succeeds or fails.
        val bundleLoadStep = BundleLoadStep().also {
            it.bizType = mPlatformType
            it.bundleId = bundleId
            it.onlyLocal = (loadType == LoadType.LOCAL_ONLY)
            it.startTime = System.currentTimeMillis()
        }

        // A minBundleVersion of -1 means there is no business minimum. For example, 5 yields the
        // common interceptors plus BusinessMinBundleVersionInterceptor(5).
        val minVersionCheckInterceptors = buildMinVersionCheckInterceptors(minBundleVersion)

        // Shared with the network source so that the final report can tell whether the API
        // response cache answered the request.
        val updateStepContext = UpdateStepContext()

        // The order of this list is the order in which the sources are tried.
        val observables = mutableListOf<Observable<KxbBundleInfo>>()
        when (loadType) {
            // LOCAL_ONLY never reaches the network. If neither memory nor database has a bundle
            // passing the checks, the load fails.
            LoadType.LOCAL_ONLY -> {
                observables.add(
                    buildMemoryLoadObservable(
                        bundleId,
                        minVersionCheckInterceptors,
                        updateListener
                    )
                )
                observables.add(
                    buildDatabaseLoadObservable(
                        bundleId,
                        minVersionCheckInterceptors,
                        updateListener
                    )
                )
            }
            // The network is reached only after both the memory and the database lookups have
            // failed.
            LoadType.LOCAL_FIRST -> {
                observables.add(
                    buildMemoryLoadObservable(
                        bundleId,
                        minVersionCheckInterceptors,
                        updateListener
                    )
                )
                observables.add(
                    buildDatabaseLoadObservable(
                        bundleId,
                        minVersionCheckInterceptors,
                        updateListener
                    )
                )
                // The network source takes the raw minBundleVersion rather than the interceptors,
                // because its fallback rebuilds them depending on the error.
                observables.add(
                    buildNetworkLoadObservable(
                        bundleId,
                        downloadPriority,
                        minBundleVersion,
                        isMinVersionFallbackEnabled,
                        updateStepContext,
                        updateListener
                    )
                )
            }
            // Memory is skipped here. The network source already falls back to the database
            // internally, so the second database source runs only if that path failed too.
            LoadType.REMOTE_FIRST -> {
                observables.add(
                    buildNetworkLoadObservable(
                        bundleId,
                        downloadPriority,
                        minBundleVersion,
                        isMinVersionFallbackEnabled,
                        updateStepContext,
                        updateListener
                    )
                )
                observables.add(
                    buildDatabaseLoadObservable(
                        bundleId,
                        minVersionCheckInterceptors,
                        updateListener
                    )
                )
            }
        }

        // Identifies equal requests for reuse. The update listener is not part of the key, so a
        // caller that joins an existing load gets no listener callbacks of its own.
        val loadParams =
            KxbLoadParams(
                bundleId,
                minBundleVersion,
                isMinVersionFallbackEnabled,
                downloadPriority,
                loadType
            )

        var loadSubject: SingleSubject<KxbBundleInfo>? = null
        // Read once, so that registering the subject and cleaning it up later follow the same
        // decision.
        val isReuseEnabled = ExpConfig.isLoadBundleReuseEnabled()

        if (isReuseEnabled) {
            synchronized(mLoadSubjectLock) {
                loadSubject = mLoadSubjectCache[loadParams]
                // The joining caller gets the existing subject, and the source chain built above
                // for this call is discarded without being subscribed.
                if (loadSubject != null) {
                    log("found load bundle in the air: $loadParams")
                    return loadSubject!!
                }
                // The new subject is published before the chain runs. Later callers with the same
                // key wait on it until this chain succeeds, fails or is disposed.
                loadSubject = SingleSubject.create()
                mLoadSubjectCache[loadParams] = loadSubject!!

            }
        }

        log("load bundle start: $loadParams")
        // concatDelayError subscribes the sources one at a time. firstOrError keeps the first
        // bundle and disposes the rest. If every source fails, the error is raised only after all
        // of them have run.
        return Observable.concatDelayError(observables)
            .firstOrError()
            .doOnSubscribe {
                // startTime marks the call to loadBundle, while this marks the subscription. The
                // load is recorded here once, which is why every source is built with
                // shouldRecordLoad = false.
                bundleLoadStep.loadStartTime = System.currentTimeMillis()
                KxbLoadHistoryManager.recordBundleLoaded(mPlatformType, bundleId)
            }
            .doOnEvent { bundleInfo, throwable ->
                if (bundleInfo != null) {
                    log("load bundle success: $bundleInfo, $loadParams")
                } else {
                    log("load bundle failed: $loadParams", throwable)
                }

                // The entry is removed and the subject completed under the same lock, so a
                // concurrent caller cannot pick up a subject that is about to finish. Calls made
                // afterwards start a fresh load.
                if (isReuseEnabled) {
                    synchronized(mLoadSubjectLock) {
                        mLoadSubjectCache.remove(loadParams)
                        if (bundleInfo != null) {
                            loadSubject!!.onSuccess(bundleInfo)
                        } else {
                            loadSubject!!.onError(throwable)
                        }
                    }
                }

                // Only terminated loads reach the reporter; a disposed load is not reported.
                bundleLoadStep.bundleInfo = bundleInfo
                bundleLoadStep.isResponseCacheUsed = updateStepContext.isResponseCacheUsed()
                BundleLoadResultReporter.log(bundleLoadStep)
            }
            .doOnDispose {
                log("load bundle canceled: $loadParams")
                if (isReuseEnabled) {
                    synchronized(mLoadSubjectLock) {
                        // The identity check fails only this call's own subject. If doOnEvent
                        // already removed it, or another load now owns the key, nothing happens.
                        if (mLoadSubjectCache[loadParams] === loadSubject) {
                            mLoadSubjectCache.remove(loadParams)
                            loadSubject!!.onError(CancellationException("load bundle disposed"))
                        }
                    }
                }
            }
    }

    /**
     * Returns the shared common list when there is no business minimum. Otherwise it returns a new
     * list, so the shared one is never modified.
     */
    private fun buildMinVersionCheckInterceptors(minBundleVersion: Int = -1): List<IKxbBundleCheckInterceptor> {
        if (minBundleVersion == -1) {
            return mCommonMinVersionInterceptors
        }
        return mutableListOf<IKxbBundleCheckInterceptor>().apply {
            addAll(mCommonMinVersionInterceptors)
            if (minBundleVersion != -1) {
                add(BusinessMinBundleVersionInterceptor(minBundleVersion))
            }
        }
    }

    /**
     * Fails when the database has no bundle passing the interceptors. The listener hooks run on
     * subscription and on the outcome, and map turns the entity into the KxbBundleInfo that
     * loadBundle emits.
     */
    private fun buildDatabaseLoadObservable(
        bundleId: String,
        minVersionInterceptors: List<IKxbBundleCheckInterceptor>?,
        updateStepListener: UpdateStepListener?
    ) = queryDbBundle(bundleId, minVersionInterceptors)
        .doOnSubscribe(KxbBundleManagerBuildDatabaseLoadObservableClosure(updateStepListener))
        .doOnEvent(KxbBundleManagerBuildDatabaseLoadObservableClosure2(updateStepListener))
        .toObservable()
        .map(KxbBundleManagerBuildDatabaseLoadObservableClosure3)

    private fun buildMemoryLoadObservable(
        bundleId: String,
        minVersionInterceptors: List<IKxbBundleCheckInterceptor>?,
        updateListener: UpdateStepListener?
    ) = Single.fromCallable {
        // shouldRecordLoad is false because loadBundle records the load at subscription.
        val bundle = getCacheBundle(bundleId, false, minVersionInterceptors)
        // With the valid check enabled, a memory hit is also verified on disk; checking the files
        // is why the callable then moves to a worker thread. A miss makes the Single fail, which
        // lets the concat fall through to the next source.
        if (bundle != null && (!ExpConfig.isValidCheckEnabled() || bundle.isValid(mPlatformType))) {
            bundle
        } else {
            throw NoSuchElementException("no valid bundle $bundleId in memory")
        }
    }.run {
        // Without the valid check, the lookup runs synchronously on the thread that subscribes.
        if (ExpConfig.isValidCheckEnabled()) {
            subscribeOnWorkThread()
        } else {
            this
        }
    }
        .doOnSubscribe(KxbBundleManagerBuildMemoryLoadObservableClosure3(updateListener))
        .doOnEvent(KxbBundleManagerBuildMemoryLoadObservableClosure4(updateListener))
        .toObservable()
        .map(KxbBundleManagerBuildMemoryLoadObservableClosure5)

    /**
     * The network Single is wrapped as an Observable so it can sit in the concat list. Its success
     * and error hooks report to the listener.
     */
    private fun buildNetworkLoadObservable(
        bundleId: String,
        downloadPriority: DownloadPriority,
        minBundleVersion: Int,
        isMinVersionFallbackEnabled: Boolean?,
        updateStepContext: UpdateStepContext,
        updateListener: UpdateStepListener?
    ): Observable<KxbBundleInfo> {
        // shouldRecordLoad is false for the same reason as the local sources: loadBundle has
        // already recorded the load.
        return updateBundleFromNetwork(
            bundleId,
            downloadPriority,
            minBundleVersion,
            isMinVersionFallbackEnabled,
            shouldRecordLoad = false,
            updateStepContext = updateStepContext,
            updateListener = updateListener
        )
            .doOnSubscribe(KxbBundleManagerBuildNetworkLoadObservableClosure(updateListener))
            .doOnSuccess(KxbBundleManagerBuildNetworkLoadObservableClosure2(updateListener))
            .doOnError(KxbBundleManagerBuildNetworkLoadObservableClosure3(updateListener))
            .toObservable()
    }

    /**
     * Download by [MockBundleInfo]
     */
    fun downloadBundleByConfig(mockBundleInfo: MockBundleInfo): Single<List<KxbBundleInfo>> {
        // A MockUpdateManager is built for each call from the converted config, and always uses
        // High priority.
        val config: RemoteBundleConfig = mockBundleInfo.toRemoteBundleConfig()
        return MockUpdateManager(mPlatformType, config).update(
            bundleId = config.bundleId,
            downloadPriority = DownloadPriority.High,
            updateListener = KxbBundleManagerDownloadBundleByConfigClosure()
        )
            .map(KxbBundleManagerDownloadBundleByConfigClosure2)
    }

    /**
     * Query a bundle from remote server, fallback to database if failed
     */
    @UiThread
    fun updateBundleFromNetwork(
        bundleId: String,
        downloadPriority: DownloadPriority = DownloadPriority.High,
        minBundleVersion: Int = -1,
        isMinVersionFallbackEnabled: Boolean?,
        shouldRecordLoad: Boolean,
        updateStepContext: UpdateStepContext,
        updateListener: UpdateStepListener?
    ): Single<KxbBundleInfo> {
        // An empty id is rejected before any load is recorded or any request is made, and this
        // error never reaches the local fallback.
        if (bundleId.isEmpty()) {
            kxbLog.w(
                "update from network failed, bundleId should not be empty"
            )
            return Single.error<KxbBundleInfo>(
                KxbException(
                    KxbExceptionCode.INVALID_PARAM_ERROR, "bundleId should not be empty"
                )
            )
        }

        if (shouldRecordLoad) {
            KxbLoadHistoryManager.recordBundleLoaded(mPlatformType, bundleId)
        }

        // The emission moves to the Android main thread, so the forbidden check and the update
        // call run there whatever thread subscribed.
        return Single.just(bundleId)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // This error also passes through onErrorResumeNext below, so a forbidden request
                // still falls back to the database.
                if (ExpConfig.isForbiddenEnterPageRequest()) {
                    return@flatMap Single.error<UpdateBundleInfo>(
                        KxbException(
                            KxbExceptionCode
                                .FORBIDDEN_ENTER_PAGE_REQUEST_ERROR, "request is forbidden."
                        )
                    )
                }
                return@flatMap mUpdateManager.update(
                    bundleId = it,
                    downloadPriority = downloadPriority,
                    minBundleVersion = minBundleVersion,
                    isMinVersionFallbackEnabled = isMinVersionFallbackEnabled,
                    requestStepContext = updateStepContext,
                    updateListener = updateListener
                )
            }
            .map(KxbBundleManagerUpdateBundleFromNetworkClosure2)
            .onErrorResumeNext(Function {
                // Any failure in the request or the mapping ends up here and triggers a database
                // lookup. If that lookup also fails, the caller sees the original error.
                tryToFallbackToLocal(it, bundleId, minBundleVersion, isMinVersionFallbackEnabled)
            })
    }


    /**
     * The DAO call runs on a worker thread. The Single emits true once it returns and fails if it
     * throws.
     */
    fun deleteBundles(bundles: List<BundleEntity>): Single<Boolean> {
        return Single.fromCallable<Boolean> {
            mBundleDao.cleanBundleEntities(bundles)
            true
        }.subscribeOnWorkThread()
    }

    /**
     * Same contract as deleteBundles, but the entries are removed by bundle id.
     */
    fun deleteBundleById(bundleIds: List<String>): Single<Boolean> {
        return Single.fromCallable<Boolean> {
            mBundleDao.cleanBundleIds(bundleIds)
            true
        }.subscribeOnWorkThread()
    }

    /**
     * Query target from bundle list.
     */
    fun loadSubBundle(bundleId: String, version: Int, subName: String): Single<KxbSubBundle> {
        // Needs the parent bundle at exactly this version; the sub bundle is then looked up by
        // name in its sub-bundle list.
        return queryBundle(bundleId, version)
            .flatMap {
                val subInfo = it.subBundles.find { subBundle ->
                    subBundle.name == subName
                }
                // A null install path throws inside flatMap, which Rx turns into an error of the
                // returned Single.
                val parentDir = it.installDirPath!!
                val subBundleDir = KxbDir.getSubInstallDir(parentDir, subName)
                // A sub name the parent does not declare fails the load.
                if (subInfo == null) {
                    Single.error<BundleEntity>(IllegalStateException("no sub found"))
                } else {
                    // If the sub bundle's files are already valid under the parent directory, the
                    // parent entity is reused and nothing is downloaded.
                    if (subInfo.isValid(parentDir)) {
                        Single.just(it)
                    } else {
                        // Downloads the sub bundle. If the filter on subBundleDir rejects the
                        // result, Maybe.toSingle fails with NoSuchElementException.
                        RemoteSubUpdateManager(
                            mPlatformType, it, subName
                        ).update(
                            bundleId = bundleId,
                            updateListener = null
                        )
                            .map(KxbBundleManagerLoadSubBundleClosure1x1)
                            .filter(KxbBundleManagerLoadSubBundleClosure1x2(subBundleDir))
                            .toSingle()
                    }
                }
            }
            .doOnSubscribe {
                log("load sub bundle start: $bundleId-$version-$subName")
            }
            .doOnSuccess {
                log("load sub bundle success: $bundleId-$version-$subName")
            }
            .doOnError {
                log("load sub bundle failed: $bundleId-$version-$subName", it)
            }
            .map(KxbBundleManagerLoadSubBundleClosure5(subName))
    }

    /**
     * Query the bundle of the given version from cache, then from database.
     */
    private fun queryBundle(bundleId: String, version: Int): Single<BundleEntity> {
        // Tries an exact-version match in the memory cache first, then the database. If both miss,
        // it throws, which becomes the Single's error on the worker thread.
        return Single.fromCallable {
            mBundleDao.getCacheBundles(bundleId).find { it.versionCode == version } ?: mBundleDao
                .getDbBundle(bundleId, version, true)
                ?: throw IllegalStateException("no main bundle found")
        }.subscribeOnWorkThread()
    }

    internal fun readBundlesFromDbToMemory() {
        // Runs only when the platform's sync-after-init experiment is on. The returned list is
        // ignored, so the call is made only for its effect inside the DAO.
        if (ExpConfig.isBundlesSyncAfterInitEnabled(mPlatformType)) {
            mBundleDao.getLatestDbBundles()
        }
    }

    private fun queryDbBundle(
        bundleId: String,
        minVersionInterceptors: List<IKxbBundleCheckInterceptor>?
    ): Single<BundleEntity> {
        // A null result is turned into an error, so callers of this Single treat it as a miss and
        // move to the next source or to the original error.
        return Single.fromCallable {
            getDbBundle(
                bundleId, shouldRecordLoad = false,
                minVersionInterceptors = minVersionInterceptors
            )
                ?: throw KxbException(
                    KxbExceptionCode.UNKNOWN,
                    "fail to find installed bundle"
                )
        }.subscribeOnWorkThread()
    }


    /**
     * 检查本地bundle是否有效（manifest.json可读取）
     * @param bundle 需要检查的bundle
     * @return true: bundle无效并已删除, false: bundle有效
     */
    @WorkerThread
    fun checkInvalidBundleAndDelete(bundle: BundleEntity): Boolean {
        // Reads manifest.json from the bundle's install directory, so this must run off the main
        // thread. An unreadable manifest deletes the entity and returns true.
        return if (KxbManager.checkManifest(File(bundle.installDirPath, "manifest.json"))) {
            false
        } else {
            mBundleDao.cleanBundleEntities(listOf(bundle))
            true
        }
    }

    /**
     * 校验过程是会访问文件的，加到valid check设置中用Rx异步
     */
    private fun checkValidAndDelete(bundle: BundleEntity) {
        // Fire-and-forget. The caller already has the bundle while the file check runs, and a
        // failure only removes the bundle for later lookups.
        KxbSchedulers.VALID_CHECK.scheduleDirect {
            if (!bundle.isValid(mPlatformType)) {
                mBundleDao.cleanBundleEntities(listOf(bundle))
            }
        }
    }

    fun getCacheBundle(
        bundleId: String, shouldRecordLoad: Boolean = true,
        minVersionInterceptors: List<IKxbBundleCheckInterceptor>? = mCommonMinVersionInterceptors
    ): BundleEntity? {
        if (shouldRecordLoad) {
            KxbLoadHistoryManager.recordBundleLoaded(mPlatformType, bundleId)
        }
        // Only the first cached entry is considered. If it fails the interceptors, the result is
        // null even if other cached entries exist.
        return mBundleDao.getCacheBundles(bundleId)
            .firstOrNull()
            ?.takeIf { BundleCheckInterceptor.check(it, minVersionInterceptors) }
            ?.also {
                // When the valid check is on, it runs synchronously in the memory load path
                // instead. When it is off, validity is checked here in the background.
                if (!ExpConfig.isValidCheckEnabled()) {
                    checkValidAndDelete(it)
                }
            }
    }

    fun getCacheBundles(): List<BundleEntity> {
        return mBundleDao.getAllCacheBundles()
    }


    fun getDbBundles(): List<BundleEntity> {
        return mBundleDao.getAllDbBundles()
    }

    @WorkerThread
    internal fun findBundleFromDb(bundleId: String, versionCode: Int): BundleEntity? {
        assertNotOnMainThread()
        // The third DAO argument is left at its default here, unlike in queryBundle.
        return mBundleDao.getDbBundle(bundleId, versionCode)
    }

    /**
     * Query the highest version bundle of the given bundleId from the database.
     * If bundle is null, caller should handle this situation
     */
    fun getDbBundle(
        bundleId: String,
        shouldRecordLoad: Boolean = true,
        minVersionInterceptors: List<IKxbBundleCheckInterceptor>? = mCommonMinVersionInterceptors
    ): BundleEntity? {
        if (shouldRecordLoad) {
            KxbLoadHistoryManager.recordBundleLoaded(mPlatformType, bundleId)
        }
        // Any exception from the DAO or from the checks is logged and turned into null, which
        // looks the same as "not installed" to the caller.
        try {
            return mBundleDao.getDbBundles(bundleId)
                .run {
                    // Takes the highest versionCode, or null when the list is empty. If that
                    // version fails the interceptors, lower versions are not tried.
                    this.maxByOrNull { it.versionCode }
                }?.takeIf {
                    BundleCheckInterceptor.check(
                        bundle = it,
                        bundleCheckInterceptors = minVersionInterceptors
                    )
                }?.also {
                    if (!ExpConfig.isValidCheckEnabled()) {
                        checkValidAndDelete(it)
                    }
                }
        } catch (e: Exception) {
            log("getDbBundle failed", e)
        }
        return null
    }

    /**
     * 从response cache中获取下载的bundle
     */
    @WorkerThread
    fun getResponseCachedBundle(bundleId: String): BundleInfo? {
        // This is a synchronous read of the API response cache, hence the main-thread assertion. A
        // miss is logged and returns null.
        assertNotOnMainThread()
        return ApiResponseCache.syncGetBundle(mPlatformType, bundleId)?.also {
        } ?: null.also {
            kxbLog.i("$bundleId not in response cache")
        }
    }

    fun isAppVersionChangedSinceInstall(bundleId: String): Boolean {
        // This call records a load and applies the common interceptors, so a cached bundle that
        // fails them counts as missing, which means "not changed".
        val bundle = getCacheBundle(bundleId)
        if (bundle == null) {
            log("bundle $bundleId can not be found in local cache, app is not changed")
            return false
        }
        // A bundle with installAppVersion 0 counts as changed. If it equals the current app
        // version code, the app has not changed; any other value counts as changed.
        return if (bundle.mainBundle.installAppVersion == 0L) {
            log("bundle $bundleId do not have installAppVersion, app is changed")
            true
        } else if (bundle.mainBundle.installAppVersion == AppUtils.appVersionCode) {
            log("bundle $bundleId installAppVersion is equal to app version, app is not changed")
            false
        } else {
            true
        }
    }

    fun hasNewerBundleOnNetwork(bundleId: String): Boolean {
        // Uses the in-memory response cache only. It does not issue a request, and a missing entry
        // means no newer bundle.
        val responseBundle = ApiResponseCache.getBundle(mPlatformType, bundleId)
        if (responseBundle == null) {
            log("bundle $bundleId can not be found in response cache, consider no newer bundle")
            return false
        }

        // The default call to getCacheBundle records a load and applies the common interceptors.
        val bundle = getCacheBundle(bundleId)
        if (bundle == null) {
            log("bundle $bundleId can not be found in local cache, consider newer bundle")
            return true
        }

        // For example, a local version of 10 against a network version of 12 returns true, while
        // 12 against 12 returns false.
        return if (bundle.versionCode >= responseBundle.versionCode) {
            log("bundle $bundleId, local version >= network version, consider no newer bundle")
            false
        } else {
            true
        }
    }

    private fun shouldSkipFallbackLocalMinVersionCheck(
        error: Throwable,
        bundleId: String,
        isMinVersionFallbackEnabled: Boolean? = null
    ): Boolean {
        // A return value of true means the local fallback skips the min-version interceptors.
        // DUMMY_FALLBACK_LOCAL_BUNDLE_ERROR always skips them; MIN_BUNDLE_VERSION_CHECK_ERROR
        // never does.
        if (error is KxbException) {
            if (error.code == KxbExceptionCode.DUMMY_FALLBACK_LOCAL_BUNDLE_ERROR) {
                return true
            }
            if (error.code == KxbExceptionCode.MIN_BUNDLE_VERSION_CHECK_ERROR) {
                return false
            }
        }
        // For other errors, the caller's flag decides. When the flag is null, the per-bundle
        // experiment decides.
        return isMinVersionFallbackEnabled
            ?: ExpConfig.shouldNetworkBundleFallbackToLocal(bundleId)
    }

    fun isCacheEmpty(): Boolean {
        return mBundleDao.isCacheEmpty()
    }

    /**
     * 网络更新失败时回退到数据库中的本地bundle，回退失败则抛出原始错误
     */
    private fun tryToFallbackToLocal(
        error: Throwable,
        bundleId: String,
        minBundleVersion: Int,
        isMinVersionFallbackEnabled: Boolean? = null
    ): Single<KxbBundleInfo> =
        queryDbBundle(
            bundleId,
            if (shouldSkipFallbackLocalMinVersionCheck(
                    error,
                    bundleId,
                    isMinVersionFallbackEnabled
                )
            ) {
                // An empty list is passed, so none of the min-version interceptors is applied to
                // the database lookup.
                emptyList()
            } else {
                // Otherwise the same checks as a local load apply, including the business minimum
                // when one is given.
                buildMinVersionCheckInterceptors(minBundleVersion)
            }
        )
            .doOnSuccess {
                log("$bundleId fallback local success")
            }
            .doOnError {
                log("$bundleId fallback local failed", it)
            }
            // The downstream error is replaced with the original network error, so callers see
            // why the update failed rather than a "not installed" error.
            .onErrorResumeNext(Function { Single.error<BundleEntity>(error) })
            .map(KxbBundleManagerTryToFallbackToLocalClosure3)

    private fun log(msg: String, throwable: Throwable? = null) {
        // Prefixes the platform name so that logs from managers of different platforms can be told
        // apart.
        kxbLog.i("[${mPlatformType.name}] $msg", throwable)
    }

    companion object {
        private const val RESPONSE_EMPTY = "request success but empty"
    }

}
