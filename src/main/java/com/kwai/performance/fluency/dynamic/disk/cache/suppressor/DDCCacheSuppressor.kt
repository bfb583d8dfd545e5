/*
 * Trims configured directories back under their byte caps by deleting the least recently modified
 * top-level files, and returns the total bytes freed. suppressByConfig walks each valid item and
 * sums what suppressFileSize reports, and nothing is shared between calls.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.suppressor

import com.kwai.performance.fluency.dynamic.disk.cache.utils.DDCCacheUtils
import com.velbeno.utility.io.FileUtils

import java.io.File

object DDCCacheSuppressor {

  private fun suppressFileSize(
      dirPath: String,
      maxSize: Long,
  ): Long {
    var deleteTotal = 0L
    val dir = File(DDCCacheUtils.replacePathForDisk(dirPath))
    if (!dir.exists() || !dir.isDirectory) {
      return deleteTotal
    }

    val dirTotalSize = FileUtils.sizeOf(dir)
    if (dirTotalSize <= maxSize) {
      return deleteTotal
    }
    // Delete the oldest files until the directory is down to 90% of the limit.
    val quota = maxSize * 9 / 10
    val files = dir.listFiles() ?: return deleteTotal
    files
        .asSequence()
        .filter {
          // Only direct child files are candidates; subdirectories are left alone.
          it.isFile
        }
        .sortedBy {
          it.lastModified()
        }
        .forEach { file ->
          if (dirTotalSize - deleteTotal <= quota) {
            return deleteTotal
          }
          // Size is read before deleting, and only counted if the delete succeeds.
          val fileSize = file.length()
          if (file.delete()) {
            deleteTotal += fileSize
          }
        }

    return deleteTotal
  }

  fun suppressByConfig(config: DDCCacheSuppressConfig): Long {
    var suppressByteCount = 0L
    if (config.configItems.isEmpty()) {
      return suppressByteCount
    }
    for (item in config.configItems) {
      if (item.rootPath.isNotEmpty() && item.maxSize > 0) {
        suppressByteCount += suppressFileSize(item.rootPath, item.maxSize)
      }
    }
    return suppressByteCount
  }
}
