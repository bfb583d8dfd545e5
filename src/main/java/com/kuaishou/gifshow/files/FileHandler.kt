/*
 * Abstract file manager that exposes public, private, cache and temporary root directories, with
 * helpers that resolve subdirectories beneath them. Some of these helpers are written here and
 * create the directory on demand, while the rest are left to subclasses. Callers can register
 * FilePathResetListener instances alongside the manual reset(). File operation modes are plain
 * string constants, checked at compile time through the MODE annotation.
 */
package com.kuaishou.gifshow.files

import androidx.annotation.StringDef
import java.io.File

/**
 * 文件管理器
 */
abstract class FileHandler {

  abstract val cacheDir: File
  abstract val cacheRootDir: File
  
  /**
   * 外存的可公开读取的研发目录
   */
  abstract val rootDir: File

  /**
   * 外存的可公开读取的照片目录
   */
  abstract val photoDir: File

  /**
   * 内存的APP私有的的研发缓存目录,APP卸载后会被删除
   */
  abstract val privateCacheDir: File

  /**
   * 内存的APP私有的的研发目录，APP卸载后会被删除
   */
  abstract val privateRootDir: File

  /**
   * APP私有的的临时文件目录
   */
  abstract val tmpDir: File

  /**
   * 重置，手动重置
   */
  abstract fun reset()

  abstract fun registerFilePathResetListener(listener: FilePathResetListener)

  abstract fun unregisterFilePathResetListener(listener: FilePathResetListener)

  /**
   * Passes addNoMedia as true, so this one-argument form always takes the flagged variant.
   */
  fun getDirInPhoto(subPath: String): File {
    return getDirInPhoto(subPath, true)
  }

  /**
   * 返回内部存储指定路径下目录，如果不存在则会创建
   */
  fun getDirInPrivateCache(subPath: String): File {
    // Resolves subPath under privateCacheDir, so "img" gives privateCacheDir/img.
    val dir = File(privateCacheDir, subPath)
    // mkdirs also creates missing parents and does nothing when the directory already exists; its
    // boolean result is ignored.
    dir.mkdirs()
    return dir
  }

  /**
   * 返回内部存储指定路径下目录，如果不存在则会创建
   */
  fun getDirInPrivateRoot(subPath: String): File {
    val dir = File(privateRootDir, subPath)
    dir.mkdirs()
    return dir
  }

  abstract fun getDirInRoot(subPath: String, addNoMedia: Boolean): File

  /**
   * Uses the same default as getDirInPhoto and passes addNoMedia as true.
   */
  fun getDirInRoot(subPath: String): File {
    return getDirInRoot(subPath, true)
  }

  /**
   * 返回缓存目录下,指定路径下的文件夹路径,如果不存在则会创建
   */
  abstract fun getDirInCache(subPath: String): File

  abstract fun getDirInPhoto(subPath: String, addNoMedia: Boolean): File

  abstract fun getDirInTmp(subPath: String): File

  /**
   * @param isMinCacheEntry 是否是最小缓存单元，比如一个文件是一个最小缓存单元，一个文件夹也是最小单元。
   */
  abstract fun createFile(rootDir: File, key: String, mode: String, isMinCacheEntry: Boolean = false): File

  abstract fun createFile(rootPath: String, key: String?, mode: String, isMinCacheEntry: Boolean = false): File

  /**
   * Has a single method, so a Kotlin lambda can be passed to registerFilePathResetListener.
   */
  fun interface FilePathResetListener {
    fun onReset()
  }

  /**
   * 文件操作模式标记
   */
  @StringDef(
    MODE.NO_OP,
    MODE.READ,
    MODE.WRITE,
    MODE.CREATE,
    MODE.DELETE
  )
  /**
   * With SOURCE retention the annotation only guides lint checks on mode strings and is absent at
   * runtime.
   */
  @Retention(AnnotationRetention.SOURCE)
  annotation class MODE {
    companion object {
      const val NO_OP = "NO_OP"
      const val READ = "READ"
      const val WRITE = "WRITE"
      const val CREATE = "CREATE"
      const val DELETE = "DELETE"
    }
  }
}
