package com.kwai.kxb.storage.clean

import com.kwai.kxb.PlatformType
import com.kwai.kxb.load.KxbLoadHistoryManager
import com.kwai.kxb.update.KxbDir
import com.velbeno.utility.io.FileUtils
import java.io.File

/**
 * KXB's disk use: the size of its files, and the clean-up of what can go. Downloads and temporary
 * files can always go; when the disk is short, so can the installed bundles that were not loaded
 * within [LowDiskExpConfig.bundleLruTimeLimit] (they are fetched again on their next load).
 */
class KxbDiskCacheHandler {

  /** Measures KXB's files again and answers their size in bytes. */
  fun updateCacheSize(): Long = sizeOf(KxbDir.getKxbRootDir())

  fun manualCleanableSize(isDiskUnSufficient: Boolean): Long =
    cleanableFiles(isDiskUnSufficient).sumOf { sizeOf(it) }

  /** Deletes what [manualCleanableSize] counts; answers whether all of it went. */
  fun customCleanCache(isDiskUnSufficient: Boolean, cleanMode: Int): Boolean {
    var allDeleted = true
    cleanableFiles(isDiskUnSufficient).forEach {
      if (!FileUtils.deleteQuietly(it)) {
        allDeleted = false
      }
    }
    return allDeleted
  }

  private fun cleanableFiles(isDiskUnSufficient: Boolean): List<File> {
    val root = KxbDir.getKxbRootDir()
    val files = mutableListOf(File(root, "download"), File(root, "temp")).filter { it.exists() }.toMutableList()
    if (isDiskUnSufficient) {
      val now = System.currentTimeMillis()
      PlatformType.values().forEach { platformType ->
        KxbDir.getInstallRootDir(platformType).listFiles()?.forEach { bundleIdDir ->
          if (!KxbLoadHistoryManager.isBundleRecentlyLoaded(platformType, bundleIdDir.name, now)) {
            files.add(bundleIdDir)
          }
        }
      }
    }
    return files
  }

  private fun sizeOf(file: File): Long = if (file.exists()) file.walk().filter { it.isFile }.sumOf { it.length() } else 0L
}
