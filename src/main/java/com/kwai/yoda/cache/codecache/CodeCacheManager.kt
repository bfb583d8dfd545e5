/*
 * Manages per-package JavaScript code cache files under the app's files directory, laid out as
 * root/cacheTag/hyId/relative path, and asks a service to generate the entries that offline
 * packages have but the cache lacks. Readers call getCodeCachePath or getCodeCacheFiles to map
 * relative js paths to cache files. The first of these also schedules a delayed comparison with
 * the offline package. generateCodeCache and checkImportant drive generation: they check the
 * switch, cacheTag, webViewSupported and low disk mode, compute the missing entries on a
 * background scheduler, then start YodaKwService on the main thread. Calls made before
 * initialisation are queued in pendingTasks and replayed by checkImportant once the tag is set and
 * no page is loading.
 */
package com.kwai.yoda.cache.codecache

import android.annotation.SuppressLint
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.kuaishou.webkit.extension.KwSdk
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers
import com.kwai.middleware.skywalker.ext.clear
import com.kwai.yoda.cache.CodeCacheSwitch
import com.kwai.yoda.cache.codecache.model.CodeCacheInfo
import com.kwai.yoda.cache.codecache.service.YodaKwService
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.util.YodaLogger
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import elastic.ElasticThreadPools

/**
 * 代码缓存管理：
 * 使用时，需要确保[cacheTag]不为空。
 */
object CodeCacheManager {

    private const val TAG = "YodaCodeCache"
    /**
     * Background work in this object (delayed checks, cleanup, missing-cache computation) is
     * subscribed on this scheduler, built from one named elastic executor.
     */
    private val scheduler = Schedulers.from(
        ElasticThreadPools.newExecutor("yoda_code_cache", 0)
    )

    /**
     * Being non-null is what isInited tests; it names the subdirectory of the cache root used for
     * every read and write except getCodeCacheFiles.
     */
    @Volatile
    var cacheTag: String? = null
    @Volatile
    var webViewSupported: Boolean = false

    /**
     * Tracked apart from cacheTag: when this is false and the tag is null, generateCodeCache
     * queues a task; when it is true, the task is dropped, and getCodeCachePath reports which case
     * applies.
     */
    @Volatile
    internal var inited: Boolean = false
    /**
     * CodeCacheTask is a plain class, so equality is by identity and every added task stays in the
     * set even when its values equal another's.
     */
    private val pendingTasks = CopyOnWriteArraySet<CodeCacheTask>()

    /**
     * Compares existing cache entries with the offline package's qualifying js files. Example:
     * offline has a.js and b.js, cache has a.js and c.js; c.js is cleared, a.js is kept, and since
     * 1 kept is less than 2 offline, one CodeCacheInfo for b.js is returned.
     */
    private fun generateMissingCache(
        hyId: String,
        rootDir: String,
        cachedFiles: Map<String, File>
    ): List<CodeCacheInfo> {

        YodaLogger.debug(TAG, "generateMissingCache() called with: hyId = $hyId, offlineDir = $rootDir, cachedFiles = $cachedFiles")

        val jsLists = getOfflineJsFileMap(hyId, rootDir)

        val removedCaches = mutableListOf<File>()
        val removedOfflineFiles = mutableMapOf<String, File>()
        // Cache entries whose relative path no longer appears in the offline map are deleted; the
        // rest are kept for the comparison below.
        cachedFiles.forEach {
            val shouldRemove = !jsLists.containsKey(it.key)
            if (shouldRemove) removedCaches += it.value
            if (!shouldRemove) removedOfflineFiles[it.key] = it.value
        }
        if (removedCaches.isNotEmpty()) {
            removedCaches.forEach { it.clear() }
        }

        // When every offline file already has a cache entry the sizes match and nothing is
        // generated.
        return if (removedOfflineFiles.size < jsLists.size) {
            collectMissingCodeCacheInfo(hyId, removedOfflineFiles, jsLists)
        } else {
            emptyList()
        }
    }

    /**
     * In low disk mode only packages listed in highQualityIndexes keep their cache; every other
     * entry directly under the tag directory is cleared. Without a tag it returns without touching
     * disk.
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    @WorkerThread
    fun clearOnLowDiskMode() {
        YodaLogger.info(TAG, "clearOnLowDiskMode() called")
        if (!isInited()) {
            YodaLogger.info(TAG, "clearOnLowDiskMode() tag is null")
            return
        }
        val highQualityHyIdSet = CodeCacheSwitch.highQualityIndexes
        getCodeCacheTagDir().listFiles()?.let {
            it.filter { file ->
                !highQualityHyIdSet.contains(file.name)
            }.forEach { invalidDirInfo ->
                YodaLogger.debug(TAG, "clearOnLowDiskMode: clear hyId = ${invalidDirInfo.name}")
                invalidDirInfo.clear()
            }
        }
    }

    /**
     * Clears the whole root on the calling thread, including the directories of every tag, not
     * only the current one.
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    @AnyThread
    fun clearSync() {
        YodaLogger.info(TAG, "clearSync() called")
        getCodeCacheRootDir().clear()
    }

    /**
     * Set at most once per process, inside the delayed callback, so pending tasks are replayed
     * only once.
     */
    private var importantChecked = false
    /**
     * Early exits leave importantChecked false, so a later call from onPageFinished can still
     * start the check.
     */
    @SuppressLint("CheckResult")
    @AnyThread
    fun checkImportant() {
        YodaLogger.debug(TAG, "checkImportant() called")
        if (importantChecked) {
            YodaLogger.debug(TAG, "checkImportant() checked in this app life")
            return
        }
        if (!isInited()) {
            YodaLogger.warn(TAG, "checkImportant Please call inited() first.")
            return
        }
        if (!webViewSupported) {
            YodaLogger.warn(TAG, "checkImportant Code cache generating is not supported by webview core.")
            return
        }

        // wait 3s before checking, and only work while no page is loading
        Single.timer(3, TimeUnit.SECONDS)
            .subscribeOn(scheduler)
            .subscribe({
                YodaLogger.debug(TAG, "checkImportant() start to work")
                // Skipped while any page is loading; a later onPageFinished that reaches zero
                // calls checkImportant again, and the check runs once the page is idle.
                if (!importantChecked && isPageIdle()) {
                    // Set before the replay so any other timers still pending find the flag and
                    // skip.
                    importantChecked = true
                    checkImportantCodeCache()
                }
            }, {
                YodaLogger.debug(TAG, "checkImportant() error $it")
            })
        YodaLogger.debug(TAG, "checkImportant() start delay")
    }

    /**
     * Replays a snapshot of pendingTasks through generateCodeCache on the scheduler; tasks are
     * read from the set, not removed.
     */
    @SuppressLint("CheckResult")
    private fun checkImportantCodeCache() {
        YodaLogger.info(TAG, "checkImportantCodeCache() called")
        Observable.fromCallable { pendingTasks.toList() }
            .subscribeOn(scheduler)
            .flatMapIterable { it }
            .subscribe({ task ->
                generateCodeCache(task.hyId, task.rootDir, task.version)
            }, {
                YodaLogger.error(TAG, it)
            })
    }

    /**
     * Tests only cacheTag; the inited flag is not consulted.
     */
    private fun isInited() = cacheTag != null

    /**
     * Reached on the main thread through observeOn in its callers; an empty list starts no
     * service.
     */
    @MainThread
    private fun startCodeCacheGenerateService(uncachedList: List<CodeCacheInfo>) {
        YodaLogger.info(TAG, "startCodeCacheGenerateService: ready to start service with ${uncachedList.size} js files")
        if (uncachedList.isNotEmpty()) {
            YodaKwService.start(Azeroth2.appContext, uncachedList)
        }
    }

    /**
     * Deletes only this package's directory under the current tag, synchronously on the caller's
     * thread.
     */
    fun dropCodeCache(hyId: String) {
        YodaLogger.debug(TAG, "dropCodeCache() called with: hyId = $hyId")
        if (!isInited()) {
            YodaLogger.warn(TAG, "Please call inited() first.")
            return
        }
        YodaLogger.debug(TAG, "dropCodeCache: clear package dir")
        getPackageDir(hyId).clear()
    }

    /**
     * Same effect as clearSync, but run on the scheduler so the caller is not blocked; failures
     * are only logged.
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    @AnyThread
    fun clear() {
        YodaLogger.info(TAG, "clear() called")
        Single.fromCallable { getCodeCacheRootDir().clear() }
                .subscribeOn(scheduler)
                .subscribe({
                    YodaLogger.debug(TAG, "clear() done")
                }, {
                    YodaLogger.error(TAG, it)
                })
    }

    /**
     * Checks run in a fixed order: a disabled switch also deletes the package's existing cache
     * when a tag exists, a missing tag queues or drops the task, and webview support and low disk
     * mode are checked only after that. The version is stored in queued tasks but not used for
     * generation.
     */
    @SuppressLint("CheckResult")
    @AnyThread
    fun generateCodeCache(hyId: String, offlineDir: String, version: Int) {

        YodaLogger.debug(TAG, "generateCodeCache() called with: hyId = $hyId, rootDir = $offlineDir, version = $version")

        val switch = CodeCacheSwitch

        // 代码缓存开关
        if (!switch.isEnabled(hyId)) {
            YodaLogger.info(TAG, "generateCodeCache: code cache is disabled which hyId = $hyId")
            if (isInited()) getPackageDir(hyId).clear()
            return
        }

        if (!isInited()) {
            YodaLogger.warn(TAG, "generateCodeCache tag is null.")
            if (!inited) {
                // 如果还没有inited，则后续可能会生成代码缓存，则需要存储任务
                YodaLogger.warn(TAG, "generateCodeCache() has not inited(), task will execute later.")
                pendingTasks.add(CodeCacheTask(hyId, offlineDir, version))
            }
            return
        }

        if (!webViewSupported) {
            YodaLogger.warn(TAG, "Code cache generating is not supported by webview core.")
            return
        }

        // check low disk mode
        val paramExtractor = Azeroth2.paramExtractor
        val lowDiskMode = paramExtractor.isLowDiskMode()
        // In low disk mode only hyIds in highQualityIndexes continue; others return without
        // generating.
        if (lowDiskMode && !switch.highQualityIndexes.contains(hyId)) {
            YodaLogger.debug(TAG, "generateCodeCache: in low disk mode and hyId not in high quality list")
            return
        }

        // Disk scanning happens on the scheduler, and the service start then moves to the main
        // thread.
        Single.fromCallable {
            getCodeCacheInfos(hyId, offlineDir)
        }
            .subscribeOn(scheduler)
            .observeOn(AzerothSchedulers.mainThread())
            .subscribe({
                startCodeCacheGenerateService(it)
            }, {
                YodaLogger.error(TAG, it)
            })
    }

    /**
     * NOTE: This method is a blocking method.
     * 此方法调用时，webview必须安装
     */
    @SuppressLint("CheckResult")
    @WorkerThread
    @Throws(Exception::class)
    fun getCodeCachePath(hyId: String, offlineDir: String, hyVersion: Int): Map<String, File> {
        // Precondition failures throw IllegalStateException before the try block, so callers see
        // them unwrapped; only errors inside the try are wrapped in RuntimeException.
        YodaLogger.info(TAG, "getCodeCacheList() called with: hyId = $hyId, offlineDir = $offlineDir, version = $hyVersion")
        val startTime = System.currentTimeMillis()

        // 代码缓存开关
        if (!CodeCacheSwitch.isEnabled(hyId)) {
            YodaLogger.warn(TAG, "getCodeCacheFiles: code cache is disabled which hyId = $hyId")
            throw IllegalStateException("disabled by generate switch.")
        }

        if (!isInited()) {
            YodaLogger.warn(TAG, "getCodeCacheFiles tag is null.")
            if (inited) {
                throw IllegalStateException("tag is null.")
            } else {
                YodaLogger.warn(TAG, "getCodeCacheFiles() has not inited()")
                throw IllegalStateException("has not inited.")
            }
        }

        if (!webViewSupported) {
            YodaLogger.warn(TAG, "getCodeCacheFiles() Code cache generating is not supported by webview core.")
            // The message only distinguishes which webview core is active.
            if (KwSdk.useKsWebView()) {
                throw IllegalStateException("kswebview not supported.")
            } else {
                throw IllegalStateException("system webview not supported.")
            }
        }

        if (Azeroth2.isDebug) {
            YodaLogger.debug(TAG, "getCodeCacheFiles: check cost ${System.currentTimeMillis() - startTime}")
        }

        return try {
            val packageDir = getPackageDir(hyId)
            YodaLogger.info(TAG, "getCodeCacheFiles  packageDir = $packageDir")
            // Scanning with clearInvalidFolder deletes direct subdirectories of the package dir
            // that contain no js files. Keys are paths relative to root/cacheTag/hyId, e.g.
            // .../yoda_code_cache/t/p1/js/index.js becomes js/index.js when cacheTag is t and hyId
            // is p1.
            val result = getAllJsFiles(packageDir, clearInvalidFolder = true)
                .map { toRelativeCodeCachePath(hyId, it.absolutePath) to it }.toMap()

            // The comparison with the offline package waits the switch-configured number of
            // seconds and runs after this method has returned, so the returned map reflects only
            // what is on disk now.
            Single.timer(YodaSwitchHelper.getCodeCacheCheckDelay(), TimeUnit.SECONDS, scheduler)
                .map { generateMissingCache(hyId, offlineDir, result) }
                .subscribeOn(scheduler)
                .observeOn(AzerothSchedulers.mainThread())
                .subscribe({
                    startCodeCacheGenerateService(it)
                }, {
                    YodaLogger.error(TAG, it)
                })

            // Refreshing the modification time records when this package's cache was last read.
            if (packageDir.exists()) {
                packageDir.setLastModified(System.currentTimeMillis())
            }
            YodaLogger.debug(TAG, "getCodeCacheFiles: result size = ${result.size}")
            if (Azeroth2.isDebug) {
                YodaLogger.debug(TAG, "getCodeCacheFiles: cost time ${System.currentTimeMillis() - startTime} for function")
            }
            result
        } catch (e: Exception) {
            YodaLogger.error(TAG, e)
            throw RuntimeException("exception while get code cache", e)
        }
    }

    /**
     * NOTE: This method is a blocking method.
     * 此方法调用时，webview可能未安装
     */
    @SuppressLint("CheckResult")
    @WorkerThread
    @Throws(Exception::class)
    fun getCodeCacheFiles(hyId: String, offlineDir: String, hyVersion: Int, codeCacheTag: String?): Map<String, File> {
        // Unlike getCodeCachePath, the tag comes from the caller, and cacheTag, webViewSupported
        // and regeneration are not involved, so this works before the tag is set.
        YodaLogger.info(TAG, "getCodeCacheFilesByTag called with: hyId = $hyId, offlineDir = $offlineDir, version = $hyVersion, codeCacheTag = $codeCacheTag")

        val startTime = System.currentTimeMillis()
        // Both null and the empty string are rejected before any disk access.
        if (codeCacheTag.isNullOrEmpty()) {
            throw IllegalStateException("tag is empty.")
        }

        // 代码缓存开关
        if (!CodeCacheSwitch.isEnabled(hyId)) {
            YodaLogger.warn(TAG, "getCodeCacheFilesByTag: code cache is disabled which hyId = $hyId")
            throw IllegalStateException("disabled by generate switch.")
        }
        return try {

            val tagDir = File(getCodeCacheRootDir(), codeCacheTag)
            val packageDir = File(tagDir, hyId)
            YodaLogger.info(TAG, "getCodeCacheFilesByTag  packageDir = $packageDir")
            val result = getAllJsFiles(packageDir, clearInvalidFolder = true)
                .map { toRelativeTagPath(hyId, it.absolutePath, codeCacheTag) to it }.toMap()

            YodaLogger.debug(TAG, "getCodeCacheFilesByTag: result size = ${result.size}")

            if (Azeroth2.isDebug) {
                YodaLogger.debug(TAG, "getCodeCacheFilesByTag: cost time ${System.currentTimeMillis() - startTime} for function")
            }

            result
        } catch (e: Exception) {
            YodaLogger.error(TAG, e)
            throw RuntimeException("getCodeCacheFilesByTag exception ", e)
        }
    }

    /**
     * 生成代码缓存schema: webview及offline中的对应js文件
     * @param cacheFilesInfo 已缓存的js文件
     * @param offlineFilesInfo 离线包js
     */
    private fun collectMissingCodeCacheInfo(
        hyId: String,
        cacheFilesInfo: Map<String, File>,
        offlineFilesInfo: Map<String, File>
    ): List<CodeCacheInfo> {
        // Keeps offline entries with no matching cache key and maps each to its source path and to
        // the cache location root/cacheTag/hyId/relative path; entries with an empty source path
        // are dropped.
        return offlineFilesInfo
            .filter {
                !cacheFilesInfo.containsKey(it.key)
            }
            .map {
                val offlineFile = offlineFilesInfo[it.key]
                CodeCacheInfo(
                    jsRelativePath = it.key,
                    jsSourcePath = offlineFile?.absolutePath.orEmpty(),
                    codeCachePath = File(getPackageDir(hyId), it.key).absolutePath
                )
            }
            .filter {
                it.jsSourcePath.isNotEmpty()
            }
    }

    /**
     * Used by generateCodeCache; unlike getCodeCachePath it scans without clearing empty folders
     * and deletes no stale entries.
     */
    private fun getCodeCacheInfos(hyId: String, rootDir: String): List<CodeCacheInfo> {
        val jsLists: Map<String, File> = getOfflineJsFileMap(hyId, rootDir)
        val packageDir = getPackageDir(hyId)
        val result = getAllJsFiles(packageDir)
                .map { toRelativeCodeCachePath(hyId, it.absolutePath) to it }.toMap()
        val collectMissingCodeCacheInfo = collectMissingCodeCacheInfo(hyId, result, jsLists)
        // The package directory's time is refreshed only when something is about to be generated.
        if (collectMissingCodeCacheInfo.isNotEmpty() && packageDir.exists()) {
            packageDir.setLastModified(System.currentTimeMillis())
        }
        return collectMissingCodeCacheInfo
    }

    @Throws(SecurityException::class)
    private fun getPackageDir(hyId: String): File = File(getCodeCacheTagDir(), hyId)

    /**
     * Throws IllegalStateException without a tag, so getPackageDir and everything built on it
     * require isInited first.
     */
    @SuppressLint("CheckResult")
    @Throws(SecurityException::class)
    private fun getCodeCacheTagDir(): File {
        if (!isInited()) {
            throw IllegalStateException("Please call inited() first.")
        }
        return File(getCodeCacheRootDir(), cacheTag!!)
    }

    private fun getCodeCacheRootDir(): File {
        return File(Azeroth2.appContext.filesDir, "yoda_code_cache")
    }

    /**
     * Keeps only js files whose length is at least getMaxCodeCacheFileSize, keyed by path relative
     * to yoda_offline_package/hyId/.
     */
    private fun getOfflineJsFileMap(hyId: String, rootDir: String): Map<String, File> {
        val maxFileSize = YodaSwitchHelper.getMaxCodeCacheFileSize()
        return getAllJsFiles(File(rootDir))
                .filter { it.length() >= maxFileSize }
                .map {
                    toRelativeOfflinePath(hyId, it.absolutePath) to it
                }
                .toMap()
    }

    /**
     * Recursion passes no clearInvalidFolder, so only direct subdirectories of rootDir are cleared
     * when they hold no js file at any depth. A StackOverflowError in one subtree is logged and
     * that subtree's files are left out.
     */
    internal fun getAllJsFiles(rootDir: File, clearInvalidFolder: Boolean = false): List<File> {
        val result = mutableListOf<File>()
        if (!rootDir.exists()) {
            YodaLogger.warn(TAG, "getAllJsFiles: rootDir is not exists")
            return emptyList()
        }
        rootDir.listFiles()?.forEach {
            if (it.isDirectory) {
                try {
                    val subJsLists = getAllJsFiles(it)
                    if (clearInvalidFolder && subJsLists.isEmpty()) {
                        it.clear()
                    } else {
                        result += subJsLists
                    }
                } catch (e: StackOverflowError) {
                    YodaLogger.error(TAG, e)
                }
            } else {
                if (isJsFile(it)) {
                    result += it
                }
            }
        }
        return result
    }

    /**
     * offline/xxx/js/index.js --> js/index.js
     */
    private fun toRelativeOfflinePath(hyId: String, path: String): String {
        // When the marker is absent, substringAfter returns the empty string; for example
        // /data/other/a.js gives "".
        return path.substringAfter("yoda_offline_package/$hyId/", "")
    }

    /**
     * yoda_code_cache/xxx/hyid/js/index.js --> js/index.js
     */
    private fun toRelativeCodeCachePath(hyId: String, path: String): String {
        // cacheTag is read at call time; a path outside this layout yields "".
        return path.substringAfter("yoda_code_cache/$cacheTag/$hyId/", "")
    }

    private fun toRelativeTagPath(hyId: String, path: String, codeCacheTag: String): String {
        return path.substringAfter("yoda_code_cache/$codeCacheTag/$hyId/", "")
    }

    /**
     * Case-insensitive with a fixed locale, so INDEX.JS counts; a null file gives false.
     */
    private fun isJsFile(file: File?) = file?.extension?.toLowerCase(Locale.US) == "js"

    private fun isPageIdle() = pageCount == 0

    /**
     * Counts pages started but not yet finished; onPageFinished never lets it go below zero.
     */
    private var pageCount = 0
    fun onPageStart() {
        pageCount ++
        YodaLogger.debug(TAG, "onPageStart: $pageCount")
    }
    fun onPageFinished() {
        // With a count of 0 or 1 the result is 0; with 3 it becomes 2.
        if (pageCount <= 1) pageCount = 0 else pageCount --
        YodaLogger.debug(TAG, "onPageFinished: $pageCount")
        // Each return to idle retries checkImportant, which does nothing once the check has run.
        if (isPageIdle()) {
            checkImportant()
        }
    }

    /**
     * Holds the arguments of a generateCodeCache call made before the tag was set.
     */
    class CodeCacheTask(val hyId: String, val rootDir: String, val version: Int)
}
