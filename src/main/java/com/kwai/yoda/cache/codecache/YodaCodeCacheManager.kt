/*
 * Keeps compiled JavaScript code cache on disk for each hyId, under the app files dir in a folder
 * named after the WebView core's V8 cached-data version tag, so caches from another engine version
 * never mix. init must run first: it stores that tag and whether the core can compile JS into code
 * cache, and until then generate requests are queued while the read methods throw. Cached files
 * and offline package files are both keyed by a url made by cutting a fixed path prefix, and
 * generation compares the two key sets to find missing entries. Disk work runs on mSchedulers, and
 * the page counter decides when the idle check runs.
 */
package com.kwai.yoda.cache.codecache

import android.annotation.SuppressLint

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import com.kuaishou.webkit.extension.KsWebExtensionStatics
import com.kuaishou.webkit.extension.KsWebView
import com.kuaishou.webkit.extension.KwSdk
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers
import com.kwai.middleware.skywalker.ext.clear
import com.kwai.middleware.skywalker.ext.fileSize
import com.kwai.yoda.Yoda
import com.kwai.yoda.cache.YodaXConfig
import com.kwai.yoda.cache.codecache.model.CodeCacheInfo
import com.kwai.yoda.cache.codecache.service.YodaKwService
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.kernel.debug.YodaLogcat

import hm.NamedExecutorFactory

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

object YodaCodeCacheManager {
  /**
   * Seconds that onBackground and checkImportant wait before their delayed work starts.
   */
  private const val BACKGROUND_WORK_DELAY_S = 3L

  const val ROOT_FOLDER = "yoda_code_cache"
  const val TAG = "YodaCodeCache"

  /**
   * Scheduler for file work; generateCodeCache, getCodeCacheFiles, clear and
   * checkImportantCodeCache subscribe on it.
   */
  private var mSchedulers: Scheduler = Schedulers.from(NamedExecutorFactory.newExecutor(ROOT_FOLDER, 0))
  /**
   * Generate requests made before init has run; init empties it on every path that ends without
   * code cache support, and executeDelayGenerateTask replays and empties it.
   */
  private var mDelayCodeCacheTask = CopyOnWriteArraySet<LazyCacheTaskParams>()
  /**
   * Null until init reads a non-empty tag from the core; it names the folder under the root, so
   * getTagDir and getPackageDir need it set.
   */
  @Volatile
  private var mCodeCacheTag: String? = null
  /**
   * Set at the very start of init, whatever happens next, so generateCodeCache queues requests
   * only before any init call, and getCodeCacheFiles can say "has not inited" apart from "tag is
   * null".
   */
  @Volatile
  private var mHasInited = false
  /**
   * True only once init has a tag and the core reports support; every generate and read path
   * checks it after the tag.
   */
  @Volatile
  private var mIsCodeCacheSupported = false
  /**
   * Read by checkImportant to run its delayed check at most once per process; it is internal and
   * is not set anywhere in this object.
   */
  @Volatile
  internal var mImportantCacheChecked = false
  /**
   * Set before the delayed work is scheduled, so only the first onBackground call that passes the
   * tag and support checks schedules it.
   */
  private var mBackGroundImportantCacheChecked = false
  /**
   * Open pages; onPageFinished keeps it at zero or above, and isIdleState reports zero as idle.
   */
  private var mUsingPageCount = 0


  @SuppressLint("CheckResult")
  @AnyThread
  fun onBackground() {
    YodaLogcat.d(TAG, "onBackground() called")

    // The early returns below leave the flag false, so a call made before init finishes can
    // succeed later.
    if (mBackGroundImportantCacheChecked) {
      YodaLogcat.d(TAG, "onBackground() checked in this app life")
      return
    }

    if (!hasTag()) {
      YodaLogcat.w(TAG, "onBackground Please call inited() first.")
      return
    }
    if (!mIsCodeCacheSupported) {
      YodaLogcat.w(TAG, "onBackground Code cache generating is not supported by webview core.")
      return
    }

    mBackGroundImportantCacheChecked = true
    // The timer takes no scheduler, so RxJava delivers its tick on the computation scheduler;
    // subscribeOn only moves the subscription.
    Single.timer(BACKGROUND_WORK_DELAY_S, TimeUnit.SECONDS)
        .subscribeOn(mSchedulers)
        .subscribe(
            YodaCodeCacheManagerOnBackgroundClosure,
            YodaCodeCacheManagerOnBackgroundClosure2)
    YodaLogcat.d(TAG, "onBackground() start delay")
  }

  @JvmStatic
  @SuppressLint("CheckResult")
  fun init(isKsWebView: Boolean) {
    YodaLogcat.i(TAG, "init() called with: isKsWebView = $isKsWebView")
    mHasInited = true
    // Without the KS WebView the tag stays null, and because mHasInited is already true, later
    // generate requests are neither queued nor run.
    if (!isKsWebView) {
      YodaLogcat.i(TAG, "init() is not ks webview")
      mDelayCodeCacheTask.clear()
      return
    }

    // A second init with a tag already set returns here, before the support flag or the queue is
    // touched.
    if (!mCodeCacheTag.isNullOrEmpty()) {
      YodaLogcat.i(TAG, "init() has inited")
      return
    }

    val codeCacheTag: String? = KsWebExtensionStatics.getV8CachedDataVersionTag()
    if (codeCacheTag.isNullOrEmpty()) {
      YodaLogcat.i(TAG, "init() codeCacheTag is null or empty")
      mDelayCodeCacheTask.clear()
      return
    }
    YodaLogcat.i(TAG, "init() called with: codeCacheTag = $codeCacheTag")
    // The tag is saved to storage before the support check, so it is stored even when the core
    // cannot generate code cache.
    Yoda.get().yodaStorage.putCodeCacheTag(codeCacheTag)
    mCodeCacheTag = codeCacheTag

    mIsCodeCacheSupported = KsWebView.isCompileJsAndGenCodeCacheSupported()
    if (!mIsCodeCacheSupported) {
      YodaLogcat.i(TAG, "init() not support code cache by WebView core")
      mDelayCodeCacheTask.clear()
      return
    }

    // Only this path leaves mDelayCodeCacheTask intact; the delay length comes from the switch
    // helper.
    Single.timer(YodaSwitchHelper.getCodeCacheDelaySecondTime(), TimeUnit.SECONDS, mSchedulers)
        .map(YodaCodeCacheManagerInitClosure)
        .subscribeOn(mSchedulers)
        .subscribe(
            YodaCodeCacheManagerInitClosure2,
            YodaCodeCacheManagerInitClosure3)
  }

  @SuppressLint("CheckResult")
  @AnyThread
  fun checkImportant(){
    YodaLogcat.d(TAG, "checkImportant() called")

    // Repeated idle callbacks stop here once the flag is set.
    if (mImportantCacheChecked) {
      YodaLogcat.d(TAG, "checkImportant() checked in this app life")
      return
    }

    if (!hasTag()) {
      YodaLogcat.w(TAG, "checkImportant Please call inited() first.")
      return
    }
    if (!mIsCodeCacheSupported) {
      YodaLogcat.w(TAG, "checkImportant Code cache generating is not supported by webview core.")
      return
    }

    // Once per process like onBackground, tracked separately; the flag is set when the delayed
    // check finds the pages idle, so a later idle callback can retry.
    Single.timer(BACKGROUND_WORK_DELAY_S, TimeUnit.SECONDS)
      .subscribeOn(mSchedulers)
      .subscribe(
        YodaCodeCacheManagerCheckImportantClosure,
        YodaCodeCacheManagerCheckImportantClosure2)
    YodaLogcat.d(TAG, "checkImportant() start delay")
  }

  /**
   * Generate the code cache for specific hyId.
   */
  @SuppressLint("CheckResult")
  @AnyThread
  fun generateCodeCache(hyId: String, offlineDir: String, version: Int) {
    YodaLogcat.d(TAG, "generateCodeCache() called with: hyId = $hyId, rootDir = $offlineDir, version = $version")
    // A disabled hyId also loses any cache it already has; the tag check comes first because
    // getPackageDir throws without a tag.
    if (!YodaXConfig.enableCodeCacheGenerate(hyId)) {
      YodaLogcat.i(TAG, "generateCodeCache: code cache is disabled which hyId = $hyId")
      if (hasTag()) {
        getPackageDir(hyId).clear()
      }
      return
    }
    // Requests are queued only before init; after an init that found no tag they are dropped.
    if (!hasTag()) {
      YodaLogcat.w(TAG, "generateCodeCache tag is null.")
      if (!mHasInited) {
        YodaLogcat.w(TAG, "generateCodeCache() has not inited(), task will execute later.")
        mDelayCodeCacheTask.add(LazyCacheTaskParams(hyId, offlineDir, version))
      }
      return
    }

    if (!mIsCodeCacheSupported) {
      YodaLogcat.w(TAG, "Code cache generating is not supported by webview core.")
      return
    }

    // In low disk mode only hyIds in the high quality list go on to generate.
    if (Azeroth2.paramExtractor.isLowDiskMode() && hyId !in YodaXConfig.getHighQualityCodeCache()) {
      YodaLogcat.d(TAG, "generateCodeCache: in low disk mode and hyId not in high quality list")
      return
    }

    // Disk scanning runs on mSchedulers and the result comes back on the main thread.
    Single.fromCallable(YodaCodeCacheManagerGenerateCodeCacheClosure(hyId, offlineDir))
        .subscribeOn(mSchedulers)
        .observeOn(AzerothSchedulers.mainThread())
        .subscribe(YodaCodeCacheManagerGenerateCodeCacheClosure2, YodaCodeCacheManagerGenerateCodeCacheClosure3)
  }

  /**
   * Returns the code cache files of the given hyId, keyed by url.
   */
  @SuppressLint("CheckResult")
  @WorkerThread
  @Throws(Exception::class)
  fun getCodeCacheFiles(hyId: String, offlineDir: String, hyVersion: Int): Map<String, File> {
    // The checks below throw IllegalStateException before the try block, so callers see the exact
    // reason rather than the wrapped RuntimeException.
    YodaLogcat.i(TAG, "getCodeCacheList() called with: hyId = $hyId, offlineDir = $offlineDir, version = $hyVersion")
    val startTime = System.currentTimeMillis()
    if (!YodaXConfig.enableCodeCacheGenerate(hyId)) {
      YodaLogcat.w(TAG, "getCodeCacheFiles: code cache is disabled which hyId = $hyId")
      throw IllegalStateException("disabled by generate switch.")
    }
    if (!hasTag()) {
      YodaLogcat.w(TAG, "getCodeCacheFiles tag is null.")
      if (!mHasInited) {
        YodaLogcat.w(TAG, "getCodeCacheFiles() has not inited()")
        throw IllegalStateException("has not inited.")
      } else {
        throw IllegalStateException("tag is null.")
      }
    }

    if (!mIsCodeCacheSupported) {
      YodaLogcat.w(TAG, "getCodeCacheFiles() Code cache generating is not supported by webview core.")
      throw IllegalStateException(if (KwSdk.useKsWebView()) "kswebview not supported." else "system webview not supported.")
    }

    if (Azeroth2.isDebug) {
      YodaLogcat.d(TAG, "getCodeCacheFiles: check cost ${System.currentTimeMillis() - startTime}")
    }
    return try {
      val packageDir = getPackageDir(hyId)
      YodaLogcat.i(TAG, "getCodeCacheFiles  packageDir = $packageDir")
      // Passing true deletes direct subfolders that hold no .js file while listing.
      val cachedFiles = getAllJsFiles(packageDir, true)
        .map { file ->
          getUrlFromCacheFilePath(hyId, file.absolutePath) to file
        }
        .toMap()

      // This delayed job runs on its own after the method has returned; the returned map does not
      // wait for it.
      Single.timer(YodaSwitchHelper.getCodeCacheDelaySecondTime(),
          TimeUnit.SECONDS, mSchedulers)
          .map(YodaCodeCacheManagerGetCodeCacheFilesClosure(hyId, offlineDir, cachedFiles))
          .subscribeOn(mSchedulers)
          .observeOn(AzerothSchedulers.mainThread())
          .subscribe(YodaCodeCacheManagerGetCodeCacheFilesClosure2, YodaCodeCacheManagerGetCodeCacheFilesClosure3)

      // The modification time of the package folder is set to now, but only when the folder
      // exists.
      packageDir.run { if (exists()) setLastModified(System.currentTimeMillis()) }
      YodaLogcat.d(TAG, "getCodeCacheFiles: result size = ${cachedFiles.size}")
      if (Azeroth2.isDebug) {
        YodaLogcat.d(TAG, "getCodeCacheFiles: cost time ${System.currentTimeMillis() - startTime} for function")
      }
      cachedFiles
    } catch (e: Exception) {
      YodaLogcat.e(TAG, e)
      throw RuntimeException("exception while get code cache", e)
    }
  }

  /**
   * Returns the code cache files of the given hyId under the given code cache tag, keyed by url.
   */
  @SuppressLint("CheckResult")
  @WorkerThread
  @Throws(Exception::class)
  fun getCodeCacheFilesByTag(hyId: String, offlineDir: String, hyVersion: Int, codeCacheTag: String?): Map<String, File> {
    // Uses the caller's tag instead of the stored one, so it needs neither init nor core support,
    // and it schedules no job and leaves modification times alone.
    YodaLogcat.i(TAG, "getCodeCacheFilesByTag called with: hyId = $hyId, offlineDir = $offlineDir, version = $hyVersion, codeCacheTag = $codeCacheTag")
    val startTime = System.currentTimeMillis()
    if (codeCacheTag.isNullOrEmpty()) {
      throw IllegalStateException("tag is empty.")
    }
    if (!YodaXConfig.enableCodeCacheGenerate(hyId)) {
      YodaLogcat.w(TAG, "getCodeCacheFilesByTag: code cache is disabled which hyId = $hyId")
      throw IllegalStateException("disabled by generate switch.")
    }

    return try {
      val packageDir = File(File(getRootFolder(), codeCacheTag), hyId)
      YodaLogcat.i(TAG, "getCodeCacheFilesByTag  packageDir = $packageDir")
      val cachedFiles = getAllJsFiles(packageDir, true)
        .map { file ->
          getUrlFromCacheFilePathByTag(hyId, file.absolutePath, codeCacheTag) to file
        }
        .toMap()

      YodaLogcat.d(TAG, "getCodeCacheFilesByTag: result size = ${cachedFiles.size}")
      if (Azeroth2.isDebug) {
        YodaLogcat.d(TAG, "getCodeCacheFilesByTag: cost time ${System.currentTimeMillis() - startTime} for function")
      }
      cachedFiles
    } catch (e: Exception) {
      YodaLogcat.e(TAG, e)
      throw RuntimeException("getCodeCacheFilesByTag exception ", e)
    }
  }

  @JvmStatic
  @SuppressLint("CheckResult")
  @AnyThread
  fun clear() {
    YodaLogcat.i(TAG, "clear() called")
    // Runs in the background and returns at once; clearSync is the blocking form.
    Single.fromCallable(YodaCodeCacheManagerClearClosure)
        .subscribeOn(mSchedulers)
        .subscribe(YodaCodeCacheManagerClearClosure2, YodaCodeCacheManagerClearClosure3)
  }

  @JvmStatic
  @SuppressLint("CheckResult")
  @WorkerThread
  fun clearOnLowDiskMode() {
    YodaLogcat.i(TAG, "clearOnLowDiskMode() called")
    if (!hasTag()) {
      YodaLogcat.i(TAG, "clearOnLowDiskMode() tag is null")
      return
    }

    val highQualityCodeCache = YodaXConfig.getHighQualityCodeCache()
    // listFiles returns null when the tag folder is missing, and then nothing is deleted; folders
    // whose name is in the high quality list are kept.
    getTagDir().listFiles()
        ?.filter { it.name !in highQualityCodeCache }
        ?.forEach {
          YodaLogcat.d(TAG, "clearOnLowDiskMode: clear hyId = ${it.name}")
          it.clear()
        }
  }

  @JvmStatic
  @SuppressLint("CheckResult")
  @AnyThread
  fun clearSync() {
    YodaLogcat.i(TAG, "clearSync() called")
    // Deletes the whole root, including other tags' folders; the stored tag and flags stay as they
    // are.
    getRootFolder().clear()
  }

  /**
   * Called on every page start to count the pages in use.
   */
  fun onPageStart() {
    mUsingPageCount++
    YodaLogcat.d(TAG, "onPageStart: $mUsingPageCount")
  }

  fun onPageFinished() {
    // Clamped so an unmatched finish cannot go negative: count 1 gives 0 and triggers
    // checkImportant, and count 0 stays 0 and triggers it again, which checkImportant's own flag
    // stops.
    mUsingPageCount = if (mUsingPageCount <= 1) 0 else mUsingPageCount - 1
    YodaLogcat.d(TAG, "onPageFinished: $mUsingPageCount")
    if (mUsingPageCount == 0) {
      checkImportant()
    }
  }

  fun dropCodeCache(hyId: String) {
    YodaLogcat.d(TAG, "dropCodeCache() called with: hyId = $hyId")
    // getPackageDir would throw IllegalStateException without a tag, so this returns first.
    if (!hasTag()) {
      YodaLogcat.w(TAG, "Please call inited() first.")
      return
    }
    YodaLogcat.d(TAG, "dropCodeCache: clear package dir")
    getPackageDir(hyId).clear()
  }

  @SuppressLint("CheckResult")
  internal fun checkImportantCodeCache() {
    YodaLogcat.i(TAG, "checkImportantCodeCache() called")
    // The callable gives an Iterable, and flatMapIterable passes each of its items to the consumer
    // one at a time.
    Observable.fromCallable(YodaCodeCacheManagerCheckImportantCodeCacheClosure)
        .subscribeOn(mSchedulers)
        .flatMapIterable(YodaCodeCacheManagerCheckImportantCodeCacheClosure2)
        .subscribe(YodaCodeCacheManagerCheckImportantCodeCacheClosure3, YodaCodeCacheManagerCheckImportantCodeCacheClosure4)
  }

  /**
   * Remove old code cache which using LRU algorithm.
   */
  @WorkerThread
  internal fun removeLruCache() {
    YodaLogcat.i(TAG, "removeLruCache() called")
    // Throws IllegalStateException when there is no tag.
    val root = getTagDir()
    // A null or empty listing ends the method; the comparator sorts only when there are two or
    // more folders.
    val hyIds = root.listFiles()
        ?.takeUnless { it.isEmpty() }
        ?.apply { if (size > 1) sortWith(YodaCodeCacheManagerRemoveLruCacheInlinedSortByClosure())
        } ?: return

    val size = hyIds.size
    var i = 0
    val deleteIds = arrayListOf<String>()
    // Whole hyId folders are deleted in sorted order, and the size is measured again after each
    // one. For example, with a max of 50 MB and sorted folders of 30, 20 and 10 MB, deleting the
    // first leaves 30 MB and the loop stops.
    while (i < size && root.fileSize() > YodaSwitchHelper.getCodeCacheMaxSize()) {
      YodaLogcat.d(TAG, "removeLruCache: ${hyIds[i].path}")
      hyIds[i].clear()
      deleteIds.add(hyIds[i].name)
      i++
    }

    // Reaching size means every hyId folder was deleted, even if the last deletion brought the
    // size under the limit.
    if (i == size) {
      YodaLogcat.w(TAG, "removeLruCache: all code cache has been deleted")
    }
  }

  internal fun executeDelayGenerateTask() {
    YodaLogcat.i(TAG, "executeDelayGenerateTask() called")
    if (mDelayCodeCacheTask.isEmpty()) {
      YodaLogcat.i(TAG, "executeDelayGenerateTask() task queue is empty")
      return
    }

    // Each request goes back through generateCodeCache, so all of its checks run again; mHasInited
    // is true by now, so nothing is queued again.
    mDelayCodeCacheTask.forEach {
      YodaLogcat.d(TAG, "executeDelayGenerateTask: delay to generate code cache with hyId = ${it.hyId}")
      generateCodeCache(it.hyId, it.rootDir, it.version)
    }
    mDelayCodeCacheTask.clear()
  }


  @MainThread
  internal fun startCodeCacheGenerateService(infoList: List<CodeCacheInfo>) {
    YodaLogcat.i(TAG, "startCodeCacheGenerateService: ready to start service with ${infoList.size} js files")
    // An empty list starts no service.
    if (infoList.isNotEmpty()) {
      YodaKwService.start(Azeroth2.appContext, infoList)
    }
  }

  /**
   * Check out the cache which is exist and the cache which is missing.
   */
  internal fun checkCodeCacheInfo(hyId: String, offlineDir: String, cachedFiles: Map<String, File>): List<CodeCacheInfo> {
    // Cached entries whose url has no offline source are deleted from disk. For example, offline
    // {a,b,c} and cached {a,d} delete d, keep {a}, and because 1 < 3 return info for b and c.
    YodaLogcat.d(TAG, "generateMissingCache() called with: hyId = $hyId, offlineDir = $offlineDir, cachedFiles = $cachedFiles")
    val offlineFiles = getOfflineFiles(hyId, offlineDir)
    val keysShouldBeRemoved = arrayListOf<File>()
    val keysCanBeReserved = LinkedHashMap<String, File>()
    cachedFiles.forEach {
      val hasRes = it.key in offlineFiles
      if (!hasRes) {
        keysShouldBeRemoved.add(it.value)
      }
      if (hasRes) {
        keysCanBeReserved[it.key] = it.value
      }
    }

    if (keysShouldBeRemoved.isNotEmpty()) {
      keysShouldBeRemoved.forEach { it.clear() }
    }

    // Kept keys are a subset of the offline keys, so equal sizes mean nothing is missing.
    return if (keysCanBeReserved.size < offlineFiles.size) {
      getMissingCachesInfo(hyId, keysCanBeReserved, offlineFiles)
    } else {
      emptyList()
    }
  }

  internal fun isIdleState() = mUsingPageCount == 0

  internal fun getRootFolder(): File {
    return File(Azeroth2.appContext.filesDir, ROOT_FOLDER)
  }

  @SuppressLint("CheckResult")
  @Throws(SecurityException::class)
  internal fun getTagDir(): File {
    if (!hasTag()) {
      throw IllegalStateException("Please call inited() first.")
    }
    return File(getRootFolder(), mCodeCacheTag!!)
  }

  @Throws(SecurityException::class)
  private fun getPackageDir(hyId: String): File {
    return File(getTagDir(), hyId)
  }

  private fun hasTag(): Boolean {
    // Only null is tested; init never stores an empty tag.
    return mCodeCacheTag != null
  }

  /**
   * Unlike checkCodeCacheInfo, stale caches are not deleted here and empty folders are kept; the
   * folder's modification time is set only when something is missing.
   */
  internal fun getNeedGenerateFilesInfo(hyId: String, offlineDir: String): List<CodeCacheInfo> {
    val offlineFiles = getOfflineFiles(hyId, offlineDir)
    val packageDir = getPackageDir(hyId)
    val cachedFiles = getAllJsFiles(packageDir)
        .map { file ->
          getUrlFromCacheFilePath(hyId, file.absolutePath) to file
        }
        .toMap()
    val result = getMissingCachesInfo(hyId, cachedFiles, offlineFiles)
    if (result.isNotEmpty() && packageDir.exists()) {
      packageDir.setLastModified(System.currentTimeMillis())
    }
    return result
  }

  private fun getMissingCachesInfo(hyId: String, cacheFilesInfo: Map<String, File>,
                                           offlineFilesInfo: Map<String, File>): List<CodeCacheInfo> {
    // Each missing url becomes a source path and a target made by appending the url key to the
    // package folder; entries with an empty source path are dropped.
    return offlineFilesInfo
        .filter { it.key !in cacheFilesInfo }
        .map {
          CodeCacheInfo(it.key, offlineFilesInfo[it.key]?.absolutePath.orEmpty(),
              File(getPackageDir(hyId), it.key).absolutePath)
        }
        .filter { it.jsSourcePath.isNotEmpty() }
  }

  /**
   * A root that does not exist gives an empty list.
   */
  internal fun getAllJsFiles(rootDir: File, clearEmptyFolder: Boolean = false): List<File> {
    return mutableListOf<File>().apply {
      if (!rootDir.exists()) {
        YodaLogcat.w(TAG, "getAllJsFiles: rootDir is not exists")
        return emptyList()
      }
      rootDir.listFiles()?.forEach { file ->
        when {
          file.isDirectory -> {
            try {
              // The nested call does not pass clearEmptyFolder, so only direct children of rootDir
              // are ever deleted; a tree too deep for the stack is skipped in that branch.
              val files = getAllJsFiles(file)
              if (clearEmptyFolder && files.isEmpty()) {
                file.clear()
              } else {
                addAll(files)
              }
            } catch (e: StackOverflowError) {
              YodaLogcat.e(TAG, e)
            }
          }
          file.isJsFile() -> add(file)
        }
      }
    }
  }

  private fun getOfflineFiles(hyId: String, offlineDir: String): Map<String, File> {
    // Offline files smaller than the switch's minimum size never get code cache.
    val minFileSize = YodaSwitchHelper.getCodeCacheMinFileSize()
    return getAllJsFiles(File(offlineDir))
        .filter { it.length() >= minFileSize }
        .map { file ->
          getUrlFromOfflineFilePath(hyId, file.absolutePath) to file
        }
        .toMap()
  }

  fun File?.isJsFile(): Boolean {
    // A null receiver gives false; the extension match ignores case, so "JS" counts.
    return this?.extension?.lowercase(Locale.US) == "js"
  }

  /**
   * Only the substring is cut and the rest of the absolute path stays:
   * ".../files/yoda_offline_package/h1/js/a.js" becomes ".../files/js/a.js". Offline and cache
   * keys therefore match only when both trees share the same parent folder.
   */
  private fun getUrlFromOfflineFilePath(hyId: String, path: String): String {
    return path.replace("yoda_offline_package/" + hyId + "/", "")
  }

  private fun getUrlFromCacheFilePath(hyId: String, path: String): String {
    // With tag T, ".../files/yoda_code_cache/T/h1/js/a.js" becomes ".../files/js/a.js".
    return path.replace(ROOT_FOLDER + "/" + mCodeCacheTag + "/" + hyId + "/", "")
  }

  private fun getUrlFromCacheFilePathByTag(hyId: String, path: String, codeCacheTag: String?): String {
    return path.replace("${ROOT_FOLDER}/${codeCacheTag}/${hyId}/", "")
  }

  /**
   * A plain class with identity equality, so the set keeps two requests for the same hyId.
   */
  class LazyCacheTaskParams(val hyId: String, val rootDir: String, val version: Int)
}
