/*
 * Holds pluggable handlers in one process-wide object: file creation, cache-key selection, ft
 * validation and offline cache-cleaner registration. Each handler is stored in a nullable field by
 * its setter, and the setters may run in any order or again later; a call uses whichever handler
 * was stored last. Each delegating method first lets PatchProxy supply a replacement result.
 * Otherwise it forwards to the stored handler, or falls back to a default when none is set: a
 * plain java.io.File, an empty list, false, or nothing.
 */
package com.kwai.yoda.fileManager

import androidx.annotation.StringDef
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.kernel.debug.YodaLogcat
import java.io.File
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

object YodaFileManager {
  private const val TAG = "YodaFileManager"

  /**
   * Null until setFileHandler runs; while it is null, createFile always returns a plain File(root,
   * key).
   */
  private var mFileHandler: FileHandler? = null
  private var mCacheService: CacheService? = null
  private var mFTHandler: FTHandler? = null
  private var mOfflineCacheCleanerRegistrar: CacheCleanerRegistrar? = null

  fun setOfflineCacheCleanerRegistrar(offlineCacheCleanerRegistrar: CacheCleanerRegistrar?) {
    mOfflineCacheCleanerRegistrar = offlineCacheCleanerRegistrar
  }

  fun setCacheService(cacheService: CacheService?) {
    mCacheService = cacheService
  }

  fun setFTHandler(FTHandler: FTHandler?) {
    mFTHandler = FTHandler
  }

  fun setFileHandler(fileHandler: FileHandler?) {
    mFileHandler = fileHandler
  }

  /**
   * Makes sure root exists, then returns either the handler's file or File(root, key). The handler
   * is used only when useFileHandler is true, mode does not start with YODA_, and a handler is
   * set. For example, mode WRITE with true delegates, while mode YODA_INFO or a null flag gives
   * File(root, key). The handler always receives isMinCacheEntry = true.
   */
  fun createFile(root: String, key: String, mode: String, useFileHandler: Boolean? = null): File {
    val proxyResult = PatchProxy.applyFourRefs(root, key, mode, useFileHandler, this, YodaFileManager::class.java, "1")
    // Any result other than the PatchProxyResult class sentinel replaces the method's own body;
    // the same check opens each method below.
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as File
    }
    val file = File(root)
    // The mkdirs result is ignored, so if root cannot be created, File(root, key) is still
    // returned and no error is raised here.
    if (!file.exists()) {
      file.mkdirs()
    }
    YodaLogcat.i(TAG, "create file, root:$root key:$key mode:$mode ")
    // takeIf yields null for false as well as for null, so only an explicit true together with a
    // non-YODA_ mode enters this branch.
    if (useFileHandler?.takeIf { it && !mode.startsWith(MODE.YODA_MODE) } != null) {
      // With no handler set, the elvis branch only logs, and execution falls through to the plain
      // java file below.
      mFileHandler?.let {
        YodaLogcat.i(TAG, "file created by file handler")
        return it.createFile(root, key, mode, true)
      } ?: YodaLogcat.i(TAG, "file handler is null")
    }
    YodaLogcat.i(TAG, "file created by java file")
    return File(root, key)
  }

  /**
   * Returns the File only if the path is already a directory, else null; unlike createFile it
   * creates nothing, and mode is only logged.
   */
  fun getFolder(absolutePath: String, mode: String?): File? {
    val proxyResult = PatchProxy.applyTwoRefs(absolutePath, mode, this, YodaFileManager::class.java, "3")
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as File?
    }
    YodaLogcat.i(TAG, "create folder, absolutePath:$absolutePath mode:$mode ")
    val folder = File(absolutePath)
    return if (folder.isDirectory) folder else null
  }

  fun getKeysToCleanForExpiredDays(path: String, expiredDayLimit: Int): List<String> {
    val proxyResult = PatchProxy.applyObjectInt(YodaFileManager::class.java, "4", this, path, expiredDayLimit)
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as List<String>
    }
    // With no CacheService set, no keys are selected and callers get an empty list rather than
    // null; the target-size variant below behaves the same way.
    return mCacheService?.getKeysToCleanForExpiredDays(path, expiredDayLimit) ?: emptyList()
  }

  fun getKeysToCleanForTargetSize(path: String, targetSize: Long): List<String> {
    val proxyResult = PatchProxy.applyObjectLong(YodaFileManager::class.java, "5", this, path, targetSize)
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as List<String>
    }
    return mCacheService?.getKeysToCleanForTargetSize(path, targetSize) ?: emptyList()
  }

  fun registerOfflineCacheCleanerOnMainThread() {
    if (PatchProxy.applyVoid(this, YodaFileManager::class.java, "6")) {
      return
    }
    // Does nothing until a registrar is set; there is no thread switch here, so the registrar runs
    // on the calling thread.
    mOfflineCacheCleanerRegistrar?.registerCacheCleanerOnMainThread()
  }

  fun isValidFT(ft: String): Boolean {
    val proxyResult = PatchProxy.applyOneRefs(ft, this, YodaFileManager::class.java, "7")
    if (proxyResult != PatchProxyResult::class.java) {
      return proxyResult as Boolean
    }
    // With no FTHandler set, every ft is reported as invalid.
    return mFTHandler?.isValidFT(ft) ?: false
  }

  /*
   * 文件操作模式，会传给外部 FileHandler
   * 业务可以根据 mode 和 root 来区分逻辑
   */
  @StringDef(MODE.YODA_INFO, MODE.CREATE, MODE.YODA_LIST, MODE.WRITE, MODE.READ, MODE.DELETE, MODE.YODA_PATCH)
  @Retention(AnnotationRetention.SOURCE)
  @Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
  annotation class MODE {
    companion object {
      /**
       * YODA_INFO, YODA_PATCH and YODA_LIST start with YODA_MODE, so createFile never passes them
       * to the FileHandler; CREATE, WRITE, READ and DELETE can be passed.
       */
      const val YODA_INFO = "YODA_INFO"
      const val YODA_PATCH = "YODA_PATCH"
      const val CREATE = "CREATE"
      const val YODA_LIST = "YODA_LIST"
      const val WRITE = "WRITE"
      const val READ = "READ"
      const val DELETE = "DELETE"

      /*
       * 以该前缀开头的模式不会交给外部 FileHandler 创建文件
       */
      const val YODA_MODE = "YODA_"
    }
  }
}
