/*
 * Loads bundles for one platform type by chaining memory, database and network sources as RxJava
 * streams. It also answers synchronous questions about the local bundle database. loadBundle picks
 * an ordered list of sources from the LoadType, runs them with concatDelayError and keeps the
 * first bundle produced. The network source falls back to the database when its update fails. The
 * memory and database sources go through findValidBundle or findLatestValidBundle, which run
 * BundleCheckChain with interceptors from buildInterceptors. When the load dedup switch is on,
 * concurrent loads with equal LoadParams share one SingleSubject held in subjects under lock.
 */
package com.kwai.kxb

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.kwai.kxb.entity.BundleHolder
import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.interceptor.BundleCheckChain
import com.kwai.kxb.interceptor.BundleCheckInterceptor
import com.kwai.kxb.interceptor.KSwitchMinVersionInterceptor
import com.kwai.kxb.interceptor.MinBundleVersionInterceptor
import com.kwai.kxb.interceptor.PresetMinBundleVersionInterceptor
import com.kwai.kxb.load.BundleLoadReporter
import com.kwai.kxb.load.KxbLoadHistoryManager
import com.kwai.kxb.load.LoadParams
import com.kwai.kxb.load.LoadResult
import com.kwai.kxb.service.ExpConfig
import com.kwai.kxb.service.baseService
import com.kwai.kxb.storage.BundleEntity
import com.kwai.kxb.storage.BundleValidator
import com.kwai.kxb.storage.KxbBundleDaoFactory
import com.kwai.kxb.sub.SubBundleChecker
import com.kwai.kxb.update.BundlePaths
import com.kwai.kxb.update.KxbUpdateManagerFactory
import com.kwai.kxb.update.UpdateStepContext
import com.kwai.kxb.update.log.KxbException
import com.kwai.kxb.update.log.KxbExceptionCode
import com.kwai.kxb.update.log.UpdateCallback
import com.kwai.kxb.update.model.DownloadPriority
import com.kwai.kxb.update.remote.SubBundleRemoteRequest
import com.kwai.kxb.update.remote.api.RemoteApi
import com.kwai.kxb.update.updateRemote
import com.kwai.kxb.utils.AppVersionCache
import com.kwai.kxb.utils.KxbSchedulers
import com.kwai.kxb.utils.subscribeOnWorkThread
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.SingleSubject
import java.io.File
import java.util.concurrent.CancellationException

/**
 * 组件加载：本地/远程获取
 */
class BundleLoader(private val mPlatformType: PlatformType) {
    /**
     * Both the DAO and the update manager are obtained for this loader's platform type, so all
     * reads and writes here target that platform.
     */
    private val bundleDao = KxbBundleDaoFactory.getDao(mPlatformType)
    private val updateManager = KxbUpdateManagerFactory.getUpdateManager(mPlatformType)

    /**
     * In-flight deduplicated loads keyed by LoadParams; it is read and written only inside
     * synchronized(lock). An entry is added when a load is built and removed when that load ends
     * or is disposed.
     */
    private val subjects = mutableMapOf<LoadParams, SingleSubject<KxbBundleInfo>>()
    private val lock = Object()
    /**
     * Default checks for local lookups; buildInterceptors hands out this same list when there is
     * no minimum version, so callers must not mutate it.
     */
    private val interceptors: List<BundleCheckInterceptor> = listOf(
        KSwitchMinVersionInterceptor(mPlatformType),
        PresetMinBundleVersionInterceptor(mPlatformType)
    )

    private fun cleanUpBundles() {
        // Cleanup is gated per platform by the experiment switch; with it off the DAO is not
        // touched.
        if (!ExpConfig.instance.isCleanUpEnabled(mPlatformType)) {
            return
        }

        bundleDao.cleanUp()
    }

    private fun shouldFallbackToLocal(
        error: Throwable,
        bundleId: String,
        isMinVersionFallbackEnabled: Boolean?
    ): Boolean {
        // Only two KxbException codes force a decision: a dummy fallback error always allows the
        // local fallback, and a failed remote minimum-version check always forbids it.
        if (error is KxbException) {
            // 当组件请求失败时需要本地降级
            if (error.code == KxbExceptionCode.DUMMY_FALLBACK_LOCAL_BUNDLE_ERROR) {
                return true
            }
            // 当组件远程最小版本校验失败时不需要本地降级
            if (error.code == KxbExceptionCode.MIN_BUNDLE_VERSION_CHECK_ERROR) {
                return false
            }
        }
        // For any other error the caller's flag decides; only when it is null is the per-bundle
        // experiment setting read.
        return isMinVersionFallbackEnabled ?: ExpConfig.instance.isMinVersionFallbackEnabled(
            bundleId
        )
    }

    /**
     * When fallback is allowed, the list is empty, so the default KSwitch and preset checks are
     * dropped as well as the minimum version; otherwise all of them apply.
     */
    private fun fallbackToLocal(
        error: Throwable,
        bundleId: String,
        minBundleVersion: Int,
        isMinVersionFallbackEnabled: Boolean?
    ): Single<KxbBundleInfo> = queryDbBundle(
        bundleId,
        // 需要本地降级时不做最小版本校验
        if (shouldFallbackToLocal(error, bundleId, isMinVersionFallbackEnabled)) emptyList() else buildInterceptors(
            minBundleVersion
        )
    )
        .doOnSuccess { logWithPrefix("$bundleId fallback local success") }
        .onErrorResumeNext {
            // If the local lookup also fails, the original network error is emitted instead of the
            // local one, so the subscriber sees why the network path failed.
            logWithPrefix("$bundleId fallback local failed", it)
            Single.error<BundleEntity>(error)
        }
        .map(DiskEntityMapper)

    @UiThread
    private fun updateBundleFromNetwork(
        bundleId: String,
        downloadPriority: DownloadPriority,
        minBundleVersion: Int,
        isMinVersionFallbackEnabled: Boolean?,
        shouldRecordLoad: Boolean,
        updateStepContext: UpdateStepContext,
        updateListener: UpdateCallback?
    ): Single<KxbBundleInfo> {
        // An empty id is rejected before the load is recorded and before any scheduling happens.
        if (bundleId.isEmpty()) {
            baseService().e("update from network failed, bundleId should not be empty")
            return Single.error(
                KxbException(
                    KxbExceptionCode.INVALID_PARAM_ERROR,
                    "bundleId should not be empty"
                )
            )
        }

        // loadBundle passes false here because it records the load itself on subscription.
        if (shouldRecordLoad) {
            KxbLoadHistoryManager.instance.recordLoadAsync(mPlatformType, bundleId)
        }

        // observeOn moves the forbidden check and updateManager.update onto the main thread,
        // whatever thread subscribes.
        return Single
            .just(bundleId)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // A forbidden request becomes a KxbException that flows into fallbackToLocal like
                // any network failure. Its code is neither special code, so the fallback flag
                // decides whether local checks are relaxed.
                if (ExpConfig.instance.isRequestForbidden()) {
                    Single.error(
                        KxbException(
                            KxbExceptionCode.FORBIDDEN_ENTER_PAGE_REQUEST_ERROR,
                            "request is forbidden."
                        )
                    )
                } else {
                    updateManager.update(
                        it,
                        downloadPriority,
                        false,
                        false,
                        minBundleVersion,
                        isMinVersionFallbackEnabled,
                        updateStepContext,
                        updateListener
                    )
                }
            }
            .map(RemoteResponseMapper)

            // 网络获取最新资源失败，需要进行降级
            .onErrorResumeNext {
                fallbackToLocal(it, bundleId, minBundleVersion, isMinVersionFallbackEnabled)
            }
    }

    /**
     * Database source for loadBundle: the highest-version bundle passing the given interceptors is
     * looked up on a worker thread. If none qualifies, the KxbException from queryDbBundle is
     * deferred by concatDelayError while the next source is tried.
     */
    private fun queryDiskBundle(
        bundleId: String,
        minVersionInterceptors: List<BundleCheckInterceptor>,
        updateListener: UpdateCallback?
    ): Observable<KxbBundleInfo> =
        queryDbBundle(bundleId, minVersionInterceptors)
            .doOnSubscribe(OnStartLogConsumer(updateListener))
            .doOnEvent(OnErrorLogBiConsumer(updateListener))
            .toObservable()
            .map(DiskResultMapper)

    private fun queryMemoryBundle(
        bundleId: String,
        minVersionInterceptors: List<BundleCheckInterceptor>,
        updateListener: UpdateCallback?
    ): Observable<KxbBundleInfo> =
        Single
            .fromCallable {
                // The load is not recorded here; loadBundle records it once in its own
                // doOnSubscribe.
                val bundle = findValidBundle(bundleId, false, minVersionInterceptors)
                // With the memory cache switch on, the bundle must pass BundleValidator as well as
                // the check chain; with it off the chain alone is enough.
                if (bundle != null) {
                    // 开关开启时，bundle必须通过校验
                    if (!ExpConfig.instance.isMemoryCacheEnabled()
                        || BundleValidator.isValid(bundle, mPlatformType)
                    ) {
                        bundle
                    } else {
                        // Returning null from fromCallable makes RxJava 2 emit a
                        // NullPointerException, so a memory miss becomes an error that
                        // concatDelayError defers before trying the next source.
                        null
                    }
                } else {
                    null
                }
            }
            .run {
                // The lookup moves to a worker thread only when the memory cache switch is on;
                // otherwise it runs on the subscribing thread.
                if (ExpConfig.instance.isMemoryCacheEnabled()) this.subscribeOnWorkThread() else this
            }
            .doOnSubscribe(OnRequestLogConsumer(updateListener))
            .doOnEvent(OnLoadErrorLogBiConsumer(updateListener))
            .toObservable()
            .map(MemoryResultMapper)

    /**
     * -1 means no minimum version and yields the shared two-item default list. For example, 5
     * yields a new list: KSwitch, preset, then MinBundleVersionInterceptor(5).
     */
    private fun buildInterceptors(minBundleVersion: Int): List<BundleCheckInterceptor> {
        if (minBundleVersion == -1) {
            return interceptors
        }
        val list = mutableListOf<BundleCheckInterceptor>()
        list.addAll(interceptors)
        if (minBundleVersion != -1) {
            list.add(MinBundleVersionInterceptor(minBundleVersion))
        }
        return list
    }

    /**
     * Network source for loadBundle; it passes shouldRecordLoad false because loadBundle records
     * the load when it is subscribed.
     */
    private fun updateFromNetworkObservable(
        bundleId: String,
        downloadPriority: DownloadPriority,
        minBundleVersion: Int,
        isMinVersionFallbackEnabled: Boolean?,
        updateStepContext: UpdateStepContext,
        updateListener: UpdateCallback?
    ): Observable<KxbBundleInfo> = updateBundleFromNetwork(
        bundleId,
        downloadPriority,
        minBundleVersion,
        isMinVersionFallbackEnabled,
        false,
        updateStepContext,
        updateListener
    )
        .doOnSubscribe(OnCompleteLogConsumer(updateListener))
        .doOnSuccess(OnSuccessLogConsumer(updateListener))
        .doOnError(OnFailureLogConsumer(updateListener))
        .toObservable()

    @WorkerThread
    fun saveBundleIfAbsent(bundle: BundleEntity): Boolean {
        // If KxbManager.isMetaValid accepts the manifest.json under the bundle's path, nothing is
        // inserted and false is returned. Otherwise the entity is inserted and true is returned.
        if (KxbManager.isMetaValid(File(bundle.path, "manifest.json"))) {
            return false
        }
        bundleDao.insertBundles(listOf(bundle))
        return true
    }

    /**
     * Called only when the memory cache switch is off, for a bundle the lookup is returning at
     * once; the check never delays that return.
     */
    private fun deleteInvalidBundleAsync(bundle: BundleEntity) {
        KxbSchedulers.instance.validCheckScheduler.scheduleDirect {
            // This runs on validCheckScheduler so the calling thread is not blocked by the
            // validity check. The DAO call made for a bundle that fails the check is
            // cleanBundleEntities, which removes it.
            if (!BundleValidator.isValid(bundle, mPlatformType)) {
                bundleDao.cleanBundleEntities(listOf(bundle))
            }
        }
    }

    fun deleteBundles(bundleIds: List<String>): Single<Boolean> =
        Single.fromCallable {
            // true is emitted only after the DAO call returns; an exception thrown by the DAO
            // becomes the Single's error.
            bundleDao.deleteBundles(bundleIds)
            true
        }.subscribeOnWorkThread()

    /**
     * 取查询结果中的第一个组件，校验通过才返回
     */
    fun findValidBundle(
        bundleId: String,
        shouldRecordLoad: Boolean = true,
        minVersionInterceptors: List<BundleCheckInterceptor>? = interceptors
    ): BundleEntity? {
        // Recording is on by default, so hasNewerBundle and isAppChanged also record a load, while
        // queryMemoryBundle passes false.
        if (shouldRecordLoad) {
            KxbLoadHistoryManager.instance.recordLoadAsync(mPlatformType, bundleId)
        }

        var result: BundleEntity? = null
        // Only the first row from queryBundleVersions is considered. If it fails checkAll, the
        // result is null even when later rows would pass.
        bundleDao.queryBundleVersions(bundleId).firstOrNull()?.let { bundle ->
            result = bundle.takeIf {
                BundleCheckChain.instance.checkAll(it, minVersionInterceptors)
            }?.also {
                // The deferred validity check runs only with the memory cache switch off; the
                // bundle is still returned immediately.
                if (!ExpConfig.instance.isMemoryCacheEnabled()) {
                    deleteInvalidBundleAsync(it)
                }
            }
        }
        return result
    }

    /**
     * 取bundleId对应的versionCode最大的组件，校验通过才返回
     */
    fun findLatestValidBundle(
        bundleId: String,
        shouldRecordLoad: Boolean = true,
        minVersionInterceptors: List<BundleCheckInterceptor>? = interceptors
    ): BundleEntity? {
        if (shouldRecordLoad) {
            KxbLoadHistoryManager.instance.recordLoadAsync(mPlatformType, bundleId)
        }

        var result: BundleEntity? = null
        // Only the highest versionCode is checked. Example: stored versions 3, 7 and 5 pick 7; if
        // 7 fails the checks the result is null and 5 is not tried.
        try {
            bundleDao.queryBundlesById(bundleId)
                .maxByOrNull { it.versionCode }
                ?.let { bundle ->
                    result = bundle.takeIf {
                        BundleCheckChain.instance.checkAll(it, minVersionInterceptors)
                    }?.also {
                        if (!ExpConfig.instance.isMemoryCacheEnabled()) {
                            deleteInvalidBundleAsync(it)
                        }
                    }
                }
        } catch (e: Exception) {
            // Exceptions from the query or the checks are logged and swallowed, so callers only
            // ever see null on failure.
            logWithPrefix("getDbBundle failed", e)
        }
        return result
    }

    /**
     * 响应缓存中是否存在比本地更新的bundle
     */
    fun hasNewerBundle(bundleId: String): Boolean {
        // Without a response-cache entry there is nothing to compare against, so no newer bundle
        // is assumed.
        val bundleInfo = RemoteApi.instance.getBundleInfo(mPlatformType, bundleId)
        if (bundleInfo == null) {
            logWithPrefix("bundle $bundleId can not be found in response cache, consider no newer bundle")
            return false
        }
        // A missing or failing local bundle counts as newer remotely, as long as the response
        // cache knows the bundle.
        val localBundle = findValidBundle(bundleId)
        if (localBundle == null) {
            logWithPrefix("bundle $bundleId can not be found in local cache, consider newer bundle")
            return true
        }

        // Example: local 5 against response 6 returns true; local 6 against 6, or 7 against 6,
        // returns false.
        if (localBundle.versionCode >= bundleInfo.versionCode) {
            logWithPrefix("bundle $bundleId, local version >= network version, consider no newer bundle")
            return false
        }
        return true
    }

    /**
     * 当前APP版本是否更新过，判断标准是当前组件的installAppVersion和当前app版本不一致
     */
    fun isAppChanged(bundleId: String): Boolean {
        // With no valid local bundle there is no install version to compare, so the app is
        // reported unchanged.
        val localBundle = findValidBundle(bundleId)
        if (localBundle == null) {
            logWithPrefix("bundle $bundleId can not be found in local cache, app is not changed")
            return false
        }

        val installAppVersion = localBundle.mainBundle.installAppVersion
        // 0 is treated as an unrecorded install version and counts as a change.
        if (installAppVersion == 0L) {
            logWithPrefix("bundle $bundleId do not have installAppVersion, app is changed")
            return true
        }
        // Any other mismatch returns true. Example: installed under app version 100 while running
        // 101 returns true; 101 against 101 returns false.
        if (installAppVersion == AppVersionCache.instance.versionCode) {
            logWithPrefix("bundle $bundleId installAppVersion is equal to app version, app is not changed")
            return false
        }
        return true
    }

    fun loadBundle(
        bundleId: String,
        minBundleVersion: Int,
        isMinVersionFallbackEnabled: Boolean?,
        downloadPriority: DownloadPriority,
        loadType: LoadType,
        updateListener: UpdateCallback?
    ): Single<KxbBundleInfo> {
        // 构造并填充加载结果记录
        val loadResult = LoadResult()
        // startTime marks when the Single is built; loadStartTime is set separately when it is
        // subscribed.
        loadResult.also {
            it.bizType = mPlatformType
            it.bundleId = bundleId
            it.onlyLocal = loadType == LoadType.LOCAL_ONLY
            it.startTime = System.currentTimeMillis()
        }
        // 获取组件校验器
        val interceptors = buildInterceptors(minBundleVersion)
        // Shared with the network update steps and read after completion to report whether the
        // response cache was used.
        val updateStepContext = UpdateStepContext()
        // 按loadType组装加载来源
        val pipelines = mutableListOf<Observable<KxbBundleInfo>>()
        // Order decides priority. For LOCAL_FIRST, a memory miss and a disk miss followed by a
        // network success deliver the network bundle. For REMOTE_FIRST, the network source already
        // falls back to the database inside; the later disk source runs only if that fallback also
        // errors.
        when (loadType) {
            LoadType.LOCAL_ONLY -> {
                pipelines.add(queryMemoryBundle(bundleId, interceptors, updateListener))
                pipelines.add(queryDiskBundle(bundleId, interceptors, updateListener))
            }
            LoadType.LOCAL_FIRST -> {
                pipelines.add(queryMemoryBundle(bundleId, interceptors, updateListener))
                pipelines.add(queryDiskBundle(bundleId, interceptors, updateListener))
                pipelines.add(
                    updateFromNetworkObservable(
                        bundleId,
                        downloadPriority,
                        minBundleVersion,
                        isMinVersionFallbackEnabled,
                        updateStepContext,
                        updateListener
                    )
                )
            }
            LoadType.REMOTE_FIRST -> {
                pipelines.add(
                    updateFromNetworkObservable(
                        bundleId,
                        downloadPriority,
                        minBundleVersion,
                        isMinVersionFallbackEnabled,
                        updateStepContext,
                        updateListener
                    )
                )
                pipelines.add(queryDiskBundle(bundleId, interceptors, updateListener))
            }
        }

        // 相同参数的进行中加载请求去重
        val loadParams =
            LoadParams(bundleId, minBundleVersion, isMinVersionFallbackEnabled, downloadPriority, loadType)
        var subject: SingleSubject<KxbBundleInfo>? = null
        val loadDedupEnabled = ExpConfig.instance.isLoadDedupEnabled()
        // The switch is read once, so registration, completion and disposal all follow the same
        // decision even if the switch changes mid-load.
        if (loadDedupEnabled) {
            synchronized(lock) {
                val existedSubject = subjects[loadParams]
                if (existedSubject != null) {
                    logWithPrefix("found load bundle in the air: $loadParams")
                    // The shared subject is not tied to this call's sources. It completes only
                    // when the first caller's Single ends or is disposed.
                    return existedSubject
                }
                subject = SingleSubject.create()
                // Registered before anything subscribes, so a duplicate arriving between here and
                // subscription also receives this subject.
                subjects[loadParams] = subject!!
            }
        }
        logWithPrefix("load bundle start: $loadParams")
        // concatDelayError subscribes the sources one at a time and defers their errors.
        // firstOrError takes the first bundle and disposes the rest, so the network is never
        // started once an earlier source succeeds. If every source fails, the deferred errors
        // reach the subscriber.
        val loadBundleSingle = Observable
            .concatDelayError(pipelines)
            .firstOrError()
            .doOnSubscribe {
                loadResult.loadStartTime = System.currentTimeMillis()
                KxbLoadHistoryManager.instance.recordLoadAsync(mPlatformType, bundleId)
            }
            .doOnEvent { t, u ->
                if (t != null) {
                    logWithPrefix("load bundle success: $t, $loadParams")
                } else {
                    logWithPrefix("load bundle failed: $loadParams", u)
                }

                // The entry is removed before the subject completes, under the same lock. A new
                // load with equal params arriving afterwards then starts fresh instead of getting
                // a finished subject.
                if (loadDedupEnabled) {
                    synchronized(lock) {
                        subjects.remove(loadParams)
                        if (t != null) {
                            subject!!.onSuccess(t)
                        } else {
                            subject!!.onError(u)
                        }
                    }
                }

                // loadInfo is null on failure; the report is sent for both success and failure,
                // but not on disposal.
                loadResult.loadInfo = t
                loadResult.useCacheConfig = updateStepContext.hasUseResponseCache()
                BundleLoadReporter.instance.reportLoad(loadResult)
            }
            .doOnDispose {
                logWithPrefix("load bundle canceled: $loadParams")
                if (loadDedupEnabled) {
                    synchronized(lock) {
                        // The identity check makes disposal cancel only this load's own subject. A
                        // later load registered under equal params is left alone, and a load that
                        // already finished has no entry left.
                        if (subjects[loadParams] === subject) {
                            subjects.remove(loadParams)
                            subject!!.onError(CancellationException("load bundle disposed"))
                        }
                    }
                }
            }
        return loadBundleSingle
    }

    /**
     * 加载子资源 sub bundle 的入口
     *
     * @param bundleId 资源包的 bundle id
     * @param version [需要查询的资源包的可能的版本号]
     * @param subName 子资源名称
     */
    fun loadSubBundle(
        bundleId: String,
        version: Int,
        subName: String
    ): Single<BundleHolder> {
        return queryBundle(bundleId, version)
            .flatMap { queriedMainBundle ->
                val subBundle = queriedMainBundle.subBundles.find {
                    it.name == subName
                }
                // A null path throws inside flatMap and becomes this Single's error.
                val parentPath = queriedMainBundle.path!!
                val targetFile = BundlePaths.instance.subBundleFile(parentPath, subName)
                // There are three outcomes. A missing sub name gives an IllegalStateException. A
                // passing local check passes the main bundle on unchanged. Otherwise the remote
                // result is used, and a missing target file leaves the filter empty, so toSingle
                // fails with NoSuchElementException.
                return@flatMap if (subBundle == null) {
                    Single.error(IllegalStateException("no sub found"))
                } else {
                    // 校验本地子组件
                    if (SubBundleChecker.check(subBundle, parentPath)) {
                        Single.just(queriedMainBundle)
                    } else {
                        // 校验失败时远程下载子组件，并要求目标文件存在
                        SubBundleRemoteRequest(mPlatformType, queriedMainBundle, subName)
                            .updateRemote(bundleId, updateListener = null)
                            .map(RemoteBundleMapper)
                            .filter(FileExistsFilter(targetFile))
                            .toSingle()
                    }
                }
            }
            .doOnSubscribe { logWithPrefix("load sub bundle start: $bundleId-$version-$subName") }
            .doOnSuccess { logWithPrefix("load sub bundle success: $bundleId-$version-$subName") }
            .doOnError { e -> logWithPrefix("load sub bundle failed: $bundleId-$version-$subName", e) }
            .map(BundleWithNameMapper(subName))
    }

    /**
     * Every log line is prefixed with the platform name, since loaders for different platforms
     * share one log.
     */
    private fun logWithPrefix(str: String, throwable: Throwable? = null) {
        baseService().i("[${mPlatformType.name}] $str", throwable)
    }

    /**
     * 查询组件数据库
     */
    private fun queryBundle(bundleId: String, version: Int): Single<BundleEntity> {
        // Exact-version lookup with no interceptors or validity checks: the cached version list is
        // tried first, then the DAO's direct query. If both miss, error() throws
        // IllegalStateException, which becomes the Single's error.
        return Single.fromCallable {
            bundleDao.queryBundleVersions(bundleId).find {
                it.versionCode == version
            } ?: bundleDao.queryBundle(bundleId, version, true) ?: error("no main bundle found")
        }.subscribeOnWorkThread()
    }

    private fun queryDbBundle(
        bundleId: String,
        minVersionInterceptors: List<BundleCheckInterceptor>
    ): Single<BundleEntity> {
        // The load is not recorded here; a null lookup result is turned into a KxbException with
        // code UNKNOWN so the Single fails.
        return Single.fromCallable {
            findLatestValidBundle(
                bundleId,
                false,
                minVersionInterceptors
            )
                ?: throw KxbException(KxbExceptionCode.UNKNOWN, "fail to find installed bundle")
        }.subscribeOnWorkThread()
    }

    companion object
}
