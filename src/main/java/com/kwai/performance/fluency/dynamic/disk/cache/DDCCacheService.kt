/*
 * Routes disk cache bookkeeping calls (access, write, remove, handler and cache registration,
 * compression checks and missed-operation queries) to DDCCacheManager and related stores, trimming
 * root paths and keys first where needed. Mutating calls are posted as tasks to one
 * single-threaded executor. In the main process, before init sets mIsInit, those tasks put their
 * work into three in-memory buffers, and init replays and then empties them. Outside the main
 * process nothing is buffered. While the main process is uninitialized, query methods answer at
 * once with empty or false results. onBackground syncs the statistics stores, then initializes if
 * needed and runs cleanup on the executor.
 */
package com.kwai.performance.fluency.dynamic.disk.cache

import com.kwai.performance.fluency.dynamic.disk.cache.cleaner.DDCCacheCleaner
import com.kwai.performance.fluency.dynamic.disk.cache.compress.DDCCacheCompressor
import com.kwai.performance.fluency.dynamic.disk.cache.handler.KwaiDDCDiskCacheCleanHandler
import com.kwai.performance.fluency.dynamic.disk.cache.handler.KwaiDDCDiskCacheCustomNeedCleanHandler
import com.kwai.performance.fluency.dynamic.disk.cache.handler.KwaiDDCDiskCacheProtocol
import com.kwai.performance.fluency.dynamic.disk.cache.manager.DDCCacheManager
import com.kwai.performance.fluency.dynamic.disk.cache.model.PathConfig
import com.kwai.performance.fluency.dynamic.disk.cache.statics.CacheStaticsStore
import com.kwai.performance.fluency.dynamic.disk.cache.statics.LruMetaStore
import com.kwai.performance.fluency.dynamic.disk.cache.trackger.DDCFilePathTracker
import com.kwai.performance.fluency.dynamic.disk.cache.utils.DDCCacheUtils
import com.kwai.performance.fluency.dynamic.disk.common.DDCSwitchConfigManager
import com.kwai.performance.monitor.base.isMainProcess
import com.smile.gifshow.annotation.invoker.annotation.ForInvoker
import com.velbeno.utility.TextUtils
import java.io.File
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic

/**
 * # 动态磁盘缓存服务
 *
 * 主进程初始化完成前的读写删操作和注册操作会先暂存，初始化后在单线程执行器上回放。
 */
object DDCCacheService {

  /**
   * Used as the methodId of doRegister's annotation, so it has to stay a compile-time constant.
   */
  const val DDC_METHOD_ID = "DDC_schedule_method_id"

  private val TAG: String = "DDCCacheService"

  /**
   * A single worker thread, so tasks posted here, including delayExecute blocks, run one after
   * another in posting order at below-normal priority.
   */
  private val executor: ScheduledThreadPoolExecutor =
      ScheduledThreadPoolExecutor(1) { runnable ->
        val thread = Thread(runnable, "DDCCacheServiceThread")
        thread.priority = Thread.NORM_PRIORITY - 1
        thread
      }

  /**
   * Set only by init, and only after the enable check passes. It gates buffering in the main
   * process and the missed-operation queries in every process.
   */
  private val mIsInit = AtomicBoolean(false)

  @JvmStatic
  fun delayExecute(delay: Long, block: () -> Unit) {
    executor.schedule({
      block()
    }, delay, TimeUnit.MILLISECONDS)
  }

  @JvmStatic
  fun isNeedCompressWithPathInfos(
    rootPath: String,
    pathInfoList: List<Map<String, Any?>>,
  ): List<Map<String, Any>> {
    // Outside the main process, or in the main process before init, the answer is an empty list
    // and nothing is buffered.
    return if (isMainProcess() && !isNotInitializedInMainProcess()) {
      val trimRootPath = trimSeparator(rootPath)
      DDCCacheCompressor.isNeedCompressWithPathInfos(trimRootPath, pathInfoList)
    } else {
      emptyList()
    }
  }

  /**
   * True only in the main process before init. Other processes never count as uninitialized, so
   * their calls go straight to DDCCacheManager.
   */
  private fun isNotInitializedInMainProcess(): Boolean {
    return isMainProcess() && !mIsInit.get()
  }

  /**
   * Buffered file operations keyed by path, each list in call order. mutableMapOf keeps insertion
   * order, so replay walks paths in the order they were first used.
   */
  private val mOperatedFileMap: MutableMap<String, MutableList<OperatedFile>> = mutableMapOf()
  /**
   * A set, so registering an equal disk cache twice before init leads to a single replayed
   * registration.
   */
  private val mRegisterDiskCacheList: MutableSet<KwaiDDCDiskCacheProtocol> = mutableSetOf()
  private val mRegisterCleanHandler: MutableList<KwaiDDCDiskCacheCleanHandler> = mutableListOf()
  /**
   * Runs after mIsInit is true, so each replayed call posts a new executor task that reaches
   * DDCCacheManager instead of landing back in these buffers. Operations are grouped by path, so
   * calls on different paths can replay in a different relative order than they were made. All
   * file operations are posted before the registrations.
   */
  private fun recoverData() {
    mOperatedFileMap.forEach { operateItem ->
      operateItem.value.forEach { operateFile ->
        when (operateFile.mode) {
          "READ" -> {
            accessForKey(operateItem.key, operateFile.key, operateFile.isMinCacheEntry)
          }

          "WRITE" -> {
            writeForKey(operateItem.key, operateFile.key, operateFile.isMinCacheEntry)
          }

          "DELETE" -> {
            removeForKey(operateItem.key, operateFile.key, operateFile.isMinCacheEntry)
          }

        }
      }
    }
    mRegisterDiskCacheList.forEach {
      registerDiskCache(it)
    }
    mRegisterCleanHandler.forEach {
      registerCleanHandler(it)
    }
  }

  /**
   * Strips every trailing separator recursively, e.g. "/data/cache//" becomes "/data/cache". A
   * path made only of separators becomes an empty string.
   */
  private fun trimSeparator(
    rootPath: String
  ): String {
    return if (rootPath.endsWith(File.separator)) {
      trimSeparator(rootPath.substring(0, rootPath.length - 1))
    } else {
      rootPath
    }
  }

  /**
   * 访问磁盘缓存
   */
  fun accessForKey(
    path: String,
    key: String,
    isMinCacheEntry: Boolean = false,
  ) {
    executor.execute {
      if (isNotInitializedInMainProcess()) {
        mOperatedFileMap.getOrPut(path) { mutableListOf() }
            .add(OperatedFile(key, "READ", isMinCacheEntry))
        return@execute
      }
      DDCCacheManager.getCacheRecord(path, key, isMinCacheEntry)
    }
  }

  fun asyncInit() {
    executor.execute {
      init()
    }
  }

  fun containsForKey(path: String, key: String): Boolean {
    // Before main-process init this returns false without consulting DDCCacheManager, even for a
    // key that was written.
    return if(isNotInitializedInMainProcess()) {
      false
    } else {
      DDCCacheManager.containsForKey(path, key)
    }
  }

  fun enableForRootPath(path: String): Boolean {
    return DDCSwitchConfigManager.enableForRootPath(path)
  }

  /**
   * 返回所有可能的缓存路径
   */
  fun getCachePath(): List<String> {
    return DDCCacheManager.getCachePaths()
  }

  fun getDetailForPath(path: String): Map<String, Map<String, String>> {
    return DDCCacheManager.getDetailForPath(trimSeparator(path))
  }


  fun getKeysToCleanForExpiredDays(path: String, expiredDays: Int): List<String> {
    return DDCCacheManager.getKeysToCleanForExpiredDays(path, expiredDays)
  }

  fun getKeysToCleanForTargetSize(path: String, targetSize: Long): List<String> {
    return DDCCacheManager.getKeysToCleanForTargetSize(path, targetSize)
  }

  fun getPathConfig(path: String): PathConfig {
    return DDCSwitchConfigManager.getPathConfig(path)
  }

  /**
   * 判断是否进行过Access操作
   */
  fun hasAccessedCacheAtRootPath(path: String, key: String): Boolean {
    return DDCCacheManager.hasAccessedCacheAtRootPath(trimSeparator(path), DDCCacheUtils.trimSlashes(key))
  }

  fun hasCleanedCacheAtRootPath(path: String, key: String): Boolean {
    return DDCCacheManager.hasCleanedCacheAtRootPath(trimSeparator(path), DDCCacheUtils.trimSlashes(key))
  }

  fun init() {
    // When the config is disabled, mIsInit stays false, so main-process calls keep buffering and a
    // later init, such as the one in onBackground, checks again.
    if (!DDCCacheManager.getCurrentConfig().enable) {
      return
    }

    // Set before doRegister and the replay, so registrations and replayed calls made from them
    // take the direct path.
    mIsInit.set(true)

    doRegister()

    // 回放初始化前暂存的操作
    recoverData()

    // Replay reads these buffers without emptying them, so they are cleared here; otherwise a
    // later init would replay them a second time.
    mOperatedFileMap.clear()
    mRegisterDiskCacheList.clear()
    mRegisterCleanHandler.clear()
  }

  fun isFileOperateMissed(
    opType: String,
    rootPath: String,
    key: String,
    operateTime: Long,
  ): Boolean {
    if (!mIsInit.get()) {
      // 未初始化时直接返回false
      return false
    }
    if (!key.contains('/')) {
      // 只有第一级目录，不用检查
      return false
    }
    // Example: key "img/a.png" passed the '/' check above, and rootPath "/data/cache/" reaches the
    // manager as "/data/cache".
    return DDCCacheManager.isFileOperateMissed(opType, trimSeparator(rootPath), DDCCacheUtils.trimSlashes(key), operateTime)
  }

  fun lastWriteTimeAtRootPath(rootPath: String, key: String): Long {
    return DDCCacheManager.lastWriteTimeAtRootPath(trimSeparator(rootPath), DDCCacheUtils.trimSlashes(key))
  }

  /**
   * The two syncs run on the calling thread right away. Initialization and cleanup wait on the
   * executor behind any earlier tasks.
   */
  fun onBackground() {
    // 退居后台后，直接强制同步当前数据
    CacheStaticsStore.forceBatchSync()
    LruMetaStore.forceBatchSync()
    executor.execute {
      if (!mIsInit.get()) {
        // Operations replayed by this init are posted as new tasks, so they run only after the
        // three cleanup steps below finish.
        init()
      }
      // 后台清理缓存记录
      DDCCacheManager.clearCacheOnBackground()
      // 清理目录
      DDCCacheCleaner.cleanCache()
      // 清理冗余文件
      DDCFilePathTracker.cleanRedundantFiles()
    }
  }

  fun registerCleanHandler(handler: KwaiDDCDiskCacheCleanHandler) {
    executor.execute {
      if(isNotInitializedInMainProcess()) {
        mRegisterCleanHandler.add(handler)
      } else {
        DDCCacheManager.registerCleanHandler(handler)
      }
    }
  }

  /**
   * Unlike the other registrations, this goes to DDCCacheManager on the calling thread and is
   * never buffered.
   */
  fun registerCustomNeedCleanHandler(customNeedCleanHandler: KwaiDDCDiskCacheCustomNeedCleanHandler) {
    DDCCacheManager.registerCustomNeedCleanHandler(customNeedCleanHandler)
  }

  fun registerDiskCache(diskCache: KwaiDDCDiskCacheProtocol) {
    executor.execute {
      if (isNotInitializedInMainProcess()) {
        mRegisterDiskCacheList.add(diskCache)
        return@execute
      }
      DDCCacheManager.registerDiskCache(diskCache)
    }
  }

  fun removeForKey(path: String, key: String, isMinCacheEntry: Boolean = false) {
    executor.execute {
      if(isNotInitializedInMainProcess()) {
        mOperatedFileMap.getOrPut(path) { mutableListOf() }
            .add(OperatedFile(key, "DELETE", isMinCacheEntry))
        return@execute
      }
      DDCCacheManager.removeCacheRecord(path, key, isMinCacheEntry)
    }
  }

  /**
   * Not buffered. Before main-process init it reaches DDCCacheManager directly, and a handler
   * already waiting in mRegisterCleanHandler is still replayed later.
   */
  fun unregisterCleanHandler(handler: KwaiDDCDiskCacheCleanHandler) {
    executor.execute {
      DDCCacheManager.unregisterCleanHandler(handler)
    }
  }

  /**
   * Not buffered either, so before init a disk cache waiting in mRegisterDiskCacheList is still
   * registered on replay.
   */
  fun unregisterDiskCache(diskCache: KwaiDDCDiskCacheProtocol) {
    executor.execute {
      DDCCacheManager.unregisterDiskCache(diskCache)
    }
  }

  fun writeForKey(
    path: String,
    key: String,
    isMinCacheEntry: Boolean = false,
    compress: Boolean = false,
  ) {
    executor.execute {
      if (isNotInitializedInMainProcess()) {
        mOperatedFileMap.getOrPut(path) { mutableListOf() }
            .add(OperatedFile(key, "WRITE", isMinCacheEntry))
        return@execute
      }
      DDCCacheManager.putCacheRecord(
        path,
        key,
        isMinCacheEntry,
        compress
      )
    }
  }

  /**
   * Proceeds only when each key is empty or starts with "/". For example, srcKey "/a/b" with an
   * empty destKey reaches DDCCacheManager, while srcKey "a/b" returns false. Unlike the single-key
   * overload, there is no check for a '/' inside the key.
   */
  fun isFileOperateMissed(opType: String, srcRootPath: String, srcKey: String, destRootPath: String, destKey: String, srcPath: String, destPath: String, operateTime: Long): Boolean {
    if (!mIsInit.get()) {
      // 未初始化时直接返回false
      return false
    }

    if ((TextUtils.isEmpty(srcKey) || srcKey.startsWith("/")) && (TextUtils.isEmpty(destKey) || destKey.startsWith("/"))) {
      return DDCCacheManager.isFileOperateMissed(
        opType, trimSeparator(srcRootPath), DDCCacheUtils.trimSlashes(srcKey), trimSeparator(destRootPath), DDCCacheUtils.trimSlashes(destKey), srcPath, destPath, operateTime)
    }
    return false
  }

  // 空实现，调用由 ForInvoker 按 methodId 注入
  @ForInvoker(methodId = DDC_METHOD_ID)
  @JvmStatic
  fun doRegister() {
  }
}
